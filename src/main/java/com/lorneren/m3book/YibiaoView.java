/*
 * Draws a game's bottom control panel and turns touches on it into control state. onTouch maps
 * finger movement on the joystick and the gun slider to StarrySkyView's static direction flags and
 * gun values, and on release hands the point to processOnToutch, which tests panel hit boxes in a
 * fixed order and calls into MainActivity. drawYibiao is reached through the
 * StarrySkyView.YibiaoDrawer interface; each frame it advances a set of counters and paints the
 * panel, progress bars, the small screen and the five-gauge dial from them. Most state is public
 * static and shared with other classes, and MainActivity.mMainContext must be a MainActivity that
 * holds the bitmaps. Hit boxes use yibiaostartY and caozuotaiHight, which only drawYibiao
 * computes, so taps land in the right place only after a frame has been drawn.
 */
package com.lorneren.m3book;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneren.domain.MMail;
import com.lorneren.service.ToastUtil;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The view registers itself as its own touch listener. Its painting happens in drawYibiao on
 * whatever canvas the caller passes, not in onDraw.
 */
public class YibiaoView extends View implements View.OnTouchListener,
		StarrySkyView.YibiaoDrawer {

	/**
	 * The constructor casts this to Activity, so the view must be created with an Activity
	 * context. It is also used to inflate the landing dialog and to load the caller image.
	 */
	public Context mContext;
	/**
	 * -999 marks "not yet placed". Once more than 50 frames have been drawn, drawYibiao sets them
	 * a single time, to 0 and to MainActivity.hight minus the view height.
	 */
	public int locX = -999, locY = -999;


	/**
	 * Touch-down position. ACTION_MOVE compares against it with a 10-pixel margin to pick the
	 * joystick direction, so direction is measured from where the finger landed, not from the
	 * joystick centre.
	 */
	public int xSpan, ySpan;
	/**
	 * Figure counter that drawYibiao keeps in 0..100, stepping by one per frame in the direction
	 * given by ssDec. At 0 every figure part is hidden and at 100 every part is shown; values in
	 * between drive the flicker, the widening clip and the part-by-part reveal. Landing
	 * confirmation resets it to 0 and sets ssDec to 1.
	 */
	public static int startsleepDelay = 0;
	/**
	 * Direction for startsleepDelay: 1 counts up, -1 counts down, and any other value holds it.
	 * When a count down reaches 0 while status is 2, the dial's show animation starts.
	 */
	public static int ssDec = 0;
	

	/**
	 * Queue of items announced on the small screen, read together with itemgots_num and
	 * itemgots_delay at the same index. State 3 always shows index 0 and removes it from all three
	 * lists when its delay reaches 0. Entries must therefore be added to all three lists together,
	 * or the lists fall out of step.
	 */
	public static ArrayList<String> itemgots = new ArrayList<String>();
	public static ArrayList<Integer> itemgots_num = new ArrayList<Integer>();
	public static ArrayList<Integer> itemgots_delay =new ArrayList<Integer>();

	/**
	 * Screen open/close counter. 0 means open, and it is the only value at which screen text and
	 * icons are drawn; 101 means closed. A tap at 0 sets 200, and the closing animation counts
	 * down to 101. A tap at 101 sets 100, and the opening animation counts down to 0. The
	 * constructor sets 100, so a new view opens its screen first.
	 */
	public static int ybpinDelay = 100;
	/**
	 * Height shown on info page 0. Values above 999999 show as 999999, and values below 100000 are
	 * zero-padded to six digits.
	 */
	public static int lidihight = 350000;
	/**
	 * Start value of skillprocessdelay for both the show and the hide animation. Every phase
	 * threshold in drawYibiao, and the tap lockout, is an offset from it (-20, -40, -60, -70).
	 */
	public static int STARTSHOWYIBIAO = 100;
	public static boolean yibiaoExit = false;
	/**
	 * -1 until the first ready frame, then the view's layout-param height. The panel is anchored
	 * to the bottom of that height.
	 */
	public static int totalHight = -1;
	/**
	 * Top edge of the panel, totalHight minus caozuotaiHight, recomputed each frame.
	 */
	static float yibiaostartY = 0;
	/**
	 * Panel height in pixels after beibaoBitmap[0] is scaled to full width. Nearly every panel
	 * position is a fraction of it, so it stays 0 until drawYibiao has run with that bitmap.
	 */
	public static float caozuotaiHight = 0;
	
	/**
	 * Frames left in the current dial animation, counted down to 0 by drawYibiao. Each toggle
	 * resets it to STARTSHOWYIBIAO.
	 */
	public static int skillprocessdelay = STARTSHOWYIBIAO;
	/**
	 * Dial state. 2 holds before the dial has ever shown: nothing is drawn and skill button taps
	 * are ignored. -1 means shown or showing, and 1 means hidden or hiding. Taps toggle between -1
	 * and 1.
	 */
	public static int status = 2;
	/**
	 * Frames for which the gauges read zero and blink "8888". It is set to 50 at the start of each
	 * dial animation.
	 */
	public static int resetdelay = 0;
	
	/**
	 * Small-screen mode: 0 info, 1 incoming call, 2 unread-mail alert, 3 item announcement. A tap
	 * on the screen acts differently in each mode.
	 */
	public static int pinmustatus = 0;
	/**
	 * Which page info mode shows: 0 is height, temperature and clock; 1 is server area, name and
	 * ping.
	 */
	public static int infostatus = 0;

	/**
	 * drawYibiao decrements it once per frame, down to 0.
	 */
	public static int call_cooldown =0;
	/**
	 * Frame lengths of the call mode (1) and the mail mode (2). pinmudelay counts down from them,
	 * and pinmuindex = max - pinmudelay gives the frames elapsed.
	 */
	public static int CALLING_MAX = 500;
	public static int MESSAGE_MAX = 200;
	/**
	 * Frames left in the current call or mail display.
	 */
	public static int pinmudelay = 0;
	/**
	 * Name used to load "/assets/task/<name>.png" as the caller image in mode 1. A change of name
	 * triggers a reload.
	 */
	public static String curcallingname = "";
	/**
	 * Sent as arg1 when the call screen is tapped.
	 */
	public static int curcallingid =0;
	/**
	 * The only message code that refreshhander reacts to.
	 */
	private static final int REFRESHVIEWID = 4661;

	//玩家仪表的数据：炮转、俯仰速率、偏航速率、巡航速率、汽压值
	public static final float gunzhuanspeed_max =(float) (4*Math.PI);
	/**
	 * Current value of the gauge at xyzPoints[2]. Like the other two readings with a 4π maximum,
	 * it is clamped to 0..1 of that maximum and mapped onto a 315-degree sweep, so 2π puts the
	 * needle at 0 degrees.
	 */
	public static float gunzhuanspeed =(float) 0;
	
	public static final float fuyangspeed_max = (float) (4*Math.PI);
	public static float fuyangspeed = 0;
	
	public static final float pianhangspeed_max = (float) (4*Math.PI);
	public static float pianhangspeed = 0;
	
	/**
	 * Cruise reading for the left side gauge. It uses a 270-degree sweep, so 60 of 120 gives 0
	 * degrees and 120 gives 135.
	 */
	public static final int xunhangspeed_max = 120;
	public static int xunhangspeed = 0;
	
	/**
	 * Pressure reading for the right side gauge, clamped against 101 for the needle. The info page
	 * also prints it minus 200 with a Celsius sign, so a value of 0 shows "-200 ℃".
	 */
	public static final int qiyazhi_max = 101;//汽压值
	public static int qiyazhi = 0;

	public static float leftpaocoolrate = 0;
	public static float rightpaocoolrate = 0;
	
	public Handler mainhandler;

	/**
	 * Builds the view from layout XML. Field initialisers run before this body, including the
	 * ToastUtils lookup, so MainActivity.mMainContext must already be set.
	 */
	public YibiaoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Resetting the static counter here makes every newly built panel play its screen-opening
		// animation.
		YibiaoView.ybpinDelay = 100;
		this.mContext = context;
		this.inityaoganweizhi = false;
		Point size = new Point();  
		((Activity)mContext).getWindowManager().getDefaultDisplay().getSize(size);  
		// The width comes from the display, not from the view's measured size, so the panel
		// assumes it spans the full screen width.
		totalWidth = (int) size.x; 
		
		// The LCD font is loaded from the app's assets each time a view is built. It is used for
		// every number and every line of screen text.
		Typeface lcdFont = Typeface.createFromAsset(mContext.getAssets(), "lcdfont.ttf");
		txtpaint.setColor(Color.MAGENTA);
		txtpaint.setTypeface(lcdFont);
		
		
		// 必须注册监听器----
		this.setOnTouchListener(this);

	}

	/**
	 * Always returns true so that the view keeps receiving the MOVE and UP events of each gesture.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		 // While a landing runs (landingcount above 0), every event is swallowed and no control
		 // state changes.
		 if(StarrySkyView.landingcount > 0){
				return true;
		}
		 	
		switch (event.getAction()) {
		// Touch-down only records the reference point. Nothing acts until the finger moves or
		// lifts.
		case MotionEvent.ACTION_DOWN:
			xSpan = (int) event.getX();
			ySpan = (int) event.getY();
			break;
		// Release recentres the joystick knob, clears all four direction flags and both gun
		// values, then treats the release point as a tap. A drag that ends over a button therefore
		// triggers that button too.
		case MotionEvent.ACTION_UP:
			
			// Same centre formula as the joystick drawing in drawYibiao; the two must stay in
			// step.
			float centerx = totalWidth * 0.486f;
			float centery = yibiaostartY + 0.489f*caozuotaiHight;
			this.caozuoyaoganoffsetx = centerx;
			this.caozuoyaoganoffsety = centery;
			
			StarrySkyView.go_up = false;
			StarrySkyView.go_down = false;
			StarrySkyView.go_left = false;
			StarrySkyView.go_right= false;
			
			StarrySkyView.gun_left =0;
			StarrySkyView.gun_right =0;
			this.curgunzhuanshift = 0;
			
			this.processOnToutch(event.getX(), event.getY());
			// The counter rises on every release while both StarrySkyView conditions hold, whether
			// or not the tap hit a panel control.
			if(StarrySkyView.addbombloc == false && StarrySkyView.wuqifashehouzuodelay == 0){
				StarrySkyView.isaddbombflag ++;
			}
			
			break;
		// Move events drive two controls independently: the horizontal gun slider and the
		// joystick.
		case MotionEvent.ACTION_MOVE:
			float curx = event.getX();
			float cury = event.getY();
			Bitmap[] caozuotaizujianbitmap = ((MainActivity)MainActivity.mMainContext).caozuotaizujianbitmap;
			if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[5] != null){
				// Slider geometry matches the drawing code. left and top are the slider's rest
				// position, and totalshiftamount is its travel each way; with caozuotaiHight 300
				// the travel is 63.3 px.
				float totalshiftamount =0;
				float left = 2.317f*caozuotaiHight;
				float top = yibiaostartY + 0.7811f*caozuotaiHight;
				totalshiftamount = 0.211f*caozuotaiHight;
				
				// Offset of the finger from the slider's rest centre. Only the x axis is tested,
				// so the finger can be anywhere vertically.
				float xshift = curx - (left+caozuotaizujianbitmap[5].getWidth()/2);
				// There are three bands by distance. Beyond 1.5 × travel (95 px in the example)
				// the slider is released. Between 1 and 1.5 × travel it is pinned at the end but
				// keeps the last gun values. Within the travel it follows the finger.
				if(Math.abs(xshift) > 1.5f*totalshiftamount){
					//非炮转的响应区域内
					StarrySkyView.gun_left = 0;
					StarrySkyView.gun_right =0;
					this.curgunzhuanshift = 0;
				}
				else if(Math.abs(xshift)> 1f*totalshiftamount){
					//超出范围时限定炮转位移
						if(xshift < -totalshiftamount){
							// In this band only the drawn slider position changes; gun_left and
							// gun_right keep whatever the inner band last set.
							this.curgunzhuanshift = -totalshiftamount;
						}
						else if(xshift > totalshiftamount){
							this.curgunzhuanshift = totalshiftamount;
						}
		
					
				}
				else if(Math.abs(xshift)<= 1f*totalshiftamount){
					
		
					
					// A dead zone of one fifth of the travel (12.7 px in the example) gives zero
					// gun values.
					if(xshift < -totalshiftamount/5){
						//向左炮转
						if(StarrySkyView.landingcount==0){
							// The value is the offset divided by four fifths of the travel, so it
							// runs from 0.25 at the dead-zone edge to 1.25 at full travel; for
							// example, 31.7 px of 63.3 gives 0.625. A leftward offset sets
							// gun_right, and a rightward offset sets gun_left.
							StarrySkyView.gun_right = Math.abs(xshift)/(4f*totalshiftamount/5f);
							StarrySkyView.gun_left = 0;
						}
						else{
							StarrySkyView.gun_right = 0;
							StarrySkyView.gun_left = 0;
						}
					}
					else if(xshift > totalshiftamount/5){
						//向右炮转
						if(StarrySkyView.landingcount==0){
							StarrySkyView.gun_left = Math.abs(xshift)/(4f*totalshiftamount/5f);
							StarrySkyView.gun_right =0;
						}
						else{
							StarrySkyView.gun_right = 0;
							StarrySkyView.gun_left = 0;
						}
					}
					else{
						StarrySkyView.gun_left = 0;
						StarrySkyView.gun_right =0;
					}
					// Inside the travel the drawn slider follows the finger exactly, including
					// inside the dead zone.
					this.curgunzhuanshift = xshift;
				}
			}
			
		
			
			//检测横纵轴四个方向是否有移动
			Bitmap[] yaoganBitmap = ((MainActivity)MainActivity.mMainContext).caozuoyaoganbitmap;
			// Both joystick bitmaps must be loaded for the joystick to respond at all.
			if(yaoganBitmap != null && yaoganBitmap[0] != null && yaoganBitmap[1] != null){
				// r0 is half the width of the base image, which is how far the knob may move from
				// the centre.
				float r0 = yaoganBitmap[0].getWidth() /2;
				centerx = totalWidth * 0.486f;
				centery = yibiaostartY + 0.489f*caozuotaiHight;
				
				// The active region is a square reaching 2·r0 from the centre on each axis. Moves
				// outside it change neither the flags nor the knob.
				if(Math.abs(curx - centerx) > r0*2 || Math.abs(cury - centery) > r0*2){
					//不在摇杆区域内
				
				}
				else{
					//在摇杆区域内
					if(curx > xSpan +10){
						//向右滑动
						StarrySkyView.go_right=true;
						StarrySkyView.go_left = false;
					}
					else if(curx < xSpan -10){
						StarrySkyView.go_left=true;
						StarrySkyView.go_right = false;
					}
					
					// Each axis is compared with the touch-down point, not with the centre, using
					// a 10-pixel dead band. Inside the band, the flag set earlier in the gesture
					// is kept, because nothing clears it until release.
					if(cury > ySpan +10){
						//向下滑动
						StarrySkyView.go_up=false;
						StarrySkyView.go_down = true;
					}
					else if(cury < ySpan -10){
						StarrySkyView.go_up=true;
						StarrySkyView.go_down = false;
					}
					
					//校验手指位置对摇杆位置的影响
					float r3 = (float) Math.sqrt((curx - centerx)*(curx - centerx) + (cury - centery)*(cury - centery));
					
					// Within r0 the knob sits under the finger. Beyond it, the finger's offset
					// from the centre is scaled by r0/r3.
					if(r3 > r0){
						// Example: r0 = 50 and the finger 80 px right of and 60 px above the
						// centre give r3 = 100, so the knob sits 40 px right and 30 px up. The
						// result is truncated to whole pixels.
						caozuoyaoganoffsetx = (int) ((curx - centerx)*r0/r3 + centerx);
						caozuoyaoganoffsety = (int) (centery - (centery - cury)*r0/r3);
						if(r3 > 10*r0){
							caozuoyaoganoffsetx = centerx;
							caozuoyaoganoffsety = centery;
							StarrySkyView.go_left=false;
							StarrySkyView.go_right=false;
							StarrySkyView.go_up=false;
							StarrySkyView.go_down = false;
						}
					}
					else {
						// Within r0 the knob is drawn at the exact finger position.
						caozuoyaoganoffsetx = curx;
						caozuoyaoganoffsety = cury;
					}
				}
			}
			
			
			break;
		}
		
		return true;
	}
	
	/**
	 * Handles a tap by testing hit boxes in a fixed order: small screen, skill button, bag icon,
	 * the two bobbing buttons, then the landing lever. The first match acts and returns, so
	 * overlapping boxes resolve in that order. Each box uses the same formulas drawYibiao uses for
	 * drawing; changing one side without the other moves the tap target away from its image.
	 */
	public void processOnToutch(float x, float y){
		float left = totalWidth*0.45f;
		float top = yibiaostartY + caozuotaiHight*0.848f;
		Bitmap[] anniuBitmap = ((MainActivity)MainActivity.mMainContext).caozuoanniuBitmap;
		Bitmap[] beibaoBitmap = ((MainActivity)MainActivity.mMainContext).beibaobitmap;
		Bitmap[] caozuotaizujianbitmap = ((MainActivity)MainActivity.mMainContext).caozuotaizujianbitmap;
		Bitmap[] landingganbitmap = ((MainActivity)MainActivity.mMainContext).landingganbitmap;
		Bitmap[] pinmubitmap = ((MainActivity)MainActivity.mMainContext).yibiaopinmubitmap;
		
		
		// The screen box is measured in multiples of caozuotaiHight on both axes.
		if(pinmubitmap != null){
			//点击仪表屏幕区域
			RectF anniuRect = new RectF(0.337f*caozuotaiHight,
					yibiaostartY + caozuotaiHight*0.082f,
					0.896f*caozuotaiHight, 
					yibiaostartY + caozuotaiHight*0.337f);
			
			if(anniuRect.contains(x, y)){
				// A tap in mode 3 matches no case but still returns, so it cannot fall through to
				// the controls below.
				switch(pinmustatus){
				// In info mode a tap toggles the screen only when it is fully open (0) or fully
				// closed (101). Taps during either animation are ignored.
				case 0:
					//切换屏幕的开关动画
					if(ybpinDelay == 0){
						ybpinDelay = 200;
					}
					else if(ybpinDelay==101){
						ybpinDelay = 100;
					}
					break;
				case 1:
					//通知MainActivity处理来电
					Message amsg = ((MainActivity)MainActivity.mMainContext).dlHandler.obtainMessage(9875);
					amsg.arg1 = curcallingid;
					((MainActivity)MainActivity.mMainContext).dlHandler.sendMessage(amsg);
					this.pinmustatus = 0;
					this.pinmudelay = 0;
					break;
				// The mail alert is handed to MainActivity without arguments, and the screen
				// returns to info mode.
				case 2:
					//通知MainActivity处理来信
					((MainActivity)MainActivity.mMainContext).dlHandler
					.sendEmptyMessage(10259);
					this.pinmustatus = 0;
					this.pinmudelay = 0;
					break;
				}
				
				return;
			}
		}
		
		
		// The skill button's box is the unpressed image's bounds, placed at 45% of the screen
		// width.
		if(anniuBitmap != null 
				&& anniuBitmap[0] != null 
				&& anniuBitmap[1] != null){
			RectF anniuRect = new RectF(left, top, left+ anniuBitmap[0].getWidth(), top + anniuBitmap[0].getHeight());
			if(anniuRect.contains(x, y)){
				// Taps are locked out while an animation is young: for 70 frames after a show
				// toggle, or 20 frames after a hide toggle. For example, a show tap sets
				// skillprocessdelay to 100, and the next tap is accepted once it has dropped to
				// 30.
				if ((status == -1
						&& YibiaoView.skillprocessdelay > STARTSHOWYIBIAO - 70)
						|| (status == 1
								&& YibiaoView.skillprocessdelay > STARTSHOWYIBIAO - 20)) {

					return;
				}

				// status 2 matches neither branch, so the button does nothing before the dial has
				// first shown.
				if (status == -1) {

					status = 1;
					skillprocessdelay = STARTSHOWYIBIAO;
				} else if (status == 1) {
					status = -1;
					skillprocessdelay = STARTSHOWYIBIAO;
				}
				
				return;
			}
		}
		
		// The bag box starts at the right edge minus the icon width and covers only the left 65%
		// of the icon.
		if(beibaoBitmap != null && beibaoBitmap[0] != null && beibaoBitmap[1] != null){
			left =  totalWidth - beibaoBitmap[1].getWidth();
			top = yibiaostartY  + 0.0304f*caozuotaiHight;
			RectF beibaoRect = new RectF(left, top, left + beibaoBitmap[1].getWidth()*0.65f,  top + beibaoBitmap[1].getHeight());
			if(beibaoRect.contains(x, y)){
				
			//显示背包窗口
				if(((MainActivity)MainActivity.mMainContext).beibaowindow != null){

					// The toggle also sets beibaoclosedflag, which drawYibiao reads to choose the
					// open or closed bag icon.
					if(((MainActivity)MainActivity.mMainContext).beibaowindow.isShowing()){
					
							((MainActivity)MainActivity.mMainContext).beibaowindow.dismiss();
							((MainActivity)MainActivity.mMainContext).beibaoclosedflag = true;
						
					}else{
						((MainActivity)MainActivity.mMainContext).showbeibaowindow(0);
						((MainActivity)MainActivity.mMainContext).beibaoclosedflag = false;
					}
				
				}else{
					
						((MainActivity)MainActivity.mMainContext).showbeibaowindow(0);
						((MainActivity)MainActivity.mMainContext).beibaoclosedflag = false;
					
				}
				
				return;
			}
		}
		
		if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[2] != null){
			left =  0.0365f*caozuotaiHight;
			top = yibiaostartY + 0.5653f*caozuotaiHight;
			
			// The box bobs with the same syscount-driven offset as the drawn image, so the target
			// moves with the picture. syscount % 40 is folded into a 0..19..0 triangle; with an 80
			// px image, the offset runs from -20 px at index 0 to +18 px at index 19.
			float curindex = (syscount%40);
			if(curindex >= 20){
				curindex = 39 - curindex;
			}
			
			float curoffset = caozuotaizujianbitmap[2].getHeight()/4 * (curindex-10)/(10.0f);
			RectF gengduoRect = new RectF(left, top + curoffset, left + caozuotaizujianbitmap[2].getWidth(),  top + curoffset + caozuotaizujianbitmap[2].getHeight());
			if(gengduoRect.contains(x, y)){
				
			//显示更多PopWindow
				
					((MainActivity)MainActivity.mMainContext).showPopupWindow();
					
					((MainActivity)MainActivity.mMainContext).playMSound(1);
				
				
				return;
			}
		}
		
		
		if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[3] != null){
			left =  0.4741f*caozuotaiHight;
			top = yibiaostartY + 0.5653f*caozuotaiHight;
			
			float curindex = (syscount%40);
			if(curindex >= 20){
				curindex = 39 - curindex;
			}
			
			float curoffset = caozuotaizujianbitmap[3].getHeight()/4 * (curindex-10)/(10.0f);
			RectF gengduoRect = new RectF(left, top + curoffset, left + caozuotaizujianbitmap[3].getWidth(),  top + curoffset + caozuotaizujianbitmap[3].getHeight());
			// The second bobbing button switches views, plays a sound and changes the background
			// track.
			if(gengduoRect.contains(x, y)){
				
				//切换视图
				((MainActivity)MainActivity.mMainContext).viewchangefuc(0);
				((MainActivity)MainActivity.mMainContext).playMSound(1);
				((MainActivity)MainActivity.mMainContext).PLAYBGM(MainActivity.BGMUSIC[21]);
				
				return;
			}
		}
		
		if(landingganbitmap != null && landingganbitmap[0] != null && landingganbitmap[1]  != null){
			left =  0.924f*caozuotaiHight;
			top = yibiaostartY + 0.602f*caozuotaiHight;
			// The lever box is 1.5 times the lever image size, measured from its top-left corner.
			RectF landingRect = new RectF(left, top, left + 1.5f*landingganbitmap[0].getWidth(),  top + 1.5f*landingganbitmap[0].getHeight());
			if(landingRect.contains(x, y)){
				//着陆确认
				
				if(MainActivity.main_resume_step0 == false || MainActivity.main_resume_step1 == false){
					// Landing needs both of MainActivity's resume steps finished. Otherwise a
					// toast is shown and nothing else happens.
					ToastUtils.show(MainActivity.mMainContext, R.string.newconsistword17);
					return;
				}
				
				// A tap while a landing is already under way does nothing, but still returns.
				if(((MainActivity)MainActivity.mMainContext).islandingnow){
					//已经在着陆中
					
				}
				else{

					// Login and the pending wait are checked before the dialog opens and again
					// after OK, since either may change while the dialog is up.
					if(!((MainActivity)MainActivity.mMainContext).islogokflag){
						ToastUtils.show(MainActivity.mMainContext, R.string.logfirst);
						return;
					}
					
					if(MainActivity.isnowwaitforzhuxian){
						ToastUtils.show(MainActivity.mMainContext, R.string.pleasewaitstr);
						return;
					}
					
					
					
					// Builds the confirmation dialog from a layout whose title and body come from
					// string resources.
					LayoutInflater inflater = LayoutInflater.from(mContext);
					View proviewreg = inflater.inflate(R.layout.gadialoglayout_fbreq,null);
					TextView fubreqtitle = (TextView)proviewreg.findViewById(R.id.fubreqtitle);
					fubreqtitle.setText(mContext.getString(R.string.newconsistword10));
					TextView fubreqcontent = (TextView)proviewreg.findViewById(R.id.fubreqcontent);
					fubreqcontent.setText(mContext.getString(R.string.newconsistword11));
				
					final GADialog fbdialog = new GADialog(mContext,proviewreg);
	
					final GMImageView okimg = (GMImageView)fbdialog.findViewById(R.id.okimg);
					// OK shows the pressed image and waits 200 ms on a new Handler bound to the
					// current thread. It then restores the image, closes the dialog and decides
					// whether to land.
					okimg.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
	
							Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
							if(tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null){
								okimg.setImageBitmap(tongyongInfoBitmap[2]);
							}
							
							new Handler().postDelayed(new Runnable(){ 
						        public void run() { 
						        	
										Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
										if(tongyongInfoBitmap != null && tongyongInfoBitmap[1] != null){
											okimg.setImageBitmap(tongyongInfoBitmap[1]);
										}
										
										if (fbdialog != null) {
											fbdialog.dismiss();
										}
										
										if(!((MainActivity)MainActivity.mMainContext).islogokflag){
											ToastUtils.show(MainActivity.mMainContext, R.string.logfirst);
											return;
										}
										
										if(MainActivity.isnowwaitforzhuxian){
											ToastUtils.show(MainActivity.mMainContext, R.string.pleasewaitstr);
											return;
										}
										
								
										//主线第一个任务未完成时不能着陆
										boolean isabletodowtask = true;
										// Only the first task in MainActivity.allTasks is checked.
										// Landing is refused while that task is main task 1 with
										// complete equal to -1; an empty list allows landing.
										if(MainActivity.allTasks.size()>0){
											MTask atask = MainActivity.allTasks.get(0);
											if(atask.taskid ==1 && atask.ismaintask == true && atask.complete == -1){
												isabletodowtask = false;
											}
										}
										
										if(isabletodowtask){
											((MainActivity)MainActivity.mMainContext).islandingnow = true;
											// Starting a landing freezes touch handling through
											// landingcount. It also restarts the figure animation
											// from 0, counting upward.
											StarrySkyView.landingcount = 300;
											startsleepDelay = 0;
											ssDec = 1;
										}
										else if (isabletodowtask == false) {
											//通知主界面弹出任务进行中的提示
											MTask atalk = new MTask();
											atalk.CreateGeneralTalk(R.string.tasktipstalk000, 1);
											
											//关闭侧滑菜单
											if(((MainActivity)MainActivity.mMainContext).getSlidingMenu().isMenuShowing()){
												((MainActivity)MainActivity.mMainContext).getSlidingMenu().toggle();
											}
											((MainActivity)MainActivity.mMainContext).StartToShowTalk(0, atalk);
											
										}
				                
										
						        } 
						  },200); 
	
						}
					});
					
					final GMImageView cancelimg = (GMImageView)fbdialog.findViewById(R.id.cancelimg);
					// Cancel shows the pressed image, then after 300 ms closes the dialog and
					// clears islandingnow.
					cancelimg.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
							if(tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null){
								cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
							}
							
							new Handler().postDelayed(new Runnable(){ 
						        public void run() { 
						        	if (fbdialog != null) {
										fbdialog.dismiss();
									}
						        	
						        	((MainActivity)MainActivity.mMainContext).islandingnow = false;
						        }
							}, 300);

						}
					});
				}
				
				return;
			}
		}
	}


	/**
	 * Loads a bitmap from a classpath resource path (such as "/assets/..."), not through
	 * AssetManager. Returns null when the resource is not found or decoding fails.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int sample) {

		Bitmap amybitmap=null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 keeps no alpha channel and stores two bytes per pixel.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// inSampleSize downsamples each dimension: 2 gives half the width and half the height, a
		// quarter of the pixels.
		opt.inSampleSize = sample;
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		// The stream is closed after decoding. A failure to close is ignored, and the decoded
		// bitmap is still returned.
		if (abpath != null) {
			amybitmap = BitmapFactory.decodeStream(abpath, null, opt);
			try {
				abpath.close();
			} catch (IOException e) {
			}
		}

		return amybitmap;
	}

	/**
	 * Ratio of screen width to beibaoBitmap[0] width, refreshed each frame. It stays 0 until that
	 * bitmap has been drawn, and while it is 0 the screen-icon animation does not draw.
	 */
	float basescale = 0;
	/**
	 * Only the default View drawing runs here; the panel itself is painted by drawYibiao.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
	}
	
	/**
	 * Paints the whole panel for one frame and advances all frame counters. The counters move only
	 * when the early checks pass, so every animation pauses while the menu, the hero window or
	 * another activity hides the panel. Drawing order sets the layering: background, figure, bag
	 * icon, bars, buttons, joystick, skill button, screen, and the dial on top.
	 */
	@Override
	public void drawYibiao(Canvas canvas){
		
		boolean sleepduetoherowindow = false;
		if(((MainActivity)MainActivity.mMainContext).heroWindow !=null && ((MainActivity)MainActivity.mMainContext).heroWindow.isShowing())
			sleepduetoherowindow = true;

		boolean isonmainwindow = MainActivity.isonMainActivity && (!sleepduetoherowindow);
		 
		
		// Returning here skips both the drawing and the counter updates.
		if(isonmainwindow == false || ((MainActivity)MainActivity.mMainContext).getSlidingMenu().isMenuShowing()){

			return;
		}

		Bitmap[] yibiaoBitmap = null; 
		yibiaopaint.setColor(Color.RED);


		float pinmushipei = ((MainActivity)MainActivity.mMainContext).pinmushipei;

		Bitmap alignbitmap = null;
		// Nothing is drawn until the main layout is laid out, the screen height is known and
		// hiding has not been requested.
		if (((MainActivity) MainActivity.mMainContext).mainxialaLayout != null
				&& ((MainActivity) MainActivity.mMainContext).mainxialaLayout
						.getHeight() != 0
				&& ((MainActivity) MainActivity.mMainContext).amainlayheight != 0
				&& MainActivity.hight != 0 && MainActivity.isreadytohideflag == false) {

			// Read once. The view height comes from its LinearLayout params, so it must be an
			// explicit pixel height. Text size is a 31st of the screen width; 1080 gives 34 px.
			if (totalHight == -1) {
				
				txtpaint.setTextSize( totalWidth/31 );
				
				LinearLayout.LayoutParams ayibiaolay = (LinearLayout.LayoutParams) this.getLayoutParams();
				totalHight = ayibiaolay.height;
			}

			if (alignbitmap == null) {
				yibiaoBitmap = ((MainActivity) MainActivity.mMainContext).yibiaoBitmaps;

			}

			if ( yibiaoBitmap != null
					) {

				//==========determine the bitmap show flag=============
				syscount ++;
				
			
				
				// All parts are cleared at 0 and all forced on at 100. In between, the stage code
				// only ever sets flags, so a part once shown stays until the counter returns to 0.
				if(startsleepDelay == 0){
					drawforbit[0] = false;
					drawforbit[1] = false;
					drawforbit[2] = false;
					drawforbit[3] = false;
					drawforbit[4] = false;
				}else if(startsleepDelay == 100){
					drawforbit[0] = true;
					drawforbit[1] = true;
					drawforbit[2] = true;
					drawforbit[3] = true;
					drawforbit[4] = true;
				}
				
				// Example: after landing sets ssDec to 1 from 0, the figure is fully revealed 100
				// frames later. A count down from 100 to 0 with status 2 starts the dial's show
				// animation.
				if(ssDec == -1 && startsleepDelay > 0){
					startsleepDelay --;
					if(startsleepDelay==0 && YibiaoView.status == 2){
						skillprocessdelay = STARTSHOWYIBIAO;
						status = -1;
					}
				}	
				else if(ssDec == 1 && startsleepDelay < 100){
					startsleepDelay ++;
				}
				
				canvas.drawColor(Color.TRANSPARENT);
				Bitmap[] personResBitmaps = ((MainActivity) MainActivity.mMainContext).personResBitmaps;
				Bitmap[] beibaoBitmap = ((MainActivity) MainActivity.mMainContext).beibaobitmap;
				Bitmap[] landingganbitmap = ((MainActivity) MainActivity.mMainContext).landingganbitmap;
				Bitmap[] yaoganBitmap = ((MainActivity) MainActivity.mMainContext).caozuoyaoganbitmap;
				Bitmap[] caozuotaizujianbitmap = ((MainActivity) MainActivity.mMainContext).caozuotaizujianbitmap;
				Bitmap[] anniuBitmap = ((MainActivity) MainActivity.mMainContext).caozuoanniuBitmap;
				Bitmap[] xianshipinBitmap =((MainActivity) MainActivity.mMainContext).xianshipinBitmap;
				
				if (beibaoBitmap != null
						&& beibaoBitmap[0] != null) {

					// Example: screen width 1080 and a 720×200 background give scale 1.5 and
					// caozuotaiHight 300; with a 400 px view, yibiaostartY is 100.
					float scale =((float)MainActivity.width) / beibaoBitmap[0].getWidth();
					basescale = scale;
					caozuotaiHight = (beibaoBitmap[0].getHeight() * scale);
					
					
					yibiaostartY = totalHight - caozuotaiHight ;
					if(beibaoBitmap[0].isRecycled()==false){
						Matrix amatrix = yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(0, yibiaostartY);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(beibaoBitmap[0], amatrix, null);
					}

					
				}
				
				// The figure is two mirrored copies of personResBitmaps[0], each scaled to half
				// the screen width, plus five parts from personResBitmaps[1..5]. The array must
				// hold at least six entries.
				if(personResBitmaps != null
						&& personResBitmaps[personResBitmaps.length -1] != null){
					
					int alpha = 255;
					
					canvas.save();
					
					float scalep = ((float) MainActivity.width)
							/ (2*personResBitmaps[0].getWidth()) ;
					
					// Below 20 the figure flickers. Even frames are fully transparent, and odd
					// frames rise toward alpha 165; 15 gives 123.
					if(startsleepDelay < 20){
						float rate =((float) (startsleepDelay))/20f;
						alpha = (int) (165f * rate);
						if(startsleepDelay%2==0){
							alpha = 0;
						}
					}
					else if(startsleepDelay <=60){
						// From 20 to 60 a centred clip widens along a sine curve. 40 gives rate
						// 0.5 and a half-width of about 0.354 × screen width.
						float rate =((float) (startsleepDelay -20))/40f;
						float clipw = (float) (Math.sin(rate*Math.PI/2)*(double)MainActivity.width/2f);
						canvas.clipRect(getWidth()/2 - clipw, yibiaostartY, getWidth()/2 + clipw, 
								yibiaostartY + personResBitmaps[0].getHeight()*scalep);
					}
					else if(startsleepDelay < 68){
						//draw body
						if(Math.random() < 0.8f){
							// From 60 on, each stage keeps the earlier parts on and gives the next
							// part an 80% chance per frame to appear, so parts arrive in order
							// with a random lag.
							drawforbit[0] = true;
						}
					}
					else if(startsleepDelay < 76){
						//draw body
						drawforbit[0] = true;
						//draw head;
						if(Math.random() < 0.8f){
							drawforbit[1] = true;
						}
					}
					else if(startsleepDelay < 84){
						//draw body
						drawforbit[0] = true;
						drawforbit[1] = true;
						//draw head;
						if(Math.random() < 0.8f){
							drawforbit[2] = true;
						}
					}
					else if(startsleepDelay < 90){
						//draw body
						drawforbit[0] = true;
						drawforbit[1] = true;
						drawforbit[2] = true;
						//draw head;
						if(Math.random() < 0.8f){
							drawforbit[3] = true;
						}
					}
					else {
						//draw body
						drawforbit[0] = true;
						drawforbit[1] = true;
						drawforbit[2] = true;
						drawforbit[3] = true;
						//draw head;
						if(Math.random() < 0.8f){
							drawforbit[4] = true;
						}
					}
					
					yibiaopaint.setAlpha(alpha);
					
					
					// Part q uses personResBitmaps[q + 1]. Its x is a fraction of screen width,
					// and its y a fraction of caozuotaiHight below the panel top.
					for(int q = 0;q<drawforbit.length;q++){
						
						if(drawforbit[q] == false) continue;
						
						yibiaoMatrix.reset();
						yibiaoMatrix.setTranslate(MainActivity.width * drawxoffsets[q], yibiaostartY + caozuotaiHight *drawyoffsets[q]);
						yibiaoMatrix.preScale(scalep, scalep);
						canvas.drawBitmap(personResBitmaps[q+1],yibiaoMatrix,yibiaopaint);
					}
					
					
					yibiaoMatrix.reset();
					yibiaoMatrix.setTranslate(0, yibiaostartY);
					yibiaoMatrix.preScale(scalep, scalep);
					canvas.drawBitmap(personResBitmaps[0],yibiaoMatrix,yibiaopaint);
					
					// Translating by the full scaled width and using a negative x scale flips the
					// second copy, so it extends leftward over the right half of the screen and
					// completes the symmetric figure.
					yibiaoMatrix.reset();
					yibiaoMatrix.setTranslate(2*personResBitmaps[0].getWidth()*scalep, yibiaostartY);
					yibiaoMatrix.preScale(-scalep, scalep);
					canvas.drawBitmap(personResBitmaps[0],yibiaoMatrix,yibiaopaint);
					// Restoring drops the clip so it does not affect later drawing.
					canvas.restore();
					
				}

				// The open or closed bag icon is chosen from beibaoclosedflag, which
				// processOnToutch sets, and is drawn flush with the right edge.
				if(beibaoBitmap != null
						&& beibaoBitmap[1] != null 
						&& beibaoBitmap[2] != null){

					if(((MainActivity)MainActivity.mMainContext).beibaoclosedflag){

						if(beibaoBitmap[1].isRecycled()==false)
							canvas.drawBitmap(beibaoBitmap[1], totalWidth - beibaoBitmap[1].getWidth(),  yibiaostartY + 0.0304f*caozuotaiHight, null);
						
					}else{

						if(beibaoBitmap[2].isRecycled()==false)
							canvas.drawBitmap(beibaoBitmap[2], totalWidth - beibaoBitmap[2].getWidth(),  yibiaostartY + 0.0304f*caozuotaiHight, null);
					}
				}

				// The bar paint is the same object as yibiaopaint. reset clears the red colour and
				// any alpha left from the figure. The dial lines drawn later use whatever colour
				// the last bar left.
				Paint jindutiaoPaint = yibiaopaint;
				jindutiaoPaint.reset();
				float currate = 0;
				
				if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[0] != null && caozuotaizujianbitmap[0].isRecycled() == false){
					
					canvas.drawBitmap(caozuotaizujianbitmap[0], totalWidth - caozuotaizujianbitmap[0].getWidth(),  yibiaostartY + 0.453f*caozuotaiHight, null);
					
					float left = totalWidth - 0.6535f*caozuotaiHight;

					float top = yibiaostartY + 0.544f*caozuotaiHight;
					float totalrecthight = 0.03647f*caozuotaiHight;
					float totalrectwidth = 0.6231f*caozuotaiHight;
					//根据燃料占比进行填充矩形的宽度设定
					
					int curvalue = Integer.valueOf(MainActivity.cur_ranliao);
					

					// Fuel bar: the value is read as a percentage and clamped to 0..1, so 45 fills
					// 45% of the bar width. The bar is drawn as two halves in two shades.
					currate = curvalue/ 100f;
					if(currate > 1)
						currate = 1;
					else if(currate < 0){
						currate = 0;
					}

					jindutiaoPaint.setColor(0xFFFF7AA2);
					canvas.drawRect(left,top,
							left + currate*totalrectwidth,
							top + totalrecthight/2f, 
							jindutiaoPaint);
					
					jindutiaoPaint.setColor(0xFFC95AB1);
					canvas.drawRect(left,top + totalrecthight/2f,
							left + currate*totalrectwidth,
							top + totalrecthight, 
							jindutiaoPaint);
				}
				
				
				if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[1] != null && caozuotaizujianbitmap[1].isRecycled() == false){
					
					canvas.drawBitmap(caozuotaizujianbitmap[1], totalWidth - caozuotaizujianbitmap[1].getWidth(),  yibiaostartY + 0.6687f*caozuotaiHight, null);
					
					float left = totalWidth - 0.6535f*caozuotaiHight;

					float top = yibiaostartY + 0.7508f*caozuotaiHight;
					
					
					float totalrecthight = 0.03647f*caozuotaiHight;
					float totalrectwidth = 0.6231f*caozuotaiHight;
					//根据能量占比进行填充矩形的宽度设定
					
					Integer nownengliang = 100;
					// If mem_hp does not parse as an integer, the maximum falls back to 100.
					try{
						nownengliang = Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp);
					}catch(NumberFormatException t){
						
					}
					

					// The energy ratio is current over maximum, clamped, so 30 of 120 fills a
					// quarter. A zero maximum with a positive current gives infinity, which clamps
					// to a full bar.
					currate = (float)(Integer.valueOf(MainActivity.cur_hp))/ (float)nownengliang;
				
					if(currate > 1)
						currate = 1;
					else if(currate < 0){
						currate = 0;
					}
					//===================矩形填充颜色设定==============
					jindutiaoPaint.setColor(0xFF45FFBB);
					canvas.drawRect(left,top,
							left + currate*totalrectwidth,
							top + totalrecthight/2f, 
							jindutiaoPaint);
					jindutiaoPaint.setColor(0xFF3AD7C7);
					canvas.drawRect(left,top + totalrecthight/2f,
							left + currate*totalrectwidth,
							top + totalrecthight, 
							jindutiaoPaint);
				}
				
				
				
				
				if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[4] != null && caozuotaizujianbitmap[4].isRecycled() == false){
					
					// The pulse scale follows the same 0..19..0 triangle, from 0.75 at index 0 up
					// to 1.225 at index 19.
					int curindex = (int) (syscount%40);
					if(curindex >= 20){
						curindex = 39 - curindex;
					}
					
					float curscale = 0.75f + 0.5f * curindex/(20f);
					
					float centerX = 0;
					float centerY = 0;
					Matrix amatrix = yibiaoMatrix;
					
					// The translation subtracts half the scaled size from a fixed centre, so the
					// image grows and shrinks in place. The same pulse is drawn under both bobbing
					// buttons.
					centerX = 0.0365f*caozuotaiHight + caozuotaizujianbitmap[4].getWidth()/2;
					centerY = yibiaostartY + 0.8085f*caozuotaiHight + caozuotaizujianbitmap[4].getHeight()/2;
					amatrix.reset();
					amatrix.setTranslate(centerX-caozuotaizujianbitmap[4].getWidth()*curscale/2f, centerY-caozuotaizujianbitmap[4].getHeight()*curscale/2f);
					amatrix.preScale(curscale, curscale);
					canvas.drawBitmap(caozuotaizujianbitmap[4],amatrix, null);
					
					centerX = 0.4741f*caozuotaiHight + caozuotaizujianbitmap[4].getWidth()/2;
					amatrix = yibiaoMatrix;
					amatrix.reset();
					amatrix.setTranslate(centerX-caozuotaizujianbitmap[4].getWidth()*curscale/2f, centerY-caozuotaizujianbitmap[4].getHeight()*curscale/2f);
					amatrix.preScale(curscale, curscale);
					canvas.drawBitmap(caozuotaizujianbitmap[4],amatrix, null);
				}
				
				
				if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[2] != null && caozuotaizujianbitmap[2].isRecycled() == false){
					
					float left =  0.0365f*caozuotaiHight;
					float top = yibiaostartY + 0.5653f*caozuotaiHight;
					
					float curindex = (syscount%40);
					if(curindex >= 20){
						curindex = 39 - curindex;
					}
					
					// This offset formula must match processOnToutch's hit box. getHeight()/4 uses
					// integer division.
					float curoffset = caozuotaizujianbitmap[2].getHeight()/4 * (curindex-10)/(10.0f);
					canvas.drawBitmap(caozuotaizujianbitmap[2], left,  top + curoffset, null);
				}
				
				
				if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[3] != null && caozuotaizujianbitmap[3].isRecycled() == false){
					
					float left =  0.4741f*caozuotaiHight;
					float top = yibiaostartY + 0.5653f*caozuotaiHight;
					
					float curindex = (syscount%40);
					if(curindex >= 20){
						curindex = 39 - curindex;
					}
					
					float curoffset = caozuotaizujianbitmap[3].getHeight()/4 * (curindex-10)/(10.0f);
					canvas.drawBitmap(caozuotaizujianbitmap[3], left,  top + curoffset, null);
				}
				

				//开始画炮转
				if(caozuotaizujianbitmap != null && caozuotaizujianbitmap[5] != null){
					// Drawn at the slider's rest position plus curgunzhuanshift from onTouch.
					float left = 2.317f*caozuotaiHight;
					float top = yibiaostartY+ 0.7811f*caozuotaiHight;
					
					if(caozuotaizujianbitmap[5].isRecycled() == false)
						canvas.drawBitmap(caozuotaizujianbitmap[5], left + (float)curgunzhuanshift,  top, null);
				}
				
				//开始画着陆杆
				if(landingganbitmap != null && landingganbitmap[0] != null && landingganbitmap[1] !=null){
					float left =  0.924f*caozuotaiHight;
					float top = yibiaostartY + 0.602f*caozuotaiHight;
					
					// The lever image follows islandingnow, so it shows the landing position from
					// confirmation until the flag is cleared.
					if(((MainActivity)MainActivity.mMainContext).islandingnow){
						if(landingganbitmap[1].isRecycled() ==false)
							canvas.drawBitmap(landingganbitmap[1], left, top, null);
						
					}
					else{
						if(landingganbitmap[0].isRecycled() ==false)
							canvas.drawBitmap(landingganbitmap[0], left, top, null);
					}
				}
				
				
				//开始画操作摇杆移动
				if(yaoganBitmap != null && yaoganBitmap[0] != null && yaoganBitmap[1] != null){
					float centerx = totalWidth * 0.486f;
					float centery = yibiaostartY + 0.489f*caozuotaiHight;
					// The knob is placed at the centre once, on the first frame where the panel
					// layout is known. Before that, its offsets are far off-screen.
					if(!inityaoganweizhi && yibiaostartY != 0 && caozuotaiHight != 0){
						this.caozuoyaoganoffsetx = centerx;
						this.caozuoyaoganoffsety = centery;
						this.inityaoganweizhi = true;
					}
					
					if(yaoganBitmap[0].isRecycled() == false)
						canvas.drawBitmap(yaoganBitmap[0], centerx - yaoganBitmap[0].getWidth()/2, centery - yaoganBitmap[0].getHeight()/2, null);
					
					if(yaoganBitmap[1].isRecycled() == false)
						canvas.drawBitmap(yaoganBitmap[1], caozuoyaoganoffsetx - yaoganBitmap[1].getWidth()/2, caozuoyaoganoffsety - yaoganBitmap[1].getHeight()/2, null);
				}
				
				
				//开始画技能按钮
				if(anniuBitmap != null && anniuBitmap[0] != null && anniuBitmap[1] != null){
					float left = totalWidth*0.45f;
					float top = yibiaostartY + caozuotaiHight*0.848f;
					// The pressed image shows during the same window in which processOnToutch
					// ignores button taps, so the button looks pressed while it is locked.
					if(status == -1 && skillprocessdelay > STARTSHOWYIBIAO - 70
							|| status == 1 && skillprocessdelay > STARTSHOWYIBIAO - 20){
						if(anniuBitmap[1].isRecycled() == false)
							canvas.drawBitmap(anniuBitmap[1], left, top, null);
					}else{
						if(anniuBitmap[0].isRecycled() == false)
							canvas.drawBitmap(anniuBitmap[0], left, top, null);
					}
				}
				
				
				
				//显示屏幕的制作
				Bitmap[] pinmubitmap = ((MainActivity) MainActivity.mMainContext).yibiaopinmubitmap;
				// Screen icon animation. x positions are fractions of screen width, and y
				// positions are fractions of caozuotaiHight below the panel top. Nothing is drawn
				// here until basescale is set.
				if(this.basescale !=0 && xianshipinBitmap != null && xianshipinBitmap[xianshipinBitmap.length -1]!= null){
					float scaleoftotal = MainActivity.width;
					float totalhight = caozuotaiHight;
					float x1,y1,x2,y2,x3,y3,x4,y4,x5,y5,x6,y6;
					x1 = 0.075f*scaleoftotal;
					x2 = 0.1139f*scaleoftotal;
					x3 = 0.0667f*scaleoftotal;
					x4 = 0.0667f*scaleoftotal;
					x5 = 0.075f*scaleoftotal;
					x6 = 0.0833f*scaleoftotal;
					
					y1 = yibiaostartY+0.3046f*totalhight;
					y2 = yibiaostartY+0.2045f*totalhight;
					y3 = yibiaostartY+0.3727f*totalhight;
					y4 = yibiaostartY+0.0727f*totalhight;
					y5 = yibiaostartY+0.4091f*totalhight;
					y6 = yibiaostartY+0.0272f*totalhight;
					
					
					// Closing runs from 200 down to 102. The second icon goes x6→x4 (200..190),
					// then x4→x3 (190..150), then the first icon goes x2→x1 (150..102). Each
					// segment interpolates linearly on the counter; 170 puts the second icon
					// halfway between x4 and x3.
					if(ybpinDelay > 101){
						//首先显示“+”图标
						if(ybpinDelay <= 150){
							float curx = x2 + ((float)(150 - ybpinDelay))/50 * (x1 - x2);
							float cury = y2+ ((float)(150 - ybpinDelay))/50 * (y1 - y2);
							baseMatrix.reset();
							baseMatrix.setTranslate(curx, cury);
							baseMatrix.preScale(this.basescale, this.basescale);
							canvas.drawBitmap(xianshipinBitmap[0], baseMatrix, null);
							
						}
						else{
							baseMatrix.reset();
							baseMatrix.setTranslate(x2, y2);
							baseMatrix.preScale(this.basescale, this.basescale);
							canvas.drawBitmap(xianshipinBitmap[0], baseMatrix, null);	
							
							if(ybpinDelay<190){
								canvas.save();
								float curx = x4 + ((float)(190 - ybpinDelay))/40 * (x3 - x4);
								float cury = y4 + ((float)(190 - ybpinDelay))/40 * (y3 - y4);
								// The clip hides any part of the second icon left of x5 or below
								// y5, so it slides out of a window.
								canvas.clipRect(x5, this.yibiaostartY, curx+this.basescale*xianshipinBitmap[1].getWidth(), y5);
								baseMatrix.reset();
								baseMatrix.setTranslate(curx, cury);
								baseMatrix.preScale(this.basescale, this.basescale);
								canvas.drawBitmap(xianshipinBitmap[1], baseMatrix, null);
								canvas.restore();
							}
							else{
								canvas.save();
								float curx = x6 + ((float)(200 - ybpinDelay))/10 * (x4 - x6);
								float cury = y6 + ((float)(200 - ybpinDelay))/10 * (y4 - y6);
								canvas.clipRect(x5, this.yibiaostartY, curx+this.basescale*xianshipinBitmap[1].getWidth(), y5);
								baseMatrix.reset();
								baseMatrix.setTranslate(curx, cury);
								baseMatrix.preScale(this.basescale, this.basescale);
								canvas.drawBitmap(xianshipinBitmap[1], baseMatrix, null);
								canvas.restore();
							}
						}
						
						// The decrement comes after drawing and stops at 101, the closed rest
						// value.
						ybpinDelay--;
					}else if(ybpinDelay <= 100 && ybpinDelay > 0){
						// Opening reverses the path. The first icon moves x1→x2 over 100..51 (75
						// puts it halfway), then the second icon moves x3→x4 over 50..11 and x4→x6
						// over 10..1.
						if(ybpinDelay > 50){
							float curx = x1 + ((float)(100 - ybpinDelay))/50 * (x2 - x1);
							float cury = y1+ ((float)(100 - ybpinDelay))/50 * (y2 - y1);
							baseMatrix.reset();
							baseMatrix.setTranslate(curx, cury);
							baseMatrix.preScale(this.basescale, this.basescale);
							canvas.drawBitmap(xianshipinBitmap[0], baseMatrix, null);
						}
						else{
							baseMatrix.reset();
							baseMatrix.setTranslate(x2, y2);
							baseMatrix.preScale(this.basescale, this.basescale);
							canvas.drawBitmap(xianshipinBitmap[0], baseMatrix, null);	
							
							if(ybpinDelay>10){
								canvas.save();
								float curx = x3 + ((float)(50 - ybpinDelay))/40 * (x4 - x3);
								float cury = y3+ ((float)(50 - ybpinDelay))/40 * (y4 - y3);
								canvas.clipRect(x5, this.yibiaostartY, curx+this.basescale*xianshipinBitmap[1].getWidth(), y5);
								baseMatrix.reset();
								baseMatrix.setTranslate(curx, cury);
								baseMatrix.preScale(this.basescale, this.basescale);
								canvas.drawBitmap(xianshipinBitmap[1], baseMatrix, null);
								canvas.restore();
							}
							else{
								canvas.save();
								float curx = x4 + ((float)(10 - ybpinDelay))/10 * (x6 - x4);
								float cury = y4+ ((float)(10 - ybpinDelay))/10 * (y6 - y4);
								canvas.clipRect(x5, this.yibiaostartY, curx+this.basescale*xianshipinBitmap[1].getWidth(), y5);
								baseMatrix.reset();
								baseMatrix.setTranslate(curx, cury);
								baseMatrix.preScale(this.basescale, this.basescale);
								canvas.drawBitmap(xianshipinBitmap[1], baseMatrix, null);
								canvas.restore();
							}
						}
						ybpinDelay--;
					}else if(ybpinDelay == 0){
						// Fully open: both icons are at their final positions.
						baseMatrix.reset();
						baseMatrix.setTranslate(x2, y2);
						baseMatrix.preScale(this.basescale, this.basescale);
						canvas.drawBitmap(xianshipinBitmap[0], baseMatrix, null);	
						baseMatrix.reset();
						baseMatrix.setTranslate(x6, y6);
						baseMatrix.preScale(this.basescale, this.basescale);
						canvas.drawBitmap(xianshipinBitmap[1], baseMatrix, null);	
					}else if(ybpinDelay == 101){
						//显示“+”图标
						baseMatrix.reset();
						// Fully closed: only the first icon is shown, at its start position.
						baseMatrix.setTranslate(x1, y1);
						baseMatrix.preScale(this.basescale, this.basescale);
						canvas.drawBitmap(xianshipinBitmap[0], baseMatrix, null);	
					}
					
					
					
				}
				
				if(call_cooldown > 0){
					call_cooldown--;
				}
				
				// Modes 1, 2 and 3 index pinmubitmap without a null check, so they need
				// yibiaopinmubitmap to be loaded before they are entered.
				switch(pinmustatus){
				case 0:
					
					//有新得到的物品时切换到物品显示
					if(itemgots.size()>0){
						// The switch to item mode takes effect on the next frame; this frame still
						// draws the info page.
						pinmustatus = 3;
					}
					
					// The first page change comes after 625 frames, then every 250.
					if(this.infostatusDelay > 0){
						infostatusDelay --;
						if(infostatusDelay == 0){
							this.infostatusDelay = 250;
							if(infostatus == 0){
								infostatus = 1;
							}
							else if(infostatus == 1){
								infostatus = 0;
							}
						}
					}
					
					if(this.infostatus == 0){
						//高度、温度、时间显示
						int drawlidihight = lidihight;
						// Examples: 350000 gives "350000 M"; 4321 becomes 104321 with its first
						// digit replaced, giving "004321 M"; 1234567 is capped to "999999 M".
						String drawhightstr;
						if(drawlidihight > 999999){
							drawlidihight = 999999;
							drawhightstr = String.valueOf(drawlidihight);
						}
						else if(drawlidihight < 100000){
							drawhightstr = String.valueOf(100000 + drawlidihight);
							drawhightstr = "0" + drawhightstr.substring(1);
						}
						else{
							drawhightstr = String.valueOf(drawlidihight);
						}
						drawhightstr = String.valueOf(drawhightstr) + " M";
						// Text size is a fixed width divided by the character count. With
						// caozuotaiHight 300, "350000 M" (8 characters) gets about 19.3.
						float txtsizehight = 0.5137f*caozuotaiHight/(float)drawhightstr.toCharArray().length;
						
						
						
						
						txtpaint.setColor(Color.BLUE);
						float savetxtpaint = txtpaint.getTextSize();
						txtpaint.setTextSize(txtsizehight);
						// Text is drawn only when the screen is fully open, but the page logic and
						// counters still run.
						if(ybpinDelay == 0)
							canvas.drawText(drawhightstr, 0.3526f*caozuotaiHight, yibiaostartY+0.3282f*caozuotaiHight, txtpaint);
						
						if(ybpinDelay == 0)
					    {  
							// The second line shows the pressure value minus 200 with a Celsius
							// sign.
							String s = String.valueOf(qiyazhi - 200);
							canvas.drawText( s + " \u2103", 0.3526f*caozuotaiHight,  yibiaostartY+0.3282f*caozuotaiHight - 1.1f*txtsizehight, txtpaint);
					    }  
						
						// The clock string is rebuilt only every 25 frames, or while it is still
						// null.
						if(this.curdatestr==null || syscount%25 ==0){
							long currentTimeMillis=System.currentTimeMillis();
							Date curDate=new Date(currentTimeMillis);
							curdatestr = formatter.format(curDate);
						}
						if(ybpinDelay == 0)
							canvas.drawText(curdatestr,  0.3526f*caozuotaiHight, yibiaostartY+0.3282f*caozuotaiHight - 2.2f*txtsizehight, txtpaint);
						

						txtpaint.setTextSize(savetxtpaint);
					}
					else if(this.infostatus ==1){
						//服务器信息显示
						if(((MainActivity) MainActivity.mMainContext).OnLineBookServerAddr!=null){
							//查找当前服务器
							int iq = 0;
							// Finds the current server in OnLineBookServerAddr by exact string
							// match. The area and name lists are read at the same index, so all
							// three lists must be parallel. With no match, the page stays blank.
							for(iq = 0;iq<((MainActivity) MainActivity.mMainContext).OnLineBookServerAddr.size();iq++){
								if( ((MainActivity) MainActivity.mMainContext).OnLineBookServerAddr.get(iq).compareTo(MainActivity.serveraddr) == 0){
									break;
								}
							}
							
							if(iq < ((MainActivity) MainActivity.mMainContext).OnLineBookServerAddr.size()){
								String stateStr = "["+(String)((MainActivity) MainActivity.mMainContext).OnLineBookServerArea.get(iq) +"]";
								String servernamestr = ((MainActivity) MainActivity.mMainContext).OnLineBookServerName.get(iq);
								
								// A ping of -1 keeps the last shown value. Before any value
								// arrives, the text reads "ping:-1ms".
								if(MainActivity.serverpingdelay != -1){
									this.lastdesPintvalue = MainActivity.serverpingdelay;
								}
								String drawhightstr = "ping:" + this.lastdesPintvalue + "ms";
								
								// Widths are compared at a fixed size of 10 to find the widest of
								// the three lines.
								txtpaint.setTextSize(10);
								String maxstr = stateStr;
								float maxlen = txtpaint.measureText(stateStr); 
								if(maxlen < txtpaint.measureText(servernamestr)){
									maxlen = txtpaint.measureText(servernamestr);
									maxstr = servernamestr;
								}
								if(maxlen < txtpaint.measureText(drawhightstr)){
									maxlen = txtpaint.measureText(drawhightstr);
									maxstr = drawhightstr;
								}
								
								
								// Grows the text size one step at a time from 2 until the widest
								// line reaches the screen text width (0.5137 × caozuotaiHight),
								// then steps back once. This search runs every frame while the
								// page is shown.
								servertxtsize = 1;
								do{
									servertxtsize += 1;
									txtpaint.setTextSize(servertxtsize);
								}while(txtpaint.measureText(maxstr) < 0.5137f*caozuotaiHight);
								
								servertxtsize -= 1;
								float txtsizehight = servertxtsize;
								
								
								txtpaint.setColor(Color.BLUE);
								float savetxtpaint = txtpaint.getTextSize();
								txtpaint.setTextSize(servertxtsize);
								if(ybpinDelay == 0)
									canvas.drawText(drawhightstr, 0.3526f*caozuotaiHight, yibiaostartY+0.3282f*caozuotaiHight, txtpaint);
								
								if(ybpinDelay == 0)
							    {  
									canvas.drawText(servernamestr, 0.3526f*caozuotaiHight,  yibiaostartY+0.3282f*caozuotaiHight - 1.1f*txtsizehight, txtpaint);

							    }  
								
								if(ybpinDelay == 0)
									canvas.drawText(stateStr,  0.3526f*caozuotaiHight, yibiaostartY+0.3282f*caozuotaiHight - 2.2f*txtsizehight, txtpaint);
								
								txtpaint.setTextSize(savetxtpaint);
							}
						}
					}
					
					//统计未读信件
					if(syscount%25 ==0){
						
						// Every 25 frames, counts unread mails (read equal to 0 and mailcmd other
						// than "dongtai") across both mail lists. Only serverMmails is read under
						// its lock.
						int curunreadmsgnum = 0;
						synchronized (MainActivity.serverMmails) {
							for(int q =0;q<MainActivity.serverMmails.size();q++){
								MMail amail = MainActivity.serverMmails.get(q);
								if(amail.read.intValue() == 0 && amail.mailcmd.compareTo("dongtai")!=0){
									//add one more unread mail
									curunreadmsgnum ++;
								}
							}
						}
						
						for(int q = 0;q<MainActivity.myMmails.size();q++){
							MMail amail = MainActivity.myMmails.get(q);
							if(amail.read.intValue() == 0 && amail.mailcmd.compareTo("dongtai")!=0){
								//add one more unread mail
								curunreadmsgnum ++;
							}
						}
						
						this.curunreadmsgnum = curunreadmsgnum;
						// A new count raises an alert; an unchanged count re-alerts with a 25%
						// chance per check. Example: 3 unread with lastunreadmsgnum -1 alerts at
						// once; while the count stays at 3, each 25-frame check re-alerts one time
						// in four.
						if(curunreadmsgnum > 0 ){
							boolean totixin = true;
							if(lastunreadmsgnum==curunreadmsgnum){
								if(Math.random() < 0.25){
									totixin = true;
								}else{
									totixin = false;
								}
							}
							if(totixin){
								lastunreadmsgnum = curunreadmsgnum;
								this.pinmustatus = 2;
								this.pinmudelay = MESSAGE_MAX;
							}
						}
					}
					
					break;
				// Call mode runs for CALLING_MAX frames; pinmuindex counts from 0 to 500 as
				// pinmudelay runs down.
				case 1:
					//接待来电
					int pinmuindex = (CALLING_MAX - this.pinmudelay);
					// The left edge and bottom of the call card, measured from the panel top.
					float left = 0.313f*caozuotaiHight;
					float bottom =yibiaostartY+ 0.0303f*caozuotaiHight ;
					float YOFFSETMAX = pinmubitmap[2].getHeight()/10;
					// The first 25 frames fade in with no bounce; index 10 gives alpha 102. Frames
					// 25..100 grow the bounce height up to a tenth of the card height. From 100 to
					// 400 the bounce stays full and alpha stays 255.
					if(pinmuindex < 100){
						if(pinmuindex <=25){
							currate = (((float)pinmuindex)/25f);
							pinmupaint.setAlpha((int) (255*currate));
							YOFFSETMAX = 0;
						}else{
							pinmupaint.setAlpha(255);
							YOFFSETMAX =YOFFSETMAX*(float)(pinmuindex-25)/75f;
						}
					}else if(pinmuindex > this.CALLING_MAX - 100){
						// The last 100 frames mirror the start. The bounce shrinks until 475, then
						// the card fades to alpha 0 at 500, where the screen returns to info mode.
						if(pinmuindex > this.CALLING_MAX -25){
							currate = (float)((CALLING_MAX - pinmuindex))/25f;
							pinmupaint.setAlpha((int) (255*currate));
							YOFFSETMAX = 0;
						}else{
							YOFFSETMAX =YOFFSETMAX*(float)(CALLING_MAX - 25 - pinmuindex)/75f;
							pinmupaint.setAlpha(255);
						}
						
						if(pinmuindex == CALLING_MAX){
							//恢复原有的显示信息
							this.pinmustatus = 0;
						}
					}
					
					// The bounce follows a 20-frame triangle of 0..10..0; index 65 gives amount 5,
					// half the current height.
					int amount = pinmuindex%(20);
					if(amount>10){
						amount = 20-amount;
					}
					
					float yoffset = YOFFSETMAX*amount/10f;
					if(ybpinDelay == 0)
						canvas.drawBitmap(pinmubitmap[2], left, bottom-pinmubitmap[2].getHeight()-yoffset, pinmupaint);
					if(ybpinDelay == 0)
						canvas.drawBitmap(pinmubitmap[0],  0.0608f*caozuotaiHight+left , 
							yibiaostartY + 0.2128f*caozuotaiHight-pinmubitmap[0].getHeight()/2, 
							pinmupaint);
					// One to three dots cycle every 60 frames, 20 frames per count.
					int dianmodindex = pinmuindex%60;
					int numofdian = 1;
					if(dianmodindex < 20){
						numofdian = 1;
					}
					else if(dianmodindex < 40){
						numofdian =2;
					}
					else{
						numofdian =3;
					}
					for(int dindex = 0;dindex < numofdian ;dindex ++){
					
						if(ybpinDelay == 0)
							canvas.drawBitmap(pinmubitmap[1], 0.0608f*caozuotaiHight+left + pinmubitmap[1].getWidth() +(float)(((1+dindex)*pinmubitmap[1].getWidth()*1.5f)),
								yibiaostartY + 0.2128f*caozuotaiHight-pinmubitmap[1].getHeight()/2, 
								pinmupaint);
					}
					// A changed caller name recycles the previous image and loads the new one,
					// requested at 0.625 of the card width in both dimensions. lastcallingname
					// starts as "lastname", so the first call loads its image unless its name
					// equals that.
					if(this.curcallingname.compareTo(this.lastcallingname)!=0){
						if(curcallingBitmap != null && curcallingBitmap.isRecycled() == false){
							curcallingBitmap.recycle();
							curcallingBitmap = null;
						}
						this.lastcallingname = curcallingname;
						curcallingBitmap = ((MainActivity)MainActivity.mMainContext).getImageFromAssertBySample(mContext, "/assets/task/"+this.curcallingname+".png", (int)(pinmubitmap[2].getWidth()*0.625f), (int)(pinmubitmap[2].getWidth()*0.625f), 1);
					}
					if(curcallingBitmap != null && curcallingBitmap.isRecycled() == false){
						if(ybpinDelay == 0)
							canvas.drawBitmap(curcallingBitmap, left + (int)(pinmubitmap[2].getWidth()*0.1875f), bottom-pinmubitmap[2].getHeight()-yoffset + (int)(pinmubitmap[2].getWidth()*0.1f), pinmupaint);
					}
					// Once pinmudelay reaches 0, pinmuindex is 500 on the next frame, which ends
					// call mode.
					if(this.pinmudelay > 0){
						this.pinmudelay-- ;
					}
					break;
				// Mail mode runs for MESSAGE_MAX frames and restores txtpaint's alpha at the end
				// of each frame.
				case 2:
					//接待来信
					int savealpha = txtpaint.getAlpha();
					
					
					// Every 12 frames the unread count is taken again. A change updates the shown
					// number and restarts the full 200-frame display.
					if(syscount%12 == 0){

						int curunreadmsgnum = 0;
						synchronized (MainActivity.serverMmails) {
							for(int q =0;q<MainActivity.serverMmails.size();q++){
								MMail amail = MainActivity.serverMmails.get(q);
								if(amail.read.intValue() == 0 && amail.mailcmd.compareTo("dongtai")!=0){
									//add one more unread mail
									curunreadmsgnum ++;
								}
							}
						}
						for(int q = 0;q<MainActivity.myMmails.size();q++){
							MMail amail = MainActivity.myMmails.get(q);
							if(amail.read.intValue() == 0 && amail.mailcmd.compareTo("dongtai")!=0){
								//add one more unread mail
								curunreadmsgnum ++;
							}
						}
						this.curunreadmsgnum = curunreadmsgnum;
						if(lastunreadmsgnum!=curunreadmsgnum){
							lastunreadmsgnum = curunreadmsgnum;
							this.pinmustatus = 2;
							this.pinmudelay = MESSAGE_MAX;
						}
						
					}
					
					
					int atempdegree = 0;
					pinmuindex = (MESSAGE_MAX - this.pinmudelay);
					pinmupaint.setAlpha(255);
					// The first 13 frames shake the icon by ±7 degrees on alternate frames. The
					// last 25 frames fade both the icon and the number; index 190 gives alpha 102.
					if(pinmuindex <= 12){
						//摇动
						if(pinmuindex%2==0){
							atempdegree = -7;
						}else{
							atempdegree = 7;
						}
					}else if(pinmuindex > this.MESSAGE_MAX -25){
						int alpha = (int) (255*((float)MESSAGE_MAX - pinmuindex)/25);
						pinmupaint.setAlpha(alpha);
						txtpaint.setAlpha(alpha);
					}
					
					
					float left1 = 0.313f*caozuotaiHight;
					float pinmuTop =yibiaostartY+ 0.0303f*caozuotaiHight ;
			
					// Rotation pivots on the icon's centre, so it shakes in place.
					Matrix amatrix = new Matrix();
					amatrix.setTranslate( 0.0608f*caozuotaiHight+left1, 
							yibiaostartY + 0.2128f*caozuotaiHight-pinmubitmap[3].getHeight()/2);
					amatrix.preRotate(atempdegree, pinmubitmap[3].getWidth()/2,
							pinmubitmap[3].getHeight()/2);
					
					if(ybpinDelay == 0)
						canvas.drawBitmap(pinmubitmap[3], amatrix, pinmupaint);
					
					float savedsize = txtpaint.getTextSize();
					
					//绘制数字
					txtpaint.setTextSize(pinmubitmap[3].getHeight()*2/3);
					if(ybpinDelay == 0)
					    {  
							// The number is drawn right of the icon, at two thirds of the icon
							// height (integer division), and vertically centred on the icon line.
							canvas.drawText( ""+this.curunreadmsgnum, 
									0.0608f*caozuotaiHight + left1 + pinmubitmap[3].getWidth()*1.1f,
									yibiaostartY + 0.2128f*caozuotaiHight + txtpaint.getTextSize()/2f, 
									txtpaint);

					    } 
					txtpaint.setTextSize(savedsize);
					
					
					txtpaint.setAlpha(savealpha);
						
					
					// The mode ends when the countdown reaches 0.
					if(this.pinmudelay > 0){
						this.pinmudelay-- ;
						if(this.pinmudelay == 0){
							this.pinmustatus = 0;
						}
					}
					break;
				// Item mode shows the head of the queue until its delay runs out, then moves on to
				// the next item. An empty queue returns to info mode.
				case 3:
					if(itemgots.size()>0){
						int topindex = 0;
						String itemstr = itemgots.get(topindex);
						int itemnumber = itemgots_num.get(topindex);
						int topdelay = itemgots_delay.get(topindex);
						if(topdelay > 0){
						
							// The icon is looked up by "p" plus the item id. If it is missing, the
							// delay still counts down and the item is dropped without being shown.
							Bitmap itembitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+itemstr);
							
							if(itembitmap != null && itembitmap.isRecycled() == false){
							
								float pinmuwidth = 0.5545f*caozuotaiHight;
								
								int aalpha = 255;
								float xoffset = 0;
								// At delay 63 and above the item fades and slides in from the
								// left: 75 gives alpha 0 and a full-width offset, and 69 gives
								// alpha 127 and half the width. At 12 and below it fades and
								// slides out to the right. In between, the item stands still at
								// full alpha.
								if(topdelay >= 63){
									aalpha = (int) (255f*(75-topdelay)/12f);
									xoffset = (float) (-pinmuwidth*(topdelay - 63)/12f);
								}else if (topdelay <=12){
									aalpha = (int) (255f*(topdelay)/12f);
									xoffset =(float) ( pinmuwidth*(12 - topdelay)/12f);
								}
								pinmupaint.setAlpha(aalpha);
								left1 = 0.313f*caozuotaiHight;
								pinmuTop =yibiaostartY+ 0.0303f*caozuotaiHight ;
								savedsize = txtpaint.getTextSize();
								//绘制物品图标和数量
								float apinmutxtsize = pinmubitmap[3].getHeight() * 18f/30f;
								// The icon is scaled so its height is 1.8 times the text size, and
								// the text size is 18/30 of the mail icon's height.
								float abitmapscale = 1.8f*apinmutxtsize/itembitmap.getHeight();
								
								amatrix = new Matrix();
								amatrix.setTranslate(xoffset+left1+  0.0608f*caozuotaiHight,
										yibiaostartY +0.2128f*caozuotaiHight-itembitmap.getHeight()*abitmapscale/2f);
								amatrix.preScale(abitmapscale, abitmapscale);

								// The clip limits the sliding item to the screen's width, so it
								// appears to enter and leave the screen.
								canvas.save();
								canvas.clipRect(left1, 
										yibiaostartY +0.2128f*caozuotaiHight-itembitmap.getHeight()*abitmapscale/2f-1,
										left1 + pinmuwidth, 
										yibiaostartY +0.2128f*caozuotaiHight+itembitmap.getHeight()*abitmapscale/2f+1);
								if(ybpinDelay == 0)
									canvas.drawBitmap(itembitmap, amatrix, pinmupaint);
								
								txtpaint.setTextSize(apinmutxtsize);
								if(ybpinDelay == 0)
								    {  
										canvas.drawText( "+"+ itemnumber , 
												xoffset + left1 + 0.0608f*caozuotaiHight + itembitmap.getWidth()*abitmapscale*1.1f,
												yibiaostartY + 0.2128f*caozuotaiHight + txtpaint.getTextSize()/2f, 
												txtpaint);
								    }
								txtpaint.setTextSize(savedsize);
								canvas.restore();
							}
					
							topdelay--;
							// Removal takes index 0 from all three lists together, which keeps
							// them aligned.
							if(topdelay == 0){
								itemgots_delay.remove(topindex);
								itemgots_num.remove(topindex);
								itemgots.remove(topindex);
							}
							else{
								itemgots_delay.set(topindex, topdelay);
							}
						}
						
					}else {
						this.pinmustatus = 0;
						this.pinmudelay = 0;
					}
					break;
				}
				
			
			//==============    画表板 操作台 等信息 即将显示==========
				
				//画表板的时候 按着 正常显示的XY位置来排列。
				float yibiaofloat1 = 5f*totalWidth/24f/(yibiaoBitmap[1].getWidth()*2);
				// Scale for the dial faces. A mirrored pair of yibiaoBitmap[1] spans 5/24 of the
				// screen width, and the top three gauges use 3/5 of that scale. Example: width
				// 1080 and a 150 px wide bitmap give 225/300 = 0.75 and 0.45.
				float yibiaofloat0 = 3f*yibiaofloat1/5f;
				// The centre height is the larger of 1.75 scaled top-face heights and one scaled
				// side-face width.
				this.centerYvalue = yibiaoBitmap[0].getHeight()*yibiaofloat0*7/4;
				if(yibiaoBitmap[0].getWidth()*yibiaofloat1 > this.centerYvalue){
					this.centerYvalue = yibiaoBitmap[0].getWidth()*yibiaofloat1;
				}
				// The centre point is fixed on first use; later changes of width or scale do not
				// move it.
				if(this.centerpoint == null){
					centerpoint = new Point();
					centerpoint.x = (int) (totalWidth/2);
					centerpoint.y = (int) this.centerYvalue;
				}
				// Show animation: the five vertices start at the centre point and fly out, with 0
				// going up, 1 and 2 going down and outward, 3 left and 4 right. The top three
				// overshoot and settle in timed phases, while the side ones glide all the way.
				if(status == -1){
					//==============   开始准备显示表板 ========================
					//三角形顶点需要 飞到显示位置。
					if(skillprocessdelay == STARTSHOWYIBIAO){
						//看状态进 此图的时候 需要根据 状态显示的 XY点进行三角形顶点的初始化
						if(this.xyzPoints == null){
							// The vertices are reused between animations; each show collapses them
							// back to the centre first.
							this.xyzPoints = new Point[5];
							this.xyzPoints[0] = new Point((int) (totalWidth/2), (int) this.centerYvalue);
							this.xyzPoints[1] = new Point((int) (totalWidth/2), (int) this.centerYvalue);
							this.xyzPoints[2] = new Point((int) (totalWidth/2), (int) this.centerYvalue);
							this.xyzPoints[3] = new Point((int) (totalWidth/2), (int) this.centerYvalue);
							this.xyzPoints[4] = new Point((int) (totalWidth/2), (int) this.centerYvalue);
						}else{
							this.xyzPoints[0].x = (int) (totalWidth/2);
							this.xyzPoints[0].y = (int) (this.centerYvalue);
							
							this.xyzPoints[1].x = (int) (totalWidth/2);
							this.xyzPoints[1].y = (int) (this.centerYvalue);
							
							this.xyzPoints[2].x = (int) (totalWidth/2);
							this.xyzPoints[2].y = (int) (this.centerYvalue);
							
							this.xyzPoints[3].x = (int) (totalWidth/2);
							this.xyzPoints[3].y = (int) (this.centerYvalue);
							
							this.xyzPoints[4].x = (int) (totalWidth/2);
							this.xyzPoints[4].y = (int) (this.centerYvalue);
						}
						
						// The start of each animation triggers the zeroing display for 50 frames.
						resetdelay = 50; //开始的时候 归零其他的状态。
					}
					
					//左右两边的仪表准备移动到最终位置
					float shiftamount = 5*((float)(totalWidth/2f - yibiaoBitmap[1].getWidth()*2*yibiaofloat1))/(float)skillprocessdelay;
					// Each side gauge steps by 5 × travel / frames left, truncated to whole
					// pixels, until it is clamped at half a pair width from its edge. Example:
					// width 1080 and a pair half-width of 112.5 give a first step of about 15.75
					// px, which grows as skillprocessdelay falls.
					if(this.xyzPoints[3].x > (int) (yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f)){
						this.xyzPoints[3].x -=shiftamount;
					}else{
						this.xyzPoints[3].x = (int) (yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f);
					}
					if(this.xyzPoints[4].x < (int) (totalWidth - yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f)){
						this.xyzPoints[4].x +=shiftamount;
					}else{
						this.xyzPoints[4].x = (int) (totalWidth - yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f);
					}
					
					// Phase 1 (100..80): each step is divided by (frames left in the phase + 1),
					// so movement is small at first and largest on the last frame, and it is then
					// halved. Targets are in view coordinates: vertex 0 at y = half a scaled face
					// height, vertices 1 and 2 at y = two scaled heights and 1.5 scaled widths
					// either side of the middle.
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						
						int curindex = skillprocessdelay-(STARTSHOWYIBIAO -20);
						float shiftamounty = yibiaoBitmap[0].getHeight()*yibiaofloat0*3f/4f/(curindex+1);
						float shiftamountx = yibiaoBitmap[0].getWidth()*2*yibiaofloat0*3f/4f/(curindex+1);
						
						shiftamounty/=2;
						shiftamountx /=2;
						if(this.xyzPoints[0].y > (int)(yibiaoBitmap[0].getHeight()*yibiaofloat0/2f)){
							this.xyzPoints[0].y -= shiftamounty;
						}else{
							this.xyzPoints[0].y = (int)(yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						}
						if(this.xyzPoints[1].y < (int) (yibiaoBitmap[0].getHeight()*yibiaofloat0*2f)){
							this.xyzPoints[1].y +=shiftamounty;
						}else{
							this.xyzPoints[1].y = (int) (yibiaoBitmap[0].getHeight()*yibiaofloat0*2f);
						}
						if(this.xyzPoints[2].y <  (int) (yibiaoBitmap[0].getHeight()*yibiaofloat0*2f)){
							this.xyzPoints[2].y +=shiftamounty;
						}else{
							this.xyzPoints[2].y = (int) (yibiaoBitmap[0].getHeight()*yibiaofloat0*2f);
						}
						
						if(this.xyzPoints[1].x > this.totalWidth/2 - (int)(yibiaoBitmap[0].getWidth()*2*yibiaofloat0*3f/4f)){
							this.xyzPoints[1].x -=shiftamountx;
						}else{
							this.xyzPoints[1].x = this.totalWidth/2-(int)(yibiaoBitmap[0].getWidth()*2*yibiaofloat0*3f/4f);
						}
						if(this.xyzPoints[2].x <  this.totalWidth/2 + (int)(yibiaoBitmap[0].getWidth()*2*yibiaofloat0*3f/4f)){
							this.xyzPoints[2].x +=shiftamountx;
						}else{
							this.xyzPoints[2].x = this.totalWidth/2+ (int)(yibiaoBitmap[0].getWidth()*2*yibiaofloat0*3f/4f);
						}
					}else if(skillprocessdelay > STARTSHOWYIBIAO - 40){
						
						// Phase 2 (79..61): vertex 0 sinks while vertices 1 and 2 rise, each by a
						// third of the step, pulling back from the overshoot.
						int curindex = skillprocessdelay-(STARTSHOWYIBIAO -40);
						float shiftamounty = yibiaoBitmap[0].getHeight()*yibiaofloat0*1f/3f/(curindex+1);
						float shiftamountx = yibiaoBitmap[0].getWidth()*2*yibiaofloat0*1f/3f/(curindex+1);
						
						shiftamounty/=3;
						shiftamountx /=3;
						
						
						//三等份当前的size到后续的跨度
						this.xyzPoints[0].y = (int)(this.xyzPoints[0].y + shiftamounty);
						this.xyzPoints[1].y = (int)(this.xyzPoints[1].y - shiftamounty);
						this.xyzPoints[2].y = (int)(this.xyzPoints[2].y - shiftamounty);
						
						
					}else if(skillprocessdelay > STARTSHOWYIBIAO - 60){
						// Phase 3 (59..41): all five vertices rise, vertex 0 by half as much as
						// the others.
						int curindex = skillprocessdelay-(STARTSHOWYIBIAO -60);
						float shiftamounty = yibiaoBitmap[0].getHeight()*yibiaofloat0*1f/6f/(curindex+1);
						
						//两者 在最顶端进行微冲顶（ 提前显示一半）
						this.xyzPoints[0].y = (int)(this.xyzPoints[0].y - shiftamounty/2);
						this.xyzPoints[1].y = (int)(this.xyzPoints[1].y - shiftamounty); 
						this.xyzPoints[2].y = (int)(this.xyzPoints[2].y - shiftamounty);
						this.xyzPoints[3].y = (int)(this.xyzPoints[3].y - shiftamounty);
						this.xyzPoints[4].y = (int)(this.xyzPoints[4].y - shiftamounty);
						
					}else if(skillprocessdelay > STARTSHOWYIBIAO - 70){
						
						// Phase 4 (39..31): vertices 1 and 2 move toward each other. After 30 the
						// positions stay fixed.
						int curindex = skillprocessdelay-(STARTSHOWYIBIAO -70);
						float shiftamounty = yibiaoBitmap[0].getHeight()*yibiaofloat0*1f/11f/(curindex+1);
						
						this.xyzPoints[1].x = (int)(this.xyzPoints[1].x + shiftamounty/2);
						this.xyzPoints[2].x = (int)(this.xyzPoints[2].x - shiftamounty/2);
						
					}
					
					//根据顶点的值画出直线。
					canvas.drawLine(centerpoint.x, centerpoint.y, this.xyzPoints[0].x, this.xyzPoints[0].y, yibiaopaint);
					// The lines join the fixed centre point to the top three vertices.
					canvas.drawLine(centerpoint.x, centerpoint.y, this.xyzPoints[1].x, this.xyzPoints[1].y, yibiaopaint);
					canvas.drawLine(centerpoint.x, centerpoint.y, this.xyzPoints[2].x, this.xyzPoints[2].y, yibiaopaint);
					
					//仪表飞到最终位置
					Matrix amatrix = yibiaoMatrix;
					// Each gauge face is a half image drawn twice: once scaled normally, and once
					// flipped by a negative x scale from a point one pair-width to the right, so
					// the pair is centred on its vertex.
					amatrix.reset();
					amatrix.setTranslate(this.xyzPoints[0].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f, 
							this.xyzPoints[0].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						// During phase 1 the faces spin through 720 × index mod 360, with index
						// falling from 1 to 0, which is two full turns; index 0.25 gives 180
						// degrees. Vertices 1 and 2 spin the other way.
						amatrix.preRotate(720f*index%360, 
								yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f,
								yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					}
					amatrix.preScale(yibiaofloat0, yibiaofloat0);
					canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
					
					amatrix.reset();
					
					amatrix.setTranslate(this.xyzPoints[0].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f + 2f*yibiaofloat0*yibiaoBitmap[0].getWidth(), 
							this.xyzPoints[0].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						amatrix.preRotate(720f*index%360, 
								-yibiaofloat0*(yibiaoBitmap[0].getWidth()*2)/2f,
								yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					}
					amatrix.preScale(-yibiaofloat0, yibiaofloat0);
					canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
					
					
					
					amatrix.reset();
					amatrix.setTranslate(this.xyzPoints[1].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f, 
							this.xyzPoints[1].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						amatrix.preRotate(-720f*index%360, 
								yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f,
								yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					}
					amatrix.preScale(yibiaofloat0, yibiaofloat0);
					canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
					
					amatrix.reset();
					
					amatrix.setTranslate(this.xyzPoints[1].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f + 2f*yibiaofloat0*yibiaoBitmap[0].getWidth(), 
							this.xyzPoints[1].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						amatrix.preRotate(-720f*index%360, 
								-yibiaofloat0*(yibiaoBitmap[0].getWidth()*2)/2f,
								yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					}
					amatrix.preScale(-yibiaofloat0, yibiaofloat0);
					canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
					
					
					
					amatrix.reset();
					amatrix.setTranslate(this.xyzPoints[2].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f, 
							this.xyzPoints[2].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						amatrix.preRotate(-720f*index%360, 
								yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f,
								yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					}
					amatrix.preScale(yibiaofloat0, yibiaofloat0);
					canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
					
					amatrix.reset();
					
					amatrix.setTranslate(this.xyzPoints[2].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f + 2f*yibiaofloat0*yibiaoBitmap[0].getWidth(), 
							this.xyzPoints[2].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						amatrix.preRotate(-720f*index%360, 
								-yibiaofloat0*(yibiaoBitmap[0].getWidth()*2)/2f,
								yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
					}
					amatrix.preScale(-yibiaofloat0, yibiaofloat0);
					canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
					
					
					
					// The side gauges use the larger scale; the left uses yibiaoBitmap[1] and the
					// right yibiaoBitmap[2].
					amatrix.reset();
					amatrix.setTranslate(this.xyzPoints[3].x - yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f, 
							this.xyzPoints[3].y - yibiaoBitmap[1].getHeight()*yibiaofloat1/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index =1- ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						// Alpha rises from 85 at frame 100 to 255 at frame 80; later frames keep
						// the last value set.
						yibiaopaint.setAlpha((int) (170*index + 85));
					}
					amatrix.preScale(yibiaofloat1, yibiaofloat1);
					canvas.drawBitmap(yibiaoBitmap[1], amatrix, this.yibiaopaint);
					
					amatrix.reset();
					amatrix.setTranslate(this.xyzPoints[3].x - yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f + 2f*yibiaofloat1*yibiaoBitmap[1].getWidth(), 
							this.xyzPoints[3].y - yibiaoBitmap[1].getHeight()*yibiaofloat1/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index =1- ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						yibiaopaint.setAlpha((int) (170*index + 85));
					}
					amatrix.preScale(-yibiaofloat1, yibiaofloat1);
					canvas.drawBitmap(yibiaoBitmap[1], amatrix, this.yibiaopaint);
					
					
					amatrix.reset();
					amatrix.setTranslate(this.xyzPoints[4].x - yibiaoBitmap[2].getWidth()*2*yibiaofloat1/2f, 
							this.xyzPoints[4].y - yibiaoBitmap[2].getHeight()*yibiaofloat1/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = 1-((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						yibiaopaint.setAlpha((int) (170*index + 85));
					}
					amatrix.preScale(yibiaofloat1, yibiaofloat1);
					canvas.drawBitmap(yibiaoBitmap[2], amatrix, this.yibiaopaint);
					
					
					amatrix.reset();
					amatrix.setTranslate(this.xyzPoints[4].x - yibiaoBitmap[2].getWidth()*2*yibiaofloat1/2f + 2f*yibiaofloat1*yibiaoBitmap[2].getWidth(), 
							this.xyzPoints[4].y - yibiaoBitmap[2].getHeight()*yibiaofloat1/2f);
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						float index = 1 -((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
						yibiaopaint.setAlpha((int) (170*index + 85));
					}
					amatrix.preScale(-yibiaofloat1, yibiaofloat1);
					canvas.drawBitmap(yibiaoBitmap[2], amatrix, this.yibiaopaint);
					
					
					// The counter rests at 0, leaving the dial in its final layout.
					if(skillprocessdelay > 0)
						skillprocessdelay --;
				}
				else if(status == 1){
					//==============   开始准备隐藏表板 ========================
					if(skillprocessdelay == STARTSHOWYIBIAO){
						// Hide animation: phase-1 step sizes move every vertex back to the centre
						// point. The dial is drawn only while skillprocessdelay is 80 or more, so
						// it disappears after 20 frames.
						resetdelay = 50; //开始的时候 归零其他的状态。
					}
					
					//左右两边的仪表准备移动到最终位置
					float shiftamount = 5*((float)(totalWidth/2f - yibiaoBitmap[1].getWidth()*2*yibiaofloat1))/(float)skillprocessdelay;
					// The side gauges move toward the middle and are clamped at half the width.
					if(this.xyzPoints[3].x < this.totalWidth/2){
						this.xyzPoints[3].x +=shiftamount;
					}else{
						this.xyzPoints[3].x = this.totalWidth/2;
					}
					if(this.xyzPoints[4].x > this.totalWidth/2){
						this.xyzPoints[4].x -=shiftamount;
					}else{
						this.xyzPoints[4].x = this.totalWidth/2;
					}
					
					if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
						int curindex = skillprocessdelay-(STARTSHOWYIBIAO -20);
						float shiftamounty = yibiaoBitmap[0].getHeight()*yibiaofloat0*3f/4f/(curindex+1);
						float shiftamountx = yibiaoBitmap[0].getWidth()*2*yibiaofloat0*3f/4f/(curindex+1);
						
						shiftamounty/=2;
						shiftamountx /=2;
						if(this.xyzPoints[0].y < (int) (this.centerYvalue)){
							this.xyzPoints[0].y += shiftamounty;
						}else{
							this.xyzPoints[0].y = (int) (this.centerYvalue);
						}
						if(this.xyzPoints[1].y > (int) (this.centerYvalue)){
							this.xyzPoints[1].y -=shiftamounty;
						}else{
							this.xyzPoints[1].y = (int) (this.centerYvalue);
						}
						if(this.xyzPoints[2].y >  (int) (this.centerYvalue)){
							this.xyzPoints[2].y -=shiftamounty;
						}else{
							this.xyzPoints[2].y = (int) (this.centerYvalue);
						}
						
						if(this.xyzPoints[1].x < this.totalWidth/2){
							this.xyzPoints[1].x +=shiftamountx;
						}else{
							this.xyzPoints[1].x = this.totalWidth/2;
						}
						if(this.xyzPoints[2].x >  this.totalWidth/2){
							this.xyzPoints[2].x -=shiftamountx;
						}else{
							this.xyzPoints[2].x = this.totalWidth/2;
						}
						
						//根据顶点的值画出直线。
						canvas.drawLine(this.centerpoint.x, this.centerpoint.y, this.xyzPoints[0].x, this.xyzPoints[0].y, yibiaopaint);
						// The faces spin and the side gauge alpha ramps with the same formulas as
						// in the show animation.
						canvas.drawLine(this.centerpoint.x,this.centerpoint.y, this.xyzPoints[1].x, this.xyzPoints[1].y, yibiaopaint);
						canvas.drawLine(this.centerpoint.x,this.centerpoint.y, this.xyzPoints[2].x, this.xyzPoints[2].y, yibiaopaint);
						
						//仪表收回到中心位置
						Matrix amatrix = yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[0].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f, 
								this.xyzPoints[0].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							amatrix.preRotate(720f*index%360, 
									yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f,
									yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						}
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
						
						amatrix.reset();
						
						amatrix.setTranslate(this.xyzPoints[0].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f + 2f*yibiaofloat0*yibiaoBitmap[0].getWidth(), 
								this.xyzPoints[0].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							amatrix.preRotate(720f*index%360, 
									-yibiaofloat0*(yibiaoBitmap[0].getWidth()*2)/2f,
									yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						}
						amatrix.preScale(-yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
						
						
						
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[1].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f, 
								this.xyzPoints[1].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							amatrix.preRotate(-720f*index%360, 
									yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f,
									yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						}
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
						
						amatrix.reset();
						
						amatrix.setTranslate(this.xyzPoints[1].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f + 2f*yibiaofloat0*yibiaoBitmap[0].getWidth(), 
								this.xyzPoints[1].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							amatrix.preRotate(-720f*index%360, 
									-yibiaofloat0*(yibiaoBitmap[0].getWidth()*2)/2f,
									yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						}
						amatrix.preScale(-yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
						
						
						
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[2].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f, 
								this.xyzPoints[2].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							amatrix.preRotate(-720f*index%360, 
									yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f,
									yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						}
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
						
						amatrix.reset();
						
						amatrix.setTranslate(this.xyzPoints[2].x - yibiaoBitmap[0].getWidth()*2*yibiaofloat0/2f + 2f*yibiaofloat0*yibiaoBitmap[0].getWidth(), 
								this.xyzPoints[2].y - yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							amatrix.preRotate(-720f*index%360, 
									-yibiaofloat0*(yibiaoBitmap[0].getWidth()*2)/2f,
									yibiaoBitmap[0].getHeight()*yibiaofloat0/2f);
						}
						amatrix.preScale(-yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[0], amatrix, this.yibiaopaint);
						
						
						
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[3].x - yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f, 
								this.xyzPoints[3].y - yibiaoBitmap[1].getHeight()*yibiaofloat1/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index =1- ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							yibiaopaint.setAlpha((int) (170*index + 85));
						}
						amatrix.preScale(yibiaofloat1, yibiaofloat1);
						canvas.drawBitmap(yibiaoBitmap[1], amatrix, this.yibiaopaint);
						
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[3].x - yibiaoBitmap[1].getWidth()*2*yibiaofloat1/2f + 2f*yibiaofloat1*yibiaoBitmap[1].getWidth(), 
								this.xyzPoints[3].y - yibiaoBitmap[1].getHeight()*yibiaofloat1/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index =1- ((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							yibiaopaint.setAlpha((int) (170*index + 85));
						}
						amatrix.preScale(-yibiaofloat1, yibiaofloat1);
						canvas.drawBitmap(yibiaoBitmap[1], amatrix, this.yibiaopaint);
						
						
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[4].x - yibiaoBitmap[2].getWidth()*2*yibiaofloat1/2f, 
								this.xyzPoints[4].y - yibiaoBitmap[2].getHeight()*yibiaofloat1/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = 1-((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							yibiaopaint.setAlpha((int) (170*index + 85));
						}
						amatrix.preScale(yibiaofloat1, yibiaofloat1);
						canvas.drawBitmap(yibiaoBitmap[2], amatrix, this.yibiaopaint);
						
						
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[4].x - yibiaoBitmap[2].getWidth()*2*yibiaofloat1/2f + 2f*yibiaofloat1*yibiaoBitmap[2].getWidth(), 
								this.xyzPoints[4].y - yibiaoBitmap[2].getHeight()*yibiaofloat1/2f);
						if(skillprocessdelay >= STARTSHOWYIBIAO - 20){
							float index = 1 -((float)skillprocessdelay - (STARTSHOWYIBIAO -20))/(20f);
							yibiaopaint.setAlpha((int) (170*index + 85));
						}
						amatrix.preScale(-yibiaofloat1, yibiaofloat1);
						canvas.drawBitmap(yibiaoBitmap[2], amatrix, this.yibiaopaint);
					}
					
					
					// Nothing is drawn after the first 20 frames, but the counter still runs down
					// to 0.
					if(skillprocessdelay > 0)
						skillprocessdelay --;
				}
				
				
				// The readings are copied into locals so the zeroing display can override them for
				// this frame without touching the shared statics.
				DecimalFormat decimalFormat = new DecimalFormat(".00"); 
				float gunzhuanspeed = YibiaoView.gunzhuanspeed;
				float fuyangspeed = YibiaoView.fuyangspeed;
				float pianhangspeed = YibiaoView.pianhangspeed;
				int xunhangspeed = YibiaoView.xunhangspeed;
				int qiyazhi = YibiaoView.qiyazhi;
				
				// While zeroing, the readings show 0 and the text alternates between red and
				// translucent red each frame.
				if(resetdelay > 0){
					//等待归零
					resetdelay --;
					fuyangspeed =0;
					pianhangspeed =0;
					gunzhuanspeed =0;
					xunhangspeed =0;
					qiyazhi =0;
					txtpaint.setColor(Color.RED);
					if(resetdelay%2==0){
						txtpaint.setColor(0x33FF0000);
					}
					
					// When zeroing ends, a 15-frame settling starts, during which each gauge's
					// cover image slides down into place.
					if(resetdelay==0){
						//归零完成后的校准
						this.yibiaoSXDelay = 15;
					}
				}else{
					txtpaint.setColor(Color.GREEN);
					txtpaint.setAlpha(255);
				}
				
				if(this.yibiaoSXDelay>0){
					//校准
					yibiaoSXDelay--;
				}
				
				//开始绘制所有控件
				float currate1 = 0;
				//绘制俯仰速率
				if(status == -1
						|| status == 1 && skillprocessdelay > STARTSHOWYIBIAO - 20 ) {
					// The gauges are drawn throughout the show state and for the first 20 frames
					// of hiding.
					float degree = 0;
					String showstr="0.00";
					if(this.xyzPoints != null && this.xyzPoints[0] !=null){
						
						float curyoffset =0;
						// The cover offset is the full scaled cover height at 15 and shrinks
						// linearly to 0. The cover is drawn only after zeroing has finished.
						if(yibiaoSXDelay > 0){
							//校准
							curyoffset = (float)(yibiaoSXDelay/15f*yibiaofloat0*yibiaoBitmap[4].getHeight());
						}
						
						Matrix amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[0].x - (yibiaoBitmap[4].getWidth()*yibiaofloat0)/2f, 
								this.xyzPoints[0].y + (yibiaoBitmap[0].getHeight()*yibiaofloat0)/2f - (yibiaoBitmap[4].getHeight()*yibiaofloat0) - curyoffset);
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						
						if(resetdelay ==0){
							//校准
							canvas.drawBitmap(yibiaoBitmap[4], amatrix, null);
						}
						
						// DecimalFormat(".00") drops the leading zero, so values below 1 get one
						// added: 0.5 becomes "0.50" and 3.14159 becomes "3.14".
						if( fuyangspeed>=1f)
							showstr = decimalFormat.format(fuyangspeed);
						else
							showstr = "0"+decimalFormat.format(fuyangspeed);
						if(resetdelay >0){
							showstr = "8888";
						}
						canvas.drawText(showstr, this.xyzPoints[0].x - txtpaint.measureText(showstr)/2f, this.xyzPoints[0].y + txtpaint.getTextSize()/2f, txtpaint);
						currate1 = (float)(fuyangspeed / (YibiaoView.fuyangspeed_max));
						
						if(currate1>1)
							currate1 = 1;
						else if(currate1 < 0)
							currate1 = 0;
						// The 315-degree sweep is centred on 0: rate 0 gives -157.5 and rate 1
						// gives 157.5.
						degree = (float) (315*currate1 - 157.5f);
						
						amatrix = this.yibiaoMatrix;
						amatrix.reset();
						// The needle image's bottom-right corner is placed on the vertex, and the
						// rotation pivots there. The pivot is given in scaled units because the
						// rotation is applied after the scaling.
						amatrix.setTranslate(this.xyzPoints[0].x - yibiaoBitmap[3].getWidth()*yibiaofloat0, this.xyzPoints[0].y- yibiaoBitmap[3].getHeight()*yibiaofloat0);
						amatrix.preRotate(degree, 
								yibiaoBitmap[3].getWidth()*yibiaofloat0,
								yibiaoBitmap[3].getHeight()*yibiaofloat0);
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[3], amatrix, null);

					}

					if(this.xyzPoints != null && this.xyzPoints[1] !=null){

						float curyoffset =0;
						if(yibiaoSXDelay > 0){
							//校准
							curyoffset = (float)(yibiaoSXDelay/15f*yibiaofloat0*yibiaoBitmap[4].getHeight());
						}
						
						Matrix amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[1].x - (yibiaoBitmap[4].getWidth()*yibiaofloat0)/2f, 
								this.xyzPoints[1].y + (yibiaoBitmap[0].getHeight()*yibiaofloat0)/2f - (yibiaoBitmap[4].getHeight()*yibiaofloat0) - curyoffset);
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						if(resetdelay ==0){
							//校准
							canvas.drawBitmap(yibiaoBitmap[4], amatrix, null);
						}
						
						if( pianhangspeed>=1f)
							showstr = decimalFormat.format(pianhangspeed);
						else
							showstr = "0"+decimalFormat.format(pianhangspeed);
						
						if(resetdelay >0){
							showstr = "8888";
						}
						canvas.drawText(showstr, this.xyzPoints[1].x - txtpaint.measureText(showstr)/2f, this.xyzPoints[1].y + txtpaint.getTextSize()/2f, txtpaint);
						currate1 = (float)(pianhangspeed / (YibiaoView.pianhangspeed_max));
						
						if(currate1>1)
							currate1 = 1;
						else if(currate1 < 0)
							currate1 = 0;
						degree = (float) (315*currate1 - 157.5f);
						
						amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[1].x - yibiaoBitmap[3].getWidth()*yibiaofloat0, this.xyzPoints[1].y- yibiaoBitmap[3].getHeight()*yibiaofloat0);
						amatrix.preRotate(degree, 
								yibiaoBitmap[3].getWidth()*yibiaofloat0,
								yibiaoBitmap[3].getHeight()*yibiaofloat0);
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[3], amatrix, null);

					}

					if(this.xyzPoints != null && this.xyzPoints[2] !=null){

						float curyoffset =0;
						if(yibiaoSXDelay > 0){
							//校准
							curyoffset = (float)(yibiaoSXDelay/15f*yibiaofloat0*yibiaoBitmap[4].getHeight());
						}
						
						Matrix amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[2].x - (yibiaoBitmap[4].getWidth()*yibiaofloat0)/2f, 
								this.xyzPoints[2].y + (yibiaoBitmap[0].getHeight()*yibiaofloat0)/2f - (yibiaoBitmap[4].getHeight()*yibiaofloat0) - curyoffset);
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						
						if(resetdelay ==0){
							//校准
							canvas.drawBitmap(yibiaoBitmap[4], amatrix, null);
						}
						
						if( gunzhuanspeed>=1f)
							showstr = decimalFormat.format(gunzhuanspeed);
						else
							showstr = "0"+decimalFormat.format(gunzhuanspeed);
						if(resetdelay >0){
							showstr = "8888";
						}
						canvas.drawText(showstr, this.xyzPoints[2].x - txtpaint.measureText(showstr)/2f, this.xyzPoints[2].y + txtpaint.getTextSize()/2f, txtpaint);

						//绘制炮转指针。
						currate1= (float)(gunzhuanspeed / (YibiaoView.gunzhuanspeed_max));
						
						if(currate1>1)
							currate1 = 1;
						else if(currate1 < 0)
							currate1 = 0;
						degree = (float) (315*currate1 - 157.5f);
						
						amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[2].x - yibiaoBitmap[3].getWidth()*yibiaofloat0, this.xyzPoints[2].y- yibiaoBitmap[3].getHeight()*yibiaofloat0);
						amatrix.preRotate(degree, 
								yibiaoBitmap[3].getWidth()*yibiaofloat0,
								yibiaoBitmap[3].getHeight()*yibiaofloat0);
						amatrix.preScale(yibiaofloat0, yibiaofloat0);
						canvas.drawBitmap(yibiaoBitmap[3], amatrix, null);
					}

					if( this.xyzPoints != null && this.xyzPoints[3] !=null){

						float curyoffset =0;
						if(yibiaoSXDelay > 0){
							//校准
							curyoffset = (float)(yibiaoSXDelay/15f*yibiaofloat1*yibiaoBitmap[5].getHeight());
						}
						
						Matrix amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[3].x - (yibiaoBitmap[5].getWidth()*yibiaofloat1)/2f, 
								this.xyzPoints[3].y + (yibiaoBitmap[1].getHeight()*yibiaofloat1)/2f - (yibiaoBitmap[5].getHeight()*yibiaofloat1) - curyoffset);
						amatrix.preScale(yibiaofloat1, yibiaofloat1);
						if(resetdelay ==0){
							//校准
							canvas.drawBitmap(yibiaoBitmap[5], amatrix, null);
						}
						
						// Cruise and pressure readings are integers shown without decimals; their
						// zeroing placeholder is "888".
						showstr = new StringBuilder(String.valueOf(xunhangspeed)).toString();
						if(resetdelay >0){
							showstr = "888";
						}
						canvas.drawText(showstr, this.xyzPoints[3].x - txtpaint.measureText(showstr)/2f, this.xyzPoints[3].y + txtpaint.getTextSize()/2f, txtpaint);
					
						//获取巡航转角数据。
						currate1 = (float)(xunhangspeed / (YibiaoView.xunhangspeed_max*1f));
						
						if(currate1>1f)
							currate1 = 1f;
						else if(currate1 < 0f)
							currate1 = 0f;
						// 270-degree sweep: 0 gives -135 and 120 gives 135.
						degree = (float) (270*currate1 - 135f);
						
						amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[3].x - yibiaoBitmap[3].getWidth()*yibiaofloat1, this.xyzPoints[3].y- yibiaoBitmap[3].getHeight()*yibiaofloat1);
						amatrix.preRotate(degree, 
								yibiaoBitmap[3].getWidth()*yibiaofloat1,
								yibiaoBitmap[3].getHeight()*yibiaofloat1);
						amatrix.preScale(yibiaofloat1, yibiaofloat1);
						canvas.drawBitmap(yibiaoBitmap[3], amatrix, null);

					}

					if( this.xyzPoints != null && this.xyzPoints[4] !=null){

						float curyoffset =0;
						if(yibiaoSXDelay > 0){
							//校准
							curyoffset = (float)(yibiaoSXDelay/15f*yibiaofloat1*yibiaoBitmap[6].getHeight());
						}
						
						Matrix amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[4].x - (yibiaoBitmap[6].getWidth()*yibiaofloat1)/2f, 
								this.xyzPoints[4].y + (yibiaoBitmap[2].getHeight()*yibiaofloat1)/2f - (yibiaoBitmap[6].getHeight()*yibiaofloat1) - curyoffset);
						amatrix.preScale(yibiaofloat1, yibiaofloat1);
						if(resetdelay ==0){
							//校准
							canvas.drawBitmap(yibiaoBitmap[6], amatrix, null);
						}
						
						showstr = new StringBuilder(String.valueOf(qiyazhi)).toString();
						if(resetdelay >0){
							showstr = "888";
						}
						canvas.drawText(showstr, this.xyzPoints[4].x - txtpaint.measureText(showstr)/2f, this.xyzPoints[4].y + txtpaint.getTextSize()/2f, txtpaint);
						//获取汽压转角数据。
						currate1 = (float)(qiyazhi / (YibiaoView.qiyazhi_max*1f));
						
						// Pressure above 101 is clamped, so the needle stops at 157.5 degrees for
						// any higher value.
						if(currate1>1f)
							currate1 = 1f;
						else if(currate1 < 0f)
							currate1 = 0f;
						degree = (float) (315*currate1 - 157.5f);
						
						amatrix = this.yibiaoMatrix;
						amatrix.reset();
						amatrix.setTranslate(this.xyzPoints[4].x - yibiaoBitmap[3].getWidth()*yibiaofloat1, this.xyzPoints[4].y- yibiaoBitmap[3].getHeight()*yibiaofloat1);
						amatrix.preRotate(degree, 
								yibiaoBitmap[3].getWidth()*yibiaofloat1,
								yibiaoBitmap[3].getHeight()*yibiaofloat1);
						amatrix.preScale(yibiaofloat1, yibiaofloat1);
						canvas.drawBitmap(yibiaoBitmap[3], amatrix, null);
					}
				}
				
					// 更新当前的位置。
				if(syscount>50){
					// Runs once after 50 frames, by which time the view height is known.
					if(-999==locX || locY==-999){	
					locX = 0;
					locY = MainActivity.hight - getHeight();
					}
				}
			
				}
		
					
		}
	}
	
	float miny = -1;
	float maxy = -1;

	Matrix amatrixlog = null;
	
	private boolean initokFlag = false; //初始化是否完成
	
	private int lastdesPintvalue = -1;
	/**
	 * Visibility of the five figure parts; startsleepDelay controls it.
	 */
	boolean[] drawforbit = new boolean[5];
	/**
	 * Part positions: x as a fraction of screen width, y as a fraction of caozuotaiHight below the
	 * panel top.
	 */
	float[] drawxoffsets = {0.3042f,0.5333f,0.2792f,0.6944f,0.6903f};
	float[] drawyoffsets = {0.0773f,0.0682f,0.3136f,0.1727f,0.3227f};

	/**
	 * Frame counter, incremented at the start of each drawn frame so the first frame sees 0. It
	 * drives the bobbing (period 40), the clock and mail checks (every 25 frames) and the mail
	 * recount (every 12).
	 */
	public int syscount = -1;
	/**
	 * Frames until the next info page switch.
	 */
	public int infostatusDelay = 625;

	float servertxtsize = 0;
	/**
	 * 24-hour clock format for the info page.
	 */
	SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
	String curdatestr = null;
	int curunreadmsgnum = 0;
	/**
	 * Starts at -1 so the first positive unread count always raises an alert.
	 */
	int lastunreadmsgnum = -1;
	public String lastcallingname = "lastname";
	public Bitmap curcallingBitmap = null;
	
	/**
	 * Shared text paint. Several blocks change its size, colour and alpha and then restore them,
	 * and the gauge block sets its colour every frame.
	 */
	TextPaint txtpaint = new TextPaint();
	Paint paint = new Paint();
	Paint pinmupaint = new Paint();
	/**
	 * Read from MainActivity while the field initialisers run, so MainActivity.mMainContext must
	 * be set before this view is created.
	 */
	ToastUtil ToastUtils = ((MainActivity) MainActivity.mMainContext).ToastUtils;
	float centerYvalue = 0;
	Point centerpoint = null;
	/**
	 * The five dial vertices: 0 top centre, 1 and 2 lower left and lower right, 3 left side, 4
	 * right side. They stay null until the first show animation.
	 */
	Point[] xyzPoints = null;
	/**
	 * One Matrix is shared by all drawing in drawYibiao. baseMatrix is the same object, so every
	 * use resets it first.
	 */
	Matrix yibiaoMatrix = new Matrix();
	Matrix baseMatrix = yibiaoMatrix;
	Paint yibiaopaint = new Paint();
	/**
	 * The knob offsets start far off-screen until drawYibiao or a release places them.
	 */
	public float caozuoyaoganoffsetx =-10000;
	public float caozuoyaoganoffsety =-10000;
	/**
	 * Counter for the cover settling, running from 15 down to 0.
	 */
	public int yibiaoSXDelay = 0;
	
	public int REFRESHDELAY = 40;
	
	Thread WuQiDisThread = null;
	
	public int totalWidth = -1;
	public float curgunzhuanshift = 0;
	
	public boolean inityaoganweizhi = false;
	

	/**
	 * Invalidates the view when it receives REFRESHVIEWID. It is created without a Looper
	 * argument, so it runs on the thread that constructs the view.
	 */
	Handler refreshhander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == REFRESHVIEWID){

				invalidate();
			}
			super.handleMessage(msg);
		}
		
	};
	
}
