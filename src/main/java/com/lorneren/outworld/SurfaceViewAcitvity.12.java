package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.AppView;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.Guide;
import com.lorneren.m3book.HandZhiShiView;
import com.lorneren.m3book.MImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.ZhiShiView;
import com.lorneren.service.ToolUtil;
import com.util.butil.IabHelper;

public class SurfaceViewAcitvity extends Activity {

	public Dialog yindaoDialog=null;//新手引导对话框
	Guide mGuide;//新手引导
	IabHelper mHelper;// 应用内支付助手
	Bitmap[] caozuoIconBitmaps =null;//操作公告的按钮图片
	public Dialog caozuoDialog=null;	//操作公告 对话框
	private CustomProgressDialog loadProgDialog; // 加载进度提示框
	public OutDialog gameDialog = null; // 领取新手礼包提示框

	/**
	 * 显示新手引导
	 */
	public void ShowyindaoMLF(char id, float jtx, float jty,
			RectF adismissrect) {
		// When guides are off, nothing runs, including the message below.
		if (MainActivity.xinshouyindaoflag == false) {
			return; // 引导没开启不显示直接退出
		}
		 
		final int width = AnimView.mScreenWidth;
		final int hight = AnimView.mScreenHeight;

			if (yindaoDialog == null) {
				yindaoDialog = new Dialog(this, R.style.MyAboutDialog);
				LayoutInflater inflater = LayoutInflater.from(this);
				View logviewreg1 = inflater.inflate(R.layout.yindaolayout, null);
				yindaoDialog.setContentView(logviewreg1);
				WindowManager.LayoutParams params = yindaoDialog.getWindow()
						.getAttributes();
				params.width=ToolUtil.getWidth(this);
				params.height=ToolUtil.getHeight(this);
				yindaoDialog.getWindow().setAttributes(params);
			}

			// The dialog is built once and reused, but each call releases the previous Guide's
			// bitmaps before making a new one.
			if (mGuide != null) {
				mGuide.DestroyBitmap();

				mGuide = null;
			}
			mGuide = new Guide(this, width, hight, id);

			if(id=='c'){//特殊处理：手势沿点击区域的竖直中线移动
				// For 'c' the hand moves straight down the vertical centre line of the tap area,
				// stored as screen fractions. For example, left 100 and right 300 on a 1000 px
				// wide screen give 200/1000 = 0.2 for both start and end X.
				mGuide.starthandX=(adismissrect.left+adismissrect.right)/2f/AnimView.mScreenWidth;
				mGuide.endhandX=mGuide.starthandX;
				mGuide.starthandY=(adismissrect.top)/AnimView.mScreenHeight;
				mGuide.endhandY=(adismissrect.bottom)/AnimView.mScreenHeight;
			}
			
			// Passing 0,0 keeps the Guide's default arrow offsets, so the arrow can never be
			// placed at the exact origin this way.
			if (jtx != 0 || jty != 0) {// 箭头偏移量不为0，就替换默认的
				mGuide.JTOffsetX = jtx;
				mGuide.JTOffsetY = jty;
				// A 180-degree arrow is drawn from its other corner, so the offset moves back by
				// the bitmap size as a screen fraction. For example, a 50 px bitmap on a 1000 px
				// width subtracts 0.05.
				if (mGuide.jiantoudegree == 180) {// 箭头旋转180修改偏移量
					mGuide.JTOffsetX -= (float)mGuide.jiantouBitmap.getWidth() / width;
					mGuide.JTOffsetY -= (float)mGuide.jiantouBitmap.getHeight() / hight;
				}
			}

			mGuide.dissmissRect=adismissrect;//只要赋值
			// With no tap area the text tap view is hidden, and a tap anywhere dismisses the
			// guide.
			if(mGuide.dissmissRect==null){//设置文字点击区域
				((ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview)).setVisibility(View.GONE);
			}else{
				ZhiShiView zhishiview= (ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview);
				zhishiview.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) zhishiview.getLayoutParams();
				aLayoutParamsg.setMargins((int)mGuide.dissmissRect.left, (int)mGuide.dissmissRect.top, 0, 0); // 设置边界
				aLayoutParamsg.width= (int)(mGuide.dissmissRect.right-mGuide.dissmissRect.left);
				aLayoutParamsg.height=(int)(mGuide.dissmissRect.bottom-mGuide.dissmissRect.top);
				zhishiview.setLayoutParams(aLayoutParamsg);
			}
			
