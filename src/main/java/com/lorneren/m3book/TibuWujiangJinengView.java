/*
 * Draws one row per skill whose requirement list shares at least one value with the heroskill
 * array of the hero found in MainActivity.DNPC_T by tibuwujiangid, with the skill's requirement
 * slots beside its icon. refresh() reads that hero and the shared Skill data from MainActivity,
 * rebuilds list and invalidates. onDraw and onMeasure both read list and width, so width must be
 * set and refresh run before rows appear at the right height. Slots the hero covers are yellow,
 * slots marked got in curskillsmallgot are green and the rest are gray. Any gray slot desaturates
 * the skill icon.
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
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lorneren.outworld.AnimView;
import com.lorneren.outworld.NpcHero;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TibuWujiangJinengView extends View {
	Paint paint = new Paint() ;
	TextPaint textpaint = new TextPaint();
	Matrix matrix = new Matrix();
	int[] heroskill ;
	Skill mSkill ;
	NpcHero npc ;
	public int tibuwujiangid = 0 ;
	/**
	 * Pixel width set from outside; every position, size and the measured height are fractions of
	 * it.
	 */
	public int width ;
	
	/**
	 * One int[] per listed skill: [0] skill index into skillneed, [1] number of requirement slots,
	 * [2..] indices of slots whose value appears in the hero's heroskill.
	 */
	ArrayList<int[]> list = new ArrayList<int[]>();

	public TibuWujiangJinengView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawwujiangxiangxi(canvas);
	}
	/**
	 * Rebuilds list from the current hero and Skill data, then redraws; a null heroskill leaves
	 * list empty.
	 */
	public void refresh(){
		list.clear();
		
		npc = MainActivity.DNPC_T.get(tibuwujiangid) ;
		heroskill = npc.mGift.heroskill ;
		mSkill = ((MainActivity)MainActivity.mMainContext).mSkill ;
		
		if(heroskill != null){
			for(int i=0;i<mSkill.skillneed.length;i++){
				ArrayList<Integer> templist = new ArrayList<Integer>();
				boolean flag = false ;
				// The inner loop over heroskill both records matches and, on the last hero entry
				// of the last slot, puts the slot count at the front; with an empty heroskill the
				// loop never runs, so the skill is dropped below.
				for(int j=0;j<mSkill.skillneed[i].length;j++){
					for(int k=0;k<heroskill.length;k++){
						if(mSkill.skillneed[i][j] == -1){//遇到-1表示需求列表结束，把需求数量j放在首位
							templist.add(0, j);
							flag = true ;
							break ;
						}else if(j == mSkill.skillneed[i].length -1 && k == heroskill.length -1){//需求列表中没有-1时，把整个列表长度作为需求数量放在首位
							templist.add(0, mSkill.skillneed[i].length) ;
						}
						// A value repeated in heroskill adds the same slot index twice.
						if(heroskill[k] == mSkill.skillneed[i][j]){
							templist.add(j);
						}
					}
					if(flag){
						break ;
					}
					
				}
				// Kept only if at least one slot matched, since the count is always first.
				// Example: skillneed[i] = {5, 8, -1}, heroskill = {8}: slot 1 matches and the -1
				// at slot 2 gives count 2, so templist = [2, 1] and a = [i, 2, 1].
				if(templist.size()>1){
					int[] a = new int[templist.size() +1];
					for(int s=0;s<a.length;s++){
						if(s == 0){
							a[s] = i ;
						}else{
							a[s] = templist.get(s-1) ;
						}
						
					}
					list.add(a);
				}
			}
		}
		
		invalidate() ;
	}
	/**
	 * Paints each entry of list as a row 70/360 of width tall, slots first, then the icon.
	 */
	private void drawwujiangxiangxi(Canvas canvas){
		textpaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(),
		 "fonts/berlin.otf"));
		textpaint.setAntiAlias(true);
		for(int i=0;i<list.size();i++){
			paint.reset();
			paint.setAntiAlias(true);
						
			int[] a = list.get(i) ;

				// a has at least three entries here because only skills with a match were kept.
				if(i == 0){
					Log.i("SCRWH", "a[0]: "+a[0]) ;
					Log.i("SCRWH", "a[1]: "+a[1]) ;

					Log.i("SCRWH", "a[2]: "+a[2]) ;
				}
				float y = 70f*i/360f*width ;
				boolean jinengjihuo = true ;
				// Splits 0.825*width among a[1] slots minus a width/120 gap; with width 720 and 3
				// slots that is 198 - 6 = 192 px per slot, stepping 198 px from x = 112.
				float itemwidth = 0.825f*width/(float)a[1]-0.008333334f*width ;
				for(int j=0;j<a[1];j++){
					// Set when slot j is one the hero covers, so the got/not-got branch below is
					// skipped for it.
					boolean tiaoguoflag = false ;
					for(int k=2;k<a.length;k++){

						if(j == a[k]){
							paint.setColor(Color.YELLOW) ;
							canvas.drawRect(
									new RectF(
											0.15555556f*width+(0.008333334f*width+itemwidth)*j, 
											0.06111111f*width+y, 
											0.15555556f*width+(0.008333334f*width+itemwidth)*j +itemwidth, 
											0.13333334f*width+y 
									), 
									paint
							) ;

							// Label is the string resource at the base id offset by the slot's
							// requirement value; size starts at 0.0694*width and shrinks by 8%
							// until it fits the slot.
							String text = getContext().getString(2131492890+mSkill.skillneed[a[0]][j]) ;
							textpaint.setTextSize(0.06944445f*width);
							while(textpaint.measureText(text) > itemwidth){
								textpaint.setTextSize(textpaint.getTextSize() * 0.92f);
							}
							float textx = 0.15555556f*width+(0.008333334f*width+itemwidth)*j+itemwidth*0.5f - textpaint.measureText(text)*0.5f ;
							float texty = y+0.18055555f*width;
							textpaint.setColor(Color.BLACK);
							// Four black copies offset by 2*AnimView.scalerate form an outline
							// before the coloured fill is drawn on top.
							canvas.drawText(text, textx+2f*AnimView.scalerate, texty, textpaint);
							canvas.drawText(text, textx, texty+2f*AnimView.scalerate, textpaint);
							canvas.drawText(text, textx-2f*AnimView.scalerate, texty, textpaint);
							canvas.drawText(text, textx, texty-2f*AnimView.scalerate, textpaint);
							textpaint.setColor(Color.YELLOW);
							canvas.drawText(text, textx, texty, textpaint);
							
							tiaoguoflag = true ;
							break ;
							
						}
					
					}
					
					if(!tiaoguoflag){
						// Slots the hero does not cover are green when curskillsmallgot marks them
						// 1 for this skill, otherwise gray.
						if(mSkill.curskillsmallgot[a[0]][j] == 1){
							paint.setColor(Color.GREEN) ;
							canvas.drawRect(
									new RectF(
											0.15555556f*width+(0.008333334f*width+itemwidth)*j, 
											0.06111111f*width+y, 
											0.15555556f*width+(0.008333334f*width+itemwidth)*j +itemwidth, 
											0.13333334f*width+y 
									), 
									paint
							) ;

							String text = getContext().getString(2131492890+mSkill.skillneed[a[0]][j]) ;
							textpaint.setTextSize(0.06944445f*width);
							while(textpaint.measureText(text) > itemwidth){
								textpaint.setTextSize(textpaint.getTextSize() * 0.92f);
							}
							float textx = 0.15555556f*width+(0.008333334f*width+itemwidth)*j+itemwidth*0.5f - textpaint.measureText(text)*0.5f ;
							float texty = y+0.18055555f*width;
							textpaint.setColor(Color.BLACK);
							canvas.drawText(text, textx+2f*AnimView.scalerate, texty, textpaint);
							canvas.drawText(text, textx, texty+2f*AnimView.scalerate, textpaint);
							canvas.drawText(text, textx-2f*AnimView.scalerate, texty, textpaint);
							canvas.drawText(text, textx, texty-2f*AnimView.scalerate, textpaint);
							textpaint.setColor(Color.GREEN);
							canvas.drawText(text, textx, texty, textpaint);
							
						}else{
							paint.setColor(Color.GRAY) ;
							canvas.drawRect(
									new RectF(
											0.15555556f*width+(0.008333334f*width+itemwidth)*j, 
											0.06111111f*width+y, 
											0.15555556f*width+(0.008333334f*width+itemwidth)*j +itemwidth, 
											0.13333334f*width+y 
									), 
									paint
							) ;

							String text = getContext().getString(2131492890+mSkill.skillneed[a[0]][j]) ;
							textpaint.setTextSize(0.06944445f*width);
							while(textpaint.measureText(text) > itemwidth){
								textpaint.setTextSize(textpaint.getTextSize() * 0.92f);
							}
							float textx = 0.15555556f*width+(0.008333334f*width+itemwidth)*j+itemwidth*0.5f - textpaint.measureText(text)*0.5f ;
							float texty = y+0.18055555f*width;
							textpaint.setColor(Color.BLACK);
							canvas.drawText(text, textx+2f*AnimView.scalerate, texty, textpaint);
							canvas.drawText(text, textx, texty+2f*AnimView.scalerate, textpaint);
							canvas.drawText(text, textx-2f*AnimView.scalerate, texty, textpaint);
							canvas.drawText(text, textx, texty-2f*AnimView.scalerate, textpaint);
							textpaint.setColor(Color.GRAY);
							canvas.drawText(text, textx, texty, textpaint);

							// One gray slot is enough to render the skill icon desaturated.
							jinengjihuo = false ;
						}
					}
				}

			// The icon for skill a[0] is scaled to width/6 wide and centred at (0.0972*width, row
			// top + 0.0972*width).
			Bitmap bitmap = ((MainActivity)MainActivity.mMainContext).skillBitmap[a[0]] ;
			float scale = 0.16666667f * width / bitmap.getWidth() ;
			matrix.reset();
			matrix.setTranslate(0.097222224f*width - 0.5f * bitmap.getWidth() * scale, 0.097222224f*width + y - 0.5f * bitmap.getHeight() * scale);
			matrix.preScale(scale, scale);
			if(!jinengjihuo){
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				paint.setColorFilter(new ColorMatrixColorFilter(cm));
			}
			canvas.drawBitmap(bitmap, matrix, paint);
			// Clears the saturation filter so the next row starts with a plain paint.
			paint.reset();

	
		}

	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		// Height is one 70/360*width row per list entry; with width 720 and 2 entries that is 280
		// px. The measure specs are ignored.
		setMeasuredDimension(width, (int)(70f*list.size()/360f*width));
	}
	
	/**
	 * Decodes a classpath resource as RGB_565, downsampled by ssize; returns null when the
	 * resource is not found.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize)
	{
	 Bitmap image = null;
	 BitmapFactory.Options opt=new BitmapFactory.Options(); 
	 opt.inPreferredConfig=Bitmap.Config.RGB_565; 	 
	 opt.inPurgeable = true;
	 opt.inInputShareable = true;
	 opt.inSampleSize = ssize;
	 InputStream is = this.getClass().getResourceAsStream(pathofassert);
	 if(is != null){
	 	image = BitmapFactory.decodeStream(is, null, opt);
	 	try { is.close(); } catch (IOException e) { }
	 }

	 return image;
	}
	/**
	 * Same decode without downsampling; with scaleflag the result is rescaled by the two rates,
	 * and the unscaled bitmap is recycled when a new one was produced.
	 */
	public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth, float rateHeight, boolean scaleflag)
	{
	 Bitmap image = null;
	 BitmapFactory.Options opt=new BitmapFactory.Options(); 
	 opt.inPreferredConfig=Bitmap.Config.RGB_565; 
	 opt.inPurgeable = true;
	 opt.inInputShareable = true;
	 
	 InputStream is = this.getClass().getResourceAsStream(pathofassert);
	 if(is != null){
	 	image = BitmapFactory.decodeStream(is, null, opt);
	 	
	 	try { is.close(); } catch (IOException e) { }
	 	if(scaleflag){
	 	Matrix matrix = new Matrix() ;
	 	matrix.postScale(rateWidth, rateHeight);
		Bitmap resizeBmp = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
		if(resizeBmp != null && resizeBmp != image){
			image.recycle() ;
			image = null ;
		}
		return resizeBmp ;
	 	}
	 }
	 
	 return image;
	}
	public void DestroyBitmaps()
	{
		
	}

}
