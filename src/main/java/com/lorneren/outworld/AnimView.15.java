package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.BitmapService;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,Runnable, View.OnTouchListener{

    private Context mContext;

	public static boolean jiejuTalkflag = false;
	private Canvas mCanvas;
	public static final String jiejuCGStr[] = new String[]{"/assets/cg/P1.jpg","/assets/cg/P2.jpg","/assets/cg/P3.jpg","/assets/cg/P4.jpg"};
	public int jiejuCGDelay;
	public String jiepinFilePaths[];
	public int curjiepinbackid;
	public Bitmap jiejubeijingBitmap;
	public int mingliangdelay;
	public static int mScreenWidth = 0;
	public static int mScreenHeight = 0;


	private float[] zhizuotextY;
	
	ChangJingSet mMap;
    ArrayList<RTPlayer> rtPlayers = new ArrayList(); 
    private int curOLMapId = -1;
    
    int LocNum = -1;
    OLThread OLDataThread = null;
    private int OLDataThreadTTL = 0;
    String curPersonInfo = "";
    Paint caidanpaint;
    
	/**
	 * Each call ages the watchdog. When no thread exists or the counter has run out, the old
	 * thread is flagged dead and a new one starts with 250 calls of grace. A successful reply
	 * raises the grace to 750.
	 */
	private void processOLDATA() {
		
		if(OLDataThreadTTL >0)OLDataThreadTTL -- ;
		
		if(OLDataThread == null || OLDataThreadTTL <=0){
			
			// The old thread is not interrupted; it stops once its current pass ends and it checks
			// isdead again.
			if(OLDataThread != null)OLDataThread.isdead = true; 
			OLDataThreadTTL = 250;
			
	        OLDataThread = new OLThread() {  
	            @Override
	            public void run() {
	            	while(isdead == false){
	            		
	            		if(mMap != null && isOLMap(mMap))
	            		{
	            			
	    					double startT = System.currentTimeMillis();
	    					String buildings = ""; 
	            			String mapperson = "";
	    					int mapid = -1;
	    					// Replies longer than 32768 bytes are cut at that length before
	    					// decoding.
	    					int maxBuffLen = 32768;
	    					byte[] inbuff = new byte[maxBuffLen];
	    					int curbuflen = 0;
	    					HttpClient logclient = new DefaultHttpClient();
	    					// With an empty server address no request is sent, but the pass still
	    					// waits out its 200 ms slot.
	    					if(MainActivity.serveraddr.compareTo("")	 != 0)
	    					{
	    							System.currentTimeMillis();
	    							String path = MainActivity.serveraddr+MainActivity.mMainContext.getString(R.string.M3BOOKMapURL);
	    							List<NameValuePair> parameters = new ArrayList<NameValuePair>();  
	    							NameValuePair pp1 = new BasicNameValuePair("ToDo", "getmap");  
	        						parameters.add(pp1);  
	        						NameValuePair pp2 = new BasicNameValuePair("LogSrc", ((MainActivity)(MainActivity.mMainContext)).mhappycode); 
	        						parameters.add(pp2);
	        						if(mMap != null)mapid = mMap.mapId;
	        						NameValuePair pp3 = new BasicNameValuePair("MapID",mapid + ""); 
	        						parameters.add(pp3);
	        						HttpPost httpPost = new HttpPost(path);
	        						try {
										httpPost.setEntity(new UrlEncodedFormEntity(parameters,"gbk"));
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
	        						HttpResponse response = null;
	    							try {
	    								
	    								response = logclient.execute(httpPost);
	    							} catch (ClientProtocolException e) 
	    							{
	    								e.printStackTrace();
	    							} catch (IOException e) {
	    								e.printStackTrace();
	    							}   

	    							
	    							int code = 0;
	    							if(response != null && response.getStatusLine() != null){
	    								code = response.getStatusLine().getStatusCode(); 
	    							}
	    							if (code == 200) {    
	    								InputStream is = null;
	    								
	    								
	    								try {
	    									is = response.getEntity().getContent();    
	    								} catch (IllegalStateException e) {    
	    									e.printStackTrace();    
	    								} catch (IOException e) {    
	    									e.printStackTrace();    
	    								}    
	    								curbuflen=0;
	    								try {
	    									int oncelen=is.read(inbuff,0,maxBuffLen);
	    								    while(oncelen != -1)
	    								    {
	    								    	
	    								    	curbuflen += oncelen;
	    								    	// a full buffer would make every further read return 0
	    								    	if(curbuflen >= maxBuffLen)break;
	    								    	oncelen=is.read(inbuff,curbuflen,maxBuffLen-curbuflen);
	    								    }
	    								    
	    									is.close();    
	    								} catch (IOException e) {    
	    									e.printStackTrace();    
	    								} 
	    								byte[] redbuff = new byte[curbuflen];
	    								System.arraycopy(inbuff, 0, redbuff, 0, curbuflen);
	    								String MgrStr = null;
	    								try {
	    									MgrStr = new String(redbuff,"gbk");
	    								} catch (UnsupportedEncodingException e) {
	    									e.printStackTrace();
	    								}
	    								
	    								if(MgrStr != null)
	    								{
	    									OLDataThreadTTL = 750;
	    									int lasLocNum = LocNum;
	    									int lasMapId = curOLMapId;//历史记录
	    									int bindex;
	    									// The reply is split on "&bp&". The first two fields
	    									// are skipped, the third holds the buildings and the
	    									// rest the persons, e.g. "a&bp&b&bp&B&bp&P" gives "B"
	    									// and "P".
	    									bindex = MgrStr.indexOf("&bp&");//寻找分隔标记
	    									if(bindex != -1)
	    									{
	    										MgrStr = MgrStr.substring(bindex+4);
	    										bindex =  MgrStr.indexOf("&bp&");
	    										if(bindex != -1)
	    										{
	    											MgrStr = MgrStr.substring(bindex+4);
	    											bindex =  MgrStr.indexOf("&bp&");
	    											if(bindex != -1)
	    											{
	    												buildings = MgrStr.substring(0,bindex);//接收到建筑物范围，,
	    												MgrStr = MgrStr.substring(bindex+4);
	    												mapperson = MgrStr;				   //接收到人物范围,,
				    							    	synchronized(rtPlayers){
				    							    		// On entering a different online map, the player
				    							    		// list is dropped and lasLocNum is set to -1, so a
				    							    		// seat still held on the old map is released below.
				    							    		if((mMap == null || (mMap != null && lasMapId != mMap.mapId)) && isOLMap(mMap))
			    							    		{
				    							    			rtPlayers.clear();
				    							    			lasLocNum = -1;
			    							    				if(mMap != null)lasMapId = mMap.mapId;
			    							    		}
				    							    		// Persons are applied only when the reply is for the
				    							    		// map id that was sent, so a reply from before a map
				    							    		// switch does not fill the new map.
				    							    		if(mapid == lasMapId)
			    							    			refreshrtPlayersbyStr(mapperson);
				    							    	}
				    							    	// A seat is still held although the map changed. It
				    							    	// is left first, so the seat request below starts
				    							    	// from LocNum -1.
				    							    	if(lasLocNum == -1 && LocNum >= 0)
				    							    	{
				    							    		curPersonInfo = "";
					    									AnimView.this.trytoenterMap("refmap");
					    									LocNum = -1;
				    							    		Log.i("MAPOL","EXITROOM_SUC_1");
				    							    	}
				    							    	curOLMapId = lasMapId;//写上历史记录,,
				    							    	// No seat is requested while 100 or more players are
				    							    	// listed.
				    							    	if(AnimView.this.rtPlayers.size()<100)
				    							    	{
				    							    		if(AnimView.this.LocNum == -1)
				    							    		{//开始计算出最新的自己
				    							    			curPersonInfo =  MainActivity.cur_name+"&"+
				    							    			MainActivity.cur_nickyname+"&"+MainActivity.cur_Person+"&"+MainActivity.cur_Exp+"&"+MainActivity.cur_ZoneId+"&"+
	    														MainActivity.get70jinzhibyintless4969(MainActivity.VipLeftDays)+"&"+"00"+"&"+"00"+"&";
	    														// A negative result is a failure code and leaves
	    														// LocNum negative, so the request is repeated on the
	    														// next pass.
	    														LocNum = AnimView.this.trytoenterMap("seatmap");

				    							    		}
				    							    			if(AnimView.this.LocNum>=0)
				    							    			Log.i("MAPOL ENTERED POS:",LocNum+"");
				    							    			else
				    							    			Log.i("MAPOL","Enter fail code:"+LocNum);
				    							    	}
	    											}
	    											
	    										}
	    										
	    									}
	    								}
	    							}
	    						}
	            				
	            			
	            			
	        					// Passes start at least 200 ms apart, and a slower pass starts the
	        					// next one at once. The log prints the elapsed time, e.g. cost 150
	        					// logs 50 ms.
	        					int cost = (int)(200 - (int)(System.currentTimeMillis()-startT));
	        					if(cost >0)
	        					{
	        						long l = cost;
	        						try {
	    								Thread.sleep(l);	
	        						} catch (InterruptedException e) {
	        							e.printStackTrace();
	        						}
	        					}
	        				Log.i("OLMAP","cost="+(200-cost)+"ms bd="+buildings+" ps="+mapperson);
	            			
	            		}
	            		else
	            		{
	            			try {
	            				
	            				// This keeps the watchdog from replacing a thread that is idle off
	            				// an online map.
	            				OLDataThreadTTL = 250;
	            				if(LocNum >=0)
	            				{
	            					curPersonInfo = "";
	            					// The exit counts as done only when "refmap" returns the held
	            					// seat number; otherwise it is tried again every 300 ms.
	            					if(LocNum == trytoenterMap("refmap"))//如果退出成功
	            					{
	            						LocNum = -1;
	            						curOLMapId = -1;
	            						Log.i("MAPOL","EXITROOM_SUC");
	            					}
	            				}
	            				Thread.sleep(300);
	            			} catch (InterruptedException e) {
	            				e.printStackTrace();
	            			}
	            		}
	            		
	            	}
	            }  
	        };  
	        OLDataThread.start();
		}
	       
		
	}

	/**
	 * Draws one step of the ending, driven by jiejuCGDelay counting down by one per call. From
	 * 2350 to 1600 it shows saved battle screenshots under scrolling credits; from 1599 to 0 it
	 * shows the four CG images with talks.
	 */
	private void DrawjiejuCG() {
		int totalWidth = mScreenWidth;
		int totalHight = mScreenHeight;
		if(jiejuCGDelay >= 1600)
		{
			// The screenshot folder is scanned only at exactly 2350, which is also when the music
			// starts, so a start value below 2350 skips both.
			if(jiejuCGDelay == 1600+750)
			{
				((MainActivity)(MainActivity.mMainContext)).PLAYBGM(MainActivity.BGMUSIC[0]);
				String sdcardpath = ((MainActivity)(MainActivity.mMainContext)).getTXTFILECREATEPath();
				String SavePath = sdcardpath+"BattleScreenShot/";
				String jiepinFilePathstp[] = new File(SavePath).list();
				if(jiepinFilePathstp != null)
				{
					ArrayList<String> astrlist = new ArrayList();
					for(int x =0;x<jiepinFilePathstp.length;x++)
					{
						// Only names ending in ".jpg", in any case, are kept. With none,
						// jiepinFilePaths keeps its previous value.
						if((jiepinFilePathstp[x].toLowerCase()).endsWith(".jpg"))
							astrlist.add(jiepinFilePathstp[x]);
					}
					if(astrlist.size() > 0){
						jiepinFilePaths = new String[astrlist.size()];
						for(int x =0;x<jiepinFilePaths.length;x++)
							jiepinFilePaths[x] = SavePath+astrlist.get(x);
					}
				}
			}
			if(jiepinFilePaths != null && jiepinFilePaths.length >0)
			{
				// The screenshot changes every 75 calls and wraps, e.g. at 2350 with 3 files:
				// (750/75)%3 = 1.
				int index = ((jiejuCGDelay-1600)/75)%jiepinFilePaths.length;
				if(curjiepinbackid == -1 || curjiepinbackid != index)
				{
					curjiepinbackid = index;
					mingliangdelay = 12;
					String path = jiepinFilePaths[curjiepinbackid];
					Bitmap bitmap2 = null; 
					// If the file is gone, the previous bitmap stays on screen.
					if((new File(path)).exists()){
						if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
						{
							jiejubeijingBitmap.recycle();
							jiejubeijingBitmap = null;							    						    						
						}
					    BitmapFactory.Options opt = new BitmapFactory.Options();
					    
					    opt.inPreferredConfig = Bitmap.Config.RGB_565;   
					    opt.inPurgeable = true;
					    opt.inInputShareable = true;
					    // Decodes at half width and half height in RGB_565 to limit memory.
					    opt.inSampleSize = 2;
					    bitmap2 = BitmapFactory.decodeFile(path, opt);
					    jiejubeijingBitmap = bitmap2;
					}
				}
			}
			if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
			{
				float scaleX = (float)totalWidth / jiejubeijingBitmap .getWidth(); 
			    float scaleY = (float)totalHight / jiejubeijingBitmap .getHeight();
			    Matrix amatrix = new Matrix();
		        amatrix.setTranslate(0,0);
		        amatrix.preScale(scaleX,scaleY);
		        mCanvas.drawBitmap(jiejubeijingBitmap , amatrix, null); 
		        if(mingliangdelay >0)
		        {
		        	// A black overlay fades out over 12 calls after each image change: alpha 255
		        	// at 12, 127 at 6, 21 at 1.
		        	int alpha = (int)(255*(mingliangdelay/12.0f));
        			mCanvas.drawColor(alpha<<24);
		        	mingliangdelay--;
		        }
			}
			else
        	{
				mCanvas.drawColor(0xff868686);
        	}
			
			String opertar[] = new String[12];
			for(int x=0;x<opertar.length;x++)
			{
				opertar[x] = mContext.getString(2131493485+x);
			}
			mCanvas.save();
			mCanvas.translate(totalWidth*0.5f, totalHight*0.5f);
			
			if(caidanpaint == null)caidanpaint = new Paint();
			
			caidanpaint.setAlpha(0xff);
			caidanpaint.setTextSize(0.025f*totalWidth);
			int textRectwidth = (int)(0.9f*totalWidth) ;
			int textRectheight = (int)(0.9f*totalHight) ;
			caidanpaint.setColor(Color.WHITE);
			// Lines start just below the text box, two text sizes apart, e.g. height 900 and text
			// size 30 give 480, 540, ...
			if(zhizuotextY == null)
			{
				zhizuotextY = new float[opertar.length];
				for(int x=0;x<zhizuotextY.length;x++)
					zhizuotextY[x] = textRectheight*0.5f+(1+2*x)*caidanpaint.getTextSize();
			}
			// Text outside the central 90% box is hidden.
			mCanvas.clipRect(-0.5f*textRectwidth,-0.5f*textRectheight,0.5f*textRectwidth,0.5f*textRectheight);
			// scroll the credits up by one full pass over 750 frames
			for(int x=0;x<zhizuotextY.length;x++)
				zhizuotextY[x] -=  (textRectheight+(2*opertar.length+1)*caidanpaint.getTextSize())/750f;
			// The colours are spaced evenly along a diagonal a tenth of the box wide and repeat,
			// drawing coloured bands across the text.
			Shader mShader = new LinearGradient(-0.5f*textRectwidth,-0.5f*textRectheight,-0.4f*textRectwidth,-0.4f*textRectheight,  
		        new int[] {  
		                       Color.WHITE,Color.WHITE,Color.WHITE,Color.WHITE,
		                       Color.RED,Color.YELLOW,Color.BLUE,Color.WHITE,	Color.WHITE,Color.WHITE,Color.WHITE},  
		                       null, Shader.TileMode.REPEAT);  
			caidanpaint.setShader(mShader);
			for(int x=0;x<opertar.length;x++)
			{
				mCanvas.drawText(opertar[x], -0.5f*caidanpaint.measureText(opertar[x]), zhizuotextY[x], caidanpaint);
			}
			mCanvas.restore();
        	
			
		}
		else
		{
			jiejuTalkflag = true;
			// Entering this phase forces the first CG image to load.
			if(jiejuCGDelay == 1599)curjiepinbackid=-1;
			// Each of the four images lasts 400 calls: 1599 to 1200 is image 0, and 399 to 0 is
			// image 3.
			int curindex = (1599-jiejuCGDelay)/400;
			int curzhen = (1599-jiejuCGDelay)%400;
			if(curjiepinbackid == -1 || curindex != curjiepinbackid)
			{
				curjiepinbackid = curindex;
				mingliangdelay = 12;
				Bitmap Im = getImageFromAssertJustBySample(this.mContext,jiejuCGStr[curjiepinbackid],1);
				if(Im == null){
					BitmapService bitmapService = ((MainActivity)(MainActivity.mMainContext)).bitmapService;
					Im = bitmapService.find(jiejuCGStr[curjiepinbackid]);	
				}
				if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
				{
					jiejubeijingBitmap.recycle();
					jiejubeijingBitmap = null;							    						    						
				}
				jiejubeijingBitmap = Im;
			}
			if(jiejubeijingBitmap != null && jiejubeijingBitmap .isRecycled() == false)
			{
				float scaleX = (float)totalWidth / jiejubeijingBitmap .getWidth(); 
			    float scaleY = (float)totalHight / jiejubeijingBitmap .getHeight();
			    Matrix amatrix = new Matrix();
		        amatrix.setTranslate(0,0);
		        amatrix.preScale(scaleX,scaleY);
		        mCanvas.drawBitmap(jiejubeijingBitmap , amatrix, null); 
		        if(mingliangdelay >0)
		        {
		        	int alpha = (int)(255*(mingliangdelay/12.0f));
        			mCanvas.drawColor(alpha<<24);
		        	mingliangdelay--;
		        }
			}
			else
        	{
				mCanvas.drawColor(0xff868686);
        	}
			
			// A talk starts on the first call of each image and is given the image index.
			if(curzhen == 0)
			{
				MTask atalk = new MTask();
				atalk.CreateGeneralTalk(R.string.jiejucgtalk00,  curindex);
				((SurfaceViewAcitvity)this.mContext).StartToShowTalk(0, atalk);
			}
		}
		jiejuCGDelay--;
	    // The talk flag, set throughout the CG phase, is cleared once the counter reaches 0.
	    if(jiejuCGDelay ==0  )
	    	jiejuTalkflag = false;
	}


}
