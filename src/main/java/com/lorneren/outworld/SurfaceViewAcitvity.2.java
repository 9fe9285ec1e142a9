package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.ChargeDialog;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.LaohujiView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ShengJiDialog;
import com.lorneren.m3book.TFWQView;
import com.lorneren.service.ToastUtil;

/**
 * Activity whose resultHandler turns numbered messages from the game loop and other screens into
 * UI changes on the caozuoDialog panel, the forge popup, the load dialog and small confirmation
 * dialogs.
 */
public class SurfaceViewAcitvity extends Activity {
	public static int yindaosyscount = 0;
	public static int curpanelindex = 2;
	/**
	 * These ids and the numeric literals tested in handleMessage share one msg.what space, so a
	 * new id must not equal any of them or errormessageid.
	 */
	public static int EXIT_GAME_ID = 34963, QIEHUANANNIU = 5764,
			EVENTPROCESS = 5765, REFRESHRESOURCEOK = 5766;
	private static int SHOWTALKVIEWID = 5767, HIDETALKVIEWID = 5768,
			REFRESHPANEL = 5769;
	private CustomProgressDialog loadProgDialog;
	public static String showLoadStr = "";
	ToastUtil ToastUtils;

	public EquipView mEquipWuqi;
	public EquipView mEquipHujia;
	public PopupWindow qianghuawindow;// 强化合成界面
	int screenHeight;
	public static int npccaozuoid = 1;
	private static int curtalklabel = 1; // 当前聊天状态 1 世界 2 附近 3私聊 4队伍 5动态
	public ShengJiDialog shengjidialog;
	Dialog laohujiDialo = null;// 老虎机赌钱界面
	LaohujiView laohujiView = null;// 老虎机自定义view
	public String errormessage = "";
	public int errormessageid = 34968;
	public ChargeDialog achargeDialog = null;

	public int npccaozuotype = 0;// npc操作面板类型 0:表示浏览英雄
	public Bitmap weaponqianghuaBitmap = null;// 开始强化动画时候 收到强化proc动画开始播放

	public Bitmap[] nengliangBit = new Bitmap[nengliangStr.length];
	Bitmap wujiangshengjiBitmap = null;
	public int curwujiangqianghuaindex = -1;// 当前武将强化索引值
	private Bitmap[] tongxinBitmap = new Bitmap[tongxinStr.length];
	private Bitmap[] xuetiaobitmaps = new Bitmap[xuetiaoStr.length];

	public OutDialog gameDialog = null;
	AnimView mAnimView = null;

	public String toaststr = null;
	public MTask cur_showTask = new MTask();
	private int mTaskShowIndex = 0;

	private boolean curtaskortalk = true;// 当前操作对应的是task还是npc对话
	public Dialog caozuoDialog = null;
	/**
	 * Built in a field initializer, so it binds to the thread that creates the activity and every
	 * branch below touches views on that thread.
	 */
	public Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// arg1 carries the chat channel (1 to 5, see curtalklabel). It is stored before the
			// send button is wired, and the send listener reads it when pressed.
			if (msg.what == SHOWTALKVIEWID) {
				// 控制talkview显示与隐藏
				if (MainActivity.isonMainActivity) {

				} else {
					if (caozuoDialog != null) {
						curtalklabel = msg.arg1;
						RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
								.findViewById(R.id.talkviewrelative);
						if (talkviewrelative.getVisibility() != View.VISIBLE) {
							talkviewrelative.setVisibility(View.VISIBLE);
						}
						Button talkmaincancel = (Button) caozuoDialog
								.findViewById(R.id.talkmaincancel);
						// setOnClickListener replaces the previous listener, so showing the view
						// again does not stack handlers.
						talkmaincancel
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
												.findViewById(R.id.talkviewrelative);
										if (talkviewrelative != null
												&& talkviewrelative
														.getVisibility() == View.VISIBLE) {
											talkviewrelative
													.setVisibility(View.GONE);
										}
									}
								});
						Button talkmainspinner = (Button) caozuoDialog
								.findViewById(R.id.talkmainsend);

