package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.ExpCircle;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.HBTextView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.NPCShuXingView;
import com.lorneren.m3book.NpcqiehuanView;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

/**
 * Activity that hosts the NPC operation dialog (caozuoDialog). DisPlayNpcshuxing fills that dialog
 * for one NPC and wires its deploy and rank-up buttons.
 */
public class SurfaceViewAcitvity extends Activity {

	public static int npccaozuoid = 1;
	ToastUtil ToastUtils;
	public static int npccaozuoxianshiid = 0;
	public PopupWindow dnpcwindow;
	int screenHeight;
	Bitmap wujiangshengjiBitmap = null;
	public int curwujiangqianghuaindex = -1;

	public Bitmap[] huizhangBitmaps = new Bitmap[huizhangStr.length];

	public Bitmap[] chuzhanBitmap = new Bitmap[4];
	public boolean iswujiangyisuosrc = false;
	private Bitmap[] xuetiaobitmaps = new Bitmap[xuetiaoStr.length];
	/**
	 * Fills caozuoDialog for the given NPC. caozuoDialog, chuzhanBitmap and xuetiaobitmaps must
	 * already be loaded, because their views and entries are used without null checks.
	 */
	public void DisPlayNpcshuxing(NpcHero npc) {
		// Sizes are scaled from a 1080px-high layout. A 720px screen gives a rate of 0.667, so the
		// 60f name text becomes 40px.
		float rate = screenHeight/1080f;
		// The index is reset here, so the switch below always takes case 0 and each open shows the
		// detail panel.
		npcshuxingindex = 0;
		// Only one head bitmap is kept. The old one is recycled before loading the new one so its
		// native memory is freed.
		if(((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap!=null){
			((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap.recycle();
			((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap = null;
		}
		((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap = ((MainActivity) MainActivity.mMainContext)
				.getImageFromAssert(this, (new StringBuilder()).append("/assets/task/").append(npc.npcHead).append(".png").toString(),
						1);
		//头像
		GMImageView npccaozuohead = (GMImageView)caozuoDialog.findViewById(R.id.npccaozuohead);
		if(((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap!=null){
			npccaozuohead.setImageBitmap(((MainActivity) MainActivity.mMainContext).dnpcHeadBitmap);
		}

		//名字
		HBTextView npcshuxingname = (HBTextView)caozuoDialog.findViewById(R.id.npcshuxingname);
		npcshuxingname.setStyle(0, 0, (int)(60f*rate), 2, 0xff000000, 0xffff9000);
		npcshuxingname.setText(npc.npcName);
		LinearLayout.LayoutParams namelin = 
				(LinearLayout.LayoutParams)npcshuxingname.getLayoutParams();
		namelin.setMargins((int)(40f*rate), (int)((((MainActivity) MainActivity.mMainContext).amainlayheight)*0.1069f-(int)(45f*rate)), 0, 0);
		npcshuxingname.setLayoutParams(namelin);
		//等级
		HBTextView npcshuxinglv = (HBTextView)caozuoDialog.findViewById(R.id.npcshuxinglv);
		npcshuxinglv.setStyle(0, 0, (int)(40f*rate), 2, 0xffffff00, 0xffff9000);
		// The level is floor(sqrt(exp/1000)) + 1. For example, 9000 exp gives sqrt(9) = 3, so the
		// label reads LV.4.
		npcshuxinglv.setText("LV."+((int)(Math.sqrt(npc.npc_exp / 1000))+1));
		LinearLayout.LayoutParams lvlin = 
				(LinearLayout.LayoutParams)npcshuxinglv.getLayoutParams();
		lvlin.setMargins((int)(-20f*rate), (int)((((MainActivity) MainActivity.mMainContext).amainlayheight)*0.1069f-(int)(40f*rate)), 0, 0);
		npcshuxinglv.setLayoutParams(lvlin);
		//经验
		ExpCircle npcexp = (ExpCircle)caozuoDialog.findViewById(R.id.npcshuxingexp);
		LinearLayout.LayoutParams npcexpRe = (LinearLayout.LayoutParams)npcexp.getLayoutParams();
		npcexpRe.width = (int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.135f);
		npcexpRe.height = (int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.135f);
		npcexpRe.setMargins((int)((((MainActivity) MainActivity.mMainContext).amainlaywidth)*0.32f),
				(int)((((MainActivity) MainActivity.mMainContext).amainlayheight)*0.152f), 0, 0);
		npcexp.setLayoutParams(npcexpRe);
		npcexp.npcexp = npc.npc_exp;
		// Element [1] of getLevelFromExp is scaled by 1/100 before it is passed on, so 50 becomes
		// 0.5.
		npcexp.RefreshExp(
				((float)(MainActivity.getLevelFromExp(npc.npc_exp)[1]))/100f, 0);
		// Each tap swaps type between 0 and 1. Any other value is left as it is.
		npcexp.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ExpCircle npcexp = (ExpCircle)caozuoDialog.findViewById(R.id.npcshuxingexp);
				if(npcexp.type==0)
					npcexp.type = 1;
				else if(npcexp.type==1)
					npcexp.type = 0;
				npcexp.invalidate();
			}
		});
		//等阶
		GMImageView npcrank = (GMImageView)caozuoDialog.findViewById(R.id.npcshuxingrank);
		npcrank.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams npcranklin = 
				(LinearLayout.LayoutParams)npcrank.getLayoutParams();
		npcranklin.width = 
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.08065f);
		npcranklin.height = 
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.10484f);
		npcranklin.setMargins(
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.01f),
				(int)(((MainActivity) MainActivity.mMainContext).amainlaywidth*0.0887f), 0, 0);
		npcrank.setLayoutParams(npcranklin);
		// npcRank is 1-based. A rank outside the badge array leaves the badge image unchanged.
		if(huizhangBitmaps!=null && npc.npcRank-1>=0 && npc.npcRank-1<huizhangBitmaps.length)
			npcrank.setImageBitmap(huizhangBitmaps[npc.npcRank-1]);
		//对比信息
		NPCShuXingView shuxinggaiyao = (NPCShuXingView)caozuoDialog.findViewById(R.id.shuxinggaiyao);
		LinearLayout shuxingjuti = (LinearLayout)caozuoDialog.findViewById(R.id.shuxingjuti);
		LinearLayout npcjieshaoScr = (LinearLayout)caozuoDialog.findViewById(R.id.npcjieshaolin);
		switch (npcshuxingindex) 
		{
		case 0:
			shuxingjuti.setVisibility(View.VISIBLE);
			shuxinggaiyao.setVisibility(View.INVISIBLE);
			npcjieshaoScr.setVisibility(View.INVISIBLE);
			break;
		case 1:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.VISIBLE);
			npcjieshaoScr.setVisibility(View.INVISIBLE);
			break;
		case 2:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.INVISIBLE);
			npcjieshaoScr.setVisibility(View.VISIBLE);
			break;
		}
		//NPC介绍
		TextView npcjieshao = (TextView)caozuoDialog.findViewById(R.id.npcjieshaotex);
		npcjieshao.setText("\t\t"+npc.npcjieshao);

		shuxinggaiyao.anpc = npccaozuoid;
		shuxinggaiyao.player = null;
		shuxinggaiyao.invalidate();
		TextView npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcgongjivalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		// Each label string has its '+' turned into ':' so the line reads as label:value.
		npcshuxing.setText(getString(R.string.equipshuxing1).replace('+', ':')+npc.npcGong);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcfangyuvalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing2).replace('+', ':')+npc.npcFang);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npchpvalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing3).replace('+', ':')+npc.npcSheng);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcshanbivalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing4).replace('+', ':')+npc.npcShan);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcmingzhongvalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing5).replace('+', ':')+npc.npcMing);
		npcshuxing = (TextView)caozuoDialog.findViewById(R.id.npcbaojivalue);
		npcshuxing.setTextSize(0, (15f * AnimView.scalerate));
		npcshuxing.setText(getString(R.string.equipshuxing6).replace('+', ':')+npc.npcBao);

		//查看血条
		TextView npchptxt = (TextView)caozuoDialog.findViewById(R.id.npchptxt);

		String hptxtstr = "HP:"+npc.npcCurSheng+"/"+npc.npcSheng;
		npchptxt.setTextSize(0, (15f * (AnimView.scalerate)));
		// The index is len-1-((cur-0.001)/max*len % len), truncated toward zero. With 5 colours,
		// full HP (100/100) gives 4-4.99995, which truncates to 0. Half HP (50/100) gives 1, and
		// 1/100 gives 3. Without the 0.001, full HP would give exactly 5, and % would wrap that to
		// 0, picking the same colour as empty HP.
		npchptxt.setTextColor(AnimView.color[(int) (AnimView.color.length - 1 
				- ((float)npc.npcCurSheng - 0.001f)/npc.npcSheng*AnimView.color.length 
				% AnimView.color.length)]);
		npchptxt.setText(hptxtstr);
		OutRec npchpRec = (OutRec)caozuoDialog.findViewById(R.id.npc_hp);
		npchpRec.baseBitmap = xuetiaobitmaps[0];
		npchpRec.progressBitmap = xuetiaobitmaps[1];
		npchpRec.flashBitmap = xuetiaobitmaps[2];
		npchpRec.mtype = 1;
		npchpRec.totalHight = screenHeight;
		// The bar is sized from the longer screen side, whatever the orientation.
		int size = MainActivity.width;
		if(MainActivity.hight>size)
			size = MainActivity.hight;
		npchpRec.RefreshExp((float)npc.npcCurSheng/npc.npcSheng, size,(int) AnimView.syscount);
		//出战
		final GMImageView npcchuzhanimg = (GMImageView)caozuoDialog.findViewById(R.id.npcchuzhanimg);
		// chuzhanBitmap[0] shows deployed and [1] shows not deployed. [2] and [3] are the normal
		// and pressed rank-up button.
		if(npc.npc_chuzhan!=true)
			npcchuzhanimg.setImageBitmap(chuzhanBitmap[1]);
		else
			npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);

		npcchuzhanimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) 
			{
				// Taps are debounced. While protectHeroDelay is above zero the tap is ignored, and
				// each accepted tap sets it to 60 (4*15).
				if(mAnimView.protectHeroDelay>0)
					return;
				else {
					mAnimView.protectHeroDelay = 4*15;
				}
				int waitime =0;
				// This waits at most 10 × 50ms = 500ms on the UI thread for protectHeroflag to
				// clear, then takes the flag anyway. Every exit after this point must set it back
				// to false.
				while(AnimView.protectHeroflag==true && waitime<10)
				{
					waitime ++;
					try {
						Thread.sleep(50);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
				AnimView.protectHeroflag = true;
				// In this mode the tap takes the NPC out of the team. Only npclivetype 1 can be
				// moved to DNPC_T; any other type shows a toast and aborts.
				if(iswujiangyisuosrc==true)
				{
					NpcHero anpc = MainActivity.DNPC.get(npccaozuoid);
					if(anpc.npclivetype==1)
					{
						ToastUtils.show(SurfaceViewAcitvity.this, anpc.npcName+getString(R.string.npcdeleteteamstring));
						MainActivity.DNPC_T.add(anpc);
						MainActivity.DNPC.remove(npccaozuoid);
						((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
						//刷新文件存储
						MainActivity.refreshMyDNPCLocal();
						MainActivity.oktosubmitinfo=true;
						// Index 1 is selected again only when more than one entry remains, so
						// DNPC.get(1) exists. Otherwise the operation panels are hidden.
						if(MainActivity.DNPC.size()>1)
						{
							iswujiangyisuosrc = true;
							NpcqiehuanView qiehuanview = 
									(NpcqiehuanView)caozuoDialog.findViewById(R.id.npcqiehuanview);
							//切换主角
							npccaozuoxianshiid = 0;
							npccaozuoid = 1;
							qiehuanview.invalidate();
							shownpccaozuotrue(npccaozuoid);
						}else{
							if(dnpcwindow!=null){
								dnpcwindow.dismiss();
							}
							//隐藏各种布局等
							RelativeLayout memsx = (RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
							RelativeLayout npcRat = (RelativeLayout) caozuoDialog.findViewById(R.id.npccaozuo);
							RelativeLayout zuocetubiao = (RelativeLayout) caozuoDialog.findViewById(R.id.zuocetubiao);

							LinearLayout uibacklin = (LinearLayout) caozuoDialog.findViewById(R.id.uibacklin);
							LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog.findViewById(R.id.npcxuanzelin);
							LinearLayout caozuonamelin = (LinearLayout) caozuoDialog.findViewById(R.id.caozuonamelin);

							caozuonamelin.setVisibility(View.GONE);
							npcxuanzelin.setVisibility(View.GONE);
							memsx.setVisibility(View.GONE);
							zuocetubiao.setVisibility(View.GONE);
							npcRat.setVisibility(View.GONE);
							uibacklin.setVisibility(View.GONE);
						}
					}else{
						ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr2);
						AnimView.protectHeroflag = false;
						return ;
					}
				}else{
					NpcHero anpc = MainActivity.DNPC.get(npccaozuoid);
					if(anpc.npc_chuzhan)
					{
						anpc.npc_chuzhan = false;
						npcchuzhanimg.setImageBitmap(chuzhanBitmap[1]);
					}else{
						// At most four NPCs can be deployed. Adding a fifth is refused.
						if(MainActivity.duiSeq.length>=4)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr);
							AnimView.protectHeroflag= false;
							return ;
						}
						anpc.npc_chuzhan = true;
						npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);      
					}
				}
				//临时查看出战顺序
				int[] newduilie;
				// The new order lists deployed NPCs in DNPC order, capped at four. For example,
				// flags on entries 0, 2, 3, 4 and 5 give [0,2,3,4]. realduilie trims the array to
				// the count actually found.
				if(MainActivity.DNPC.size()<4)
					newduilie = new int[MainActivity.DNPC.size()];
				else
					newduilie = new int[4];
				int curindex = 0;
				for(int i = 0;i<MainActivity.DNPC.size();i++)
				{
					if(MainActivity.DNPC.get(i).npc_chuzhan&&curindex<4)
					{
						newduilie[curindex] = i ;
						curindex ++;
					}
				}
				int[] realduilie = new int[curindex];
				for(int i = 0;i<curindex;i++)
				{
					realduilie[i] = newduilie[i];
				}
				mAnimView.changeDuiSeq(realduilie,false);
				mAnimView.initAnimation(SurfaceViewAcitvity.this);
				NpcqiehuanView qiehuanview = 
						(NpcqiehuanView)caozuoDialog.findViewById(R.id.npcqiehuanview);
				qiehuanview.invalidate();
				AnimView.protectHeroflag= false;
				return ;
			}
		});

		//升阶
		final GMImageView npcshengjiimg = (GMImageView)caozuoDialog.findViewById(R.id.npcshengjiimg);
		npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);
		npcshengjiimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The pressed image shows for 300ms before the action runs.
				npcshengjiimg.setImageBitmap(chuzhanBitmap[3]);
				new Handler().postDelayed(new Runnable(){    
					public void run() {   
						npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);	
						// An index inside the frame range means the rank-up animation is still
						// playing. -1 and the final value (the total frame count) both count as
						// idle.
						if(curwujiangqianghuaindex>=0 && curwujiangqianghuaindex<updateprocbitmapStr.length+updateprocbitmapjhStr.length)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.pleasewaitstr);
							return ;
						}
						NpcHero anpchero = MainActivity.DNPC.get(npccaozuoid);
						// Rank 4 is the highest. No further rank-up is offered.
						if(anpchero.npcRank==4)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword14);
							return ;
						}
						// Rank-up needs npclivetype other than 0 and a target id in npc_upid.
						if(anpchero.npclivetype==0||anpchero.npc_upid==-1)
						{
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.newconsistword13);
							return ;
						}
						// The cost for rank r is 3r³+5r²+8r, plus r²·60·(1-exp/3600000) clamped at
						// 0. For r=2 and exp 1,800,000 this is 24+20+16+120 = 180 essence. Energy
						// is 280 per essence, so 50,400.
						int expjinghuanum = (int)((anpchero.npcRank*60
								*anpchero.npcRank*(1.0f-anpchero.npc_exp/3600000f)));
						if(expjinghuanum<0)
							expjinghuanum = 0;
						final int jinghuanum = anpchero.npcRank*3
								*anpchero.npcRank*anpchero.npcRank
								+anpchero.npcRank*5
								*anpchero.npcRank+anpchero.npcRank*8+expjinghuanum;
						final int nengliangnum = jinghuanum*280;
						View proviewreg =  
								(LayoutInflater.from(SurfaceViewAcitvity.this)).inflate(R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView)proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.newconsistword15));
						String jinjiestr = getString(R.string.newconsistword16)+"\n"+getString(R.string.item_nengliangjinghua)+" x"+jinghuanum+"\n"
								+getString(R.string.item_nengliang)+" x"+nengliangnum;
						TextView fubreqcontent = (TextView)proviewreg.findViewById(R.id.fubreqcontent);
						fubreqcontent.setText(jinjiestr);
						final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this, proviewreg);
						final GMImageView okimg = (GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null)
									if(tongyongInfoBitmap[2]!=null){
										okimg.setImageBitmap(tongyongInfoBitmap[2]);
									}
								// The 200ms delay lets the pressed OK image show before the dialog
								// closes.
								new Handler().postDelayed(new Runnable(){    
									public void run() {   
										Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
										if(tongyongInfoBitmap!=null)
											if(tongyongInfoBitmap[1]!=null){
												okimg.setImageBitmap(tongyongInfoBitmap[1]);
											}
										if(fbdialog!=null)
											fbdialog.dismiss();
										//检测
										int curjinghuanumtotal = 0;
										// Essence is summed across every inventory stack with a
										// matching name. A stack whose num does not parse as an
										// integer adds nothing.
										for(int i = 0;i<MainActivity.myItem.size();i++)
										{
											PItem aitem = MainActivity.myItem.get(i);
											if(MainActivity.getNameById("p"+aitem.type).compareTo(getString(R.string.item_nengliangjinghua))==0)
											{
												try{
													curjinghuanumtotal += Integer.valueOf(aitem.num);
												}catch(NumberFormatException e){

												}
											}
										}
										if(curjinghuanumtotal<jinghuanum)
										{
											ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.item_nengliangjinghua)+getString(R.string.itembuzutips1));
											return ;
										}
										int curnengliangvalue = ((MainActivity) MainActivity.mMainContext).getcurnengliang();
										if(curnengliangvalue<nengliangnum)
										{
											ToastUtils.show(SurfaceViewAcitvity.this, getString(R.string.nengliangbuzutip));
											return ;
										}
										//开始减可升级
										String nengliangtype = (new StringBuilder()).append(((MainActivity) MainActivity.mMainContext).getIdByName(getString(R.string.item_nengliangjinghua)).charAt(1)).toString();
										// Essence is removed first. Energy is taken, and the NPC
										// changed, only if that deletion succeeds.
										if(((MainActivity) MainActivity.mMainContext).deleteFromBeiBao(nengliangtype, jinghuanum))
										{
											((MainActivity) MainActivity.mMainContext).
											refreshNengliangByadd(-nengliangnum);
											((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
											((MainActivity) MainActivity.mMainContext).
											RefreshMyWuPinLocal();
											
											NpcHero anpchero = MainActivity.DNPC.get(npccaozuoid);
											// The NPC is replaced by a new NpcHero built from
											// npc_upid, keeping its npclivetype. Its old exp is
											// not carried over.
											NpcHero anewnpchero = new NpcHero(
													anpchero.npc_upid,
													anpchero.npclivetype, 1);
											MainActivity.DNPC.set(npccaozuoid, anewnpchero);
											//重画mAnimView
											mAnimView.initAnimation(SurfaceViewAcitvity.this);
											MainActivity.refreshMyDNPCLocal();
											AnimView.oktorefresh = true;
										
											// This plays the rank-up frames on a background
											// thread. Each frame takes at least 50ms, and the
											// previous frame bitmap is recycled before the new one
											// is published. Message 6040 asks resultHandler to
											// draw it. The last send, with the index equal to the
											// total, marks the end.
											Thread adonghuaThread = new Thread(){
												public void run(){
													double starttime = 0;
													double endtime = 0;
													Bitmap tpbitmap = null;
													int dec = 0;
													int i = 0;
													for (i = 0; i < updateprocbitmapStr.length+updateprocbitmapjhStr.length; i++) {
														curwujiangqianghuaindex = i;
														starttime = System.currentTimeMillis();

														if(i<updateprocbitmapStr.length){
															tpbitmap = getImageFromAssert(SurfaceViewAcitvity.this,updateprocbitmapStr[i],1);
														}else{
															tpbitmap = getImageFromAssert(SurfaceViewAcitvity.this,updateprocbitmapjhStr[i-updateprocbitmapStr.length],1);
														}
														endtime = System.currentTimeMillis();
														dec = (int) (endtime-starttime);
														if(dec<50){
															try {
																Thread.sleep(50-dec);
															} catch (InterruptedException e1) {
																e1.printStackTrace();
															}
														}
														if(wujiangshengjiBitmap!=null&&!wujiangshengjiBitmap.isRecycled()){
															wujiangshengjiBitmap.recycle();
															wujiangshengjiBitmap = null;
														}
														wujiangshengjiBitmap = tpbitmap;
														resultHandler.sendEmptyMessage(6040 );
													}
													try {
														Thread.sleep(50);
													} catch (InterruptedException e1) {
														e1.printStackTrace();
													}
													curwujiangqianghuaindex = i;
													resultHandler.sendEmptyMessage(6040 );
												}
											};
											adonghuaThread.start();
										}
									}
								}, 200);
							}
						});
						final GMImageView cancelimg = (GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null)
									if(tongyongInfoBitmap[4]!=null){
										cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
									}
								// The pressed cancel image shows for 300ms, then the dialog closes
								// without any change.
								new Handler().postDelayed(new Runnable(){    
									public void run() {   
										if(fbdialog!=null)
											fbdialog.dismiss();
									}
								}, 300);
							}
						});
					}
				}, 300);
			}
		});
	}
	AnimView mAnimView = null;
	public Dialog caozuoDialog = null;
	public int npcshuxingindex = 0;
}
