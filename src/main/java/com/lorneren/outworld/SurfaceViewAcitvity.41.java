package com.lorneren.outworld;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;
import com.lorneren.m3book.StoreitemView;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

public class SurfaceViewAcitvity extends Activity {

	/**
	 * Set to 0 just before showNPCtibu() opens the hero detail view, together with wujiangtibuid,
	 * which holds an index into MainActivity.DNPC_T. Both stay -1 until then.
	 */
	public static int wujiangtibujiemian = -1; 
	public static int wujiangtibuid = -1;
	
	public Bitmap[] yisuotubiao = new Bitmap[yisuotubiaoStr.length];

	public Bitmap[] huizhangBitmaps = new Bitmap[huizhangStr.length];
	
	ToastUtil ToastUtils;
	
	public boolean iswujiangyisuosrc = false;
	
	/**
	 * One store cell. For goods, group and child index the MainActivity OnLineBook arrays as
	 * [group][child]. child == -1 marks a reserve hero whose index in MainActivity.DNPC_T is
	 * group. jinbigoumai switches the shown price from the energy amount to the raw price with the
	 * money suffix.
	 */
	public class StoreItem {//实际的物品信息
		public int group = 0;
		public int child = 0;
		public boolean jinbigoumai = false;
		public StoreItem() {	
		}
		public StoreItem(int ag, int ac) {
			group = ag;
			child = ac;
		}
	}
	

	
	/**
	 * 商店物品与武将的列表适配器，每行显示两项
	 *
	 */
	private class StoreAdapter extends BaseAdapter {

		private int type = 0; 

		private ArrayList<StoreItem> itemLists;

		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			// Counts rows, not items. There are two cells per row, rounded up, so 5 items give 3
			// rows and the last row has only a left cell.
			if (itemLists != null) {
				return (itemLists.size() + 1) / 2;// 2个一排                   2个物品占用一个list. 是个矩形列表
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int posGroup) {
			// Returns the left cell of the row, so row 2 maps to item 4.
			return itemLists.get(posGroup * 2);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled, so every visibility, size and listener below is set again on each
			// call, both ways.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.storeitem, null);
			}

			StoreitemView storeitemViewleft;
			StoreitemView storeitemViewright;
			LinearLayout storeitemlin;
			storeitemlin = (LinearLayout)convertView.findViewById(R.id.storeitemlin);
			LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams)storeitemlin.getLayoutParams();
			// All sizes are fractions of screen width, so rows keep their shape on any screen. At
			// 1080 px wide the row is 597 x 182 and each cell 273 x 151.
			lin.width = (int)(AnimView.mScreenWidth * 0.5529f);
			lin.height = (int)(AnimView.mScreenWidth * 0.1688f);
			storeitemlin.setLayoutParams(lin);
			
			storeitemViewleft = (StoreitemView) convertView
					.findViewById(R.id.storeitemViewleft);
			// The view's own width/height fields and its layout params must carry the same
			// numbers.
			storeitemViewleft.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storeitemViewleft.height = (int)(AnimView.mScreenWidth * 0.1401f);
			
			RelativeLayout.LayoutParams storelin = (RelativeLayout.LayoutParams)storeitemViewleft.getLayoutParams();
			storelin.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storelin.height = (int)(AnimView.mScreenWidth * 0.1401f);
			storeitemViewleft.setLayoutParams(storelin);
			
			storeitemViewright = (StoreitemView) convertView
					.findViewById(R.id.storeitemViewright);
			storeitemViewright.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storeitemViewright.height = (int)(AnimView.mScreenWidth * 0.1401f);

			RelativeLayout.LayoutParams storerightRel2 = (RelativeLayout.LayoutParams)storeitemViewright.getLayoutParams();
			storerightRel2.width = (int)(AnimView.mScreenWidth * 0.2529f);
			storerightRel2.height = (int)(AnimView.mScreenWidth * 0.1401f);
			storeitemViewright.setLayoutParams(storerightRel2);
			
			// Price multiplier, so a listed price of 5 shows as 1500.
			int nengliangmbihuilv = 300;
			
			LinearLayout.LayoutParams storerightRel3;
			LinearLayout.LayoutParams storerightRel4;
			LinearLayout.LayoutParams storerightRel5;
			LinearLayout.LayoutParams storerightRel6;
			LinearLayout.LayoutParams storerightRel7;
			LinearLayout.LayoutParams storerightRel8;
			
			
			ImageView xiangqingl;
			ImageView goumai;
			ImageView wujiangl;
			ImageView wujiangxiangxi;

