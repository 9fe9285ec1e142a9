/*
 * Adds up monster drops into one row of distinct loot icons, each with a white "xN" count, and
 * sizes the view to fit that row. A caller sets diaoluoArry and height, then calls refreshview. On
 * its first call refreshview merges every drop into three parallel lists (name, total count,
 * bitmap); after that it only redraws. onMeasure and drawzhanlipin both read those lists and
 * height, so the measured width matches the drawn row. The two getImageFromAssert helpers decode
 * classpath images.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ZhanLiPinView extends View {
	public int width;
	public int height;//高
	public double syscount;
	Paint paint = new Paint();
	Matrix matrix = new Matrix();
	
	public ArrayList<AppView.DiaoLuo> diaoluoArry;
	boolean firstrun = true;
	
	ArrayList<String> arrStr;
	ArrayList<Integer> arrInt;
	ArrayList<Bitmap> arrBit;
	
	public ZhanLiPinView(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawzhanlipin(canvas);
	}
	public void refreshview()
	{
		//所有怪物的掉落进行结算，若不重复，加入数组。若重复，就是该值加1
		if(firstrun)
		{
			firstrun = false;
			// The three lists stay parallel: index k in each one describes the same loot entry.
			arrStr = new ArrayList<String>();
			arrInt = new ArrayList<Integer>();
			arrBit = new ArrayList<Bitmap>();
			
			for(int i=0;i<diaoluoArry.size();i++)
			{
				AppView.DiaoLuo diaoluo = diaoluoArry.get(i);
				if(!diaoluo.isrenwuitem)
				{
					// itemtype, itemnum and itembitmap are read at the same index j, so itemnum
					// and itembitmap must be at least as long as itemtype.
					for(int j=0;j<diaoluo.itemtype.length;j++)
					{
						String wupinStr = diaoluo.itemtype[j];//掉落的物品名
						int wupinnum = diaoluo.itemnum[j];//掉落的物品数量
						Bitmap bitmap = diaoluo.itembitmap[j];
						int k;
						for(k = 0;k<arrStr.size();k++)//搜索当前战利品，若有同名物品，则数量叠加，break
						{
							if(arrStr.get(k).compareTo(wupinStr)==0)//有同名物品
							{
								int num = arrInt.get(k);
								num+=wupinnum;//数量叠加
								arrInt.set(k,num);
								break;
							}
						}
						// The break leaves k at the matching index, so k reaches the list size
						// only when no entry with this name exists.
						if(k>= arrStr.size())//没有同名物品
						{
							arrStr.add(wupinStr);//名字加入数组
							arrInt.add(Integer.valueOf(wupinnum));//数量
							arrBit.add(bitmap);
						}
					}
				}
				else
				{
					for(int j=0;j<diaoluo.itemnum.length;j++)
					{
						// Task items are keyed by their itemnum value plus a suffix and each
						// counts as 1, so itemnum[j]=7 becomes key "7_taskitem". The suffix keeps
						// these keys apart from ordinary item names.
						String wupinStr = diaoluo.itemnum[j]+"_taskitem";//掉落的物品名
						int wupinnum = 1;//掉落的物品数量
						Bitmap bitmap = diaoluo.itembitmap[j];
						int k;
						for(k = 0;k<arrStr.size();k++)//搜索当前战利品，若有同名物品，则数量叠加，break
						{
							if(arrStr.get(k).compareTo(wupinStr)==0)//有同名物品
							{
								int num = arrInt.get(k);
								num+=wupinnum;//数量叠加
								arrInt.set(k,num);
								break;
							}
						}
						if(k>= arrStr.size())//没有同名物品
						{
							arrStr.add(wupinStr);//名字加入数组
							arrInt.add(Integer.valueOf(wupinnum));//数量
							arrBit.add(bitmap);
						}
					}
				}
			}
		}
		invalidate();//重新画出图片
	}
	private void drawzhanlipin(Canvas canvas)
	{
		if(arrBit != null)
		{
			for(int i=0;i<arrBit.size();i++)
			{
				Bitmap bitmap = arrBit.get(i);
				// Height-based scale makes the icon 90% of the view height, so a 50 px bitmap in a
				// 100 px view gets 1.8.
				float scale =0.9f*height/bitmap.getHeight();
				
				if(arrStr != null && arrStr.size()>0)
				{
					// The width per slot works out to 1.55h + 0.2h/n. With h=100 and n=2 that is
					// 165, so a 200 px wide bitmap gets wscale 0.825, which replaces the 1.8
					// height scale.
					float totalWidth = 0.2f*height+arrStr.size()*height*1.55f;
					float singlewidth = totalWidth/arrStr.size();
					float wscale = singlewidth/bitmap.getWidth();
					if(wscale<scale) scale = wscale;
				}
				//从左起依次排列
	            matrix.reset();
	            // Slots start 0.2h from the left and are 1.55h apart. The y offset centres the
	            // scaled icon vertically.
	            matrix.setTranslate(0.2f*height+i*(height*1.55f),0.5f*height-0.5f*bitmap.getHeight()*scale);
	            // preScale applies the scale before the translation, so the bitmap shrinks about
	            // its own top-left corner.
	            matrix.preScale(scale, scale); //图片高等比缩小 
	            canvas.drawBitmap(bitmap, matrix, null);
	            String numStr = "x"+String.valueOf(arrInt.get(i));
	            
	            
	            paint.setColor(Color.WHITE);
	            paint.setTextSize(0.35f*height);
	            //计算好字的长度，如果太宽，就逐步缩小字体
	            while(paint.measureText(numStr)> 0.6f*height)
	            	paint.setTextSize(paint.getTextSize()*0.9f);
	            // The count starts 0.95h to the right of its slot start, with its baseline at
	            // 0.9h.
	            canvas.drawText(numStr, 0.2f*height+0.95f*height+i*(height*1.55f)
	            		,0.9f*height, paint);
			}
		}
	}
	/**
	 * Reads the image through getResourceAsStream on the class, not through the Context, and
	 * returns null if the resource is absent. RGB_565 drops alpha, and ssize downsamples the
	 * image, so 2 gives half width and half height.
	 */
	public Bitmap getImageFromAssert(Context context ,String pathofassert,int ssize) {   

        Bitmap image = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = ssize;
        InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
        if (abpath != null)
        {
        	image = BitmapFactory.decodeStream(abpath, null, opt);
        	try { abpath.close(); } catch (IOException e) { }
        }
        return image;   
    }      
    public Bitmap getImageFromAssert(Context context ,String pathofassert,float rateWidth, float rateHeight,boolean scaleflag) {   
        Bitmap image = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
        InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
        if (abpath != null)
        {
            image = BitmapFactory.decodeStream(abpath, null, opt);
            try { abpath.close(); } catch (IOException e) { }
            if (scaleflag){
    			Matrix matrix = new Matrix();
    			matrix.postScale(rateWidth, rateHeight); //长和宽放大缩小的比例
    			Bitmap resizeBmp = Bitmap.createBitmap(image,0,0,image.getWidth(),image.getHeight(),matrix,true);
    			// createBitmap may hand back the same instance, so the decoded bitmap is recycled
    			// only when a new one was made.
    			if (resizeBmp != null && resizeBmp != image)
    				image.recycle();
    			image= resizeBmp;
            }
        }
        return image;   
    } 
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Width is n*1.55h + 0.2h, the same extent that drawzhanlipin fills. With h=100 and three
    	// entries that is 485. Before refreshview has run, arrStr is null and the view measures
    	// 0x0.
    	if(arrStr != null)
    		setMeasuredDimension((int) (arrStr.size()*height*1.55f+0.2f*height)
    							, height);
    	else 
    		setMeasuredDimension(0,0);
    }
    public void DestroyBitmaps() {

	}
}
