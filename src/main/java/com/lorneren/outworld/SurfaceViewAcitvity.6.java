package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.NpcJinengAdapter;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ZhuangBeiListAdapter;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that shows an OLPLAYER's detail panel inside caozuoDialog. The panel has four tabs
 * whose icons sit in the left column.
 */
public class SurfaceViewAcitvity extends Activity {
	int screenWidth , screenHeight;
	/**
	 * Static, so every instance shares it. The tab click listeners write it, and showolplayer
	 * resets it to 0 each time it runs.
	 */
	public static int npccaozuoxianshiid = 0 ;
	//0 属性, 1 装备, 2 武将技能, 3 组合技能 
	public int npccaozuotype = 0 ;
	public Bitmap zuocetubiaoimgBitmap ;
	public Bitmap generalUIback;
	/**
	 * Both icon arrays are indexed up to 5 in showolplayer, so zuocetubiaoanStr and
	 * zuocetubiaoLiangStr must each hold at least 6 entries.
	 */
	public Bitmap[] zuocetubiaoanBtm = new Bitmap[zuocetubiaoanStr.length] ; 
	public Bitmap[] zuocetubiaoLiangBtm = new Bitmap[zuocetubiaoLiangStr.length] ;
	
	AnimView mAnimView = null;
	
	/**
	 * OLPLAYER显示具体，角色属性
	 * @param mole_p
	 */
	public void showolplayer( final OLPLAYER mole_p ){
		npccaozuoxianshiid = 0 ;
		npccaozuotype = 1 ;
		final RelativeLayout npcRat   =(RelativeLayout) caozuoDialog.findViewById(R.id.npccaozuo);
		RelativeLayout memsx    =(RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
		RelativeLayout zuocetubiao = (RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao);
		LinearLayout uibacklin = (LinearLayout) caozuoDialog.findViewById(R.id.uibacklin);
		LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog.findViewById(R.id.npcxuanzelin);
		LinearLayout caozuonamelin = (LinearLayout) caozuoDialog.findViewById(R.id.caozuonamelin);
		if( npcRat.getVisibility() == View.VISIBLE ){
			caozuonamelin.setVisibility(View.GONE);
			npcxuanzelin.setVisibility(View.GONE);
			uibacklin.setVisibility(View.GONE);
			npcRat.setVisibility(View.GONE);
			zuocetubiao.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
		}else{
			if( generalUIback == null ){
				generalUIback = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/generaluiback.png", 1);
			}
			GMImageView npccaozuobackimg = (GMImageView) caozuoDialog.findViewById(R.id.npccaozuobackimg);
			npccaozuobackimg.setImageBitmap(generalUIback);
			LinearLayout.LayoutParams linearlay = (LinearLayout.LayoutParams) npccaozuobackimg.getLayoutParams();
			// The height keeps a 1.6396 aspect ratio. Example: amainlaywidth 1000 gives a width of
			// 1348 and a height of 822, since each int cast drops the fraction.
			linearlay.width = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*1.34853f);
			linearlay.height= (int) ( linearlay.width / 1.6396f ) ;
			npccaozuobackimg.setLayoutParams(linearlay);
			
			GMImageView zuocetubiaoimg = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiaoimg);
			LinearLayout.LayoutParams zuocelinearlay = (LinearLayout.LayoutParams) zuocetubiaoimg.getLayoutParams();
			zuocelinearlay.width = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.15480f);
			zuocelinearlay.height= (int) (((MainActivity)MainActivity.mMainContext).amainlayheight*0.85f) ;
			// This reduces to screenHeight*0.5 - amainlaywidth*0.14988. Example: screenHeight 720
			// and amainlaywidth 1000 give 360 - 149.88, which becomes 210.
			zuocelinearlay.topMargin = (int) ( screenHeight*0.5f + ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.03560f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.16935f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01613f ) ;
			// leftMargin comes to screenWidth*0.5 - amainlaywidth*0.7627. Example: 1280 and 800
			// give 29. A wide amainlaywidth can make the margin negative.
			float allenftm =  screenWidth*0.5f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.72580f ;
			zuocelinearlay.leftMargin = (int) ( allenftm + ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01935f ) ;
			zuocetubiaoimg.setLayoutParams(zuocelinearlay);
			if( zuocetubiaoimgBitmap == null ) {
				zuocetubiaoimgBitmap = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, "/assets/npc/zuoceimg.png", 2);
			}
			zuocetubiaoimg.setImageBitmap(zuocetubiaoimgBitmap);
			OutRec npchpRec = (OutRec) caozuoDialog.findViewById(R.id.npc_hp);
			FrameLayout.LayoutParams npchplay =  (FrameLayout.LayoutParams) npchpRec.getLayoutParams() ;
			// Example: amainlayheight 600 and amainlaywidth 1000 give 64.14 - 27.43, which becomes
			// 36.
			npchplay.topMargin = (int) (0.10690f*((MainActivity)MainActivity.mMainContext).amainlayheight - ((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05485507f*0.5f );
			npchpRec.setLayoutParams(npchplay);
			
			final GMImageView zuocetubiao01 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao01);
			final GMImageView zuocetubiao02 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao02);
			final GMImageView zuocetubiao03 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao03);
			final GMImageView zuocetubiao04 = (GMImageView) caozuoDialog.findViewById(R.id.zuocetubiao04);
			final FrameLayout findlayout1 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_shuxingLay);
			final FrameLayout findlayout2 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
			final FrameLayout findlayout3 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_tianfuLay);
			final FrameLayout findlayout4 = (FrameLayout) caozuoDialog.findViewById(R.id.npc_jinengtileLay);
			final TextView caozuoname = (TextView) caozuoDialog.findViewById(R.id.outcaozuoname);
			for( int i  = 0 ; i < 4 ; i++ ){
				switch ( i ) {
				case 0:
					switch ( npccaozuoxianshiid  ) {
					case 0:
						findlayout1.setVisibility(View.VISIBLE);
						findlayout2.setVisibility(View.INVISIBLE);
						findlayout3.setVisibility(View.INVISIBLE);
						findlayout4.setVisibility(View.INVISIBLE);
						break;
					}
					break;
				case 1:
					switch ( npccaozuoxianshiid  ) {
					case 1:
						findlayout1.setVisibility(View.INVISIBLE);
						findlayout2.setVisibility(View.VISIBLE);
						findlayout3.setVisibility(View.INVISIBLE);
						findlayout4.setVisibility(View.INVISIBLE);
						break;
					}
					break;
				case 2:
					switch ( npccaozuoxianshiid  ) {
					case 2:
						findlayout1.setVisibility(View.INVISIBLE);
						findlayout2.setVisibility(View.INVISIBLE);
						findlayout3.setVisibility(View.VISIBLE);
						findlayout4.setVisibility(View.INVISIBLE);
						break;
					}
					break;
				case 3:
					switch ( npccaozuoxianshiid  ) {
					case 3:
						findlayout1.setVisibility(View.INVISIBLE);
						findlayout2.setVisibility(View.INVISIBLE);
						findlayout3.setVisibility(View.INVISIBLE);
						findlayout4.setVisibility(View.VISIBLE);
						break;
					}
					break;
				}
			}
			// Tabs 0 to 3 use icon indices 2, 3, 5 and 4. The selected tab takes the
			// zuocetubiaoLiangBtm image and the others take zuocetubiaoanBtm. These four listeners
			// and the switch below must keep the same mapping.
			zuocetubiao01.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 0 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
					findlayout1.setVisibility(View.VISIBLE);
					findlayout2.setVisibility(View.INVISIBLE);
					findlayout3.setVisibility(View.INVISIBLE);
					findlayout4.setVisibility(View.INVISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianshuxing) );
				}
			});
			zuocetubiao02.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 1 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
					findlayout1.setVisibility(View.INVISIBLE);
					findlayout2.setVisibility(View.VISIBLE);
					findlayout3.setVisibility(View.INVISIBLE);
					findlayout4.setVisibility(View.INVISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei) );
				}
			});
			zuocetubiao03.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 2 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
					findlayout1.setVisibility(View.INVISIBLE);
					findlayout2.setVisibility(View.INVISIBLE);
					findlayout3.setVisibility(View.VISIBLE);
					findlayout4.setVisibility(View.INVISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng) );
				}
			});
			zuocetubiao04.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					npccaozuoxianshiid = 3 ;
					zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
					zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
					zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
					zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
					findlayout1.setVisibility(View.INVISIBLE);
					findlayout2.setVisibility(View.INVISIBLE);
					findlayout3.setVisibility(View.INVISIBLE);
					findlayout4.setVisibility(View.VISIBLE);
					caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng) );
				}
			});
			// Sets the starting icons and title to match the id, because the listeners only run on
			// a click.
			switch ( npccaozuoxianshiid ) {
			case 0:
				zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianshuxing) );
				break;
			case 1:
				zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianzhuangbei) );
				break;
			case 2:
				zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianwujiangjineng) );
				break;
			case 3:
				zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
				zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
				zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[5]);
				zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[4]);
				caozuoname.setText(getString(R.string.outcaozuojiemianzuhejineng) );
				break;
			}
			
			// The panels are made visible before they are filled, and all four are filled on every
			// open regardless of which tab is showing.
			caozuonamelin.setVisibility(View.VISIBLE);
			npcxuanzelin.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
			zuocetubiao.setVisibility(View.VISIBLE);
			npcRat.setVisibility(View.VISIBLE);
			uibacklin.setVisibility(View.VISIBLE);
			DisPlayPlayershuxing( mole_p );//显示属性
			DisPlayNpctianfu( mole_p ); //显示天赋
			DisPlayPlayerzhuangbei( mole_p );//显示装备
			DisPlayNpcjineng( mole_p );//显示武将技能
		}
		
	}
	
	public Dialog caozuoDialog = null;
	/**
	 * 显示武将技能
	 */
	private void DisPlayNpcjineng(OLPLAYER mole_p ){
		ListView npcjinenglist = (ListView) caozuoDialog.findViewById(R.id.npcjinenglist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		NpcJinengAdapter listItemAdapter = new NpcJinengAdapter(SurfaceViewAcitvity.this, listItem, new String[] { "JiNengName", "JiNengView" });
		npcjinenglist.setAdapter(listItemAdapter);
	}
	
	/**
	 * 显示天赋
	 */
	private void DisPlayNpctianfu(OLPLAYER mole_p ){
		ListView tianfulist = (ListView)caozuoDialog.findViewById(R.id.npctianfulist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();	
		ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(
				SurfaceViewAcitvity.this, listItem,
				new String[] { "TianfuImage", "TianfuName", "TianfuText"},
				new int[] { R.id.npctianfuimg,R.id.npctianfuname, R.id.npctianfujieshao}, 0);
		tianfulist.setAdapter(listItemAdapter);
	}
	
	/**
	 * 装备属性
	 */
	private void DisPlayPlayerzhuangbei(OLPLAYER mole_p ){
    	ListView npczhuangbeilist = (ListView)caozuoDialog.findViewById(R.id.npczhuangbeilist);
		ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
		// tmpZbShuXing must hold at least 6 values, read in the order ATK, DEF, HP, Evade, HIT,
		// Crit.
		int[] tmpZbShuXing = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById( "p"+mole_p.mem_wuqi );
		// charAt(0)-48 turns the first digit character into its value, so "3" becomes 3. Only the
		// first character is read, so "12" is treated as 1. An empty level string throws here. The
		// integer division truncates: an effect of 250 becomes 2, and any effect below 100 makes
		// every bonus 0.
		int tmpId = (((MainActivity)MainActivity.mMainContext).getLevelUpEffect (mole_p.mem_wuqilevel.charAt(0)-48))/100 ;

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+mole_p.mem_wuqi) );
        // The name shows the same single-digit level after the "+".
        map1.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+mole_p.mem_wuqi) +" +"+(mole_p.mem_wuqilevel.charAt(0)-48) );
        map1.put( "ZhuangBeiText","ATK+"+tmpZbShuXing[0]*tmpId+"\nDEF+"+tmpZbShuXing[1]*tmpId+"\nHP+"+tmpZbShuXing[2]*tmpId+"\nEvade+"
		   +tmpZbShuXing[3]*tmpId+"\nHIT+"+tmpZbShuXing[4]*tmpId+"\nCrit+"+tmpZbShuXing[5]*tmpId );
        listItem.add(map1);
        
        tmpZbShuXing = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById( "p"+mole_p.mem_hujia );
        tmpId = (((MainActivity)MainActivity.mMainContext).getLevelUpEffect (mole_p.mem_hujialevel.charAt(0)-48))/100 ;
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("ZhuangBeiImage", ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+mole_p.mem_hujia) );
        map2.put("ZhuangBeiName", ((MainActivity)MainActivity.mMainContext).getNameById("p"+mole_p.mem_hujia) +" +"+(mole_p.mem_hujialevel.charAt(0)-48) );
        map2.put( "ZhuangBeiText","ATK+"+tmpZbShuXing[0]*tmpId+"\nDEF+"+tmpZbShuXing[1]*tmpId+"\nHP+"+tmpZbShuXing[2]*tmpId+"\nEvade+"
   		   +tmpZbShuXing[3]*tmpId+"\nHIT+"+tmpZbShuXing[4]*tmpId+"\nCrit+"+tmpZbShuXing[5]*tmpId );
        listItem.add(map2);
        
        // The talent list's view ids are reused here, with 1 passed as the last argument where the
        // talent list passes 0.
        String[] keyan = new String[] { "ZhuangBeiImage", "ZhuangBeiName", "ZhuangBeiText"};
		int[] valueId =  new int[] { R.id.npctianfuimg,R.id.npctianfuname, R.id.npctianfujieshao};
		
		ZhuangBeiListAdapter listItemAdapter = new ZhuangBeiListAdapter(
				SurfaceViewAcitvity.this, listItem, keyan , valueId , 1 );
		npczhuangbeilist.setAdapter(listItemAdapter);
	}
}
