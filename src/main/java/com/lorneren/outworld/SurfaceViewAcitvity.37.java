package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that hosts the bag popup (beibaowindow), the item action dialog (caozuoDialog) and the
 * in-game dialog (gameDialog).
 */
public class SurfaceViewAcitvity extends Activity {
	
	AnimView mAnimView=null;
	
	public Dialog caozuoDialog=null;
	public OutDialog gameDialog = null;
	ToastUtil ToastUtils;
	
	public PopupWindow beibaowindow;
	private boolean beibaozhengliflag = true;
	
	//1.更新背包物品,cangkuid:0-背包，1~5为仓库1~5
	public void refreshbeibaowupin(int cangkuid,boolean iswupinlan,int src)
	{
		HashMap<String, Bitmap> mTaskItemBitmaps = ((MainActivity)MainActivity.mMainContext).mTaskItemBitmaps;
		View convertView = beibaowindow.getContentView();
		ImageView beibaozhengli = (ImageView)convertView.findViewById(R.id.beibaozhengli);
		ImageView beibaoyouji = (ImageView)convertView.findViewById(R.id.beibaoyouji);
		beibaozhengli.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[7]);
		beibaoyouji.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[8]);
		
		TextView pop_titletxt = (TextView)convertView.findViewById(R.id.pop_titletxt);
		int i=0;
		// Hides every slot first, so slots beyond the current item count stay hidden after the
		// list shrinks.
		for(i=0;i<MainActivity.itemimgids.length;i++)
		{
			ImageView itemImg = (ImageView) convertView.findViewById(MainActivity.itemimgids[i]);
			itemImg.setVisibility(View.GONE);
			// Alpha is reset except for the bag opened with src 12, where any alpha set earlier on
			// a slot is kept.
			if(cangkuid>0 || src!=12 )
				itemImg.setAlpha(1.0f);
			TextView itemNum = (TextView) convertView.findViewById(MainActivity.itemtxtids[i]);
			itemNum.setVisibility(View.GONE);
		}
		
		
		LinearLayout beibaobiaoqian = (LinearLayout)convertView.findViewById(R.id.beibaobiaoqian);
		LinearLayout cangkubiaoqian = (LinearLayout)convertView.findViewById(R.id.cangkubiaoqian);
		if(cangkuid==0){
			beibaobiaoqian.setVisibility(View.VISIBLE);
			cangkubiaoqian.setVisibility(View.GONE);
		}
		else
		{
			beibaobiaoqian.setVisibility(View.GONE);
			cangkubiaoqian.setVisibility(View.VISIBLE);
		}
		
		// The sort button is shown for the item view and for storages. The task-item view hides
		// both sort and mail.
		if(iswupinlan || cangkuid>0){
			beibaozhengli.setVisibility(View.VISIBLE);
		}
		else
		{
			beibaozhengli.setVisibility(View.GONE);
			beibaoyouji.setVisibility(View.GONE);
			
			pop_titletxt.setText(getString(R.string.beibaoname1));
			
			// Caps the count at the number of slots, so extra task items are not shown.
			int maxsize = MainActivity.mTaskItems.size();
			if(maxsize > MainActivity.itemimgids.length)
				maxsize = MainActivity.itemimgids.length;
			
			final ImageView[] allImageView = new ImageView[maxsize];
			
			for(i=0;i<maxsize;i++){
				String taskitemid = MainActivity.mTaskItems.get(i);
				// The first character of the id is read as a digit that indexes renwuStr. An index
				// at or past its length keeps "none", and the slot keeps the default bitmap.
				int taskitempathid = taskitemid.charAt(0)-'0'; 
				String imgpath	= "none";
				if(taskitempathid < this.renwuStr.length)
					imgpath = renwuStr[taskitempathid];
				
				ImageView itemImg = (ImageView) convertView.findViewById(MainActivity.itemimgids[i]);
				itemImg.setImageBitmap(MainActivity.Bitmapdefault);
				allImageView[i] = itemImg;
				
				TextView itemNum  = (TextView) convertView.findViewById(MainActivity.itemtxtids[i]);

				if(imgpath.compareTo("none")!=0){
					
					// Caches bitmaps by task item id. A failed load is not cached, so it is
					// retried on the next refresh.
					Bitmap abitmap = mTaskItemBitmaps.get(taskitemid);
					if(abitmap==null){
						abitmap = getImageFromAssert(SurfaceViewAcitvity.this,imgpath,2);
						if(abitmap!=null)
							mTaskItemBitmaps.put(taskitemid, abitmap);
					}
					if(abitmap!=null)
					itemImg.setImageBitmap(abitmap);
				}
			}

			
			
			View.OnClickListener aimagclick = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int i;
					// Finds the clicked slot by identity, and its index is the task item's
					// position.
					for( i=0;i<allImageView.length;i++){
						if(v == allImageView[i])
							break;
					}
					if(i<allImageView.length){
						GMImageView beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_bagimg);
						showrenwuwupincaozuo(beibaoopenimg,i,src);	
					}
				}
			};
			for(i=0;i<allImageView.length;i++){
				allImageView[i].setOnClickListener(aimagclick);
				allImageView[i].setVisibility(View.VISIBLE);
			}
			
			// Returning here skips the item grid and the sort and mail listeners set below.
			return;
			
		}
		
		
		final ArrayList<PItem> myItem;
		if(cangkuid==0){
			myItem = ((MainActivity) MainActivity.mMainContext).myItem;
			
			
			if(src==12){
			
			beibaoyouji.setVisibility(View.VISIBLE);
			beibaoyouji.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer autolevel = Integer.valueOf(1);
					try
					{
						autolevel = Integer.valueOf(((MainActivity) MainActivity.mMainContext).cur_level);
					}catch(NumberFormatException  ee)
					{
						autolevel = 1;
					}
					// Mailing needs level 30, or level 10 for VIP. An unparsable level counts as
					// 1.
					if((!((MainActivity) MainActivity.mMainContext).isvipflag&&autolevel<30) || (((MainActivity) MainActivity.mMainContext).isvipflag&&autolevel<10))
					{
						ToastUtils.show(SurfaceViewAcitvity.this, R.string.wupinyoujitips1); 
						return;
					}
					
					int curselfnum = 0;
					int youjiindex[] = new int[5];
					String youjiinfos = "";
					String youjiitemstr = "@";
					// Collects the marked (isbiaoji) items in list order and stops after 5. Marked
					// items beyond the fifth are ignored.
					for(int i=0;i<((MainActivity) MainActivity.mMainContext).myItem.size();i++){
						PItem yItem = ((MainActivity) MainActivity.mMainContext).myItem.get(i);
						if(yItem.isbiaoji == false)
							continue;
						if(curselfnum >= 5)
							break;

						// 标记要邮寄的物品
						int icurgc[] = ((MainActivity) MainActivity.mMainContext).getGroupChildById("p"+yItem.type);
						// Items whose id is not in the catalog are skipped and do not count toward
						// the 5.
						if(icurgc[0]!=-1&&icurgc[1]!=-1)
						{
							// Equipment is always sent as a count of 1.
							if (((MainActivity) MainActivity.mMainContext).OnLineBook1.get(icurgc[0]).compareTo(getString(R.string.item_equip))==0){
								youjiinfos += ((MainActivity) MainActivity.mMainContext).getNameById("p"+yItem.type)+  " x1"+"\n";
								youjiitemstr += yItem.type+"1";
								youjiindex[curselfnum] = i;
							}
							else
							{
								youjiinfos += ((MainActivity) MainActivity.mMainContext).getNameById("p"+yItem.type)+  " x"+yItem.num+"\n";
								// The count is encoded as one character after the type. For
								// example, type "5" with num 3 appends "53". Counts above 9 fall
								// past '9' in character order.
								int realnum = Integer.valueOf(yItem.num);
								char realnumc = (char)(realnum+'0');
								youjiitemstr +=  yItem.type+realnumc;
								youjiindex[curselfnum] = i;	
							}
							curselfnum++;
						}
					}
					
					
					if(curselfnum==0)
					{ToastUtils.show(SurfaceViewAcitvity.this, R.string.wupinyoujitips2); return;}
					if(curselfnum>5)
					{ToastUtils.show(SurfaceViewAcitvity.this, R.string.wupinyoujitips3); return;}
					
					if(true)
					{
						final String youjiitemstrto = youjiitemstr;
						final int curyoujinum = curselfnum;
						// The recorded positions index the main bag list, so it must not be
						// reordered before the send.
						final int[] curyoujiindex = youjiindex;
						// The postage is 500 per item, so 3 items cost 1500. It is checked against
						// hammer_email only after the first dialog closes.
						final int youfei = curselfnum*500;
						LayoutInflater inflater = LayoutInflater.from(SurfaceViewAcitvity.this);
						View proviewreg =  inflater.inflate(R.layout.gadialoglayout_youji, null);
						TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.wupinyoujitips4));
						TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.youjicontenttxt);
						fubreqcontent.setText(youjiinfos+getString(R.string.qianghuahaoneng)+youfei+"\n"+getString(R.string.wupinyoujitips5));
						final EditText aedit = (EditText) proviewreg.findViewById(R.id.youjinameedit);
						// The recipient is prefilled with the last selected friend, or else the
						// nickname of the current online player.
						if(((MainActivity) MainActivity.mMainContext).lastselFriendName!=null && ((MainActivity) MainActivity.mMainContext).lastselFriendName.compareTo("")!=0)
						{
							aedit.setText(((MainActivity) MainActivity.mMainContext).lastselFriendName);
						}
						else
						{
							if(mAnimView.curolplayer!=null && mAnimView.curolplayer.NickyName.compareTo("")!=0)
							{
								aedit.setText(mAnimView.curolplayer.NickyName);
							}
						}
						
						final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,proviewreg); 
						final GMImageView okimg = (GMImageView)fbdialog.findViewById(R.id.okimg);
						okimg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Shows the pressed image [2] and restores [1] after 200 ms, so
								// the press is visible before the dialog closes.
								Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[2]!=null)
									okimg.setImageBitmap(tongyongInfoBitmap[2]);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
										if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[1]!=null)
											okimg.setImageBitmap(tongyongInfoBitmap[1]);
										if(fbdialog!=null)fbdialog.dismiss();
										
										if (Integer.valueOf(((MainActivity) MainActivity.mMainContext).hammer_email) <  youfei)
										{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.nengliangbuzutip);
											return;
										}
										
										
										String userto = aedit.getText().toString();
										// Rejects an empty recipient, or one that matches the
										// player's own login name or nickname, ignoring case.
										if(userto==null || userto.compareTo("")==0|| userto.equalsIgnoreCase(MainActivity.cur_name)|| userto.equalsIgnoreCase(MainActivity.cur_nickyname))
										{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.feifazifu);
											return;
										}
										
										
										// A second confirmation is required before the mail
										// request is sent.
										View proviewreg =  LayoutInflater.from(SurfaceViewAcitvity.this).inflate(R.layout.gadialoglayout_fbreq, null);
										TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
										fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
										TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.fubreqcontent);
										fubreqcontent.setText(getString(R.string.wupinyoujitips6)+" "+userto+"?");
										final GADialog fbdialog1 = new GADialog(SurfaceViewAcitvity.this,proviewreg); 
										final GMImageView okimg1 = (GMImageView)fbdialog1.findViewById(R.id.okimg);
										okimg1.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
												if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[2]!=null)
													okimg1.setImageBitmap(tongyongInfoBitmap[2]);
												new Handler().postDelayed(new Runnable() {
													public void run() {
														Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
														if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[1]!=null)
															okimg1.setImageBitmap(tongyongInfoBitmap[1]);
														if(fbdialog1!=null)fbdialog1.dismiss();
														
														
														((MainActivity) MainActivity.mMainContext).sendPlayerInfoTaskdoYJ(
																MainActivity.mMainContext,
																MainActivity.cur_name,
																((MainActivity) MainActivity.mMainContext).mhappycode,
																userto,
																"attach",	
																getString(R.string.wupinyoujitips7),
																MainActivity.cur_nickyname+getString(R.string.wupinyoujitips8)+youjiitemstrto,
																curyoujinum,
																curyoujiindex,
																youfei);
													}
												}, 200);
											}
										});
										
										GMImageView cancelimg = (GMImageView)fbdialog1.findViewById(R.id.cancelimg);
										cancelimg.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View arg0) {
												Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
												// Cancel uses pressed image [4] and closes after 300
												// ms.
												if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[4]!=null)
													cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
												new Handler().postDelayed(new Runnable() {
													public void run() {
														if(fbdialog1!=null)fbdialog1.dismiss();
													}
												}, 300);										
											}
										});
									}
								}, 200);										
							}
						});
						
						final GMImageView cancelimg = (GMImageView)fbdialog.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Bitmap [] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if(tongyongInfoBitmap!=null&& tongyongInfoBitmap[4]!=null)
									cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if(fbdialog!=null)fbdialog.dismiss();
									}
								}, 300);										
							}
						});
					}
				}
			});
			}else{
				beibaoyouji.setVisibility(View.GONE);
			}
			pop_titletxt.setText(getString(R.string.beibaoname0));
			
			beibaozhengli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sorting is allowed once per 30 s. The flag is cleared by a delayed task on
					// the UI thread and is shared by the bag and storage views.
					if(beibaozhengliflag==false){
						ToastUtils.show(MainActivity.mMainContext, R.string.zhenglitips1);
						return;
					}
					beibaozhengliflag=false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							beibaozhengliflag=true;
						}
					},30000);
					
					((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
					// Redraws with the same arguments after the reorder, so the grid matches the
					// new order.
					refreshbeibaowupin(cangkuid,iswupinlan,src);//cangkuid=0
					
					((MainActivity) MainActivity.mMainContext).RefreshMyWuPinLocal();
					((MainActivity) MainActivity.mMainContext).oktosubmitinfo = true;//有信息改变
					((MainActivity) MainActivity.mMainContext).playMSound(0);
				}
			});
		}
		else
		{
			switch(cangkuid)
			{
			case 1:myItem =  ((MainActivity) MainActivity.mMainContext).myItem1;break;
			case 2:myItem =  ((MainActivity) MainActivity.mMainContext).myItem2;break;
			case 3:myItem = ((MainActivity) MainActivity.mMainContext).myItem3;break;
			case 4:myItem =  ((MainActivity) MainActivity.mMainContext).myItem4;break;
			case 5:myItem =  ((MainActivity) MainActivity.mMainContext).myItem5;break;
			// Only 1..5 select a storage list.
			default: myItem =   null;break;
			}
			beibaoyouji.setVisibility(View.GONE);
					
			// 仓库名称字符串资源按仓库编号连续排列
			pop_titletxt.setText(getString(2131494283+(cangkuid-1)));
			beibaozhengli.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(beibaozhengliflag==false){
						ToastUtils.show(MainActivity.mMainContext, R.string.zhenglitips1);
						return;
					}
					beibaozhengliflag=false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							beibaozhengliflag=true;
						}
					},30000);
					
					((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
					refreshbeibaowupin(cangkuid,iswupinlan,src);
					
					((MainActivity) MainActivity.mMainContext).RefreshMyWuPinLocal();
					((MainActivity) MainActivity.mMainContext).oktosubmitinfo = true;//有信息改变
					((MainActivity) MainActivity.mMainContext).playMSound(0);
				}
			});
		}
			
		// One slot per item. The list must not hold more entries than itemimgids and itemtxtids
		// have slots, because index i is used directly.
		final ImageView[] allImageView = new ImageView[myItem.size()];
		for(i=0;i<myItem.size();i++){
			PItem aitem = myItem.get(i);
			String imgpath = aitem.itemimagpath;
			
			ImageView itemImg = (ImageView) convertView.findViewById(MainActivity.itemimgids[i]);
			allImageView[i] = itemImg;
			TextView itemNum = (TextView) convertView.findViewById(MainActivity.itemtxtids[i]);
			if(imgpath.compareTo("none")!=0){
				// itembitmap keeps one bitmap per slot. The previous one is recycled before it is
				// replaced.
				Bitmap abitmap =  ((MainActivity)MainActivity.mMainContext).bitmapService.find(imgpath,60);
				if(abitmap!=null){
					itemImg.setImageBitmap(abitmap);
					if(((MainActivity) MainActivity.mMainContext).itembitmap[i]!=null)
						((MainActivity)MainActivity.mMainContext).itembitmap[i].recycle();
					((MainActivity) MainActivity.mMainContext).itembitmap[i] = abitmap;
				}
			}
			else
				itemImg.setImageBitmap(MainActivity.Bitmapdefault);
			
			 int[] icurgc = ((MainActivity) MainActivity.mMainContext).getGroupChildById("p"+aitem.type);
			 // Equipment shows "+num". Other items show "xnum" except type "0", whose label stays
			 // hidden. Items not in the catalog get empty text.
			 if(icurgc[0]!=-1 && icurgc[1]!=-1)
			 {
				 if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(icurgc[0]).compareTo(getString(R.string.item_equip))==0)
				 {
					 itemNum.setText("+"+aitem.num);
					 itemNum.setVisibility(View.VISIBLE);
				 }
				 else if(aitem.type.compareTo("0")!=0){
					 itemNum.setText("x"+aitem.num);
					 itemNum.setVisibility(View.VISIBLE);
				 }
			 }
			 else
				 itemNum.setText("");
		}
		
		
		View.OnClickListener aimagclick = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Reads the list at click time rather than using the one the grid was drawn from.
				final ArrayList<PItem> myItem;
				if(cangkuid==0){
					myItem =((MainActivity)MainActivity.mMainContext).myItem;
				}
				else
				{
					switch(cangkuid)
					{
					case 1:myItem =  ((MainActivity)MainActivity.mMainContext).myItem1;break;
					case 2:myItem =  ((MainActivity)MainActivity.mMainContext).myItem2;break;
					case 3:myItem = ((MainActivity)MainActivity.mMainContext).myItem3;break;
					case 4:myItem =  ((MainActivity)MainActivity.mMainContext).myItem4;break;
					case 5:myItem =  ((MainActivity)MainActivity.mMainContext).myItem5;break;
					default:myItem =  null;break;
					}
				}
				
				int i=0;
				for( i=0;i<allImageView.length;i++){
					if(v == allImageView[i]){
						PItem aitem = myItem.get(i);
						//显示操作菜单及物品描述
						String type = "p"+aitem.type;
						int j,k;
						// Searches the catalog for the group j and child k whose id is "p"+type.
						// The check after the inner loop leaves the outer loop once a match is
						// found.
						for(j=0;j<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();j++){
							for(k=0;k<((MainActivity)MainActivity.mMainContext).TypeItemNum[j];k++)
							{
								if(((MainActivity)MainActivity.mMainContext).OnLineBookId[j][k].compareTo(type)==0)
								{
									GMImageView beibaoopenimg = (GMImageView)caozuoDialog.findViewById(R.id.caozuo_bagimg);
									boolean[] functioneb;
									// src 10..14 each enable one action, at index src-8, so src 12
									// sets index 4. src 15 uses an 8-entry array with index 7 set.
									// Any other src enables the first two actions.
									switch(src)
									{
									case 10:
									    functioneb = new boolean[]{false,false,true,false,false,false,false};
									    break;
									case 11:
									    functioneb = new boolean[]{false,false,false,true,false,false,false};	
									    break;
									case 12:
									    functioneb = new boolean[]{false,false,false,false,true,false,false};
									    break;
									case 13:
									    functioneb = new boolean[]{false,false,false,false,false,true,false};
									    break;
									case 14:
									    functioneb = new boolean[]{false,false,false,false,false,false,true};
										break;
									case 15:
									    functioneb = new boolean[]{false,false,false,false,false,false,false,true};
									    break;
									default:
									    functioneb = new boolean[]{true,true,false,false,false,false,false};
										break; 
									}
									showwopincaozuo(cangkuid,beibaoopenimg,j, k, aitem,i,functioneb,0);
									// For the sources 10..15, the game dialog is closed once the
									// action menu is opened.
									switch(src)
									{
									case 10:
									case 11:
									case 12:
									case 13:
									case 14:
									case 15:
										if(gameDialog!=null && gameDialog.isShowing())
										{
											gameDialog.dismiss();
										}
										break;
									}
									break;
								}
							}
							if(k<((MainActivity)MainActivity.mMainContext).TypeItemNum[j])
								break;
						}
						break;
					}
				}
			}
		};
		// Only slots backed by an item become visible and clickable.
		for(i=0;i<allImageView.length;i++){
			allImageView[i].setOnClickListener(aimagclick);
			allImageView[i].setVisibility(View.VISIBLE);
		}
		
	}
}
