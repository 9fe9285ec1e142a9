package com.lorneren.outworld;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,Runnable,View.OnTouchListener{
	
	public static float scalerate=1;
	public ChangJing mChangjing;
	public boolean zoudaoheroflag;
	public boolean isReadyToExit;
	int loadingControl;
	public static int niuquchuansongtype=-1;//0 扭曲
	String mapjieshaoStr;
	
	public static int niuquchuansongcount=-1;
	
	
	
	MAnimation CSAnim;
	int mPalyID;
	float mHeroImageX;
	float mHeroImageY;
	public int chuansongtype;//0 准备 1 进场 2准备切换 3 进场
	public int chuansongmapid;
	public int chuansongoutid;
	private Context mContext;
	/**
	 * 按 chuansongtype 绘制传送动画，结束时切换地图或回收动画帧
	 * @param canvas
	 * @param paint
	 */
	public void DrawChuanSong(Canvas canvas, Paint paint) {
		// Nothing is drawn unless zoudaoheroflag is set; chuansongtype -1 draws nothing.
		if(zoudaoheroflag ){
				switch (chuansongtype) {
				case 0:
					CSAnim.DrawReverseLoadAnimation(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						chuansongtype=-1;
						CSAnim.destroyAnimBit();
						// State 0 ends without a map change: all animation bitmaps are freed and
						// the view is flagged for exit.
						isReadyToExit=true;
					}
					break;
				case 1:
					CSAnim.DrawLoadingAnim(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						chuansongtype=-1;
						// Frame 0 is nulled after recycling so the isRecycled check is not reached
						// on a freed bitmap again.
						if (CSAnim.mframeBitmap!=null&&CSAnim.mframeBitmap[0]!=null&&CSAnim.mframeBitmap[0].isRecycled()==false) {
							CSAnim.mframeBitmap[0].recycle();
							CSAnim.mframeBitmap[0]=null;
						}
						
					}
					break;
				case 2:
					CSAnim.DrawReverseLoadAnimation(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						if (CSAnim.mframeBitmap!=null&&CSAnim.mframeBitmap[0]!=null&&CSAnim.mframeBitmap[0].isRecycled()==false) {
							CSAnim.mframeBitmap[0].recycle();
							CSAnim.mframeBitmap[0]=null;
						}
						String[] str=((ChangJingSet)mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str!=null) {
							// Math.random() is below 1, so the index stays within 0..length-1.
							mapjieshaoStr=str[(int) (str.length*Math.random())];
						}
						loadingControl=10;
						changeMaps(chuansongmapid, chuansongoutid, false);
						// Switches to state 1 and rewinds the animation so the loading animation
						// plays from its first frame on the new map.
						chuansongtype=1;
						CSAnim.mPlayID=0;
						CSAnim.mIsend=false;
					}
					break;
				case 3:
					CSAnim.DrawReverseLoadAnimation(canvas,paint, mHeroImageX+25*scalerate,mHeroImageY-453*scalerate, 1);
					mPalyID=CSAnim.mPlayID;
					if(CSAnim.mIsend){
						if (CSAnim.mframeBitmap!=null&&CSAnim.mframeBitmap[0]!=null&&CSAnim.mframeBitmap[0].isRecycled()==false) {
							CSAnim.mframeBitmap[0].recycle();
							CSAnim.mframeBitmap[0]=null;
						}
						String[] str=((ChangJingSet)mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str!=null) {
							mapjieshaoStr=str[(int) (str.length*Math.random())];
						}
						loadingControl=15;
						changeMaps(chuansongmapid, chuansongoutid, false);
						chuansongtype=-1;
						// Unlike case 2, this goes straight to idle after the map change without
						// rewinding CSAnim.
						mPalyID=8;
					}
					break;
				case 4://扭曲效果
					// Guard so the handler message is sent only once, on entering the twist
					// effect; the map changes after niuquchuansongcount falls to 1 or below.
					if (niuquchuansongtype!=0) {
						niuquchuansongtype=0;
						niuquchuansongcount=30;
						Message amsg=((SurfaceViewAcitvity)mContext).resultHandler.obtainMessage(34967);
						amsg.arg1=22;
						((SurfaceViewAcitvity)mContext).resultHandler.sendMessage(amsg);
					}
					if (niuquchuansongcount<=1) {
						String[] str=((ChangJingSet)mChangjing.getMapList().get(chuansongmapid)).mapjieshaoStr;
						if (str!=null) {
							mapjieshaoStr=str[(int) (str.length*Math.random())];
						}
						loadingControl=15;
						changeMaps(chuansongmapid, chuansongoutid, false);
						niuquchuansongtype=-1;
						chuansongtype=-1;
						niuquchuansongcount=0;
					}
					break;
				default:
					break;
				}
		}
	}

}
