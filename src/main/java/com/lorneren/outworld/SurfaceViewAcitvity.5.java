package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.Guide;
import com.lorneren.m3book.HandZhiShiView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.MySkillAdapter;
import com.lorneren.m3book.POI;
import com.lorneren.m3book.R;
import com.lorneren.m3book.StoreBackground;
import com.lorneren.m3book.TibuWujiangJinengView;
import com.lorneren.m3book.WujiangTibuXiangxiView;
import com.lorneren.m3book.ZhiShiView;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

public class SurfaceViewAcitvity extends Activity {
	public static int yindaosyscount = 0;
	public static int wujiangtibujiemian = -1;
	public static int wujiangtibuid = -1;
	public static int autoxunlumapid = -1;
	public static int autoxunluindexX = -1;
	public static int autoxunluindexY = -1;
	public static int npccaozuoid = 1;// npc操作页面
	public PopupWindow skillWindow;
	public MySkillAdapter mskilladapter;
	ToastUtil ToastUtils;
	public PopupWindow tibuwujiangwindow;// 提布英雄
	public PopupWindow guankaWindow;// 关卡图的寻路提示
	public Bitmap[] yisuotubiao = new Bitmap[yisuotubiaoStr.length];
	public Bitmap[] shuxingtubiaoBit = new Bitmap[shuxingtubiaoStr.length];
	public Bitmap[] huizhangBitmaps = new Bitmap[huizhangStr.length];
	public Bitmap[] tujianBitmap = new Bitmap[tujianStr.length];
	public boolean isshowzhulinpc = true;
	public boolean iswujiangyisuosrc = false;
	public OutDialog gameDialog = null;
	AnimView mAnimView = null;
	public Dialog yindaoDialog = null;// 引导dialog
	public Dialog caozuoDialog = null;
	Guide mGuide;
	public StoreAdapter mStoreAdapter;
	public ArrayList<StoreItem> curStore = new ArrayList<StoreItem>();

	/** 商店列表的属性对象 */
	public class StoreItem {
		/**
		 * group is the list index of the entry. child is -1 for replacement heroes.
		 */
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

	public void showskillwindow() {
		// The skill list is only shown to logged-in players.
		if (!((MainActivity) MainActivity.mMainContext).islogokflag) {
			ToastUtils.show(this, R.string.logtoseeyourexp);
			return;
		}

		if (skillWindow == null) {
			View convertView = ((LayoutInflater) SurfaceViewAcitvity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.popwindow_lastread, null);
			skillWindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		View convertView = skillWindow.getContentView();
		TextView poptitle = (TextView) convertView
				.findViewById(R.id.pop_titletxt);
		poptitle.setText(getString(R.string.skillpoptitle));
		ListView alist = (ListView) convertView
				.findViewById(R.id.lastreadlist);

		// The adapter is created once and attached then. Later openings only refresh its content.
		if (mskilladapter == null) {
			mskilladapter = new MySkillAdapter(this);
			alist.setAdapter(mskilladapter);
		} else {
			mskilladapter.refreshContent();
		}
		alist.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
									int position, long arg3) {
				showskilldetailwindow(position);
			}
		});

