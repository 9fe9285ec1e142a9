/*
 * Draws one skill page of an NPC in a strip sized from the main activity's layout width. The page
 * icon sits on the right, in full colour when the page is active and in greyscale otherwise. To
 * its left, qiehuan chooses either a row of boxes naming the page's skills or the page's
 * description text. The caller sets the page data in public fields before a redraw, and the icons
 * come from MainActivity's shared skillBitmap array. Two helpers decode bitmaps from class-path
 * resources.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorneren.outworld.NpcHero;

import java.io.IOException;
import java.io.InputStream;

public class NPCJinengView extends View {
	public Context mContext = MainActivity.mMainContext;
	Paint paint = new Paint();
	Paint bitPaint = new Paint();
	TextPaint textpaint = new TextPaint();
	public NpcHero npc;
	int width, height;
	
	public int jinengid = 0;   //当前技能页id
	public int jinengjihuo;    //是否激活页
	public String[] jinengzucheng;  //技能组成的技能名
	public int[] jinengcolor;       //技能在本页中的颜色
	public int qiehuan = 0;  //0：技能名 1：技能说明
	public int[] jinengitemid;  //技能的id
	
	public final static int REFRESHJINENG = 21001;
	
	public NPCJinengView(Context context, AttributeSet attrs){
		super(context, attrs);
		mContext = context;
		// The size comes from the main activity's layout width, not from this view's measured
		// size: a layout width of 1000 gives 772 by 129 pixels.
		width = (int)(((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.7726f);
		height = (int)(((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.12903f);
		ColorMatrix cm = new ColorMatrix();
		 cm.setSaturation(0);
		 // Saturation 0 makes bitPaint draw in greyscale; it is used for the icon of an inactive
		 // page.
		 bitPaint.setColorFilter(new ColorMatrixColorFilter(cm));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		drawjineng(canvas);
	}
	private void drawjineng(Canvas canvas){
		// The icon is centred at 0.9165 width and half height, and scaled to a square of side
		// height using the dimensions of the array's first bitmap.
		if(((MainActivity)MainActivity.mMainContext).skillBitmap[jinengid] != null){
			int tempw = ((MainActivity)MainActivity.mMainContext).skillBitmap[0].getWidth();
			int temph = ((MainActivity)MainActivity.mMainContext).skillBitmap[0].getHeight();
			canvas.save();
			canvas.translate(0.9165f*width, 0.5f*height);
			canvas.scale((float)height/tempw,(float) height/temph);
			if(jinengjihuo == 1) canvas.drawBitmap(((MainActivity)MainActivity.mMainContext).skillBitmap[jinengid], -tempw/2.0f, -temph/2.0f, paint);
			else canvas.drawBitmap(((MainActivity)MainActivity.mMainContext).skillBitmap[jinengid], -tempw/2.0f, -temph/2.0f, bitPaint);
			canvas.restore();
		}
		
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		// The loop below indexes jinengcolor and jinengitemid by each position of jinengzucheng,
		// so both need at least that many entries.
		if(jinengzucheng == null || jinengcolor == null || jinengitemid == null) return;
		// 技能组成部分 背景底层
		
		if(qiehuan == 0){  //方框 技能名
			// With width 700, height 100 and four skills, each box is about 136.3 wide, and box 1
			// starts at 12.5 + 138.8 = 151.3.
			float jinengItemWidth = 0.7787f*width / jinengzucheng.length;
			float yb = 0.375f*height;
			for(int i= 0; i < jinengzucheng.length; i++){
				// A skill found in heroskill is yellow and one not found is green. If heroskill is
				// empty, the box is green.
				if(jinengcolor[i] == 1 && npc != null && npc.mGift != null && npc.mGift.heroskill != null){
					paint.setColor(0xff00ff00);
					for(int k = 0; k < npc.mGift.heroskill.length; k++){
						if(jinengitemid[i] == npc.mGift.heroskill[k]){
							paint.setColor(Color.YELLOW);
							break;
						}
						else{
							paint.setColor(0xff00ff00);
						}
					}
				}
				else paint.setColor(Color.GRAY);
				canvas.save();
				// The clip cuts 0.12 height off the outer edges of the first and last boxes; the
				// unclipped rounded rectangle drawn next for those two then gives the row rounded
				// ends.
				canvas.clipRect(new RectF(0.125f*height + 0.12f*height,
						0.25f*height,  0.125f*height + (jinengzucheng.length -1)*(jinengItemWidth + 0.025f*height) + jinengItemWidth -0.12f*height,
						0.625f*height));
				canvas.drawRect(0.125f*height + i *(jinengItemWidth + 0.025f*height), 0.25f*height,
						0.125f*height + i *(jinengItemWidth + 0.025f*height) + jinengItemWidth,
						0.625f*height, paint);
				canvas.restore();
				if(i == 0 || i == jinengzucheng.length - 1)
						canvas.drawRoundRect(new  RectF(0.125f*height + i *(jinengItemWidth + 0.025f*height), 0.25f*height,
								0.125f*height + i *(jinengItemWidth + 0.025f*height) + jinengItemWidth,
								0.625f*height),
							0.08f*height, 0.06f*height, paint);
				paint.setTextSize(0.3f*height);
				// The size drops by 10% per step until the label fits its box, e.g. 30, 27, 24.3
				// pixels at height 100; the label is centred under its box.
				while(paint.measureText(jinengzucheng[i]) > jinengItemWidth){
					paint.setTextSize(paint.getTextSize()*0.9f);
				}
				canvas.drawText(jinengzucheng[i], 
						0.125f*height + i *(jinengItemWidth + 0.025f*height) + 0.5f*jinengItemWidth-0.5f*paint.measureText(jinengzucheng[i]),
						 0.65f*height + paint.getTextSize(), paint);
				
			}
		}else if(qiehuan == 1){  //说明文字
			if(jinengjihuo == 1) textpaint.setColor(0xff00e5a1);
			else textpaint.setColor(0xff7a7a7a);
			// The text is the string at a fixed base id plus jinengid, followed by a label and
			// Skill.skillcool[jinengid] divided by 25 with an s after it.
			textpaint.setTextSize(0.25f*height);
			// 技能说明字符串资源按技能id顺序排列
			String jieshao = getContext().getString(2131492882 + jinengid)
					+ " " + getContext().getString(R.string.appviewmsg20) 
							+ Skill.skillcool[jinengid] / 25 + "s";
			StaticLayout layout = new StaticLayout(jieshao, textpaint, (int)(0.7787f*width), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			// The text wraps at the box row's width and shrinks by 10% until it is no taller than
			// the strip.
			while(layout.getHeight() > height){
				textpaint.setTextSize(textpaint.getTextSize() * 0.9f);
				 layout = new StaticLayout(jieshao, textpaint,
						 (int)(0.7787f*width), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			}
			canvas.save();
			// 0.38935 width is half of 0.7787 width, so the text block is centred over the box row
			// and centred vertically.
			canvas.translate(0.125f*height + 0.38935f*width - 0.5f*layout.getWidth(), 
					0.5f*height - 0.5f*layout.getHeight());
			layout.draw(canvas);
			canvas.restore();
		}
	}
	
	/**
	 * 从资源路径加载图片
	 * 
	 * @param pathofassert
	 * @param zoom
	 * @return
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int zoom) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 drops alpha, and zoom sets the subsampling; a path that is not on the class path
		// gives a null stream and a null result.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// 获取资源图片
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = zoom;
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		if (abpath != null) {
			bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			try { abpath.close(); } catch (IOException e) { }
		}

		return bitmap;
	}
	/**
	 * 从资源路径加载图片，可按比例缩放
	 * 
	 * @param pathofassert
	 * @param rateWidth
	 * @param rateHeight
	 * @param scaleflag
	 * @return
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth, float rateHeight,boolean scaleflag) {
		Bitmap bitmap = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		// 获取资源图片
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		if (abpath != null){
			bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			try { abpath.close(); } catch (IOException e) { }
			// createBitmap can return its source unchanged, so the original is recycled only when
			// a distinct scaled copy came back.
			if(scaleflag){
				Matrix matrix = new Matrix(); 
				matrix.postScale(rateWidth, rateHeight); //长和宽放大缩小的比例
				Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true); 
				if( resizeBmp != null && resizeBmp != bitmap ){ 
					bitmap.recycle(); 
					}
				bitmap = resizeBmp;
			}
		}
		return bitmap;
	}
	
	public void DestroyBitmaps(){
		
	}
}
