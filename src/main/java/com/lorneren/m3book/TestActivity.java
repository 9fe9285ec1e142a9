/*
 * Activity that shows a plain text view while a background thread decodes the same class-path
 * image five times. The results go into an array published as testBitmap on the MainActivity
 * instance held in MainActivity.mMainContext. After loading, the thread waits five seconds and
 * then messages the main-thread handler, which sets result 0x8888 and finishes. bitmapLock and
 * destroyed coordinate the thread with onDestroy. Once onDestroy has run, the thread stops
 * publishing and recycles any bitmap it still holds, while onDestroy recycles and clears every
 * bitmap already published.
 */
package com.lorneren.m3book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.lorneren.service.ToolUtil;

import java.io.IOException;
import java.io.InputStream;

public class TestActivity extends Activity {

	/**
	 * Created on the main thread when the activity is constructed, so the worker's message is
	 * handled there; only what 0x9999 is acted on.
	 */
	Handler ahandler=new Handler()
	{

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==(0x9999)){
				Intent aintent = new Intent(TestActivity.this, MainActivity.class);
				TestActivity.this.setResult(0x8888, aintent);
				finish();
				
			}
		}
		
	};
	
	/**
	 * Reads the image size with inJustDecodeBounds, then decodes it fully and scales both axes by
	 * w over the source width, so a 1000x500 image with w 250 becomes 250x125.
	 */
	public Bitmap getImageWHKeepFitW(Context context,String imagepath,int w){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream boundsStream = this.getClass().getResourceAsStream(imagepath);
		BitmapFactory.decodeStream(boundsStream,null,options);
		closeStream(boundsStream);
		int width = options.outWidth;
		int outHeight = options.outHeight;
		float scx = (float)w/(float)width;
		Matrix matrix = new Matrix();
		matrix.postScale(scx, scx);// scale to fit the target width
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		Bitmap bitmap = null;

		InputStream abpath = this.getClass().getResourceAsStream(imagepath);
		bitmap = null;
		Bitmap bt = null;
		if (abpath != null) {
			bt = BitmapFactory.decodeStream(abpath, null, opt);
			closeStream(abpath);
			try{
				bitmap = Bitmap.createBitmap(bt, 0, 0, bt.getWidth(), bt.getHeight(), matrix, true);
			}
			catch(OutOfMemoryError ae){}
			// Recycles the unscaled source only when a distinct scaled bitmap exists; if scaling
			// threw OutOfMemoryError, the source itself is returned.
			if(bitmap!=null&&bitmap!=bt){
				bt.recycle();
			}else if(bitmap==null){
				bitmap = bt;
			}
		}
		return bitmap;
	}
	
	public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize) {
		Bitmap bitmap;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = ssize;
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		bitmap = null;
		if (abpath != null) {
			bitmap = BitmapFactory.decodeStream(abpath, null, opt);
			closeStream(abpath);
		}
		return bitmap;
	}
	
	/**
	 * Guards destroyed and the testBitmap field, so the worker's check-and-store steps and
	 * onDestroy's cleanup cannot interleave.
	 */
	private final Object bitmapLock = new Object();
	private boolean destroyed = false;

	private static void closeStream(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// Because destroyed is set inside the lock, every later worker step sees it and recycles
		// its own bitmap instead of storing it.
		synchronized(bitmapLock){
		destroyed = true;
		if(((MainActivity)(MainActivity.mMainContext)).testBitmap!=null){
			for(int i = 0 ;i < ((MainActivity)(MainActivity.mMainContext)).testBitmap.length ; i++){
				if(((MainActivity)(MainActivity.mMainContext)).testBitmap[i]!=null){
					((MainActivity)(MainActivity.mMainContext)).testBitmap[i].recycle();
					((MainActivity)(MainActivity.mMainContext)).testBitmap[i] = null;
				}
			}
			((MainActivity)(MainActivity.mMainContext)).testBitmap = null;
		}
		}
		Log.i("TESTACTIVITY","ONDESTROY");
		System.gc();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		TextView atxtView=new TextView(this);
		atxtView.setText("test");
		
		setContentView(atxtView);
		Thread athread=new Thread(){
			public void run(){
				ToolUtil.getWidth(TestActivity.this);
				Bitmap[] abitmaps = new Bitmap[5];
				// Publishes the array before filling it, so onDestroy can recycle entries already
				// loaded; if destroyed is already set, nothing is published.
				synchronized(bitmapLock){
					if(destroyed){
						return;
					}
					((MainActivity)(MainActivity.mMainContext)).testBitmap = abitmaps;
				}
				for(int i=0;i<abitmaps.length;i++){
					// Every slot of the new array starts null, so all five are loaded.
					if(abitmaps[i]==null){
						Bitmap abmp = getImageFromAssert(TestActivity.this,"/assets/background_2.jpg",1);
						// Stores each bitmap under the lock; if the activity was destroyed during
						// decoding, the new bitmap is recycled and the thread exits.
						synchronized(bitmapLock){
							if(destroyed){
								if(abmp!=null){
									abmp.recycle();
								}
								return;
							}
							abitmaps[i] = abmp;
						}
					}
				}
				try{
					Thread.sleep(5000);
				}
				catch(InterruptedException e){
					e.printStackTrace();
				}
				// After the wait, the handler on the main thread sets the result and finishes the
				// activity.
				ahandler.sendEmptyMessage(0x9999);
			}};
			athread.start();
	}

}
