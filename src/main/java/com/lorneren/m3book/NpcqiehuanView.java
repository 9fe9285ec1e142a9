/*
 * Shows a strip of switchable NPCs from MainActivity.DNPC, skipping index 0. A tap picks one of
 * seven equal-width columns and writes it into the static SurfaceViewAcitvity.npccaozuoid. When
 * the pick changes, the tap resets npccaozuoxianshiid, redraws the strip and posts message 5779 to
 * the hosting activity's resultHandler. Each draw shows a large frame and the small heads of the
 * unselected NPCs, each with a deployed or idle badge. The selected NPC is drawn last with a
 * bigger head inside a small frame. Frame and badge bitmaps are cached until DestroyBitmaps.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorneren.outworld.NpcHero;
import com.lorneren.outworld.SurfaceViewAcitvity;

import java.io.IOException;
import java.io.InputStream;

public class NpcqiehuanView extends View implements View.OnTouchListener{
	/**
	 * Replaced by the constructor's context. The cast in onTouch needs that context to be a
	 * SurfaceViewAcitvity.
	 */
	public Context mContext = MainActivity.mMainContext;
	Paint paint = new Paint();
	float xSpan;
	float ySpan;
	
	public boolean npcqiehjuanExit = false;
	private NpcHero npc;	
	/**
	 * Index 0 is the badge for npc_chuzhan true; index 1 is used when it is false.
	 */
	public Bitmap chuzhanBitmap[] = new Bitmap[2];
	public Bitmap dakuangBitmap,xiaokuangBitmap;
	int width,height;
	
	public NpcqiehuanView(Context context,AttributeSet attrs){
		super(context,attrs);
		mContext = context;
		// Example: a layout 1080 px wide gives width 898 and height 135.
		width = (int)(0.8322f*(
				((MainActivity) MainActivity.mMainContext).amainlaywidth));
		height = (int)(0.15094f*width);
		this.setOnTouchListener(this);
	}
	
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
        case MotionEvent.ACTION_DOWN:
        	xSpan = event.getX();
        	ySpan = event.getY();
        	// Only columns that hold an NPC accept taps. With DNPC size 4, x may reach 3/7 of
        	// width, giving slots 1 to 3.
        	if(xSpan >= 0 && xSpan <= width*(MainActivity.DNPC.size()-1)/7f &&
        			ySpan >= 0 && ySpan <= height){
        		int tempid = SurfaceViewAcitvity.npccaozuoid;        		
        		// The first boundary at or past x wins, so the slot is x divided by width/7,
        		// rounded up. x = 0 maps to slot 1.
        		if(xSpan<= width/7f && xSpan<= width/7f){
    				SurfaceViewAcitvity.npccaozuoid = 1;
    			}else if(xSpan<= width*2/7f && xSpan<= width*2/7f){
    				SurfaceViewAcitvity.npccaozuoid = 2;
    			}else if(xSpan<= width*3/7f && xSpan<= width*3/7f){
    				SurfaceViewAcitvity.npccaozuoid = 3;
    			}else if(xSpan<= width*4/7f && xSpan<= width*4/7f){
    				SurfaceViewAcitvity.npccaozuoid = 4;
    			}else if(xSpan<= width*5/7f && xSpan<= width*5/7f){
    				SurfaceViewAcitvity.npccaozuoid = 5;
    			}else if(xSpan<= width*6/7f && xSpan<= width*6/7f){
    				SurfaceViewAcitvity.npccaozuoid = 6;
    			}else if(xSpan<= width && xSpan<= width){
    				SurfaceViewAcitvity.npccaozuoid = 7;
    			}
        		// Redraws and notifies only on a real change, so tapping the current NPC again
        		// does nothing.
        		if(tempid != SurfaceViewAcitvity.npccaozuoid){
        			SurfaceViewAcitvity.npccaozuoxianshiid = 0;
        			invalidate();
        			((SurfaceViewAcitvity)mContext).resultHandler.sendEmptyMessage(5779);
        		}
        		
        	}
			break;
        }
		// Returning false does not consume the event, so the view's own touch handling still runs.
		return false;
	}
	
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		drawnpcqiehuan(canvas);
	}
	
	private void drawnpcqiehuan(Canvas canvas) {
		// With one entry or fewer there is no switchable NPC, and nothing is drawn.
		if(MainActivity.DNPC.size()>1){
			if(chuzhanBitmap[0] == null){
				// Badge scale is 0.03396 * width / 100, which is about 0.305 for width 898.
				chuzhanBitmap[0] = getImageFromAssert(mContext, "/assets/npc/chuzhan1.png", 
						0.03396f*width/100f,0.03396f*width/100f,true);
			}
			if(chuzhanBitmap[1] == null){
				chuzhanBitmap[1] = getImageFromAssert(mContext,"/assets/npc/chuzhan2.png", 
						0.03396f*width/100f,0.03396f*width/100f,true);
			}
			if(dakuangBitmap == null){
				// The large frame is scaled separately in x and y so it fills its box. It is drawn
				// at x = 2.264% of width.
				dakuangBitmap = getImageFromAssert(mContext,"/assets/npc/dakuang.png", 
						0.9566f*width/507f,
						0.75f*height/60f,true);
			}
			if(xiaokuangBitmap == null){
				xiaokuangBitmap = getImageFromAssert(mContext,"/assets/npc/xiaokuang.png", 
						0.20755f*width/110f,
						height/80f,true);
			}
			if(dakuangBitmap != null){
			canvas.drawBitmap(dakuangBitmap, 0.02264f*width, 0, paint);
			}
			Bitmap npcbitmap = null;
			// Unselected NPCs go in columns 0.1321 * width apart, starting at index 1. The
			// selected one is skipped here and drawn last, so it sits on top.
			for(int i = 1;i<MainActivity.DNPC.size();i++){
				if(i == SurfaceViewAcitvity.npccaozuoid)continue;
				npc = MainActivity.DNPC.get(i);
				// Heads are decoded on every draw. On a software canvas the previous one is recycled
				// first so only one head bitmap is alive at a time.
				if(npcbitmap != null && !canvas.isHardwareAccelerated())
				npcbitmap.recycle();
				npcbitmap = getImageFromAssert(mContext,"/assets/task/"+npc.npcHead+".png", 
						0.09434f*width/225f,
						0.09434f*width/225f,true);
				if(npcbitmap != null)
				canvas.drawBitmap(npcbitmap, 0.0566f*width+(i-1)*(width*0.1321f), 0.0625f*height, paint);
				if(npc.npc_chuzhan){
					canvas.drawBitmap(chuzhanBitmap[0], width*0.1321f+(i-1)*(width*0.1321f), 0.0625f*height, paint);
				}else{
					canvas.drawBitmap(chuzhanBitmap[1], width*0.1321f+(i-1)*(width*0.1321f), 0.0625f*height, paint);
				}
					
			}
			// npccaozuoid must be a valid DNPC index here, or get throws.
			npc = MainActivity.DNPC.get(SurfaceViewAcitvity.npccaozuoid);
			if(npcbitmap != null && !canvas.isHardwareAccelerated())
				npcbitmap.recycle();
			// The selected head uses a larger scale, 0.1283 against 0.09434, and is drawn inside
			// the small frame at its column.
			npcbitmap = getImageFromAssert(mContext,"/assets/task/"+npc.npcHead+".png", 
					0.1283f*width/225f,
					0.1283f*width/225f,true);
			canvas.drawBitmap(xiaokuangBitmap, (SurfaceViewAcitvity.npccaozuoid-1)*(width*0.1321f), 0, paint);
			if(npcbitmap != null)
			canvas.drawBitmap(npcbitmap, (SurfaceViewAcitvity.npccaozuoid-1)*(width*0.1321f)+0.0396f*width, 0.075f*height, paint);
			if(npc.npc_chuzhan){
				canvas.drawBitmap(chuzhanBitmap[0], (SurfaceViewAcitvity.npccaozuoid-1)*(width*0.1321f)+0.1509f*width, 0.075f*height, paint);
			}else{
				canvas.drawBitmap(chuzhanBitmap[1], (SurfaceViewAcitvity.npccaozuoid-1)*(width*0.1321f)+0.1509f*width, 0.075f*height, paint);
			}
			
			// The last head is released the same way, only on a software canvas.
			if(npcbitmap != null && !npcbitmap.isRecycled() && !canvas.isHardwareAccelerated()){
				npcbitmap.recycle();
			}
		}
	}
	
	/**
	 * Decodes at a reduced resolution by inSampleSize, with no matrix scaling. It returns null
	 * when the resource is missing.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
    	opt.inPreferredConfig = Bitmap.Config.RGB_565;
    	opt.inPurgeable = true;
    	opt.inInputShareable = true;
		opt.inSampleSize = ssize;
		InputStream abpath = getClass().getResourceAsStream(pathofassert);
		if(abpath!=null){
			Bitmap bmp = BitmapFactory.decodeStream(abpath,null,opt);
			closeStream(abpath);
			return bmp;
		}else{
			return null;
		}
	}
	/**
	 * Decodes in RGB_565 and scales by the given ratios when scaleflag is set. It recycles the
	 * decoded original when a new scaled bitmap was created.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert,
			float rateWidth, float rateHeight,boolean scaleflag) {
		Bitmap def = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
    	opt.inPreferredConfig = Bitmap.Config.RGB_565;
    	opt.inPurgeable = true;
    	opt.inInputShareable = true;
		InputStream abpath = getClass().getResourceAsStream(pathofassert);
		if(abpath!=null){
			def = BitmapFactory.decodeStream(abpath,null,opt);
			closeStream(abpath);
			
			if(scaleflag){
				Matrix matrix = new Matrix();
				matrix.postScale(rateWidth, rateHeight);
				Bitmap resizeBmp = Bitmap.createBitmap(def, 0,0,def.getWidth(), def.getHeight(),
						matrix,true);
				if(resizeBmp != null && resizeBmp != def){
					def.recycle();
				}
				def = resizeBmp;
			}
		}
			
		return def;
	}
	
	/**
	 * Any IOException from close is ignored.
	 */
	private static void closeStream(InputStream in){
		try{
			in.close();
		}catch(IOException e){
		}
	}
	
	/**
	 * Frees only the cached frames and badges. Head bitmaps are decoded per draw and never kept in
	 * fields.
	 */
	public void DestroyBitmaps(){
		if(dakuangBitmap != null && !dakuangBitmap.isRecycled()){
			dakuangBitmap.recycle();
			dakuangBitmap = null;
		}
		if(xiaokuangBitmap != null && !xiaokuangBitmap.isRecycled()){
			xiaokuangBitmap.recycle();
			xiaokuangBitmap = null;
		}
		for(int i=0;i<chuzhanBitmap.length;i++){
			if(chuzhanBitmap[i] != null && !chuzhanBitmap[i].isRecycled()){
				chuzhanBitmap[i].recycle();
				chuzhanBitmap[i] = null;
			}
		}
	}


}
