package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.domain.Friend;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.FriendAdapter;
import com.lorneren.service.ToastUtil;

public class SurfaceViewAcitvity extends Activity {
	public OutDialog gameDialog = null;
	ToastUtil ToastUtils;
	public Dialog caozuoDialog = null;
	public PopupWindow friendWindow;

	private CustomProgressDialog loadProgDialog;

	/**
	 * Shows the friend popup. src 0 hides the team-start button, src 1 shows it and wires it, and
	 * any other value leaves it as the last call set it. The popup is built once and reused, so
	 * every call rebinds all listeners and replaces the ones from the previous call.
	 */
	public void showFriendWindow(int src) {
		if (friendWindow == null) {
			LayoutInflater mLayoutInflater = ((LayoutInflater) getSystemService("layout_inflater"));
			final View contentView = mLayoutInflater.inflate(
					R.layout.popwindow_friend, null);
			// 创建一个PopuWidowh对象
			friendWindow = new PopupWindow(contentView,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		}
	    final ExpandableListView frinedList=(ExpandableListView)friendWindow.getContentView().findViewById(R.id.friendList);
		// The adapter lives on MainActivity and is shared. The first call creates it from the
		// current friend data. Later calls clear the checked marks, reload MainActivity.myFriends
		// and collapse every group, so each opening starts with nothing selected.
		if (((MainActivity) MainActivity.mMainContext).friendAdatper == null) {
			((MainActivity) MainActivity.mMainContext).friendAdatper = new FriendAdapter(
					MainActivity.mMainContext, MainActivity.myFriends,
					MainActivity.OnLineBook1.size(),
					MainActivity.OnLineBookName, MainActivity.OnLineBookId,
			((MainActivity) MainActivity.mMainContext).OnLineBookImg,
					((MainActivity) MainActivity.mMainContext).bitmapService);
			if (frinedList.getAdapter() == null) {
				frinedList.setAdapter(((MainActivity) MainActivity.mMainContext).friendAdatper);
			}
		} else {
			if (frinedList.getAdapter() == null) {
				frinedList.setAdapter(((MainActivity) MainActivity.mMainContext).friendAdatper);
			}
			((MainActivity) MainActivity.mMainContext).friendAdatper.resetChecked();
			((MainActivity) MainActivity.mMainContext).friendAdatper.refreshFriends(MainActivity.myFriends);
			for (int i = 0; i < ((MainActivity) MainActivity.mMainContext).friendAdatper
					.getGroupCount(); i++) {
				frinedList.collapseGroup(i);
			}
		}

		frinedList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						((MainActivity) MainActivity.mMainContext).friendAdatper.setChecked(
								groupPosition, childPosition);
						((MainActivity) MainActivity.mMainContext).lastselFriendGroup = groupPosition;
						((MainActivity) MainActivity.mMainContext).lastselFriendChild = childPosition;// 发短信、物品用
						((MainActivity) MainActivity.mMainContext).lastselFriendName = ((MainActivity) MainActivity.mMainContext).friendAdatper
								.getChild(groupPosition, childPosition).nickname;
						// Returning false leaves the click unconsumed, so the list still does its
						// default handling after the selection is recorded.
						return false;
					}
				});
		final ImageView addfriend = (ImageView) friendWindow
				.getContentView().findViewById(R.id.addfriend);

		addfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddFrinedProc("");
			}
		});
		final ImageView mailMsg = (ImageView) friendWindow
				.getContentView().findViewById(R.id.mailMsg);

		final ImageView mailWuPin = (ImageView) friendWindow
				.getContentView().findViewById(R.id.mailWuPin);
		final ImageView deleteFriend = (ImageView) friendWindow
				.getContentView().findViewById(R.id.deleteFriend);
		mailMsg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// -1 in either index means no friend has been tapped yet.
				if (((MainActivity) MainActivity.mMainContext).lastselFriendGroup == -1
						|| ((MainActivity) MainActivity.mMainContext).lastselFriendChild == -1) {
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.mailtipsstring1);
					return;
				}
				Friend[][] myfriends = ((MainActivity) MainActivity.mMainContext).friendAdatper.friends;
				final String anickname = myfriends[((MainActivity) MainActivity.mMainContext).lastselFriendGroup][((MainActivity) MainActivity.mMainContext).lastselFriendChild].nickname;
				SiLiaoProc(anickname);

			}
		});

		mailWuPin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only VIP users can send items. The friend popup is closed before the bag window
				// opens.
				if(!((MainActivity) MainActivity.mMainContext).isvipflag) {
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.vipdesstr);
					return ;
				}
				if (friendWindow != null) {
					friendWindow.dismiss();
				}
				showbeibaowindow(true,12);
			}
		});

		deleteFriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only a confirmation is built here. The message gets one line "nickname Lv.level"
				// per checked cell of the fixed 5 by 10 grid. If nothing is checked, no dialog
				// appears and no toast is shown.
				FriendAdapter friendAdatper = ((MainActivity) MainActivity.mMainContext).friendAdatper;
				String notifymessage = getString(R.string.newconsistword72);
				boolean selatleast = false;
				if (friendAdatper != null) {
					for (int i = 0; i < 5; i++) {
						for (int j = 0; j < 10; j++) {
							if (friendAdatper.friendschecked[i][j]) {
								Friend afriend = friendAdatper.friends[i][j];
								notifymessage += "\n" + afriend.nickname
										+ " Lv." + afriend.level;
								selatleast = true;
							}
						}
					}
					if (selatleast) {
						LayoutInflater inflater = LayoutInflater
								.from(SurfaceViewAcitvity.this);
						View proviewreg = inflater.inflate(
								R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView) proviewreg
								.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
						TextView fubreqcontent = (TextView) proviewreg
								.findViewById(R.id.fubreqcontent);
						fubreqcontent.setText(notifymessage);
						final GADialog fbdialog = new GADialog(
								SurfaceViewAcitvity.this, proviewreg);

						final GMImageView okimg = (GMImageView) fbdialog
								.findViewById(R.id.okimg);
						// 设置确定按钮监听器
						okimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Shows bitmap 2 at once, then after 200 ms puts back bitmap 1 and
								// closes the dialog. The delay lets the changed image be seen
								// first.
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2] != null) {
									okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
												&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1] != null) {
											okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if (fbdialog != null) {
											fbdialog.dismiss();
										}
										if (loadProgDialog != null
												&& !loadProgDialog.isShowing()) {
											loadProgDialog
													.setMessage(getResources()
															.getString(R.string.pleasewaitstr));
											loadProgDialog
													.setCancelable(false);
											loadProgDialog.show();
										}
										// The checked flags are read again here, when the delayed
										// task runs, not when the button was tapped. Each checked
										// friend is removed by name from the '$'-separated friend
										// string. The friend list is then rebuilt from that
										// string, and the adapter is refreshed with it.
										synchronized (MainActivity.myFriends) {
											String myhaoyoustr_loc = ((MainActivity) MainActivity.mMainContext).myhaoyoustr;
											FriendAdapter friendAdatper = ((MainActivity) MainActivity.mMainContext).friendAdatper;
											for (int i = 0; i < 5; i++) {
												for (int j = 0; j < 10; j++) {
													if (friendAdatper.friendschecked[i][j]) {
														Friend afriend = friendAdatper.friends[i][j];
														myhaoyoustr_loc = ((MainActivity) MainActivity.mMainContext)
																.deletefriendbyname(
																		afriend.name,
																		myhaoyoustr_loc);
													}
												}
											}
											((MainActivity) MainActivity.mMainContext).myhaoyoustr = myhaoyoustr_loc;
											// Flags the changed friend string for submission.
											MainActivity.oktosubmitfrined = true;
											MainActivity.myFriends = ((MainActivity) MainActivity.mMainContext)
													.getFriendsbyhaoyoustr(((MainActivity) MainActivity.mMainContext)
															.getsubStringsbyChar(
																	myhaoyoustr_loc,
																	'$'));
											friendAdatper
													.refreshFriends(MainActivity.myFriends);
										}
										// Closes the wait dialog only when it is showing; a null
										// dialog is skipped.
										if (loadProgDialog != null
												&& loadProgDialog
														.isShowing()) {
											loadProgDialog.dismissR();
										}
									}
								}, 200);
							}
						});
						// 设置取消按钮的监听器
						final GMImageView cancelimg = (GMImageView) fbdialog
								.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Cancel shows bitmap 4 and closes after 300 ms. It never restores
								// the image, because the dialog is discarded anyway.
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4] != null) {
									cancelimg
											.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}

								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (fbdialog != null) {
											fbdialog.dismiss();
										}

									}
								}, 300);
							}
						});
					}
				}
			}

		});
		final ImageView startFB = (ImageView) friendWindow.getContentView()
				.findViewById(R.id.startFB);
		if (src == 0) {
			startFB.setVisibility(View.GONE);
		} else if (src == 1) {
			startFB.setVisibility(View.VISIBLE);
			startFB.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Stays empty when guankaHardselected is outside 0..3, so the difficulty shows
					// blank.
					String nandustr = "";
					switch (((MainActivity) MainActivity.mMainContext).guankaHardselected) {
					case 0:
						nandustr = getString(R.string.nandu0);
						break;
					case 1:
						nandustr = getString(R.string.nandu1);
						break;
					case 2:
						nandustr = getString(R.string.nandu2);
						break;
					case 3:
						nandustr = getString(R.string.nandu3);
						break;
					default:
						break;
					}
					String friendsinfo = "\n" + MainActivity.cur_nickyname
							+ " Lv" + ((MainActivity) MainActivity.mMainContext).cur_level;
					// Takes at most the first three checked friends, in group then child order,
					// and ignores any more. Slots that are not filled in frinedsnames stay "".
					int curselfnum = 0;
					Friend[] friendstogofuben = new Friend[4];
					String[] frinedsnames = { "", "", "" };
					for (int i = 0; i < ((MainActivity) MainActivity.mMainContext).friendAdatper.getGroupCount(); i++) {
						for (int j = 0; j < ((MainActivity) MainActivity.mMainContext).friendAdatper
								.getChildrenCount(i); j++) {
							if (((MainActivity) MainActivity.mMainContext).friendAdatper.friendschecked[i][j]
									&& curselfnum < 3) {
								friendstogofuben[curselfnum] = ((MainActivity) MainActivity.mMainContext).friendAdatper
										.getChild(i, j);
								friendsinfo += "\n"
										+ friendstogofuben[curselfnum].nickname
										+ " Lv"
										+ friendstogofuben[curselfnum].level;
								frinedsnames[curselfnum] = friendstogofuben[curselfnum].name;
								curselfnum++;
							}
						}
					}
					// With no friend checked, the user gets a toast and no dialog.
					if (curselfnum == 0) {
						ToastUtils.show(
								SurfaceViewAcitvity.this,
								R.string.zuduifubentips);
					} else {
						final String[] fnames = frinedsnames;
						LayoutInflater inflater = LayoutInflater
								.from(SurfaceViewAcitvity.this);
						View proviewreg = inflater.inflate(
								R.layout.gadialoglayout_fbreq, null);
						TextView fubreqtitle = (TextView) proviewreg
								.findViewById(R.id.fubreqtitle);
						fubreqtitle.setText(getString(R.string.fubenxinxiqueren));
						TextView fubreqcontent = (TextView) proviewreg
								.findViewById(R.id.fubreqcontent);
						// guankaIdselected is 1-based: id 1 reads GUANKANAMES[0].
						fubreqcontent
								.setText(MainActivity.GUANKANAMES[((MainActivity) MainActivity.mMainContext).guankaIdselected - 1]
										+ "  "
										+ getString(R.string.nandulevel)
										+ ":" + nandustr + friendsinfo);
						final GADialog fbdialog = new GADialog(
								SurfaceViewAcitvity.this, proviewreg);

						final GMImageView okimg = (GMImageView) fbdialog
								.findViewById(R.id.okimg);
						// 设置确定按钮监听器
						okimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2] != null) {
									okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[2]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
												&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1] != null) {
											okimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[1]);
										}
										if (fbdialog != null) {
											fbdialog.dismiss();
										}
										friendWindow.dismiss();
										// Gives a suffix from 0 to 9526. For example, 1000000 ms %
										// 9527 = 9192, so tempkey becomes cur_name + "9192".
										String datestr = "" + (int) (System.currentTimeMillis() % 9527);
										final String tempkey = (MainActivity.cur_name + datestr);
										GoToGame(((MainActivity) MainActivity.mMainContext).guankaIdselected,
												((MainActivity) MainActivity.mMainContext).guankaHardselected,
												tempkey, 1, fnames, 0,false);
									}
								}, 200);
							}
						});
						// 设置取消按钮的监听器
						final GMImageView cancelimg = (GMImageView) fbdialog
								.findViewById(R.id.cancelimg);
						cancelimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								if (((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap != null
										&& ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4] != null) {
									cancelimg
											.setImageBitmap(((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap[4]);
								}
								new Handler().postDelayed(new Runnable() {
									public void run() {
										if (fbdialog != null) {
											fbdialog.dismiss();
										}

									}
								}, 300);
							}
						});
					}
				}
			});
		}

		// 设置PopuWindow的退出动画
		friendWindow.setFocusable(true);
		// The background drawable is set so that outside touches and back presses can dismiss the
		// popup.
		friendWindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		friendWindow.setBackgroundDrawable(cd);

		friendWindow.setAnimationStyle(R.style.PopupAnimation);
		// 显示PopuWindow
		GMImageView beibaoopenimg = (GMImageView) gameDialog
				.findViewById(R.id.poploc);
		// The popup is anchored to gameDialog's view while that dialog is showing, otherwise to
		// caozuoDialog's view. gameDialog must not be null even in the fallback case, because its
		// view is looked up first.
		if (!gameDialog.isShowing()) {
			beibaoopenimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_renwuimg);
		}
		friendWindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
		// update() applies the focus and touch settings in case the reused popup is already on
		// screen.
		friendWindow.update();
	}


}
