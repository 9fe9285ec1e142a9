/*
 * Runs the start sequence on a SurfaceView: a logo animation, a cover animation with a moving star
 * sprite and title reveal, a three-row main menu, and three sub-panels (options with check boxes,
 * scrolling credits, and a three-row menu that leads to them). run() is the body of a render
 * thread. Each frame it locks the surface, calls draw(), which branches on status, and then lays
 * one of drawzhizuo, drawxuanxiang or drawxiangguan over the result, chosen by drawzhizuoflag.
 * onTouch and onBackPressed run on the UI thread and only change state fields (zhuangtai, status,
 * drawzhizuoflag and the countdown counters); the render thread reads those fields on its next
 * frame. surfaceCreated starts a loader thread that decodes every bitmap and then sets initokFlag,
 * and the render loop idles until that flag is true. The loop stops itself once MainActivity
 * reports its views and bitmaps ready and the star's return animation has finished, and disbitmap
 * recycles the loaded bitmaps.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.particle.ParticlepicSet;
import com.lorneren.service.ToolUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements SurfaceHolder.Callback to start and stop the render thread, Runnable as that thread's
 * body, and View.OnTouchListener; both constructors register the view as its own callback and
 * touch listener.
 */
public class StartView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {
	public Context mContext; // 保存程序上下文
	public Handler mainhandler; // 控制
	/**
	 * When this text is not empty, the loading caption under the progress bar shows it with
	 * downloadResProgress in place of the default text and init_bitmapprogress.
	 */
	public static String downloadResStr = "";// Resource Download Information
	/**
	 * Percentage shown next to downloadResStr in the loading caption; this class only reads it.
	 */
	public static int downloadResProgress = 0; // Resource Download Information
	public static boolean tryedautofail=false;
	/**
	 * An ACTION_UP while zhuangtai is 0 moves from the cover to the main menu only when this is
	 * false; this class never writes it.
	 */
	public static boolean ontouchflag = false;
	/**
	 * Besides the listed values, 100 is set by draw() when the first menu row fires, and run()
	 * turns it back into 1 at the start of its next iteration, so draw() never sees 100.
	 */
	public int status = -1; //程序当前运行状态
	//status==-1时，缺省状态（启动标志动画）
	//status==0 时，封面的光影ACTION，播放完毕后status=1
	//status==1时，为封面状态
	//status==2时，为主菜单状态（开始游戏、游戏相关、退出游戏）
	//status==100时，可以进入游戏
	
	public int totalWidth, totalHight;
	/**
	 * First dimension of svbitmaps. The 4 by 6 array is handed empty to ParticlepicSet in the
	 * constructor.
	 */
	public static final int MAX_SV_LIZINUM =4;
	/**
	 * Second dimension of svbitmaps, so the array holds 4 × 6 = 24 slots.
	 */
	public static final int MAX_SV_LIZICHILDNUM =6;// 每个粒子的缺省子粒子数量
	ParticlepicSet svparticles = null; // 粒子图片
	/**
	 * Created empty in the constructors and passed to ParticlepicSet together with the screen
	 * size; this class never fills it.
	 */
	public Bitmap[][] svbitmaps = null; // 图片位图数据
	
	// 技能
	public int skillprocessdelay = 31;
	float miny = -1, maxy = -1;
	Matrix amatrixlog = null;
	/**
	 * Set to true by the loader thread in surfaceCreated as its last step; run() sleeps in 100 ms
	 * steps and draws nothing until it is true.
	 */
	private boolean initokFlag = false;
	private SurfaceHolder mSurfaceHolder = null;
	/**
	 * Loop condition of run(). surfaceCreated sets it, and surfaceDestroyed, disbitmap and the
	 * hand-off step in run() clear it.
	 */
	private boolean mIsRunning = false;
	/**
	 * Valid only between lockCanvas and unlockCanvasAndPost in run(). draw, drawzhizuo,
	 * drawxuanxiang and drawxiangguan read it instead of taking a canvas, so they may only be
	 * called from inside that window.
	 */
	private Canvas mCanvas;
	private Thread mThread = null;
	
	/**
	 * Frame counter that drives the star twinkle, the credit sprite frames and the prompt fade. A
	 * tap on the cover sets it to -1, which holds the menu selection logic in draw() until
	 * guiweicount reaches 0.
	 */
	public int syscount = 0; //系统时计
	
	//start
	private int xuanzhongid = -1; //0 -- 继续游戏 1 -- 游戏相关 2 -- 退出游戏
	/**
	 * Fade counter for the panel opened by the middle menu row. It is set to 15 when the panel
	 * opens and drops by one per drawxiangguan call, so the panel fades in while draw() fades the
	 * main menu out over the same 15 frames.
	 */
	private int xiangguanshow = -1;
	/**
	 * Cover title countdown. It is set to 40 when status 0 ends, clamped to 30 on the first cover
	 * frame and decremented once per status-1 frame; while it is above 0 the flash and title
	 * cross-fade run instead of the idle cover.
	 */
	private int namexianshicount = 0;
	/**
	 * Countdown for the sliding animation of the text anchor and the star. It is set to 40,
	 * clamped to 30 on the first frame that uses it, and decremented each frame; menu taps are
	 * ignored and run() will not hand off until it reaches 0.
	 */
	private int guiweicount = 0;
	/**
	 * Selection countdown. A tap sets it to 30, draw() clamps it to 20 to compute the move target,
	 * moves the text anchor while it is above 10, flashes the row at 10..8 and 4..2, and latches
	 * the action at 1.
	 */
	private int xuanzheflag = 0;
	/**
	 * Row of the related panel drawn highlighted while a finger is down: 1 top, 2 middle, 3
	 * bottom. Every release sets it to 0, and 0 or -1 draws no highlight.
	 */
	private int drawrectflag = -1;
	/**
	 * Width of the options panel: the widest of its three labels plus one box glyph, computed in
	 * drawxuanxiang. onTouch uses it with xuanxiangkuangWidth to find the box column.
	 */
	private float xuanxiangWidth;
	private float xuanxiangkuangWidth;
	private float xuanxiangHeight;
	/**
	 * Width of the related panel, computed in drawxiangguan; onTouch uses it as the horizontal hit
	 * range for that panel's rows.
	 */
	private float xiangguanWidth;
	private float xiangguanHeight;
	/**
	 * Widest main menu label, computed each frame in draw(); onTouch uses it as the horizontal hit
	 * range for the main menu rows.
	 */
	private float textxuanxiangwidth;//菜单选项宽
	Bitmap fengmianbujian;	//封面部件
	Bitmap fengmianguang;	//封面光
	Bitmap fengmianguangtex;	//封面光字
	Bitmap beijingbitmap;	//背景
	Bitmap mengbukebitmap;
	Bitmap fengmiantext;	//封面字
	Bitmap fengmiantext1;	//封面字1
	Bitmap fengmiantext2;	//封面字2
	Bitmap fubiaotibitmap;	//封面副标题
	
	/**
	 * Action latched when xuanzheflag reaches 1: 0 start, 1 open related panel, 2 exit. The end of
	 * the status-2 branch applies it and resets it to -1 in the same frame.
	 */
	private int caidanid = -1;
	/**
	 * -1 means no overlay. run() draws exactly one overlay per frame according to this value,
	 * after draw().
	 */
	private int drawzhizuoflag = -1; // 0--画选项 1--画制作 2画关于游戏
	private int zhizuocount = -1;
	public Bitmap zhizuoBack;
	/**
	 * Recomputed by drawzhizuo on every call: 75% of the screen width.
	 */
	private float textRectwidth=0;//response textRect width
	private float textRectheight=0;//response textRect height
        
	/**
	 * Baseline y of each credits line in panel coordinates. It is created once on the first
	 * drawzhizuo call and then moved up every frame, so the scroll position survives closing and
	 * reopening the credits.
	 */
	private float[] zhizuotextY;
	/**
	 * Vertical offset of the cover layer (-0.22 of the height) from the screen centre; the logo
	 * text, the star and the cover images are drawn relative to it.
	 */
	private float temppianyiY = 0;
	/**
	 * Vertical offset of the menu layer (+0.125 of the height). onTouch subtracts it so that touch
	 * coordinates match the origin the menus are drawn at.
	 */
	private float tempcaidanY = 0;
	
	/**
	 * Screen width divided by 540. Pixel constants in the layout are multiplied by it, so a
	 * 1080-wide screen doubles them.
	 */
	private float scalrate;

	/**
	 * Four animated figures of three frames each for the credits picture; drawzhizuo loads them
	 * the first time it runs.
	 */
	public String[][] zhizuorenyuanStr = {
			{"/assets/npc/zzh1.png",
			"/assets/npc/zzh2.png",
			"/assets/npc/zzh3.png",
			   },
			{"/assets/npc/JK1.png",
		    "/assets/npc/JK2.png",
			"/assets/npc/JK3.png",
				},
					{"/assets/npc/cz1.png",
					"/assets/npc/cz2.png",
					"/assets/npc/cz3.png",
								},
					{"/assets/npc/qs1.png",
					"/assets/npc/qs2.png",
					"/assets/npc/qs3.png",
								}								
										};
	
	/**
	 * Sized from the first row's length, so every row of zhizuorenyuanStr must have the same count
	 * (3) or the loaders would go out of bounds.
	 */
	public Bitmap[][] zhizuorenyuanBit=new Bitmap[zhizuorenyuanStr.length][zhizuorenyuanStr[0].length];
	
	/**
	 * Paints shared by all draw methods. Colour, alpha, shader and stroke set in one method carry
	 * over into the next draw call of the frame, which is why several methods reset or restore
	 * alpha to 255 before returning.
	 */
	Paint caidanpaint = new Paint(), jiguangpaint = new Paint(), namepaint = new Paint(),
			biankuangpaint = new Paint();
	TextPaint txtpaint = new TextPaint();
	Paint paint = new Paint();
	
	/**
	 * Fill colours of the three main menu labels, top to bottom. draw() copies them into a fresh
	 * array each frame so that the selection flash does not overwrite them.
	 */
	int caidancolor[] = {-22690,0xFFFFFFFF,-1559757};
	
	/**
	 * True while the light sweep over the cover name runs; daguangcount is its frame counter and
	 * the idle wait counter after it.
	 */
	private boolean daguangfalg = true;
	private int daguangcount = 0;
	
	/**
	 * Logo animation images. Index 0 is the centred base picture, 2 is the small sprite moved
	 * through the logo steps, and 1 is drawn next to the sprite on the last two steps.
	 */
	public String mbkList[] = {
			"/assets/mbk0.png", "/assets/mbk1.png", "/assets/mbk2.png"
			};
	
	/**
	 * Replaced by the loader thread with MainActivity's APP_VERSION with a dot after the first
	 * character ("123" becomes "1.23"), then drawn as "V" plus the text.
	 */
	public String mbanben = "0.00";
	
	public Bitmap mbkBitmap[] = new Bitmap[mbkList.length];

