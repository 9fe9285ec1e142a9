package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.io.InputStream;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener{
  int mHeightTileCount;
  int mWidthTileCount;
  Paint mPaint;

  public static double syscount = 0;
  public static float scalerate = 1f;
/**
 * Tile size in on-screen units, after scalerate has been applied.
 */
public static float TILE_WIDTH;
public static float TILE_HEIGHT;
/**
 * 0 selects normal tile drawing, a positive value selects rotated and randomly scaled drawing, and
 * a negative value draws no tiles.
 */
public int isnowzaoyuzhan;
  // The tile map image is split into a 4x4 grid of bitmaps; pick the piece holding the tile
  // and shift the source offset into that piece.
  private void DrawMapTile(int floornum, Canvas canvas, Paint mPaint, Bitmap[] mbitmap, float xoffset, float yoffset) {
    int count = (floornum - 1);
    // mWidthTileCount must be non-zero, or the integer division throws ArithmeticException.
    int numy = count / mWidthTileCount;
    float srcx = (count - numy * mWidthTileCount) * TILE_WIDTH;
    float srcy = numy * TILE_HEIGHT;
    int cuttingNum = 0;
    // The piece index is 4 * row quarter + column quarter, from 0 to 15. Quarter limits use
    // integer division, so a count not divisible by 4 makes the quarters unequal.
    if (numy + 1 > mHeightTileCount / 4) {
      if (numy + 1 > mHeightTileCount / 2) {
        if (numy + 1 > mHeightTileCount * 3 / 4) {
          // Here the column is counted from 1. With mWidthTileCount 16 and column 5, the test is 6
          // > 4, and 6 is not > 8, so the piece is 1 and srcx becomes (5 - 4) * TILE_WIDTH.
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 15;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
              } else {
                cuttingNum = 14;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
              }
            } else {
              cuttingNum = 13;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH;
              srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
            }
          } else {
            cuttingNum = 12;
            srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT;
          }
        } else {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 11;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
              } else {
                cuttingNum = 10;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
              }
            } else {
              cuttingNum = 9;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH;
              srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
            }
          } else {
            cuttingNum = 8;
            srcy -= mHeightTileCount / 2 * TILE_HEIGHT;
          }
        }
      } else {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
              cuttingNum = 7;
              srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
            } else {
              cuttingNum = 6;
              srcx -= mWidthTileCount / 2 * TILE_WIDTH;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
            }
          } else {
            cuttingNum = 5;
            srcx -= mWidthTileCount / 4 * TILE_WIDTH;
            srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
          }
        } else {
          cuttingNum = 4;
          srcy -= mHeightTileCount / 4 * TILE_HEIGHT;
        }
      }
    } else {
      if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
            cuttingNum = 3;
            srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH;
          } else {
            cuttingNum = 2;
            srcx -= mWidthTileCount / 2 * TILE_WIDTH;
          }
        } else {
          cuttingNum = 1;
          srcx -= mWidthTileCount / 4 * TILE_WIDTH;
        }
      } else {
        cuttingNum = 0;
      }
    }

    // A missing or recycled piece draws nothing and raises no error.
    if((null != mbitmap[cuttingNum]) && !mbitmap[cuttingNum].isRecycled()) {
      DrawClipImage(canvas, mPaint, mbitmap[cuttingNum], xoffset, yoffset, srcx, srcy, TILE_WIDTH, TILE_HEIGHT);
    }
  }
  // Same as DrawMapTile, but with offsets in unscaled bitmap pixels.
  private void DrawMapTileNotScale(int floornum, Canvas canvas, Paint mPaint, Bitmap[] mbitmap, float xoffset, float yoffset) {
    int count = (floornum - 1);
    int numy = count / mWidthTileCount;
    // Offsets are divided by scalerate, so they are in bitmap pixels. With TILE_WIDTH 48 and
    // scalerate 1.5, one tile is 32 bitmap pixels.
    float srcx = (count - numy * mWidthTileCount) * TILE_WIDTH / scalerate;
    float srcy = numy * TILE_HEIGHT / scalerate;
    int cuttingNum = 0;
    if (numy + 1 > mHeightTileCount / 4) {
      if (numy + 1 > mHeightTileCount / 2) {
        if (numy + 1 > mHeightTileCount * 3 / 4) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 15;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
              } else {
                cuttingNum = 14;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
              }
            } else {
              cuttingNum = 13;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
            }
          } else {
            cuttingNum = 12;
            srcy -= mHeightTileCount * 3 / 4 * TILE_HEIGHT / scalerate;
          }
        } else {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
              if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
                cuttingNum = 11;
                srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
              } else {
                cuttingNum = 10;
                srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
                srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
              }
            } else {
              cuttingNum = 9;
              srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
            }
          } else {
            cuttingNum = 8;
            srcy -= mHeightTileCount / 2 * TILE_HEIGHT / scalerate;
          }
        }
      } else {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
            if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
              cuttingNum = 7;
              srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
            } else {
              cuttingNum = 6;
              srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
              srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
            }
          } else {
            cuttingNum = 5;
            srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
            srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
          }
        } else {
          cuttingNum = 4;
          srcy -= mHeightTileCount / 4 * TILE_HEIGHT / scalerate;
        }
      }
    } else {
      if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 4) {
        if (count - mWidthTileCount * numy + 1 > mWidthTileCount / 2) {
          if (count - mWidthTileCount * numy + 1 > mWidthTileCount * 3 / 4) {
            cuttingNum = 3;
            srcx -= mWidthTileCount * 3 / 4 * TILE_WIDTH / scalerate;
          } else {
            cuttingNum = 2;
            srcx -= mWidthTileCount / 2 * TILE_WIDTH / scalerate;
          }
        } else {
          cuttingNum = 1;
          srcx -= mWidthTileCount / 4 * TILE_WIDTH / scalerate;
        }
      } else {
        cuttingNum = 0;
      }
    }

    if ((null != mbitmap[cuttingNum]) && !mbitmap[cuttingNum].isRecycled()) {
      DrawClipImageNotScale(canvas, mPaint, mbitmap[cuttingNum], xoffset, yoffset, srcx, srcy);
    }
  }
  private void DrawClipImage(Canvas canvas, Paint paint, Bitmap bitmap, float dst_x, float dst_y, float src_x, float src_y, float width, float height) {
// Only 0 and positive values draw anything; a negative value leaves the tile undrawn.
if(isnowzaoyuzhan==0) {
  canvas.save();
  canvas.translate(dst_x, dst_y);
  // The clip is set before the scale, so width and height are on-screen sizes. Moving it after
  // scale() would multiply the visible area by scalerate.
  canvas.clipRect(0, 0, 0 + width, 0 + height);
  canvas.scale(scalerate, scalerate);
  // Drawing happens after the scale, so a bitmap offset of src_x / scalerate lands src_x screen
  // pixels from the origin. For example, src_x 96 with scalerate 1.5 gives a bitmap offset of 64,
  // which maps back to 96 on screen.
  canvas.drawBitmap(bitmap, 0 - src_x / scalerate, 0 - src_y / scalerate, paint);
  canvas.restore();
}else if(isnowzaoyuzhan>0)
  {
    // distorted drawing: rotate with the frame counter and scale randomly
    canvas.save();
    // The angle steps through 0 to 340 degrees in 20-degree steps as syscount grows.
    canvas.rotate((float) (AnimView.syscount%18*20));
    // The factor is random in [0, 3) on every call, so the tile changes size from frame to frame.
    float sacale=(float) (3*Math.random());
    canvas.scale(sacale, sacale);
    // In this branch the clip is set after rotate and scale, so it is in the transformed
    // coordinates.
    canvas.clipRect(dst_x, dst_y, dst_x + width, dst_y + height);
    canvas.drawBitmap(bitmap, dst_x - src_x , dst_y - src_y , paint);
    canvas.restore();
  }
  }
  private void DrawClipImageNotScale(Canvas canvas, Paint paint, Bitmap bitmap, float dst_x, float dst_y, float src_x, float src_y) {
// This method draws only when isnowzaoyuzhan is 0 and has no distorted branch.
if(isnowzaoyuzhan==0) {
  canvas.save();
  canvas.translate(dst_x, dst_y);
  // The clip is in bitmap pixels because this path applies no scale, which matches the offsets
  // from DrawMapTileNotScale.
  canvas.clipRect(0, 0, TILE_WIDTH / scalerate + 0, TILE_HEIGHT / scalerate + 0);
  canvas.drawBitmap(bitmap, 0 - src_x, 0 - src_y, paint);
  canvas.restore();
}
  }
  public Bitmap BitmapClipBitmap(Bitmap bitmap, int beginx, int beginy, int width, int height) {
    // Throws IllegalArgumentException if the rectangle reaches past the bitmap's edges.
    return Bitmap.createBitmap(bitmap, beginx, beginy, width, height);
  }
  public Bitmap ReadBitMap(Context context, int resId, float rate){
    BitmapFactory.Options opt = new BitmapFactory.Options();
    // RGB_565 uses 2 bytes per pixel and no alpha, so transparent areas of the image are lost.
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;

    InputStream is = context.getResources().openRawResource(resId);
    Bitmap bm0 = BitmapFactory.decodeStream(is, null, opt);

    Bitmap bm = null;
    Matrix matrix = new Matrix();
    matrix.postScale(rate, rate);
    try {
      // If the scaled copy runs out of memory, the unscaled decode is returned instead.
      bm = Bitmap.createBitmap(bm0, 0, 0, bm0.getWidth(), bm0.getHeight(), matrix, true);
    } catch (OutOfMemoryError oe) {
      // fall back to the unscaled bitmap
    }
    // createBitmap can return the source itself when the matrix changes nothing. Recycling bm0
    // only when it differs keeps the returned bitmap usable.
    if(bm!=null&&bm!=bm0)
      bm0.recycle();
    else if(bm==null)
      bm=bm0;


    return bm;

  }
  public Bitmap getImageAtWH(Context context, String pathofassert, int width, int height){
    BitmapFactory.Options options=new BitmapFactory.Options();
    // This first pass only fills outWidth and outHeight and returns no bitmap. The stream is
    // consumed, so the second decode opens it again.
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeStream(this.getClass().getResourceAsStream("/assets/"+pathofassert+".png"), null, options);
    int picwidth = options.outWidth;
    int picheight = options.outHeight;
    // The scale is target size over source size. For example, a 240-pixel-wide image with a target
    // width of 480 gives 2.0.
    float scalewidth = ((float) width / picwidth);
    float scaleheight = ((float) height / picheight);
    Matrix matrix = new Matrix();
    matrix.postScale(scalewidth, scaleheight);
    // These are new options, so inJustDecodeBounds is false and the second decode yields pixels.
    options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    bitmap = BitmapFactory.decodeStream(this.getClass().getResourceAsStream("/assets/"+pathofassert+".png"), null, options);

    Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    // The source is recycled only when a new bitmap was made, because createBitmap may return the
    // source itself.
    if(bm!=bitmap)
      bitmap.recycle();
    return bm;
  }
  public Bitmap getImageAtWHByAssert(Context context, String pathofassert, int width, int height)
  {
    BitmapFactory.Options options=new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    Bitmap bitmap = BitmapFactory.decodeStream(this.getClass().getResourceAsStream(pathofassert), null, options);
    int picwidth = options.outWidth;
    int picheight = options.outHeight;
    float scalewidth = ((float) width / picwidth);
    float scaleheight = ((float) height / picheight);
    Matrix matrix = new Matrix();
    matrix.postScale(scalewidth, scaleheight);
    options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    bitmap = BitmapFactory.decodeStream(this.getClass().getResourceAsStream(pathofassert), null, options);

    Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    if(bm!=bitmap)
      bitmap.recycle();
    return bm;
  }
  public Bitmap getImageFromAssert(Context context, String pathofassert, float rateWidth, float rateHeight,boolean scaleflag)
  {
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;
    Bitmap bitmap = null;
    InputStream abpath=this.getClass().getResourceAsStream(pathofassert);
    // Returns null when the resource is not found.
    if(abpath!=null) {
      bitmap = BitmapFactory.decodeStream(abpath, null, opt);
      // With scaleflag false, the decoded bitmap is returned at its original size.
      if(scaleflag) {
        Matrix matrix = new Matrix();
        matrix.postScale(rateWidth, rateHeight);
        Bitmap resbm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (resbm != null && resbm != bitmap)
          bitmap.recycle();
        bitmap = resbm;
      }
    }
    return bitmap;
  }
  public Bitmap getImageFromAssertBySample(Context context, String pathofassert, int sample){
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;
    // A sample of 2 halves the width and height, which leaves a quarter of the pixels.
    opt.inSampleSize = sample;

    Bitmap bitmap = null;
    InputStream abpath=this.getClass().getResourceAsStream(pathofassert);
    if(abpath!=null)
      bitmap = BitmapFactory.decodeStream(abpath, null, opt);
    return bitmap;
  }
  public Bitmap getImageFromAssertJustBySample(Context context, String pathofassert, int sample){
    BitmapFactory.Options opt = new BitmapFactory.Options();
    opt.inPreferredConfig = Bitmap.Config.RGB_565;
    opt.inPurgeable = true;
    opt.inInputShareable = true;
    opt.inSampleSize = sample;
    Bitmap bitmap = null;
    InputStream abpath=this.getClass().getResourceAsStream(pathofassert);
    if(abpath!=null)
      bitmap = BitmapFactory.decodeStream(abpath, null, opt);
    return bitmap;
  }
  // Draws the text with a one-pixel outline in the inverted color.
  public final void drawRimString(Canvas canvas, String str, int color, int x,
                                  int y) {
    int oldcolor = mPaint.getColor();
    mPaint.setColor((~color));
    // The four offset copies are drawn first, so the centre text drawn afterwards covers them.
    canvas.drawText(str, x + 1, y, mPaint);
    canvas.drawText(str, x, y + 1, mPaint);
    canvas.drawText(str, x - 1, y, mPaint);
    canvas.drawText(str, x, y - 1, mPaint);
    mPaint.setColor(color);
    canvas.drawText(str, x, y, mPaint);
    // The shared paint gets its previous color back, so callers keep the color they set.
    mPaint.setColor(oldcolor);
  }

}
