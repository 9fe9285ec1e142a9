package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.LaohujiView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.PItem;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

/**
 * Hosts the upgrade popup and its frame animation thread, plus the laohuji dialog.
 */
public class SurfaceViewAcitvity extends Activity {
	public OutDialog gameDialog = null;
	public PopupWindow qianghuawindow;
	ToastUtil ToastUtils;
	Dialog laohujiDialo = null;
	LaohujiView laohujiView = null;
	public Bitmap weaponqianghuaBitmap = null;
	//强化弹出窗口及流程 hujia-护甲，weapon-武器
	public void showqianghualu_hujia() {
		((MainActivity) MainActivity.mMainContext).playMSound(0);
		// The popup is inflated once and reused. The views are refilled and the click listener
		// replaced on every call.
		if (qianghuawindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View vtm = mLayoutInflater.inflate(R.layout.popwindow_qianghua,
					null);
			qianghuawindow = new PopupWindow(vtm, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		View convertView = qianghuawindow.getContentView();
		// 显示晶化
		GMImageView qianghuajinghua = (GMImageView) convertView
				.findViewById(R.id.qianghuajinghua);
		Bitmap jinghuabitmap = ((MainActivity) MainActivity.mMainContext)
				.getBitmapById("p{");
		if (jinghuabitmap != null)
			qianghuajinghua.setImageBitmap(jinghuabitmap);
		// 显示背景
		GMImageView back = (GMImageView) convertView
				.findViewById(R.id.qianghuaback);
		GMImageView backfz = (GMImageView) convertView
				.findViewById(R.id.qianghuabackfz);
		backfz.isfanzhuan = true;
		backfz.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghualuback);
		back.setImageBitmap(((MainActivity) MainActivity.mMainContext).qianghualuback);
		// 显示强化的武器
		GMImageView wuqi = (GMImageView) convertView
				.findViewById(R.id.qianghuawuqi);
		Bitmap abm = ((MainActivity) MainActivity.mMainContext).bitmapService
				.find(((MainActivity) MainActivity.mMainContext).getImagePathById("p"
						+ ((MainActivity) MainActivity.mMainContext).mem_hujia),
						120);
		// The previous wuqibitmap is recycled only when a new bitmap loaded. Otherwise the old one
		// stays in place.
		if (abm != null) {
			wuqi.setImageBitmap(abm);
			if (((MainActivity) MainActivity.mMainContext).wuqibitmap != null)
				((MainActivity) MainActivity.mMainContext).wuqibitmap.recycle();
			((MainActivity) MainActivity.mMainContext).wuqibitmap = abm;
		}

		// 强化所需能量消耗
		final int curlevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel
				.charAt(0) - 48;
		// curlevel is only the first character of mem_hujialevel minus '0' (48). The energy cost
		// grows with the square of the next level: at level 3 it is (3+1)*(3+1)*15 = 240.
		final int curhaoneng = ((curlevel + 1) * (curlevel + 1)) * 15;
		TextView nengliangneedtxt = (TextView) convertView
				.findViewById(R.id.nengliangneedtxt);
		nengliangneedtxt.setText(getString(R.string.qianghuahaoneng)
				+ curhaoneng);
		// 强化提升属性显示
		TextView qianghuaeffecttxt = (TextView) convertView
				.findViewById(R.id.qianghuaeffecttxt);
		// Shows the bonus at the current level (char - 48) and at the next level (char - 47), each
		// as getLevelUpEffect minus 100 percent.
		qianghuaeffecttxt.setText(getString(R.string.qianghuashuxing2)+( ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
						.charAt(0) - 48)-100)+"%"+"\n"+
				getString(R.string.qianghuashuxing4)+( ((MainActivity) MainActivity.mMainContext).getLevelUpEffect(((MainActivity) MainActivity.mMainContext).mem_hujialevel
						.charAt(0) - 47)-100)+"%"+"\n");
		// 强化需要的晶化显示
		TextView qianghuajinghuanum = (TextView) convertView
				.findViewById(R.id.qianghuajinghuanum);
		((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = 0;
		// Sums every stack whose name matches the energy crystal. A stack with a non-numeric num
		// is skipped.
		for (int i = 0; i < ((MainActivity) MainActivity.mMainContext).myItem.size(); i++) {
			PItem aitem = ((MainActivity) MainActivity.mMainContext).myItem.get(i);
			if ((((MainActivity) MainActivity.mMainContext)
					.getNameById("p" + aitem.type))
					.compareTo(getString(R.string.item_nengliangjinghua)) == 0) {
				try {
					((MainActivity) MainActivity.mMainContext).curjinghuanumtotal += Integer
							.valueOf(aitem.num);
				} catch (NumberFormatException e) {

				}
			}
		}
		// Shown as held/needed.
		qianghuajinghuanum.setText(((MainActivity) MainActivity.mMainContext).curjinghuanumtotal
				+ "/"
				+ ((MainActivity) MainActivity.mMainContext)
						.getJinghuaNeedByLevel(
								((MainActivity) MainActivity.mMainContext).mem_hujialevel,
								true));

		// 执行强化
		ImageView qianghuado = (ImageView) convertView
				.findViewById(R.id.qianghuado);

		qianghuado.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Takes the second character of the item id, matching the "p" + type ids used
				// above. Only a single-character type is kept.
				String nengliangtype = "" + ((MainActivity) MainActivity.mMainContext)
						.getIdByName(getString(R.string.item_nengliangjinghua))
						.charAt(1);
				((MainActivity) MainActivity.mMainContext).curjinghuanumtotal = ((MainActivity) MainActivity.mMainContext)
						.getTotalNumOfAtypeInBeiBao(nengliangtype);
				// The crystal total is recounted at tap time instead of reusing the total shown
				// when the popup opened. The checks run in order: crystals, energy, max level,
				// then the busy flag.
				if (((MainActivity) MainActivity.mMainContext).curjinghuanumtotal < ((MainActivity) MainActivity.mMainContext)
						.getJinghuaNeedByLevel(
								((MainActivity) MainActivity.mMainContext).mem_hujialevel,
								true)) {
					ToastUtils.show(
							SurfaceViewAcitvity.this,
							getString(R.string.item_nengliangjinghua)
									+ getString(R.string.itembuzutips1));
				} else if (Integer.valueOf(((MainActivity) MainActivity.mMainContext).hammer_email) < curhaoneng) {
					// 能量不够
					ToastUtils.show(SurfaceViewAcitvity.this,
							getString(R.string.nengliangbuzutip));
				} else if (curlevel >= 20) {
					// 满级不能强化
					ToastUtils.show(SurfaceViewAcitvity.this,
							R.string.itembuzutips2);
				} else if (((MainActivity) MainActivity.mMainContext).qianghuaforbidden == false) {
					// Nothing else changes unless the crystals were removed. The flag is set
					// before the thread starts so a second tap cannot start another animation.
					if (((MainActivity) MainActivity.mMainContext)
							.deleteFromBeiBao(
									nengliangtype,
									((MainActivity) MainActivity.mMainContext)
											.getJinghuaNeedByLevel(
													((MainActivity) MainActivity.mMainContext).mem_hujialevel,true))) {
						((MainActivity) MainActivity.mMainContext).WuPinZhengLi();
						((MainActivity) MainActivity.mMainContext).qianghuaforbidden = true;

						((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua = 2;
						((MainActivity) MainActivity.mMainContext).playMSound(2);
						// 一帧帧显示正在强化的画面
						final Thread qianghuaproc = new Thread() {
							public void run() {
								// i starts at 1, so index 0 of qianghuazhenstr and
								// weaponupdateprocbitmapStr is never shown in the loop. cc is the
								// target frame time in ms. count caps the loop at 300 frames,
								// which is at least about 30 s, since each frame is padded to 100
								// ms.
								int i = 1, cc = 100, count = 300;
								boolean isprocessed = false;
								// The loop keeps cycling until buybookwaitforqianghua is set back
								// to 0 or count runs out.
								while (((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua != 0
										&& count > 0) {
									try {
										double startT = System
												.currentTimeMillis();
										Bitmap tpbitmap = getImageFromAssert(
												SurfaceViewAcitvity.this,
												"/assets/"
														+ ((MainActivity) MainActivity.mMainContext).qianghuazhenstr[i],
												2);
										
										Bitmap weapontp = getImageFromAssert(
												SurfaceViewAcitvity.this,
												weaponupdateprocbitmapStr[i],
												1);
										
										double costT = ((double) (System
												.currentTimeMillis() - startT));
										// Pads each frame to cc. A load that took 30 ms is
										// followed by a 70 ms sleep; a load slower than cc gets no
										// sleep.
										if (costT < cc)
											Thread.sleep((long) (cc - costT));									
										// Two-slot rotation: the frame loaded two steps ago is
										// recycled, the previous one moves to qianghuaproc, and
										// the new one waits in qianghuaporcsave. This keeps the
										// last two frames alive.
										if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
												&& ((MainActivity) MainActivity.mMainContext).qianghuaproc
														.isRecycled() == false) {
											((MainActivity) MainActivity.mMainContext).qianghuaproc.recycle();
											((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
										}
										((MainActivity) MainActivity.mMainContext).qianghuaproc = ((MainActivity) MainActivity.mMainContext).qianghuaporcsave;
										((MainActivity) MainActivity.mMainContext).qianghuaporcsave = tpbitmap;
										
										// This slot has a single bitmap, so the previous weapon
										// frame is recycled as soon as the new one replaces it.
										if (weaponqianghuaBitmap != null && weaponqianghuaBitmap.isRecycled()==false) {
											weaponqianghuaBitmap.recycle();
											weaponqianghuaBitmap = null;
										}
										weaponqianghuaBitmap = weapontp;
										
										// 5506 carries the index of the frame just loaded in arg1.
										Message amsg = resultHandler
												.obtainMessage(5506);
										amsg.arg1 = i;
										resultHandler.sendMessage(amsg);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									i++;
									count--;
									// Wraps back to 1, not 0. 5250 is sent only on the first wrap,
									// once a full cycle has played.
									if (i > ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length - 1) {
										i = 1;
										if (isprocessed == false) {
											isprocessed = true;
											resultHandler
													.sendEmptyMessage(5250);
										}
									}
								}
								// On 0, finish the current cycle, then play the success or failure
								// sequence. If count ran out instead, execution falls through to
								// the reset below.
								if (((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua == 0) {
									// 播放本轮剩余的帧
									while (i <= ((MainActivity) MainActivity.mMainContext).qianghuazhenstr.length - 1) {
										try {
											double startT = System
													.currentTimeMillis();
											Bitmap tpbitmap = getImageFromAssert(
													SurfaceViewAcitvity.this,
													"/assets/"
															+ ((MainActivity) MainActivity.mMainContext).qianghuazhenstr[i],
													2);
											Bitmap weapontp = getImageFromAssert(
													SurfaceViewAcitvity.this,
													weaponupdateprocbitmapStr[i],
													1);
											
											double costT = ((double) (System
													.currentTimeMillis() - startT));
											if (costT < cc) // 根据加载速度调整等待时间，尽可能稳定在0.1秒
												Thread.sleep((long) (cc - costT));
											if (((MainActivity) MainActivity.mMainContext).qianghuaproc != null
													&& ((MainActivity) MainActivity.mMainContext).qianghuaproc
															.isRecycled() == false) {
												((MainActivity) MainActivity.mMainContext).qianghuaproc
														.recycle();
												((MainActivity) MainActivity.mMainContext).qianghuaproc = null;
											}
											((MainActivity) MainActivity.mMainContext).qianghuaproc = ((MainActivity) MainActivity.mMainContext).qianghuaporcsave;
											((MainActivity) MainActivity.mMainContext).qianghuaporcsave = tpbitmap;
										
											if (weaponqianghuaBitmap != null && weaponqianghuaBitmap.isRecycled()==false) {
												weaponqianghuaBitmap.recycle();
												weaponqianghuaBitmap = null;
											}
											weaponqianghuaBitmap = weapontp;

											Message amsg = resultHandler
													.obtainMessage(5506);
											amsg.arg1 = i;
											resultHandler.sendMessage(amsg);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										i++;
									}
									((MainActivity) MainActivity.mMainContext).curqianghualevel = ((MainActivity) MainActivity.mMainContext).mem_hujialevel;
									// Success is decided only by qianghuasuccessful equalling
									// "suc"; any other value plays the failure frames.
									if (((MainActivity) MainActivity.mMainContext).qianghuasuccessful
											.compareTo("suc") == 0) {
										i = 0;
										while (i < ((MainActivity) MainActivity.mMainContext).qianghuasucstr.length) {
											try {
												double startT = System
														.currentTimeMillis();
												Bitmap tpbitmap = getImageFromAssert(
														SurfaceViewAcitvity.this,
														"/assets/"
																+ ((MainActivity) MainActivity.mMainContext).qianghuasucstr[i],
														2);
												double costT = ((double) (System
														.currentTimeMillis() - startT));
												if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
														&& ((MainActivity) MainActivity.mMainContext).qianghuasuc
																.isRecycled() == false) {
													((MainActivity) MainActivity.mMainContext).qianghuasuc
															.recycle();
													((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
												}
												((MainActivity) MainActivity.mMainContext).qianghuasuc = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
												((MainActivity) MainActivity.mMainContext).qianghuasucsave = tpbitmap;
												if (costT < cc)
													Thread.sleep((long) (cc - costT));
												Message amsg = resultHandler
														.obtainMessage(5508);
												amsg.arg1 = i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											i++;
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										// Sent after the last frame with arg1 equal to the array
										// length, one past the last index, marking the end of the
										// sequence.
										Message amsg = resultHandler
												.obtainMessage(5508);
										amsg.arg1 = i;
										resultHandler.sendMessage(amsg);
									} else {
										i = 0;
										while (i < ((MainActivity) MainActivity.mMainContext).qianghuafailstr.length) {
											try {
												double startT = System
														.currentTimeMillis();
												Bitmap tpbitmap = getImageFromAssert(
														SurfaceViewAcitvity.this,
														"/assets/"
																+ ((MainActivity) MainActivity.mMainContext).qianghuafailstr[i],
														2);
												double costT = ((double) (System
														.currentTimeMillis() - startT));
												// The failure frames reuse the
												// qianghuasuc/qianghuasucsave slots, so a single
												// pair holds either sequence.
												if (((MainActivity) MainActivity.mMainContext).qianghuasuc != null
														&& ((MainActivity) MainActivity.mMainContext).qianghuasuc
																.isRecycled() == false) {
													((MainActivity) MainActivity.mMainContext).qianghuasuc
															.recycle();
													((MainActivity) MainActivity.mMainContext).qianghuasuc = null;
												}
												((MainActivity) MainActivity.mMainContext).qianghuasuc = ((MainActivity) MainActivity.mMainContext).qianghuasucsave;
												((MainActivity) MainActivity.mMainContext).qianghuasucsave = tpbitmap;
												if (costT < cc)
													Thread.sleep((long) (cc - costT));
												Message amsg = resultHandler
														.obtainMessage(5509);
												amsg.arg1 = i;
												resultHandler.sendMessage(amsg);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											i++;
										}
										try {
											Thread.sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Message amsg = resultHandler
												.obtainMessage(5509);
										amsg.arg1 = i;
										resultHandler.sendMessage(amsg);
									}
									// Returns before the reset below, so qianghuaforbidden and
									// buybookwaitforqianghua are reset here only when the 300
									// frames run out.
									return;
								}
								// 6039 is sent only on this path, after the loop ended with
								// buybookwaitforqianghua still nonzero.
								resultHandler
										.sendEmptyMessage(6039);
								((MainActivity) MainActivity.mMainContext).qianghuaforbidden = false;
								((MainActivity) MainActivity.mMainContext).buybookwaitforqianghua = 0;
							}
						};
						qianghuaproc.start();
						}
					}
				}
		});

		// Focusable lets the popup take key events. The background drawable is needed for outside
		// touches to dismiss it.
		qianghuawindow.setFocusable(true);

		qianghuawindow.setOutsideTouchable(true);
		ColorDrawable cd = MainActivity.toumingcolor;
		qianghuawindow.setBackgroundDrawable(cd);
		qianghuawindow.setAnimationStyle(R.style.PopupAnimation);
		// gameDialog must already be created, since the popup is anchored to its poploc view.
		GMImageView beibaoopenimg = (GMImageView) gameDialog
				.findViewById(R.id.poploc);
		qianghuawindow.showAsDropDown(beibaoopenimg);
		qianghuawindow.update();
	}

	/**
	 * The dialog is built once and then only re-shown. It fills the screen size held in AnimView,
	 * and laohujiView is a square 80% of the screen height.
	 */
	public void showlaohuji() {
		if (laohujiDialo == null) {
			laohujiDialo = new Dialog(SurfaceViewAcitvity.this,
					R.style.MyAboutDialog);
			LayoutInflater mLayoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View aboutview = mLayoutInflater.inflate(R.layout.laohujilay, null);
			laohujiView = (LaohujiView) aboutview
					.findViewById(R.id.laohujiView);
			laohujiDialo.setContentView(aboutview);
			WindowManager.LayoutParams params = laohujiDialo.getWindow().getAttributes();
			params.width = AnimView.mScreenWidth;
			params.height = AnimView.mScreenHeight;
			params.gravity = Gravity.CENTER;
			laohujiDialo.getWindow().setAttributes(params);
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams) laohujiView
					.getLayoutParams();
			alay.width = (int) (AnimView.mScreenHeight * 0.8F);
			alay.height = (int) (AnimView.mScreenHeight * 0.8F);
			laohujiView.setLayoutParams(alay);
			laohujiDialo.show();
		} else
			laohujiDialo.show();
	}

}
