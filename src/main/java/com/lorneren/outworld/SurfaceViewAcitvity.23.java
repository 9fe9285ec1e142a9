package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.TFWQView;
import com.lorneren.service.BitmapService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

/**
 * Activity that owns the bitmaps for the game surface and for the shared screens reached through
 * MainActivity.mMainContext. processBitmaps frees all of them and loads them back again.
 */
public class SurfaceViewAcitvity extends Activity {
	Bitmap wujiangshengjiBitmap=null;
	/**
	 * The communication bubble frames. tongxinBitmap is sized from this array, so adding a path
	 * here also adds a slot there.
	 */
	private final String tongxinStr[]={
		 "/assets/tongxinqi0.png",
		 "/assets/tongxinqi1.png",
		 "/assets/tongxinqi2.png",
		"/assets/tongxinqi3.png",	
	};
	private Bitmap tongxinBitmap[]=new Bitmap[tongxinStr.length]; 
	
	/**
	 * When processtype is true, every cached bitmap is recycled at once on the calling thread.
	 * When it is false, everything is reloaded on a new background thread, and the method returns
	 * before loading ends. mAnimView and caozuoDialog must be set before the destroy branch runs.
	 */
	public void processBitmaps(boolean processtype)
	{
		if(processtype)
		{//销毁
			// The destroy branch nulls most references once they are recycled. The reload branch
			// only loads slots that are null, so a slot left non-null here would never be loaded
			// again.
			if(mAnimView.CSAnim!=null)
			{
				mAnimView.CSAnim.destroyAnimBit();
				mAnimView.CSAnim=null;
			}
			if(mAnimView.mBitmap!=null)
			{
				// The slots are emptied but the array is kept. The reload loop over mMap.map runs
				// only while mBitmap is not null.
				for(int i=0;i<mAnimView.mBitmap.length;i++)
				 {
					 if(mAnimView.mBitmap[i]!=null&&!mAnimView.mBitmap[i].isRecycled())
					 {
						 mAnimView.mBitmap[i].recycle();
						 mAnimView.mBitmap[i]=null;
					 }
				 }
			}
			if(mAnimView.bufferImage!=null&&!mAnimView.bufferImage.isRecycled())
			{
				mAnimView.bufferImage.recycle();
				mAnimView.bufferImage=null;
			}
			// The reload branch also sets bufferImage to null, and it never creates it again.
			mAnimView.bufferImage=null;
			if(mAnimView._bufferImage!=null&&!mAnimView._bufferImage.isRecycled())
			{
				mAnimView._bufferImage.recycle();
				mAnimView._bufferImage=null;
			}
			mAnimView._bufferImage=null;
			
			if(mAnimView.drawmapBitmap!=null&&!mAnimView.drawmapBitmap.isRecycled())
			{
				mAnimView.drawmapBitmap.recycle();
				mAnimView.drawmapBitmap=null;
			}
			mAnimView.drawmapBitmap=null;
			
			if(mAnimView.jiahuanchongbit!=null&&!mAnimView.jiahuanchongbit.isRecycled())
			{
				mAnimView.jiahuanchongbit.recycle();
				mAnimView.jiahuanchongbit=null;
			}
			mAnimView.jiahuanchongbit=null;
			if(mAnimView.yaoganBitmap!=null)
			{
				for(int i=0;i<mAnimView.yaoganBitmap.length;i++)
				{
					if(mAnimView.yaoganBitmap[i]!=null&&!mAnimView.yaoganBitmap[i].isRecycled())
					{
						mAnimView.yaoganBitmap[i].recycle();
						mAnimView.yaoganBitmap[i]=null;
					}
				}
				// Each joystick array is dropped as a whole, so the reload branch allocates and
				// fills it again.
				mAnimView.yaoganBitmap=null;
			}
			if(mAnimView.yaoganBit1!=null)
			{
				for(int i=0;i<mAnimView.yaoganBit1.length;i++)
				{
					if(mAnimView.yaoganBit1[i]!=null&&!mAnimView.yaoganBit1[i].isRecycled())
					{
						mAnimView.yaoganBit1[i].recycle();
						mAnimView.yaoganBit1[i]=null;
					}
				}
				mAnimView.yaoganBit1=null;
			}
			if(mAnimView.zoudaofeichuanBit!=null)
			{
				for(int i=0;i<mAnimView.zoudaofeichuanBit.length;i++)
				{
					if(mAnimView.zoudaofeichuanBit[i]!=null&&!mAnimView.zoudaofeichuanBit[i].isRecycled())
					{
						mAnimView.zoudaofeichuanBit[i].recycle();
						mAnimView.zoudaofeichuanBit[i]=null;
					}
				}
			}
			mAnimView.zoudaofeichuanBit=null;
			if(mAnimView.ditushanghaiBit!=null)
			{
				for(int i=0;i<mAnimView.ditushanghaiBit.length;i++)
				{
					for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++){
						if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
						{
							mAnimView.ditushanghaiBit[i][j].recycle();
							mAnimView.ditushanghaiBit[i][j]=null;
						}
					}
				}
				// Dropping the whole grid makes the reload branch rebuild ditushanghaistatus from
				// the current map.
				mAnimView.ditushanghaiBit=null;
			}
			
			if(mAnimView.yuanguBitmap0!=null&&!mAnimView.yuanguBitmap0.isRecycled())
			{
				mAnimView.yuanguBitmap0.recycle();
				mAnimView.yuanguBitmap0=null;
			}
			if(mAnimView.yuanguBitmap1!=null&&!mAnimView.yuanguBitmap1.isRecycled())
			{
				mAnimView.yuanguBitmap1.recycle();
				mAnimView.yuanguBitmap1=null;
			}
			if(mAnimView.jiejubeijingBitmap!=null&&!mAnimView.jiejubeijingBitmap.isRecycled())
			{
				mAnimView.jiejubeijingBitmap.recycle();
				mAnimView.jiejubeijingBitmap=null;
			}
			
			// Each element of allHeros is an array of animations, and each one releases its own
			// frames.
			for(int i=0;i<mAnimView.allHeros.size();i++)
			{
				for(int j=0;j<mAnimView.allHeros.get(i).length;j++)
				{
					mAnimView.allHeros.get(i)[j].destroyAnimBit();
				}
			}
			mAnimView.allHeros.clear();
			// The map is keyed by frame path. Clearing it after recycling makes every frame miss
			// the cache on reload, so each is decoded again.
			Iterator<Map.Entry<String, Bitmap>> iter=mAnimView.mNPCFrameBitmaps.entrySet().iterator();
			while(iter.hasNext())
			{
				Map.Entry<String, Bitmap> entry=iter.next();
				Bitmap val=(Bitmap)entry.getValue(); 
				if(val!=null)
				{
					if(!val.isRecycled())
					{
						val.recycle();
					}
				}
			}
			mAnimView.mNPCFrameBitmaps.clear();
			if(duihuakuangbitmap!=null)
			{
				duihuakuangbitmap.recycle();
				duihuakuangbitmap=null; 
				// Setting this flag makes the dialog background and portraits load again before
				// the next dialog is drawn.
				initduihuakuang=true;
			}
			if(leftpersonBitmap!=null)
			{
				leftpersonBitmap.recycle();
				leftpersonBitmap=null;
			}
			if(rightpersonBitmap!=null)
			{
				rightpersonBitmap.recycle();
				rightpersonBitmap=null;
			}
			if(leftpersonheadBitmap!=null)
			{
				leftpersonheadBitmap.recycle();
				leftpersonheadBitmap=null;
			}
			if(rightpersonheadBitmap!=null)
			{
				rightpersonheadBitmap.recycle();
				rightpersonheadBitmap=null;
			}
			if(tongxinBitmap!=null)
			{
				for(int i=0;i<tongxinBitmap.length;i++)
				{
					if(tongxinBitmap[i]!=null&&!tongxinBitmap[i].isRecycled())
					{
						tongxinBitmap[i].recycle();
						tongxinBitmap[i]=null;
					}
				}
			}
			
			// caozuoDialog must contain a TFWQView with this id, or this line throws.
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.DestroyBitmaps();
			//选关界面
			for(int gindex=0;gindex<10;gindex++)
			{
				if(((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]!=null)
				    ((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex].recycle();
				((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]=null;
			}
			//在线小说的图片
			if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap!=null)
			{
				for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap.length;i++)
				{
					// The column count is fixed at 32, so every row of OnLineBookImgBitmap must
					// hold at least 32 slots.
					for(int j=0;j<32;j++)
					{
						if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]!=null&&!((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j].isRecycled())
						{
							((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j].recycle();
							((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]=null;
						}
					}
				}
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmap[0]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmap[0].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmap[0]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmap[1]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmap[1].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmap[1]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[0]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]!=null){
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1].recycle();
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuaproc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaproc.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuaproc.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuaproc=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuaporcsave!=null&&!((MainActivity)MainActivity.mMainContext).qianghuaporcsave.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuaporcsave.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuaporcsave=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuasuc!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasuc.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuasuc.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuasuc=null;
			}
			if(((MainActivity)MainActivity.mMainContext).qianghuasucsave!=null&&!((MainActivity)MainActivity.mMainContext).qianghuasucsave.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).qianghuasucsave.recycle();
				((MainActivity)MainActivity.mMainContext).qianghuasucsave=null;
			}
			if(wujiangshengjiBitmap!=null&&!wujiangshengjiBitmap.isRecycled())
			{
				wujiangshengjiBitmap.recycle();
				wujiangshengjiBitmap=null;
			}
			if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null)
			{
				for(int i=0;i<((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap.length;i++)
				{
					if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i]!=null&&!((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i].isRecycled())
					{
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i].recycle();
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i]=null;
					}
				}
				((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap=null;
			}
			if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null&&!((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled())
			{
				((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
				((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
			}
			// Only the lists are cleared, not the objects that hold them.
			if(mAnimView.mChangjing.changJingList!=null)
			{
				mAnimView.mChangjing.changJingList.clear();
			}
			
			if(mAnimView.mChangjing.npcList!=null)
			{
				mAnimView.mChangjing.npcList.clear();
			}
			// The outer cjbitmaps arrays are kept and only their cells are emptied. The reload
			// checks cjbitmaps[k][0] == null to decide whether row k needs loading.
			for(int i=0;i<mAnimView.cjbitmaps.length;i++)
			{
				for(int j=0;j<mAnimView.cjbitmaps[i].length;j++)
				{
					if(mAnimView.cjbitmaps[i][j]!=null&&!mAnimView.cjbitmaps[i][j].isRecycled())
					{
						mAnimView.cjbitmaps[i][j].recycle();
						mAnimView.cjbitmaps[i][j]=null;
					}
				}
			}
		}else{//重新加载
			// Loads on a background thread so the caller is not blocked by asset decoding,
			// database lookups or network fetches. resumesuc stays false until every step has
			// finished.
			Thread aresumethread=new Thread()
			{	
				@Override
				public void run() { 
					int trytime=1;
					mAnimView.resumesuc=false;
					mAnimView.gotogamedelay=32;
					// 32 means loading is in progress and 53 means it is done. Only a full pass of
					// the try block sets 53. An OutOfMemoryError sets 32 again and starts the pass
					// over.
					while(mAnimView.gotogamedelay!=53)
					{
						try
						{
							mAnimView.initMaps();
							// Each row is loaded only when its first cell is empty. A row that was
							// filled before an OutOfMemoryError is not decoded a second time on
							// the retry.
							if(mAnimView.cjbitmaps!=null)
							{
								if(mAnimView.cjbitmaps[0][0]==null)
								{
									for(int i = 0; i < mAnimView.fengyeList.length; i++) {
										// This is the only row decoded with sample 2. Every other
										// row here uses 1.
										mAnimView.cjbitmaps[0][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.fengyeList[i],2);
									}
								}
								if(mAnimView.cjbitmaps[1][0]==null)
								{
									for(int i = 0; i < mAnimView.yudiStr.length; i++) {
										mAnimView.cjbitmaps[1][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.yudiStr[i],1);
									}
								}
								if(mAnimView.cjbitmaps[2][0]==null)
								{
									mAnimView.cjbitmaps[2][0] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.shuiboStr,1);
								}
								if(mAnimView.cjbitmaps[3][0]==null)
								{
									for(int i = 0; i < mAnimView.faguangStr.length; i++) {
										mAnimView.cjbitmaps[3][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.faguangStr[i],1);
									}
								}
								if(mAnimView.cjbitmaps[4][0]==null)
								{
									for(int i = 0; i < mAnimView.xuehuaStr.length; i++) {
										mAnimView.cjbitmaps[4][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.xuehuaStr[i],1);
									}
								}
								
								if(mAnimView.cjbitmaps[5][0]==null)
								{
									for(int i = 0; i < mAnimView.huabanStr.length; i++) {
										mAnimView.cjbitmaps[5][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.huabanStr[i],1);
									}
								} 
								if(mAnimView.cjbitmaps[6][0]==null)
								{
									for(int i = 0; i < mAnimView.lvyeStr.length; i++) {
										mAnimView.cjbitmaps[6][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.lvyeStr[i],1);
									}
								}
								
								if(mAnimView.cjbitmaps[7][0]==null)
								{
									for(int i = 0; i < mAnimView.chongqunStr.length; i++) {
										mAnimView.cjbitmaps[7][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.chongqunStr[i],1);
									}
								}
								if(mAnimView.cjbitmaps[8][0]==null)
								{
									for(int i = 0; i < mAnimView.yangguangStr.length; i++) {
										mAnimView.cjbitmaps[8][i] = mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this, mAnimView.yangguangStr[i],1);
									}
								}
							}
							
							if(mAnimView.CSAnim==null)
							{
								mAnimView.CSAnim=new MAnimation(SurfaceViewAcitvity.this,mAnimView.chuanSongAss,false,true);
							}
							if(mAnimView.mBitmap!=null)
							 {
								BitmapService bitmapService=((MainActivity)MainActivity.mMainContext).bitmapService;
								for(int i=0;i<mAnimView.mMap.map.length;i++)
								{			
									byte[] bitmapbyte=null;
									// Each map tile is looked for first in the packaged assets. If
									// it is not there, the local store is tried, and after that
									// the server.
									InputStream abpath=getClass().getResourceAsStream(mAnimView.mMap.map[i]);
									if(abpath!=null)
									{//读取assets路径图片
										 BitmapFactory.Options opt = new BitmapFactory.Options();
									     // RGB_565 uses 2 bytes per pixel and has no alpha, which
									     // halves memory compared with ARGB_8888. Map tiles must
									     // therefore be opaque.
									     opt.inPreferredConfig = Bitmap.Config.RGB_565;
									     opt.inPurgeable = true;
									     opt.inInputShareable = true;
									     mAnimView.mBitmap[i]= BitmapFactory.decodeStream(abpath, null, opt);
									}
									else//assets中没有时从本地数据库或网络获取
									{
										Bitmap sqlBitmap=null;
										sqlBitmap=bitmapService.find(mAnimView.mMap.map[i]);
										if(sqlBitmap!=null)
										{
											mAnimView.mBitmap[i]=sqlBitmap;
										}
										else
										{
											String url=mAnimView.mMap.map[i];
											// The path is rewritten to a URL by swapping the
											// "/assets/map/" prefix for the server's map folder.
											url=url.replace("/assets/map/", MainActivity.serveraddr+"map/");
											// "/assets/map/" has 12 characters, so substring(12)
											// shows only the file name in the progress text.
											AnimView.onlinefetchPath="fetching ["+mAnimView.mMap.map[i].substring(12)+"] ";
											sqlBitmap=mAnimView.returnBitMap(url);
											if(sqlBitmap!=null)
											{
												mAnimView.mBitmap[i]=sqlBitmap;
												// A fetched tile is saved as lossless PNG only when
												// the store does not already hold the same one. The
												// next load then finds it without going to the
												// network.
												if(!bitmapService.istheSameBitmap(mAnimView.mMap.map[i]))
												{
													try
												    {
														ByteArrayOutputStream baos = new ByteArrayOutputStream();
												        
												        sqlBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
												        bitmapbyte=baos.toByteArray();
												        bitmapService.save(mAnimView.mMap.map[i],bitmapbyte);
														baos.close(); 
												    }
												    catch(IOException e)
												    {
												    	e.printStackTrace();
												    }	
													
												}
											}
										}
									}
								}
							 }
							if(mAnimView.drawmapBitmap==null)
							{
								// The off-screen buffers are sized at screen size divided by
								// scalerate. For example, a 1280x720 screen with scalerate 2 gives
								// 640x360.
								mAnimView.drawmapBitmap=Bitmap.createBitmap((int)(AnimView.mScreenWidth/AnimView.scalerate),  (int)(AnimView.mScreenHeight/AnimView.scalerate), Bitmap.Config.RGB_565);
							}
							if(mAnimView._bufferImage==null)
							{
								mAnimView._bufferImage=Bitmap.createBitmap((int)(AnimView.mScreenWidth/AnimView.scalerate),  (int)(AnimView.mScreenHeight/AnimView.scalerate), Bitmap.Config.RGB_565);
							}
							if(mAnimView.jiahuanchongbit==null)
							{
								mAnimView.jiahuanchongbit=Bitmap.createBitmap((int)(AnimView.mScreenWidth/AnimView.scalerate),  (int)(AnimView.mScreenHeight/AnimView.scalerate), Bitmap.Config.RGB_565);
							}
							mAnimView.bufferImage = null;
						
							if(mAnimView.yaoganBitmap==null)
							{
								mAnimView.yaoganBitmap=new Bitmap[AnimView.yaoganList.length];
								for(int i=0;i<AnimView.yaoganList.length;i++)
								{
									mAnimView.yaoganBitmap[i]=mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,AnimView. yaoganList[i], AnimView.scalerate, AnimView.scalerate,false);
								}
							}
							if(mAnimView.yaoganBit1==null)
							{
								// The array is always allocated, but it is only filled when
								// yaogantype is 1. For any other type it stays non-null with null
								// entries, and this block will not fill it again until a destroy
								// clears it.
								mAnimView.yaoganBit1=new Bitmap[mAnimView.yaoganStr1.length];
								if(mAnimView.yaogantype==1)
								{
									for (int i = 0; i < mAnimView.yaoganStr1.length; i++) {
										mAnimView.yaoganBit1[i]=mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,mAnimView.yaoganStr1[i], AnimView.scalerate, AnimView.scalerate,false);
									}
								}
							}
							
							if(mAnimView.zoudaofeichuanBit==null)
							{
								mAnimView.zoudaofeichuanBit=new Bitmap[mAnimView.zoudaofeichuanStr.length];
								for (int i = 0; i < mAnimView.zoudaofeichuanBit.length; i++) {
									if(mAnimView.zoudaofeichuanBit[i]==null)
									{
										mAnimView.zoudaofeichuanBit[i]=mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,mAnimView.zoudaofeichuanStr[i], AnimView.scalerate, AnimView.scalerate,false);
									}
								}
							}
							if(mAnimView.ditushanghaiBit==null)
							{
								// This has 10 rows of 12 frames. Every status index reached in the
								// switch below must be below 10, and each frame list must hold no
								// more than 12 paths.
								mAnimView.ditushanghaiBit=new Bitmap[10][12];
								//清空地图上的交互状态位
								for (int i = 0; i < mAnimView.ditushanghaistatus.length; i++) {
									mAnimView.ditushanghaistatus[i]=0;
								}
								
								//设置交互状态位
								if(mAnimView.mMap.ditushanghaitype!=null)
								{
									for(int i=0;i<mAnimView.mMap.ditushanghaitype.length;i++)
									{
										// Each value in ditushanghaitype is used directly as an
										// index into ditushanghaistatus, so it must be within that
										// array's length.
										int tempindex=mAnimView.mMap.ditushanghaitype[i];
										if(mAnimView.ditushanghaistatus[tempindex]!=1)
										{
											mAnimView.ditushanghaistatus[tempindex]=1;
										}
									}
								}
								for (int i = 0; i < mAnimView.ditushanghaistatus.length; i++) {
									int tempindex=mAnimView.ditushanghaistatus[i];
									// Each case frees its row when the type is unused and loads it
									// when the type is used. Row 7 and any row from 10 up fall to
									// default, so they are neither freed nor loaded.
									switch (i) {
									case 0:
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaiduyeStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaiduyeStr[j],1);
													}
												}
											}
										}
										break;
									case 1://闪电
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaishandianStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaishandianStr[j],1);
													}
												}
											}
										}
										break;
									case 2://剑刺
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaijianciStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaijianciStr[j],1);
													}
												}
											}
										}
										break;
									case 3://雪球
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaixueqiuStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaixueqiuStr[j],1);
													}
												}
											}
										}
										break;
									case 4://岩浆
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaiyanjiangStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaiyanjiangStr[j],1);
													}
												}
											}
										}
										break;
									case 5://冰冻
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												// This type has just two fixed frames, decoded with
												// sample 2, in slots 0 and 1.
												mAnimView.ditushanghaiBit[i][0]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,"/assets/bingdong1.png",2);
												mAnimView.ditushanghaiBit[i][1]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,"/assets/bingdong2.png",2);
											}
										}
										break;
									case 6://横刺
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaihengciStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaihengciStr[j],1);
													}
												}
											}
										}
										break;
									case 8:
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaimogupangStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaimogupangStr[j],1);
													}
												}
											}
										}
										break;
									case 9:
										if(tempindex==0)
										{
											if(mAnimView.ditushanghaiBit[i]!=null)
											{
												for(int j=0;j<mAnimView.ditushanghaiBit[i].length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]!=null&&!mAnimView.ditushanghaiBit[i][j].isRecycled())
													{
														mAnimView.ditushanghaiBit[i][j].recycle();
														mAnimView.ditushanghaiBit[i][j]=null;
													}
												}
											}
										}else{
											if(mAnimView.ditushanghaiBit[i][0]==null)
											{
												for(int j=0;j<mAnimView.ditushanghaimogushouStr.length;j++)
												{
													if(mAnimView.ditushanghaiBit[i][j]==null)
													{
														mAnimView.ditushanghaiBit[i][j]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,mAnimView.ditushanghaimogushouStr[j],1);
													}
												}
											}
										}
										break;
									default:
										break;
									}
								}
							}
							
							if(mAnimView.yaoganBitmap!=null&&mAnimView.yaoganBitmap[0]!=null)
							{
								// The touch centre is placed at a fixed fraction of the screen,
								// plus half the scaled joystick width. For example, on a 1280-wide
								// screen, 0.124 gives an x offset of 158 before the half width is
								// added.
								mAnimView.yaoganTouchX=(int)(0.124f*AnimView.mScreenWidth)+(int)(mAnimView.yaoganBitmap[0].getWidth()*AnimView.scalerate)/2;
								mAnimView.yaoganTouchY=(int)(0.6759f*AnimView.mScreenHeight)+(int)(mAnimView.yaoganBitmap[0].getWidth()*AnimView.scalerate)/2;
							}
							
							//短暂等待英雄数据的保护标志释放
							int waitime=0;
							// The wait is at most 20 polls of 5 ms, about 100 ms. After that the
							// flag is taken whether or not the other holder has released it.
							while(AnimView.protectHeroflag&&waitime<20)
							{
								waitime++;
								try
								{
									Thread.sleep(5);
								}catch(InterruptedException er)
								{
									er.printStackTrace();
								}
							}
							AnimView.protectHeroflag =true;
							//最多选出4个出战或护送的NPC
							int newdui[]=new int[4];
							int tempindex=0;
							for(int i=0;i<MainActivity.DNPC.size();i++)
							{
								NpcHero tempnpc=MainActivity.DNPC.get(i);
								if(tempnpc.npc_chuzhan||tempnpc.ishusongnpc)
								{
									if(tempindex<4)
									{
										// An escorted NPC that makes the party is also marked as
										// fighting. An escorted NPC beyond the fourth keeps its
										// old flag.
										if(tempnpc.ishusongnpc)
											tempnpc.npc_chuzhan=true;
										newdui[tempindex]=i;
										tempindex++;
									}
								}
							}
							//复制到真正数组
							int realdui[]=new int[tempindex];
							for(int i=0;i<tempindex;i++)
							{
								realdui[i]=newdui[i];
							}
							mAnimView.changeDuiSeq(realdui,false);
							mAnimView.initAnimation(SurfaceViewAcitvity.this);
							
							// The flag is released only after initAnimation has read the new
							// party.
							AnimView.protectHeroflag=false;
							if (mAnimView.mNpcs == null) {
								mAnimView.mNpcs = new MNPC();
							}
							// The NPCs of the current map are copied, so the frame loop below
							// loads only the frames this map needs.
							mAnimView.mNpcs.copyNPCs((MNPC) mAnimView.mChangjing.getNpcList()
									.get(AnimView.curmapid));
							for (int i = 0; i < mAnimView.mNpcs.npc_frame.length; i++) {
								for (int j = 0; j < mAnimView.mNpcs.npc_frame[i].length; j++) {
									// Frames are shared through the path-keyed cache, so a frame
									// used by several NPCs is decoded once.
									if (mAnimView.mNPCFrameBitmaps
											.get(mAnimView.mNpcs.npc_frame[i][j]) == null) {
										Bitmap bitmap = mAnimView.getImageFromAssert(SurfaceViewAcitvity.this,
												mAnimView.mNpcs.npc_frame[i][j],
												AnimView.scalerate, AnimView.scalerate, false);
										mAnimView.mNPCFrameBitmaps.put(
												mAnimView.mNpcs.npc_frame[i][j], bitmap);
									}
								}
							}
							
							//通信气泡bitmap
							for(int i=0;i<tongxinStr.length;i++)
							{
								// These are overwritten on every reload without a null check.
								tongxinBitmap[i]=mAnimView.getImageFromAssertJustBySample(SurfaceViewAcitvity.this,tongxinStr[i], 1);

							}
							//选关界面图片资源
							for(int gindex=0;gindex<10;gindex++)
							{
								if(((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]==null)
									((MainActivity)MainActivity.mMainContext).allGuankaBitmap[gindex]=getImageFromAssert(MainActivity.mMainContext,"/assets/guanka/guanka"+(gindex+1)+"/beijing.jpg",4);
							}
							//在线小说的图片
							for(int i=0;i<MainActivity.OnLineBook1.size();i++)
							{
								for(int j=0;j<MainActivity.TypeItemNum[i];j++)
								{
									// Entries named "none" have no picture and are skipped. The 60
									// passed to find applies only to these online book images.
									if(((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]==null&&((MainActivity)MainActivity.mMainContext).OnLineBookImg[i][j].compareTo("none")!=0)
									{
										((MainActivity)MainActivity.mMainContext).OnLineBookImgBitmap[i][j]=((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).OnLineBookImg[i][j],60);
									}
								}
							}
							
							//通用信息图片
							if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap==null)
							 {
								((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap=new Bitmap[((MainActivity)MainActivity.mMainContext).tongyongInfoStr.length];
								for(int i=0; i<((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap.length; i++)
								{
									((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[i]=getImageFromAssert(MainActivity.mMainContext,((MainActivity)MainActivity.mMainContext).tongyongInfoStr[i], 1);
								}
							 }
							// This is set only after every load above has succeeded, so it ends
							// the retry loop.
							mAnimView.gotogamedelay=53;
							mAnimView.resumesuc=true;
							if(mAnimView.autowalking)
							{
								 // Autowalk moves at 10 plus 5, that is 15 times scalerate per
								 // step. With scalerate 2 that is 30 per step.
								 AnimView.HERO_STEP=10f*AnimView.scalerate+5f*AnimView.scalerate;
							}
							mAnimView.backanquanqu=true;
							MainActivity.outActivityId=1;
							// curbgm is checked against both ends of BGMUSIC so an out-of-range
							// value plays nothing.
							if(mAnimView.curbgm<MainActivity.BGMUSIC.length&&mAnimView.curbgm>=0)
							{
								((MainActivity)MainActivity.mMainContext).PLAYBGM(MainActivity.BGMUSIC[mAnimView.curbgm]);
							}
						}catch(OutOfMemoryError e)
						{
							
							// The back-off grows linearly. trytime is raised before use, so the
							// first retry sleeps 600 ms, the next 900 ms, and so on, with no limit
							// on the number of attempts.
							trytime++;
							mAnimView.gotogamedelay=32;
							long l=trytime*300;
							try
							{
								Thread.sleep(l);
							}
							catch(InterruptedException er)
							{
								er.printStackTrace();
							}
						}
						
					}
					// Runs once, after loading has succeeded.
					System.gc();
				}
			};
			aresumethread.start();
		}
	}
	/**
	 * Recycled in the destroy branch. initduihuakuang is then set so this is loaded again before
	 * the next dialog.
	 */
	private Bitmap duihuakuangbitmap;//对话框背景
	private Bitmap leftpersonBitmap=null;//左边人物
	private Bitmap rightpersonBitmap=null;//右边人物
	private Bitmap leftpersonheadBitmap=null;//左边人物头像
	private Bitmap rightpersonheadBitmap=null;//右边人物头像
	private boolean initduihuakuang=true;//对话框资源初始化
	
	AnimView mAnimView=null;
	public Dialog caozuoDialog=null;
}
