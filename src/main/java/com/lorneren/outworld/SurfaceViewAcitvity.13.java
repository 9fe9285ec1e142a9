package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.HandZhiShiView;
import com.lorneren.m3book.MSTextPanel;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.NPCShuXingView;
import com.lorneren.m3book.NpcqiehuanView;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.R;
import com.lorneren.m3book.TFWQView;
import com.lorneren.m3book.ZhiShiView;

/**
 * Game-screen activity that holds the UI bitmaps and dialogs; ExitToMain releases them when
 * leaving.
 */
public class SurfaceViewAcitvity extends Activity {


	private Bitmap duihuakuangbitmap;

	public PopupWindow guankaWindow;
	public PopupWindow qianghuawindow;

	public Bitmap generalUIback;//通用UI底图
	public Bitmap zuocetubiaoimgBitmap;
	/**
	 * Each icon array gets one slot per entry of its matching name table.
	 */
	public Bitmap zuocetubiaoanBtm[] = new Bitmap[zuocetubiaoanStr.length];
	public Bitmap zuocetubiaoLiangBtm[] = new Bitmap[zuocetubiaoLiangStr.length];
	public Bitmap shuxingtubiaoBit[] = new Bitmap[shuxingtubiaoStr.length];
	public Bitmap poiselBitmaps[] = null;
	public Bitmap poiBitmaps[] = null;
	public Bitmap weaponqianghuaBitmap = null;
	Bitmap caozuoIconBitmaps[] = null;

	public Bitmap nengliangBit[] = new Bitmap[nengliangStr.length];
	Bitmap wujiangshengjiBitmap = null;
	public Bitmap huizhangBitmaps[] = new Bitmap[huizhangStr.length];
	public Bitmap npcfudaibitmap = null;
	public Bitmap renwuBit = null;//任务图标

	public Bitmap gifticonBitmaps[] = new Bitmap[gift_iconid.length];//礼物图标
	public Bitmap chongzhiimgBit;


	/**
	 * Fixed at four slots, independent of any name table.
	 */
	public Bitmap chuzhanBitmap[] = new Bitmap[4];//出战界面人物底图
	public Bitmap tujianBitmap[] = new Bitmap[tujianStr.length];//图鉴按钮
	public Bitmap uibackBitmap[] = new Bitmap[2];
	public Bitmap shezhiBit[] = new Bitmap[shezhiStr.length];//游戏设置界面图标

	private Bitmap tongxinBitmap[] = new Bitmap[tongxinStr.length];//通信界面
	private Bitmap leftpersonBitmap = null, rightpersonBitmap = null;
	private Bitmap leftpersonheadBitmap = null, rightpersonheadBitmap = null;

	private Bitmap xuetiaobitmaps[] = new Bitmap[xuetiaoStr.length];
	private Bitmap ranliaobitmaps[] = new Bitmap[ranliaoStr.length];
	public Bitmap curheadrelbpdraw;
	private CustomProgressDialog loadProgDialog;


	private OutRec mRLRec;
	private OutRec mHPRec;

	public OutDialog gameDialog = null;
	public EquipView mEquipWuqi;
	public EquipView mEquipHujia;
	public Bitmap yisuotubiao[] = new Bitmap[yisuotubiaoStr.length];
	public Bitmap yisuohead;
	public BitmapDrawable wupinbackdraw;
	public static int autoxunlumapid = -1;//记录玩家自动寻路的地图id;
	public static int autoxunluindexX = -1, autoxunluindexY = -1;

	AnimView mAnimView = null;

	/** 引导用的 Dialog **/
	public Dialog yindaoDialog = null;
	public Dialog caozuoDialog = null;

