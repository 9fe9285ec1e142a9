/*
 * Draws an equipment bitmap with a pulsing glow behind it and lets the user rub it with a finger.
 * A drag inside the item's box rocks it between -20 and 20 degrees and calls back into the hosting
 * activity at each extreme. onTouch writes testdegree, derection, updelay and handpoint, and
 * onDraw reads them on each frame: it counts updelay down to straighten the item and feeds
 * handpoint to a ParticlepicSet. startRefresh must supply the item bitmap and position before
 * touches or mode-1 drawing. RefreshEquipDis switches to mode 0, where onDraw paints nothing. The
 * start, pause, resume and stop calls only set the display flags and delaytime.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorneren.outworld.SurfaceViewAcitvity;
import com.lorneren.particle.ParticlepicSet;

public class EquipView extends View implements View.OnTouchListener{
	private static final int REFRESHVIEWID=0x1236;
	
	/**
	 * Frames for the ParticlepicSet, read once when onDraw first builds picsethx, so assigning
	 * this later does not reach the existing set; while null, the tilted branch skips
	 * refreshbitmaps.
	 */
	public Bitmap[] xiufutexiao=null;
	/**
	 * Frames left before the tilt snaps back to 0, armed with 50 on a release inside the item's
	 * box.
	 */
	int updelay=0;
	/**
	 * Sign of the next 2-degree swing step, flipped to -1 at +20 and to +1 at -20.
	 */
	int derection=1;
	/**
	 * 0 casts mcontext to MainActivity and 1 to SurfaceViewAcitvity for the repair callback; any
	 * other value makes no callback.
	 */
	public int contexttype=0;
	public int testdegree=0;
	public float scalerate=1.0f;

	public Bitmap equipbitmap=null;
	public Bitmap effectbitmap=null;
	float effectbitmapalpha=0;
	
	public Point equipposition=null;
	public Point effectposition=null;
	
	public int effectwidth=5;
	
	public int mode=1;
	public int effectcolor=Color.BLUE;
	
	private int mwuqilevel=0;
	
	public boolean EquipWuqiDisflag=false;
	public boolean EquipWuqiDisExit=false;
	public Thread WuQiDisThread=null;
	/**
	 * 50 while the display flag is set by startRefresh or resumeRefresh, and 1000 after
	 * pauseRefresh.
	 */
	private int delaytime=1000;
	private int sysccount=0;
	
	private Point handpoint=null;
	ParticlepicSet picsethx=null;
	private Context mcontext;
	Matrix amatrix=new Matrix();
	
	Paint apaint=new Paint();
	
	public EquipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext=context;
		this.setOnTouchListener(this);
	}
	
	public void startRefresh(Bitmap equipdisbit,Point equiddispos,Bitmap effectbit,Point effectdispos,int wuqilevel){
		equipbitmap=equipdisbit;
		mwuqilevel=wuqilevel;
		effectbitmap=effectbit;
		equipposition=equiddispos;
		effectposition=effectdispos;
		mode=1;
		EquipWuqiDisflag=true;
		delaytime=50;	
	}
	public void pauseRefresh(){
		EquipWuqiDisflag=false;
		delaytime=1000;
	}
	public void resumeRefresh(){
		EquipWuqiDisflag=true;
		delaytime=50;
	}
	public void stopRefresh(){
		delaytime=50;
		EquipWuqiDisflag=false;
		EquipWuqiDisExit=true;
	}
	public void RefreshEquipDis(Bitmap equipdisbit,Point equiddispos,int col,int wid){
		equipbitmap=equipdisbit;
		equipposition=equiddispos;
		effectwidth=wid;
		effectcolor=col;
		mode=0;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(equipbitmap==null) {
			return;
		}
		if(picsethx==null) picsethx=new ParticlepicSet(xiufutexiao);
		// Frame counter, used only to phase the glow pulse.
		sysccount++;
		if(updelay>0){
			updelay--;
			// Only the step that brings the count to 0 resets the tilt, so a release holds the
			// last angle for 50 drawn frames.
			if(updelay==0){
				testdegree=0;
			}
		}
		try{
			switch(mode){
			case 0:
				break;
			case 1:
				
				if(effectbitmap!=null&&!effectbitmap.isRecycled()){
					// Makes the glow 1.35 times the drawn item width, e.g. item 100 px, glow 200
					// px, scalerate 1 gives 0.675, so the glow is drawn 135 px wide.
					float effectscle=1.35f*scalerate*equipbitmap.getWidth()/effectbitmap.getWidth();
					// Composed as scale, then rotate about the scaled center, then translate, so
					// the glow's center lands on equipposition whatever the angle.
					amatrix.setTranslate(equipposition.x-effectbitmap.getWidth()*effectscle/2,equipposition.y-effectbitmap.getHeight()*effectscle/2);
					amatrix.preRotate(testdegree%360,(effectbitmap.getWidth()*effectscle/2), (effectbitmap.getHeight()*effectscle/2));
					amatrix.preScale(effectscle, effectscle);
					Paint apaint=new Paint();
					// Brightness grows with level up to 15, e.g. level 6 gives 102. Higher levels
					// cap at 255, and level 0 becomes 1 so the pulse math never multiplies by
					// zero.
					int alpha=(int) ((mwuqilevel*255.0f/15.0f));
					if(alpha>255) alpha=255;
					else if(alpha==0) alpha=1;
					// pulse the effect alpha over a 40-frame cycle
					int realalpha=sysccount%40;
					// realalpha runs 0 up to 20 and back to 0, e.g. sysccount 45 gives 5, a
					// quarter of the level alpha.
					if(realalpha>20) realalpha=40-realalpha; 
					apaint.setAlpha((int) (alpha*realalpha/20.0f));
					canvas.drawBitmap(effectbitmap, amatrix, apaint);
				}
				
				amatrix.reset();
				// Same centering as the glow, but at plain scalerate so the item sits inside the
				// larger glow.
				amatrix.setTranslate(equipposition.x-scalerate*equipbitmap.getWidth()/2,equipposition.y-scalerate*equipbitmap.getHeight()/2);
				amatrix.preRotate(testdegree%360,(scalerate*equipbitmap.getWidth()/2), (scalerate*equipbitmap.getHeight()/2));
				amatrix.preScale(scalerate,scalerate);
				canvas.drawBitmap(equipbitmap, amatrix, null);
				
				apaint.setColor(Color.RED);
				// Uses the unscaled size and only seeds handpoint when no touch has set it yet.
				int centerX=equipposition.x+equipbitmap.getWidth()/2;
				int centerY=equipposition.y+equipbitmap.getHeight()/2;
				// Passes true while the item is tilted. Once it is level, it keeps calling with
				// false only while bpSet still holds entries.
				if(testdegree!=0){
					if(xiufutexiao!=null){
						if(handpoint==null) handpoint=new Point(centerX,centerY);
						picsethx.refreshbitmaps(canvas, 0, 0, handpoint, handpoint, true);
					}
				}else if(picsethx.bpSet!=null&&picsethx.bpSet.size()>0){
					picsethx.refreshbitmaps(canvas, 0, 0, handpoint, handpoint, false);
				}
				
				Log.i("WUQIDIS", "Draw");
				break;
			}
		}catch(Exception e){
			// Any drawing exception ends the frame here, and the fully transparent fill leaves
			// whatever was already drawn.
			canvas.drawARGB(0, 0, 0, 0);
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		boolean result=false;
		// Updated on every event, even outside the item, because onDraw uses it as the particle
		// point.
		if(handpoint==null) handpoint=new Point();
		handpoint.x=(int) event.getX();
		handpoint.y=(int) event.getY();
		if(equipbitmap==null) {
			testdegree=0;
		}else if(event.getX()<equipposition.x-(scalerate-1.0f)*equipbitmap.getWidth()/2
		   ||event.getX()>equipposition.x-(scalerate-1.0f)*equipbitmap.getWidth()/2+scalerate*equipbitmap.getWidth()){
			testdegree=0;
		}else if(event.getY()<equipposition.y-(scalerate-1.0f)*equipbitmap.getHeight()/2
			||event.getY()>equipposition.y-(scalerate-1.0f)*equipbitmap.getHeight()/2+scalerate*equipbitmap.getHeight()){
			testdegree=0;
		}else{
			// Events inside the box are consumed (true). Events outside reset the tilt and return
			// false.
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				updelay=50;
				break;
			case MotionEvent.ACTION_MOVE:
				// swing back and forth between -20 and 20 degrees, repairing at each turn
				testdegree+=derection*2;
				if(testdegree>=20) derection=-1;
				else if(testdegree<=-20) derection=1;
				if(testdegree==20||testdegree==-20) {
					// mcontext must be an instance of the type chosen by contexttype, or the cast
					// throws ClassCastException.
					if(contexttype==0){
						((MainActivity)mcontext).processnaijiuxiufu(this);
					}else if(contexttype==1){
						((SurfaceViewAcitvity)mcontext).processnaijiuxiufu(this);
					}
				}
				break;
			}
			result=true;
		}	
		return result;
	}

	
}
