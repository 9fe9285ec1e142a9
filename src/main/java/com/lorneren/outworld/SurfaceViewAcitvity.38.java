package com.lorneren.outworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

public class SurfaceViewAcitvity extends Activity {
	//st panel
	public static int curpanelindex = 2;
	
	ToastUtil ToastUtils;
	public PopupWindow beibaowindow;

	//控制弹出
	public boolean duihuakuang_protect = false;
	public OutDialog gameDialog = null;

	/**
	 * 任务点详情对话框
	 */
	public PopupWindow taskdetailwindow;

	 AnimView mAnimView = null;

	/**
	 * 操作面板对话框
	 */
	public Dialog caozuoDialog = null;
	

	public BitmapDrawable wupinbackdraw;

	/**
	 * Builds the popup only on the first call and reuses it afterwards. Tab and storage-slot
	 * selection is kept in the icons' alpha (1.0 selected, 0.5 not), so it survives between calls.
	 * caozuoDialog must already exist.
	 */
	public void showbeibaowindow(boolean isbeibao, final int src) {
		int i;
		GMImageView bagImg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
		
		((MainActivity) MainActivity.mMainContext).playMSound(0);

		View convertView;
		//第一次调用
		if (beibaowindow == null) {
			LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mLayoutInflater.inflate(R.layout.popwindow_wupin,
					null);
			beibaowindow = new PopupWindow(convertView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			convertView = beibaowindow.getContentView();
			LinearLayout beibaobiaoqian = (LinearLayout) convertView
					.findViewById(R.id.beibaobiaoqian);
			LinearLayout cangkubiaoqian = (LinearLayout) convertView
					.findViewById(R.id.cangkubiaoqian);

			ImageView beibaowupinlan = (ImageView) convertView
					.findViewById(R.id.beibaowupinlan);
			ImageView beibaorenwulan = (ImageView) convertView
					.findViewById(R.id.beibaorenwulan);
			beibaowupinlan.setAlpha(1.0f);
			beibaorenwulan.setAlpha(0.5f);
			beibaowupinlan
					.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[4]);
			beibaorenwulan
					.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[5]);

			ImageView[] cangkulanimgs = new ImageView[5];

			for (i = 0; i < 5; i++) {
				cangkulanimgs[i] = (ImageView) convertView
						.findViewById(MainActivity.cangkuqiehuanimgids[i]);
				cangkulanimgs[i].setAlpha(0.5f);
				cangkulanimgs[i]
						.setImageBitmap(((MainActivity) MainActivity.mMainContext).buttonBitmaps[6]);
			}
			cangkulanimgs[0].setAlpha(1.0f);

			//背包模式
			if (isbeibao) {
				beibaobiaoqian.setVisibility(View.VISIBLE);
				cangkubiaoqian.setVisibility(View.GONE);
			} else {
				beibaobiaoqian.setVisibility(View.GONE);
				cangkubiaoqian.setVisibility(View.VISIBLE);
			}

			// Every slot background shares the same wupinbackdraw instance.
			for (i = 0; i < MainActivity.itembackids.length; i++) {
				RelativeLayout arback = (RelativeLayout) convertView
						.findViewById(MainActivity.itembackids[i]);
				arback.setBackgroundDrawable(wupinbackdraw);
			}
		}

		convertView = beibaowindow.getContentView();

		ImageView beibaowupinlan = (ImageView) convertView
				.findViewById(R.id.beibaowupinlan);
		ImageView beibaorenwulan = (ImageView) convertView
				.findViewById(R.id.beibaorenwulan);