	/**退出游戏*/
	public void ExitToMain() {
		// mIsRunning is cleared before destroyBitmaps. A loop that checks the flag can then stop
		// before it reaches freed bitmaps.
		if (mAnimView != null) {
			mAnimView.mIsRunning = false;
			mAnimView.destroyBitmaps();
		}
		if (generalUIback != null) {
			generalUIback.recycle();
			generalUIback = null;
		}

		if (zuocetubiaoimgBitmap != null) {
			zuocetubiaoimgBitmap.recycle();
			zuocetubiaoimgBitmap = null;
		}
		// This loop and the next two call recycle() without a null check, so every slot must
		// already hold a bitmap when this method runs.
		if (zuocetubiaoanBtm != null) {
			for (int i = 0; i < zuocetubiaoanBtm.length; i++) {
				zuocetubiaoanBtm[i].recycle();
				zuocetubiaoanBtm[i] = null;
			}
		}
		if (zuocetubiaoLiangBtm != null) {
			for (int i = 0; i < zuocetubiaoLiangBtm.length; i++) {
				zuocetubiaoLiangBtm[i].recycle();
				zuocetubiaoLiangBtm[i] = null;
			}
		}
		// The isRecycled() guard makes a repeated call harmless for these slots.
		if (shuxingtubiaoBit != null) {
			for (int i = 0; i < shuxingtubiaoBit.length; i++) {
				if (shuxingtubiaoBit[i] != null
						&& !shuxingtubiaoBit[i].isRecycled()) {
					shuxingtubiaoBit[i].recycle();
					shuxingtubiaoBit[i] = null;
				}
			}
		}
		if (huizhangBitmaps != null) {
			for (int i = 0; i < huizhangBitmaps.length; i++) {
				huizhangBitmaps[i].recycle();
				huizhangBitmaps[i] = null;
			}
			// The array is also nulled, so the null check above skips it if this method is called
			// again.
			huizhangBitmaps = null;
		}
		for (int i = 0; i < tujianBitmap.length; i++) {
			if (tujianBitmap[i] != null && !tujianBitmap[i].isRecycled()) {
				tujianBitmap[i].recycle();
				tujianBitmap[i] = null;
			}
		}

		for (int i = 0; i < chuzhanBitmap.length; i++) {
			if (chuzhanBitmap[i] != null && !chuzhanBitmap[i].isRecycled()) {
				chuzhanBitmap[i].recycle();
				chuzhanBitmap[i] = null;
			}
		}
		for (int i = 0; i < uibackBitmap.length; i++) {
			if (uibackBitmap[i] != null && !uibackBitmap[i].isRecycled()) {
				uibackBitmap[i].recycle();
				uibackBitmap[i] = null;
			}
		}
		for (int i = 0; i < shezhiBit.length; i++) {
			if (shezhiBit[i] != null && !shezhiBit[i].isRecycled()) {
				shezhiBit[i].recycle();
				shezhiBit[i] = null;
			}
		}

		if (duihuakuangbitmap != null) {
			duihuakuangbitmap.recycle();
			duihuakuangbitmap = null;
		}

		if (leftpersonBitmap != null) {
			leftpersonBitmap.recycle();
			leftpersonBitmap = null;
		}

		if (rightpersonBitmap != null) {
			rightpersonBitmap.recycle();
			rightpersonBitmap = null;
		}
		if (leftpersonheadBitmap != null) {
			leftpersonheadBitmap.recycle();
			leftpersonheadBitmap = null;
		}

		if (rightpersonheadBitmap != null) {
			rightpersonheadBitmap.recycle();
			rightpersonheadBitmap = null;
		}

		if (tongxinBitmap != null) {
			for (int i = 0; i < tongxinBitmap.length; i++) {
				if (tongxinBitmap[i] != null && !tongxinBitmap[i].isRecycled()) {
					tongxinBitmap[i].recycle();
					tongxinBitmap[i] = null;
				}
			}
		}
		if (gifticonBitmaps != null) {
			for (int i = 0; i < gifticonBitmaps.length; i++) {
				if (gifticonBitmaps[i] != null && !gifticonBitmaps[i].isRecycled()) {
					gifticonBitmaps[i].recycle();
					gifticonBitmaps[i] = null;
				}
			}
		}
		if (renwuBit != null && !renwuBit.isRecycled()) {
			renwuBit.recycle();
			renwuBit = null;
		}
		if (chongzhiimgBit != null && !chongzhiimgBit.isRecycled()) {
			chongzhiimgBit.recycle();
			chongzhiimgBit = null;
		}

		for (int i = 0; i < nengliangBit.length; i++) {
			if (nengliangBit[i] != null && !nengliangBit[i].isRecycled()) {
				nengliangBit[i].recycle();
				nengliangBit[i] = null;
			}
		}

		if (npcfudaibitmap != null && !npcfudaibitmap.isRecycled()) {
			npcfudaibitmap.recycle();
			npcfudaibitmap = null;
		}
		if (curheadrelbpdraw != null) {
			curheadrelbpdraw.recycle();
			curheadrelbpdraw = null;
		}

		// The drawable's bitmap is recycled but the field is kept. setCallback(null) detaches the
		// drawable from any view that was drawing it.
		if (wupinbackdraw != null) {
			Bitmap b = wupinbackdraw.getBitmap();
			if (b != null) {
				b.recycle();
			}
			wupinbackdraw.setCallback(null);
		}

		if (wujiangshengjiBitmap != null && !wujiangshengjiBitmap.isRecycled()) {
			wujiangshengjiBitmap.recycle();
			wujiangshengjiBitmap = null;
		}
		if (weaponqianghuaBitmap != null && !weaponqianghuaBitmap.isRecycled()) {
			weaponqianghuaBitmap.recycle();
			weaponqianghuaBitmap = null;
		}
		// The page-turn images are swapped to the shared MainActivity.Bitmapdefault instead of
		// being cleared, so they keep a drawable image until the window is dismissed.
		if (guankaWindow != null) {
			View view = guankaWindow.getContentView();
			if (view != null) {
				ImageView fanye_left = (ImageView) view.findViewById(R.id.fanye_left);
				if (fanye_left != null) {
					fanye_left.setImageBitmap(MainActivity.Bitmapdefault);
				}
				ImageView fanye_right = (ImageView) view.findViewById(R.id.fanye_right);
				if (fanye_right != null) {
					fanye_right.setImageBitmap(MainActivity.Bitmapdefault);
				}
			}
		}
		if (poiBitmaps != null) {
			for (int i = 0; i < poiBitmaps.length; i++) {
				if (poiBitmaps[i] != null && !poiBitmaps[i].isRecycled()) {
					poiBitmaps[i].recycle();
					poiBitmaps[i] = null;
				}
			}
			poiBitmaps = null;
		}
		if (poiselBitmaps != null) {
			for (int i = 0; i < poiselBitmaps.length; i++) {
				if (poiselBitmaps[i] != null && !poiselBitmaps[i].isRecycled()) {
					poiselBitmaps[i].recycle();
					poiselBitmaps[i] = null;
				}
			}
			poiselBitmaps = null;
		}
		if (yisuotubiao != null) {
			for (int i = 0; i < yisuotubiao.length; i++) {
				if (yisuotubiao[i] != null && !yisuotubiao[i].isRecycled()) {
					yisuotubiao[i].recycle();
					yisuotubiao[i] = null;
				}
			}
		}
		if (yisuohead != null && !yisuohead.isRecycled()) {
			yisuohead.recycle();
			yisuohead = null;
		}

		// These fields are static and outlive the activity. Resetting them to their initial -1
		// keeps the next session from picking up an old auto-path target.
		SurfaceViewAcitvity.autoxunlumapid = -1;//记录玩家自动寻路的地图id;
		SurfaceViewAcitvity.autoxunluindexX = -1;
		SurfaceViewAcitvity.autoxunluindexY = -1;

		if (mEquipWuqi != null) {
			mEquipWuqi.EquipWuqiDisExit = true;
		}
		if (mEquipHujia != null) {
			mEquipHujia.EquipWuqiDisExit = true;
		}
		// The cast result is used without a null check, so the dialog layout must contain
		// mstextpanel. The same holds for the views looked up in yindaoDialog and caozuoDialog.
		if (gameDialog != null) {
			MSTextPanel txtpanel = (MSTextPanel) gameDialog
					.findViewById(R.id.mstextpanel);
			txtpanel.destroy();
		}
		if (loadProgDialog != null) {
			loadProgDialog.exitAnimation();
		}
		if (yindaoDialog != null) {
			ZhiShiView zhishiview = (ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview);
			zhishiview.ispause = true;
			zhishiview.EquipWuqiDisExit = true;
			HandZhiShiView handzhishiview = (HandZhiShiView) yindaoDialog.findViewById(R.id.handzhishiview);
			handzhishiview.EquipWuqiDisExit = true;
		}

		if (caozuoDialog != null) {
			// These references are only dropped, never recycled. Whatever these bitmaps hold is
			// not freed by this method.
			if (mRLRec != null) {
				mRLRec.baseBitmap = null;
				mRLRec.flashBitmap = null;
				mRLRec.progressBitmap = null;
			}
			if (mHPRec != null) {
				mHPRec.baseBitmap = null;
				mHPRec.flashBitmap = null;
				mHPRec.progressBitmap = null;
			}
			// Unlike the other loops, each slot here is nulled even if it was already recycled.
			// The array itself is then dropped.
			if (caozuoIconBitmaps != null) {
				for (int i = 0; i < caozuoIconBitmaps.length; i++) {
					if (caozuoIconBitmaps[i] != null && !caozuoIconBitmaps[i].isRecycled()) {
						caozuoIconBitmaps[i].recycle();
					}
					caozuoIconBitmaps[i] = null;
				}
				caozuoIconBitmaps = null;
			}

			TFWQView tfwqview = (TFWQView) caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.EquipWuqiDisExit = true;
			tfwqview.DestroyBitmaps();
			NPCShuXingView shuxinggaiyao = (NPCShuXingView) caozuoDialog.findViewById(R.id.shuxinggaiyao);
			shuxinggaiyao.DestroyBitmaps();
			NpcqiehuanView qiehuanview = (NpcqiehuanView) caozuoDialog.findViewById(R.id.npcqiehuanview);
			qiehuanview.DestroyBitmaps();
		}
		if (ranliaobitmaps != null) {
			for (int i = 0; i < ranliaobitmaps.length; i++) {
				if (ranliaobitmaps[i] != null && !ranliaobitmaps[i].isRecycled()) {
					ranliaobitmaps[i].recycle();
					ranliaobitmaps[i] = null;
				}
			}
			ranliaobitmaps = null;
		}

		if (xuetiaobitmaps != null) {
			for (int i = 0; i < xuetiaobitmaps.length; i++) {
				if (xuetiaobitmaps[i] != null && !xuetiaobitmaps[i].isRecycled()) {
					xuetiaobitmaps[i].recycle();
					xuetiaobitmaps[i] = null;
				}
			}
			xuetiaobitmaps = null;
		}

		// GMImageView keeps upbitmap and basebitmap apart from its displayed image, so all three
		// are reset. The shared default is never recycled here, so the window can still draw until
		// it is dismissed. The lookups are not null-checked, so the content view must contain all
		// six ids.
		if (qianghuawindow != null) {
			View view = qianghuawindow.getContentView();
			if (view != null) {
				GMImageView qianghuawuqi = (GMImageView) view.findViewById(R.id.qianghuawuqi);
				qianghuawuqi.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi.basebitmap = MainActivity.Bitmapdefault;
				GMImageView qianghuawuqi1 = (GMImageView) view.findViewById(R.id.qianghuaback);
				qianghuawuqi1.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi1.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi1.basebitmap = MainActivity.Bitmapdefault;

				GMImageView qianghuawuqi2 = (GMImageView) view.findViewById(R.id.qianghuabackfz);
				qianghuawuqi2.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi2.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi2.basebitmap = MainActivity.Bitmapdefault;

				GMImageView qianghuawuqi3 = (GMImageView) view.findViewById(R.id.qianghuadonghua);
				qianghuawuqi3.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi3.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi3.basebitmap = MainActivity.Bitmapdefault;

				GMImageView qianghuawuqi4 = (GMImageView) view.findViewById(R.id.qianghuadonghuafz);
				qianghuawuqi4.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi4.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi4.basebitmap = MainActivity.Bitmapdefault;
				GMImageView qianghuawuqi5 = (GMImageView) view.findViewById(R.id.qianghuajinghua);
				qianghuawuqi5.setImageBitmap(MainActivity.Bitmapdefault);
				qianghuawuqi5.upbitmap = MainActivity.Bitmapdefault;
				qianghuawuqi5.basebitmap = MainActivity.Bitmapdefault;
			}
		}

		// Dismissal comes after every findViewById lookup above, because those lookups reach into
		// these same dialogs and windows.
		dissmissAllWindowAndDialogs();
		//延迟返回主界面
		Handler x = new Handler();
		// Finishing is delayed by 300 ms so the dismissals above can complete first. The caller
		// then receives result code 1322 through setResult, which is set before finish(). new
		// Handler() binds to the calling thread's Looper, so this method must run on the UI
		// thread.
		x.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(SurfaceViewAcitvity.this, MainActivity.class);
				setResult(1322, intent);
				finish();
			}
		}, 300);
	}

}
