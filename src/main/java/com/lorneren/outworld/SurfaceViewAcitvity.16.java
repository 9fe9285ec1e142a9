package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.TFWQView;

public class SurfaceViewAcitvity extends Activity {

	/**
	 * One bitmap per entry of zuocetubiaoanStr, indexed like the panels (0..3). The selected
	 * panel's icon comes from zuocetubiaoLiangBtm at the same index.
	 */
	public Bitmap[] zuocetubiaoanBtm = new Bitmap[zuocetubiaoanStr.length];
	public Bitmap[] zuocetubiaoLiangBtm = new Bitmap[zuocetubiaoLiangStr.length];
	public static int curpanelindex = 2;//默认开始显示属性面板
	public EquipView mEquipWuqi;

	/**
	 * Slides panel viewsel (0..3 = mem_mainpanel1..4) in and a neighbour out, wrapping around.
	 * With bdir true the outgoing panel is viewsel-1, otherwise viewsel+1; e.g. viewsel 0 with
	 * bdir true slides mem_mainpanel4 out. Any other viewsel only plays the sound. caozuoDialog
	 * must already hold these views.
	 */
	public void mainpanelviewchangefuc(final int viewsel, boolean bdir){//bdir ture 向右   false向左
		FrameLayout caozuoMP1 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel1));
		FrameLayout caozuoMP2 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel2));
		FrameLayout caozuoMP3 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel3));
		FrameLayout caozuoMP4 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel4));

		// The outgoing panel moves one full width of itself from its place: left when bdir is
		// true, right otherwise.
		TranslateAnimation animelin =bdir?
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,  -1f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f):
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,  1f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f) ;
		// The incoming panel starts one width off on the opposite side and ends in place, so the
		// two move edge to edge.
		TranslateAnimation animeout =bdir?
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,  0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f):
				new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF,  0f,Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_SELF, 0f) ;
		// Equal durations make both slides end together; only the incoming one carries the end
		// listener.
		animelin.setDuration(500);
		animeout.setDuration(500);

		((MainActivity)MainActivity.mMainContext).playMSound(0);
		animeout.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) { }
			@Override
			public void onAnimationEnd(Animation animation) {
				FrameLayout caozuoMP1 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel1));
				FrameLayout caozuoMP2 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel2));
				FrameLayout caozuoMP3 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel3));
				FrameLayout caozuoMP4 = (FrameLayout)(caozuoDialog.findViewById(R.id.mem_mainpanel4));

				GMImageView zcb01 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao01));
				GMImageView zcb02 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao02));
				GMImageView zcb03 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao03));
				GMImageView zcb04 = (GMImageView)(caozuoDialog.findViewById(R.id.zuocetubiao04));

				TextView cz_name = (TextView)( caozuoDialog.findViewById(R.id.outcaozuoname));

				switch(viewsel){
					case 0:
					caozuoMP1.setVisibility(View.VISIBLE);
					caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.setVisibility(View.INVISIBLE);
					// Icon views and bitmap indices are in different orders: zcb01 shows index 2,
					// zcb02 index 3, zcb03 index 0, zcb04 index 1. Only the target panel's index
					// uses the Liang array.
					zcb01.setImageBitmap(zuocetubiaoanBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoanBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoLiangBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoanBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemianwuqi));
					break;
					case 1:
					caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.setVisibility(View.VISIBLE);
					caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.setVisibility(View.INVISIBLE);
					zcb01.setImageBitmap(zuocetubiaoanBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoanBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoanBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoLiangBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemianfangju));
					break;
					case 2:
					caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP3.setVisibility(View.VISIBLE);
					caozuoMP4.setVisibility(View.INVISIBLE);
					zcb01.setImageBitmap(zuocetubiaoLiangBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoanBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoanBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoanBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemianshuxing));
					break;
					case 3:
					caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.setVisibility(View.VISIBLE);
					zcb01.setImageBitmap(zuocetubiaoanBtm[2]);
					zcb02.setImageBitmap(zuocetubiaoLiangBtm[3]);
					zcb03.setImageBitmap(zuocetubiaoanBtm[0]);
					zcb04.setImageBitmap(zuocetubiaoanBtm[1]);
					cz_name.setText(getString(R.string.outcaozuojiemiantianfuwuqi));
					break;
				}

				if(viewsel == 0){
					//武器换助指引
					if(mEquipWuqi != null && MainActivity.cur_Head.indexOf(99) == -1 && !MainActivity.isonMainActivity){
						final Handler TmpHandler = new Handler();
						TmpHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Rechecked after the 800 ms delay because the user may have left
								// or switched panel meanwhile.
								if(!MainActivity.isonMainActivity && SurfaceViewAcitvity.curpanelindex == 0){
									int[] location = new int[2];
									mEquipWuqi.getLocationOnScreen(location);
									int totalWidth = AnimView.mScreenWidth;
									int totalHight = AnimView.mScreenHeight;
									// The anchor is given as fractions of the screen: x at three
									// quarters of the view's width, y at its bottom. E.g. left
									// 100, width 200 and screen width 1000 give (100 + 150) / 1000
									// = 0.25. The rect is the view's on-screen bounds.
									ShowyindaoMLF('c', (location[0] + mEquipWuqi.getWidth() * 0.75f) / totalWidth, (float)(location[1] + mEquipWuqi.getHeight()) / totalHight,new RectF(location[0], location[1], location[0]+mEquipWuqi.getWidth(), location[1]+mEquipWuqi.getHeight()));
								}
							}
						}, 800);
					}
				}else if(viewsel == 3){
					//打造空白提示
					TFWQView tmpTFwq = (TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
					tmpTFwq.setVisibility(View.VISIBLE);
					if(caozuoDialog.isShowing() && tmpTFwq.status == 0 && MainActivity.cur_Head.indexOf(98) == -1 && !MainActivity.isonMainActivity){
						final Handler TmpHandler = new Handler();
						TmpHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								TFWQView tmpTFwq = (TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
								int[] location = new int[2];
								tmpTFwq.getLocationOnScreen(location);
								int totalWidth = AnimView.mScreenWidth;
								int totalHight = AnimView.mScreenHeight;
								int curleft = tmpTFwq.dirtyrectleft;
								// -1 means no hint. Otherwise the rect runs from the view's left
								// edge to that offset.
								if(curleft != -1){
									ShowyindaoMLF('b', (float)(location[0] + curleft) / totalWidth, (float)(location[1]+tmpTFwq.getHeight()) / totalHight,new RectF(location[0], location[1], location[0]+curleft, location[1]+tmpTFwq.getHeight()));
								}
							}
						}, 500);
					}
				}else{
					// tfwqview is shown only on panel index 3.
					caozuoDialog.findViewById(R.id.tfwqview).setVisibility(View.GONE);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) { }
		});
		// Hides the two panels not taking part, so only the outgoing and incoming ones are drawn
		// during the slide.
		switch(viewsel){
			case 0:
				if(bdir){
					caozuoMP2.setVisibility(View.INVISIBLE);caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP4.startAnimation(animelin);
				}else{
					caozuoMP3.setVisibility(View.INVISIBLE);caozuoMP4.setVisibility(View.INVISIBLE);
					caozuoMP2.startAnimation(animelin);
				}
				caozuoMP1.startAnimation(animeout);
				break;
			case 1:
				if(bdir){
					caozuoMP4.setVisibility(View.INVISIBLE);caozuoMP3.setVisibility(View.INVISIBLE);
					caozuoMP1.startAnimation(animelin);
				}else{
					caozuoMP4.setVisibility(View.INVISIBLE);caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP3.startAnimation(animelin);
				}

				caozuoMP2.startAnimation(animeout);
				break;
			case 2:

				if(bdir){
					caozuoMP4.setVisibility(View.INVISIBLE);caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP2.startAnimation(animelin);
				}else{
					caozuoMP1.setVisibility(View.INVISIBLE);caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP4.startAnimation(animelin);
				}

				caozuoMP3.startAnimation(animeout);
				break;
			case 3:

				if(bdir){
					caozuoMP2.setVisibility(View.INVISIBLE);caozuoMP1.setVisibility(View.INVISIBLE);
					caozuoMP3.startAnimation(animelin);
				}else{
					caozuoMP3.setVisibility(View.INVISIBLE);caozuoMP2.setVisibility(View.INVISIBLE);
					caozuoMP1.startAnimation(animelin);
				}

				caozuoMP4.startAnimation(animeout);
				break;
		}

	}
	public Dialog caozuoDialog = null;

}