						// The target field and horn counter start hidden on every show. Only
						// channel 3 shows the target and only channel 5 shows the counter.
						EditText talkviewtarget = (EditText) caozuoDialog
								.findViewById(R.id.talkviewtarget);
						talkviewtarget.setVisibility(View.GONE);
						TextView labanumtxt = (TextView) caozuoDialog
								.findViewById(R.id.labanumtxt);
						labanumtxt.setVisibility(View.GONE);
						switch (curtalklabel) {
						case 3:
							talkviewtarget.setVisibility(View.VISIBLE);
							// The private-chat target is prefilled only when a current name is set
							// and has a nickname entry. Otherwise the field keeps its old text.
							if (MainActivity.cur_siliaoname.compareTo("") != 0) {
								if (MainActivity.netnicknames
										.get(MainActivity.cur_siliaoname) != null) {
									talkviewtarget
											.setText(MainActivity.netnicknames
													.get(MainActivity.cur_siliaoname));
								}
							}
							break;
						case 5:
							labanumtxt.setVisibility(View.VISIBLE);
							// Adds up the counts of every stack whose name matches the horn item.
							// A count that is not a number adds 0, so stacks "3" and "x" show 3.
							int curjinghuanumtotal = 0;
							for (int i = 0; i < MainActivity.myItem
									.size(); i++) {
								PItem aitem = MainActivity.myItem
										.get(i);
								String aitemname = MainActivity
										.getNameById("p" + aitem.type);

								if (aitemname
										.compareTo(getString(R.string.item_xiaolaba)) == 0) {
									int xiaolabashu = 0;
									try {
										xiaolabashu = Integer
												.valueOf(aitem.num);
									} catch (NumberFormatException nfe) {
									}
									curjinghuanumtotal += xiaolabashu;
								}
							}
							labanumtxt
									.setText(getString(R.string.newinfostips21)
											+ curjinghuanumtotal);

							break;
						default:
							break;
						}
						talkmainspinner
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										EditText aedit = (EditText) caozuoDialog
												.findViewById(R.id.talkviewmain);
										String acontent = aedit.getText()
												.toString().trim();
										// Any backslash in the text drops the send with no
										// feedback.
										if (acontent.indexOf('\\') != -1) {
											return;
										} else {
											// Labels outside 1 to 5 fall back to "fujin".
											String cmdstr = "fujin";
											switch (curtalklabel) {
											case 1:
												cmdstr = "shijie";
												break;
											case 2:
												cmdstr = "fujin";
												break;
											case 3:
												cmdstr = "siliao";
												break;
											case 4:
												cmdstr = "duiwu";
												break;
											case 5:
												cmdstr = "dongtai";// 稍后刷新小喇叭数量
												// The recount runs 1000 ms after the press and reads
												// caozuoDialog at that moment, so the dialog must
												// still exist by then.
												new Handler()
														.postDelayed(
																new Runnable() {
																	@Override
																	public void run() {
																		TextView labanumtxt = (TextView) caozuoDialog
																				.findViewById(R.id.labanumtxt);
																		labanumtxt
																				.setVisibility(View.VISIBLE);
																		int curjinghuanumtotal = 0;
																		for (int i = 0; i < MainActivity.myItem
																				.size(); i++) {
																			PItem aitem = MainActivity.myItem
																					.get(i);
																			String aitemname = MainActivity
																					.getNameById("p"
																							+ aitem.type);

																			if (aitemname
																					.compareTo(getString(R.string.item_xiaolaba)) == 0) {
																				int xiaolabashu = 0;
																				try {
																					xiaolabashu = Integer
																							.valueOf(aitem.num);
																				} catch (NumberFormatException nfe) {
																				}
																				curjinghuanumtotal += xiaolabashu;
																			}
																		}
																		labanumtxt
																				.setText(getString(R.string.newinfostips21)
																						+ curjinghuanumtotal);
																	}
																}, 1000);
												break;
											default:
												break;
											}
											EditText talkviewtarget = (EditText) caozuoDialog
													.findViewById(R.id.talkviewtarget);
											if (talkviewtarget.getText()
													.toString().trim() != "") {

											}
											// Nothing is sent here. The text is handed over
											// through MainActivity statics, and cur_siliaoname is
											// overwritten from the target field even on channels
											// where that field is hidden.
											MainActivity.cur_siliaoname = talkviewtarget
													.getText().toString()
													.trim();
											MainActivity.cursendcmd = cmdstr;
											MainActivity.cursendmsg = acontent;
											// The flag is set last, after the command and text it
											// refers to.
											MainActivity.nowsendmsg = true;

										}
									}
								});
						// The dialog is shown only if hidden, so a repeat message just refreshes
						// its contents.
						if (!caozuoDialog.isShowing()) {
							caozuoDialog.show();
						}
					}
				}
			} else if (msg.what == HIDETALKVIEWID) {
				if (MainActivity.isonMainActivity) {

				} else {
					if (caozuoDialog != null) {
						RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
								.findViewById(R.id.talkviewrelative);
						if (talkviewrelative.getVisibility() != View.GONE) {
							talkviewrelative.setVisibility(View.GONE);
						}
					}
				}
			} else if (msg.what == HIDETALKVIEWID) {
				if (MainActivity.isonMainActivity) {

				} else {
					if (caozuoDialog != null) {
						RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
								.findViewById(R.id.talkviewrelative);
						if (talkviewrelative.getVisibility() != View.GONE) {
							talkviewrelative.setVisibility(View.GONE);
						}
					}
				}
			} else if (msg.what == 5528) {// 显示NPC任务或对话内容
				// Each 5528 shows the next step of the current task or talk, because the index
				// moves on after every call.
				if (cur_showTask != null) {
					showMtask(cur_showTask, mTaskShowIndex, curtaskortalk);
					mTaskShowIndex++;
				}
			} else if (msg.what == 5529) {// 显示引导
				ShowyindaochixuMLF(yindaosyscount);
			} else if (msg.what == 5633) {
				int fromindex = msg.arg1;
				char aschar = (char) (fromindex + 48);
			} else if (msg.what == 5527) {// 消息图标闪烁
				int fromindex = msg.arg1;
				GMImageView tongxinimg_flash = (GMImageView) caozuoDialog
						.findViewById(R.id.xiaoxiimgFlash);
				// arg2 == 0 hides the flashing icon. Otherwise arg1 picks the icon, and an index
				// past tongxinBitmap is ignored.
				if (msg.arg2 == 0) {
					tongxinimg_flash.setAlpha(0f);
				} else {
					if (fromindex < tongxinBitmap.length) {
						// Triangle wave over 40 ticks: the value rises to 20 and falls back. At
						// syscount 25 it is 40 - 25 = 15, which gives alpha 0.75.
						int flashval = (int) ((AnimView.syscount) % 40);
						if (flashval > 20) {
							flashval = (int) (40 - (AnimView.syscount) % 40);
						}
						tongxinimg_flash.setAlpha(flashval * 0.05f);
						if (tongxinBitmap[fromindex] != null) {
							tongxinimg_flash
									.setImageBitmap(tongxinBitmap[fromindex]);
						}
					}
				}
			} else if (msg.what == REFRESHPANEL) {
				refreshPanel();
			} else if (24918 == msg.what) {
				int syscount = msg.arg1;
				if (achargeDialog != null) {
					achargeDialog.refreshContentView(syscount);
				}
			} else if (24915 == msg.what) {
				// The upgrade view opens 500 ms later, and only if the main screen has not taken
				// over in that time.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (!MainActivity.isonMainActivity) {
							showshengjiview(SurfaceViewAcitvity.this);
						}
					}
				}, 500);

			} else if (24916 == msg.what) {
				int syscount = msg.arg1;
				if (shengjidialog != null) {
					shengjidialog.refreshContentView(syscount);
				}
			} else if (562840 == msg.what) {
				showtujianView();
			} else if (msg.what == QIEHUANANNIU) {
				// A first press opens the panel. Later presses flip between panel 0 and panel 1,
				// chosen by panel 0's current visibility.
				if (caozuoDialog != null) {
					if (!caozuoDialog.isShowing()) {
						caozuoDialog.show();
						refreshPanel();
						showcaozuoView(true);
					} else {
						final LinearLayout caozuopanel1 = (LinearLayout) caozuoDialog
								.findViewById(R.id.caozuopanel1);
						final LinearLayout caozuopanel0 = (LinearLayout) caozuoDialog
								.findViewById(R.id.caozuopanel0);
						if (caozuopanel0.getVisibility() == View.VISIBLE) {
							Animation qieout = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_out);
							Animation qiein = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_in);
							qiein.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									// Visibility is swapped only when the incoming animation ends,
									// so both panels stay drawable while they slide.
									caozuopanel0.setVisibility(View.INVISIBLE);
									caozuopanel1.setVisibility(View.VISIBLE);

								}
							});
							caozuopanel0.startAnimation(qieout);
							caozuopanel1.startAnimation(qiein);
						} else {
							Animation qieout = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_out);
							Animation qiein = AnimationUtils.loadAnimation(
									SurfaceViewAcitvity.this, R.anim.caozuoqie_in);
							qiein.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation arg0) {

								}

								@Override
								public void onAnimationRepeat(Animation arg0) {

								}

								@Override
								public void onAnimationEnd(Animation arg0) {
									caozuopanel1.setVisibility(View.INVISIBLE);
									caozuopanel0.setVisibility(View.VISIBLE);

								}
							});
							caozuopanel1.startAnimation(qieout);
							caozuopanel0.startAnimation(qiein);
						}
					}

				}
			} else if (msg.what == 5782) {
				// Toggles the panel. Before closing, the side views are hidden when uibacklin is
				// visible, so the next open starts with them gone.
				if (!caozuoDialog.isShowing()) {
					caozuoDialog.show();
					refreshPanel();
					showcaozuoView(true);
				} else {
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
					if (uibacklin.getVisibility() == View.VISIBLE) {
						caozuonamelin.setVisibility(View.GONE);
						npcxuanzelin.setVisibility(View.GONE);
						memsx.setVisibility(View.GONE);
						zuocetubiao.setVisibility(View.GONE);
						npcRat.setVisibility(View.GONE);
						uibacklin.setVisibility(View.GONE);
					}
					caozuoDialog.dismiss();
					showcaozuoView(false);
				}
			} else if (msg.what == 6149) {
				if (!caozuoDialog.isShowing()) {
					caozuoDialog.show();
					refreshPanel();
					showcaozuoView(true);
				}
				// Makes sure the panel is up, shows the current online player, then hides the
				// command list and closes gameDialog.
				showolplayer(mAnimView.curolplayer);
				Dialog adlg = gameDialog;
				ListView npccmdlst = (ListView) adlg.findViewById(R.id.npccmdlist);
				npccmdlst.setVisibility(View.GONE);
				adlg.dismiss();
			} else if (msg.what == 5783) {
				// Runs only while cur_Head has no 'E'. Sizes are read when the delayed task runs.
				// On a 1280x720 screen the rect is 1216, 35.2, 1280, 86.4 and the y fraction is
				// 0.2 - 102.4/720 ≈ 0.058.
				if (MainActivity.cur_Head.indexOf('E') == -1) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							int totalWidth = AnimView.mScreenWidth;
							int totalHight = AnimView.mScreenHeight;
							ShowyindaoMLF('E', 0.95f, 0.2f - (totalWidth * 0.08f)
									/ totalHight, new RectF(totalWidth * 0.95f,
									totalHight * 0.2f - (totalWidth * 0.08f)
											- totalWidth * 0.005f, totalWidth,
									totalHight * 0.2f - 0.04f * totalWidth
											- totalWidth * 0.005f));
						}
					}, 300);
				}
			}

			else if (msg.what == 5634) {
				Submitinfo();
			} else if (msg.what == 5776) {
				ExitToMain();
			} else if (msg.what == 5507) {
				// One frame of the equipment forge animation. While arg1 is below the frame count,
				// both images show qianghuaporcsave at full alpha, the second one mirrored.
				// qianghuaproc is recycled and cleared on each such frame.
				View convertView = qianghuawindow.getContentView();
				GMImageView donghua = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghua);
				GMImageView donghuafz = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghuafz);
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				qianghuawuqi.guaiindex = 2;
				qianghuawuqi.upbitmap = weaponqianghuaBitmap;
				qianghuawuqi.invalidate();

				donghuafz.isfanzhuan = true;
				if (msg.arg1 < ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length) {
					if (donghua.getAlpha() != 1f) {
						donghua.setAlpha(1f);
					}
					donghua.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghua.invalidate();

					if (donghuafz.getAlpha() != 1f) {
						donghuafz.setAlpha(1f);
					}
					donghuafz
							.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghuafz.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuaproc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuaproc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
					}
				}
			} else if (msg.what == 5251) {// 装备强化
				((MainActivity) MainActivity.mMainContext).ProcQiangHua();
			} else if (msg.what == 5506) {
				// Same frame step as 5507, for the other forge message.
				View convertView = qianghuawindow.getContentView();
				GMImageView donghua = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghua);
				GMImageView donghuafz = (GMImageView) convertView
						.findViewById(R.id.qianghuadonghuafz);
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				qianghuawuqi.guaiindex = 2;
				qianghuawuqi.upbitmap = weaponqianghuaBitmap;
				qianghuawuqi.invalidate();

				donghuafz.isfanzhuan = true;
				if (msg.arg1 < ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length) {
					if (donghua.getAlpha() != 1f) {
						donghua.setAlpha(1f);
					}
					donghua.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghua.invalidate();

					if (donghuafz.getAlpha() != 1f) {
						donghuafz.setAlpha(1f);
					}
					donghuafz
							.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghuaporcsave);
					donghuafz.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuaproc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuaproc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
					}
				}
			} else if (msg.what == 5250) {// 护甲强化
				((MainActivity) MainActivity.mMainContext).ProcQiangHuaHuJia();
			} else if (msg.what == 5508) {
				View convertView = qianghuawindow.getContentView();
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				// arg1 at or past the success frame count ends the animation. The weapon image is
				// reset, then the sound, daily task 51 and toast fire, and the panel texts are
				// rebuilt.
				if (msg.arg1 >= ((MainActivity) MainActivity.mMainContext).qianghuasucstr.length) {
					qianghuawuqi.guaiindex = 0;
					qianghuawuqi.upbitmap = null;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
					((MainActivity) MainActivity.mMainContext).playMSound(3);
					((MainActivity) MainActivity.mMainContext).judgeDayTasks(51, -1);
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.qianghuaresult1);
					convertView = qianghuawindow.getContentView();
					TextView qianghuajinghuanum = (TextView) convertView
							.findViewById(R.id.qianghuajinghuanum);
					// The level is the first character's code minus '0', so only that first
					// character counts. qianghuaid 1 reads the armour level instead of the weapon
					// level.
					int curlevel = ((MainActivity) MainActivity.mMainContext).mem_wuqilevel
							.charAt(0) - 48;
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						curlevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel
								.charAt(0) - 48;
					}
					// Cost grows with the square of the next level: level 3 costs 4 * 4 * 15 =
					// 240.
					int curhaoneng = (curlevel + 1) * (curlevel + 1) * 15;
					TextView nengliangneedtxt = (TextView) convertView
							.findViewById(R.id.nengliangneedtxt);
					nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)
							+ curhaoneng);
					TextView qianghuaeffecttxt = (TextView) convertView
							.findViewById(R.id.qianghuaeffecttxt);
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 0) {
						// Shows the effect at the current level and at the next one (charAt(0) -
						// 47 is level + 1), each minus 100 and written as a percent.
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing1)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing3)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					} else if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing2)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing4)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					}
					((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = 0;
					for (int i = 0; i < MainActivity.myItem
							.size(); i++) {
						PItem aitem = MainActivity.myItem.get(i);
						String aitemname = MainActivity
								.getNameById("p" + aitem.type);

						if (aitemname
								.compareTo(getString(R.string.item_nengliangjinghua)) == 0) {
							int jinghuanum = 0;
							try {
								jinghuanum = Integer.valueOf(aitem.num);
							} catch (NumberFormatException nfe) {
							}
							((MainActivity) MainActivity.mMainContext).curjinghuanumtotal += jinghuanum;
						}
					}
					qianghuajinghuanum
							.setText(((MainActivity) MainActivity.mMainContext).curjinghuanumtotal
									+ "/"
									+ ((MainActivity) MainActivity.mMainContext)
											.getJinghuaNeedByLevel(
													((MainActivity) MainActivity.mMainContext).curqianghualevel,
													false));
					// A news line goes to "dongtai" only after a success that leaves the level at
					// 14 or above. The failure branch never sends one.
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 0) {
						if (((MainActivity) MainActivity.mMainContext).mem_wuqilevel.charAt(0) - 48 >= 14) {
							((MainActivity) MainActivity.mMainContext)
									.SubmitServerInfo(
											"serverinfo$",
											"dongtai",
											getString(R.string.qianghuastr1)
													+ " "
													+ MainActivity.cur_nickyname
													+ " "
													+ getString(R.string.qianghuastr2)
													+ " "
													+ MainActivity
															.getNameById("p"
																	+ ((MainActivity) MainActivity.mMainContext).mem_wuqi)
													+ "+"
													+ (((MainActivity) MainActivity.mMainContext).mem_wuqilevel
															.charAt(0) - 48)
													+ " ");
						}
					} else if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						if (((MainActivity) MainActivity.mMainContext).mem_hujialevel.charAt(0) - 48 >= 14) {
							((MainActivity) MainActivity.mMainContext)
									.SubmitServerInfo(
											"serverinfo$",
											"dongtai",
											getString(R.string.qianghuastr1)
													+ " "
													+ MainActivity.cur_nickyname
													+ " "
													+ getString(R.string.qianghuastr2)
													+ " "
													+ MainActivity
															.getNameById("p"
																	+ ((MainActivity) MainActivity.mMainContext).mem_hujia)
													+ "+"
													+ (((MainActivity) MainActivity.mMainContext).mem_hujialevel
															.charAt(0) - 48) + " ");
						}
					}
					((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
				} else {
					qianghuawuqi.guaiindex = 2;
					qianghuawuqi.upbitmap = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
				}
			} else if (msg.what == 5509) {
				View convertView = qianghuawindow.getContentView();
				GMImageView qianghuawuqi = (GMImageView) convertView
						.findViewById(R.id.qianghuawuqi);
				// Failure end check. It runs the same reset and refresh as success, with sound 4
				// and no news line.
				if (msg.arg1 >= ((MainActivity) MainActivity.mMainContext).qianghuafailstr.length) {
					qianghuawuqi.guaiindex = 0;
					qianghuawuqi.upbitmap = null;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
					((MainActivity) MainActivity.mMainContext).playMSound(4);
					((MainActivity) MainActivity.mMainContext).judgeDayTasks(51, -1);
					String shibaistr = getString(R.string.qianghuaresult2);
					ToastUtils.show(SurfaceViewAcitvity.this, shibaistr);
					convertView = qianghuawindow.getContentView();
					TextView qianghuajinghuanum = (TextView) convertView
							.findViewById(R.id.qianghuajinghuanum);
					int curlevel = ((MainActivity) MainActivity.mMainContext).mem_wuqilevel
							.charAt(0) - 48;
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						curlevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel
								.charAt(0) - 48;
					}
					int curhaoneng = (curlevel + 1) * (curlevel + 1) * 15;
					TextView nengliangneedtxt = (TextView) convertView
							.findViewById(R.id.nengliangneedtxt);
					nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)
							+ curhaoneng);
					TextView qianghuaeffecttxt = (TextView) convertView
							.findViewById(R.id.qianghuaeffecttxt);
					if (((MainActivity) MainActivity.mMainContext).qianghuaid == 0) {
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing1)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing3)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_wuqilevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					} else if (((MainActivity) MainActivity.mMainContext).qianghuaid == 1) {
						qianghuaeffecttxt
								.setText(getString(R.string.qianghuashuxing2)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 48) - 100)
										+ "%"
										+ "\n"
										+ getString(R.string.qianghuashuxing4)
										+ (((MainActivity) MainActivity.mMainContext)
												.getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
														.charAt(0) - 47) - 100)
										+ "%" + "\n");
					}
					((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = 0;
					for (int i = 0; i < MainActivity.myItem
							.size(); i++) {
						PItem aitem = MainActivity.myItem.get(i);
						String aitemname = MainActivity
								.getNameById("p" + aitem.type);

						if (aitemname
								.compareTo(getString(R.string.item_nengliangjinghua)) == 0) {
							int jinghuanum = 0;
							try {
								jinghuanum = Integer.valueOf(aitem.num);
							} catch (NumberFormatException nfe) {
							}
							((MainActivity) MainActivity.mMainContext).curjinghuanumtotal += jinghuanum;
						}
					}
					qianghuajinghuanum
							.setText(((MainActivity) MainActivity.mMainContext).curjinghuanumtotal
									+ "/"
									+ ((MainActivity) MainActivity.mMainContext)
											.getJinghuaNeedByLevel(
													((MainActivity) MainActivity.mMainContext).curqianghualevel,
													false));
					((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
				} else {
					qianghuawuqi.guaiindex = 2;
					qianghuawuqi.upbitmap = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
					qianghuawuqi.invalidate();
					if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
							&& !((MainActivity) MainActivity.mMainContext).qianghuasuc
									.isRecycled()) {
						((MainActivity) MainActivity.mMainContext).qianghuasuc.recycle();
						((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
					}
				}
			} else if (msg.what == 6039) {
				((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
				ToastUtils.show(SurfaceViewAcitvity.this,
						R.string.qianghuafailduetonet);
			} else if (msg.what == 10258) {
				// 接受副本邀请
				LayoutInflater inflater = LayoutInflater
						.from(SurfaceViewAcitvity.this);
				View proviewreg = inflater.inflate(
						R.layout.gadialoglayout_fbreq, null);
				TextView fubreqtitle = (TextView) proviewreg
						.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.fubenyaoqing1)
						+ MainActivity.fbreqName + getString(R.string.fubenyaoqing2));
				String nandustr = "";
				switch (MainActivity.fbreqhard) {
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
				// fbreqid is 1-based. Outside 1 to GUANKANAMES.length the content text is left as
				// the layout has it. A difficulty outside 0 to 3 leaves nandustr empty.
				if (MainActivity.fbreqid <= MainActivity.GUANKANAMES.length
						&& MainActivity.fbreqid >= 1) {
					TextView fubreqcontent = (TextView) proviewreg
							.findViewById(R.id.fubreqcontent);
					fubreqcontent
							.setText(MainActivity.GUANKANAMES[MainActivity.fbreqid - 1]
									+ " "
									+ getString(R.string.nandulevel)
									+ nandustr);
				}
				final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,
						proviewreg);
				// The dialog cannot be dismissed by back, so only OK or cancel closes it. Both
				// clear processingreqfb.
				fbdialog.setCancelable(false);
				final GMImageView okimg = (GMImageView) fbdialog
						.findViewById(R.id.okimg);
				okimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Slot 2 is the pressed look, and slot 1 is restored 200 ms later, just
						// before the dialog closes and the instance starts.
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[1] != null) {

									okimg.setImageBitmap(tongyongInfoBitmap[1]);
								}
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
								// processingreqfb is cleared only after GoToGame returns.
								GoToGame(MainActivity.fbreqid,
										MainActivity.fbreqhard,
										MainActivity.fbreqmiyao, 0, null,
										MainActivity.fbreqroomindex, false);
								((MainActivity) MainActivity.mMainContext).processingreqfb = false;
							}
						}, 200);
					}
				});
				final GMImageView cancelimg = (GMImageView) fbdialog
						.findViewById(R.id.cancelimg);
				cancelimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								((MainActivity) MainActivity.mMainContext).processingreqfb = false;
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
							}
						}, 300);
					}
				});
			} else if (msg.what == 5777) {
				// 5777 and 5778 differ only in the last GoToGame argument (true here, false
				// there).
				GoToGame(msg.arg1, msg.arg2, "", 0, null, 0, true);
			} else if (msg.what == 562841) {
				showquerengotogame(0);
			} else if (msg.what == 562944) {
				showquerengotogame(1);
			} else if (msg.what == REFRESHRESOURCEOK) {
				// Once resources are ready, the message icon takes its first frame and the load
				// dialog closes.
				GMImageView tongxinimg = (GMImageView) caozuoDialog
						.findViewById(R.id.xiaoxiimg);
				tongxinimg.setImageBitmap(tongxinBitmap[0]);
				if (loadProgDialog != null && loadProgDialog.isShowing()) {
					loadProgDialog.dismissR();
				}
				// Only the first task is checked. Its detail opens after 500 ms when it is a main
				// task, complete == 1 and taskFQName is "-self-". The task is read again when the
				// delayed code runs.
				if (MainActivity.allTasks.size() > 0) {
					MTask amaintask = MainActivity.allTasks.get(0);
					if (amaintask.ismaintask) {// 显示第一个主线任务
						if (amaintask.complete == 1
								&& amaintask.taskFQName.compareTo("-self-") == 0) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									MTask amaintask = MainActivity.allTasks.get(0);
									showwotaskdetail(amaintask, 1);
								}
							}, 500);
						}
					}

				}
			} else if (msg.what == EVENTPROCESS) {
				processEvent();
			} else if (msg.what == 5778) {
				GoToGame(msg.arg1, msg.arg2, "", 0, null, 0, false);
			} else if (msg.what == 5779) {
				shownpccaozuotrue(npccaozuoid);
			} else if (msg.what == 5780) {
				int taskindexinall = msg.arg1;
				StartToShowTask(0, MainActivity.allTasks.get(taskindexinall));
			} else if (msg.what == 5781) {
				StartToShowTask(0, mAnimView.npcTalk);
			} else if (msg.what == 5784) {
				// The caller's showLoadStr is shown, then reset to the default wait text, so each
				// 5784 needs its own string set before it or shows the default.
				if (loadProgDialog != null) {
					loadProgDialog.setCancelable(false);
					loadProgDialog.setMessage(showLoadStr);
					showLoadStr = getString(R.string.pleasewaitstr);
					if (!loadProgDialog.isShowing()) {
						loadProgDialog.show();
					}
				}
			} else if (msg.what == 5785) {
				if (loadProgDialog != null && loadProgDialog.isShowing()) {
					loadProgDialog.dismissR();
				}
			} else if (msg.what == 6145) {// 显示 complete talk
				if (mAnimView.completeTalk != null) {
					StartToShowTask(0, mAnimView.completeTalk);
				}
			} else if (msg.what == 6146) {// 显示 toast
				// toaststr is consumed once, and a repeat message without a new string shows
				// nothing.
				if (toaststr != null) {
					ToastUtils.show(SurfaceViewAcitvity.this, toaststr);
					toaststr = null;
				}
			} else if (msg.what == 6144) {// 一秒后弹出任务明细
				final int taskid = msg.arg1;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// If several tasks share the id, the last one wins. amaintask stays null
						// when none has it.
						MTask amaintask = null;
						for (int i = 0; i < MainActivity.allTasks.size(); i++) {
							if (MainActivity.allTasks.get(i).taskid == taskid) {
								amaintask = MainActivity.allTasks.get(i);
							}
						}
						showwotaskdetail(amaintask, 1);
					}
				}, 1000);
			} else if (msg.what == 562945) {
				int npcid = msg.arg1;
				int npcexp = msg.arg2;
				// The single hero and exp are wrapped in one-element arrays.
				removeHeroforDNPC(new int[] { npcid }, new int[] { npcexp });
			} else if (msg.what == 562946) {
				int npcid = msg.arg1;
				int npcexp = msg.arg2;
				// 562946 and 562947 both add the hero, with second argument 1 and 0. Only 562946
				// also refreshes skills and the local hero list.
				addHerotoDNPC(npcid, 1, npcexp);
				((MainActivity) MainActivity.mMainContext).mSkill.refreshSkill();
				MainActivity.refreshMyDNPCLocal();

			} else if (msg.what == 562948) {
				HeroView hv_heroimg = (HeroView) caozuoDialog
						.findViewById(R.id.memshuxingrenwuimg);
				hv_heroimg.refresh();
				// 管理用户的钻石充值
				ChongzhiImgView chongzhiimgview = (ChongzhiImgView) caozuoDialog
						.findViewById(R.id.chongzhiimgview);
				chongzhiimgview.refresh();
				GMImageView outjingbiimg = (GMImageView) caozuoDialog
						.findViewById(R.id.outjingbiimg);
				GMImageView outnengliangimg = (GMImageView) caozuoDialog
						.findViewById(R.id.outnengliangimg);
				outjingbiimg.invalidate();
				// The energy icon advances one frame every two ticks. At syscount 7 with 4 frames
				// the index is 3 % 4 = 3.
				outnengliangimg
						.setImageBitmap(nengliangBit[(int) (AnimView.syscount / 2.0)
								% nengliangBit.length]);
				// Each equipment view redraws only while its panel (0 weapon, 1 armour) is current
				// and the main screen is not active.
				if (mEquipWuqi != null && !MainActivity.isonMainActivity
						&& curpanelindex == 0) {
					mEquipWuqi.invalidate();
				}
				if (mEquipHujia != null && !MainActivity.isonMainActivity
						&& curpanelindex == 1) {
					mEquipHujia.invalidate();
				}
			}

			else if (562949 == msg.what) {
				if (laohujiDialo != null && laohujiDialo.isShowing()
						&& laohujiView != null) {
					laohujiView.invalidate();
				}
			} else if (msg.what == 562947) {
				int npcid = msg.arg1;
				int npcexp = msg.arg2;
				addHerotoDNPC(npcid, 0, npcexp);
			} else if (msg.what == 6147) {
				RelativeLayout npcRat = (RelativeLayout) caozuoDialog
						.findViewById(R.id.npccaozuo);
				if (npccaozuotype == 0
						&& npcRat.getVisibility() == View.VISIBLE) {
					NpcHero npc = MainActivity.DNPC.get(npccaozuoid);
					TextView npchptxt = (TextView) caozuoDialog
							.findViewById(R.id.npchptxt);
					String hptxtstr = "HP:" + npc.npcCurSheng + "/" + npc.npcSheng;
					// Unit 0 is pixels, so the size scales with scalerate.
					npchptxt.setTextSize(0, 15 * AnimView.scalerate);
					// Colour index = length - 1 - (hp ratio * length % length). The 0.001 keeps
					// full HP from wrapping to the last colour. With 5 colours, 100/100 gives
					// index 0, 30/100 gives 2 and 0 HP gives 4.
					npchptxt.setTextColor(AnimView.color[(int) (AnimView.color.length
							- 1 - (((float) npc.npcCurSheng - 0.001f) / npc.npcSheng)
							* AnimView.color.length % AnimView.color.length)]);
					npchptxt.setText(hptxtstr);
					OutRec npchpRec = (OutRec) caozuoDialog
							.findViewById(R.id.npc_hp);
					npchpRec.baseBitmap = xuetiaobitmaps[0];
					npchpRec.progressBitmap = xuetiaobitmaps[1];
					npchpRec.flashBitmap = xuetiaobitmaps[2];
					npchpRec.mtype = 1;
					npchpRec.totalHight = screenHeight;
					// The bar is given the longer screen side.
					int size = MainActivity.width;
					if (MainActivity.hight > size) {
						size = MainActivity.hight;
					}
					npchpRec.RefreshExp(((float) npc.npcCurSheng) / npc.npcSheng,
							size, (int) AnimView.syscount);
				}
			} else if (6168 == msg.what) {
				TFWQView tfwqview = (TFWQView) caozuoDialog
						.findViewById(R.id.tfwqview);
				if (tfwqview != null) {
					tfwqview.setVisibility(View.GONE);
				}
			} else if (6148 == msg.what) {
				addEventByChangJing();
			} else if (msg.what == 6040) {// 武将升级动画
				// Hero upgrade animation. Below 0 it is idle. Below the combined frame count it
				// shows the current frame, and exactly at that count it clears the head,
				// redisplays the hero and plays sound 3. Larger values do nothing.
				if (curwujiangqianghuaindex < 0) {
				} else if (curwujiangqianghuaindex < updateprocbitmapStr.length
						+ updateprocbitmapjhStr.length) {
					GMImageView npccaozuohead = (GMImageView) caozuoDialog
							.findViewById(R.id.npccaozuohead);
					npccaozuohead.guaiindex = 2;
					npccaozuohead.upbitmap = wujiangshengjiBitmap;
					npccaozuohead.invalidate();
				} else if (curwujiangqianghuaindex == updateprocbitmapStr.length
						+ updateprocbitmapjhStr.length) {
					GMImageView npccaozuohead = (GMImageView) caozuoDialog
							.findViewById(R.id.npccaozuohead);
					npccaozuohead.guaiindex = 0;
					npccaozuohead.invalidate();
					DisPlayNpcshuxing(MainActivity.DNPC.get(npccaozuoid));
					((MainActivity) MainActivity.mMainContext).playMSound(3);
				}
			} else if (msg.what == errormessageid) {
				// The generic error dialog reuses the instance-invite layout. Unlike the invite,
				// it stays cancelable and both buttons only dismiss it.
				LayoutInflater inflater = LayoutInflater
						.from(SurfaceViewAcitvity.this);
				View proviewreg = inflater.inflate(
						R.layout.gadialoglayout_fbreq, null);
				TextView fubreqtitle = (TextView) proviewreg
						.findViewById(R.id.fubreqtitle);
				fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
				TextView fubreqcontent = (TextView) proviewreg
						.findViewById(R.id.fubreqcontent);
				fubreqcontent.setText(errormessage);
				final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this,
						proviewreg);
				final GMImageView okimg = (GMImageView) fbdialog
						.findViewById(R.id.okimg);
				okimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[2] != null) {
							okimg.setImageBitmap(tongyongInfoBitmap[2]);
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
								if (tongyongInfoBitmap != null
										&& tongyongInfoBitmap[1] != null) {

									okimg.setImageBitmap(tongyongInfoBitmap[1]);
								}
								if (fbdialog != null) {
									fbdialog.dismiss();
								}

							}
						}, 200);
					}
				});
				final GMImageView cancelimg = (GMImageView) fbdialog
						.findViewById(R.id.cancelimg);
				cancelimg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Bitmap[] tongyongInfoBitmap = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
						if (tongyongInfoBitmap != null
								&& tongyongInfoBitmap[4] != null) {
							cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						}
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (fbdialog != null) {
									fbdialog.dismiss();
								}
							}
						}, 300);
					}
				});
			} else if (msg.what == 34967) {
				// arg1 is passed straight through as the sound id.
				int idy = msg.arg1;
				((MainActivity) MainActivity.mMainContext).playMSound(idy);
			} else if (msg.what == EXIT_GAME_ID) {
				// 退出确认
				exitGameConfirm();
			}
			// Reached by every message, handled or not.
			super.handleMessage(msg);
		}

	};
}
