/*
 * Draws one cell of the grid: a layered rounded frame, then the sprite for entry monster_type. The
 * sprite is taken from guaiwuimgStr according to whether MainActivity.tujian marks the entry as
 * unlocked. All geometry uses the public width and height assigned by TujianGaiyaoAdapter, not the
 * measured view size. Every onDraw decodes the bitmaps it needs from classpath resources and
 * recycles them before returning, so no image survives between draws. Entries 0 and 7 draw a
 * single sprite; entry 3 and the default case draw a sprite beside its mirror image. Locked
 * entries get an extra overlay image.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.lorneren.m3book.MainActivity;

import java.io.IOException;
import java.io.InputStream;

public class TujianGaiyaoItemView  extends View{

	/**
	 * Must be set before drawing; both default to 0, which collapses every shape to nothing.
	 */
	public int width; // 组件的宽度
	public int height; // 组件的高度
	Paint paint = new Paint();//画笔
	public Bitmap itemBit,qitaBit;
	Matrix matrix = new Matrix();//矩阵
	/**
	 * -1, or any value at or past MainActivity.tujian.length, makes drawing a no-op.
	 */
	public int monster_type=-1;// 怪物类型
	/**
	 * Rows are indexed by monster_type. Column 0 is the unlocked sprite and column 1 the locked
	 * one, while rows 3 and 7 carry extra columns read by their special cases. Every index below
	 * MainActivity.tujian.length needs a row here, or drawing throws.
	 */
	public String[][] guaiwuimgStr=new String[][]{
			{"/assets/mayi1.png","/assets/mayi_y_1.png"},
			{"/assets/xiaomaochong1.png","/assets/chong_y_1.png"},
			{"/assets/chong1.png","/assets/chong_y_1.png"},
			{"/assets/hudie8.png","/assets/hudie_y_8.png","/assets/hudie1.png","/assets/hudie_y_1.png"},
			{"/assets/mifeng1.png","/assets/mifeng_y_1.png"},
			{"/assets/qingting1.png","/assets/qingting_y_1.png"},
			{"/assets/piaochong.png","/assets/piaochong_y.png"},
			{"/assets/woniu2.png","/assets/woniu_y_1.png","/assets/woniu_defend_1.png"},
			{"/assets/jiachongboss_defend_0.png","/assets/jiachongboss_y_1.png"},
			{"/assets/chan1.png","/assets/chan_y_1.png"},
			{"/assets/kuoyu1.png","/assets/kuoyu_y_1.png"},
			{"/assets/tanglang0.png","/assets/tanglang_y_0.png"},
		};
	public TujianGaiyaoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawtujianitem(canvas);
	
	}
	//绘制单个怪物的格子
	private void drawtujianitem(Canvas canvas){
		if(monster_type==-1||monster_type>=MainActivity.tujian.length){return;}
		//裁剪
		canvas.save();
		// The inner rectangle is excluded, so the three frame layers paint only the border ring;
		// the centre is filled after restore.
		canvas.clipRect(new RectF(0.1594f*width, 0.142f*height, 0.8261f*width, 0.858f*height),Region.Op.DIFFERENCE);
		paint.setColor(Color.BLACK);
		// The layers are black outer, earth-yellow inset by 0.0435*width (about 6 px for a 135 px
		// cell), then black again.
		canvas.drawRoundRect(new RectF(0f, 0f, width, height),0.0652f*width, 0.0652f*width, paint);
		paint.setColor(0xffb48636);//土黄
		canvas.drawRoundRect(new RectF(0.0435f*width, 0.0435f*width, width-0.0435f*width, height-0.0435f*width),0.0652f*width, 0.0652f*width, paint);
		paint.setColor(Color.BLACK);
		canvas.drawRoundRect(new RectF(0.0797f*width, 0.0625f*height, 0.8986f*width, 0.9318f*height),0.0507f*width, 0.0507f*width, paint);
		canvas.restore();
		// Frees anything left from an earlier draw before the bitmaps are decoded again.
		if(itemBit!=null&&!itemBit.isRecycled()){
			itemBit.recycle();itemBit=null;
		}
		if(qitaBit!=null&&!qitaBit.isRecycled()){
			qitaBit.recycle();qitaBit=null;
		}
		// Unlocked entries get a dark fill and sprite column 0; locked ones get a yellow fill and
		// column 1.
		if(MainActivity.tujian[monster_type].length>0&&MainActivity.tujian[monster_type][0]==1){//如果解锁了
			paint.setColor(0xff18071b);
			canvas.drawRoundRect(new RectF(0.0797f*width+0.0398f*width, 0.0625f*height+0.0398f*width, 0.8986f*width-0.0398f*width, 0.9318f*height-0.0398f*width),0.0507f*width, 0.0507f*width, paint);
			itemBit=getImageFromAssert(getContext(),guaiwuimgStr[monster_type][0] , 1);
		}else{//隐藏怪物
			paint.setColor(0xffb48636);//土黄	
			canvas.drawRoundRect(new RectF(0.0797f*width+0.0398f*width, 0.0625f*height+0.0398f*width, 0.8986f*width-0.0398f*width, 0.9318f*height-0.0398f*width),0.0507f*width, 0.0507f*width, paint);
			itemBit=getImageFromAssert(getContext(),guaiwuimgStr[monster_type][1] , 1);
		}
		int p=monster_type;
		{//图像缩放
			Bitmap drawb=itemBit;
			float bwidth=0.8116f*width;float bhight=0.8636f*height;
			// Fits the sprite into a box of 81% of the width by 86% of the height, with the width
			// counted twice because most sprites are drawn beside a mirrored copy. For a 135x172
			// cell and a 100x120 sprite: min(148.5/120, 109.6/200) = 0.548.
			float scale=Math.min(bhight/drawb.getHeight(), bwidth/(drawb.getWidth()*2));
			// Entries 0 and 7 are drawn once, so their width is not doubled.
			if(p==7||p==0){
				scale=Math.min(bhight/drawb.getHeight(), bwidth/drawb.getWidth());
			}
			if(p==0||p==1||p==2){
				scale*=0.65f;
			}
			// Recomputes the drawn size so the translation below centres the whole block, pair
			// included, on the cell.
			bhight=scale*drawb.getHeight();
			bwidth=scale*drawb.getWidth();
			if(p!=7&&p!=0){bwidth*=2;}
			float x=width*.5f;
			float y=height*.5f;
			matrix.reset();
			// preScale applies the scale in bitmap coordinates before the translation, so the
			// scaled block's top-left lands at the centred offset.
			matrix.setTranslate(x -0.5f*bwidth, y - 0.5f*bhight);
			matrix.preScale(scale, scale);
			switch(p){
			case 0:
				canvas.drawBitmap(itemBit,matrix,null);
				break;
			case 7:
				canvas.drawBitmap(itemBit,matrix,null);
				if (MainActivity.tujian[monster_type].length>0&&MainActivity.tujian[monster_type][0]==1){
					// The unlocked entry 7 draws column 2 on top of the base sprite with the same
					// matrix.
					qitaBit=getImageFromAssert(getContext(),guaiwuimgStr[monster_type][2] , 1);
					canvas.drawBitmap(qitaBit,matrix,null);
				}
				break;
			case 3:
				canvas.drawBitmap(itemBit, matrix, null);
				// Mirroring about x = bitmap width maps [0,w] to [w,2w], so the copy sits directly
				// right of the original and forms a symmetric pair.
				matrix.preScale(-1, 1, itemBit.getWidth(), 0);
				canvas.drawBitmap(itemBit, matrix, null);
				if (MainActivity.tujian[monster_type].length>0&&MainActivity.tujian[monster_type][0]==1){
					// The second layer for entry 3 comes from column 2 or column 3. It reuses
					// itemBit's scale and is placed with its right edge on the centre line, then
					// mirrored to the right.
					qitaBit=getImageFromAssert(getContext(),guaiwuimgStr[monster_type][2] , 1);
				}else{
					qitaBit=getImageFromAssert(getContext(),guaiwuimgStr[monster_type][3] , 1);
				}
				matrix.reset();
				matrix.setTranslate(x -qitaBit.getWidth()*scale, y - 0.5f*qitaBit.getHeight()*scale);
				matrix.preScale(scale, scale);
				canvas.drawBitmap(qitaBit, matrix, null);
				matrix.preScale(-1, 1, qitaBit.getWidth(), 0);
				canvas.drawBitmap(qitaBit, matrix, null);
				break;
			default:
				canvas.drawBitmap(itemBit,matrix,null);
				matrix.preScale(-1, 1, itemBit.getWidth(), 0);
				canvas.drawBitmap(itemBit, matrix, null);
				break;
			}
			// Locked entries get tujianzujian1.png scaled to 55.68% of the cell height and centred
			// over the sprite.
			if(MainActivity.tujian[monster_type].length>0&&MainActivity.tujian[monster_type][0]==1){
			}else{
				if(qitaBit!=null&&!qitaBit.isRecycled()){
					qitaBit.recycle();qitaBit=null;
				}
				qitaBit=getImageFromAssert(getContext(),"/assets/tujianzujian1.png" , 1);
				float tempscale=0.5568f*height/qitaBit.getHeight();
				matrix.reset();
				matrix.setTranslate(x -0.5f*tempscale*qitaBit.getWidth(), y - 0.5f*tempscale*qitaBit.getHeight());
				matrix.preScale(tempscale, tempscale);
				canvas.drawBitmap(qitaBit, matrix, null);
			}
		}
		// Both bitmaps are released at the end of every draw, so each redraw decodes them again.
		if(itemBit!=null&&!itemBit.isRecycled()){
			itemBit.recycle();itemBit=null;
		}
		if(qitaBit!=null&&!qitaBit.isRecycled()){
			qitaBit.recycle();qitaBit=null;
		}
	}
	/**
	 * Has no body; this class's bitmaps are already released at the end of each draw.
	 */
	public void DestroyBitmaps(){
	}
	// 从assert文件夹中读取图片
		public Bitmap getImageFromAssert(Context context, String pathofassert,
				int ssize) {
			// Reads the path with Class.getResourceAsStream, so a leading slash resolves from the
			// classpath root. A missing resource returns null. ssize is the sample size: 1 keeps
			// full size and 2 halves each dimension.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			/*
			 * Additional options that control the decoder. All options are
			 * supported by all of the decode methods
			 */
			opt.inPurgeable = true;
			// Will cause the native bitmap to be allocated in the shared
			// memory areas.
			// Indicates the pixel data inside the Bitmap can be purged and
			// returned to the heap as temporary memory if the OS needs more
			// heap.
			opt.inInputShareable = true;
			// Will cause the native bitmap to be uses the reference to the
			// array
			opt.inSampleSize = ssize;// If > 0, and the source data will be
										// sampled when decoded
			Bitmap bitmap = null;
			InputStream abpath = getClass().getResourceAsStream(pathofassert);
			if (abpath != null) {
				// 创建一个原始的位图
				try {
					bitmap = BitmapFactory.decodeStream(abpath, null, opt);
				} finally {
					try {
						abpath.close();
					} catch (IOException e) {
					}
				}
			}
			return bitmap;
		}

		// 从assert文件夹中读取图片
		public Bitmap getImageFromAssert(Context context, String pathofassert,
				float rateWidth, float rateHeight, boolean scaleflag) {
			// Decodes at full size, then, when scaleflag is set, resamples with filtering by
			// rateWidth and rateHeight; 0.5 and 0.5 turn 200x100 into 100x50. The original is
			// recycled only when createBitmap returned a different object, since it can hand back
			// the source itself.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			Bitmap bitmap = null;
			InputStream abpath = getClass().getResourceAsStream(pathofassert);
			if (abpath != null) {
				bitmap = BitmapFactory.decodeStream(abpath, null, opt);// 创建一个原始的位图
				try {
					abpath.close();
				} catch (IOException e) {
				}
				if (scaleflag) {// 需要对位图进行缩放
					Matrix matrix = new Matrix();
					matrix.postScale(rateWidth, rateHeight); // 长和宽放大缩小的比例
					// 创建新的位图
					Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					if (resizeBmp != null && resizeBmp != bitmap) {
						bitmap.recycle(); // 删除这张原始的位图
					}
					return resizeBmp; // 将结果返回
				}
			}
			return bitmap;
		}
}