			// The check still guards an empty or shrunk list, even though every row normally has a
			// left cell.
			if (position * 2 < itemLists.size()) {

				StoreItem aitem = getItemL(position);
				final int i = aitem.group;
				final int j = aitem.child;
				goumai = (ImageView) convertView.findViewById(R.id.goumail);
				
				xiangqingl = (ImageView) convertView.findViewById(R.id.xiangqingl);
				
				wujiangl = (ImageView)convertView.findViewById(R.id.wujiangl);
				wujiangxiangxi = (ImageView)convertView.findViewById(R.id.wujiangxiangxil);
				
				
				// A hero entry shows name, level and rank badge, with recruit and detail buttons
				// in place of buy and details.
				if(j == -1){        //是武将图标
					type = -1;
					NpcHero npc = MainActivity.DNPC_T.get(i);
					
					storeitemViewleft.type = type;
					storeitemViewleft.tibuwujiangid = i;
					storeitemViewleft.storeName = npc.npcName;
					// Level grows with the square root of experience per 1000. For example, 4000
					// gives 3 and 9000 gives 4.
					int level = (int)(Math.sqrt(npc.npc_exp / 1000)) + 1;
					storeitemViewleft.storePrice = "LV." + level;
					// Rank 1 maps to huizhangBitmaps[0]. A rank outside the array keeps whatever
					// badge the view already held.
					if(npc.npcRank - 1 >= 0 && npc.npcRank - 1 < huizhangBitmaps.length){
						storeitemViewleft.huizhangBit = huizhangBitmaps[npc.npcRank - 1];
					}
					goumai.setVisibility(View.GONE);
					xiangqingl.setVisibility(View.GONE);
					wujiangl.setVisibility(View.VISIBLE);
					wujiangxiangxi.setVisibility(View.VISIBLE);
					
					if(true){
						storerightRel3 = (LinearLayout.LayoutParams)wujiangl.getLayoutParams();
						storerightRel3.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel3.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel3.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel3.topMargin = (int)(storeitemViewleft.height * 0.5396f);
						wujiangl.setLayoutParams(storerightRel3);
						
						storerightRel4 = (LinearLayout.LayoutParams)wujiangxiangxi.getLayoutParams();
						storerightRel4.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel4.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel4.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel4.topMargin = (int)(storeitemViewleft.height * 0.7468f);
						wujiangxiangxi.setLayoutParams(storerightRel4);
					}
					
					// Icons 0 and 1 are the normal and pressed images for recruit; 2 and 3 are the
					// same for details.
					if(yisuotubiao != null && yisuotubiao[0] != null){
						wujiangl.setImageBitmap(yisuotubiao[0]);
						wujiangxiangxi.setImageBitmap(yisuotubiao[2]);
					}
					
					final ImageView view = wujiangxiangxi;
					final int i1 = i;
					wujiangxiangxi.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							// Shows the pressed image for 300 ms, then restores it and acts. The
							// Handler is created inside a click on the UI thread, so the delayed
							// work also runs there.
							view.setImageBitmap(yisuotubiao[3]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view.setImageBitmap(yisuotubiao[2]);
						        	wujiangtibujiemian = 0;
									wujiangtibuid = i1;
									showNPCtibu();
						        }
						     }, 300);
						}
					});
					
					final ImageView view1 = wujiangl;
					wujiangl.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							view1.setImageBitmap(yisuotubiao[1]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view1.setImageBitmap(yisuotubiao[0]);
						        	NpcHero ahero = MainActivity.DNPC_T.get(i1);
									// While protectHeroDelay is above 0, repeated recruit taps are
									// ignored. Setting it to 60 starts the lockout.
									if(mAnimView.protectHeroDelay <= 0){
										mAnimView.protectHeroDelay = 60;
										int waitime = 0;
										// Waits at most 20 x 25 ms = 500 ms for another holder of
										// protectHeroflag to release it, then takes the flag
										// anyway.
										while(AnimView.protectHeroflag && waitime < 20){
											waitime++;
											try {
												Thread.sleep(25);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										AnimView.protectHeroflag = true;
										// The team holds at most 8 heroes.
										if(MainActivity.DNPC.size() < 8){
											ToastUtils.show(SurfaceViewAcitvity.this, ahero.npcName + getString(R.string.npcaddteamstring));
											// The hero joins unassigned, so it does not enter the
											// battle lineup built below.
											ahero.npc_chuzhan = false;
											MainActivity.DNPC.add(ahero);
											((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill();
											// Removing by index shifts later DNPC_T entries down
											// one, so indices held by other cells go stale until
											// the list is rebuilt below.
											MainActivity.DNPC_T.remove(i1);
											MainActivity.refreshMyDNPCLocal();
											MainActivity.oktosubmitinfo = true;
											
											// The lineup holds the DNPC indices of up to 4 members
											// with npc_chuzhan set, in team order. With members 1
											// and 3 set, realduilie is {1, 3}.
											int[] newduilie;
											if(MainActivity.DNPC.size() < 4){
												newduilie = new int[MainActivity.DNPC.size()];
											}else{
												newduilie = new int[4];
											}
											int curindex = 0;
											for(int i = 0; i < MainActivity.DNPC.size(); i++){
												if(MainActivity.DNPC.get(i).npc_chuzhan){
													if(curindex < 4){
														newduilie[curindex] = i;
														curindex++;
													}
												}
											}
											// Trimmed to the number of lineup members found, which
											// may be fewer than the array allocated.
											int[] realduilie = new int[curindex];
											for(int i = 0; i < curindex; i++){
												realduilie[i] = newduilie[i];
											}
											
											mAnimView.changeDuiSeq(realduilie, false);
											mAnimView.initAnimation(SurfaceViewAcitvity.this);
											
											// Reopens the reserve list while heroes remain;
											// otherwise the popup is closed.
											if(MainActivity.DNPC_T.size() > 0){
												iswujiangyisuosrc = true;
												showDNPC(false);
											}else{
												if(tibuwujiangwindow != null){
													tibuwujiangwindow.dismiss();
												}
											}
										}else{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr1);
										}
										// The flag is released on both branches.
										AnimView.protectHeroflag = false;
									}
						        }
						     }, 300);
						}
					});
				} else {
					type = 0;
					
					storeitemViewleft.type = type;
					goumai.setVisibility(View.VISIBLE);
					xiangqingl.setVisibility(View.VISIBLE);
					wujiangl.setVisibility(View.GONE);
					wujiangxiangxi.setVisibility(View.GONE);
					
					if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j] != null){
						storeitemViewleft.storeBit = ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j];
					}
					storeitemViewleft.storeName = ((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j];
					// Kept when the price text is not an integer, so such goods show 9999999.
					int tpprice = 9999999;
					try
					{
						tpprice = Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j])*nengliangmbihuilv;
					}
					catch(NumberFormatException e)
					{
						
					}
						StoreItem sitem = getItemL(position);
						if(sitem == null){
							storeitemViewleft.storePrice = "N/A";
						}else{
							if(sitem.jinbigoumai == true){
								storeitemViewleft.storePrice = ((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j] + getString(R.string.m_moneystr);
							}else{
								storeitemViewleft.storePrice = tpprice + "";
							}
						}
						
						
						// Buy and details icons are sized from screen width, not from the cell. At
						// 1080 px, 0.0376 of the width is 40 px.
						if(true){
							goumai.setVisibility(View.VISIBLE);
							storerightRel3 = (LinearLayout.LayoutParams)goumai.getLayoutParams();
							storerightRel3.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel3.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel3.leftMargin = (int)(AnimView.mScreenWidth * 0.1968f);
							storerightRel3.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							goumai.setLayoutParams(storerightRel3);
						}
						final int i1 = i;
						final int j1 = j;
						goumai.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								StoreItem sitem = getItemL(position);
								if(sitem != null){
									buybookclick(i1, j1, 0, sitem.jinbigoumai);
								}
							}
						});
						if(true){
							storerightRel4 = (LinearLayout.LayoutParams)xiangqingl.getLayoutParams();
							storerightRel4.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel4.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel4.leftMargin = (int)(AnimView.mScreenWidth * 0.1376f);
							storerightRel4.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							xiangqingl.setLayoutParams(storerightRel4);
						}
						
						xiangqingl.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								PItem aitem = new PItem();
								// The item type is the second character of its id. Equipment gets
								// num "0" and other categories get "1", and durability is looked
								// up under "p" + type.
								aitem.type = ((MainActivity)MainActivity.mMainContext).OnLineBookId[i1][j1].charAt(1) + "";
								if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i1).compareTo(getString(R.string.item_equip)) == 0){
									aitem.num = "0";
								}else{
									aitem.num = "1";
								}
								aitem.naijiu = "" + ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p" + aitem.type);
								
								GMImageView beibaoopenimg = (GMImageView) gameDialog.findViewById(R.id.poploc);
								
								// 1 means an energy purchase and 2 a money purchase; the value is
								// passed to showwopincaozuo.
								int jinbigoumai = 1;
								
								StoreItem sitem = getItemL(position);
								if(sitem.jinbigoumai == true){
									jinbigoumai = 2;
								}
								
								showwopincaozuo(0, beibaoopenimg, i1, j1, aitem, 0, new boolean[5], jinbigoumai);
							}
						});

				}

			}

			// The right cell is filled only when the row has a second item.
			if (position * 2 + 1 < itemLists.size()) {

				RelativeLayout lay = (RelativeLayout)convertView.findViewById(R.id.rightstore);
				lay.setVisibility(View.VISIBLE);
				
				StoreItem aitem = getItemR(position);
				final int i = aitem.group;
				final int j = aitem.child;
				goumai = (ImageView) convertView.findViewById(R.id.goumair);
				xiangqingl = (ImageView) convertView.findViewById(R.id.xiangqingr);
				wujiangl = (ImageView)convertView.findViewById(R.id.wujiangr);
				wujiangxiangxi = (ImageView)convertView.findViewById(R.id.wujiangxiangxir);
				
				if(j == -1){        //是武将图标
					type = -1;
					NpcHero npc = MainActivity.DNPC_T.get(i);
					
					storeitemViewright.type = type;
					storeitemViewright.tibuwujiangid = i;
					storeitemViewright.storeName = npc.npcName;
					int level = (int)(Math.sqrt(npc.npc_exp / 1000)) + 1;
					storeitemViewright.storePrice = "LV." + level;
					if(npc.npcRank - 1 >= 0 && npc.npcRank - 1 < huizhangBitmaps.length){
						storeitemViewright.huizhangBit = huizhangBitmaps[npc.npcRank - 1];
					}
					
					goumai.setVisibility(View.GONE);
					xiangqingl.setVisibility(View.GONE);
					wujiangl.setVisibility(View.VISIBLE);
					wujiangxiangxi.setVisibility(View.VISIBLE);
					
					if(true){
						storerightRel5 = (LinearLayout.LayoutParams)wujiangl.getLayoutParams();
						// Sized from the left cell, which gets the same dimensions as the right
						// one. The right cell's top margins sit a little higher than the left's.
						storerightRel5.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel5.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel5.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel5.topMargin = (int)(storeitemViewleft.height * 0.4796f);
						wujiangl.setLayoutParams(storerightRel5);
						
						storerightRel6 = (LinearLayout.LayoutParams)wujiangxiangxi.getLayoutParams();
						storerightRel6.width = (int)(storeitemViewleft.width * 0.4469f);
						storerightRel6.height =  (int)(storeitemViewleft.height * 0.1945f);
						storerightRel6.leftMargin = (int)(storeitemViewleft.width * 0.5126f);
						storerightRel6.topMargin = (int)(storeitemViewleft.height * 0.6968f);
						wujiangxiangxi.setLayoutParams(storerightRel6);
					}
					
					if(yisuotubiao != null && yisuotubiao[0] != null){
						wujiangl.setImageBitmap(yisuotubiao[0]);
						wujiangxiangxi.setImageBitmap(yisuotubiao[2]);
					}
					final ImageView view = wujiangxiangxi;
					final int i1 = i;
					wujiangxiangxi.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							view.setImageBitmap(yisuotubiao[3]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view.setImageBitmap(yisuotubiao[2]);
						        	wujiangtibujiemian = 0;
									wujiangtibuid = i1;
									showNPCtibu();
						        }
						     }, 300);
						}
					});
					
					final ImageView view1 = wujiangl;
					wujiangl.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							view1.setImageBitmap(yisuotubiao[1]);
							new Handler().postDelayed(new Runnable(){
						        public void run() {
						        	view1.setImageBitmap(yisuotubiao[0]);
						        	NpcHero ahero = MainActivity.DNPC_T.get(i1);
									if(mAnimView.protectHeroDelay <= 0){
										mAnimView.protectHeroDelay = 60;
										int waitime = 0;
										while(AnimView.protectHeroflag && waitime < 20){
											waitime++;
											try {
												Thread.sleep(25);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
										AnimView.protectHeroflag = true;
										if(MainActivity.DNPC.size() < 8){
											ToastUtils.show(SurfaceViewAcitvity.this, ahero.npcName + getString(R.string.npcaddteamstring));
											ahero.npc_chuzhan = false;
											MainActivity.DNPC.add(ahero);
											((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill();
											MainActivity.DNPC_T.remove(i1);
											MainActivity.refreshMyDNPCLocal();
											MainActivity.oktosubmitinfo = true;
											
											int[] newduilie;
											if(MainActivity.DNPC.size() < 4){
												newduilie = new int[MainActivity.DNPC.size()];
											}else{
												newduilie = new int[4];
											}
											int curindex = 0;
											for(int i = 0; i < MainActivity.DNPC.size(); i++){
												if(MainActivity.DNPC.get(i).npc_chuzhan){
													if(curindex < 4){
														newduilie[curindex] = i;
														curindex++;
													}
												}
											}
											int[] realduilie = new int[curindex];
											for(int i = 0; i < curindex; i++){
												realduilie[i] = newduilie[i];
											}
											
											mAnimView.changeDuiSeq(realduilie, false);
											mAnimView.initAnimation(SurfaceViewAcitvity.this);
											
											if(MainActivity.DNPC_T.size() > 0){
												iswujiangyisuosrc = true;
												showDNPC(false);
											}else{
												if(tibuwujiangwindow != null){
													tibuwujiangwindow.dismiss();
												}
											}
										}else{
											ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr1);
										}
										AnimView.protectHeroflag = false;
									}
						        }
						     }, 300);
							
						}
					});
					
				} else {
					type = 0; 
					
					storeitemViewright.type = type;
					goumai.setVisibility(View.VISIBLE);
					xiangqingl.setVisibility(View.VISIBLE);
					wujiangl.setVisibility(View.GONE);
					wujiangxiangxi.setVisibility(View.GONE);
					
					if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j] != null){
						storeitemViewright.storeBit = ((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j];
					}
					storeitemViewright.storeName = ((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j];
					int tpprice = 9999999;
					try
					{
						tpprice = Integer.valueOf(((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j])*nengliangmbihuilv;
					}
					catch(NumberFormatException e)
					{
						
					}

						StoreItem sitem = getItemR(position);
						if(sitem == null){
							storeitemViewright.storePrice = "N/A";
						}else{
							if(sitem.jinbigoumai == true){
								storeitemViewright.storePrice = ((MainActivity)MainActivity.mMainContext).OnLineBookPrice[i][j] + getString(R.string.m_moneystr);
							}else{
								storeitemViewright.storePrice = tpprice + "";
							}
						}
						
						
						
						if(true){
							storerightRel7 = (LinearLayout.LayoutParams)goumai.getLayoutParams();
							storerightRel7.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel7.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel7.leftMargin = (int)(AnimView.mScreenWidth * 0.1968f);
							storerightRel7.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							goumai.setLayoutParams(storerightRel7);
						}
						final int i1 = i;
						final int j1 = j;
						goumai.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								StoreItem sitem = getItemR(position);
								if(sitem != null){
									buybookclick(i1, j1, 0, sitem.jinbigoumai);
								}
							}
						});
						if(true){
							storerightRel8 = (LinearLayout.LayoutParams)xiangqingl.getLayoutParams();
							storerightRel8.width = (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel8.height =  (int)(AnimView.mScreenWidth * 0.0376f);
							storerightRel8.leftMargin = (int)(AnimView.mScreenWidth * 0.1376f);
							storerightRel8.topMargin = (int)(AnimView.mScreenWidth * 0.0866f);
							xiangqingl.setLayoutParams(storerightRel8);
						}
						xiangqingl.setOnClickListener(new View.OnClickListener() {
							public void onClick(View arg0) {
								PItem aitem = new PItem();
								aitem.type = ((MainActivity)MainActivity.mMainContext).OnLineBookId[i1][j1].charAt(1) + "";
								if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i1).compareTo(getString(R.string.item_equip)) == 0){
									aitem.num = "0";
								}else{
									aitem.num = "1";
								}
								aitem.naijiu = "" + ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p" + aitem.type);

								GMImageView beibaoopenimg = (GMImageView) gameDialog.findViewById(R.id.poploc);
								
								int jinbigoumai = 1;
								StoreItem sitem = getItemR(position);
								if(sitem == null){
									return;
								}
								if(sitem.jinbigoumai == true){
									jinbigoumai = 2;
								}
								
								showwopincaozuo(0, beibaoopenimg, i1, j1, aitem, 0, new boolean[5], jinbigoumai);
							}
						});

				}

			} else {
				// Hidden on the last row of an odd count. This is needed because a recycled row
				// may have shown it before.
				RelativeLayout lay = (RelativeLayout)convertView.findViewById(R.id.rightstore);
				lay.setVisibility(View.GONE);
			}
			
			return convertView;
		}

	}
	
	
	public PopupWindow tibuwujiangwindow;
	
	public OutDialog gameDialog = null;
	
	AnimView mAnimView = null;

}