		    // A value of -1 in all four hand coordinates means no hand gesture, so the hand view
		    // is hidden.
		    if(mGuide.starthandX==-1 && mGuide.starthandY==-1 && mGuide.endhandX==-1 && mGuide.endhandY==-1){
		    	HandZhiShiView handzhishiview=(HandZhiShiView) yindaoDialog.findViewById(R.id.handzhishiview);
		    	handzhishiview.isvisible=false;
		    	handzhishiview.setVisibility(View.GONE);
		    }else{
				HandZhiShiView handzhishiview=(HandZhiShiView) yindaoDialog.findViewById(R.id.handzhishiview);
				handzhishiview.setVisibility(View.VISIBLE);
				handzhishiview.isvisible=true;
				handzhishiview.curposition=null;
				
				// The hand view must hold the whole path plus 1.5 times the hand bitmap, so the
				// bitmap stays inside at both ends.
				int totalzhidaowidth=(int) (((MainActivity)MainActivity.mMainContext).yindaohandBitmap.getWidth()*1.5f+AppView.totalWidth*Math.abs(mGuide.endhandX-mGuide.starthandX));
				int totalzhidaohight=(int)(((MainActivity)MainActivity.mMainContext).yindaohandBitmap.getHeight()*1.5f+AppView.totalHight*Math.abs(mGuide.endhandY-mGuide.starthandY));
				float minx=mGuide.starthandX;
				// Speed is the travel distance in pixels divided by 25, so the hand crosses its
				// path in 25 steps. For example, 0.5 of a 1000 px screen gives 500/25 = 20 px per
				// step. The sign flips when the end lies before the start, so the view's margin is
				// set at the smaller corner.
				handzhishiview.v_x=(int)(AnimView.mScreenWidth*Math.abs(mGuide.endhandX-mGuide.starthandX))/25f;
				if(mGuide.endhandX<minx){
					minx=mGuide.endhandX;
					handzhishiview.v_x=-handzhishiview.v_x;
				}
				float miny=mGuide.starthandY;
				handzhishiview.v_y=(int)(AnimView.mScreenHeight*Math.abs(mGuide.endhandY-mGuide.starthandY))/25f;
				if(mGuide.endhandY<miny){
					miny=mGuide.endhandY;
					handzhishiview.v_y=-handzhishiview.v_y;
				}
				
				LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) handzhishiview.getLayoutParams();
				aLayoutParamsg.setMargins((int)(AnimView.mScreenWidth*minx), (int)(AnimView.mScreenHeight*miny), 0, 0); // 设置边界
				aLayoutParamsg.width= totalzhidaowidth;
				aLayoutParamsg.height=totalzhidaohight;
				handzhishiview.setLayoutParams(aLayoutParamsg);
			}
		

			// 显示箭头
			GMImageView jiantouimg = (GMImageView) yindaoDialog
					.findViewById(R.id.guidejiantou);
			LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) jiantouimg
					.getLayoutParams();
			aLayoutParamsg.setMargins((int) (width * mGuide.JTOffsetX),
					(int) (hight * mGuide.JTOffsetY), 0, 0); // 设置边界
			jiantouimg.setLayoutParams(aLayoutParamsg);

			// 显示文字
			TextView guidetxt = (TextView) yindaoDialog
					.findViewById(R.id.guidetxt);
			LinearLayout.LayoutParams cLayoutParamsg = (LinearLayout.LayoutParams) guidetxt
					.getLayoutParams();
			cLayoutParamsg.setMargins((int) (width * mGuide.WZOffsetX),
					(int) (hight * mGuide.WZOffsetY), 0, 0);
			guidetxt.setLayoutParams(cLayoutParamsg);
			guidetxt.setTextColor(mGuide.guidetxtcolor);
			guidetxt.setText(mGuide.guidestr);

			// 控制功能单元
			RelativeLayout userguider = (RelativeLayout) yindaoDialog
					.findViewById(R.id.userguide);

			if (userguider.getVisibility() != View.VISIBLE) {
				userguider.setVisibility(View.VISIBLE);
			}

			// The listener is replaced on every call and always consumes the touch.
			userguider.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, final MotionEvent e1) {
					if (e1.getAction() == MotionEvent.ACTION_UP) {
						if (!yindaoDialog.isShowing()) {

						} else {
							// 事件对象在分发后会被回收，先记下坐标
							final float upX = e1.getX();
							final float upY = e1.getY();

							// The tap is judged 500 ms after the finger lifts. mGuide is read at
							// that moment, so a guide replaced in the meantime is judged by its
							// own tap area.
							new Handler().postDelayed(new Runnable() {
								public void run() {

									boolean isoktodissmiss=false;
									//消失判定规则
									if(mGuide==null || mGuide.dissmissRect==null)//没有设置，点击任意地方都可以消失
										isoktodissmiss=true;
									else{//有设置区域，判定是否点在区域上
										// Both bounds are inclusive, and the rect is in the same
										// pixels as the touch coordinates.
										if(upX>=mGuide.dissmissRect.left && upX<=mGuide.dissmissRect.right 
												&& upY>=mGuide.dissmissRect.top && upY<=mGuide.dissmissRect.bottom){
											isoktodissmiss=true;
										}
									}
									
									if(isoktodissmiss){
										
										yindaoDialog.dismiss();
										((ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview)).ispause=true;
										// ------------------教程判定：显示分解功能引导------------------
										if((MainActivity.cur_Head.indexOf((int)'F')==-1)&&(MainActivity.cur_Head.indexOf((int)'E')!=-1)){//没有完成功能教程,且完成分解
											new Handler().postDelayed(new Runnable() { 
												public void run() {
													int totalWidth = AnimView.mScreenWidth;
													int totalHight = AnimView.mScreenHeight;
													// The F tap area spans 0.95w..w horizontally and
													// (0.2h - 0.04w)..0.2h vertically. On a 1000x600
													// screen that is 950,80 to 1000,120, with the arrow
													// Y at 0.2 - 40/600 ≈ 0.133.
													ShowyindaoMLF('F', 0.95f, 0.2f
															- totalWidth * 0.04f
															/ totalHight,new RectF(totalWidth * 0.95f, totalHight * 0.2f - totalWidth * 0.04f, totalWidth , totalHight * 0.2f));
												}
											}, 200);
										}
										
										
										// ------------------教程判定：显示法阵功能引导------------------
										if((MainActivity.cur_Head.indexOf((int)'G')==-1)&&(MainActivity.cur_Head.indexOf((int)'F')!=-1)){//没有完成法阵教程,且完成功能
											new Handler().postDelayed(new Runnable() { 
												public void run() {
													int totalWidth = AnimView.mScreenWidth;
													int totalHight = AnimView.mScreenHeight;
													ShowyindaoMLF('G', 0.124f, 0.6759f,new RectF(totalWidth * 0.124f, totalHight * 0.6759f, totalWidth * 0.124f+AnimView.scalerate*150, totalHight * 0.6759f+AnimView.scalerate*150));
												}
											}, 200);
										}
										
										// ------------------教程判定：显示仓库功能引导------------------
										if((MainActivity.cur_Head.indexOf((int)'H')==-1)&&(MainActivity.cur_Head.indexOf((int)'G')!=-1)){//没有完成仓库教程,且完成法阵教程
											new Handler().postDelayed(new Runnable() { 
												public void run() {
													int totalWidth = AnimView.mScreenWidth;
													int totalHight = AnimView.mScreenHeight;
													ShowyindaoMLF('H', 0.7802f, 0.7333f,new RectF(totalWidth * 0.7802f, totalHight * 0.7333f, totalWidth * 0.7802f+AnimView.scalerate*100, totalHight * 0.7333f+AnimView.scalerate*100));
												}
											}, 200);
										}
										
										
									}
									
								}
							}, 500L);

						}

					}
					return true;
				}
			});

			// The id is added to cur_Head once, when the guide is first shown rather than when it
			// is dismissed. A call made while the dialog is already showing records nothing.
			if (!yindaoDialog.isShowing()) {
				String ahead=MainActivity.cur_Head;
				if (ahead.indexOf((int) id) == -1) {
					MainActivity.cur_Head += id;
				}

				if ((id == 'C') || (id == 'D') || (id == 'H')) { // 完成 C 后进入属性面板代表学习完技能了,
																	// D 也是，
					MainActivity.headoktorefresh = true;
				}

				yindaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface arg0) {

					}
				});

				yindaoDialog.show();
				ZhiShiView zhishiview=(ZhiShiView) yindaoDialog.findViewById(R.id.zhishiview);
				zhishiview.ispause=false;
			}

			// This message is sent on every call, even if the dialog was already showing.
			Message amsg = resultHandler.obtainMessage(5529);
			amsg.arg1 = 0;
			 resultHandler.sendMessage(amsg);

	}
	
	

	@Override
	public void onDestroy() {
		if (mHelper != null)
			mHelper.dispose();

		//游戏礼包对话框销毁
		if (gameDialog != null) {
			if (gameDialog.isShowing()) {
				gameDialog.dismiss();
			}
			gameDialog = null;
		}
		//加载过程对话框销毁
		if (loadProgDialog != null) {
			if (loadProgDialog.isShowing()) {
				loadProgDialog.dismiss();
			}
			loadProgDialog = null;
		}
		
		// Dialogs are dismissed before the activity goes away, to avoid leaking their windows.
		if (yindaoDialog != null) {
			if (yindaoDialog.isShowing()) {
				yindaoDialog.dismiss();
			}
			yindaoDialog = null;
		}

		// 操作公告删除
		if (caozuoDialog != null) {
			if (caozuoDialog.isShowing()) {
				caozuoDialog.dismiss();
			}

			// 释放图片
			MImageView mimg = (MImageView) caozuoDialog
					.findViewById(R.id.outheadimg);
			mimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置控制中心按钮位图
			GMImageView caozuo_configimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_configimg);
			caozuo_configimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置背包按钮位图
			GMImageView beibaoopenimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_bagimg);
			beibaoopenimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置技能按钮位图
			GMImageView caozuo_skillimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_skillimg);
			caozuo_skillimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置信息按钮位图
			GMImageView caozuo_infoimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_infoimg);
			caozuo_infoimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置同伴按钮位图
			GMImageView caozuo_npcimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_npcimg);
			caozuo_npcimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置图鉴按钮位图
			GMImageView caozuo_tujianimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_tujianimg);
			caozuo_tujianimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置关卡按钮位图
			GMImageView caozuo_guankaimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_guankaimg);
			caozuo_guankaimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置任务按钮位图
			GMImageView caozuo_renwuimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_renwuimg);
			caozuo_renwuimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置邮件按钮位图
			GMImageView caozuo_youjianimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_youjianimg);
			caozuo_youjianimg.setImageBitmap(MainActivity.Bitmapdefault);
			// 设置好友系统按钮位图
			GMImageView caozuo_haoyouimg = (GMImageView) caozuoDialog
					.findViewById(R.id.caozuo_haoyouimg);
			caozuo_haoyouimg.setImageBitmap(MainActivity.Bitmapdefault);

			// 回收
			if (caozuoIconBitmaps != null) {
				for (int i = 0; i < caozuoIconBitmaps.length; i++) {
					if ((caozuoIconBitmaps[i] != null)
							&& (!caozuoIconBitmaps[i].isRecycled())) {
						caozuoIconBitmaps[i].recycle();
					}
					caozuoIconBitmaps[i] = null;
				}
				caozuoIconBitmaps = null;
			}

			// 销毁
			caozuoDialog = null;

		}
		
		super.onDestroy();
	}
	
	

}