		skillWindow.setFocusable(true);
		skillWindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		skillWindow.setBackgroundDrawable(cd);
		skillWindow.setAnimationStyle(R.style.PopupAnimation);
		// The window drops down under the skill icon of caozuoDialog, so that dialog must already
		// exist.
		GMImageView gamestartimg = (GMImageView) caozuoDialog
				.findViewById(R.id.caozuo_skillimg);
		skillWindow.showAsDropDown(gamestartimg);
		skillWindow.update();
	}

	// 判断是否可以飞行

	boolean isnowabletogo(String poiNameStr) {
		POI aPOI = MainActivity.mPOIs.get(poiNameStr);
		if (aPOI == null) {
			return false;
		} else {
			boolean isguankalevelkaiqi = true;
			// Only type 4 points have a level gate. VIP players skip it, and other types only need
			// the map-change check below.
			if (aPOI.type == 4) {
				isguankalevelkaiqi = false;
				// 如果不是VIP再加判断关卡开启等级
				if (!((MainActivity) MainActivity.mMainContext).isvipflag) {
					int curlv = MainActivity.curlevelint;
					// If the name is not in GUANKANAMES, position stays 0 and the first entry's
					// minimum level applies.
					int position = 0;
					for (int q = 0; q < MainActivity.GUANKANAMES.length; q++) {
						if (MainActivity.GUANKANAMES[q].compareTo(poiNameStr) == 0) {
							position = q;
							break;
						}
					}
					// A position past the end of GUANKAMINLEVEL leaves the stage closed for
					// non-VIP players.
					if (position < MainActivity.GUANKAMINLEVEL.length) {
						if (curlv >= MainActivity.GUANKAMINLEVEL[position]) {
							isguankalevelkaiqi = true;
						}
					}
				} else {
					isguankalevelkaiqi = true;
				}
			}
			int targetmapid = aPOI.mapid;
			// Both the level gate and the map-change check must pass.
			boolean taskeventkaiqi = mAnimView
					.judgechangemap(targetmapid);
			if (isguankalevelkaiqi && taskeventkaiqi) {
				return true;
			} else {
				return false;
			}
		}
	}

	public void trytofly(String poiNameStr, boolean niuquflag) {
		if (!isnowabletogo(poiNameStr)) {
			ToastUtils.show(this, R.string.newconsistword36);
		} else {
			if (MainActivity.mPOIs == null) {
				ToastUtils.show(this, R.string.newinfostips0);
				return;
			}
			POI apoi = MainActivity.mPOIs.get(poiNameStr);

			if (apoi != null) {
				int mapnumber = mAnimView.computeAutoWalkMaps(
						apoi.mapid, apoi.mapposX, apoi.mapposY);
				if (mapnumber == -1) {
					ToastUtils.show(this, R.string.newinfostips2);
				} else {
					// When niuquflag is true the flight is free, and no energy check or deduction
					// happens.
					if (!niuquflag) {
						// Flight cost grows with the number of maps crossed. For example, 0 maps
						// cost 1 and 2 maps cost 1 + 470 = 471. The -1 "unreachable" result is
						// filtered out above, so the cost is always at least 1.
						int feixingnengliang = 1 + (int) (mapnumber * 235);
						// The current energy is parsed from a string. Integer.valueOf throws
						// NumberFormatException if it is not a decimal integer.
						int nownengliang = Integer
								.valueOf(MainActivity.hammer_email);
						if (nownengliang - feixingnengliang < 0) {
							ToastUtils.show(this, R.string.nengliangtost);
							return;
						} else {
							((MainActivity) MainActivity.mMainContext)
									.refreshNengliangByadd(-feixingnengliang);
							MainActivity.oktosubmitinfo = true;
						}
					}

					// The destination is recorded only after the cost has been paid, so a refused
					// flight leaves the previous target in place.
					autoxunlumapid = apoi.mapid;
					autoxunluindexX = apoi.mapposX;
					autoxunluindexY = apoi.mapposY;

					if (guankaWindow != null && guankaWindow.isShowing()) {
						guankaWindow.dismiss();
					}
					// On the world map, start the 75-tick exit countdown. It is only started when
					// none is running, so repeated flights do not restart it.
					if (mAnimView.worldDraw == 1
							&& mAnimView.worldmap_auto_exitdelay == 0) {
						mAnimView.worldmap_auto_exitdelay = 75;
					}
				}

			} else {
				ToastUtils.show(this, R.string.newinfostips2);
			}

		}
	}

	// 引导持续
	public void ShowyindaochixuMLF(int syscount) {
		if (mGuide == null || yindaoDialog == null) {
			return;
		}
		// Once the guide has ended or its dialog is hidden, close the overlay and pause the
		// pointer view. yindaosyscount is then no longer advanced.
		if (mGuide.isend || !yindaoDialog.isShowing()) {
			RelativeLayout userguider = (RelativeLayout) yindaoDialog
					.findViewById(R.id.userguide);
			if (userguider.getVisibility() != View.GONE) {
				userguider.setVisibility(View.GONE);
			}
			yindaoDialog.dismiss();
			ZhiShiView zhishiview = (ZhiShiView) yindaoDialog
					.findViewById(R.id.zhishiview);
			zhishiview.ispause = true;
		} else {
			// The arrow moves only on even counts, so each position is held for two ticks.
			if (syscount % 2 == 0) {
				// 箭头动画
				GMImageView jiantouimg = (GMImageView) yindaoDialog
						.findViewById(R.id.guidejiantou);
				int index = (int) ((int) (syscount / 2) % 4);
				if (mGuide.jiantouBitmap != null) {
					jiantouimg.setImageBitmap(mGuide.jiantouBitmap);
				}

				LinearLayout.LayoutParams alayjiantou = (LinearLayout.LayoutParams) jiantouimg
						.getLayoutParams();
				int[] rgdg = MainActivity
						.getrightgodowngobydegree(mGuide.jiantoudegree
								+ 360 - 45);
				int min = AnimView.mScreenHeight;
				if (AnimView.mScreenWidth < min) {
					min = AnimView.mScreenWidth;
				}
				// The step is 1/120 of the shorter screen side, and at least 1 pixel so the arrow
				// still moves on small screens.
				int oneamount = (int) (min / 120);
				if (oneamount < 1) {
					oneamount = 1;
				}
				// The offset cycles through -3..2 steps. With a 720-pixel short side the step is
				// 6, so the arrow sways between -18 and +12 pixels along its direction.
				int amount = (int) ((int) (syscount / 2) % 6 - 3)
						* oneamount;
				alayjiantou.setMargins((int) (AnimView.mScreenWidth
						* mGuide.JTOffsetX) + rgdg[0] * amount,
						(int) (AnimView.mScreenHeight * mGuide.JTOffsetY) + rgdg[1]
								* amount, 0, 0);
				jiantouimg.setLayoutParams(alayjiantou);
				ZhiShiView zhishiview = (ZhiShiView) yindaoDialog
						.findViewById(R.id.zhishiview);
				zhishiview.invalidate();
			}
			HandZhiShiView handzhishiview = (HandZhiShiView) yindaoDialog
					.findViewById(R.id.handzhishiview);
			handzhishiview.invalidate();
			yindaosyscount = syscount + 1;
		}
	}

	// 显示DNPC操作界面，默认到英雄栏，showZhuli=true表示为主力
	public void showDNPC(boolean showZhuli) {
		// With showZhuli true, the NPC panel toggles: it is hidden if visible, otherwise opened at
		// page 1. This needs more than one hero in DNPC.
		if (showZhuli) {
			if (!caozuoDialog.isShowing()) {
				caozuoDialog.show();
				refreshPanel();
				showcaozuoView(true);
			}
			// Only one of the operation dialog and the game dialog stays on screen.
			if (gameDialog.isShowing()) {
				gameDialog.dismiss();
			}
			if (MainActivity.DNPC.size() > 1) {
				RelativeLayout npcRat = (RelativeLayout) caozuoDialog
						.findViewById(R.id.npccaozuo);
				RelativeLayout zuocetubiao = (RelativeLayout) caozuoDialog
						.findViewById(R.id.zuocetubiao);
				LinearLayout uibacklin = (LinearLayout) caozuoDialog
						.findViewById(R.id.uibacklin);
				LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog
						.findViewById(R.id.npcxuanzelin);
				LinearLayout caozuonamelin = (LinearLayout) caozuoDialog
						.findViewById(R.id.caozuonamelin);
				if (npcRat.getVisibility() == View.VISIBLE) {
					caozuonamelin.setVisibility(View.GONE);
					npcxuanzelin.setVisibility(View.GONE);
					uibacklin.setVisibility(View.GONE);
					npcRat.setVisibility(View.GONE);
					zuocetubiao.setVisibility(View.GONE);
				} else {
					npccaozuoid = 1;
					shownpccaozuotrue(npccaozuoid);
				}
			} else {
				ToastUtils.show(this, R.string.npcteamfullstr3);
			}
		} else {
			// For the replacement view, every operation panel is hidden first so only the popup
			// window remains.
			RelativeLayout memsx = (RelativeLayout) caozuoDialog
					.findViewById(R.id.memsx);
			RelativeLayout npcRat = (RelativeLayout) caozuoDialog
					.findViewById(R.id.npccaozuo);
			RelativeLayout zuocetubiao = (RelativeLayout) caozuoDialog
					.findViewById(R.id.zuocetubiao);
			LinearLayout uibacklin = (LinearLayout) caozuoDialog
					.findViewById(R.id.uibacklin);
			LinearLayout npcxuanzelin = (LinearLayout) caozuoDialog
					.findViewById(R.id.npcxuanzelin);
			LinearLayout caozuonamelin = (LinearLayout) caozuoDialog
					.findViewById(R.id.caozuonamelin);
			caozuonamelin.setVisibility(View.GONE);
			npcxuanzelin.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
			zuocetubiao.setVisibility(View.GONE);
			npcRat.setVisibility(View.GONE);
			uibacklin.setVisibility(View.GONE);
			if (MainActivity.DNPC_T.size() > 0) {
				isshowzhulinpc = showZhuli;
				showNPCtibu();
			} else {
				ToastUtils.show(this, R.string.npcnotibuwujiang);
			}

		}
	}

	// NPC提布
	public void showNPCtibu() {
		// The list is rebuilt with one item per benched hero. group is the index into DNPC_T and
		// child is -1.
		curStore.clear();
		for (int i = 0; i < MainActivity.DNPC_T.size(); i++) {
			curStore.add(new StoreItem(i, -1));
		}
		// The window is built once. Its size follows the screen width: on a 1280-pixel screen it
		// is 768 by 556.
		if (tibuwujiangwindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = layoutInflater.inflate(R.layout.popwindow_store,
					null);
			tibuwujiangwindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			tibuwujiangwindow.setWidth((int) (AnimView.mScreenWidth * 0.6f));
			tibuwujiangwindow
					.setHeight((int) (tibuwujiangwindow.getWidth() * 0.7251f));
			tibuwujiangwindow.setFocusable(true);

			tibuwujiangwindow.setOutsideTouchable(false);
			ColorDrawable cd = MainActivity.toumingcolor;
			tibuwujiangwindow.setBackgroundDrawable(cd);
			tibuwujiangwindow.setAnimationStyle(R.style.PopupAnimation);

		}
		View convertView = tibuwujiangwindow.getContentView();
		// 修改大小
		StoreBackground storeBackground = (StoreBackground) convertView
				.findViewById(R.id.storeBackground);
		storeBackground.width = tibuwujiangwindow.getWidth();
		storeBackground.height = tibuwujiangwindow.getHeight();
		storeBackground.type = -1;
		// 主要是parent的LayoutParams
		LinearLayout.LayoutParams backlin = (LinearLayout.LayoutParams) storeBackground
				.getLayoutParams();
		backlin.width = tibuwujiangwindow.getWidth();
		backlin.height = tibuwujiangwindow.getHeight();
		storeBackground.setLayoutParams(backlin);

		ListView storeList = (ListView) convertView
				.findViewById(R.id.storeList);

		if (mStoreAdapter == null) {
			mStoreAdapter = new StoreAdapter(this, curStore);
			// 主要是parent的LayoutParams
			RelativeLayout.LayoutParams listlin = (RelativeLayout.LayoutParams) storeList
					.getLayoutParams();
			listlin.width = (int) (0.5529f * AnimView.mScreenWidth);
			storeList.setLayoutParams(listlin);
			storeList.setAdapter(mStoreAdapter);
		} else {
			mStoreAdapter.refreshContent(curStore);
		}
		// The adapter is re-attached if the list has lost it.
		if (storeList.getAdapter() == null) {
			storeList.setAdapter(mStoreAdapter);
		}
		final ImageView fanhui = (ImageView) convertView
				.findViewById(R.id.tibuwujiangfanhui);
		LinearLayout.LayoutParams lin = (LinearLayout.LayoutParams) fanhui
				.getLayoutParams();
		// Button sizes and positions are fractions of the window width, so the layout scales with
		// the screen.
		lin.width = (int) (0.1855346f * backlin.width);
		lin.height = (int) (0.045073375f * backlin.width);
		lin.leftMargin = (int) (0.43291405f * backlin.width);
		lin.topMargin = (int) (0.43396226f * backlin.width);
		fanhui.setLayoutParams(lin);
		fanhui.setImageBitmap(tujianBitmap[0]);
		fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The pressed image shows for 300 ms, then the view returns to the list
				// (wujiangtibujiemian -1).
				fanhui.setImageBitmap(tujianBitmap[1]);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						fanhui.setImageBitmap(tujianBitmap[0]);
						wujiangtibujiemian = -1;
						showNPCtibu();
					}
				}, 300);
			}

		});
		final ImageView tianjia = (ImageView) convertView
				.findViewById(R.id.tibuwujiangtianjia);
		LinearLayout.LayoutParams lin1 = (LinearLayout.LayoutParams) tianjia
				.getLayoutParams();
		lin1.width = (int) (0.1855346f * backlin.width);
		lin1.height = (int) (0.045073375f * backlin.width);
		lin1.leftMargin = (int) (0.6289308f * backlin.width);
		lin1.topMargin = (int) (0.43396226f * backlin.width);
		tianjia.setLayoutParams(lin1);
		tianjia.setImageBitmap(yisuotubiao[0]);
		tianjia.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				tianjia.setImageBitmap(yisuotubiao[1]);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tianjia.setImageBitmap(yisuotubiao[0]);
						wujiangtibujiemian = -1;
						NpcHero ahero = MainActivity.DNPC_T
								.get(wujiangtibuid);
						// 判断是否过于频繁
						if (mAnimView.protectHeroDelay <= 0) {
							mAnimView.protectHeroDelay = 60;

							// This waits on the calling thread for up to 20 × 25 ms = 500 ms for
							// protectHeroflag to clear, then takes the flag either way.
							int waitime = 0;
							while (AnimView.protectHeroflag
									&& waitime < 20) {
								waitime++;
								try {
									Thread.sleep(25);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
							AnimView.protectHeroflag = true;
							// The active team holds at most 8 heroes.
							if (MainActivity.DNPC.size() < 8) {
								String hoptostr = getString(R.string.npcaddteamstring);
								ToastUtils.show(
										SurfaceViewAcitvity.this,
										ahero.npcName + hoptostr);
								// The hero joins the team but not the battle lineup, so the lineup
								// rebuilt below is unchanged by this hero.
								ahero.npc_chuzhan = false;
								MainActivity.DNPC.add(ahero);
								((MainActivity) MainActivity.mMainContext).mSkill
										.refreshSkill();
								// The hero is removed from the bench only after joining DNPC, so
								// wujiangtibuid must still index that hero at this point.
								MainActivity.DNPC_T
										.remove(wujiangtibuid);
								MainActivity.refreshMyDNPCLocal();

								MainActivity.oktosubmitinfo = true;

								// 更新出战队列的绘制
								int curindex = 0;

								// The lineup takes, in team order, at most the first 4 heroes
								// marked npc_chuzhan. It is then trimmed to the number actually
								// found.
								int[] newduilie;
								if (MainActivity.DNPC.size() < 4) {
									newduilie = new int[MainActivity.DNPC
											.size()];
								} else {
									newduilie = new int[4];
								}
								for (int i = 0; i < MainActivity.DNPC
										.size(); i++) {
									if (MainActivity.DNPC.get(i).npc_chuzhan) {
										if (curindex < 4) {
											newduilie[curindex] = i;
											curindex++;
										}
									}
								}
								int realduilie[] = new int[curindex];
								for (int j = 0; j < curindex; j++) {
									realduilie[j] = newduilie[j];
								}

								mAnimView.changeDuiSeq(realduilie,
										false);
								mAnimView
										.initAnimation(SurfaceViewAcitvity.this);

								// If heroes remain on the bench the window is rebuilt through
								// showDNPC(false); otherwise it closes.
								if (MainActivity.DNPC_T.size() > 0) {
									// 刷新一下
									iswujiangyisuosrc = true;
									showDNPC(false);
								} else {
									if (tibuwujiangwindow != null) {
										tibuwujiangwindow.dismiss();
									}
								}
								// The flag is released on both the success and the team-full
								// paths.
								AnimView.protectHeroflag = false;
							} else {
								ToastUtils
										.show(SurfaceViewAcitvity.this,
												R.string.npcteamfullstr1);
								AnimView.protectHeroflag = false;
							}
						}
					}
				}, 300);

			}

		});
		RelativeLayout tibuwujiangxiangxirat = (RelativeLayout) convertView
				.findViewById(R.id.tibuwujiangxiangxirat);
		// -1 shows the list. Any other value shows the detail page for the hero at wujiangtibuid.
		if (wujiangtibujiemian == -1) {
			storeList.setVisibility(View.VISIBLE);
			tibuwujiangxiangxirat.setVisibility(View.GONE);
		} else {
			NpcHero npc = MainActivity.DNPC_T.get(wujiangtibuid);
			storeList.setVisibility(View.GONE);
			tibuwujiangxiangxirat.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams rat = (RelativeLayout.LayoutParams) tibuwujiangxiangxirat
					.getLayoutParams();
			rat.width = (int) (0.51966006f * AnimView.mScreenWidth);
			rat.height = (int) (0.29139f * AnimView.mScreenWidth);
			tibuwujiangxiangxirat.setLayoutParams(rat);
			WujiangTibuXiangxiView wujiangtibuxinagxiview = (WujiangTibuXiangxiView) convertView
					.findViewById(R.id.wujiangtibuxinagxiview);
			wujiangtibuxinagxiview.width = (int) (0.51966006f * AnimView.mScreenWidth);
			wujiangtibuxinagxiview.height = (int) (0.29139f * AnimView.mScreenWidth);
			// npcRank is 1-based. Rank 1 uses the first badge, and a rank of 0 or above the array
			// length throws.
			wujiangtibuxinagxiview.huizhangBit = huizhangBitmaps[npc.npcRank - 1];
			wujiangtibuxinagxiview.tibuwujiangid = wujiangtibuid;
			wujiangtibuxinagxiview.shuxingtubiao = shuxingtubiaoBit;
			wujiangtibuxinagxiview.refresh();
			// 计算技能面板的位置
			ScrollView tibuJinengScv = (ScrollView) convertView
					.findViewById(R.id.tibuJinengScv);
			RelativeLayout.LayoutParams rat1 = (RelativeLayout.LayoutParams) tibuJinengScv
					.getLayoutParams();
			rat1.width = (int) (0.3773585f * backlin.width);
			rat1.height = (int) (0.16037735f * backlin.width);
			rat1.leftMargin = (int) (0.43396226f * backlin.width);
			rat1.topMargin = (int) (0.25366876f * backlin.width);
			tibuJinengScv.setLayoutParams(rat1);

			TibuWujiangJinengView tibujinengView = (TibuWujiangJinengView) convertView
					.findViewById(R.id.tibujinengView);
			tibujinengView.width = (int) (0.3773585f * backlin.width);
			tibujinengView.tibuwujiangid = wujiangtibuid;
			tibujinengView.refresh();
		}

		// The window is anchored to gameDialog's poploc view, so gameDialog must exist. An already
		// open window is only updated.
		if (!tibuwujiangwindow.isShowing()) {
			GMImageView beibaoopenimg = (GMImageView) gameDialog
					.findViewById(R.id.poploc);
			tibuwujiangwindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0,
					0);
		}
		tibuwujiangwindow.update();
	}
}
