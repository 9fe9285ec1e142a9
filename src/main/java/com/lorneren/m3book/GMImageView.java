/*
 * Draws a bitmap-based view whose look is picked on each onDraw by the fields the setters write:
 * guankajiesuan codes 99, 98 and 1 select full-screen result animations, then isfanzhuan and index
 * 999 select mirrored plain drawing, then guaiindex 1 and 2 select layered base/skin/light/sparkle
 * modes, otherwise the stock ImageView drawing runs. Most effects are keyed to the syscount or
 * rotateIndex frame counters, so each redraw moves them on by one frame, and onDraw itself never
 * schedules the next one. One Matrix, Path and pair of RectF are lazily created and reused across
 * frames. Any exception during drawing restores the canvas and calls jiebang, which drops back to
 * the default bitmap.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 高级效果的图形显示控件
 * 1)翻转效果
 */
public class GMImageView extends ImageView{

	/**
	 * Value of guankajiesuan that, in the guaiindex 2 light mode, spins the base bitmap and shifts
	 * the skin and light drawn after it further down and sweeps them further.
	 */
	public  static int VICTORY_GUANKAJIESUAN_ID = 31;//过卡结算界面
	
	public int index = 0;
	/**
	 * When true, onDraw mirrors the normal ImageView drawing left to right; it is checked only
	 * after the three guankajiesuan result codes.
	 */
	public boolean isfanzhuan = false;

	
	
	public Bitmap basebitmap = null;
	public Bitmap upbitmap = null;
	
	/**
	 * Drawing mode: 1 draws upbitmap over basebitmap with the base masked out under it, 2 runs the
	 * light/sparkle or rotation effects, and any other value falls back to the plain ImageView
	 * drawing.
	 */
	public int guaiindex = 0;
	
	/**
	 * Shared by every branch; each use calls reset before building its transform, so no state
	 * carries from one draw to the next.
	 */
	Matrix amatrix = null;
	Path apath = null;
	/**
	 * In guaiindex 1 these two rectangles are recomputed every frame as the clip areas around the
	 * skin; in the rotation mode apthRectF is the oval bound.
	 */
	RectF apthRectF = null;
	RectF apthRectF1 = null;
	
	/**
	 * Never assigned in this class; when it is non-null, guaiindex 2 switches to the
	 * rotate-and-fade mode and its alpha is set each frame.
	 */
	public Paint mGPaint = null;
	/**
	 * Created by the G and GS setters; gets SRC_ATOP on first use in the light mode, and its alpha
	 * drives the fading overlays of result code 1.
	 */
	public Paint mGuangPaint = null;
	
	/**
	 * Frame counter for the spinning victory base and the rotate-and-fade mode; onDraw only
	 * advances it in the victory branch.
	 */
	public int rotateIndex = 0;
	
	PorterDuffXfermode apdxfmode = null;
	
	public Bitmap guangBitmap = null;
	/**
	 * Frame counter for most animations; every setter and jiebang reset it to 0 so an effect
	 * restarts from its first frame.
	 */
	public int syscount = 0;
	
	public Bitmap[] shanshuoBitmaps = null;
	public MPoint[] shanshuoLoc = null;
	/**
	 * Per sparkle, the next frame in shanshuoBitmaps to draw; a value at or past the array length
	 * means that sparkle has finished.
	 */
	public int[] shanshuoIndex = null;
	/**
	 * Number of sparkles to place; zero or less turns sparkles off.
	 */
	public int shanshuoNum = 0;
	public float shanshuobasescale = 1.0f;
	/**
	 * True while the light sweep runs; set false at the end of each 20-frame sweep so sparkles get
	 * their turn, and set true again when they finish.
	 */
	boolean shanshuoforbit = true;
	
	/**
	 * Light sweep direction: 0 and 1 move horizontally (1 in reverse), larger values move
	 * vertically (3 in reverse).
	 */
	public int guangdirection = 0;
	public float guangscale = 1.0f;
	
	
	/**
	 * Result/scene code: 99 victory screen, 98 defeat screen, 1 victory settlement, 2 field mode
	 * for sparkles, 31 victory variant of the light mode.
	 */
	int guankajiesuan = 0;
	public GMImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Selects the masked overlay mode (guaiindex 1); the base goes to ImageView too, so the plain
	 * fallback branches still show it.
	 */
	public void setImageBitmaps(Bitmap abasebitmap,Bitmap aupbitmap){
		syscount = 0;
		basebitmap = abasebitmap;
		upbitmap = aupbitmap;
		guaiindex = 1;
		super.setImageBitmap(basebitmap);
	}
	
	/**
	 * Any direct call drops back to guaiindex 0 and restarts the counter, but leaves
	 * guankajiesuan, isfanzhuan and index untouched, so those branches still win in onDraw.
	 */
	@Override
	public void setImageBitmap(Bitmap bm){
		syscount = 0;
		guaiindex = 0;
		super.setImageBitmap(bm);
	}
	
