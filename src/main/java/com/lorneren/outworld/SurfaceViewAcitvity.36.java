package com.lorneren.outworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PersonWord;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

public class SurfaceViewAcitvity extends Activity {
	ToastUtil ToastUtils;

	public PopupWindow wupincaozuowindow;

	AnimView mAnimView = null;

	/**
	 * Shows the action popup for the task item at itemindex, anchored below aview. src selects
	 * extra actions: only 15 shows the give button. Does nothing if the index or item id is out of
	 * range.
	 */
	private void showrenwuwupincaozuo(final View aview, final int itemindex,
			final int src) {
		if (itemindex < MainActivity.mTaskItems.size()) {
			// a task item is stored as a single char, its id offset from '0'
			final int taskitemid = MainActivity.mTaskItems
					.get(itemindex).charAt(0) - 48;
			if (taskitemid<renwuStr.length) {
				// item names and details are consecutive string resources indexed by id
				String itemname = getString(2131493724 + taskitemid);
				String realdetail = getString(2131493756
						+ taskitemid);
				
				// The popup is built once and reused, so every call below must reset each button's
				// text, image, listener and visibility rather than rely on defaults.
				if (wupincaozuowindow == null) {
					LayoutInflater layoutInflater = (LayoutInflater) this
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View convertView = layoutInflater.inflate(
							R.layout.popwindow_caozuo, null);
					wupincaozuowindow = new PopupWindow(convertView,
							WindowManager.LayoutParams.WRAP_CONTENT,
							WindowManager.LayoutParams.WRAP_CONTENT);
				}
				// Taken from the window so the same path works for a freshly created popup and a
				// reused one.
				final View convertView = wupincaozuowindow.getContentView();
				TextView wupindetail = (TextView) convertView
						.findViewById(R.id.item_detailtxt);
				wupindetail
						.setText(itemname + "\n" + realdetail);
				ImageView shiyong = (ImageView) convertView
						.findViewById(R.id.wupin_shiyong);
				shiyong.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[9]);
				ImageView diuqi = (ImageView) convertView
						.findViewById(R.id.wupin_diuqi);
				diuqi.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[10]);
				ImageView hecheng = (ImageView) convertView
						.findViewById(R.id.wupin_hecheng);
				hecheng.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[11]);
				ImageView xiangqian = (ImageView) convertView
						.findViewById(R.id.wupin_xiangqian);
				xiangqian.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[12]);
				ImageView youji = (ImageView) convertView
						.findViewById(R.id.wupin_youji);
				youji.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[13]);
				ImageView cunru = (ImageView) convertView
						.findViewById(R.id.wupin_cunru);
				cunru.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[14]);
				ImageView quhui = (ImageView) convertView
						.findViewById(R.id.wupin_quhui);
				quhui.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[15]);
				ImageView geiyu = (ImageView) convertView
						.findViewById(R.id.wupin_geiyu);
				geiyu.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[18]);

				shiyong.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only item 0 has a use effect. The list is refreshed only in that case.
						boolean ref = true;
						switch (taskitemid) {
						case 0:
							ToastUtils.show(SurfaceViewAcitvity.this,
									getString(R.string.newconsistword37)
											+ getString(2131493724
													+ taskitemid));
							break;
						default:
							ref = false;
							ToastUtils.show(SurfaceViewAcitvity.this,
									getString(R.string.newconsistword38));
							break;
						}
						if (ref) {
							refreshbeibaowupin(0, false, 0);
						}
					}
				});
				diuqi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Items that cannot be discarded get a toast and no confirm dialog.
						if (!MainActivity.istaskitemdiuqi(taskitemid)) {
							ToastUtils.show(SurfaceViewAcitvity.this,
									getString(R.string.newconsistword39));
						} else {
							String titlestr = getString(R.string.quedingdiuqi)
									+ getString(2131493724 + taskitemid)
									+ "?"
									+ "\n"
									+ getString(2131493756
											+ taskitemid);
							LayoutInflater factory = LayoutInflater
									.from(SurfaceViewAcitvity.this);
							final View proviewreg = factory.inflate(
									R.layout.gadialoglayout_fbreq, null);
							TextView fubreqtitle = (TextView) proviewreg
									.findViewById(R.id.fubreqtitle);
							fubreqtitle
									.setText(getString(R.string.confirmgeneraltitle));
							TextView fubreqcontent = (TextView) proviewreg
									.findViewById(R.id.fubreqcontent);
							fubreqcontent.setText(titlestr);

							final GADialog fbdialog = new GADialog(
									SurfaceViewAcitvity.this, proviewreg);

							final GMImageView okimg = (GMImageView) fbdialog
									.findViewById(R.id.okimg);
							okimg.setOnClickListener(new OnClickListener() {
								public void onClick(View arg0) {
									// Pressed-state image. The bitmaps are null-checked and
									// skipped if not loaded.
									final Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
									if (tongyongInfoBitmap != null
											&& tongyongInfoBitmap[2] != null) {
										okimg.setImageBitmap(tongyongInfoBitmap[2]);
									}
									// The 200 ms delay lets the pressed image show before it is
									// restored and the dialog closes.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											final Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
											if (tongyongInfoBitmap != null
													&& tongyongInfoBitmap[1] != null) {
												okimg.setImageBitmap(tongyongInfoBitmap[1]);
											}
											if (fbdialog != null)
												fbdialog.dismiss();
											{
												// Searches by id instead of reusing itemindex, since
												// the list may have changed while the dialog was
												// open. Removes only the first matching entry.
												int aindex, aid;
												for (aindex = 0; aindex < MainActivity.mTaskItems
														.size(); aindex++) {
													aid = MainActivity.mTaskItems
															.get(aindex).charAt(0) - 48;
													if (taskitemid == aid) {
														break;
													}
												}
												if (aindex < MainActivity.mTaskItems
														.size()) {
													MainActivity.mTaskItems
															.remove(aindex);
													refreshbeibaowupin(0,
															false, 0);
													MainActivity.RefreshMyTaskItemandCompleteEvent();
													MainActivity.oktosubmitinfo = true;
												}
											}
											wupincaozuowindow.dismiss();
										}
									}, 200);
								}
							});
							final GMImageView cancelimg = (GMImageView) fbdialog
									.findViewById(R.id.cancelimg);
							cancelimg
									.setOnClickListener(new OnClickListener() {
										public void onClick(View arg0) {
											final Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
											if (tongyongInfoBitmap != null
													&& tongyongInfoBitmap[4] != null) {
												cancelimg
														.setImageBitmap(tongyongInfoBitmap[4]);
											}
											// Same pressed feedback as OK, with a 300 ms delay
											// before both windows close.
											new Handler().postDelayed(
													new Runnable() {
														public void run() {
															if (fbdialog != null)
																fbdialog.dismiss();
															wupincaozuowindow
																	.dismiss();
														}
													}, 300);
										}
									});

						}
					}
				});
				// These actions are always hidden for task items.
				cunru.setVisibility(View.GONE);
				quhui.setVisibility(View.GONE);
				hecheng.setVisibility(View.GONE);
				xiangqian.setVisibility(View.GONE);
				youji.setVisibility(View.GONE);
				if (15 == src) {
					geiyu.setVisibility(View.VISIBLE);

					geiyu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Held while searching, removing and adding, so the list stays
							// consistent across those steps.
							synchronized (MainActivity.mTaskItems) {
								try {
									NPCExchange exchanges = mAnimView.exchanges;
									if (exchanges != null) {
										int j;
										NPCExchange.Exchange aexchange = null;
										// Picks the first exchange that matches the current NPC
										// and this item and asks for at most one source item,
										// since a tap gives only one. If nothing matches, j ends
										// equal to size.
										for (j = 0; j < exchanges.mExchange
												.size(); j++) {
											aexchange = exchanges.mExchange
													.get(j);
											if (aexchange.target_npcName
													.compareTo(mAnimView.cur_npcname) == 0
													&& taskitemid == aexchange.source_taskitemid
													&& 1 >= aexchange.source_num) {
												break;
											}
										}
										boolean fanyinflag = false;
										boolean renwubeibaofull = false;
										// aexchange keeps the last entry examined even when
										// nothing matched, so j must also be checked before using
										// it.
										if (j < exchanges.mExchange.size()
												&& aexchange != null) {
											if (aexchange.source_type == 0) {
												int aindex, aid;
												for (aindex = 0; aindex < MainActivity.mTaskItems
														.size(); aindex++) {
													aid = MainActivity.mTaskItems
															.get(aindex).charAt(0) - 48;
													if (taskitemid == aid) {
														break;
													}
												}
												if (aindex < MainActivity.mTaskItems
														.size()) {
													MainActivity.mTaskItems
															.remove(aindex);

													String wuphuodestr = "";
													if (aexchange.target_type == 0) {
														if (MainActivity.mTaskItems
																.size() < (25 - aexchange.target_num)) {
															for (int q = 0; q < aexchange.target_num; q++) {
																MainActivity.mTaskItems
																		.add(""
																				+ (char) (aexchange.target_taskitemid + 48));
															}
															fanyinflag = true;
														} else {
															renwubeibaofull = true;
														}
														if (fanyinflag) {
															wuphuodestr = getString(2131493724
																	+ aexchange.target_taskitemid)
																	+ "x"
																	+ aexchange.target_num;
														}
													} else if (aexchange.target_type == 1) {
														MainActivity aactivity = (MainActivity) MainActivity.mMainContext;
														// For target_type 1, the exchange only counts as
														// done if addToBeiBao reports success.
														if (aactivity
																.addToBeiBao(
																		new String[] { aexchange.target_itemid },
																		new int[] { aexchange.target_num })) {
															fanyinflag = true;
															wuphuodestr = MainActivity
																	.getNameById("p"
																			+ aexchange.target_itemid)
																	+ "x"
																	+ aexchange.target_num;
														}
													}
													if (fanyinflag) {
														ToastUtils
																.show(SurfaceViewAcitvity.this,
																		getString(R.string.newconsistword66)
																				+ getString(2131493724
																						+ taskitemid)
																				+ "x"
																				+ "1");
														// Copied to a final local so the delayed Runnable
														// can read it.
														final String diswupinstr = wuphuodestr;
														// Delayed 2500 ms so the "gave" toast can be read
														// before the "received" toast replaces it.
														new Handler()
																.postDelayed(
																		new Runnable() {
																			public void run() {
																				ToastUtils
																						.show(SurfaceViewAcitvity.this,
																								getString(R.string.newconsistword67)
																										+ diswupinstr);
																			}
																		}, 2500);
													}
												}
											}
										}
										// Unlike the other refreshes in this method, this one
										// passes src.
										if (fanyinflag) {
											refreshbeibaowupin(
													0,
													false,
													src);
											MainActivity.RefreshMyTaskItemandCompleteEvent();
											MainActivity.oktosubmitinfo = true;

											MTask atalk = new MTask();
											atalk.CreateGeneralTalk(
													R.string.exchangetalk_000,
													aexchange.talkid);
											// Cleared so the talk holds only the NPC line added
											// next.
											atalk.mPersonWords.clear();
											atalk.mPersonWords
													.add(new PersonWord(
															getPNbyName(mAnimView.cur_npcname),
															"L",
															mAnimView.cur_npcname
																	+ ":\n"
																	+ getString(2131493347
																			+ aexchange.talkid)));
											atalk.isoltalk = -1;
											StartToShowTalk(0, atalk);
										} else {
											// Tells a full list apart from having no matching
											// exchange.
											if (renwubeibaofull) {
												ToastUtils
														.show(SurfaceViewAcitvity.this,
																getString(R.string.newconsistword68));
											} else {
												ToastUtils
														.show(SurfaceViewAcitvity.this,
																R.string.newconsistword64);
											}
										}
									}
								} catch (NumberFormatException e) {
								}
							}
							// Dismissed after every give tap, whether or not an exchange happened.
							wupincaozuowindow.dismiss();
						}
					});
				} else {
					geiyu.setVisibility(View.GONE);
				}
				// Item 18 cannot be discarded from here. The default branch re-shows both buttons
				// because the reused popup may still have them hidden.
				switch (taskitemid) {
				case 18:
					diuqi.setVisibility(View.GONE);
					break;
				default:
					shiyong.setVisibility(View.VISIBLE);
					diuqi.setVisibility(View.VISIBLE);
					break;
				}

				// A background drawable is set so touches outside the popup can dismiss it.
				wupincaozuowindow.setFocusable(true);
				wupincaozuowindow.setOutsideTouchable(true);
				ColorDrawable cd = MainActivity.toumingcolor;
				wupincaozuowindow.setBackgroundDrawable(cd);
				wupincaozuowindow
						.setAnimationStyle(R.style.PopupAnimation);
				wupincaozuowindow.showAsDropDown(aview);
				wupincaozuowindow.update();
			}
		}
	}
}