	/**
	 * Draws the credits overlay: a dimmed screen, a clipped picture with animated figures, a frame
	 * of four mirrored corner pieces joined by DrawMiniMapWay strips, and twelve text lines
	 * scrolling upward. Its images and strings load lazily on the first call, on the render
	 * thread. It needs fengmianbujian to be loaded already.
	 */
	public void drawzhizuo() {
		Canvas acanvas = mCanvas;
		// zhizuocount starts at -1 and becomes 0 on the first call; after that it only counts
		// calls.
		if(zhizuocount<0){
			zhizuocount=0;
		}
		
		// Black at alpha 153 (60%) over the whole screen dims whatever draw() painted underneath.
		caidanpaint.reset();
		caidanpaint.setColor(0xFF000000);
		caidanpaint.setAlpha(153);
		acanvas.drawRect(0, 0, totalWidth, totalHight, caidanpaint);
		
		// Twelve lines are read by adding 0 to 11 to the staffroll id, so those strings must have
		// consecutive resource ids.
		if (string == null) {
			string = new String[12];
			
	        for(int i = 0; i < string.length; i++){
	        	string[i]=mContext.getString(R.string.staffroll + i);
	        }
		}
		
		// The origin becomes the screen centre shifted down by tempcaidanY, the same origin
		// onTouch uses.
		acanvas.save();
		acanvas.translate(0.5f * totalWidth, 0.5f * totalHight
				+ tempcaidanY);
       
		caidanpaint.setAlpha(255);
		caidanpaint.setTextSize(0.025f * totalHight);
		
		// The text area is 75% of the screen width. Its height is 12 lines × 2 × the text size;
		// for example, a 960-pixel-high screen gives a 24-pixel text size and 576 pixels.
		textRectwidth = 0.75f * totalWidth;
		textRectheight = 1f * (string.length)
				* caidanpaint.getTextSize() * 2;
		float tw = textRectwidth;
		float th = 0.675f * tw;
		
		
		// Clips to the inside of the frame, inset by 6.5·scalrate on each side, so the dark fill
		// and picture do not cover the border drawn later.
		acanvas.save();
		acanvas.clipRect(new RectF(-0.5f * tw - 0.5f*fengmianbujian.getWidth() + 6.5f * scalrate,
				-0.5f * th-0.4f*fengmianbujian.getHeight(),
				0.5f * tw + 0.5f*fengmianbujian.getWidth() - 6.5f * scalrate,
				0.5f * th+0.4f*fengmianbujian.getHeight()));
		
		acanvas.drawColor(-14604242);

		if (zhizuoBack == null) {
			// Sample size 1 decodes at full resolution; a missing resource leaves it null, and the
			// picture block below is then skipped.
			zhizuoBack = getImageFromAssert(mContext, "/assets/ditu.jpg", 1);
		}
		// Any figure frame still null is loaded; frames that loaded earlier are not decoded again.
		for (int i = 0; i < zhizuorenyuanBit.length; i++) {
			for (int j = 0; j < zhizuorenyuanBit[i].length; j++) {
				if (zhizuorenyuanBit[i][j] == null) {
					zhizuorenyuanBit[i][j] = getImageFromAssert(mContext, zhizuorenyuanStr[i][j], 1);
				}
			}
		}

		Matrix matrix = new Matrix();
		if (zhizuoBack != null
				&& !zhizuoBack.isRecycled()) {
			// Scales the picture so its width equals the clip width, tw + corner width −
			// 13·scalrate.
			float scale = (fengmianbujian.getWidth() + tw - 13f * scalrate)
					/ zhizuoBack.getWidth();
			
			matrix.reset();
			// Centres the picture horizontally; the y offset 53 is in picture pixels and is
			// multiplied by the same scale.
			matrix.setTranslate(-0.5f * zhizuoBack.getWidth() * scale, 53f*scale);
					
			matrix.preScale(scale, scale);
			acanvas.drawBitmap(zhizuoBack, matrix,  null);
			
			for(int i = 0; i < zhizuorenyuanBit.length; i++){
				// Each figure frame lasts 3 ticks of syscount, and figure i is offset by i ticks.
				// Value 3 is folded to 1, so frames play 0, 1, 2, 1; for example, syscount 9 with
				// i = 0 gives 3 % 4 = 3, which shows frame 1.
				int index=(syscount+i)/3 % 4;
				if(index==3){
					index=1;
				}
				if(zhizuorenyuanBit[i][index]!=null){
					zhizuorenyuanBit[i][index].isRecycled();
				}
				matrix.reset();
				// Figures are centred at picture x = −80, 20, 120 and 220 and picture y = 136, all
				// multiplied by the picture scale.
				matrix.setTranslate((i * 100 - 80) * scale
						- 0.5f * zhizuorenyuanBit[i][index].getWidth() * scale,
						 136f*scale-0.5f*zhizuorenyuanBit[i][index].getHeight()* scale);
				matrix.preScale(scale, scale);
				acanvas.drawBitmap(zhizuorenyuanBit[i][index], matrix,  null);
			}
		}
		
		// Removes the clip so the corner pieces and edge strips can extend past the inner area.
		acanvas.restore();
		
		// The top-left corner is drawn as is. The other three reuse the same bitmap mirrored with
		// a negative preScale; the mirror happens around the translated point, so each copy
		// extends away from the panel.
		Matrix amatrix=new Matrix();
		amatrix.setTranslate(-0.5f * tw - 1f * fengmianbujian.getWidth(),
				-0.5f * th - 1f * fengmianbujian.getHeight());

		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		// preTranslate on an empty matrix followed by preScale(−1, 1) flips the piece
		// horizontally, so it covers x from 0.5·tw to 0.5·tw + corner width.
		amatrix=new Matrix();
		amatrix.preTranslate(0.5f * tw + 1f * fengmianbujian.getWidth(),
				-0.5f * th - 1f * fengmianbujian.getHeight());
		amatrix.preScale(-1f, 1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(-0.5f * tw - 1f * fengmianbujian.getWidth(),
				0.5f * th + 1f * fengmianbujian.getHeight());
		amatrix.preScale(1f, -1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(0.5f * tw + 1f * fengmianbujian.getWidth(),
				0.5f * th + 1f * fengmianbujian.getHeight());
		amatrix.preScale(-1f, -1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
        
        
        // The four edges run along the middle of the corner pieces (half their size in from the
        // outer corner), 15.5·scalrate thick, between the corners.
        DrawMiniMapWay(-0.5f*tw, -0.5f * th - 0.5f*fengmianbujian.getHeight(),
        		0.5f*tw, -0.5f * th - 0.5f*fengmianbujian.getHeight(),
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
        
        DrawMiniMapWay(-0.5f*tw, 0.5f * th + 0.5f*fengmianbujian.getHeight(),
        		0.5f*tw, 0.5f * th + 0.5f*fengmianbujian.getHeight(),
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
        
        DrawMiniMapWay(-0.5f*tw - 0.5f*fengmianbujian.getWidth(), -0.5f * th,
        		-0.5f*tw - 0.5f*fengmianbujian.getWidth(), 0.5f * th,
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
        
        DrawMiniMapWay(0.5f*tw + 0.5f*fengmianbujian.getWidth(), -0.5f * th,
        		0.5f*tw + 0.5f*fengmianbujian.getWidth(), 0.5f * th,
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
        
		caidanpaint.setColor(0xFFFFFFFF);
			
		if(zhizuotextY==null){
			zhizuotextY = new float[string.length];
			for (int i = 0; i < zhizuotextY.length; i++) {
					zhizuotextY[i] =  (i*2+1)*caidanpaint.getTextSize()+ 0.5f * th;
				}
		}
		// This clip is not saved separately; the restore at the end of the method removes it
		// together with the translation.
		acanvas.clipRect(-0.5f * textRectwidth, -0.5f * th,
				0.5f * textRectwidth, 0.5f * th);
		// Lines are moved before drawing, so the first visible frame is already shifted by one
		// step.
		for (int i = 0; i < zhizuotextY.length; i++) {
			if (zhizuotextY[i] < -0.5f*textRectheight) {
				zhizuotextY[i] = 0.5f*textRectheight + caidanpaint.getTextSize();
			}
			// Each line moves up scalrate pixels per frame; at 540 width that is 1 pixel per
			// frame. A line that passes −0.5·textRectheight wraps back to just below
			// +0.5·textRectheight.
			zhizuotextY[i] -= 1 * scalrate;// 1 是滚动速度
		}
		

		
		 // 文字的颜色渐变
		   Shader mShader1 = new LinearGradient(0+(-0.5f * textRectwidth), 0+(-0.5f *
		   textRectheight), 0+(-0.4f * textRectwidth), 0+(-0.4f*textRectheight),
		   new int[] { 0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF,0xFFFF0000,
				   0xFFFFFF00
		   ,0xFF0000FF,0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF,0xFFFFFFFF
		   }, null, Shader.TileMode.REPEAT);
		   // The diagonal gradient covers only 10% of the text area in each direction and uses
		   // REPEAT, so its colour bands tile across the text; its coordinates are fixed, so the
		   // bands stay still while the text moves through them.
		   caidanpaint.setShader(mShader1);
		 
		// Each line is centred on x = 0 by shifting it left by half its measured width.
		for (int i = 0; i < string.length; i++) {
			acanvas.drawText(string[i], -0.5f *
					 caidanpaint.measureText(string[i]), zhizuotextY[i],
					 caidanpaint);
			}
		// Clears the shader and other settings so later users of caidanpaint in the same frame
		// draw without the gradient.
		caidanpaint.reset();
		// Only counts calls; nothing in this class reads the count.
		zhizuocount++;
		acanvas.restore();
	}

	// 绘制闪烁的星星
	private void drawxinxin(Canvas acanvas, Paint paint) {
		// Each star's alpha follows a triangle wave: temp = (syscount + offset) % period, folded
		// above half the period, then mapped from 0..half onto a base plus a range. Here the
		// period is 50 and the alpha runs 0..255; syscount 10 or 40 both give temp 10 and alpha
		// 102.
		int temp = syscount % 50;
		if (temp > 25)
			temp = 50 - temp;
		int alp = (int) ((temp / 25f) * 255);
		paint.setAlpha(alp);
		// 绘半透明星星
		acanvas.drawBitmap(xingxingBitmap[0], 0.412f * totalWidth,
				0.519f * totalHight, paint);
		// Period 40 with offset 10: alpha runs from 150 to 255, so this star never disappears.
		temp = (syscount + 10) % 40;
		if (temp > 20)
			temp = 40 - temp;
		int temp1 = (int) ((temp / 20f) * 105);
		alp = (int) (150 + temp1);
		paint.setAlpha(alp);
		// 绘半透明星星
		acanvas.drawBitmap(xingxingBitmap[0], 0.95f * totalWidth,
				0.57f * totalHight, paint);

		// Period 40 with offsets 20 and 30 for this star and the next: alpha runs from 50 to 255,
		// and the two stars are out of step by 10 frames.
		temp = (syscount + 20) % 40;
		if (temp > 20)
			temp = 40 - temp;
		temp1 = (int) ((temp / 20f) * 205);
		alp = (int) (50 + temp1);
		paint.setAlpha(alp);
		// 绘半透明星星
		acanvas.drawBitmap(xingxingBitmap[2], 0.6463f * totalWidth,
				0.4104f * totalHight, paint);
		temp = (syscount + 30) % 40;
		if (temp > 20)
			temp = 40 - temp;
		temp1 = (int) ((temp / 20f) * 205);
		alp = (int) (50 + temp1);
		paint.setAlpha(alp);
		// 绘半透明星星
		acanvas.drawBitmap(xingxingBitmap[3], 0.49f * totalWidth,
				0.147f * totalHight, paint);

		// 绘半透明星星
		temp = (syscount + 5) % 56;
		if (temp > 28)
			temp = 56 - temp;
		// Period 56: alpha runs from 80 to 255.
		temp1 = (int) ((temp / 28f) * 175);
		alp = (int) (80 + temp1);
		paint.setAlpha(alp);
		acanvas.drawBitmap(xingxingBitmap[0], 0.88148f * totalWidth,
				0.7198f * totalHight, paint);

		temp = (syscount + 15) % 56;
		if (temp > 28)
			temp = 56 - temp;
		// Period 56 with offset 15 and no base: fully transparent at its low point.
		alp = (int) (255 * (temp / 28f));
		paint.setAlpha(alp);
		// 绘半透明星星
		acanvas.drawBitmap(xingxingBitmap[1], 0.50555f * totalWidth,
				0.3625f * totalHight, paint);

		temp = (syscount + 5) % 60;
		if (temp > 30)
			temp = 60 - temp;
		// Period 60: alpha runs from 135 to 255. Positions are fractions of the screen size, so
		// the stars keep their relative places on any resolution.
		temp1 = (int) ((temp / 30f) * 120);
		alp = (int) (135 + temp1);
		paint.setAlpha(alp);
		// 绘半透明星星
		acanvas.drawBitmap(xingxingBitmap[0], 0.08f * totalWidth,
				0.181f * totalHight, paint);
	}
    /**
     * Draws the options overlay: three labels, each with a box glyph at the right edge of the
     * panel and a check mark where the matching MainActivity flag is true. onTouch hit-tests the
     * box column with widths computed here, so the toggles respond only after this method has
     * drawn at least once.
     */
    public void drawxuanxiang(){
    	Canvas acanvas = mCanvas;
		namepaint.setTextSize(0.05f * totalHight);
		
        String btn1=mContext.getString(R.string.start_beijingyinyue);
        String btn2=mContext.getString(R.string.start_youxiyinxiao);
        String btn3=mContext.getString(R.string.start_xinshouyindao);
        
        // Unicode escapes for the check mark (√) and the empty square (□).
        String dui="\u221a";
        String kuang="\u25a1";
        
		// Same 60% black dim as the other overlays; the 0.05-height text size matches namepaint so
		// the check mark lines up with the box.
		caidanpaint.reset();
		caidanpaint.setColor(0xFF000000);
		caidanpaint.setAlpha(153);
		caidanpaint.setTextSize(0.05f * totalHight);
		acanvas.drawRect(0, 0, totalWidth, totalHight, caidanpaint);
		
		// The panel width is the widest label plus one box glyph; the boxes sit flush against its
		// right edge.
		xuanxiangWidth=Math.max(Math.max(namepaint.measureText(btn1),
				namepaint.measureText(btn2)),
				namepaint.measureText(btn3))+namepaint.measureText(kuang);
		
		xuanxiangkuangWidth=namepaint.measureText(kuang);
		float tw = xuanxiangWidth;

		acanvas.save();
		// Rows use baselines −0.05, 0.025 and 0.1 of the height, and the frame spans ±0.1 of the
		// height; these match the hit bands in onTouch.
		acanvas.translate(0.5f * totalWidth, 0.5f * totalHight
				+ tempcaidanY);

        Matrix amatrix=new Matrix();
        amatrix.setTranslate(-0.5f * tw - 1f * fengmianbujian.getWidth(),
				-0.1f * totalHight - 1f * fengmianbujian.getHeight());

		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(0.5f * tw + 1f * fengmianbujian.getWidth(),
				-0.1f * totalHight - 1f * fengmianbujian.getHeight());
		amatrix.preScale(-1f, 1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(-0.5f * tw - 1f * fengmianbujian.getWidth(),
				0.1f * totalHight + 1f * fengmianbujian.getHeight());
		amatrix.preScale(1f, -1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(0.5f * tw + 1f * fengmianbujian.getWidth(),
				0.1f * totalHight + 1f * fengmianbujian.getHeight());
		amatrix.preScale(-1f, -1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		DrawMiniMapWay(-0.5f*tw, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
				0.5f*tw, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
		
		DrawMiniMapWay(-0.5f*tw, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
				0.5f*tw, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
		
		DrawMiniMapWay(-0.5f*tw - 0.5f*fengmianbujian.getWidth(), -0.1f*totalHight,
				-0.5f*tw - 0.5f*fengmianbujian.getWidth(), 0.1f*totalHight,
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
		
		DrawMiniMapWay(0.5f*tw + 0.5f*fengmianbujian.getWidth(), -0.1f*totalHight,
				0.5f*tw + 0.5f*fengmianbujian.getWidth(), 0.1f*totalHight,
        		15.5f * scalrate,
    			acanvas, biankuangpaint, 255);
		
		// Two dark lines at ±0.0375 of the height separate the three rows; biankuangpaint is reset
		// afterwards, so the next corner draws start from default settings.
		biankuangpaint.setAlpha(180);
		biankuangpaint.setColor(0xFF000000);
		acanvas.drawLine(-0.5f * tw - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
				-0.0375f * totalHight,
				0.5f * tw + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
				-0.0375f * totalHight, biankuangpaint);
		acanvas.drawLine(-0.5f * tw - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
				0.0375f * totalHight,
				0.5f * tw + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
				0.0375f * totalHight, biankuangpaint);
		
		biankuangpaint.reset();


		
		// Each row's label plus box width is used to centre that label.
		float fanhuiW=namepaint.measureText(btn1)+xuanxiangkuangWidth;
		float shezhiW=namepaint.measureText(btn2)+xuanxiangkuangWidth;
		float renyuanW=namepaint.measureText(btn3)+xuanxiangkuangWidth;		
		
		
		//draw the button
		namepaint.setColor(0xFF000000);
		// An outline effect: the label is drawn in black four times, offset by scalrate in each
		// direction, and then once in its own colour on top.
		acanvas.drawText(btn1, -0.5f*fanhuiW+scalrate, -0.05f*totalHight, namepaint);
		acanvas.drawText(btn1, -0.5f*fanhuiW, -0.05f*totalHight-scalrate, namepaint);
		acanvas.drawText(btn1, -0.5f*fanhuiW-scalrate, -0.05f*totalHight, namepaint);
		acanvas.drawText(btn1, -0.5f*fanhuiW, -0.05f*totalHight+scalrate, namepaint);
		namepaint.setColor(-9605469);
		acanvas.drawText(btn1, -0.5f*fanhuiW, -0.05f*totalHight, namepaint);
		// The box sits at x = 0.5·panel width − box width, the same left edge that onTouch tests.
		acanvas.drawText(kuang, 0.5f*xuanxiangWidth-xuanxiangkuangWidth,
				-0.05f*totalHight, namepaint);
		
		namepaint.setColor(0xFF000000);
		acanvas.drawText(btn2, -0.5f*shezhiW+scalrate, 0.025f*totalHight, namepaint);
		acanvas.drawText(btn2, -0.5f*shezhiW, 0.025f*totalHight-scalrate, namepaint);
		acanvas.drawText(btn2, -0.5f*shezhiW-scalrate, 0.025f*totalHight, namepaint);
		acanvas.drawText(btn2, -0.5f*shezhiW, 0.025f*totalHight+scalrate, namepaint);
		namepaint.setColor(0xFFFFFFFF);
		acanvas.drawText(btn2, -0.5f*shezhiW, 0.025f*totalHight, namepaint);
		acanvas.drawText(kuang, 0.5f*xuanxiangWidth-xuanxiangkuangWidth,
				0.025f*totalHight, namepaint);
		
		namepaint.setColor(0xFF000000);
		acanvas.drawText(btn3, -0.5f*renyuanW+scalrate, 0.1f*totalHight, namepaint);
		acanvas.drawText(btn3, -0.5f*renyuanW, 0.1f*totalHight-scalrate, namepaint);
		acanvas.drawText(btn3, -0.5f*renyuanW-scalrate, 0.1f*totalHight, namepaint);
		acanvas.drawText(btn3, -0.5f*renyuanW, 0.1f*totalHight+scalrate, namepaint);
		namepaint.setColor(-1559757);
		acanvas.drawText(btn3, -0.5f*renyuanW, 0.1f*totalHight, namepaint);
		
		acanvas.drawText(kuang, 0.5f*xuanxiangWidth-xuanxiangkuangWidth,
				0.1f*totalHight, namepaint);
		
		
		// caidanpaint still has alpha 153 from the dim, so it is set back to opaque white for the
		// check marks.
		caidanpaint.setAlpha(255);
		caidanpaint.setColor(0xFFFFFFFF);
		if(MainActivity.beijingyinyueflag){
			acanvas.drawText(dui, 0.5f*xuanxiangWidth-xuanxiangkuangWidth,
					-0.05f*totalHight, caidanpaint);
		}
		
		if(MainActivity.yinxiaoflag){
			acanvas.drawText(dui, 0.5f*xuanxiangWidth-xuanxiangkuangWidth,
					0.025f*totalHight, caidanpaint);
		}
		
		if(MainActivity.xinshouyindaoflag){
			acanvas.drawText(dui, 0.5f*xuanxiangWidth-xuanxiangkuangWidth,
					0.1f*totalHight, caidanpaint);
		}
		
		acanvas.restore();
    }
    
    /**
     * Draws the related panel that the middle main menu row opens. The top row leads to options,
     * the middle to credits and the bottom back to the main menu, matching the bands in onTouch.
     * The labels are placed in reverse order: btn3 on top and btn1 at the bottom. The edge strips
     * fade in over xiangguanshow frames, and a pressed row gets a filled background.
     */
    public void drawxiangguan(){
    	Canvas acanvas = mCanvas;
		namepaint.setTextSize(0.05f * totalHight);
		
        String btn1=mContext.getString(R.string.start_fanhuikaishi);
        String btn2=mContext.getString(R.string.start_zhizuorenyuan);
        String btn3=mContext.getString(R.string.start_youxishezhi);
        
		// Same 60% black dim as the other overlays.
		caidanpaint.reset();
		caidanpaint.setColor(0xFF000000);
		caidanpaint.setAlpha(153);
		acanvas.drawRect(0, 0, totalWidth, totalHight, caidanpaint);
		
		// Text size is set above, before measuring, so the widths match the 0.05-height text drawn
		// below.
		float fanhuiW=namepaint.measureText(btn1);
		float shezhiW=namepaint.measureText(btn2);
		float renyuanW=namepaint.measureText(btn3);
		
		// Panel width = widest label + 5% of the screen width; for example, widths 100, 120 and 90
		// choose 120. Ties go to the middle label, then the bottom one.
		if(fanhuiW<=shezhiW&&renyuanW<=shezhiW){
			xiangguanWidth=0.05f*totalWidth+shezhiW;
		}else if(fanhuiW<=renyuanW&&shezhiW<=renyuanW){
			xiangguanWidth=0.05f*totalWidth+renyuanW;
		}else{
			xiangguanWidth=0.05f*totalWidth+fanhuiW;
		}
		
		float tw = xiangguanWidth;
		
		acanvas.save();
		acanvas.translate(0.5f * totalWidth, 0.5f * totalHight
				+ tempcaidanY);
       
		int alp=0xFF;
		// The pressed-row fill uses namepaint, whose colour is replaced before any text is drawn.
		// Rows span from the frame edge to the divider at ±0.0375 of the height, or between the
		// two dividers.
		if(drawrectflag>0){
			namepaint.setColor(-9872664);
			switch(drawrectflag){
			case 1:
				
				acanvas.drawRect(-0.5f * tw - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
						-0.1f * totalHight - 0.4f*fengmianbujian.getHeight(),
						0.5f * tw + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
						-0.0375f * totalHight, namepaint);
				
				break;
				
			case 2:
				acanvas.drawRect(-0.5f * tw - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
						-0.0375f * totalHight,
						0.5f * tw + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
						0.0375f * totalHight, namepaint);
				break;
				
			case 3:
				acanvas.drawRect(-0.5f * tw - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
						0.0375f * totalHight,
						0.5f * tw + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
						0.1f * totalHight + 0.4f*fengmianbujian.getHeight(), namepaint);
				break;
				
				default:break;
			}
		}
		// Fade-in alpha = 255·(15 − n)/15: n = 15 gives 0 and n = 5 gives 170. alp carries it to
		// the four edge strips.
		if(xiangguanshow>0){
			namepaint.setAlpha((int)(255f*(15-xiangguanshow)/15f));
			caidanpaint.setAlpha((int)(255f*(15-xiangguanshow)/15f));
			alp=(int)(255f*(15-xiangguanshow)/15f);
		}
        // Same mirrored corner layout as the other panels, around rows at ±0.1 of the height.
        Matrix amatrix=new Matrix();
        amatrix.setTranslate(-0.5f * tw - 1f * fengmianbujian.getWidth(),
				-0.1f * totalHight - 1f * fengmianbujian.getHeight());

		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(0.5f * tw + 1f * fengmianbujian.getWidth(),
				-0.1f * totalHight - 1f * fengmianbujian.getHeight());
		amatrix.preScale(-1f, 1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(-0.5f * tw - 1f * fengmianbujian.getWidth(),
				0.1f * totalHight + 1f * fengmianbujian.getHeight());
		amatrix.preScale(1f, -1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		amatrix=new Matrix();
		amatrix.preTranslate(0.5f * tw + 1f * fengmianbujian.getWidth(),
				0.1f * totalHight + 1f * fengmianbujian.getHeight());
		amatrix.preScale(-1f, -1f);
		acanvas.drawBitmap(fengmianbujian,
				amatrix, biankuangpaint);
		
		// Edge strips get the fade alpha through the last DrawMiniMapWay argument.
		DrawMiniMapWay(-0.5f*tw, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
				0.5f*tw, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
        		15.5f * scalrate,
    			acanvas, biankuangpaint, alp);
		
		DrawMiniMapWay(-0.5f*tw, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
				0.5f*tw, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
        		15.5f * scalrate,
    			acanvas, biankuangpaint, alp);
		
		DrawMiniMapWay(-0.5f*tw - 0.5f*fengmianbujian.getWidth(), -0.1f*totalHight,
				-0.5f*tw - 0.5f*fengmianbujian.getWidth(), 0.1f*totalHight,
        		15.5f * scalrate,
    			acanvas, biankuangpaint, alp);
		
		DrawMiniMapWay(0.5f*tw + 0.5f*fengmianbujian.getWidth(), -0.1f*totalHight,
				0.5f*tw + 0.5f*fengmianbujian.getWidth(), 0.1f*totalHight,
        		15.5f * scalrate,
    			acanvas, biankuangpaint, alp);
		
		
		// Divider lines at the same ±0.0375 heights as the highlight boundaries and the touch
		// bands.
		biankuangpaint.setAlpha(180);
		biankuangpaint.setColor(0xFF000000);
		
		acanvas.drawLine(-0.5f * tw - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
				-0.0375f * totalHight,
				0.5f * tw + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
				-0.0375f * totalHight, biankuangpaint);
		acanvas.drawLine(-0.5f * tw - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
				0.0375f * totalHight,
				0.5f * tw + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
				0.0375f * totalHight, biankuangpaint);
		
		biankuangpaint.reset();
		
		// Outline offsets here are 2·scalrate, twice those in the options panel.
		namepaint.setColor(0xFF000000);
		acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3)+2f*scalrate, -0.05f*totalHight, namepaint);
		acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), -0.05f*totalHight-2f*scalrate, namepaint);
		acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3)-2f*scalrate, -0.05f*totalHight, namepaint);
		acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), -0.05f*totalHight+2f*scalrate, namepaint);
		namepaint.setColor(-9605469);
		acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), -0.05f*totalHight, namepaint);
		
		namepaint.setColor(0xFF000000);
		acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2)+2f*scalrate, 0.025f*totalHight, namepaint);
		acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight-2f*scalrate, namepaint);
		acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2)-2f*scalrate, 0.025f*totalHight, namepaint);
		acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight+2f*scalrate, namepaint);
		namepaint.setColor(0xFFFFFFFF);
		acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight, namepaint);
		
		namepaint.setColor(0xFF000000);
		acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1)+2f*scalrate, 0.1f*totalHight, namepaint);
		acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), 0.1f*totalHight-2f*scalrate, namepaint);
		acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1)-2f*scalrate, 0.1f*totalHight, namepaint);
		acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), 0.1f*totalHight+2f*scalrate, namepaint);
		namepaint.setColor(-1559757);
		acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), 0.1f*totalHight, namepaint);
		
		// Decremented after drawing, so the fade finishes after 15 frames and stops at 0.
		if(xiangguanshow>0){
			xiangguanshow--;
		}
		// Alphas go back to opaque so later draw calls in other methods start from full opacity.
		namepaint.setAlpha(255);
		caidanpaint.setAlpha(255);
		biankuangpaint.setAlpha(255);
		acanvas.restore();
    }
	
	// 沿水平或竖直方向绘制带边线的边框条
	public void DrawMiniMapWay(float x1,float y1,float x2,float y2,float wayWidth,
			Canvas canvas,Paint paint,int alhpa){
		// Draws a band only along an axis: vertical when x1 == x2, horizontal when y1 == y2, and
		// nothing for any other segment. The band is a filled rectangle wayWidth wide centred on
		// the segment, with a line along each long edge at 3·scalrate stroke width. The second
		// setColor replaces the alpha set before it with that colour's own, so alhpa affects only
		// the filled band. The paint is left with the changed colour and stroke width.
		if(x1==x2){
			paint.setColor(0xFF000000);
			paint.setAlpha(alhpa);
			paint.setStrokeWidth(3f*scalrate);
			canvas.drawRect(x1-wayWidth/2, y1, x2+wayWidth/2, y2, paint);
			paint.setColor(-12220272);
			canvas.drawLine(x1-wayWidth/2, y1, x2-wayWidth/2, y2, paint);
			canvas.drawLine(x1+wayWidth/2, y1, x2+wayWidth/2, y2, paint);
		}else if(y1==y2){
			paint.setColor(0xFF000000);
			paint.setAlpha(alhpa);
			paint.setStrokeWidth(3f*scalrate);
			canvas.drawRect(x1, y1-wayWidth/2, x2, y2+wayWidth/2, paint);
			paint.setColor(-12220272);
			canvas.drawLine(x1, y1-wayWidth/2, x2, y2-wayWidth/2, paint);
			canvas.drawLine(x1, y1+wayWidth/2, x2, y2+wayWidth/2, paint);
		}
	}

	/**
	 * temph, tempw, temph_x and temph_y are the total moves for a 30-frame slide. They are
	 * computed once when guiweicount is clamped to 30, and 1/30 of each is subtracted every frame
	 * (with a cosine weighting for the star's y).
	 */
	float temph = 0f;
	float tempw = 0f;
	float temph_x = 0f;
	float temph_y = 0f;
	/**
	 * Position of the star sprite relative to the cover origin (screen centre shifted by
	 * temppianyiY); the constructors start it at the left screen edge, a quarter of the height
	 * above that origin.
	 */
	private float jiguangX;
	private float jiguangY;
	/**
	 * Anchor the star beam is drawn from, in cover coordinates. In status 0 it follows the title
	 * reveal edge; it slides in status 1 and moves to the selected row in status 2.
	 */
	private float textX=0;
	private float textY=0;
	/**
	 * onTouch branches on this value and it limits which taps count. draw() sets it to 0 on every
	 * frame where the "press any key" prompt is shown.
	 */
	private int zhuangtai=-1;// 0等待按键 1主菜单 2游戏设置 3制作人员 4游戏相关 -1正在按键选择
	/**
	 * Subtitle y in unscaled units. It grows by one per frame while the subtitle is drawn and
	 * stops at 55, so the subtitle slides 34 units down.
	 */
	private float fubiaotiy=21;

	/**
	 * Both constructors set up the same state. They read the screen size from ToolUtil instead of
	 * the view size, register the holder callback and touch listener, create the particle set,
	 * derive scalrate and the two layer offsets, and load the text typeface from assets. A change
	 * in one must be copied to the other.
	 */
	public StartView(Context context) {
		super(context);
		
		mContext = context;
		mContext = context;
		// All layout uses this size, taken at construction; surfaceChanged ignores later size
		// changes.
		totalWidth = ToolUtil.getWidth(mContext);
		totalHight = ToolUtil.getHeight(mContext);

		mSurfaceHolder = getHolder();// 获取句柄
		mSurfaceHolder.addCallback(this); // 添加回调
		txtpaint.setColor(0xFFFFFFFF);

		jiguangX=-0.5f*totalWidth;
		jiguangY=-0.25f*totalHight;
		
		setOnTouchListener(this);
		svbitmaps = new Bitmap[MAX_SV_LIZINUM][MAX_SV_LIZICHILDNUM];
		svparticles = new ParticlepicSet(svbitmaps, totalWidth, totalHight);
		
		// A 720-pixel-wide screen gives 1.333.
		scalrate=(float)totalWidth/540f;
		
		// Cover layer 22% of the height above the centre; menu layer 12.5% below it.
		temppianyiY = -0.22f * totalHight;
		tempcaidanY = 0.125f * totalHight;
		
		// Typeface.createFromAsset throws if the font file is missing, so the view cannot be
		// created without it.
		namepaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), 
				"fonts/berlin.otf"));
	}

	/**
	 * Layout inflation constructor; its body is the same as the single-argument constructor above.
	 */
	public StartView (Context context, AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		mContext = context;
		totalWidth = ToolUtil.getWidth(mContext);
		totalHight = ToolUtil.getHeight(mContext);

		mSurfaceHolder = getHolder();// 获取句柄
		mSurfaceHolder.addCallback(this); // 添加回调

		txtpaint.setColor(0xFFFFFFFF);
		jiguangX=-0.5f*totalWidth;
		jiguangY=-0.25f*totalHight;  

		setOnTouchListener(this);
		svbitmaps = new Bitmap[MAX_SV_LIZINUM][MAX_SV_LIZICHILDNUM];
		svparticles = new ParticlepicSet(svbitmaps, totalWidth, totalHight);
		
		scalrate=(float)totalWidth/540f;
		
		temppianyiY = -0.22f * totalHight;
		tempcaidanY = 0.125f * totalHight;
		namepaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), 
				"fonts/berlin.otf"));
	}

	/**
	 * Converts the touch to coordinates relative to the menu origin and returns true for every
	 * event, so the view receives the whole gesture. ACTION_DOWN only highlights a row of the
	 * related panel; ACTION_UP performs every state change.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// With an 800-pixel height and tempcaidanY 100, a touch at y 500 gives sy = 500 − 400
			// − 100 = 0, which is inside the middle band.
			float sx=event.getX()-totalWidth * 0.5f;
			float sy=event.getY()-totalHight * 0.5f-tempcaidanY;
			// Row bands are −0.1..−0.05, −0.025..0.025 and 0.05..0.1 of the height, so taps in the
			// gaps between them select nothing.
			if(zhuangtai==4&&drawzhizuoflag==2){
				if (sx >  -0.5f*xiangguanWidth
						&& sx < 0.5f*xiangguanWidth
						&& sy > -0.1f*totalHight
						&& sy < -0.05f*totalHight) {
					drawrectflag=1;
				}
				if (sx > -0.5f*xiangguanWidth
						&& sx <  0.5f*xiangguanWidth
						&& sy > -0.025f*totalHight
						&& sy < 0.025f*totalHight) {
					drawrectflag=2;
				}
				if (sx >  -0.5f*xiangguanWidth
						&& sx < 0.5f*xiangguanWidth
						&& sy > 0.05f*totalHight
						&& sy < 0.1f*totalHight) {
					drawrectflag=3;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// Same conversion as ACTION_DOWN; release coordinates decide the action.
			float x=event.getX()-totalWidth * 0.5f;
			float y=event.getY()-totalHight * 0.5f-tempcaidanY;
			// zhuangtai is 0 only after draw() has shown the prompt. The release switches to the
			// menu (status 2), starts the 40-frame slide, and sets syscount to −1 to hold the
			// selection logic until the slide ends.
			if(zhuangtai==0){
				if(!ontouchflag){
					zhuangtai=1;
					//初始状态
					status=2;
					guiweicount=40;
					syscount=-1;
				}
			}
			// Menu taps count only after the slide has finished. The top and bottom rows set
			// zhuangtai to −1 so further taps are ignored while the selection animation runs.
			if(zhuangtai==1&&guiweicount==0){
				if (x >  -0.5f*textxuanxiangwidth
						&& x < 0.5f*textxuanxiangwidth
						&& y > -0.1f*totalHight
						&& y < -0.05f*totalHight) {
					xuanzhongid = 0;
					zhuangtai=-1;
					
					// Starts the selection animation; draw() reads xuanzhongid and clamps this to
					// 20 on its next status-2 frame.
					xuanzheflag=30;
				}
				if (x > -0.5f*textxuanxiangwidth
						&& x <  0.5f*textxuanxiangwidth
						&& y > -0.025f*totalHight
						&& y < 0.025f*totalHight) {
					xuanzhongid = 1;
					zhuangtai=4;
					xuanzheflag=30;
				}
				if (x >  -0.5f*textxuanxiangwidth
						&& x < 0.5f*textxuanxiangwidth
						&& y > 0.05f*totalHight
						&& y < 0.1f*totalHight) {
					xuanzhongid = 2;
					zhuangtai=-1;
					xuanzheflag=30;
				}
			}
			// Requires drawzhizuoflag 2, which draw() sets only when the latched action runs. A
			// release that has just set zhuangtai to 4 above therefore cannot also trigger this
			// panel in the same event.
			if(zhuangtai==4&&drawzhizuoflag==2){
				if (x >  -0.5f*xiangguanWidth
						&& x < 0.5f*xiangguanWidth
						&& y > -0.1f*totalHight
						&& y < -0.05f*totalHight) {
					//游戏设置
					zhuangtai=2;
					drawzhizuoflag=0;
				}
				if (x > -0.5f*xiangguanWidth
						&& x <  0.5f*xiangguanWidth
						&& y > -0.025f*totalHight
						&& y < 0.025f*totalHight) {
					//制作人员
					zhuangtai=3;
					drawzhizuoflag = 1;
				}
				if (x >  -0.5f*xiangguanWidth
						&& x < 0.5f*xiangguanWidth
						&& y > 0.05f*totalHight
						&& y < 0.1f*totalHight) {
					
					// Back returns to the cover (status 1) and re-arms the 30-frame slide;
					// zhuangtai stays −1 until draw() shows the prompt again.
					drawzhizuoflag = -1;
					
					zhuangtai=-1;
					guiweicount=40;
					status=1;
					caidanid=-1;
					xuanzhongid = -1;
				}
			}else if(zhuangtai==2&&drawzhizuoflag==0){
				if (x >  0.5f*xuanxiangWidth-xuanxiangkuangWidth
						&& x < 0.5f*xuanxiangWidth
						&& y > -0.1f*totalHight
						&& y < -0.05f*totalHight) {
					// The first row also sets the MainActivity player volume to 0 or
					// MAX_VOL_VALUE, so the music change takes effect at once and not only on the
					// next start.
					SharedPreferences shared = MainActivity.mMainContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
					SharedPreferences.Editor aeditor = shared.edit();
					if(MainActivity.beijingyinyueflag){
						MainActivity.beijingyinyueflag=false;
			            if(((MainActivity) MainActivity.mMainContext).mMediaPlayer!=null){
			            	((MainActivity) MainActivity.mMainContext).mMediaPlayer.setVolume(0.0f, 0.0f);
			            }
					}else{
						MainActivity.beijingyinyueflag=true;
			            if(((MainActivity) MainActivity.mMainContext).mMediaPlayer!=null){
			            	((MainActivity) MainActivity.mMainContext).mMediaPlayer.setVolume(MainActivity.MAX_VOL_VALUE,
			            			MainActivity.MAX_VOL_VALUE);
			            }
					}
					aeditor.putBoolean("beijingyinyueflag",MainActivity.beijingyinyueflag);
					// Saved under the same key name as the flag, so the saved value can be read
					// back at startup under that name.
					aeditor.commit();
				}
				if (x > 0.5f*xuanxiangWidth-xuanxiangkuangWidth
						&& x <  0.5f*xuanxiangWidth
						&& y > -0.025f*totalHight
						&& y < 0.025f*totalHight) {
					SharedPreferences shared = MainActivity.mMainContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
					SharedPreferences.Editor aeditor = shared.edit();
					if(MainActivity.yinxiaoflag){
						MainActivity.yinxiaoflag=false;
					}else{
						MainActivity.yinxiaoflag=true;
					}
					aeditor.putBoolean("yinxiaoflag",MainActivity.yinxiaoflag);
					aeditor.commit();
				}
				if (x >  0.5f*xuanxiangWidth-xuanxiangkuangWidth
						&& x < 0.5f*xuanxiangWidth
						&& y > 0.05f*totalHight
						&& y < 0.1f*totalHight) {
					SharedPreferences shared = MainActivity.mMainContext.getSharedPreferences("mainconfig", Context.MODE_PRIVATE);
					SharedPreferences.Editor aeditor = shared.edit();
					if(MainActivity.xinshouyindaoflag){
						MainActivity.xinshouyindaoflag=false;
					}else{
						MainActivity.xinshouyindaoflag=true;
					}
					aeditor.putBoolean("xinshouyindaoflag",MainActivity.xinshouyindaoflag);
					aeditor.commit();
				}
			}
			// Every release clears the pressed-row highlight, wherever the finger was lifted.
			drawrectflag=0;
			break;
		default:
			break;
		}
		// Returning true keeps the view receiving the MOVE and UP events that follow the DOWN.
		return true;
	}

	/**
	 * Render loop. It runs until mIsRunning is cleared, draws one frame per pass under the holder
	 * lock, and sleeps for the rest of REFRESHDELAY milliseconds, so animation speed depends on
	 * frame count, not elapsed time.
	 */
	@Override
	public void run() {

		while (mIsRunning) {
			// Until the loader thread finishes, nothing is drawn and no counter advances.
			if (!initokFlag) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			// status 100 is set by draw() when the first menu row fires. It returns the view to
			// the cover, re-arms the slide, and asks MainActivity's handler to build its first map
			// bitmap if that has not started and the app bitmaps are ready.
			if (status == 100) {
				status = 1;
				zhuangtai=-1;
				guiweicount=40;
				// The message is sent only while initgogame is false and appbitmapinitok is true.
				if(!MainActivity.initgogame&&MainActivity.appbitmapinitok){
					((MainActivity) MainActivity.mMainContext).
					bigviewhander.sendEmptyMessage(12972);//画初始地图bitmap
				}
			}
			
			// Hand-off: once MainActivity reports its main view and bitmaps ready and the slide
			// has ended, the message is sent and mIsRunning is cleared, so this pass still draws
			// one last frame before the loop exits.
			if(MainActivity.mainviewinitok&&MainActivity.appbitmapinitok&&guiweicount==0){
				((MainActivity) MainActivity.mMainContext).
				bigviewhander.sendEmptyMessage(12973);
				mIsRunning = false;
				MainActivity.isstartloading=false;
			}

			// Locking on the holder keeps one frame's lock, draw and post together; if lockCanvas
			// returns null the frame is skipped.
			synchronized (mSurfaceHolder) {
				double startT = System.currentTimeMillis();
				// Every draw method uses this field, so it must be assigned before they are
				// called.
				mCanvas = mSurfaceHolder.lockCanvas();
				if (mCanvas != null) {
					// draw() paints the base scene, then at most one overlay is laid over it,
					// chosen by drawzhizuoflag.
					draw();
					if(drawzhizuoflag==1){
						drawzhizuo();
					}
					if(drawzhizuoflag==0){
						drawxuanxiang();
					}
					if(drawzhizuoflag==2){
						drawxiangguan();
					}
					mSurfaceHolder.unlockCanvasAndPost(mCanvas);
					double endT = System.currentTimeMillis();

					// Frame pacing: with a 40 ms target and a 12 ms draw, the thread sleeps 28 ms;
					// a slower frame does not sleep. The target is 100 ms during the logo, 1000 ms
					// for the frame after it, 15 ms during status 0 and 40 ms afterwards.
					int sleepcount = REFRESHDELAY - (int) (endT - startT);
					if (sleepcount > 0) {
						try {
							Thread.sleep(sleepcount);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
	}

	/**
	 * Star images for drawxinxin, loaded at sample size 2 (half width and half height).
	 */
	private String[] xingxingStr = { 
			"/assets/map/xing1.png",
			"/assets/map/xing2.png",
			"/assets/map/xing3.png",
			"/assets/map/xing4.png" };
	private Bitmap xingxingBitmap[] = new Bitmap[xingxingStr.length];//星星图片
	
	/**
	 * Index 0 is drawn at the star position every frame, 1 blinks around it during the title
	 * reveal, and 2 is drawn clipped from the anchor to the star as a band.
	 */
	private String[] jiguangStr = { "/assets/skill/jiguangfu49.png",
			"/assets/skill/jiguangfuguang49.png",
			"/assets/skill/jiguangfujg10.png" };

	private Bitmap jiguangBitmap[] = new Bitmap[jiguangStr.length];
	
	/**
	 * Four frames drawn at the text anchor during the title reveal, advancing one frame per tick.
	 */
	private String[] dianStr = { "/assets/map/dian_01.png",
			"/assets/map/dian_02.png", "/assets/map/dian_03.png",
			"/assets/map/dian_04.png" };
	
	private Bitmap dianBitmap[] = new Bitmap[dianStr.length];
	
	/**
	 * Credit lines, filled on the first drawzhizuo call.
	 */
	String string[] = null;
	
	String mengbooktext=null;

	/**
	 * Target frame time in milliseconds; draw() changes it as status changes.
	 */
	public int REFRESHDELAY = 100;

	/**
	 * Draws the base scene for the current status and advances that status's counters by one
	 * frame: −1 logo, 0 title reveal with the moving star, 1 cover, and 2 cover with the main menu
	 * and the selection logic. Because counters advance per call, each call to draw() is one
	 * animation step.
	 */
	public void draw(){
		Canvas acanvas = mCanvas;
		// The logo step counts skillprocessdelay from 31 down; step = 22 − skillprocessdelay, so
		// the first nine frames (steps −9..−1) show only the base picture and steps 1..21 also
		// show the moving sprite.
		if (status == -1) {
			acanvas.drawColor(0xFFFFFFFF);
			
			float mscale,mbasewidth;
			// Scales the base picture to two thirds of the screen width; for example, a 720-wide
			// screen and a 480-wide image give a scale of 1.0.
			mscale = ((2.0f * totalWidth) / 3.0f)/(float)mbkBitmap[0].getWidth();
			// totalWidth*2/3 is integer division before the cast, so 1000 gives 666, not 666.67.
			mbasewidth=(float)(totalWidth*2/3);

				Matrix amatrix = new Matrix();

				amatrix.setTranslate(
						(float) (totalWidth / 2)-mbasewidth/2,
						(float) (totalHight / 2)-mbkBitmap[0].getHeight()* mscale/ 2);

				amatrix.preScale(mscale, mscale);

				acanvas.drawBitmap(mbkBitmap[0], amatrix,  null);

			Point smallloc = new Point();
			float smallscaleX = mscale;
			float smallscaleY = mscale;
				// Each step sets the sprite centre and its vertical scale, as fractions of
				// mbasewidth measured from the screen centre and from the base picture's top edge,
				// so the path scales with the logo.
				switch (22 - skillprocessdelay) {
				case 1:
					// Step 1 puts the sprite's centre at the top edge of the screen, so only its
					// lower half shows.
					smallloc.x = (int) (totalWidth / 2 - 0.174f*mbasewidth);
					smallloc.y = 0;
					break;
				case 2:
					smallloc.x = (int) (totalWidth / 2 - 0.185f*mbasewidth);
					smallloc.y = (int) (((totalHight / 2) - mbkBitmap[0].getHeight()
							* mscale / 2.0f) / 2.0f);
					break;
				case 3:
					smallloc.x = (int) (totalWidth / 2 - 0.195f*mbasewidth);
					smallloc.y = (int) (totalHight / 2 - mbkBitmap[0]
							.getHeight() * mscale / 2.0f - mbkBitmap[2].getHeight()
							* mscale / 2.0f);
					break;
				case 4:
					// Steps 4 to 7, 9 and 11 to 13 change only the vertical scale, squashing or
					// stretching the sprite between frames.
					smallscaleY = 0.5f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.195f*mbasewidth);
					smallloc.y = (int) (totalHight / 2 - mbkBitmap[0]
							.getHeight() * mscale / 2.0f - mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 5:
					smallscaleY = 0.2f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.195f*mbasewidth);
					smallloc.y = (int) (totalHight / 2 - mbkBitmap[0]
							.getHeight() * mscale / 2.0f - mbkBitmap[2].getHeight()
							* mscale / 2.0f);
					break;
				case 6:
					smallscaleY = 1.5f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.195f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f - 0.096f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 7:
					smallscaleY = 1.1f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.2117f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f - 0.181f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 8:
					smallloc.x = (int) (totalWidth / 2 - 0.278f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f - 0.278f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 9:
					smallscaleY = 0.75f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f - 0.3565f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 10:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f - 0.2646f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 11:
					smallscaleY = 2.5f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f - 0.0613f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 12:
					smallscaleY = 1.75f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.1866f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 13:
					smallscaleY = 1.1f * mscale;
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.398f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 14:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.532f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 15:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.6434f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 16:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.63f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 17:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.6434f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 18:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.63f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				case 19:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.64f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);
					break;
				// Steps 20 and 21 also draw mbkBitmap[1] to the right of the sprite; step 20 clips
				// it to 44.3% of its width, and step 21 shows it whole.
				case 20:
				case 21:
					smallloc.x = (int) (totalWidth / 2 - 0.298f*mbasewidth);
					smallloc.y = (int) ((totalHight / 2 - mbkBitmap[0].getHeight()
							* mscale / 2.0f + 0.64f*mbasewidth)-mbkBitmap[2].getHeight()
							* smallscaleY / 2.0f);

					Matrix iconmatrix = new Matrix();
					iconmatrix.setTranslate(smallloc.x + mbkBitmap[2].getWidth()
							* smallscaleX / 2.0f + 1, smallloc.y
							- mbkBitmap[2].getHeight() * smallscaleY / 2.0f);
					iconmatrix.preScale(mscale, mscale);

					// Steps 20 and 21 share a case, so the step is tested again to apply the
					// partial clip only on 20.
					if ((22 - skillprocessdelay) == 20) {
						acanvas.save();
						acanvas.clipRect(smallloc.x + mbkBitmap[2].getWidth()
								* smallscaleX / 2.0f + 1, smallloc.y
								- mbkBitmap[2].getHeight() * smallscaleY / 2.0f,
								smallloc.x + mbkBitmap[2].getWidth()
										* smallscaleX / 2.0f + 1
										+ mbkBitmap[1].getWidth() * mscale
										* 0.443f, smallloc.y
										- mbkBitmap[2].getHeight()
										* smallscaleY / 2.0f
										+ mbkBitmap[1].getHeight() * mscale);
					}

					acanvas.drawBitmap(mbkBitmap[1], iconmatrix,  null);

					if ((22 - skillprocessdelay) == 20) {
						acanvas.restore();
					}
					break;
				default:
					break;
				}

			// Centres the sprite on smallloc by subtracting half of its scaled size.
			Matrix smallmatrix = new Matrix();
			smallmatrix.setTranslate(smallloc.x - mbkBitmap[2].getWidth()
					* smallscaleX / 2.0f, smallloc.y
					- mbkBitmap[2].getHeight() * smallscaleY / 2.0f);

			smallmatrix.preScale(smallscaleX, smallscaleY);
			// Outside steps 1..21, smallloc stays (0, 0) and the sprite is not drawn.
			if ((22 - skillprocessdelay) >= 1
					&& (22 - skillprocessdelay) <= 21)
				acanvas.drawBitmap(mbkBitmap[2], smallmatrix,  null);

			// At 0 the view moves to status 0 with 200 frames, which status 0 clamps to 100, and
			// the 1000 ms target holds this last logo frame for about a second. At 5 MainActivity
			// plays sound 9.
			skillprocessdelay--;
			// The status change takes effect on the next call; this frame has already been drawn
			// as a logo frame.
			if (skillprocessdelay == 0) {
				REFRESHDELAY = 1000;
				status = 0;
				skillprocessdelay = 200;
			} else if (skillprocessdelay == 5) {
				((MainActivity)MainActivity.mMainContext)
						.playMSound(9);
			}
		} else if (status == 0) {
			// 15 ms frames make the 100-frame reveal last about 1.5 seconds plus drawing time.
			if (REFRESHDELAY!=15) {
				REFRESHDELAY = 15;
			}
			//魔法BOOK开始
			if (skillprocessdelay>100) {
				skillprocessdelay = 100;
			}

			acanvas.drawColor(0xFF000000);
			namepaint.setStyle(Paint.Style.FILL);
			
			//对文字进行剪切绘制
			
			acanvas.save();
			acanvas.translate(0.5f * totalWidth, 0.5f * totalHight  + temppianyiY);
			

					mengbooktext=mContext.getString(R.string.app_name);
					
					namepaint.setTextSize(0.1f*totalHight);
			// fengmiantext is loaded unscaled, so its on-screen width is multiplied by scalrate
			// here.
			float textwidth = fengmiantext.getWidth()*scalrate;

			// On the first reveal frame the anchor is reset to the left end of the title text.
			if(skillprocessdelay==100){
				textX=-0.4037f*totalWidth;
				textY=-0.0234375f * totalHight;
			}
			
			
			// After 25 frames, the clip's right edge (and the anchor) moves linearly across the
			// text over 75 frames; at skillprocessdelay 50, one third of the width is visible.
			if(skillprocessdelay<=75){
				textX=-0.4037f*totalWidth+(75-skillprocessdelay)/75f*textwidth;
				namepaint.setColor(-10110757);
				acanvas.clipRect(new RectF(-0.4037f*totalWidth, -0.071875f*totalHight,
						textX, 0.071875f*totalHight));
				
						Matrix amatrix=new Matrix();
						amatrix.setTranslate(-0.4037f*totalWidth, -0.071875f*totalHight);
						amatrix.preScale(scalrate, scalrate);
						acanvas.drawBitmap(fengmiantext,
								amatrix, namepaint);
			}
			
			// 星光的运动轨迹
			float tempt=(100-skillprocessdelay)/100f;
			if(tempt<0.1){
				jiguangX+=0.05f*totalWidth;
				jiguangY -=(float)(0.01f * totalHight * Math.sin(3.1416f / 2.0f*
						(tempt+0.95f)));
			}else if(tempt<0.15){
				jiguangX+=(float)(totalWidth*20*(tempt-0.15)*(tempt-0.15));
				jiguangY +=0.02f * totalHight;
			}else if(tempt<0.5){
				jiguangX-=(float)(((0.5f*textwidth+0.2f*totalWidth)/22.27f)*Math.sin(3.1416f*(tempt-0.15f)/0.35f));
				jiguangY +=0.25f* totalHight/35;
			}else if(tempt<0.75){
				if(tempt<0.55){
					jiguangX+=0.8f*(0.5f*textwidth+0.09f*totalWidth)/25f;
				}else{
				jiguangX+=1.05f*(0.5f*textwidth+0.09f*totalWidth)/25f;
				}
				if(tempt<0.63){
				jiguangY +=(float)(0.15f* totalHight/8.766f*Math.cos((tempt-0.5)/0.13*3.1416f/2.0));
				}else{
				jiguangY -=(float)(0.15f* totalHight/7.1285f*Math.sin((tempt-0.63)/0.12*3.1416f/2.0));
				}
			}else if(tempt<1){
				jiguangX+=(0.5f*textwidth+0.09f*totalWidth)/25f;
				jiguangY -=0.15f*totalHight/0.5525f*(tempt-1)*(tempt-1);
			}
			
			// Removes the reveal clip before the star and beam are drawn.
			acanvas.restore();

			acanvas.save();
			// The canvas is moved to the anchor and rotated by a = −atan2(x, y) in degrees, so the
			// positive y axis points at the star; bitmaps placed at y = distance land on it. For a
			// star straight to the right (x = 10, y = 0), a = −90 turns +y into +x.
			acanvas.translate(textX+0.5f*totalWidth,textY+0.5f*totalHight  + temppianyiY);

			
			float x=jiguangX-textX;
			float y=jiguangY-textY;
			// Uses atan2(x, y), not atan2(y, x), because the angle is measured from the y axis.
			float a=-(float)(Math.atan2(x,y)/Math.PI*180);
			acanvas.rotate(a);
			if(skillprocessdelay<=75){
				// Blink: n % 10 below 5 is folded to 10 − n, giving 5..10, and alpha = (d −
				// 5)/5·255; n % 10 of 0 gives 255, 5 gives 0, and 3 or 7 give 102.
				int delayalpha=skillprocessdelay%10;
				if(delayalpha<5){
					delayalpha=10-delayalpha;
				}
				jiguangpaint.setAlpha((int)((delayalpha-5)/5f*255f));
				acanvas.drawBitmap(jiguangBitmap[1], -0.5f*jiguangBitmap[1].getWidth(),
						(float)Math.sqrt(x*x+y*y)-(jiguangBitmap[1].getHeight()-jiguangBitmap[0].getHeight())/2f,
						jiguangpaint);
	
				// The beam is clipped to the distance from the anchor to the star plus 16% of the
				// star's height, so it ends just past the star.
				acanvas.clipRect(-0.5f*jiguangBitmap[2].getWidth(), 0, 0.5f*jiguangBitmap[2].getWidth(),
						(float)Math.sqrt(x*x+y*y)+0.16f*jiguangBitmap[0].getHeight());
				acanvas.drawBitmap(jiguangBitmap[2], -0.5f*jiguangBitmap[2].getWidth(),
						0,
						namepaint);
			}
			acanvas.restore();


			acanvas.save();
			acanvas.translate(textX+0.5f*totalWidth,textY+0.5f*totalHight  + temppianyiY);
			acanvas.rotate(a);
				//画星光
				acanvas.drawBitmap(jiguangBitmap[0],
						-0.5f*jiguangBitmap[0].getWidth(),
						(float)Math.sqrt(x*x+y*y),
						namepaint);
			acanvas.restore();

			if(skillprocessdelay<=75){
				acanvas.save();
				acanvas.translate(textX+0.5f*totalWidth,textY+0.5f*totalHight  + temppianyiY);
				// A new frame every tick, chosen by skillprocessdelay % 4; it is centred using the
				// size of frame 0.
				acanvas.drawBitmap(dianBitmap[skillprocessdelay%4],
						-0.5f*(float) dianBitmap[0].getWidth(),
						-0.5f*(float) dianBitmap[0].getHeight(),
						namepaint);
				acanvas.restore();
			}

			// When the reveal ends, the cover starts with a 40-frame slide and the title flash.
			skillprocessdelay--;
				if (skillprocessdelay == 0) {
					status = 1;
					guiweicount=40;
					namexianshicount = 40;
			}

		} else if (status == 1) {
				// Cover and menu frames run at a 40 ms target; status 2 never changes it.
				if (REFRESHDELAY != 40) {
					REFRESHDELAY = 40;
				}
			//封面
				if(guiweicount>30){
					guiweicount=30;
					temph = textY + (0.5f * totalHight + temppianyiY - 0.046875f * totalHight)
							+0.05f * totalHight ;
					// Horizontal moves are measured from 0.2 of the width left of the centre, in
					// cover coordinates.
					tempw = textX-(0.5f*totalWidth-0.3f*totalWidth);
					temph_x = jiguangX-(0.5f*totalWidth-0.3f*totalWidth);
					temph_y = jiguangY + (0.5f * totalHight + temppianyiY - 0.046875f * totalHight);

				}
				
				// Counts from 30 down. Frames 30..25 fade a white flash out while black rises,
				// 24..20 fade the black out, and below 23 the background fades in with alpha (23 −
				// n)/23: 22 gives 11 and 1 gives 244.
				if(namexianshicount>30){
					namexianshicount=30;
				}

				// While the flash runs, the background is drawn faded or not at all; from 0 on it
				// is drawn opaque.
				if(namexianshicount>0){
					if (namexianshicount >= 25) {
						jiguangpaint.setAlpha((int)(255f*(1f-(30-namexianshicount)/5f)));
						jiguangpaint.setColor(0xFFFFFFFF);
						acanvas.drawRect(new RectF(0f,0f,
								totalWidth,totalHight), jiguangpaint);
					}

					if (namexianshicount >= 25) {
						jiguangpaint.setAlpha((int)(255f*(30-namexianshicount)/5f));
						jiguangpaint.setColor(0xFF000000);
						acanvas.drawRect(new RectF(0f,0f,
								totalWidth,totalHight), jiguangpaint);
					}else if(namexianshicount >= 20){
						jiguangpaint.setAlpha((int)(255f*(1f-(25-namexianshicount)/5f)));
						jiguangpaint.setColor(0xFF000000);
						acanvas.drawRect(new RectF(0f,0f,
								totalWidth,totalHight), jiguangpaint);
					}
					
					// jiguangpaint keeps the white or black colour set above; for a bitmap draw
					// only its alpha matters.
					if(namexianshicount<23){
						jiguangpaint.setAlpha((int)(255f*(23-namexianshicount)/23f));
						acanvas.drawBitmap(beijingbitmap, null, new RectF(0, 0, 
								totalWidth, totalHight), jiguangpaint);
					}
				}else{
		// Stretches the cover image over the whole screen, whatever its own aspect ratio.
		acanvas.drawBitmap(beijingbitmap, null, new RectF(0, 0, 
				totalWidth, totalHight), null);
				}

			// jiguangpaint is handed to drawxinxin, which sets its alpha for each star.
			drawxinxin(acanvas, jiguangpaint);

			svparticles.refreshbitmapssv(acanvas, 0,
					true);
			
			acanvas.save();
			acanvas.translate(0.5f*totalWidth, 0.5f*totalHight  + temppianyiY);
	
				// While the flash runs, the title image fades out with n/30 and the name image
				// fades in with 1 − n/30; after the flash, the else branch shows the idle cover.
				if(namexianshicount>0){
					
			namepaint.setTextSize(0.1f*totalHight);
			namepaint.setColor(-10110757);
			namepaint.setAlpha((int)(255f*namexianshicount/30f));
			
			
			Matrix amatrix=new Matrix();
			amatrix.setTranslate(-0.4037f*totalWidth, -0.071875f*totalHight);
			amatrix.preScale(scalrate, scalrate);
			acanvas.drawBitmap(fengmiantext,
					amatrix, namepaint);
			
			if(mengbukebitmap!=null&&!mengbukebitmap.isRecycled()){
				// Scales and then scales back without a save and restore, so the name image is
				// drawn at its natural size times scalrate around the origin.
				acanvas.scale(scalrate, scalrate);
		
				namepaint.setAlpha((int)(255f*(1f-namexianshicount/30f)));
				acanvas.drawBitmap(mengbukebitmap, (-0.5f*mengbukebitmap.getWidth()),
						-0.5f*mengbukebitmap.getHeight(),
						namepaint);
		
				acanvas.scale(1f/scalrate, 1f/scalrate);
			}
			
			// For n above 24 extra title layers flicker; the alpha table gives each count its own
			// value.
			if(namexianshicount>24){
			
			if(namexianshicount>26){
			

				amatrix.reset();
				// fengmiantext1 slides in from the left: its offset is −50·scalrate·(n − 26)/4, so
				// n = 30 gives −50·scalrate and n = 27 gives −12.5·scalrate.
				amatrix.setTranslate(-0.4037f*totalWidth - 20*scalrate
						- 50f*scalrate*(namexianshicount-26)/4f,
						-0.071875f*totalHight - 2 * scalrate);
				amatrix.preScale(scalrate,scalrate);

				switch(namexianshicount){
				case 27:
					namepaint.setAlpha(127);
					break;
				case 29:
					namepaint.setAlpha(127);
					break;
				default:
					break;
				}
				acanvas.drawBitmap(fengmiantext1,
						amatrix, namepaint);
			}
			
				namepaint.setAlpha(255);
				// The alpha set here also applies to the four tiles drawn below.
				switch(namexianshicount){
				case 25:
					namepaint.setAlpha(38);
					break;
				case 26:
					namepaint.setAlpha(153);
					break;
				case 27:
					namepaint.setAlpha(255);
					break;
				case 28:
					namepaint.setAlpha(191);
					break;
				case 29:
					namepaint.setAlpha(127);
					break;
				case 30:
					namepaint.setAlpha(51);
					break;
				default:
					break;
				}
			// Four copies of fengmiantext2 placed side by side, each shifted by its own scaled
			// width.
			for(int i=0;i<4;i++){
				amatrix.reset();
				amatrix.setTranslate(-0.4037f*totalWidth - 37 * scalrate
						+fengmiantext2.getWidth()*i*scalrate,
						-0.071875f*totalHight-20*scalrate);
				amatrix.preScale(scalrate, scalrate);

			acanvas.drawBitmap(fengmiantext2,
					amatrix, namepaint);
			}
		}
				namepaint.setAlpha(255);
				}else{
		
			// Idle cover: the subtitle slides down until fubiaotiy reaches 55, the name is drawn,
			// then the light sweep and the version text.
			if(fubiaotibitmap!=null&&!fubiaotibitmap.isRecycled()){
				fubiaotiy++;
				if(fubiaotiy>55)
					fubiaotiy=55;
			Matrix amatrix=new Matrix();
			amatrix.setTranslate(-170f*scalrate, fubiaotiy*scalrate );
			amatrix.preScale(scalrate, scalrate);
			acanvas.drawBitmap(fubiaotibitmap,
					amatrix, namepaint);
			
			}

			if(mengbukebitmap!=null&&!mengbukebitmap.isRecycled()){
							Matrix amatrix=new Matrix();
					amatrix.setTranslate( (-0.5f*mengbukebitmap.getWidth()*scalrate),
							-0.5f*mengbukebitmap.getHeight()*scalrate);
					amatrix.preScale(scalrate, scalrate);
					acanvas.drawBitmap(mengbukebitmap, amatrix,  namepaint);
			}
			
			// The light sweep draws the title into a layer and then the light bitmap with SRC_IN,
			// so the light shows only where title pixels are. Restoring the layer composites the
			// result onto the cover.
			if (daguangfalg) {
				//光影开始
				Matrix amatrix = new Matrix();
				amatrix.setTranslate(-0.5f * fengmiantext.getWidth()
						* scalrate + 14f * scalrate, -0.5f
						* fengmiantext.getHeight() * scalrate-24 * scalrate);
				amatrix.preScale(scalrate, scalrate);

				Matrix amatrix1 = new Matrix();
				// The light's x position moves by (daguangcount % 25)/24 of the width plus the
				// light's own width; count 12 gives the halfway point.
				amatrix1.setTranslate(-0.5f * totalWidth
						- fengmianguang.getWidth() * scalrate + ((daguangcount % 25) /
								(float) (25f-1))
						* (totalWidth + fengmianguang.getWidth() * scalrate),
						-0.078125f * totalHight);
				amatrix1.preScale(scalrate, scalrate);

				PorterDuffXfermode xfmode = new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN);
				paint.reset();
				paint.setFilterBitmap(false);
				paint.setXfermode(xfmode);
				// The layer covers only the light bitmap's current rectangle (inset 2·scalrate),
				// so compositing is limited to that area.
				int sc = acanvas.saveLayer(new RectF(-0.5f * totalWidth
						- fengmianguang.getWidth() * scalrate + 2f*scalrate + ((daguangcount % 25) /
								(float) (25 - 1f))
						* (totalWidth + fengmianguang.getWidth() * scalrate),
						-0.078125f * totalHight, -0.5f * totalWidth
								- 2f*scalrate +  ((daguangcount % 25) /
										(float) (25 - 1f))
								* (totalWidth + fengmianguang.getWidth() * scalrate),
						-0.078125f * totalHight + fengmianguang.getHeight()
								* scalrate), null,
						Canvas.ALL_SAVE_FLAG);

				acanvas.drawBitmap(fengmiantext, amatrix, null);
				acanvas.drawBitmap(fengmianguang, amatrix1, paint);
				acanvas.restoreToCount(sc);
				
				
				// The sweep lasts 25 frames, then the else branch takes over with the same
				// counter.
				if (daguangcount < 25) {
					daguangcount++;
				}
				if (daguangcount >= 25) {
					daguangfalg = false;
				}
			}else{
					// After the sweep, counts 26..31 blink fengmianguangtex with alpha (count/2 %
					// 2)·255: 26 and 27 show it, 28 and 29 hide it, 30 and 31 show it. It stays
					// hidden up to 50. Past 75, each frame has a 2% chance to restart the sweep,
					// about 50 frames on average.
					daguangcount++;
					if(daguangcount>25&&daguangcount<=50){//忙等待
						if(fengmianguangtex != null){
						
							if(daguangcount<32){
								namepaint.setAlpha(daguangcount/2%2*255);
							}else if(daguangcount<41){
								namepaint.setAlpha(0);
							}else{
								namepaint.setAlpha(0);
							}
						Matrix amatrix=new Matrix();
						amatrix.setTranslate(-0.5f*fengmianguangtex.getWidth()*scalrate+14f*scalrate, -0.5f*fengmianguangtex.getHeight()*scalrate-24*scalrate);
						amatrix.preScale(scalrate, scalrate);
						acanvas.drawBitmap(fengmianguangtex,
								amatrix, namepaint);
						}
					}
					// Math.random() < 0.02 makes the pause before the next sweep random.
					if(daguangcount>75){
						if(Math.random()<0.02f){
							daguangfalg=true;
							daguangcount=0;
						}
					}
			}
			
				namepaint.setAlpha(255);
				
				namepaint.setColor(0xFFFFFFFF);
				namepaint.setTextSize(0.025f*totalHight);
				// Version text right-aligned to 268·scalrate in cover coordinates; the canvas is
				// still translated to the cover origin.
				acanvas.drawText("V"+mbanben, 268f*scalrate-namepaint.measureText("V"+mbanben), 47f*scalrate+namepaint.getTextSize(), namepaint);
		}
			acanvas.restore();
			
			acanvas.save();
			// Slide step shared by the cover frames: the anchor and star move by 1/30 of the
			// stored totals. The star's y is weighted by cos over 0..π/2, and the 30 factors sum
			// to about 19.59, so the total move is still temph_y.
			if(guiweicount>0){
				textY -= temph / 30f;
				textX -= tempw / 30f;
				jiguangX -= temph_x / 30f;
				// (30 − guiweicount) runs 0..29 while guiweicount runs 30..1, matching the sum of
				// cosines used in the divisor.
				jiguangY -=temph_y/19.594f*(float)Math.cos((30-guiweicount) / 30f
						* 3.1416f * 0.5f );
			}
			acanvas.translate(textX+0.5f*totalWidth, textY+0.5f*totalHight  + temppianyiY);
			float x=jiguangX-textX;
			float y=jiguangY-textY;
			float a=-(float)(Math.atan2(x,y)/Math.PI*180);
			acanvas.rotate(a);

				acanvas.drawBitmap(jiguangBitmap[0],
						-0.5f*jiguangBitmap[0].getWidth(),
						(float)Math.sqrt(x*x+y*y),
						namepaint);
			acanvas.restore();

			// totalHight / 50 is integer division, so 1000 pixels give 20.
			txtpaint.setTextSize(totalHight / 50);

			syscount++;

			// Only status-1 frames decrement here; the status-2 branch decrements the counter
			// separately.
			if (guiweicount>0&& status == 1) {
				guiweicount--;
			}
			if (namexianshicount > 0) {
				namexianshicount --;
			}
			
			// With loading finished (progress −1 or at least 100) and the slide done, the prompt
			// is drawn and zhuangtai is set to 0 every frame, which is what lets a tap continue.
			// The prompt's alpha follows a 40-frame triangle wave: syscount % 40 = 10 gives 127.
			if((MainActivity.init_bitmapprogress==-1||
					MainActivity.init_bitmapprogress>=100)&&guiweicount==0){
				String anykey=mContext.getString(R.string.Press_any_key);
				caidanpaint.setTextSize(0.02f*totalHight);
				int temp = syscount%40;
				if(temp>20)temp=40-temp;
				caidanpaint.setAlpha((int)(255f*(temp/20f)));
				// The gradient's start moves with syscount % 30, so the colour bands shift along
				// the text and jump back every 30 frames.
				Shader mShader = new LinearGradient(
						syscount%30/30f*40f*scalrate,
						syscount%30/30f*20f*scalrate,
						syscount%30/30f*40f*scalrate+40f*scalrate,
						syscount%30/30f*20f*scalrate+20f*scalrate,
						new int[] {
								-15073289,
								-15082241,
								-15089153,
								-15555859,
								-15898125,
								}, null,
						Shader.TileMode.REPEAT);
				caidanpaint.setShader(mShader); 

				
				// The cover transform has been restored, so the prompt is placed in screen
				// coordinates, centred at 90% of the height.
				acanvas.drawText(anykey, -0.5f*caidanpaint.measureText(anykey)+0.5f*totalWidth, 0.9f*totalHight, caidanpaint);
				
				zhuangtai = 0;
	
				}else{
					
			// While loading, the progress bar is built from pieces 1, 2 and 3 side by side, with
			// piece 4 under the middle. Piece 0 is the fill, clipped to the progress percentage.
			// The array must have at least five entries, and drawing waits until its last entry is
			// loaded.
			if(MainActivity.init_bitmapprogress <100&&MainActivity.init_bitmapprogress >= 0){
				//draw download init resource
			Bitmap[] jindutiaoBitmaps=((MainActivity) MainActivity.mMainContext).
			jindutiaoBitmaps;
			if(jindutiaoBitmaps!=null&&jindutiaoBitmaps[jindutiaoBitmaps.length-1]!=null){
				
				float totalprogresshight=totalHight*0.0885f;
				// All pieces share one scale, chosen so piece 1 is 8.85% of the screen height.
				float scale=totalprogresshight/jindutiaoBitmaps[1].getHeight();
				float totalprogresswidth=scale*jindutiaoBitmaps[1].getWidth()+
						scale*jindutiaoBitmaps[2].getWidth()+scale*jindutiaoBitmaps[3].getWidth();
				
				float left=(float)(totalWidth/2)-(float)(totalprogresswidth/2f); 
				float top=(float)(totalHight*5/6)-(float)(totalprogresshight/2f);
				
				Matrix jMatrix=new Matrix();

				jMatrix.setTranslate(left, top);
				jMatrix.preScale(scale, scale);
				mCanvas.drawBitmap(jindutiaoBitmaps[1], jMatrix,  null);
				
				jMatrix.reset();
				jMatrix.setTranslate(left+scale*jindutiaoBitmaps[1].getWidth(), top);
				jMatrix.preScale(scale, scale);
				mCanvas.drawBitmap(jindutiaoBitmaps[2], jMatrix,  null);
				
				jMatrix.reset();
				jMatrix.setTranslate(left+scale*jindutiaoBitmaps[1].getWidth()+
						scale*jindutiaoBitmaps[2].getWidth(), top);
				jMatrix.preScale(scale, scale);
				mCanvas.drawBitmap(jindutiaoBitmaps[3], jMatrix,  null);
				
				
				
				jMatrix.reset();
				jMatrix.setTranslate(left+scale*jindutiaoBitmaps[1].getWidth(), 
						top+totalprogresshight*0.6647f);
				jMatrix.preScale(scale, scale);
				mCanvas.drawBitmap(jindutiaoBitmaps[4], jMatrix,  null);
				
				mCanvas.save();
				float curleft=left+totalprogresshight*0.2529f;
				float curtop=top+totalprogresshight*0.2706f;
				float curtotalWidthofjindu=scale*(jindutiaoBitmaps[0].getWidth());
				// The fill clip width is progress/100 of the scaled fill width; for example, 40%
				// of 300 pixels is 120.
				mCanvas.clipRect(curleft, curtop, 
						curleft+(float)MainActivity.init_bitmapprogress*curtotalWidthofjindu/100f,
						curtop+jindutiaoBitmaps[0].getHeight()*scale);
				
				jMatrix.reset();
				jMatrix.setTranslate(curleft, curtop);
				jMatrix.preScale(scale, scale);
				mCanvas.drawBitmap(jindutiaoBitmaps[0], jMatrix,  null);
				
				mCanvas.restore();
				
				String curprotxt =MainActivity.mMainContext.getString(R.string.newconsistword12)+
				MainActivity.init_bitmapprogress+"%";
				// Any non-empty download text replaces the default caption and percentage.
				if(downloadResStr.compareTo("")!=0){
				curprotxt = downloadResStr+" "+downloadResProgress+ "%";
				}
				mCanvas.drawText(curprotxt, 
						totalWidth/2-txtpaint.measureText(curprotxt)/2f,
						top-3f, 
						txtpaint);

				}
			}
				}

		} else if (status==2){
			//封面
		acanvas.drawBitmap(beijingbitmap, null, new RectF(0, 0, 
				totalWidth, totalHight), null);

			// The menu state repeats the cover without fades (background, stars, particles,
			// subtitle, name, light sweep and version), then draws the main menu, runs the slide
			// and the selection animation, bobs the star, and applies a latched action.
			drawxinxin(acanvas, jiguangpaint);
			svparticles.refreshbitmapssv(acanvas, 0,
						true);
			
			acanvas.save();
			acanvas.translate(0.5f*totalWidth, 0.5f*totalHight  + temppianyiY);
			Matrix amatrix=new Matrix();
		// fubiaotiy keeps its value from status 1, so here it is normally already 55.
		if(fubiaotibitmap!=null&&!fubiaotibitmap.isRecycled()){
			fubiaotiy++;
			if(fubiaotiy>55)
			fubiaotiy=55;
			
			amatrix.reset();
			amatrix.setTranslate(-170f*scalrate, fubiaotiy*scalrate );
			amatrix.preScale(scalrate, scalrate);
			acanvas.drawBitmap(fubiaotibitmap,
					amatrix, namepaint);
		}
			
			amatrix.reset();
			amatrix.setTranslate( (-0.5f*mengbukebitmap.getWidth()*scalrate),
					-0.5f*mengbukebitmap.getHeight()*scalrate);
			amatrix.preScale(scalrate, scalrate);
			acanvas.drawBitmap(mengbukebitmap, amatrix,  namepaint);

			if (daguangfalg) {
				//光影开始
				amatrix.reset();
				amatrix.setTranslate(-0.5f * fengmiantext.getWidth()
						* scalrate + 14f * scalrate, -0.5f
						* fengmiantext.getHeight() * scalrate-24 * scalrate);
				amatrix.preScale(scalrate, scalrate);

				Matrix amatrix1 = new Matrix();
				amatrix1.setTranslate(-0.5f * totalWidth
						- fengmianguang.getWidth() * scalrate + ((daguangcount % 25) /
								(float) (25f-1))
						* (totalWidth + fengmianguang.getWidth() * scalrate),
						-0.078125f * totalHight);
				amatrix1.preScale(scalrate, scalrate);

				PorterDuffXfermode xfmode = new PorterDuffXfermode(
						PorterDuff.Mode.SRC_IN);
				paint.reset();
				paint.setFilterBitmap(false);
				paint.setXfermode(xfmode);
				int sc = acanvas.saveLayer(new RectF(-0.5f * totalWidth
						- fengmianguang.getWidth() * scalrate + 2f*scalrate + ((daguangcount % 25) /
								(float) (25 - 1f))
						* (totalWidth + fengmianguang.getWidth() * scalrate),
						-0.078125f * totalHight, -0.5f * totalWidth
								- 2f*scalrate +  ((daguangcount % 25) /
										(float) (25 - 1f))
								* (totalWidth + fengmianguang.getWidth() * scalrate),
						-0.078125f * totalHight + fengmianguang.getHeight()
								* scalrate), null,
						Canvas.ALL_SAVE_FLAG);

				acanvas.drawBitmap(fengmiantext, amatrix, null);
				acanvas.drawBitmap(fengmianguang, amatrix1, paint);
				acanvas.restoreToCount(sc);
			
				
				
				if (daguangcount < 25) {
					daguangcount++;
				}
				if (daguangcount >= 25) {
					daguangfalg = false;
				}
			}else{
					daguangcount++;
					if(daguangcount>25&&daguangcount<=50){//忙等待
						if(fengmianguangtex != null){
							
							if(daguangcount<32){
								namepaint.setAlpha(daguangcount/2%2*255);
							}else if(daguangcount<41){
								namepaint.setAlpha(0);
							}else{
								namepaint.setAlpha(0);
							}
							amatrix.reset();
							amatrix.setTranslate(-0.5f*fengmianguangtex.getWidth()*scalrate+14f*scalrate, -0.5f*fengmianguangtex.getHeight()*scalrate-24*scalrate);
							amatrix.preScale(scalrate, scalrate);
							acanvas.drawBitmap(fengmianguangtex,
									amatrix, namepaint);
						}
					}
					if(daguangcount>75){
						if(Math.random()<0.02f){
							daguangfalg=true;
							daguangcount=0;
						}
					}
				}
			
			namepaint.setAlpha(255);
			namepaint.setColor(0xFFFFFFFF);
			namepaint.setTextSize(0.025f*totalHight);
			acanvas.drawText("V"+mbanben, 268f*scalrate-namepaint.measureText("V"+mbanben), 47f*scalrate+namepaint.getTextSize(), namepaint);
		acanvas.restore();
			
			// A copy of the three label colours, so the flash below changes only this frame.
			int tempcolor[] = new int[3];
			for (int i = 0; i < tempcolor.length; i++) {
				tempcolor[i] = caidancolor[i];
			}
			// The selected row changes colour on xuanzheflag 10..8 and 4..2, the same frames on
			// which the beam flashes at the end of this branch.
			if (xuanzhongid >= 0 && xuanzhongid < 3) {
				if (xuanzheflag <= 10
						&& xuanzheflag >= 8) {
					tempcolor[xuanzhongid] = -10292481;
				}
				if (xuanzheflag <= 4
						&& xuanzheflag >= 2) {
					tempcolor[xuanzhongid] = -10292481;
				}
			}
			// With no overlay the menu is drawn opaque. While the related panel fades in
			// (xiangguanshow > 0), the menu fades out with alpha n/15; after that it is not drawn.
			if (drawzhizuoflag == -1) {
				acanvas.save();
				acanvas.translate(0.5f * totalWidth, 0.5f * totalHight + tempcaidanY);

				String btn1=mContext.getString(R.string.start_gotogame);
				String btn2=mContext.getString(R.string.start_youxixiangguan);
				String btn3=mContext.getString(R.string.start_tuichu);
				
				
				namepaint.setTextSize(0.05f * totalHight);

				// Stored for onTouch, which uses it as the horizontal hit range of the menu rows.
				textxuanxiangwidth=Math.max(Math.max(namepaint.measureText(btn1),
						namepaint.measureText(btn2)),
						namepaint.measureText(btn3));

				amatrix=new Matrix();
				amatrix.setTranslate(-0.5f * textxuanxiangwidth - 1f * fengmianbujian.getWidth(),
						-0.1f * totalHight - 1f * fengmianbujian.getHeight());

				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				amatrix=new Matrix();
				amatrix.preTranslate(0.5f * textxuanxiangwidth + 1f * fengmianbujian.getWidth(),
						-0.1f * totalHight - 1f * fengmianbujian.getHeight());
				amatrix.preScale(-1f, 1f);
				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				amatrix=new Matrix();
				amatrix.preTranslate(-0.5f * textxuanxiangwidth - 1f * fengmianbujian.getWidth(),
						0.1f * totalHight + 1f * fengmianbujian.getHeight());
				amatrix.preScale(1f, -1f);
				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				amatrix=new Matrix();
				amatrix.preTranslate(0.5f * textxuanxiangwidth + 1f * fengmianbujian.getWidth(),
						0.1f * totalHight + 1f * fengmianbujian.getHeight());
				amatrix.preScale(-1f, -1f);
				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				DrawMiniMapWay(-0.5f*textxuanxiangwidth, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
						0.5f*textxuanxiangwidth, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, 255);
				
				DrawMiniMapWay(-0.5f*textxuanxiangwidth, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
						0.5f*textxuanxiangwidth, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, 255);
				
				DrawMiniMapWay(-0.5f*textxuanxiangwidth - 0.5f*fengmianbujian.getWidth(), 
						-0.1f*totalHight,
						-0.5f*textxuanxiangwidth - 0.5f*fengmianbujian.getWidth(), 
						0.1f*totalHight,
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, 255);
				
				DrawMiniMapWay(0.5f*textxuanxiangwidth + 0.5f*fengmianbujian.getWidth(), 
						-0.1f*totalHight,
						0.5f*textxuanxiangwidth + 0.5f*fengmianbujian.getWidth(), 
						0.1f*totalHight,
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, 255);

				biankuangpaint.setAlpha(180);
				biankuangpaint.setColor(0xFF000000);
				
				acanvas.drawLine(-0.5f * textxuanxiangwidth - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
						-0.0375f * totalHight,
						0.5f * textxuanxiangwidth + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
						-0.0375f * totalHight, biankuangpaint);
				acanvas.drawLine(-0.5f * textxuanxiangwidth - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
						0.0375f * totalHight,
						0.5f * textxuanxiangwidth + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
						0.0375f * totalHight, biankuangpaint);
				
				biankuangpaint.reset();
				
				namepaint.setAntiAlias(true);
				namepaint.setColor(0xFF000000);
				// The same 2·scalrate outline as in drawxiangguan; the fill colour comes from
				// tempcolor so the flash shows.
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1)+2f*scalrate, -0.05f*totalHight, namepaint);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), -0.05f*totalHight-2f*scalrate, namepaint);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1)-2f*scalrate, -0.05f*totalHight, namepaint);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), -0.05f*totalHight+2f*scalrate, namepaint);
				namepaint.setColor(tempcolor[0]);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), -0.05f*totalHight, namepaint);
				namepaint.setColor(0xFF000000);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2)+2f*scalrate, 0.025f*totalHight, namepaint);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight-2f*scalrate, namepaint);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2)-2f*scalrate, 0.025f*totalHight, namepaint);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight+2f*scalrate, namepaint);
				namepaint.setColor(tempcolor[1]);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight, namepaint);
				namepaint.setColor(0xFF000000);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3)+2f*scalrate, 0.1f*totalHight, namepaint);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), 0.1f*totalHight-2f*scalrate, namepaint);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3)-2f*scalrate, 0.1f*totalHight, namepaint);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), 0.1f*totalHight+2f*scalrate, namepaint);
				namepaint.setColor(tempcolor[2]);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), 0.1f*totalHight, namepaint);

				namepaint.setAlpha(255);
				acanvas.restore();

			} else if (xiangguanshow>0) {

				// Clamped to 15 so the alpha below cannot exceed 255.
				if(xiangguanshow>15){
					xiangguanshow=15;
				}
				// n = 10 gives 170; this is the mirror image of the fade-in in drawxiangguan.
				int alhpa=(int)(255f*xiangguanshow/15f);
				biankuangpaint.setAlpha(alhpa);
				namepaint.setAlpha(alhpa);

				
				acanvas.save();
				acanvas.translate(0.5f * totalWidth, 0.5f * totalHight + tempcaidanY);

				String btn1=mContext.getString(R.string.start_gotogame);
				String btn2=mContext.getString(R.string.start_youxixiangguan);
				String btn3=mContext.getString(R.string.start_tuichu);
				
				
				namepaint.setTextSize(0.05f * totalHight);

				textxuanxiangwidth=Math.max(Math.max(namepaint.measureText(btn1),
						namepaint.measureText(btn2)),
						namepaint.measureText(btn3));

				amatrix=new Matrix();
				amatrix.setTranslate(-0.5f * textxuanxiangwidth - 1f * fengmianbujian.getWidth(),
						-0.1f * totalHight - 1f * fengmianbujian.getHeight());

				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				amatrix=new Matrix();
				amatrix.preTranslate(0.5f * textxuanxiangwidth + 1f * fengmianbujian.getWidth(),
						-0.1f * totalHight - 1f * fengmianbujian.getHeight());
				amatrix.preScale(-1f, 1f);
				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				amatrix=new Matrix();
				amatrix.preTranslate(-0.5f * textxuanxiangwidth - 1f * fengmianbujian.getWidth(),
						0.1f * totalHight + 1f * fengmianbujian.getHeight());
				amatrix.preScale(1f, -1f);
				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				amatrix=new Matrix();
				amatrix.preTranslate(0.5f * textxuanxiangwidth + 1f * fengmianbujian.getWidth(),
						0.1f * totalHight + 1f * fengmianbujian.getHeight());
				amatrix.preScale(-1f, -1f);
				acanvas.drawBitmap(fengmianbujian,
						amatrix, biankuangpaint);
				
				//上边
				DrawMiniMapWay(-0.5f*textxuanxiangwidth, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
						0.5f*textxuanxiangwidth, -0.1f * totalHight - 0.5f*fengmianbujian.getHeight(),
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, alhpa);
				
				//下边
				DrawMiniMapWay(-0.5f*textxuanxiangwidth, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
						0.5f*textxuanxiangwidth, 0.1f * totalHight + 0.5f*fengmianbujian.getHeight(),
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, alhpa);
				
				//左边
				DrawMiniMapWay(-0.5f*textxuanxiangwidth - 0.5f*fengmianbujian.getWidth(), 
						-0.1f*totalHight,
						-0.5f*textxuanxiangwidth - 0.5f*fengmianbujian.getWidth(), 
						0.1f*totalHight,
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, alhpa);
				
				//右边
				DrawMiniMapWay(0.5f*textxuanxiangwidth + 0.5f*fengmianbujian.getWidth(), 
						-0.1f*totalHight,
						0.5f*textxuanxiangwidth + 0.5f*fengmianbujian.getWidth(), 
						0.1f*totalHight,
		        		15.5f * scalrate,
		    			acanvas, biankuangpaint, alhpa);

				biankuangpaint.setAlpha(180);
				biankuangpaint.setColor(0xFF000000);
				//天上线
				acanvas.drawLine(-0.5f * textxuanxiangwidth - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
						-0.0375f * totalHight,
						0.5f * textxuanxiangwidth + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
						-0.0375f * totalHight, biankuangpaint);
				//地下线
				acanvas.drawLine(-0.5f * textxuanxiangwidth - 0.5f*fengmianbujian.getWidth()+6.5f*scalrate,
						0.0375f * totalHight,
						0.5f * textxuanxiangwidth + 0.5f*fengmianbujian.getWidth()-6.5f*scalrate,
						0.0375f * totalHight, biankuangpaint);
				
				
				namepaint.setAntiAlias(true);
				namepaint.setColor(0xFF000000);
				namepaint.setAlpha(alhpa);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1)+2f*scalrate, -0.05f*totalHight, namepaint);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), -0.05f*totalHight-2f*scalrate, namepaint);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1)-2f*scalrate, -0.05f*totalHight, namepaint);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), -0.05f*totalHight+2f*scalrate, namepaint);
				namepaint.setColor(-22690);
				namepaint.setAlpha(alhpa);
				acanvas.drawText(btn1, -0.5f*namepaint.measureText(btn1), -0.05f*totalHight, namepaint);
				namepaint.setColor(0xFF000000);
				namepaint.setAlpha(alhpa);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2)+2f*scalrate, 0.025f*totalHight, namepaint);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight-2f*scalrate, namepaint);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2)-2f*scalrate, 0.025f*totalHight, namepaint);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight+2f*scalrate, namepaint);
				namepaint.setColor(0xFFFFFFFF);
				namepaint.setAlpha(alhpa);
				acanvas.drawText(btn2, -0.5f*namepaint.measureText(btn2), 0.025f*totalHight, namepaint);
				namepaint.setColor(0xFF000000);
				namepaint.setAlpha(alhpa);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3)+2f*scalrate, 0.1f*totalHight, namepaint);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), 0.1f*totalHight-2f*scalrate, namepaint);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3)-2f*scalrate, 0.1f*totalHight, namepaint);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), 0.1f*totalHight+2f*scalrate, namepaint);
				namepaint.setColor(-1559757);
				namepaint.setAlpha(alhpa);
				acanvas.drawText(btn3, -0.5f*namepaint.measureText(btn3), 0.1f*totalHight, namepaint);
				
				namepaint.setAlpha(255);

				biankuangpaint.reset();

				acanvas.restore();

			}
		
			// A tap on the cover sets guiweicount to 40 and status to 2. On this first frame it is
			// clamped to 30 and the totals are computed, so the anchor slides to the right end of
			// the menu's top row.
			if (guiweicount > 30 && status == 2) {
				guiweicount=30;

				temph = textY + 0.05f * totalHight  + temppianyiY-tempcaidanY;
				tempw = textX-0.5f*textxuanxiangwidth;
				temph_x = jiguangX-(0.5f*textxuanxiangwidth+0.1f*totalWidth);
				temph_y = jiguangY+0.05f*totalWidth + temppianyiY-tempcaidanY;
			}
			// The same 30-step move as the cover slide, with the cosine-weighted star y.
			if(guiweicount>0&&status == 2){
				
				textY -= temph / 30f;
				textX -= tempw / 30f;
				jiguangX-=temph_x / 30f;
				jiguangY -=temph_y/19.594f*(float)Math.cos((30-guiweicount) / 30f
						* 3.1416f * 0.5f );
			}
			
			

			// syscount stays −1 until the slide ends, then restarts at 0, and xuanzheflag is set
			// to 30; with no row chosen, nothing else happens with that value.
			if (syscount < 0&&guiweicount==0) {
				syscount = 0;
				xuanzheflag = 30;
			}

			if (syscount >= 0) {
				// On the first selection frame xuanzheflag drops from 30 to 20 and the move is
				// computed so that after 10 steps the anchor sits at half the label's width on the
				// chosen row. Row centres −0.075, 0 and +0.075 of the height are converted from
				// menu to cover coordinates.
				if (xuanzhongid != -1) {
					float xuanzheY = 0f;
					float xuanzheX = 0f;
					if (xuanzheflag > 20) {
						xuanzheflag = 20;
						switch (xuanzhongid) {
						case 0:
							xuanzheY = -0.075f * totalHight - temppianyiY
									+ tempcaidanY;
							String btn1=mContext.getString(R.string.start_gotogame);
							
							xuanzheX=0.5f*namepaint.measureText(btn1);
							break;
						case 1:
							xuanzheY = 0f - temppianyiY
									+ tempcaidanY;
							String btn2=mContext.getString(R.string.start_youxixiangguan);
										
							xuanzheX=0.5f*namepaint.measureText(btn2);
							break;
						case 2:
							xuanzheY = 0.075f * totalHight - temppianyiY
									+ tempcaidanY;
							String btn3=mContext.getString(R.string.start_tuichu);

							xuanzheX=0.5f*namepaint.measureText(btn3);
							break;
						default:
							break;
						}
						// temph and tempw are reused here as the selection move totals; the slide
						// has finished by now, so they are free.
						temph = textY - xuanzheY;
						tempw = textX - xuanzheX;
					}

					// Frames 20 to 11 each move 1/10 of the total, which reaches the target
					// exactly.
					if (xuanzheflag > 10) {
						textY -= temph / (float)10;
						textX  -= tempw / (float)10;
					}
				}

				// The star bobs with a 30-frame period: up for 15 frames, then down. The 15 sine
				// factors in each half sum to about 9.514, so each half moves the star by 0.01 of
				// the height and the next half brings it back.
				int temp = syscount % 30;
				if (temp < 15) {
					jiguangY -= 0.01f * totalHight / 9.5143f * (float) Math
							.sin((temp+1) / 15f * 3.1416f);
				} else {
					jiguangY += 0.01f * totalHight / 9.5143f * (float) Math
							.sin((30 - temp) / 15f * 3.1416f);
				}

				acanvas.save();
				acanvas.translate(0.5f * totalWidth, 0.5f * totalHight
						+ tempcaidanY);

				// 选中时的处理
				if (xuanzheflag > 0 && xuanzheflag <= 10) {
					// The chosen action is latched only when xuanzheflag reaches 1, after the move
					// and both flashes.
					switch (xuanzhongid) {
					case 0:
						if (xuanzheflag == 1) {
							caidanid = 0;
							// 打开游戏
						}
						break;
					case 1:
						if (xuanzheflag == 1) {
							caidanid = 1;
							// 打开游戏相关
						}
						break;
					case 2:
						if (xuanzheflag == 1) {
							caidanid = 2;
							// 打开退出游戏
						}
						break;
					default:
						break;
					}
				}

				acanvas.restore();
				// Decrements while in 0..20, so it stops at −1; the value 30 set after the slide
				// is not touched until a tap sets it again.
				if (xuanzheflag <= 20 && xuanzheflag >= 0) {
					xuanzheflag--;
				}

			}

			// The star and beam are drawn with the same rotation as in the reveal: the +y axis
			// points from the anchor to the star.
			acanvas.save();
			acanvas.translate(textX+0.5f*totalWidth,textY+0.5f*totalHight  + temppianyiY);
			float x=jiguangX-textX;
			float y=jiguangY-textY;
			float a=-(float)(Math.atan2(x,y)/Math.PI*180);
			acanvas.rotate(a);
				acanvas.drawBitmap(jiguangBitmap[0],
						-0.5f*jiguangBitmap[0].getWidth(),
						(float)Math.sqrt(x*x+y*y),
						namepaint);

			// The beam flashes on the same frames as the row colour.
			if (xuanzheflag <= 10
					&& xuanzheflag >= 8) {
				acanvas.clipRect(-0.5f*jiguangBitmap[2].getWidth(), 0, 0.5f*jiguangBitmap[2].getWidth(),
						(float)Math.sqrt(x*x+y*y)+0.16f*jiguangBitmap[0].getHeight());
				acanvas.drawBitmap(jiguangBitmap[2], -0.5f*jiguangBitmap[2].getWidth(),
						0,
						namepaint);
			}
			if (xuanzheflag <= 4
					&& xuanzheflag >= 2) {
				acanvas.clipRect(-0.5f*jiguangBitmap[2].getWidth(), 0, 0.5f*jiguangBitmap[2].getWidth(),
						(float)Math.sqrt(x*x+y*y)+0.16f*jiguangBitmap[0].getHeight());
				acanvas.drawBitmap(jiguangBitmap[2], -0.5f*jiguangBitmap[2].getWidth(),
						0,
						namepaint);
			}
			acanvas.restore();
			// The menu's own slide counter; it also ends the hold on syscount above.
			if (guiweicount > 0 && status == 2) {
				guiweicount--;
			}
			if (syscount >= 0) {
				syscount++;
			}
			// Actions run in the frame they are latched: 0 sets status 100 for run(), 1 opens the
			// related panel with a 15-frame fade, and 2 ends the process.
			if (caidanid != -1) {
				switch (caidanid) {
				case 0:
					// 游戏开始
					status = 100;
					caidanid = -1;
					xuanzhongid = -1;
					break;
				case 1:
					// The next frame's overlay will be drawxiangguan, and draw() starts fading out
					// the main menu.
					drawzhizuoflag = 2;
					xiangguanshow=15;
					caidanid = -1;
					xuanzhongid = -1;
					break;
				// System.exit(0) ends the process immediately, so the lines after it in this case
				// do not run.
				case 2:
					// 退出游戏
					System.exit(0);
					caidanid = -1;
					xuanzhongid = -1;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Empty: the layout uses the screen size read in the constructor, so a change of surface size
	 * does not re-layout anything.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Starts the loader thread only if loading has not finished, then always starts a new render
	 * thread. Loading runs in parallel with the render loop, which waits on initokFlag.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A second surface creation after loading finished skips the loader and reuses the decoded
		// bitmaps.
		if (!initokFlag) {
			Thread initThread = new Thread() {
				@Override
				public void run() {
					// Reads the version from MainActivity; the render thread may already be
					// running, but it draws nothing until initokFlag is set.
					mbanben=((MainActivity) MainActivity.mMainContext).APP_VERSION;
					// Text longer than one character gets a dot after its first character, so
					// "123" becomes "1.23"; a single character is kept as is.
					if (mbanben.length() > 1) {
						mbanben = mbanben.substring(0,1)+"."+mbanben.substring(1);
					}
					// Index 2 is scaled to 0.65 of the width scale, which makes that bitmap
					// narrower than the others at the same height.
					for(int i=0;i<jiguangStr.length;i++){
						if(i!=2){
						jiguangBitmap[i] = getImageFromAssert(mContext,
										jiguangStr[i], scalrate,scalrate, true);
						}else{
							jiguangBitmap[i] = getImageFromAssert(mContext,
									jiguangStr[i], 0.65f*scalrate,scalrate, true);
						}
					}

					// Chooses the "_c" variants of the title, name, subtitle and highlight images
					// when the locale's country is CN, HK or TW, and the plain variants otherwise.
					if(getResources().getConfiguration().locale.getCountry().equals("CN")||
							getResources().getConfiguration().locale.getCountry().equals("HK")||
							getResources().getConfiguration().locale.getCountry().equals("TW")){
						fengmiantext = getImageFromAssert(mContext, "/assets/fengmiantext_c.png", scalrate, scalrate, false);
						mengbukebitmap = getImageFromAssert(mContext,
								"/assets/fengmian_name_c.png",
								1);
						fubiaotibitmap = getImageFromAssert(mContext,
								"/assets/fengmian_a_c.png",
								1);
						fengmianguangtex = getImageFromAssert(mContext, "/assets/fengmiantext3_c.png", scalrate, scalrate, false);
						fengmiantext1 = getImageFromAssert(mContext, "/assets/fengmiantext1_c.png", scalrate, scalrate, false);
					}else{
					fengmiantext = getImageFromAssert(mContext, "/assets/fengmiantext.png", scalrate, scalrate,false);
					mengbukebitmap = getImageFromAssert(mContext,
							"/assets/fengmian_name.png",
							1);
					fubiaotibitmap = getImageFromAssert(mContext,
							"/assets/fengmian_a.png",
							1);
					fengmianguangtex = getImageFromAssert(mContext, "/assets/fengmiantext3.png", scalrate, scalrate, false);
					fengmiantext1 = getImageFromAssert(mContext, "/assets/fengmiantext1.png", scalrate, scalrate, false);
					}
					// The cover background is loaded at full size; draw() stretches it to the
					// screen.
					beijingbitmap =	getImageFromAssert(mContext, "/assets/fengmian.jpg", 
							1);
					fengmianguang = getImageFromAssert(mContext, "/assets/fengmian_name2.png", scalrate, scalrate, false);

					fengmiantext2 = getImageFromAssert(mContext, "/assets/fengmiantext2.png", scalrate, scalrate, false);
					fengmianbujian = getImageFromAssert(mContext, "/assets/fengmianbujian.png", scalrate, scalrate, true);
					
					// The logo images are loaded at full size; draw() scales them to two thirds of
					// the screen width.
					for (int i = 0; i < mbkList.length; i++) {
						mbkBitmap[i] =  getImageFromAssert(mContext,
								mbkList[i], 
								1);
					}
					
					// Scaled by 0.145·height/119; for example, a 1190-pixel-high screen gives a
					// factor of 1.45.
					for (int i = 0; i < dianStr.length; i++) {
						dianBitmap[i] = getImageFromAssert(mContext,
								dianStr[i], 0.145f * totalHight / 119f, 0.145f * totalHight / 119f,
								true);
					}

					// 星星图片
					for (int i = 0; i < xingxingStr.length; i++) {
						// Sample size 2 halves both dimensions of each star image.
						xingxingBitmap[i] = getImageFromAssert(mContext,
								xingxingStr[i], 2);
					}
					// Set after every assignment above, so the render loop starts drawing only
					// once all bitmaps are in place.
					initokFlag = true;
				}
			};

			initThread.start();
		}

		// A new render thread is created on every surface creation; the previous one ends once it
		// sees mIsRunning false.
		mIsRunning = true;
		mThread = new Thread(this);
		mThread.start();
	}

	/**
	 * Clears the loop flag so the render thread exits after its current pass; it does not wait for
	 * the thread.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mIsRunning = false;
		Log.i("STARTTIME", "StartView - surfaceDestroyed");
	}

	/**
	 * Stops the render loop, then recycles each loaded bitmap that is not already recycled and
	 * clears the references. It sets mIsRunning false but does not wait for the render thread to
	 * finish its frame.
	 */
	public void disbitmap(){
		mIsRunning = false;
			// The image arrays are set to null after their entries are recycled; zhizuorenyuanBit
			// keeps its array and only its entries are cleared.
			if ((jiguangBitmap) != null) {
				for (int i = 0; i < jiguangBitmap.length; i++) {
					if ((jiguangBitmap[i]) != null
							&& !(jiguangBitmap[i]).isRecycled()) {
						(jiguangBitmap[i]).recycle();
						(jiguangBitmap[i]) = null;
					}
				}
				jiguangBitmap = null;
			}
			
			if ((dianBitmap) != null) {
				for (int i = 0; i < dianBitmap.length; i++) {
					if ((dianBitmap[i]) != null
							&& !(dianBitmap[i]).isRecycled()) {
						(dianBitmap[i]).recycle();
						(dianBitmap[i]) = null;
					}
				}
				dianBitmap = null;
			}
			
			if ((xingxingBitmap) != null) {
				for (int i = 0; i < xingxingBitmap.length; i++) {
					if ((xingxingBitmap[i]) != null
							&& !(xingxingBitmap[i]).isRecycled()) {
						(xingxingBitmap[i]).recycle();
						(xingxingBitmap[i]) = null;
					}
				}
				xingxingBitmap = null;
			}
			
			if ((zhizuoBack) != null
					&& !(zhizuoBack).isRecycled()) {
						(zhizuoBack).recycle();
				(zhizuoBack) = null;
			}
			
			// 制作人员图片的释放
			for(int i = 0; i < zhizuorenyuanBit.length; i++){
				// Credit figures that never loaded are null and are skipped.
				for(int j = 0; j < zhizuorenyuanBit[i].length; j++){
					if((zhizuorenyuanBit[i][j])!=null&&!(zhizuorenyuanBit[i][j]).isRecycled()){
						(zhizuorenyuanBit[i][j]).recycle();
						(zhizuorenyuanBit[i][j])=null;
					}
				}
			}
			
			if((mengbukebitmap)!=null&&!(mengbukebitmap).isRecycled()){
				(mengbukebitmap).recycle();
				(mengbukebitmap)=null;
			}
			
			if((fubiaotibitmap)!=null&&!(fubiaotibitmap).isRecycled()){
				(fubiaotibitmap).recycle();
				(fubiaotibitmap)=null;
			}
			
			if((fengmiantext)!=null&&!(fengmiantext).isRecycled()){
				(fengmiantext).recycle();
				(fengmiantext)=null;
			}
			
			if((fengmianguangtex)!=null&&!(fengmianguangtex).isRecycled()){
				(fengmianguangtex).recycle();
				(fengmianguangtex)=null;
			}
			
			if((fengmianguang)!=null&&!(fengmianguang).isRecycled()){
				(fengmianguang).recycle();
				(fengmianguang)=null;
			}
			
			if((fengmiantext1)!=null&&!(fengmiantext1).isRecycled()){
				(fengmiantext1).recycle();
				(fengmiantext1)=null;
			}
			
			
			if((fengmiantext2)!=null&&!(fengmiantext2).isRecycled()){
				(fengmiantext2).recycle();
				(fengmiantext2)=null;
			}
			
			
			if((fengmianbujian)!=null&&!(fengmianbujian).isRecycled()){
				(fengmianbujian).recycle();
				(fengmianbujian)=null;
			}
			
			if((beijingbitmap)!=null&&!(beijingbitmap).isRecycled()){
				(beijingbitmap).recycle();
				(beijingbitmap)=null;
			}
			
			if ((mbkBitmap) != null) {
				for (int i = 0; i < mbkBitmap.length; i++) {
					if ((mbkBitmap[i]) != null
							&& !(mbkBitmap[i]).isRecycled()) {
						(mbkBitmap[i]).recycle();
						(mbkBitmap[i]) = null;
					}
				}
				mbkBitmap = null;
			}
		Log.i("STARTVIEW", "DESTROYED!");
	}



	/**
	 * Decodes a classpath resource (the paths start with /assets/) through getResourceAsStream. It
	 * returns null when the resource is missing; inSampleSize 2 halves the width and height.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert,
			int sample) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 is the preferred format; the purgeable and input-shareable flags let the decoder
		// share and reclaim the pixel data.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// Sample size 1 keeps full size, 2 halves each dimension.
		opt.inSampleSize = sample;

		// getClass() here is the view's class, so the path is resolved from the root of the
		// classpath.
		InputStream abpath = getClass().getResourceAsStream(pathofassert);
		if (abpath == null) {
			return null;
		}
		// The stream is closed in finally, so it is closed whether decoding returns or throws.
		try {
			return BitmapFactory.decodeStream(abpath, null, opt);
		} finally {
			closeStream(abpath);
		}
	}

	/**
	 * A failed close is printed and not rethrown, so a caller's result is not lost.
	 */
	private void closeStream(InputStream in) {
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Decodes a classpath resource at full size and, when scalAflag is true, scales it by the two
	 * factors with filtering. When scalAflag is false the factors are ignored. It returns null if
	 * the resource is missing.
	 */
	public Bitmap getImageFromAssert(Context mContext, String name,
			float rateWidth, float rateHeight, boolean scalAflag) {
		Bitmap bitmap = null;

			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			InputStream abpath = getClass().getResourceAsStream(name);
			if (abpath != null) {
				try {
					bitmap = BitmapFactory.decodeStream(abpath, null, opt);
				} finally {
					closeStream(abpath);
				}
				// Scaling makes a new bitmap; when the factors are 1, createBitmap can return the
				// original, which is why the original is recycled only when a different bitmap
				// comes back.
				if(scalAflag){
					Bitmap resizeBmp;

					Matrix matrix = new Matrix();
					matrix.postScale(rateWidth, rateHeight);
					resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
							.getHeight(), matrix, true);
					// Recycling the original frees its pixels once the scaled copy exists.
					if (resizeBmp != null
							&& resizeBmp != bitmap) {
						bitmap.recycle();
					}
				bitmap = resizeBmp;
				}
			}

		return bitmap;
	}

	/**
	 * Goes back one level: the related panel returns to the main menu, and options or credits
	 * return to the related panel. Each check's result does not meet a later check's condition, so
	 * one call moves back at most one level.
	 */
	public void onBackPressed() {
		if (zhuangtai == 4&&drawzhizuoflag==2) {
			drawzhizuoflag = -1;
			zhuangtai = 1;
		}
		if (zhuangtai == 2&&drawzhizuoflag==0) {
			zhuangtai = 4;
			drawzhizuoflag = 2;
		}
		if (zhuangtai == 3&&drawzhizuoflag==1) {
			zhuangtai = 4;
			drawzhizuoflag = 2;
		}
	}
}