	/**
	 * Sets up the light mode without touching guankajiesuan, so a previously set scene code still
	 * applies.
	 */
	public void setImageBitmapG(int ad,Bitmap abasebitmap,Bitmap aupbitmap,
			Bitmap aguangbitmap){
		syscount = 0;
		if(mGuangPaint == null){
			mGuangPaint = new Paint();
		}
		// This goes through the overridden setImageBitmap, which sets guaiindex to 0, so the
		// guaiindex = 2 assignment must stay after it.
		setImageBitmap(abasebitmap);//先设置为本对象，再设置父类的柿饼
		basebitmap = abasebitmap;
		upbitmap = aupbitmap;
		guangBitmap = aguangbitmap;
		guaiindex = 2;
		guangdirection = ad;
		invalidate();
	}
	
	
	/**
	 * Same as setImageBitmapG plus the sparkle frames, their count and scale, and the scene code;
	 * the order rule about setImageBitmap versus guaiindex holds here too.
	 */
	public void setImageBitmapGS(int ad,Bitmap abasebitmap,Bitmap aupbitmap,
			Bitmap aguangbitmap,
			Bitmap[] shanshuotu,int shanshuonumber,
			float abasesscale,int aguankajiesuan){
		syscount = 0;
		if(mGuangPaint == null){
			mGuangPaint = new Paint();
		}
		setImageBitmap(abasebitmap);//先设置为本对象，再设置父类的柿饼
		basebitmap = abasebitmap;
		upbitmap = aupbitmap;
		guangBitmap = aguangbitmap;
		guaiindex = 2;
		shanshuoBitmaps = shanshuotu;
		shanshuoNum = shanshuonumber;
		// Clearing these makes onDraw lazily reallocate them at the new shanshuoNum instead of
		// reusing arrays sized for an older count.
		shanshuoLoc = null;
		shanshuoIndex = null;
		shanshuobasescale = abasesscale;
		guangdirection = ad;
		guankajiesuan = aguankajiesuan;
		invalidate();
	}
	
