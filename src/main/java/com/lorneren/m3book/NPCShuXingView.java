/*
 * Draws a diamond-shaped radar chart of attack, defense, health and skill for one source: an
 * OLPLAYER or the NPC picked by SurfaceViewAcitvity.npccaozuoid. The source is chosen on each
 * draw. A non-null player wins and resets anpc to -1. Otherwise any anpc other than -1 selects the
 * NPC from MainActivity.DNPC and clears player. The chart is centred at half of fixed fractions of
 * the main layout size. The four axis icons load from the classpath once and stay cached in fields
 * until DestroyBitmaps recycles them.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lorneren.outworld.AnimView;
import com.lorneren.outworld.NpcHero;
import com.lorneren.outworld.SurfaceViewAcitvity;

import java.io.IOException;
import java.io.InputStream;

public class NPCShuXingView extends View{

	/**
	 * Shared by every draw and reset before each use, so settings from one draw never carry into
	 * the next.
	 */
	Paint paint = new Paint();
	public OLPLAYER player = null;
	/**
	 * Only compared with -1, as an on/off flag; its value is never used as an index.
	 */
	public int anpc = -1;
	
	public Bitmap gongjiimgBitmap,fangyuimgBitmap,shengmingimgBitmap,jinengimgBitmap;
	public String[] shuxingBitAss = new String[]{
			"/assets/npc/gaiyaogongji.png",
			"/assets/npc/gaiyaofangyu.png",
			"/assets/npc/gaiyaoshengming.png",
			"/assets/npc/gaiyaojineng.png"
	};
	
	public NPCShuXingView(Context context,AttributeSet attrs){
		super(context,attrs);
	}	
	
	protected void onDraw(Canvas canvas){
		super.onDraw(canvas);
		drawshuxingtu(canvas);
	}
	

	private void drawshuxingtu(Canvas canvas) {
		// Defaults used when neither source is set. With all stats at zero the ratios below become
		// 0.5, 0.4 and 0.5, and skill is 0.1.
		float gong = 0, fang = 0, hp = 0,jineng = 0.1f;
		if(player != null){
			// The stats are strings; a non-numeric value makes parseInt throw
			// NumberFormatException.
			gong = Integer.parseInt(player.mem_atk);
			fang = Integer.parseInt(player.mem_def);
			hp = Integer.parseInt(player.mem_hp);
			jineng = 0.5f;
			anpc = -1;
		}		
		
		if(anpc != -1){
		// The NPC comes from the global selection index, not from anpc.
		NpcHero nv = MainActivity.DNPC.get(SurfaceViewAcitvity.npccaozuoid);
		
			gong = nv.npcGong;
			fang = nv.npcFang;
			hp = nv.npcSheng;
			jineng = 0.1f;
			if(nv.mGift != null){
			// Skill ratio is (hero skills + gifts) / 25, so 5 skills and 5 gifts give 0.4. It
			// stays 0.1 when mGift or its gifts are null.
			if(nv.mGift.gifts != null)			
			jineng = (nv.mGift.heroskill.length+nv.mGift.gifts.length)/25f;
			}
			
			player = null;
		}
		
		// Chart centre, e.g. a layout 1000 px wide gives px = 1000 * 0.5484 / 2 = 274.2.
		float px = ((MainActivity) MainActivity.mMainContext).amainlaywidth*0.5484f /2f;
    	float py = ((MainActivity) MainActivity.mMainContext).amainlayheight*0.7862f / 2f;
		paint.reset();
		paint.setColor(0xff31fff6);
		paint.setAntiAlias(true);
		
		canvas.save();
		canvas.translate(px, py);
		// the chart is drawn square, using the vertical radius for both axes
		px = py;
		paint.setAlpha(255);
		paint.setStrokeWidth(2f*AnimView.scalerate);
		// Two axes, each reaching 0.7 * py from the centre in both directions.
		canvas.drawLine(0.7f*px, 0, -0.7f*px, 0, paint);
		canvas.drawLine(0, 0.7f*py, 0, -0.7f*py, paint);
		
		// These four lines join the axis tips into the full-size diamond outline.
		canvas.drawLine(0, 0.7f*py, -0.7f*px, 0, paint);
		canvas.drawLine(0, 0.7f*py, 0.7f*px, 0, paint);
		canvas.drawLine(0, -0.7f*py, 0.7f*px, 0, paint);
		canvas.drawLine(0, -0.7f*py, -0.7f*px, 0, paint);
		
		Path path1 = new Path();
		// Each stat maps to a fraction of the axis length. Example: attack 1500 gives 0.5 +
		// 1500/3000 = 1.0, defense 1200 gives 0.4 + 0.6 = 1.0, and health 2500 gives 0.5 + 0.5 =
		// 1.0.
		float gongjibi = 0.5f+gong/3000f;
		float fangyubi = 0.4f+fang/2000f;
		float shengmingbi = 0.5f+hp/5000f;
		
		
		// Caps the top only, so the shape never passes the outline. Nothing sets a lower bound.
		if(gongjibi>=1)gongjibi = 1;
		if(fangyubi>=1)fangyubi = 1;
		if(shengmingbi>=1)shengmingbi = 1;
		if(jineng>=1)jineng = 1;
		
		// Vertices run right = skill, bottom = health, left = defense, top = attack. Canvas y
		// grows downward, so health sits below the centre.
		path1.moveTo(0.7f*px*jineng, 0);
		path1.lineTo(0, 0.7f*py*shengmingbi);
		path1.lineTo(-0.7f*px*fangyubi, 0);
		path1.lineTo(0, -0.7f*py*gongjibi);
		path1.close();	

		paint.reset();
		paint.setColor(0xff31fff6);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2f*AnimView.scalerate);
		// After reset the paint style is FILL, so the path is drawn as a half-transparent filled
		// shape.
		paint.setAlpha(128);
		canvas.drawPath(path1, paint);
				
		// The scale 0.3 * py / 74 makes every 74 source pixels 0.3 * py wide. The size is fixed at
		// the first load, even if py changes later.
		if(gongjiimgBitmap == null){
			gongjiimgBitmap = getImageFromAssert(MainActivity.mMainContext, shuxingBitAss[0],
					0.3f*py/74f,
					0.3f*py/74f,true);
		}
		if(fangyuimgBitmap == null){
			fangyuimgBitmap = getImageFromAssert(MainActivity.mMainContext, shuxingBitAss[1],0.3f*py/74f,0.3f*py/74f,true);
		}
		if(shengmingimgBitmap == null){
			shengmingimgBitmap = getImageFromAssert(MainActivity.mMainContext, shuxingBitAss[2],0.3f*py/74f,0.3f*py/74f,true);
		}
		if(jinengimgBitmap == null){
			jinengimgBitmap = getImageFromAssert(MainActivity.mMainContext, shuxingBitAss[3],0.3f*py/74f,0.3f*py/74f,true);
		}
		if(gongjiimgBitmap != null){
		// Each icon sits just outside its diamond tip: attack above, defense to the left, health
		// below, skill to the right.
		canvas.drawBitmap(gongjiimgBitmap, -(float)gongjiimgBitmap.getWidth()/2f, -(float)gongjiimgBitmap.getHeight()-0.7f*py, paint);
		}
		if(fangyuimgBitmap != null){
		canvas.drawBitmap(fangyuimgBitmap, -(float)fangyuimgBitmap.getWidth()-0.7f*px, -(float)fangyuimgBitmap.getHeight()/2f, paint);
		}
		if(shengmingimgBitmap != null){
		canvas.drawBitmap(shengmingimgBitmap, -(float)shengmingimgBitmap.getWidth()/2f, 0.7f*py, paint);
		}
		if(jinengimgBitmap != null){
		canvas.drawBitmap(jinengimgBitmap, 0.7f*px, -(float)jinengimgBitmap.getHeight()/2f, paint);
		}
		// Undoes the translate so later drawing on this canvas uses the original origin.
		canvas.restore();
	}
	

	/**
	 * Opens the path as a classpath resource and returns null when it is missing. It decodes in
	 * RGB_565, which has no alpha channel. When scaleflag is set, it builds a scaled copy with a
	 * Matrix and recycles the decoded original if createBitmap returned a different object.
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
			try {
				abpath.close();
			} catch (IOException e) {
			}
			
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
	 * Recycles and nulls each cached icon, so the next onDraw loads them again.
	 */
	public void DestroyBitmaps(){
		if(gongjiimgBitmap != null && !gongjiimgBitmap.isRecycled()){
			gongjiimgBitmap.recycle();
			gongjiimgBitmap = null;
		}
		if(fangyuimgBitmap != null && !fangyuimgBitmap.isRecycled()){
			fangyuimgBitmap.recycle();
			fangyuimgBitmap = null;
		}
		if(shengmingimgBitmap != null && !shengmingimgBitmap.isRecycled()){
			shengmingimgBitmap.recycle();
			shengmingimgBitmap = null;
		}
		if(jinengimgBitmap != null && !jinengimgBitmap.isRecycled()){
			jinengimgBitmap.recycle();
			jinengimgBitmap = null;
		}
	}
}