		//背包模式
		if (isbeibao) {
			// The handlers bind this call's src, so every call replaces them and clicks then
			// refresh with the latest caller's src. A click on the already-selected tab does
			// nothing.
			beibaowupinlan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					View convertView = beibaowindow.getContentView();
					ImageView beibaowupinlan = (ImageView) convertView
							.findViewById(R.id.beibaowupinlan);
					ImageView beibaorenwulan = (ImageView) convertView
							.findViewById(R.id.beibaorenwulan);
					if (beibaowupinlan.getAlpha() != 1.0f) {
						refreshbeibaowupin(0, true,src);
						beibaowupinlan.setAlpha(1.0f);
						beibaorenwulan.setAlpha(0.5f);
					}
				}
			});

			beibaorenwulan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					View convertView = beibaowindow.getContentView();
					ImageView beibaowupinlan = (ImageView) convertView
							.findViewById(R.id.beibaowupinlan);
					ImageView beibaorenwulan = (ImageView) convertView
							.findViewById(R.id.beibaorenwulan);
					if (beibaorenwulan.getAlpha() != 1.0f) {
						refreshbeibaowupin(0, false,src);
						beibaorenwulan.setAlpha(1.0f);
						beibaowupinlan.setAlpha(0.5f);
					}
				}
			});
		}
		//仓库模式
		else {
			//恢复到上次的某个仓库格子，默认为第一格
			ImageView[] cangkulanimgs = new ImageView[5];

			//仓库切换控件
			for (i = 0; i < 5; i++) {
				cangkulanimgs[i] = (ImageView) convertView
						.findViewById(MainActivity.cangkuqiehuanimgids[i]);
			}

			//点击切换仓库事件
			final ImageView[] cangkulanimgscopy = cangkulanimgs;
			// The listener is attached only to the five storage icons, so the search below always
			// finds the clicked view. Storage numbers start at 1 because 0 is the backpack; for
			// example, the third icon gives refreshbeibaowupin(3, ...).
			View.OnClickListener acangkuqiehuanclick = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					int sci;
					//首先复原其他控件的透明度
					for (sci = 0; sci < 5; sci++) {
						cangkulanimgscopy[sci].setAlpha(0.5f);
					}
					for (sci = 0; sci < 5; sci++) {
						if (view == cangkulanimgscopy[sci]) {
							break;
						}
					}
					cangkulanimgscopy[sci].setAlpha(1.0f);

					//然后显示新仓库
					refreshbeibaowupin(sci + 1, false,src);
				}
			};

			for (i = 0; i < 5; i++) {
				cangkulanimgs[i].setOnClickListener(acangkuqiehuanclick);
			}

			//首先获取背包描述控件当前的alpha值为1的那一格
			for (i = 0; i < 5; i++) {
				if (cangkulanimgs[i].getAlpha() == 1.0f)
					break;
			}

			refreshbeibaowupin(i + 1, false,src);
		}

		beibaowindow.setFocusable(true);
		// 设置允许在外点击消失
		beibaowindow.setOutsideTouchable(true);

		// A background drawable is set together with outside-touchable so that a touch outside the
		// popup dismisses it.
		ColorDrawable cd = MainActivity.toumingcolor;
		beibaowindow.setBackgroundDrawable(cd);

		beibaowindow.setAnimationStyle(R.style.PopupAnimation);

		//整理，有纪
		ImageView beibaozhengli = (ImageView) convertView
				.findViewById(R.id.beibaozhengli);
		ImageView beibaoyouji = (ImageView) convertView
				.findViewById(R.id.beibaoyouji);

		//背包模式
		if (isbeibao) {
			//任务栏
			if (beibaorenwulan.getAlpha() == 1.0f) {
				refreshbeibaowupin(0, false,src);
			}
			//物品栏
			else {
				refreshbeibaowupin(0, true,src);
			}
		} else {
			beibaozhengli.setVisibility(View.VISIBLE);
			beibaoyouji.setVisibility(View.GONE);
		}

		ImageView gamestartimg =  (ImageView) caozuoDialog.findViewById(R.id.caozuo_bagimg);
		
        // The popup is anchored below the bag icon of the operation panel.
        beibaowindow.showAsDropDown(gamestartimg);

		beibaowindow.update();

		// Callers 10 and 11 close the game dialog once the popup is up.
		switch (src) {
		case 10:
		case 11://背包或仓库调用
			if (gameDialog != null && gameDialog.isShowing())
				gameDialog.dismiss();
			break;
		default:
			break;
		}
	}

	// 以页面的动画形式显示操作面板
	public void showcaozuoView(boolean show) {
		if (show) {
			TranslateAnimation uptodown = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			uptodown.setDuration(500);// 设置动画持续时间
			TranslateAnimation downtoup = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1,
					Animation.RELATIVE_TO_SELF, 0.0f);
			downtoup.setDuration(500);// 设置动画持续时间
			LinearLayout uplayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.uplayout);
			uplayout.startAnimation(uptodown);
			LinearLayout downlayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.downlayout);
			downlayout.startAnimation(downtoup);
		} else {
			TranslateAnimation uptodown = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, -1F);
			uptodown.setDuration(500);// 设置动画持续时间
			TranslateAnimation downtoup = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1F);
			downtoup.setDuration(500);// 设置动画持续时间
			LinearLayout uplayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.uplayout);
			uplayout.startAnimation(uptodown);
			LinearLayout downlayout = (LinearLayout) caozuoDialog
					.findViewById(R.id.downlayout);
			downlayout.startAnimation(downtoup);
		}
	}

	@Override
	public void onBackPressed() {

		//如果当前处于游戏状态，必须要首先检查当前是否关闭了大地图动画，如果没有关闭，提示尚未关闭
		if (mAnimView != null) {
			if (mAnimView.worldDraw == 1) {
				if (mAnimView.worldBitmaps != null) {
					if (mAnimView.worldBitmaps[0] != null
							&& mAnimView.worldBitmaps[mAnimView.worldBitmaps.length - 1] != null) {
						if (!mAnimView.worldBitmaps[0].isRecycled()
								&& !mAnimView.worldBitmaps[mAnimView.worldBitmaps.length - 1]
										.isRecycled()) {
							mAnimView.worldDraw = 0;
							return;
						}
					}
				}

				ToastUtils.show(this, "Please Wait...");
			}
		}

		//如果故事点详细界面显示，关闭任务点详情界面
		if (taskdetailwindow != null && taskdetailwindow.isShowing()) {
			taskdetailwindow.dismiss();
		}

		//如果游戏对话框没有显示
		if (!gameDialog.isShowing()) {
			//取消二级防御
			duihuakuang_protect = false;
		}

		//如果没有防区，就显示对话框或缩回对话框
		if (!duihuakuang_protect) {
			//如果对话框没有显示
			if (!caozuoDialog.isShowing()) {
				caozuoDialog.show();

				//在里面强行进行一次刷新，确保面板显示的是最新的信息
				refreshPanel();

				showcaozuoView(true);
			}
			//如果对话框已经显示
			else {
				RelativeLayout talkviewrelative = (RelativeLayout) caozuoDialog
						.findViewById(R.id.talkviewrelative);

				//隐藏聊天
				if (talkviewrelative != null
						&& talkviewrelative.getVisibility() == View.VISIBLE) {
					talkviewrelative.setVisibility(View.GONE);
				} else {
					//隐藏排序栏
					RelativeLayout memsx = (RelativeLayout) caozuoDialog
							.findViewById(R.id.memsx);
					if (memsx.getVisibility() == View.VISIBLE)
						memsx.setVisibility(View.GONE);

					caozuoDialog
							.setOnDismissListener(new DialogInterface.OnDismissListener() {

								@Override
								public void onDismiss(DialogInterface arg0) {
									if (curpanelindex == 3) {
										restoretodefaultsel();
									}
								}
							});
				}
			}
		}
	}

	/**
	 * npcname must not be null. It needs an exact match against the string resources. Names
	 * without a match give "-", and two different names both give "PS".
	 */
	public static String getPNbyName(String npcname) {
		String PN = "-";

		//取得当前NPC头像的人名缩写
		if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring001)) == 0) {
			PN = "AI";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring002)) == 0) {
			PN = "AR";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring003)) == 0) {
			PN = "PS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring004)) == 0) {
			PN = "CST";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring007)) == 0) {
			PN = "PS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring008)) == 0) {
			PN = "AN";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring009)) == 0) {
			PN = "MN";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring010)) == 0) {
			PN = "ZS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring013)) == 0) {
			PN = "YS";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring023)) == 0) {
			PN = "STH";
		} else if (npcname.compareTo(MainActivity.mMainContext
				.getString(R.string.npcnamestring024)) == 0) {
			PN = "AD";
		}

		return PN;
	}

	/**
	 * Logs the message under the BILLING tag and also shows it to the user in a dialog.
	 */
	void complain(String message) {
		Log.e("BILLING", "**** TrivialDrive Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.i("BILLING", "Showing alert dialog: " + message);
		bld.create().show();
	}

}
