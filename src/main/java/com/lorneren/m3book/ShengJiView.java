/*
 * Draws a framed panel that holds six attribute cells in two columns and three rows. Each cell
 * shows a name, the value before the gain, an arrow, "+gain" and the current value. The gain is
 * summed per level from lastleve+1 up to MainActivity.curlevelint and scaled by factors chosen
 * from the first character of MainActivity.cur_Person. The current values come from MainActivity's
 * mem_* strings, and the previous value is the current value minus the gain. Every size and
 * position is a fraction of the view's width and height fields, which the dialog sets before
 * drawing.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lorneren.outworld.AnimView;

import java.io.IOException;
import java.io.InputStream;

public class ShengJiView extends View {
	Paint paint=new Paint();
	TextPaint mTextPaint = new TextPaint();
	Matrix matrix = new Matrix(); 
	Context context;
	public int height;
	public int width;
	public int count=0;
	/**
	 * One color per attribute row, used for the name and the current value.
	 */
	private int wuqishuxingcolor[]={0xFFE66300,0xFF817E94,0xFFF0688A,0xFF4A8BF3,0xFF91DF68,0xFFE6B13F};
	
	/**
	 * Written by the dialog on dismiss. Gains are summed only for levels above it.
	 */
	public static int lastleve=0;
	/**
	 * 构造函数写入属性
	 * @param Context
	 * @param AttributeSet
	 * @return 无返回
	 */
	public ShengJiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		this.context = context;
	}
	/**
	 * 绘图
	 * @param Canvas
	 * @return 无返回
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawshengji(canvas);
	}
	/**
	 * 刷新状态
	 * @param 无参数
	 * @return 无返回
	 */
	public void refresh()
	{
		
	}
	/**
	 * 返回职业相关的属性系数
	 * @param zhiye
	 * @return 六项属性的系数
	 */
	private float[] shuxingratebyzhiye(int zhiye)
	{
		// Multiplies the first three attribute gains. Any class index other than 1 or 2 leaves all
		// six factors at 1.
		float []ret={1f,1f,1f,1f,1f,1f};
		switch(zhiye)
		{
		case 0:
			break;
		case 1:
			ret[0]=1.25f;
			ret[1]=0.75f;
			ret[2]=0.75f;
			break;
		case 2:
			ret[0]=0.8F;			
			ret[1]=1.2F;
			ret[2]=1.225F;
			break;
		}
		return ret;
	}
	
	private Bitmap jiantou;
	/**
	 * 画升级框
	 * @param Canvas
	 * @return 无返回
	 */
	private void drawshengji(Canvas canvas)
	{   
		mTextPaint.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "fonts/berlin.otf"));
		mTextPaint.setAntiAlias(true);
		paint.setAntiAlias(true);
		//画外框
		canvas.save();
		// The DIFFERENCE clip confines the black rounded rect to a ring outside the inner rect.
		// The yellow rect drawn next covers most of that ring and leaves a black edge of 0.015625
		// of the width.
		canvas.clipRect(new RectF(width*0.06666667f,0.09235669f*height,width-width*0.06666667f,height-0.09235669f*height),Region.Op.DIFFERENCE);
		paint.setColor(0xFF000000);
		canvas.drawRoundRect(new RectF(0,0,width,height), 0.06666667f*width, 0.09235669f*height, paint);
		canvas.restore();
		paint.setColor(0xFFF3D636);
		canvas.drawRoundRect(new RectF(0.015625f*width,0.02388535f*height,width-0.015625f*width,height-0.02388535f*height), 0.0625f*width, 0.08598726f*height, paint);
		
		int curlevel=MainActivity.curlevelint;
		int baseadd=0;
		for(int i=lastleve+1;i<=curlevel;i++)
		{
			// Integer division throughout. For example, lastleve 4 and level 6 give 9 for i=5
			// (12/71=0, 4/5=0) and 10 for i=6 (20/71=0, 5/5=1), so baseadd is 19. When lastleve is
			// not below the current level, baseadd stays 0.
			baseadd=baseadd+(i-1)*(i-2)/71+(i-1)/5+9;
		}
		
		// Subtracting 48 turns a digit character into its value, which is then halved, so '2' and
		// '3' both give class 1.
		int heroplayerid=(MainActivity.cur_Person.charAt(0)-48)/2;
		float[] shuxingxishu=shuxingratebyzhiye(heroplayerid);
		String[] shuxingadd=new String[6];
		// Divisions happen before scaling. With baseadd 19 and class 1 the gains are 23, 6
		// (9*0.75), 71 (95*0.75) and 0, 0, 0, because 19/20 and 19/30 are 0.
		shuxingadd[0] = "" + (int)((float)baseadd*shuxingxishu[0]);
		shuxingadd[1] = "" + (int)((float)(baseadd / 2)*shuxingxishu[1]);
		shuxingadd[2] = "" + (int)((float)(5 * baseadd)*shuxingxishu[2]);
		shuxingadd[3] = "" + (int)((float)(baseadd / 20)*shuxingxishu[3]);
		shuxingadd[4] = "" + (int)((float)(baseadd / 20)*shuxingxishu[4]);
		shuxingadd[5] = "" + (int)((float)(baseadd / 30)*shuxingxishu[5]);
		String newshuxing[] = {((MainActivity) MainActivity.mMainContext).mem_atk,((MainActivity) MainActivity.mMainContext).mem_def,((MainActivity) MainActivity.mMainContext).mem_hp,((MainActivity) MainActivity.mMainContext).mem_sb,((MainActivity) MainActivity.mMainContext).mem_mz,((MainActivity) MainActivity.mMainContext).mem_bj};
		String[][] string = new String[6][4];
		for(int i=0;i<string.length;i++){
			// Row names come from six consecutive string resource ids, offset by the row index.
			string[i][0] = getContext().getString(2131493497+i);
			string[i][2] = shuxingadd[i];
			string[i][3] = newshuxing[i];
			// Integer.valueOf throws if a stored value or gain is not a decimal integer.
			string[i][1] = "" + (Integer.valueOf(newshuxing[i])-Integer.valueOf(shuxingadd[i]));
		}
		RectF rectf3,rectf4,rectf2,rectf1,rectf;
		// The rects are centered on the cell origin. rectf1 is the hole in the black border, and
		// rectf3 and rectf4 split rectf2 at -0.05625 of the width into a green name part and a
		// white value part.
		rectf=new RectF(-0.190625f*width,-0.13375796f*height,0.190625f*width,0.13375796f*height);
		rectf1=new RectF(-0.15729167f*width,-0.089171976f*height,0.15729167f*width,0.089171976f*height);
		rectf2=new RectF(-0.18229167f*width,-0.12101911f*height,0.18229167f*width,0.12101911f*height);
		rectf3=new RectF(-0.190625f*width,-0.13375796f*height,-0.05625f*width,0.13375796f*height);
		rectf4=new RectF(-0.05625f*width,-0.13375796f*height,0.190625f*width,0.13375796f*height);
		float x,y;
		//加载箭头图片
		if(jiantou==null)	
			jiantou=getImageFromAssert(this.getContext(),"/assets/jiantou.png",1);
		
		for(int i=0;i<6;i++)
		{
			// The steps are 219/480 of the width between columns and 96.5/314 of the height
			// between rows. At 480 by 314, cell 3 (column 1, row 1) is centered at (349, 155.5).
			x=0.27083334f*width+(i%2)*219f/480*width;
			y=0.18789808f*height+(i/2)*96.5f/314*height;
			canvas.save();
			canvas.translate(x, y);
			//黑色边框
			canvas.save();
			canvas.clipRect(rectf1,Region.Op.DIFFERENCE);
			paint.setColor(0xFF000000);
			canvas.drawRoundRect(rectf, 0.04375f*width, 0.04375f*width, paint);
			canvas.restore();
			//属性名
			canvas.save();
			canvas.clipRect(rectf3);
			paint.setColor(0xFF79FF25);
			canvas.drawRoundRect(rectf2, 0.04375f*width, 0.04375f*width, paint);
			mTextPaint.setTextSize(0.11146497f*height);
			// The text size shrinks by 5% per pass until the name fits. An empty string measures 0
			// and skips the loop.
			while(mTextPaint.measureText(string[i][0])>0.12083333f*width)
			{
				mTextPaint.setTextSize(mTextPaint.getTextSize()*0.95f);
			}
			x=-0.12291667f*width - 0.5f*mTextPaint.measureText(string[i][0]);
			y=0.5f*mTextPaint.getTextSize();
			mTextPaint.setColor(0xFF000000);
			// Four black copies offset by 2*AnimView.scalerate in each direction, drawn before the
			// colored text, give it an outline.
			canvas.drawText(string[i][0],2*AnimView.scalerate+x,y,mTextPaint);
			canvas.drawText(string[i][0],x,2*AnimView.scalerate+y,mTextPaint);
			canvas.drawText(string[i][0],x-2*AnimView.scalerate,y,mTextPaint);
			canvas.drawText(string[i][0],x,y-2*AnimView.scalerate,mTextPaint);
			mTextPaint.setColor(wuqishuxingcolor[(i)%wuqishuxingcolor.length]);
			canvas.drawText(string[i][0], x, y, mTextPaint);
			canvas.restore();
			//白色底，属性数值
			canvas.save();
			canvas.clipRect(rectf4);
			paint.setColor(0xFFFFFFFF);
			canvas.drawRoundRect(rectf2, 0.04375f*width, 0.04375f*width, paint);
			mTextPaint.setTextSize(0.079617836f*height);
			while(mTextPaint.measureText(string[i][1])>0.22916667f*width)
			{
				mTextPaint.setTextSize(mTextPaint.getTextSize()*0.95f);
			}
			x=0.06666667f*width - 0.5f*mTextPaint.measureText(string[i][1]);
			y=-0.08280255f*height+0.5f*mTextPaint.getTextSize();
			mTextPaint.setColor(0xFF000000);
			canvas.drawText(string[i][1],2*AnimView.scalerate+x,y,mTextPaint);
			canvas.drawText(string[i][1],x,2*AnimView.scalerate+y,mTextPaint);
			canvas.drawText(string[i][1],x-2*AnimView.scalerate,y,mTextPaint);
			canvas.drawText(string[i][1],x,y-2*AnimView.scalerate,mTextPaint);
			mTextPaint.setColor(0xFFFFFFFF);
			canvas.drawText(string[i][1],x,y,mTextPaint);
			
			//绘制箭头

			if(jiantou!=null&&!jiantou.isRecycled())
			{
				// Scales the arrow uniformly so it is 0.04375 of the view width wide, whatever the
				// bitmap's own size.
				float scaleratew=0.04375f*width/jiantou.getWidth();
				matrix.reset();
				matrix.setTranslate(0.044791665f*width, -0.036624204f*height);
				matrix.preScale(scaleratew, scaleratew);
				canvas.drawBitmap(jiantou, matrix, null);
			}
			
			//画加成数值
			String addstr="+"+string[i][2];
			mTextPaint.setTextSize(0.05414013f*height);
			while(mTextPaint.measureText(addstr)>0.114583336f*width)
			{
				mTextPaint.setTextSize(mTextPaint.getTextSize()*0.95f);
			}
			x=0.125f*width - 0.5f*mTextPaint.measureText(addstr);
			y=0f*height+0.5f*mTextPaint.getTextSize();
			mTextPaint.setColor(0xFF000000);
			canvas.drawText(addstr,1.6f*AnimView.scalerate+x,y,mTextPaint);
			canvas.drawText(addstr,x,1.6f*AnimView.scalerate+y,mTextPaint);
			canvas.drawText(addstr,x-1.6f*AnimView.scalerate,y,mTextPaint);
			canvas.drawText(addstr,x,y-1.6f*AnimView.scalerate,mTextPaint);
			mTextPaint.setColor(0xFF79FF25);
			canvas.drawText(addstr, x, y, mTextPaint);
			
			mTextPaint.setTextSize(0.079617836f*height);
			while(mTextPaint.measureText(string[i][3])>0.22916667f*width)
			{
				mTextPaint.setTextSize(mTextPaint.getTextSize()*0.95f);
			}
			x=0.06666667f*width - 0.5f*mTextPaint.measureText(string[i][3]);
			y=0.07643312f*height+0.5f*mTextPaint.getTextSize();
			mTextPaint.setColor(0xFF000000);
			canvas.drawText(string[i][3],2*AnimView.scalerate+x,y,mTextPaint);
			canvas.drawText(string[i][3],x,2*AnimView.scalerate+y,mTextPaint);
			canvas.drawText(string[i][3],x-2*AnimView.scalerate,y,mTextPaint);
			canvas.drawText(string[i][3],x,y-2*AnimView.scalerate,mTextPaint);
			mTextPaint.setColor(wuqishuxingcolor[(i)%wuqishuxingcolor.length]);
			canvas.drawText(string[i][3], x, y, mTextPaint);
			// The two restores undo the value clip and then the per-cell translate.
			canvas.restore();
			canvas.restore();
		}
		// Because the arrow is recycled after every draw, the null check above reloads it on each
		// onDraw.
		if(jiantou!=null&&!jiantou.isRecycled())//回收图片
    	{
    		jiantou.recycle();
    		jiantou=null;
    	}
	}
	/**
	 * 从Assets中获取图像
	 * @param Context
	 * @param pathofassert
	 * @param ssize
	 * @return  Image
	 */
	public Bitmap getImageFromAssert(Context context,String pathofassert,int ssize) {
		// Decodes with RGB_565 and the given inSampleSize; a size of 2 halves each dimension.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize=ssize;
		Bitmap bitmap = null;
		// The path is resolved as a class-loader resource, not through AssetManager. A missing
		// resource gives a null stream and a null result.
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		if (abpath != null) {
			bitmap = BitmapFactory.decodeStream(abpath,null, opt);
			try { abpath.close(); } catch (IOException e) { }
		}
		return bitmap;
	}
	/**
	 * 从Assets中获取图像
	 * @param Context
	 * @param pathofassert
	 * @param rateWidth
	 * @param rateHeight
	 * @param scaleflag
	 * @return  Image
	 */
	public Bitmap getImageFromAssert(Context context,String pathofassert,float rateWidth, float rateHeight,boolean scaleflag) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bitmap = null;
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		if (abpath != null) {
			bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			try { abpath.close(); } catch (IOException e) { }
			// Scales by the two rates. The source bitmap is recycled only when createBitmap
			// returned a different object, so it is never recycled while it is still the result.
			if (scaleflag == true) {
				Matrix matrix = new Matrix();
				matrix.postScale(rateWidth, rateHeight);
				Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				if (resizeBmp != null && resizeBmp != bitmap)
					bitmap.recycle();
				bitmap = resizeBmp;
			}

		}
		return bitmap;
	}
	public void DestroyBitmaps() {

	}
	
}