	/**
	 * Returns the view to its idle state: every mode selector and counter is zeroed and all bitmap
	 * references are dropped after the shared default bitmap from MainActivity is shown.
	 */
	public void jiebang(){
		guankajiesuan = 0;
		syscount = 0;
		shanshuoNum = 0;
		rotateIndex = 0;
		isfanzhuan = false;
		guaiindex = 0;
		
		index = 0;
		// Called before the fields are nulled because the override also zeroes guaiindex and
		// syscount.
		setImageBitmap(MainActivity.Bitmapdefault);
		basebitmap = null;
		upbitmap = null;
		guangBitmap = null;
		shanshuoBitmaps = null;
	}
	/**
	 * Flags 0 to clear and anti-alias plus bitmap filtering to set, so scaled and rotated bitmaps
	 * are smoothed even when drawn with a null paint.
	 */
	PaintFlagsDrawFilter afileter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	@Override
	protected void onDraw(Canvas canvas) {
		// Remembered so the catch block can undo any save, saveLayer or transform left open when a
		// draw throws.
		int startcount = canvas.getSaveCount();
		try{
		canvas.setDrawFilter(afileter);
	
		// Victory screen: two spinning four-part discs, each with a pulsing sprite on top, then
		// basebitmap stretched to the full width along the bottom; frames 0, 1 and 2 of
		// shanshuoBitmaps must exist.
		if(guankajiesuan == 99){//胜利画面
			float scalefacter = 1.2f;//放大系数
			int bull = 0;
			float maxscale;
			float curscale;
			Bitmap abitmap = null;
			Bitmap[] abitmaps = shanshuoBitmaps;
			float cx, cy;
			float basescale;
			float hh = getHeight();
			float ww = getWidth();
			// The two discs turn opposite ways: curdegree0 by 3 degrees per frame, curdegree1
			// backwards by 2, e.g. syscount 10 gives 30 and 340.
			float curdegree0 = (syscount*3)%360;//0-360
			float curdegree1 = 360 - (syscount*2)%360;//反转
			if(amatrix==null) amatrix = new Matrix();
			if(shanshuoBitmaps!=null){
				//1)画转盘
				bull = 2;
				abitmap = abitmaps[bull];
				basescale = 0.233784f;
				// Each quarter is curscale times the bitmap size, so the whole disc spans
				// basescale of the view width, about 23 percent.
				maxscale = basescale*ww/(2*abitmap.getWidth());
				curscale = maxscale;
				cx = (0.165f)*ww;
				cy = 1.25f*curscale*abitmap.getHeight();
				canvas.save();
				canvas.translate(cx, cy);
				canvas.rotate(curdegree1);//反转
				// The four draws mirror the same bitmap into the four quadrants around the
				// translated origin, building a symmetric disc from one corner image.
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				// Undoing the rotation keeps the sprite upright while still centred on the disc;
				// the sprite is drawn as two mirrored top halves.
				canvas.rotate(-curdegree1);
					//3)玩家精灵
					bull = 0;
					abitmap = abitmaps[bull];
					maxscale = scalefacter*basescale*ww/(2*abitmap.getWidth());
					// Pulse factor 0.5 + 0.5·sin(((syscount+5) mod 10)/10·π/2): syscount 5 gives
					// 0.5, syscount 0 about 0.85, syscount 4 about 0.99, then it drops back to
					// 0.5, so the sprite grows over ten frames and snaps small.
					curscale = (float)(maxscale*(0.5+0.5*Math.sin((syscount+5.0f)%10/10*Math.PI/2)));
					amatrix.reset();
					amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
					amatrix.reset();
					amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(-curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
				canvas.restore();					
				
				//1)画转盘
				bull = 1;
				abitmap = abitmaps[bull];
				basescale = 0.233784f;
				maxscale = basescale*ww/(2*abitmap.getWidth());
				curscale = maxscale;
				// The second disc is centred at 37 percent of the width and turns forward with
				// curdegree0.
				cx = (0.185f)*ww*2;
				cy = 1.0f*curscale*abitmap.getHeight();
				canvas.save();
				canvas.translate(cx, cy);
				canvas.rotate(curdegree0);
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				canvas.rotate(-curdegree0);
					//3)NPC精灵
					bull = 0;
					abitmap = abitmaps[bull];
					maxscale = scalefacter*basescale*ww/(2*abitmap.getWidth());
					curscale = (float)(maxscale*(0.5+0.5*Math.sin((syscount+5.0f)%10/10*Math.PI/2)));
					amatrix.reset();
					amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
					amatrix.reset();
					amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(-curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
				canvas.restore();	
				
				//6)人物
				abitmap = basebitmap;
				// Scaled so the bitmap fills the view width, with its translate placing its bottom
				// edge on the view bottom.
				maxscale = ww/abitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(0, hh - maxscale*abitmap.getHeight());
				amatrix.preScale(maxscale, maxscale);
				canvas.drawBitmap(abitmap, amatrix, null);
			}
			//j 结算时间
			syscount++;
		}else if(guankajiesuan == 98){//失败画面
			float scalefacter = 1.2f;//放大系数
			int bull = 0;
			float maxscale;
			float curscale;
			Bitmap abitmap = null;
			Bitmap[] abitmaps = shanshuoBitmaps;
			float cx, cy;
			float basescale;
			float hh = getHeight();
			float ww = getWidth();
			float curdegree0 = (syscount*3)%360;//0-360
			float curdegree1 = 360 - (syscount*2)%360;//反转
			if(amatrix==null) amatrix = new Matrix();
			if(shanshuoBitmaps!=null){
				//1)画转盘
				bull = 2;
				abitmap = abitmaps[bull];
				basescale = 0.233784f;
				maxscale = basescale*ww/(2*abitmap.getWidth());
				curscale = maxscale;
				cx = (0.2229f)*ww;
				cy = hh;
				canvas.save();
				canvas.translate(cx, cy);
				canvas.rotate(curdegree1);//反转
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				canvas.rotate(-curdegree1);
					//3)玩家精灵
					bull = 0;
					abitmap = abitmaps[bull];
					maxscale = scalefacter*basescale*ww/(2*abitmap.getWidth());
					curscale = (float)(maxscale*(0.5+0.5*Math.sin((syscount+5.0f)%10/10*Math.PI/2)));
					amatrix.reset();
					amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
					amatrix.reset();
					amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(-curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
				canvas.restore();					
				
				//1)画转盘
				bull = 1;
				abitmap = abitmaps[bull];
				basescale = 0.233784f;
				maxscale = basescale*ww/(2*abitmap.getWidth());
				curscale = maxscale;
				cx = (0.7667f)*ww;
				cy = 0.4783f*hh;
				canvas.save();
				canvas.translate(cx, cy);
				canvas.rotate(curdegree0);
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(-curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				amatrix.reset();
				amatrix.setTranslate(+curscale*abitmap.getWidth(), +curscale*abitmap.getHeight());
				amatrix.preScale(-curscale, -curscale);
				canvas.drawBitmap(abitmap, amatrix, null);
				canvas.rotate(-curdegree0);
					//3)NPC精灵
					bull = 0;
					abitmap = abitmaps[bull];
					maxscale = scalefacter*basescale*ww/(2*abitmap.getWidth());
					curscale = (float)(maxscale*(0.5+0.5*Math.sin((syscount+5.0f)%10/10*Math.PI/2)));
					amatrix.reset();
					amatrix.setTranslate(-curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
					amatrix.reset();
					amatrix.setTranslate(+curscale*abitmap.getWidth(), -curscale*abitmap.getHeight());
					amatrix.preScale(-curscale, curscale);
					canvas.drawBitmap(abitmap, amatrix, null);
				canvas.restore();	
				
				//6)人物
				abitmap = basebitmap;
				// Here the figure is shrunk to 59.375 percent of the width and starts at the first
				// disc's x, still bottom-aligned.
				basescale = 0.59375f;
				maxscale = basescale*ww/abitmap.getWidth();
				amatrix.reset();
				amatrix.setTranslate(0.2229f*ww, hh - maxscale*abitmap.getHeight());
				amatrix.preScale(maxscale, maxscale);
				canvas.drawBitmap(abitmap, amatrix, null);
			}
			//j 结算时间
			syscount++;
			
			
			
		}else if(guankajiesuan == 1){//胜利开始结算界面绘制
			// Victory settlement: basebitmap slides down and wobbles, then frames 3 to 6 of
			// shanshuoBitmaps flash or slide in, all scaled by the width ratio; mGuangPaint must
			// already exist.
			float bscale = ((float)getWidth())/basebitmap.getWidth();
			int djl = getHeight();
			// Resting top of the base image: its scaled bottom ends half its height above the view
			// bottom, e.g. a 1000 px view and a scaled base 200 px tall gives jlh 700.
			float jlh = djl - bscale*basebitmap.getHeight()*3/2;
			if(amatrix==null) amatrix = new Matrix();
			// Frames 0 to 5 slide the base linearly from the top to jlh, one fifth of the way per
			// frame.
			if(syscount<6){
				amatrix.reset();
				amatrix.setTranslate(0, jlh*syscount/5.0f);
				amatrix.preScale(bscale, bscale);
				canvas.drawBitmap(basebitmap, amatrix, null);
			}else if(syscount>=12){
				amatrix.reset();
				amatrix.setTranslate(0, jlh);
				amatrix.preScale(bscale, bscale);
				canvas.drawBitmap(basebitmap, amatrix, null);			
			}else{
				float jd;
				// Frames 6 to 11 are keyed by hand: tilts of -6.5, 0, 8, 8, 3 and -3.8 degrees
				// about the image centre, lifted by a fifteenth, then a thirtieth, then none of
				// the view height.
				switch(syscount){
				case  6:
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 - bscale*basebitmap.getWidth()/2.0f, jlh - getHeight()/15);
					jd = -6.5f;
					amatrix.preRotate(jd,
						   bscale*basebitmap.getWidth()/2.0f, bscale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(bscale, bscale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					break;
				case  7:
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 - bscale*basebitmap.getWidth()/2.0f, jlh - getHeight()/15);
					jd = 0.0f;
					amatrix.preRotate(jd,
						   bscale*basebitmap.getWidth()/2.0f, bscale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(bscale, bscale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					break;				
				case  8:
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 - bscale*basebitmap.getWidth()/2.0f, jlh - getHeight()/15);
					jd = 8.0f;
					amatrix.preRotate(jd,
						   bscale*basebitmap.getWidth()/2.0f, bscale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(bscale, bscale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					break;
				case  9:
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 - bscale*basebitmap.getWidth()/2.0f, jlh - getHeight()/30);
					jd = 8.0f;
					amatrix.preRotate(jd,
						   bscale*basebitmap.getWidth()/2.0f, bscale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(bscale, bscale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					break;					
				case  10:
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 - bscale*basebitmap.getWidth()/2.0f, jlh);
					jd = 3.0f;
					amatrix.preRotate(jd,
						   bscale*basebitmap.getWidth()/2.0f, bscale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(bscale, bscale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					break;
				case  11:
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 - bscale*basebitmap.getWidth()/2.0f, jlh);
					jd = -3.8f;
					amatrix.preRotate(jd,
						   bscale*basebitmap.getWidth()/2.0f, bscale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(bscale, bscale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					break;	
				}
			}
			Bitmap abitmap;
			float shifty0;
			// Overlay flashes on frames 5 and 6 and 10 to 14, bottom-aligned just above the middle
			// of the resting base; frames 12 to 14 drift up and fade.
			if(syscount ==  5 || syscount ==  6 || 
				(syscount >=  10 && syscount <15) ){//闪现一下
				abitmap = shanshuoBitmaps[3];
				shifty0 = 0;
				mGuangPaint.setAlpha(255);
				if(syscount ==  6) {
					abitmap = shanshuoBitmaps[4];//胜利这个字
				}else if(syscount >=  10 && syscount <15){
					abitmap = shanshuoBitmaps[5];//底下的分享绿色偏绿
					if(syscount< 12){
						// Frames 10 and 11 pick indices 3 and 4, replaying the two earlier flashes
						// before index 5 takes over.
						abitmap = shanshuoBitmaps[syscount + 3 - 10];
					}else{//逐渐消失
						// For frames 12, 13 and 14 the rise is one, two and three fifteenths of
						// the height, and the alpha is 120, 70 and 20.
						shifty0 = -getHeight()/15*(syscount - 11);
						mGuangPaint.setAlpha(170-(syscount - 11)*50);
					}
				}
				amatrix.reset();
				amatrix.setTranslate(getWidth()/2 - bscale*abitmap.getWidth()/2.0f, 
						   bscale*basebitmap.getHeight()/2.0f +jlh -bscale*abitmap.getHeight()
						   + shifty0);
				amatrix.preScale(bscale, bscale);
				canvas.drawBitmap(abitmap, amatrix, mGuangPaint);
			}
			
			
			
			// Frames 5 to 9 slide shanshuoBitmaps[6] down inside a clip below the base, so it
			// appears to come out from under it.
			if(syscount >=5 && syscount <=9){
				
				abitmap = shanshuoBitmaps[6];
				
				// Chosen so the full slide ends with the strip's top at the view height minus the
				// scaled base height.
				float totaoShiftY = getHeight() - (jlh +basebitmap.getHeight()*bscale) + abitmap.getHeight()*bscale/2.0f;
				// Ease-out: sin(π/2·(syscount-4)/5) gives about 0.31 at frame 5 and reaches 1 at
				// frame 9.
				float currate = (float)Math.sin(Math.PI/2*(syscount -4)/5.0);
				canvas.save();
				// The clip starts at the bottom edge of the resting base, hiding the part of the
				// strip still above it.
				canvas.clipRect(0, basebitmap.getHeight()*bscale + jlh, getWidth(), getHeight());
				
				amatrix.reset();
				amatrix.setTranslate(getWidth()/2 - bscale*abitmap.getWidth()/2.0f, 
						   jlh - bscale*abitmap.getHeight()/2.0f + currate*totaoShiftY);
				amatrix.preScale(bscale, bscale);
				canvas.drawBitmap(abitmap, amatrix, mGuangPaint);
				canvas.restore();
			}
			
			syscount++;
			// Capped at 15 so the sequence stops on its last state: only the resting base, with no
			// overlays.
			if(syscount > 15) syscount = 15;
		}else if(isfanzhuan){
			canvas.save();
			canvas.translate(getWidth(), 0);
			canvas.scale(-1, 1);//翻转
			super.onDraw(canvas);
			canvas.restore();
		}else if(index==999){
			canvas.save();
			canvas.translate(0, getHeight());
			canvas.scale(1, -1);//翻转
			super.onDraw(canvas);
			canvas.restore();
		}else if(guaiindex == 1){
			if(basebitmap != null && upbitmap != null){
				// Both bitmaps share the scale that fits the base to the view width, with their
				// top-left corners at the origin.
				float scale = ((float)getWidth())/basebitmap.getWidth();
				if(apath == null) apath = new Path();
				if(apthRectF == null) apthRectF = new RectF();
				if(apthRectF1 == null) apthRectF1 = new RectF();
				apthRectF.left = 0;
				apthRectF.top = 0;
				apthRectF.right = scale*upbitmap.getWidth() - 1;
				apthRectF.bottom = scale*upbitmap.getHeight() - 1;
				// The first rect is first set to the skin's scaled bounds, then reused: apthRectF1
				// becomes everything right of the skin and apthRectF the strip below it, e.g. a
				// scale of 2 and a 100x80 skin gives x from 199 rightwards, plus y from 159 down
				// for x 0 to 199.
				apthRectF1.left = apthRectF.right;
				apthRectF1.top = apthRectF.top;
				apthRectF1.right = getWidth();
				apthRectF1.bottom = getHeight();
				
				apthRectF.left = 0;
				apthRectF.top = apthRectF.bottom;
				apthRectF.bottom = getHeight();
				
				if(amatrix == null){
					amatrix = new Matrix();
				}
				
				//1)画低
				canvas.save();
				// Drawing the base in these two clips leaves it out of the skin's rectangle, so
				// see-through pixels of upbitmap show the view behind it rather than the base.
				canvas.clipRect(apthRectF1);
				amatrix.reset();
				amatrix.setTranslate(0, 0);
				amatrix.preScale(scale, scale);
				canvas.drawBitmap(basebitmap, amatrix, null);
				canvas.restore();
				
				//2)画高
				canvas.save();
				canvas.clipRect(apthRectF);
				amatrix.reset();
				amatrix.setTranslate(0, 0);
				amatrix.preScale(scale, scale);
				canvas.drawBitmap(basebitmap, amatrix, null);
				canvas.restore();
				
				//3)上
				if(upbitmap != null && !upbitmap.isRecycled()){
					if(amatrix == null){
						amatrix = new Matrix();
					}	
					amatrix.reset();
					amatrix.setTranslate(0, 0);
					amatrix.preScale(scale, scale);
					canvas.drawBitmap(upbitmap, amatrix, null);
				}
			}
		}else if(guaiindex == 2){
			if(mGPaint == null){
				if(mGuangPaint != null){
					
					// SRC_ATOP paints the light only where the current layer already has pixels,
					// so the sweep shows only on the image and not on the empty area around it.
					if(apdxfmode == null){
						apdxfmode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
						mGuangPaint.setFilterBitmap(false);
						mGuangPaint.setXfermode(apdxfmode);
					}
					
					int sc = 0;
					boolean isavedcanvasflag = false;
					boolean upok = false;
					if(upbitmap != null && !upbitmap.isRecycled()){
						upok = true;
					}
					// Everything here is scaled so basebitmap fills the view height and centred on
					// the view.
					float scale = ((float)getHeight())/basebitmap.getHeight();
					float bwidth = getWidth();
					float bhight = getHeight();
					float centerX = getWidth()/2;
					float centerY = getHeight()/2;
					
					if(amatrix == null){
						amatrix = new Matrix();
					}
					
					// Without a usable skin the layer covers the whole view and takes the base, so
					// the light clips to the base; with a skin the layer is opened later and the
					// light clips to the skin only.
					if(upok == false){
						sc = canvas.saveLayer(centerX - bwidth/2.0f,centerY - bhight/2.0f,
								centerX + bwidth/2.0f,centerY + bhight/2.0f, null, Canvas.ALL_SAVE_FLAG);
						isavedcanvasflag = true;
					}
					
					//1)基础人物开始绘制
					amatrix.reset();
					amatrix.setTranslate(
					centerX - scale*basebitmap.getWidth()/2.0f,
					centerY - scale*basebitmap.getHeight()/2.0f);
					
					// Full turn every 100 frames, 3.6 degrees per frame, about the base's centre.
					if(guankajiesuan==VICTORY_GUANKAJIESUAN_ID){//胜利界面
						float adegrees = (rotateIndex%100)/100.0f*360.0f;
						amatrix.preRotate(adegrees,
								scale*basebitmap.getWidth()/2.0f, scale*basebitmap.getHeight()/2.0f);
						rotateIndex++;
					}
					
					
					amatrix.preScale(scale, scale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					
					if(guankajiesuan==VICTORY_GUANKAJIESUAN_ID){//胜利界面
						 // This translate stays in force for the skin and light drawn after it in
						 // this pass.
						 canvas.translate(0, 0.0855f*scale*basebitmap.getHeight());//胜利界面基础人物 需要跑远一点
					}
					
					//2)绘制皮肤和手绘
					if(upok == true){
						// From here bwidth and bhight are the scaled skin size, so the light sweep
						// and the sparkle area follow the skin's bounds, not the view's.
						bwidth = scale*upbitmap.getWidth();
						bhight = scale*upbitmap.getHeight();
						sc = canvas.saveLayer(centerX - bwidth/2.0f,centerY - bhight/2.0f,
								centerX + bwidth/2.0f,centerY + bhight/2.0f, null, Canvas.ALL_SAVE_FLAG);
						isavedcanvasflag = true;
						amatrix.reset();
						amatrix.setTranslate(
						centerX - scale*upbitmap.getWidth()/2.0f,
						centerY - scale*upbitmap.getHeight()/2.0f);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(upbitmap, amatrix, null);
					}				

					//3)绘制光照
					if(shanshuoforbit && guangBitmap != null){
						
						// Light only runs when shanshuoforbit is true, and syscount advances only
						// in those frames.
						float shiftamount = 0.0f;
						float currate;
						// Horizontal sweep: starts a third of the light's width left of the box
						// and travels 1.33 light widths, 1.25 times further in the victory
						// variant.
						if(guangdirection<=1){
							shiftamount = 1.33f*guangscale*scale*guangBitmap.getWidth();
							if(guankajiesuan==VICTORY_GUANKAJIESUAN_ID){//胜利界面， 跑得远一点
								shiftamount *=1.25f;
							}
							if(guangdirection == 1){
								// Reverse sweep: the eased fraction runs from 1 at syscount 0 down
								// to sin(π/40), about 0.08, at syscount 19, instead of from 0 up.
								currate = (float)Math.sin((20 - syscount%20)/20.0f*Math.PI/2);
							}else{
								currate = (float)Math.sin((syscount%20)/20.0f*Math.PI/2);
							}
							
							amatrix.reset();
							amatrix.setTranslate(
									centerX - bwidth/2.0f - guangscale*scale*guangBitmap.getWidth()/3.0f + currate*shiftamount, 
									centerY - guangscale*scale*guangBitmap.getHeight()/2.0f);
							amatrix.preScale(guangscale*scale, guangscale*scale);
						}else{

							shiftamount = 1.33f*guangscale*scale*guangBitmap.getWidth();
							if(guankajiesuan==VICTORY_GUANKAJIESUAN_ID){//胜利界面， 跑得远一点
								shiftamount *=1.25f;
							}
							
							if(guangdirection == 3){
								currate = (float)Math.sin((20 - syscount%20)/20.0f*Math.PI/2);
							}else{
								currate = (float)Math.sin((syscount%20)/20.0f*Math.PI/2);
							}
							
							amatrix.reset();
							amatrix.setTranslate(
									centerX - guangscale*scale*guangBitmap.getWidth()/2.0f, 
									centerY - bhight/2.0f - guangscale*scale*guangBitmap.getHeight()/3.0f + currate*shiftamount);
							amatrix.preScale(guangscale*scale, guangscale*scale);							
						}
						
						// Field mode overrides the sweep: no guangscale, twice the light's width
						// of travel, pinned to the top edge.
						if(guankajiesuan == 2){//野外战场
							shiftamount = 2.0f*scale*guangBitmap.getWidth();
							currate = (float)Math.sin((syscount%20)/20.0f*Math.PI/2);
							amatrix.reset();
							amatrix.setTranslate(
									centerX - bwidth/2.0f - guangBitmap.getWidth()*scale/3.0f  + currate*shiftamount, 
									0);
							amatrix.preScale(scale, scale);
						}							
						
						canvas.drawBitmap(guangBitmap, amatrix, mGuangPaint);
						
						// Frame 19 of every 20 ends a sweep; clearing the flag lets the sparkle
						// step below run and keeps the light off until the sparkles finish.
						if(syscount%20 == 19){
							shanshuoforbit = false;
						}else{
							shanshuoforbit = true;
						}
						
						syscount++;//光增加一步
					}
					// Closes whichever layer was opened so the light's SRC_ATOP result is
					// composited before the sparkles are drawn.
					if(isavedcanvasflag){
						canvas.restoreToCount(sc);
					}
					
					//4)闪烁绘制
					if((shanshuoforbit == true && guankajiesuan != 2) || shanshuoNum<=0 || 
						shanshuoBitmaps == null || 
						shanshuoBitmaps[shanshuoBitmaps.length-1]==null){
						// Outside field mode sparkles are only drawn between sweeps, and missing
						// sparkle data (none wanted, no frames, or a null last frame) also ends
						// the draw here with the light flag on.
						shanshuoforbit = true;
						return;
					}
					
					// At the end of each sweep in field mode, every sparkle restarts at a random
					// spot in the right half of the box, in a band up to a tenth of its height
					// above the bottom edge.
					if(guankajiesuan == 2 && shanshuoforbit == false){
						for(int i=0;i<shanshuoIndex.length;i++){
							shanshuoIndex[i] = 0;
							shanshuoLoc[i].x = centerX + (float)(Math.random()*(0.86f*bwidth/2.0f - shanshuobasescale*scale*shanshuoBitmaps[0].getWidth()));
							if(guankajiesuan == 2){
								shanshuoLoc[i].y = bhight/2.0f + centerY - shanshuobasescale*scale*shanshuoBitmaps[0].getHeight() - 0.1f*bhight*(float)(Math.random());
							}else{
								shanshuoLoc[i].y = centerY - bhight/2.0f + (float)(Math.random()*(bhight  - shanshuobasescale*scale*shanshuoBitmaps[0].getHeight()));
							}
						}
						shanshuoforbit = true;
					}
					
					//初始化
					if(shanshuoLoc==null){
						// First use places each sparkle at random so its scaled first frame fits
						// inside the box.
						shanshuoLoc = new MPoint[shanshuoNum];
						shanshuoIndex = new int[shanshuoNum];
						for(int i=0;i<shanshuoIndex.length;i++){
							shanshuoIndex[i] = 0;
							shanshuoLoc[i] = new MPoint(0 + (float)(centerX - bwidth/2.0f+ + 
									Math.random()*(bwidth- shanshuobasescale*scale*shanshuoBitmaps[0].getWidth())),0 + (float)(centerY - bhight/2.0f + 
									Math.random()*(bhight- shanshuobasescale*scale*shanshuoBitmaps[0].getHeight())));
						}
					}
					
					// isall stays true only if every sparkle has played all of its frames.
					boolean isall = true;
					for(int i=0;i<shanshuoIndex.length;i++){
						if(shanshuoIndex[i]>=shanshuoBitmaps.length){
							
						}else{
							isall = false;
							break;
						}
					}
					
					if(isall == true){
						
						// Outside field mode, finishing all sparkles re-places them and re-enables
						// the light, so the next draw starts a new sweep; field mode waits for the
						// next sweep end instead.
						if(guankajiesuan != 2){
							for(int i=0;i<shanshuoIndex.length;i++){
								shanshuoIndex[i] = 0;
								shanshuoLoc[i].x = 0 +  (float)(centerX - bwidth/2.0f+ + 
										Math.random()*(bwidth - shanshuobasescale*scale*shanshuoBitmaps[0].getWidth()));
								shanshuoLoc[i].y = 0 +  (float)(centerY - bhight/2.0f + 
										Math.random()*(bhight- shanshuobasescale*scale*shanshuoBitmaps[0].getHeight()));
							}
							shanshuoforbit = true;
						}
						
						return;//不重复
					}
					
					// Sparkles play one at a time in array order: the first unfinished one is
					// drawn.
					int shiftxuexiindex = 0;
					for(int i=0;i<shanshuoIndex.length;i++){
						if(shanshuoIndex[i]>=shanshuoBitmaps.length){
						}else{
							shiftxuexiindex = i;
							break;
						}
					}
					
					amatrix.reset();
					amatrix.setTranslate(shanshuoLoc[shiftxuexiindex].x, shanshuoLoc[shiftxuexiindex].y);
					amatrix.preScale(shanshuobasescale*scale, shanshuobasescale*scale);
					// The post-increment moves that sparkle to its next frame, so each draw shows
					// one frame of one sparkle.
					canvas.drawBitmap(shanshuoBitmaps[shanshuoIndex[shiftxuexiindex]++], amatrix, null);
					
					
				}else{
					// Without mGuangPaint this shows the ImageView content with upbitmap centred
					// over it at full view height.
					super.onDraw(canvas);
					if(upbitmap != null && !upbitmap.isRecycled()){
						float scale = ((float)getHeight())/upbitmap.getHeight();
						if(amatrix == null){
							amatrix = new Matrix();
						}
						amatrix.reset();
						amatrix.setTranslate(getWidth()/2 - scale*upbitmap.getWidth()/2.0f, getHeight()/2 - scale*upbitmap.getHeight()/2.0f);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(upbitmap, amatrix, null);
					}
				}
			}else{
				// Rotate-and-fade mode driven by rotateIndex, which this branch never advances.
				float curdegree = 0;
				float curdegreebase = 0;
				int alpha;
				// Up to 25 the skin turns one full circle forwards while the base turns back and
				// the skin fades out, e.g. 10 gives 144 and 216 degrees and alpha 102; past 25
				// both stop turning and the alpha rises by 25.5 per step.
				if(rotateIndex>25){
					alpha = (int)(255.0f*(rotateIndex - 25)/10.0f);
				}else{
					curdegree = 360.0f*(rotateIndex/25.0f);
					curdegreebase = 360.0f*((25 - rotateIndex)/25.0f);
					alpha = (int)(255.0f*(25 - rotateIndex)/25.0f);
				}
				mGPaint.setAlpha(alpha);
				if(basebitmap != null && upbitmap != null){
					//1)基础人物
					float scale = ((float)getWidth())/(basebitmap.getWidth()*2);
					if(apath == null) apath = new Path();
					if(amatrix == null){
						amatrix = new Matrix();
					}
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 - scale*basebitmap.getWidth(), getHeight()/2 - scale*basebitmap.getHeight()/2.0f);
					amatrix.preRotate(curdegreebase
							, scale*basebitmap.getWidth(), scale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(scale, scale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					
					amatrix.reset();
					amatrix.setTranslate(getWidth()/2 + scale*basebitmap.getWidth(), getHeight()/2 - scale*basebitmap.getHeight()/2.0f);
					amatrix.preRotate(curdegreebase
							, -scale*basebitmap.getWidth(), scale*basebitmap.getHeight()/2.0f);
					amatrix.preScale(-scale, scale);
					canvas.drawBitmap(basebitmap, amatrix, null);
					
					//2)皮肤
					if(upbitmap != null && !upbitmap.isRecycled()){
						apath.reset();
						if(apthRectF == null) apthRectF = new RectF();
						// The skin is clipped to an oval that fills its scaled bounds and rotated
						// about its centre inside it.
						apthRectF.left = getWidth()/2 - scale*upbitmap.getWidth()/2.0f;
						apthRectF.right = getWidth()/2 + scale*upbitmap.getWidth()/2.0f;
						apthRectF.top = getHeight()/2 - scale*upbitmap.getHeight()/2.0f;
						apthRectF.bottom = getHeight()/2 + scale*upbitmap.getHeight()/2.0f;
						apath.addOval(apthRectF, Path.Direction.CW);
						canvas.save();
						canvas.clipPath(apath);
						amatrix.reset();
						amatrix.setTranslate(getWidth()/2 - scale*upbitmap.getWidth()/2.0f, getHeight()/2 - scale*upbitmap.getHeight()/2.0f);
						amatrix.preRotate(curdegree
								, scale*upbitmap.getWidth()/2.0f, scale*upbitmap.getHeight()/2.0f);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(upbitmap, amatrix, mGPaint);
						canvas.restore();
					}
				}
			}
		}else{
			super.onDraw(canvas);
		}
		}catch (Exception e) {
			// Undoes any open transforms or layers, then resets the view to its idle default so
			// later draws start clean.
			canvas.restoreToCount(startcount);
			jiebang();
		}
	}

}
