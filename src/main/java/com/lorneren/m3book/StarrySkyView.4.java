package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SurfaceView that draws the pull-down panel into mCanvas, which must be non-null when drawXiaLa
 * runs.
 */
public class StarrySkyView extends SurfaceView implements SurfaceHolder.Callback, Runnable,
		View.OnTouchListener {

	/**
	 * Only set to 1 here. drawXiaLa never sets it back to 0.
	 */
	static int isyindaoflag=0;//1:可以进行新手引导
	/**
	 * Page 1 draws the progress bars.
	 */
	public static int show_status_index=2;//0：会员状态 2：英雄描述
	/**
	 * Fraction of the experience bars to show. 1 is full and 0 is empty; it is not clamped here.
	 */
	public static float curexprate = 1.0f;
	public static int curcangkunum=0;//当前背包物品数量

	/**
	 * The guide can only start when this is exactly 1 and landingcount is 0.
	 */
	public static float canvasscale = 1.0f;
	public static int landingcount=0;
	private Canvas mCanvas;
	
	
	/**
	 * 0 means not measured yet.
	 */
	float mailboxtxtsize=0;//信箱界面文字大小
	
	float realhight_xiala=0;
	int locstablecount=0;
	float lastsleepstart=0;
	
	

	TextPaint apaint=new TextPaint();
	float yuanCenterX=0;
	float yuanCenterY=0;
	float yuanRadius=0;
	/**
	 * Scroll offset of the description text. Larger values move it up.
	 */
	public float textyoffset=0;
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	int rotateIndex=0;
	/**
	 * Frames to hold the current page before the next spin.
	 */
	int persisdelayzhiye=0;
	

	
	/**
	 * Draws the whole panel each frame. It returns early if shared bitmaps are not loaded. It also
	 * updates the button centers, touchRadius and rotation state, and may raise the guide flag.
	 */
	public void drawXiaLa(){
		
		Bitmap[] personResBitmaps=((MainActivity)MainActivity.mMainContext).personResBitmaps;
		// The last slot being loaded is checked before the indexes 6 through 16 read below. The
		// array must therefore hold at least 17 entries.
		if(personResBitmaps==null || personResBitmaps[personResBitmaps.length-1]==null ||
				((MainActivity)MainActivity.mMainContext).backxialaBit==null ||
				((MainActivity)MainActivity.mMainContext).mainbuttonbitmaps==null)
			return;
		
		Bitmap xialaBitmapbase=((MainActivity)MainActivity.mMainContext).backxialaBit.getBitmap();
		Bitmap xialabuBitmap_tp=((MainActivity)MainActivity.mMainContext).xialabuBitmap;
		int curguangalpha=255;
		int alpha=0;
		float sleepstartBottom=0;
		float scale=1;
		float buhight=0;
		float yoffset=0;
		if(xialaBitmapbase!=null && !xialaBitmapbase.isRecycled() &&
				xialabuBitmap_tp!=null && !xialabuBitmap_tp.isRecycled()){
			// Every personRes bitmap uses this one scale, which maps the base image to screen
			// width. For example, width 1080 over a base width of 720 gives 1.5.
			scale=((float)MainActivity.width)/xialaBitmapbase.getWidth();
			yoffset = MainActivity.xialatopmargin;
			
			// If the view sits lower than 58% of the scaled base height, the gap becomes buhight
			// and is filled by a stretched strip. For example, base height 400 at scale 1.5 gives
			// 348, and a view at y=400 gives buhight 52.
			float basehight_xiala=xialaBitmapbase.getHeight()*scale*0.58f;
			// The screen position of gamestartimg may still be settling after layout. It is
			// re-read every frame until the panel bottom has stayed unchanged for 25 frames in a
			// row, and is not queried after that.
			if(locstablecount<25){
				ImageView gamestartimg=(ImageView)((MainActivity)MainActivity.mMainContext).findViewById(R.id.gamestartimg);
				int[] baseloc=new int[2];
				gamestartimg.getLocationOnScreen(baseloc);
				realhight_xiala=baseloc[1];
			}
			if(realhight_xiala > basehight_xiala){
				buhight=realhight_xiala-basehight_xiala;
			}
			sleepstartBottom=buhight+yoffset+xialaBitmapbase.getHeight()*scale;
			// Any change of the bottom resets the stability count, so sampling resumes.
			if(lastsleepstart != sleepstartBottom){
				locstablecount=0;
				lastsleepstart=sleepstartBottom;
				Log.i("SLEEPSTART",sleepstartBottom+"/"+yoffset+"/"+buhight);
			}else{
				if(locstablecount<25)
					locstablecount++;
			}
		}
		
		// The glow fades in between startsleepDelay 8 and 38. For example, 23 gives rate 0.5,
		// sin(pi/4) = 0.707, so alpha is 180. Even frames force 0 to make it flicker. Below 8 the
		// sine is negative, so the flash draw is skipped.
		if(YibiaoView.ssDec==1 && YibiaoView.startsleepDelay<100 && YibiaoView.startsleepDelay<38){//现在在睡眠状态
			float rate=(YibiaoView.startsleepDelay-8.0f)/30.0f;
			alpha=(int)(255*Math.sin(rate*Math.PI/2));
			if(YibiaoView.startsleepDelay%2==0)
				alpha=0;
			curguangalpha=alpha;
		}
		
		// The clip placed on the flash is confined to this save, so later drawing is unclipped.
		mCanvas.save();
		
		Bitmap guangzhubase=personResBitmaps[6];
		Bitmap guangzhuflash=personResBitmaps[7];
		mPaint.setAlpha(curguangalpha);
		amatrix.reset();
		amatrix.setTranslate(MainActivity.width-guangzhubase.getWidth()*scale, sleepstartBottom-guangzhubase.getHeight()*scale);
		amatrix.preScale(scale, scale);
		mCanvas.drawBitmap(guangzhubase, amatrix, null);
		float curgrate=0;
		// The flash reveal width depends on startsleepDelay. Above 62 it grows from 0 at 62 to
		// full at 100; for example, 81 gives sin(pi/4) = 0.707. Below 38 it is full width. From 38
		// to 62 the width is zero, so the flash is hidden.
		if(YibiaoView.startsleepDelay>62)
			curgrate=(float)Math.sin(Math.PI/2*(YibiaoView.startsleepDelay-62.0f)/38);
		else if(YibiaoView.startsleepDelay<38)
			curgrate=1.0f;
		float clipw=guangzhubase.getWidth()*scale*curgrate;
		mCanvas.clipRect(MainActivity.width-guangzhubase.getWidth()*scale, 
				sleepstartBottom-guangzhubase.getHeight()*scale, 
				MainActivity.width-guangzhubase.getWidth()*scale+clipw, sleepstartBottom);
		amatrix.reset();
		amatrix.setTranslate(MainActivity.width-guangzhuflash.getWidth()*scale, sleepstartBottom-guangzhuflash.getHeight()*scale);
		amatrix.preScale(scale, scale);
		if(curguangalpha>0)
			mCanvas.drawBitmap(guangzhuflash, amatrix, mPaint);
		mCanvas.restore();
		
		if(xialaBitmapbase!=null && !xialaBitmapbase.isRecycled()){
			if(buhight>0){
				Bitmap bubitmap=((MainActivity)MainActivity.mMainContext).xialabuBitmap;
				amatrix.reset();
				float hengscale=((float)MainActivity.width)/bubitmap.getWidth();
				float shuscale=buhight/bubitmap.getHeight();
				amatrix.setTranslate(0, yoffset);
				amatrix.preScale(hengscale, shuscale);
				mCanvas.drawBitmap(bubitmap, amatrix, null);
			}
			
			amatrix.reset();
			amatrix.setTranslate(0, buhight+yoffset);
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(xialaBitmapbase, amatrix, null);
			
			//金币、能量
			Paint mGPaint=mPaint;
			// Layout constants are fractions of screen width, so the panel scales by width alone.
			// For example, 0.02916667 × 720 gives 21px.
			float jinbinengliangsize=0.02916667f*MainActivity.width;
			float centerJX=0.2291667f*MainActivity.width;
			float centerJY=buhight+yoffset+0.043056f*MainActivity.width;
			String jbStr="X "+((MainActivity)MainActivity.mMainContext).curmoney;
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			mGPaint.setTextSize(jinbinengliangsize);
			mGPaint.setColor(0xffff5f00);
			// drawText positions by baseline, so adding half the text size roughly centers the
			// text vertically on centerJY.
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY, mGPaint);
			
			centerJX=0.805556f*MainActivity.width;
			centerJY=buhight+yoffset+0.043056f*MainActivity.width;
			jbStr="X "+((MainActivity)MainActivity.mMainContext).getcurnengliang();
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			mGPaint.setTextSize(jinbinengliangsize);
			mGPaint.setColor(0xff3edbe3);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY, mGPaint);
			
			//----------头像-----------
			Bitmap headBitmap=((MainActivity)MainActivity.mMainContext).curheadrelbp;
			float radiustp=0.08333f*MainActivity.width;
			if(headBitmap!=null && !headBitmap.isRecycled()){
				centerJX=0.5f*MainActivity.width;
				centerJY=buhight+yoffset+0.1f*MainActivity.width;
				float scale_head=radiustp*2/headBitmap.getWidth();
				mCanvas.save();
				aPath.reset();
				aPath.addCircle(centerJX, centerJY, radiustp, Path.Direction.CW);
				mCanvas.clipPath(aPath);
				amatrix.reset();
				amatrix.setTranslate(centerJX-headBitmap.getWidth()*scale_head/2,
											 centerJY-headBitmap.getHeight()*scale_head/2);
				amatrix.preScale(scale_head, scale_head);
				mCanvas.drawBitmap(headBitmap, amatrix, mGPaint);
				mCanvas.restore();
			}
			//------------画自己昵称----------
			centerJX=0.5f*MainActivity.width;
			centerJY=buhight+yoffset+1.0f;
			jbStr=MainActivity.cur_nickyname;
			// The nickname is sized to the circle diameter divided by its character count plus
			// one, capped at 5% of width. At width 720 with 5 characters this gives 120/6 = 20.
			// toCharArray counts UTF-16 units.
			jinbinengliangsize=radiustp*2/(jbStr.toCharArray().length+1);
			if(jinbinengliangsize>0.05f*MainActivity.width)
				jinbinengliangsize=0.05f*MainActivity.width;
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			mGPaint.setTextSize(jinbinengliangsize);
			mGPaint.setColor(0xff000000);
			// The four black copies offset by 1px form an outline. The white draw must come last
			// so it sits on top of them.
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2-1, jinbinengliangsize/2+centerJY, mGPaint);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2+1, jinbinengliangsize/2+centerJY, mGPaint);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY-1, mGPaint);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY+1, mGPaint);
			mGPaint.setColor(0xffffffff);
			mCanvas.drawText(jbStr, centerJX-mGPaint.measureText(jbStr)/2, jinbinengliangsize/2+centerJY, mGPaint);
			
			//等级
			int i=MainActivity.curlevelint/10;
			int i1=MainActivity.curlevelint%10;
			Bitmap[] level_numberBitmaps=((MainActivity)MainActivity.mMainContext).level_numberBitmaps;
			if(level_numberBitmaps!=null && level_numberBitmaps[0]!=null && level_numberBitmaps[level_numberBitmaps.length-1]!=null){
				// Level digits are laid out rightward from the screen center, with the second
				// glyph one glyph width plus 1px further right. The icon sits to the left of
				// center.
				if(MainActivity.curlevelint>=10 && level_numberBitmaps.length>=2){
					//画两位数
					Bitmap numberBitmap=level_numberBitmaps[0];
					float levelscale=radiustp*0.4f/numberBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(MainActivity.width*0.5f, buhight+yoffset+MainActivity.width*0.174f-numberBitmap.getHeight()*levelscale/2);
					amatrix.preScale(levelscale, levelscale);
					mCanvas.drawBitmap(numberBitmap, amatrix, mGPaint);
					
					numberBitmap=level_numberBitmaps[1];
					levelscale=radiustp*0.4f/numberBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(MainActivity.width*0.5f+numberBitmap.getWidth()*levelscale+1, buhight+yoffset+MainActivity.width*0.174f-numberBitmap.getHeight()*levelscale/2);
					amatrix.preScale(levelscale, levelscale);
					mCanvas.drawBitmap(numberBitmap, amatrix, mGPaint);
				}else{
					Bitmap numberBitmap=level_numberBitmaps[0];
					float levelscale=radiustp*0.4f/numberBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(MainActivity.width*0.5f, buhight+yoffset+MainActivity.width*0.174f-numberBitmap.getHeight()*levelscale/2);
					amatrix.preScale(levelscale, levelscale);
					mCanvas.drawBitmap(numberBitmap, amatrix, mGPaint);
				}
			}
			Bitmap level_iconBitmap=((MainActivity)MainActivity.mMainContext).level_iconBitmap;
			float levelscale=radiustp*0.4f/level_iconBitmap.getHeight();
			amatrix.reset();
			amatrix.setTranslate(MainActivity.width*0.5f-1-level_iconBitmap.getWidth()*levelscale, buhight+yoffset+MainActivity.width*0.174f-level_iconBitmap.getHeight()*levelscale/2);
			amatrix.preScale(levelscale, levelscale);
			mCanvas.drawBitmap(level_iconBitmap, amatrix, mGPaint);

			//经验条
			mCanvas.save();
			Bitmap jingyantiaoBitmap=((MainActivity)MainActivity.mMainContext).jingyantiaoBitmap;
			levelscale=0.22222f*MainActivity.width/jingyantiaoBitmap.getWidth();
			//按经验比例剪切经验条
			mCanvas.clipRect(MainActivity.width*0.5f-levelscale*jingyantiaoBitmap.getWidth()/2, 
					buhight+yoffset+0.1263889f*MainActivity.width,
					MainActivity.width*0.5f-levelscale*jingyantiaoBitmap.getWidth()/2+curexprate*levelscale*jingyantiaoBitmap.getWidth(), 
					buhight+yoffset+0.1263889f*MainActivity.width+levelscale*jingyantiaoBitmap.getHeight());
			amatrix.reset();
			amatrix.setTranslate(MainActivity.width*0.5f-levelscale*jingyantiaoBitmap.getWidth()/2, buhight+yoffset+0.1263889f*MainActivity.width);
			amatrix.preScale(levelscale, levelscale);
			mCanvas.drawBitmap(jingyantiaoBitmap, amatrix, mGPaint);
			mCanvas.restore();
			
			int baseColor0=0xff0f1628;
			int baseColor1=0xff3c3175;
			int baseColor2=0xffffffff;
			// VIP switches the three palette colors and the gauge cover bitmap. baseColor2 is the
			// description text color.
			Bitmap zhiyefgBitmap=((MainActivity)MainActivity.mMainContext).zhifugaiBitmap[0];
			if(((MainActivity)MainActivity.mMainContext).isvipflag){
				baseColor0=0xffd7b764;
				baseColor1=0xff80622e;
				baseColor2=0xff000000;
				zhiyefgBitmap=((MainActivity)MainActivity.mMainContext).zhifugaiBitmap[1];
			}
			mCanvas.save();
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			yuanCenterX=MainActivity.width*0.7833f;
			// The disc center sits above the top of the base image. The background path runs from
			// y=0 down to a chevron whose bottom is tangent under the disc.
			yuanCenterY=buhight+yoffset-0.118056f*MainActivity.width;
			aPath.reset();
			aPath.moveTo(0.01667f*MainActivity.width, 0);
			aPath.lineTo(0.01667f*MainActivity.width, yuanCenterY);
			aPath.lineTo(0.080556f*MainActivity.width, yuanCenterY+0.102778f*MainActivity.width);
			aPath.lineTo(yuanCenterX, yuanCenterY+0.102778f*MainActivity.width);
			aPath.lineTo(MainActivity.width-0.01667f*MainActivity.width, yuanCenterY);
			aPath.lineTo(MainActivity.width-0.01667f*MainActivity.width, 0);
			
			mGPaint.setStyle(Paint.Style.FILL);
			mGPaint.setColor(baseColor1);
			mCanvas.drawPath(aPath, mGPaint);
			mGPaint.setStyle(Paint.Style.STROKE);
			mGPaint.setStrokeWidth(2);
			mGPaint.setColor(0xff000000);
			mCanvas.drawPath(aPath, mGPaint);
			// Two saves are stacked here. The restore at the circle fill drops only the half-disc
			// clip, and the following restore drops the background path clip.
			mCanvas.save();
			mCanvas.save();
			yuanRadius=0.166667f*MainActivity.width;
			// The filled disc is cut at the chevron's bottom edge plus 2px, so only its part above
			// that line shows.
			mCanvas.clipRect(yuanCenterX-yuanRadius, yuanCenterY+0.102778f*MainActivity.width+2-yuanRadius*2, 
					yuanCenterX+yuanRadius, yuanCenterY+0.102778f*MainActivity.width+2);
			mGPaint.setStyle(Paint.Style.FILL);
			mGPaint.setColor(baseColor0);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			mCanvas.restore();
			// The outline circle is 2px larger and is drawn only inside the background path, so
			// the ring never spills outside the chevron.
			mCanvas.clipPath(aPath);
			mGPaint.setStyle(Paint.Style.STROKE);
			mGPaint.setStrokeWidth(2);
			yuanRadius=0.166667f*MainActivity.width+2;
			mGPaint.setColor(0xff000000);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			mCanvas.restore();
			
			// Three discs are drawn from largest to smallest: a black rim 5% larger, then a ring
			// in baseColor1, then the white face.
			yuanRadius=0.138889f*MainActivity.width*1.05f;
			mGPaint.setStyle(Paint.Style.FILL);
			mGPaint.setColor(0xff000000);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			yuanRadius=0.138889f*MainActivity.width;
			mGPaint.setColor(baseColor1);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			yuanRadius=0.11805556f*MainActivity.width;
			mGPaint.setColor(0xffffffff);
			mCanvas.drawCircle(yuanCenterX, yuanCenterY, yuanRadius, mGPaint);
			
			//------------画英雄------------
			mGPaint.reset();
			mGPaint.setAntiAlias(true);
			Bitmap[] createherozhiyeBitmap=((MainActivity)MainActivity.mMainContext).createherozhiyeBitmap;
			if(createherozhiyeBitmap!=null && createherozhiyeBitmap[0]!=null){
				Bitmap basebitmap=createherozhiyeBitmap[0];
				Bitmap upbitmap=null;
				int upbitmapindex=0;
				
				float curdegree=0;
				float curdegreebase=0;
				// Frames 25 down to 1 are the spin phase. The upper emblem turns 0 to about 346
				// degrees while the base wings turn back from 360 and the emblem fades. For
				// example, rotateIndex 10 gives 144 degrees, base 216 and alpha 153. Both branches
				// index with +1 because slot 0 is the base bitmap.
				if(rotateIndex>25){
					upbitmapindex=((MainActivity)MainActivity.mMainContext).herotutengLast+1;
					upbitmap=createherozhiyeBitmap[upbitmapindex];
					// In this branch alpha rises with rotateIndex: 26 gives 25 and 35 gives 255.
					alpha=(int)(255*(float)(rotateIndex-25)/10);
				}else{
					upbitmapindex=((MainActivity)MainActivity.mMainContext).herotutengCur+1;
					upbitmap=createherozhiyeBitmap[upbitmapindex];
					curdegree=360*((float)rotateIndex/25);
					curdegreebase=360*((float)(25-rotateIndex)/25);
					alpha=(int)(255*(float)(25-rotateIndex)/25);
				}
				mGPaint.setAlpha(alpha);
				if(basebitmap!=null && upbitmap!=null){
					// The base bitmap is drawn twice, once plain and once mirrored, so the pair
					// spans 0.20833 of the width.
					float zhiyescale=0.20833f*MainActivity.width/(basebitmap.getWidth()*2);
					amatrix.reset();
					amatrix.setTranslate(yuanCenterX-basebitmap.getWidth()*zhiyescale, 
							yuanCenterY-basebitmap.getHeight()*zhiyescale/2);
					// The pivot is given in post-scale units. It lands exactly on the disc center
					// because the translate already moved the bitmap's right edge there.
					amatrix.preRotate(curdegreebase, basebitmap.getWidth()*zhiyescale, basebitmap.getHeight()*zhiyescale/2);
					amatrix.preScale(zhiyescale, zhiyescale);
					mCanvas.drawBitmap(basebitmap, amatrix, null);
					
					amatrix.reset();
					amatrix.setTranslate(yuanCenterX+basebitmap.getWidth()*zhiyescale, 
							yuanCenterY-basebitmap.getHeight()*zhiyescale/2);
					// The pivot x is negated to match the negative x scale of the mirrored copy.
					// Both wing halves then rotate about the same disc center.
					amatrix.preRotate(curdegreebase, -zhiyescale*basebitmap.getWidth(), basebitmap.getHeight()*zhiyescale/2);
					amatrix.preScale(-zhiyescale, zhiyescale);
					mCanvas.drawBitmap(basebitmap, amatrix, null);
					
					if(upbitmap!=null && !upbitmap.isRecycled()){
						aPath.reset();
						apthRectF.left = yuanCenterX - upbitmap.getWidth()*zhiyescale/2;
						apthRectF.right = yuanCenterX + upbitmap.getWidth()*zhiyescale/2;
						apthRectF.top = yuanCenterY - upbitmap.getHeight()*zhiyescale/2;
						apthRectF.bottom = yuanCenterY + upbitmap.getHeight()*zhiyescale/2;
						aPath.addOval(apthRectF, Path.Direction.CW);
						mCanvas.save();
						// The emblem is clipped to its own oval so its rotated corners never show
						// outside the round face.
						mCanvas.clipPath(aPath);
						amatrix.reset();
						amatrix.setTranslate(yuanCenterX-upbitmap.getWidth()*zhiyescale/2, 
								yuanCenterY-upbitmap.getHeight()*zhiyescale/2);
						amatrix.preRotate(curdegree, upbitmap.getWidth()*zhiyescale/2, upbitmap.getHeight()*zhiyescale/2);
						amatrix.preScale(zhiyescale, zhiyescale);
						mCanvas.drawBitmap(upbitmap, amatrix, mGPaint);
						mCanvas.restore();
					}
				}
			}
			// The countdown runs after drawing. Reaching 0 starts a random hold of 125 to 249
			// frames and advances the status page 0, then 1, then 2, then back to 0. The guide
			// flag can only be raised at the moment page 0 comes up.
			if(rotateIndex>0){
				rotateIndex--;
				if(rotateIndex==0){
					persisdelayzhiye=(int)(125+Math.random()*125.0f);
					show_status_index++;
					if(show_status_index>2){
						show_status_index=0;
					}
					//新手引导开始的条件
					if(show_status_index==0 && MainActivity.xialastableflag && 
							MainActivity.isnowwaitforzhuxian==false &&
							MainActivity.isonMainActivity==true && 
							landingcount==0 && 
							StarrySkyView.canvasscale==1 &&
							StarrySkyView.isyindaoflag==0 &&
							MainActivity.cur_Head.indexOf('a') == -1 &&
							MainActivity.cur_Head.indexOf('9') != -1 &&
							((MainActivity)MainActivity.mMainContext).getSlidingMenu().isMenuShowing()==false &&
							mainbuttonPoints!=null && mainbuttonPoints[3]!=null){
						StarrySkyView.isyindaoflag=1;//新手引导可以跳出
					}
				}
			}else{
				if(persisdelayzhiye>0){
					// While the guide dialog is on screen the hold is frozen, so the page cannot
					// change under it.
					if(((MainActivity)MainActivity.mMainContext).yindaoDialog!=null && ((MainActivity)MainActivity.mMainContext).yindaoDialog.isShowing()){
						//不动
					}else
						persisdelayzhiye--;
				}else{
					rotateIndex=25;
				}
			}
			mCanvas.save();
			yuanRadius=0.180556f*MainActivity.width;
			aPath.reset();
			aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
			// Everything on the status pages is clipped away from a circle of 0.180556 width
			// around the disc, so it never paints over the hero emblem.
			mCanvas.clipPath(aPath,Region.Op.DIFFERENCE);
			
			if(show_status_index==0){
				//会员状态------------------------------水滴特效----------------------

				if(((MainActivity)MainActivity.mMainContext).isvipflag){
					apthRectF.left=yuanCenterX-0.4402778f*MainActivity.width;
					apthRectF.right=yuanCenterX-0.1375f*MainActivity.width;
					apthRectF.top=yuanCenterY-0.13889f*MainActivity.width;
					apthRectF.bottom=yuanCenterY-0.04722f*MainActivity.width;
					mGPaint.reset();
					mGPaint.setAntiAlias(true);
					mGPaint.setStyle(Paint.Style.STROKE);
					float shuizuxiangStroke=0.0194f*MainActivity.width;
					mGPaint.setStrokeWidth(shuizuxiangStroke*0.33f);
					mCanvas.drawRoundRect(apthRectF, shuizuxiangStroke, shuizuxiangStroke, mGPaint);
					
					Date sysdate=null;
					Date vipdate_m3book=null;
					try{
						vipdate_m3book=sdf.parse(((MainActivity)MainActivity.mMainContext).VipDate);
						sysdate=sdf.parse(((MainActivity)MainActivity.mMainContext).SysDate);
					}catch(ParseException e){
					}
					// Dates carry only the day, and integer division truncates. A result of 15
					// days gives a gauge level of 0.5, 30 or more days fills it, and 0 or fewer
					// empties it.
					long temp1=vipdate_m3book.getTime()-sysdate.getTime();
					int vipdaysleft=(int)(temp1/(3600*24*1000));
					float currate=1;
					if(vipdaysleft<=0)
						currate=0;
					else if(vipdaysleft<30)
						currate=((float)vipdaysleft)/30;
					float totalhightofshuizu=(apthRectF.bottom-apthRectF.top)-2*shuizuxiangStroke;
					
					mCanvas.save();
					aPath.reset();
					aPath.addRoundRect(apthRectF, shuizuxiangStroke, shuizuxiangStroke,Path.Direction.CW);
					mCanvas.clipPath(aPath);
					mGPaint.setStyle(Paint.Style.FILL);
					mGPaint.setColor(0xff0000ff);
					mCanvas.drawRect(apthRectF.left, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate, apthRectF.right, apthRectF.bottom, mGPaint);
					
					mCanvas.save();
					float shuwidth=0.02222f*MainActivity.width;
					mCanvas.clipRect(apthRectF);
					mCanvas.save();
					// The stripes slide up by shuwidth/15 per tick and wrap every 15 ticks. Since
					// one wrap equals one stripe spacing, the motion loops without a jump.
					mCanvas.translate(0, -(float)(syscount%15)/15*shuwidth);
					mGPaint.setStrokeWidth(0);
					mGPaint.setColor(0xffffffff);
					mCanvas.drawLine(yuanCenterX-0.4402778f*MainActivity.width+shuizuxiangStroke-2*shuwidth, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate, 
							yuanCenterX-0.1375f*MainActivity.width-shuizuxiangStroke+2*shuwidth, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate+2, mGPaint);
					for(float startLineX=yuanCenterX-2.0f*shuwidth-0.4402778f*MainActivity.width+shuizuxiangStroke;
							startLineX<yuanCenterX-0.1375f*MainActivity.width-shuizuxiangStroke-2.0f+shuwidth;
							startLineX+=shuwidth){
						mCanvas.drawLine(startLineX, apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate, 
								startLineX, apthRectF.bottom+2*shuwidth-shuizuxiangStroke, mGPaint);
					}
					for(float startLineY=apthRectF.bottom-shuizuxiangStroke-totalhightofshuizu*currate;
							startLineY<apthRectF.bottom-shuizuxiangStroke+2*shuwidth;
							startLineY+=shuwidth/2){
						mCanvas.drawLine(yuanCenterX-0.4402778f*MainActivity.width+shuizuxiangStroke-2*shuwidth, startLineY, 
								yuanCenterX-0.1375f*MainActivity.width-shuizuxiangStroke+2*shuwidth, startLineY, mGPaint);
					}
					mCanvas.restore();
					
					float fugaiscaleheng=(apthRectF.right-apthRectF.left);
					// The horizontal scale is the rect width in pixels itself, so the drawn width
					// is the bitmap width times that value.
					float fugaiscaleshu=totalhightofshuizu*currate/zhiyefgBitmap.getHeight();
					amatrix.reset();
					amatrix.setTranslate(apthRectF.left-0.33f*shuizuxiangStroke, apthRectF.bottom);
					amatrix.preScale(fugaiscaleheng, fugaiscaleshu);
					mCanvas.drawBitmap(zhiyefgBitmap, amatrix, null);
					
					// This pops the clip-rect save and the rounded-rect clip save of the water
					// gauge.
					mCanvas.restore();
					mCanvas.restore();
				}
				//--------会员到届日期-----------------
				apthRectF.left=yuanCenterX-0.675f*MainActivity.width;
				apthRectF.right=yuanCenterX-0.16389f*MainActivity.width;
				apthRectF.top=yuanCenterY+0.0f;
				apthRectF.bottom=yuanCenterY+0.05f*1.0f*MainActivity.width;
				float strokejiezhi=(apthRectF.bottom-apthRectF.top)/6;
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xff000000);
				mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
				String vipjiezhiStr=mContext.getString(R.string.memvipdatestr1);
				if(((MainActivity)MainActivity.mMainContext).isvipflag){
					vipjiezhiStr=mContext.getString(R.string.memvipdatestr2)+((MainActivity)MainActivity.mMainContext).VipDate;
				}
				mGPaint.setTextSize((apthRectF.bottom-apthRectF.top)*2/3);
				mGPaint.setColor(0xffffffff);
				mCanvas.drawText(vipjiezhiStr, 
						(apthRectF.left+apthRectF.right)/2-mGPaint.measureText(vipjiezhiStr)/2,
						(apthRectF.bottom+apthRectF.top)/2 + mGPaint.getTextSize()/2, mGPaint);
				
				//--------是不是会员-----------------
				apthRectF.left=yuanCenterX-0.679167f*MainActivity.width;
				apthRectF.right=yuanCenterX-0.4763889f*MainActivity.width;
				apthRectF.top=yuanCenterY-0.135f*MainActivity.width;
				apthRectF.bottom=yuanCenterY-0.045f*MainActivity.width;
				strokejiezhi=(apthRectF.bottom-apthRectF.top)/5;
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xff000000);
				mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
				
				Bitmap isvipBitmap=((MainActivity)MainActivity.mMainContext).vipbitmap[0];
				if(((MainActivity)MainActivity.mMainContext).isvipflag)
					isvipBitmap=((MainActivity)MainActivity.mMainContext).vipbitmap[1];
				float scaleofvipis = ((apthRectF.bottom-apthRectF.top)*3/4)/isvipBitmap.getHeight();
				amatrix.reset();
				amatrix.setTranslate((apthRectF.left+apthRectF.right)/2-isvipBitmap.getWidth()*scaleofvipis/2, 
						(apthRectF.bottom+apthRectF.top)/2-isvipBitmap.getHeight()*scaleofvipis/2);
				amatrix.preScale(scaleofvipis, scaleofvipis);
				mCanvas.drawBitmap(isvipBitmap, amatrix, null);
				//新手第一次进入游戏的时候，指着会员按钮
				if(StarrySkyView.isyindaoflag==1 && MainActivity.xialastableflag && 
						MainActivity.cur_Head.indexOf('a') == -1 &&
						MainActivity.cur_Head.indexOf('9') != -1 &&
						((MainActivity)MainActivity.mMainContext).getSlidingMenu().isMenuShowing()==false &&
						mainbuttonPoints!=null && mainbuttonPoints[3]!=null){
					MainActivity.autoyindaoJTPoint.x=mainbuttonPoints[3].x;
					MainActivity.autoyindaoJTPoint.y=mainbuttonPoints[3].y;
					
					MainActivity.autoyindaoRect.left=(apthRectF.left+apthRectF.right)/2-isvipBitmap.getWidth()*scaleofvipis/2;
					MainActivity.autoyindaoRect.top=(apthRectF.bottom+apthRectF.top)/2-isvipBitmap.getHeight()*scaleofvipis/2;
					MainActivity.autoyindaoRect.right=MainActivity.autoyindaoRect.left+isvipBitmap.getWidth()*scaleofvipis;
					MainActivity.autoyindaoRect.bottom=MainActivity.autoyindaoRect.top+isvipBitmap.getHeight()*scaleofvipis;
					
					((MainActivity)MainActivity.mMainContext).bigviewhander.sendEmptyMessage(12748);
				}
				
			}else if(show_status_index==1){
				
				float baseleft=0;
				float baseright=0;
				float basetop=0;
				float basebottom=0;
				
				mCanvas.save();
				baseleft=yuanCenterX-0.756944f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width;
				basebottom=yuanCenterY+0.0819444f*MainActivity.width;
				mCanvas.clipRect(baseleft, basetop, baseright, basebottom);

				mCanvas.save();
				//不能画在小圆圈上（局部半径，不改动成员yuanRadius）
				float yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.clipPath(aPath,Region.Op.DIFFERENCE);
				
				baseleft=yuanCenterX-0.756944f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width;
				basebottom=yuanCenterY-0.125f*MainActivity.width+0.054166667f*MainActivity.width;
				aPath.reset();
				aPath.moveTo(0.03889f*MainActivity.width+baseleft, basetop+1);
				aPath.lineTo(baseleft+1, basetop+0.0277778f*MainActivity.width);
				aPath.lineTo(0.03889f*MainActivity.width+baseleft, basetop+0.055555556f*MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.055555556f*MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(0.03889f*MainActivity.width+baseleft, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				mCanvas.clipRect(baseleft+1, basetop+1, baseleft+1+curexprate*(baseright-baseleft-2), basebottom-1);
				Bitmap jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[0];
				//画当前进度
				float scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				float scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				
				//当前经验提示
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				// cur_Exp must hold a decimal integer, or Integer.valueOf throws.
				int expvalue=Integer.valueOf(MainActivity.cur_Exp);
				int[] expresult=MainActivity.getLevelFromExp(expvalue);
				String textStr=mContext.getString(R.string.menglisttips19)+":"+expresult[4]+"/"+expresult[3];
				// The text size is 85% of the bar width divided by the character count plus one.
				mGPaint.setTextSize((baseright-baseleft)*0.85f/(textStr.toCharArray().length+1));
				mCanvas.drawText(textStr, (baseright-baseleft)/2+baseleft-mGPaint.measureText(textStr)/2,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				textStr=mContext.getString(R.string.newconsistword74)+"   "+
						mContext.getString(R.string.newconsistword75)+":"+
						MainActivity.msg_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur+
						"  "+mContext.getString(R.string.newconsistword76)+":"+
						MainActivity.sys_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur;
				//逐步增大字号，直到文字宽度达到进度条宽度的0.75
				if(mailboxtxtsize==0){
					do{
						mailboxtxtsize+=1;
						mGPaint.setTextSize(mailboxtxtsize);
					}while(mGPaint.measureText(textStr)<(baseright-baseleft)*0.75f);
					// The loop exits at the first size that reaches 75% of the width. Stepping
					// back one keeps the text just under it.
					mailboxtxtsize-=1;
				}
				float rongliangtxtsize=mailboxtxtsize;
					
				baseleft=yuanCenterX-0.756944f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width+0.065f*MainActivity.width;
				basebottom=basetop+0.03751667f*(float)MainActivity.width;
				aPath.reset();
				aPath.moveTo(baseleft+1, basetop+1);
				aPath.lineTo(baseleft+1+0.030556f*MainActivity.width, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(baseleft+1, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				mCanvas.clipRect(baseleft+1, basetop+1, 
						baseleft+1+((float)MainActivity.myFriends.size()/MainActivity.MAX_FRINED_NUM_Cur)*(baseright-baseleft-2), basebottom-1);
				jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[1];
				//画当前进度
				scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				textStr=mContext.getString(R.string.newconsistword73)+MainActivity.myFriends.size()+"/"+MainActivity.MAX_FRINED_NUM_Cur;
				mGPaint.setTextSize(rongliangtxtsize);
				mCanvas.drawText(textStr, (baseright-baseleft)/2+baseleft-mGPaint.measureText(textStr)/2,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				baseleft=yuanCenterX-0.756944f*MainActivity.width+0.03889f*MainActivity.width;
				baseright=yuanCenterX-0.1375f*MainActivity.width+0.03889f*MainActivity.width;
				basetop=yuanCenterY-0.125f*MainActivity.width+0.115f*MainActivity.width;
				basebottom=basetop+0.03751667f*(float)MainActivity.width;
				aPath.reset();
				aPath.moveTo(baseleft+1, basetop+1);
				aPath.lineTo(baseleft+1+0.030556f*MainActivity.width, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(baseleft+1, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				//新信息,系统信息
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				mCanvas.clipRect(baseleft+1, basetop+1, 
						baseleft+1+((float)(MainActivity.msg_mail_num+MainActivity.sys_mail_num)/(MainActivity.MAX_MAIL_NUM_Cur*2))*(baseright-baseleft-2), basebottom-1);
				jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[1];
				//画当前进度
				scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				//容量
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				textStr=mContext.getString(R.string.newconsistword74)+"   "+
						mContext.getString(R.string.newconsistword75)+MainActivity.msg_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur+
						"  "+mContext.getString(R.string.newconsistword76)+MainActivity.sys_mail_num+"/"+MainActivity.MAX_MAIL_NUM_Cur;
				mGPaint.setTextSize(rongliangtxtsize);
				mCanvas.drawText(textStr, (baseright-baseleft)*0.07f+baseleft,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				baseleft=yuanCenterX-0.756944f*MainActivity.width+0.03889f*MainActivity.width*2;
				baseright=yuanCenterX-0.1375f*MainActivity.width+0.03889f*MainActivity.width*2;
				basetop=yuanCenterY-0.125f*MainActivity.width+0.165f*MainActivity.width;
				basebottom=basetop+0.03751667f*(float)MainActivity.width;
				aPath.reset();
				aPath.moveTo(baseleft+1, basetop+1);
				aPath.lineTo(baseleft+1+0.030556f*MainActivity.width, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+0.03751667f*(float)MainActivity.width);
				aPath.lineTo(baseright-1, basetop+1);
				aPath.lineTo(baseleft+1, basetop+1);
				
				mCanvas.save();
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				mCanvas.drawPath(aPath, mGPaint);
				mCanvas.clipPath(aPath);
				//背包
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setColor(0xff000000);
				mGPaint.setStrokeWidth(2);
				yuanRadius=0.18472f*MainActivity.width*1.05f;
				aPath.reset();
				aPath.addCircle(yuanCenterX, yuanCenterY, yuanRadius, Path.Direction.CW);
				mCanvas.drawPath(aPath, mGPaint);
				
				mCanvas.save();
				// The bag capacity is a fixed 125, matching the label text.
				mCanvas.clipRect(baseleft+1, basetop+1, baseleft+1+(curcangkunum/125.0f)*(baseright-baseleft-2), basebottom-1);
				jindutiaoBitmap=((MainActivity)MainActivity.mMainContext).xialajindutiaoBitmaps[1];
				//画当前进度
				scaleshu=(float)(basebottom-basetop)/jindutiaoBitmap.getHeight();
				scaleheng=(float)(baseright-baseleft)/jindutiaoBitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(baseleft, basetop);
				amatrix.preScale(scaleheng, scaleshu);
				mCanvas.drawBitmap(jindutiaoBitmap, amatrix, null);
				mCanvas.restore();
				mGPaint.setStyle(Paint.Style.FILL);
				mGPaint.setColor(0xffffffff);
				textStr=mContext.getString(R.string.newconsistword77)+curcangkunum+"/125";
				mGPaint.setTextSize(rongliangtxtsize);
				mCanvas.drawText(textStr, (baseright-baseleft)/2+baseleft-mGPaint.measureText(textStr)/2,
						(basebottom-basetop)/2+basetop+mGPaint.getTextSize()/2, mGPaint);
				mCanvas.restore();
				
				//退出当前画图
				mCanvas.restore();
				mCanvas.restore();
			}
			if(show_status_index==2){
				//英雄描述
				//英雄描述背景
				apthRectF.left=yuanCenterX-0.5652778f*MainActivity.width;
				apthRectF.right=yuanCenterX-0.2652778f*MainActivity.width;
				apthRectF.top=yuanCenterY-0.135f*MainActivity.width;
				apthRectF.bottom=yuanCenterY-0.085f*MainActivity.width;
				float strokejiezhi=(apthRectF.bottom-apthRectF.top)/6;
				mGPaint.setStyle(Paint.Style.STROKE);
				mGPaint.setStrokeWidth(strokejiezhi/2.0f);
				mGPaint.setColor(0xff000000);
				mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
				//英雄描述字符串资源按英雄序号连续排列
				String totaldis=mContext.getString(((MainActivity)MainActivity.mMainContext).curcreateheroindex+2131493898);
				int titleindex=totaldis.indexOf('\n');
				if(titleindex!=-1){
					String vipjiezhiStr=totaldis.substring(0, titleindex);
					
					float textsizetp=(apthRectF.bottom-apthRectF.top)*2/3;
					mGPaint.setTextSize(textsizetp);
					mGPaint.setColor(0xffffffff);
					mGPaint.setStrokeWidth(0);
					mGPaint.setStyle(Paint.Style.FILL);
					mCanvas.drawText(vipjiezhiStr, 
							(apthRectF.left+apthRectF.right)/2-mGPaint.measureText(vipjiezhiStr)/2,
							(apthRectF.bottom+apthRectF.top)/2 + mGPaint.getTextSize()/2, mGPaint);
					
					
					apthRectF.left=yuanCenterX-0.672222f*MainActivity.width;
					apthRectF.right=apthRectF.left+0.5225f*MainActivity.width;
					apthRectF.top=yuanCenterY-0.0667f*MainActivity.width;
					apthRectF.bottom=yuanCenterY+0.0887f*MainActivity.width;
					
					mGPaint.setStyle(Paint.Style.FILL);
					mGPaint.setStrokeWidth(strokejiezhi/2.0f);
					mGPaint.setColor(baseColor0);
					mCanvas.drawRoundRect(apthRectF, strokejiezhi, strokejiezhi, mGPaint);
					mCanvas.save();
					mCanvas.clipRect(apthRectF);
					
					String vipjiezhiStr1=totaldis.substring(titleindex+1);
					mCanvas.save();
					// The description scrolls up by textyoffset inside the clip rect. The layout
					// is 0.485 of the width, slightly narrower than the 0.5225 box.
					mCanvas.translate(apthRectF.left+1, apthRectF.top-textyoffset);
					apaint.reset();
					apaint.setTextSize(textsizetp);
					apaint.setColor(baseColor2);
					StaticLayout layout =new StaticLayout(vipjiezhiStr1, apaint,(int)(0.485f*MainActivity.width), 
							Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
					layout.draw(mCanvas);
					
					mCanvas.restore();
					mCanvas.restore();
				}
			}
			// These restores pop the disc-exclusion save and the save made before the background
			// path.
			mCanvas.restore();
			mCanvas.restore();
		}
		
		//画睡眠按钮
		Bitmap anniuBitmap=personResBitmaps[9];
		Bitmap flashBitmap=personResBitmaps[10];
		if(YibiaoView.ssDec!=0){
			if(YibiaoView.ssDec==-1 && YibiaoView.startsleepDelay>0){//是醒来状态
				if(YibiaoView.startsleepDelay > 92){
					anniuBitmap=personResBitmaps[8];
				}else{
					anniuBitmap=personResBitmaps[9];
				}
			}else if(YibiaoView.ssDec==1 && YibiaoView.startsleepDelay<100){//是进入睡眠状态
				if(YibiaoView.startsleepDelay<8){
					anniuBitmap=personResBitmaps[8];
				}else{
					anniuBitmap=personResBitmaps[9];
				}
				if(YibiaoView.startsleepDelay<38){
					float rate=(YibiaoView.startsleepDelay-8.0f)/30.0f;
					alpha=(int)(255*Math.sin(rate*Math.PI/2));
					if(YibiaoView.startsleepDelay%2==0)
						alpha=0;
				}
			}
		}
		float left=MainActivity.width/2+0.02778f*MainActivity.width-anniuBitmap.getWidth()*scale/2;
		float bottom=sleepstartBottom+0.02639f*MainActivity.width;
		// The end values override the fade above: 100 shows the flash fully and 0 hides it.
		if(YibiaoView.startsleepDelay == 100){
			alpha=255;
		}else if(YibiaoView.startsleepDelay == 0){
			alpha=0;
		}
		
		
		amatrix.reset();
		amatrix.setTranslate(left, bottom-anniuBitmap.getHeight()*scale);
		amatrix.preScale(scale, scale);
		// With no flash, a glow sweeps across the button on a 20-tick sine cycle. It is clipped to
		// a circle of 87.9% of the button width so it stays on the button face.
		if(alpha<=0){
			Bitmap guangBitmap=((MainActivity)MainActivity.mMainContext).guangBitmaps.get("anniuguang");
			float centerX=left+anniuBitmap.getWidth()*scale/2;
			float centerY=bottom-anniuBitmap.getHeight()*scale/2;
			float currate=(float)Math.sin((float)(syscount%20)/20*Math.PI/2);
			amatrix1.reset();
			amatrix1.setTranslate(anniuBitmap.getWidth()*scale*2/3+centerX-currate*scale*anniuBitmap.getWidth()*3/2-guangBitmap.getWidth()*scale/2,
					centerY-guangBitmap.getHeight()*scale/2+currate*scale*guangBitmap.getHeight()/4);
			amatrix1.preScale(scale, scale);
			
			aPath.reset();
			aPath.addCircle(centerX, centerY, 0.878788f*scale*anniuBitmap.getWidth()/2, Path.Direction.CW);
			mCanvas.drawBitmap(anniuBitmap, amatrix, null);
			mCanvas.save();
			mCanvas.clipPath(aPath);
			mCanvas.drawBitmap(guangBitmap, amatrix1, null);
			mCanvas.restore();
		}else
			mCanvas.drawBitmap(anniuBitmap, amatrix, null);
		if(alpha>0){
			mPaint.setAlpha(alpha);
			amatrix.reset();
			amatrix.setTranslate(left, bottom-flashBitmap.getHeight()*scale);
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(flashBitmap, amatrix, null);
		}
		
		//在按钮前面放个耳朵
		if(fdP0==null){
			fdP0=new MPoint(left-0.19697f*scale*anniuBitmap.getHeight(), 
					bottom-anniuBitmap.getHeight()*scale+0.09091f*scale*anniuBitmap.getHeight());
			fdP1=new MPoint(fdP0.x-0.2061f*scale*anniuBitmap.getHeight(),
					fdP0.y-0.045f*scale*anniuBitmap.getHeight());
			fdP_cur=new MPoint(fdP0.x, fdP0.y);
		}else{
			fdP0.x=left-0.19697f*scale*anniuBitmap.getHeight();
			fdP0.y=bottom-anniuBitmap.getHeight()*scale+0.09091f*scale*anniuBitmap.getHeight();
			
			fdP1.x=fdP0.x-0.2061f*scale*anniuBitmap.getHeight();
			fdP1.y=fdP0.y-0.045f*scale*anniuBitmap.getHeight();
		}
		// The ear animation runs on a 120-tick cycle of syscount. When a cycle ends at tick 119, a
		// random pause of 25 to 99 frames is drawn. During the pause findex is held at 0, so the
		// ear stays retracted.
		int findex=(int)(syscount%120);
		if(findex==119 && fdforbiddenDelay==0)
			fdforbiddenDelay=(int)(25.0f+Math.random()*75.0f);
		if(fdforbiddenDelay>0){
			fdforbiddenDelay--;
			// If the pause runs out mid-cycle, it is stretched one frame at a time until syscount
			// lands on a cycle start. Each new cycle therefore begins retracted instead of jumping
			// partway out.
			if(fdforbiddenDelay==0 && findex!=0)
				fdforbiddenDelay=1;
			findex=0;
		}
		// This folds ticks 61..119 back onto 59..1, so the ear pulls in along the same path it
		// went out.
		if(findex>60)
			findex=120-findex;
		Bitmap erduoBitmap=personResBitmaps[11];
		// Ticks 0..39 ease out toward fdP1 on a sine curve. Ticks 40..60, plus their folded
		// mirror, hold at fdP1 and use the second ear frame and the dots.
		if(findex<40){
			float curdisrate=(float)Math.sin(((float)findex/40)*Math.PI/2);
			fdP_cur.x=fdP0.x+(fdP1.x-fdP0.x)*curdisrate;
			fdP_cur.y=fdP0.y+(fdP1.y-fdP0.y)*curdisrate;
		}else{
			fdP_cur.x=fdP1.x;
			fdP_cur.y=fdP1.y;
			erduoBitmap=personResBitmaps[12];
		}
		amatrix.reset();
		amatrix.setTranslate(fdP_cur.x, fdP_cur.y);
		amatrix.preScale(scale, scale);
		mCanvas.drawBitmap(erduoBitmap, amatrix, null);

		amatrix.reset();
		// This is the mirrored ear on the other side of the button. Its negative x scale flips it,
		// and the 2*(fdP0.x-fdP_cur.x) term moves it outward by the same distance the left ear
		// moved, so the two spread symmetrically.
		amatrix.setTranslate(fdP_cur.x+2*scale*erduoBitmap.getWidth()+0.55758f*scale*anniuBitmap.getWidth()+2*(fdP0.x-fdP_cur.x), 
				fdP_cur.y);
		amatrix.preScale(-scale, scale);
		mCanvas.drawBitmap(erduoBitmap, amatrix, null);
		
		if(findex>=40){
			Bitmap dianerBitmap=personResBitmaps[(int)(13+syscount%4)];
			amatrix.reset();
			amatrix.setTranslate(fdP_cur.x + 0.1515f*scale*anniuBitmap.getHeight(),
					fdP_cur.y + 0.1515f*scale*anniuBitmap.getHeight());
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(dianerBitmap, amatrix, null);
			
			amatrix.reset();
			amatrix.setTranslate(fdP_cur.x+2*scale*dianerBitmap.getWidth()+0.55758f*scale*anniuBitmap.getWidth()+2*(fdP0.x-fdP_cur.x), 
					fdP_cur.y + 0.1515f*scale*anniuBitmap.getHeight());
			amatrix.preScale(-scale, scale);
			mCanvas.drawBitmap(dianerBitmap, amatrix, null);
		}
		//画按钮
		if(mainbuttonPoints==null){
			mainbuttonPoints=new Point[5];
			mainbuttonPoints[0]=new Point((int)(0.23664f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[1]=new Point((int)(0.55980f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.60560f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[2]=new Point((int)(MainActivity.width*0.5f), 
					(int)(sleepstartBottom-0.5038168f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[3]=new Point((int)(MainActivity.width-0.55980f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.6056f*scale*xialaBitmapbase.getHeight()));
			mainbuttonPoints[4]=new Point((int)(MainActivity.width-0.23664f*scale*xialaBitmapbase.getHeight()), 
					(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight()));
		}else{
			mainbuttonPoints[0].x=(int)(0.23664f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[0].y=(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[1].x=(int)(0.55980f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[1].y=(int)(sleepstartBottom-0.60560f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[2].x=(int)(MainActivity.width*0.5f);
			mainbuttonPoints[2].y=(int)(sleepstartBottom-0.5038168f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[3].x=(int)(MainActivity.width-0.55980f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[3].y=(int)(sleepstartBottom-0.60560f*scale*xialaBitmapbase.getHeight());
			
			mainbuttonPoints[4].x=(int)(MainActivity.width-0.23664f*scale*xialaBitmapbase.getHeight());
			mainbuttonPoints[4].y=(int)(sleepstartBottom-0.75573f*scale*xialaBitmapbase.getHeight());
		}
		Bitmap[] mainbuttonbitmaps=((MainActivity)MainActivity.mMainContext).mainbuttonbitmaps;
		if(mainbuttonbitmaps==null || mainbuttonbitmaps[mainbuttonbitmaps.length-1]==null)
			return;
		// The touch radius is half the unscaled width of the last button bitmap.
		touchRadius=mainbuttonbitmaps[mainbuttonbitmaps.length-1].getWidth()*0.5f;
		// Button bitmaps come in pairs: even indexes are normal and odd indexes are VIP. At least
		// 10 entries are read.
		for(int k=0; k<5; k++){
			Bitmap curanniuBitmap=mainbuttonbitmaps[k*2];
			if(((MainActivity)MainActivity.mMainContext).isvipflag)
				curanniuBitmap=mainbuttonbitmaps[k*2+1];
			amatrix.reset();
			amatrix.setTranslate(mainbuttonPoints[k].x-curanniuBitmap.getWidth()*scale/2,
					mainbuttonPoints[k].y-curanniuBitmap.getHeight()*scale/2);
			amatrix.preScale(scale, scale);
			mCanvas.drawBitmap(curanniuBitmap, amatrix, null);
			//画触摸时候出现的提示
			if(k==selbuttonindex && chudianDelay>0){
				// The hint frame is length minus chudianDelay, so a delay equal to the array
				// length shows frame 0. The delay must stay between 1 and that length. The
				// previous frame's bitmap is recycled before the next one is loaded.
				int index=MainActivity.chudianStrs.length-chudianDelay;
				if(((MainActivity)MainActivity.mMainContext).chudianBitmap!=null){
					if(!((MainActivity)MainActivity.mMainContext).chudianBitmap.isRecycled())
						((MainActivity)MainActivity.mMainContext).chudianBitmap.recycle();
					((MainActivity)MainActivity.mMainContext).chudianBitmap=null;
				}
				((MainActivity)MainActivity.mMainContext).chudianBitmap=((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext, 
						MainActivity.chudianStrs[index], 1);
				Bitmap chudianBitmap=((MainActivity)MainActivity.mMainContext).chudianBitmap;
				if(chudianBitmap!=null){
					amatrix.reset();
					amatrix.setTranslate(mainbuttonPoints[k].x-chudianBitmap.getWidth()*scale/2,
							mainbuttonPoints[k].y-chudianBitmap.getHeight()*scale/2);
					amatrix.preScale(scale, scale);
					mCanvas.drawBitmap(chudianBitmap, amatrix, null);
				}
			}
		}
	}
	
	RectF apthRectF=new RectF();
	Point[] mainbuttonPoints=null;
	float touchRadius=0;
	int chudianDelay=0;
	int selbuttonindex=0;
	Matrix amatrix=new Matrix();
	Matrix amatrix1=new Matrix();
	MPoint fdP0=null;
	MPoint fdP1=null;
	MPoint fdP_cur=null;
	int fdforbiddenDelay=0;
	Path aPath=new Path();
	
	private Paint mPaint=null;
	/**
	 * Frame counter read through % for the looping animations.
	 */
	private double syscount=0;
	public Context mContext;
}
