package com.lorneren.outworld;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lorneren.m3book.AppView;
import com.lorneren.m3book.MPoint;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.BitmapService;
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

public class AnimView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable, View.OnTouchListener {

	/**
	 * Slides played in this order by DrawyuanguCG; the next-slide index there wraps after 5, so
	 * this array must hold exactly five paths.
	 */
	public static final String[] yuanguCGStr = {
		("/assets/cg/yuangu1.jpg"),
		("/assets/cg/yuangu2.jpg"),
		("/assets/cg/yuangu3.jpg"),
		("/assets/cg/yuangu4.jpg"),
		("/assets/cg/yuangu5.jpg")
	};
	
	ArrayList<RTPlayer> rtPlayers = new ArrayList<RTPlayer>();
	private int curOLMapId = -1;
	int LocNum = -1;
	String curPersonInfo = "";
	
	
	public ChangJing mChangjing;

	public static int mScreenHeight = 0;
	public static int mScreenWidth = 0;
	

	/**
	 * Per-level boxes in a 1290 x 960 reference map, indexed by guankaid - 1; all four arrays must
	 * stay the same length.
	 */
	int[] ws_locx1 = {3, 3, 92, 276, 511, 652, 793, 886, 1101, 915};
	int[] ws_locx2 = {198, 239, 339, 485, 780, 905, 1030, 1134, 1230, 1113};
	int[] ws_locy1 = {3, 800, 344, 145, 200, 264, 329, 490, 680, 821};
	int[] ws_locy2 = {144, 956, 544, 274, 348, 401, 455, 664, 806, 924};
	float totalMHight, totalMWidth;
	float ws_stroke = -1;
	Paint wordPaint = new Paint();
	DashPathEffect ws_effect = null;

	float ws_Centerx = 0;
	float ws_Centery = 0;
	int ws_zhixiangdelay = 0;
	int ws_saveX, ws_saveY;
	
	public int aw_targetmap ;

	private Context mContext;

	private Canvas mCanvas;
	
  	public int yuanguCGDelay;
  	public int curyuanguid;

	public Bitmap yuanguBitmap0;
	public Bitmap yuanguBitmap1;
	
	TextPaint mTextPaint;
	NiuQu mNiuqu;

	/**
	 * Draws a dashed green line from the saved centre point to the centre of the target level's
	 * box, growing over about 50 frames, then adds an arrowhead.
	 */
	private void DrawTargetMapQuXian(float xfoffsety) {

		if(aw_targetmap < mChangjing.changJingList.size())
		{
			float todo_x = 0, todo_y = 0;
			//需要画线
	
			int guankaid = mChangjing.changJingList.get(aw_targetmap).guankaid - 1;
			// guankaid is 1-based; ids outside the table leave the target at 0 and nothing is
			// drawn.
			if(guankaid >= 0 && guankaid < ws_locx1.length)
			{
				// Scale reference coordinates to the map size, e.g. totalMWidth 2580 doubles them,
				// so box 0 spans x 6..396.
				float x1 = totalMWidth / 1290 * ws_locx1[guankaid];
				float x2 = totalMWidth / 1290 * ws_locx2[guankaid];
				float y1 = totalMHight / 960 * ws_locy1[guankaid];
				float y2 = totalMHight / 960 * ws_locy2[guankaid];
				
				float centerX = (x1 + x2) / 2;
				float centerY = (y1 + y2) / 2;
				
				todo_x = centerX;
				todo_y = centerY;
			}
	
			// Zero means "not set" here, so a target or centre lying exactly on 0 is never drawn.
			if (todo_x != 0 && todo_y != 0 && ws_Centerx != 0 && ws_Centery != 0) {
	
				//计算质心和目标地图位置，给出直线
	
				float ws_CX = ws_Centerx;
				float ws_CY = ws_Centery - xfoffsety;
	
				float todoX = 0;
				float todoY = 0;
				// A 100-frame cycle: on the frame it starts, the start point is frozen; while the
				// counter is above 50 the line grows, and from 50 down to 0 it is full length. On
				// reaching 0 the next call restarts from the current centre.
				if (ws_zhixiangdelay == 0) {
					ws_zhixiangdelay = 100;
	
					ws_saveX = (int) ws_CX;
					ws_saveY = (int) ws_CY;
	
					todoX = ws_saveX;
					todoY = ws_saveY;
					
				} else if (ws_zhixiangdelay > 0) {
					ws_zhixiangdelay--;
					if (ws_zhixiangdelay > 50) {
						// Linear growth, e.g. counter 75 gives (100 - 75) / 50 = 0.5 of the way to
						// the target.
						todoX = (float) (ws_saveX + ((float) (todo_x - ws_saveX))
								* (float) (100 - ws_zhixiangdelay) / (float) 50);
						todoY = (float) (ws_saveY + ((float) (todo_y - ws_saveY))
								* (float) (100 - ws_zhixiangdelay) / (float) 50);
					} else {
						todoX = todo_x;
						todoY = todo_y;
					}
				}
	
				// Length uses the final target, not the growing end, so the stroke width stays
				// fixed through the animation.
				float plen = (float) Math.sqrt((ws_saveX - todo_x)
						* (ws_saveX - todo_x) + (ws_saveY - todo_y)
						* (ws_saveY - todo_y));
	
				float strokewidth = plen / 50;
				// Cap at 10 px on a 1920-wide screen, scaled by width, e.g. 5.625 px at 1080.
				if (strokewidth > mScreenWidth * 10.0f / 1920.0f) {
					strokewidth = mScreenWidth * 10.0f / 1920.0f;
				}
				wordPaint.reset();
				// Rebuild the 3:2 dash pattern only when the width changes, so it is not
				// reallocated every frame.
				if (ws_effect == null) {
					ws_stroke = strokewidth;
					ws_effect = new DashPathEffect(new float[] {
							strokewidth * 3, strokewidth * 2 }, 1);
				} else if (ws_stroke != strokewidth) {
					ws_stroke = strokewidth;
					ws_effect = new DashPathEffect(new float[] {
							strokewidth * 3, strokewidth * 2 }, 1);
				}
	
				wordPaint.setAntiAlias(true);
				wordPaint.setPathEffect(ws_effect);
				wordPaint.setColor(Color.GREEN);
				wordPaint.setStrokeWidth(strokewidth * 2);
				mCanvas.drawLine(ws_saveX, ws_saveY, todoX, todoY, wordPaint);
	
				//画个指向
				
				if(ws_zhixiangdelay <= 50)
				{
					// Arrowhead: two short strokes at the tip, rotated to degree - 45 and degree +
					// 45.
					float degree = (float) AppView.getdegreebypoints(new MPoint(ws_saveX, ws_saveY), new MPoint(todoX, todoY));
					
					mCanvas.save();
					
					mCanvas.translate(todoX, todoY);
					
					wordPaint.reset();
					wordPaint.setColor(Color.GREEN);
					wordPaint.setStrokeWidth(strokewidth * 2);
					
					mCanvas.save();
					mCanvas.rotate(degree - 45);
					mCanvas.drawLine(0, -strokewidth, 0, strokewidth*5, wordPaint);
					mCanvas.restore();
					
					mCanvas.save();
					mCanvas.rotate(degree + 45);
					mCanvas.drawLine(0, -strokewidth, 0, strokewidth*5, wordPaint);
					mCanvas.restore();
					
					mCanvas.restore();
				}
				wordPaint.reset();
			}
		}
	}
	
	/**
	 * The counter counts down once per call. Above 1250 the first slide is shown with a wave
	 * effect; from 1250 down to 1 the five slides scroll left, 250 frames each.
	 */
	private void DrawyuanguCG()
	{
  		if(yuanguCGDelay > 1250)
  		{
			// Loaded only at 1275, so the wave phase lasts 25 frames.
			if(yuanguCGDelay == 1250 + 25)
			{
				//初始化
				if (yuanguBitmap0 != null) {

					if (!yuanguBitmap0.isRecycled()) {
						yuanguBitmap0.recycle();
						yuanguBitmap0 = null;
					}
				}
				
	    		Bitmap bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[0],1);
	    		if(bitmap == null)
	    		{
		    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
		    		bitmap = bs.find(yuanguCGStr[0]);	    			
	    		}
	    		yuanguBitmap0 = bitmap;
			}

			if (yuanguBitmap0 != null
					&& !yuanguBitmap0.isRecycled()) {
			//处理水波...
				float scalerateX = (float) (mScreenWidth)
				/ (float) (yuanguBitmap0.getWidth());

				float scalerateY = (float) (mScreenHeight)
						/ (float) (yuanguBitmap0.getHeight());
				
				mCanvas.save();
				mCanvas.scale(scalerateX, scalerateY);
				
				
				if(mNiuqu == null)
				{
					mNiuqu = new NiuQu(yuanguBitmap0.getWidth(), yuanguBitmap0.getHeight(), 100, 100, 80000);
				}
				mNiuqu.flagWave(mCanvas, yuanguBitmap0);
				// Over the 25 wave frames the amplitude drops by 50 * mScreenWidth / 960 in total,
				// e.g. 4 per frame on a 1920-wide screen.
				mNiuqu.amplitude -= (50.0f * mScreenWidth/960.0f) / 25.0f;
				
				mCanvas.restore();
			}
  			
  		}
		else
		{
			if(yuanguCGDelay == 1250)
			{
				// Forces both bitmaps to be reloaded on entering the scroll phase and on every
				// wrap back to 1250.
				curyuanguid = -1;
			}
			
  			float scalerate;
  			float scaledrate;
  			
  			// E.g. counter 1000 gives slide 1 at offset 0; counter 1 gives slide 4 at offset 249.
  			int curindex = ((1250 - yuanguCGDelay)/250);
  			int curoffset = ((1250 - yuanguCGDelay)%250);
  			int curindexnext = curindex + 1;
  			if(curindexnext >= 5)
  				curindexnext = 0;
  			
  			if(-1 == curyuanguid)
  			{
  				curyuanguid = curindex;
				if (yuanguBitmap0 != null) {

					if (!yuanguBitmap0.isRecycled()) {
						yuanguBitmap0.recycle();
						yuanguBitmap0 = null;
					}
				}				
				
	    		Bitmap bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[curyuanguid],1);
	    		if(bitmap == null)
	    		{
		    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
		    		bitmap = bs.find(yuanguCGStr[curyuanguid]);	    			
	    		}
	    		yuanguBitmap0 = bitmap;

	    		if (yuanguBitmap1 != null) {

					if (!yuanguBitmap1.isRecycled()) {
						yuanguBitmap1.recycle();
						yuanguBitmap1 = null;
					}
				}		
				
	    		bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[curindexnext],1);
	    		if(bitmap == null)
	    		{
		    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
		    		bitmap = bs.find(yuanguCGStr[curindexnext]);	    			
	    		}
	    		yuanguBitmap1 = bitmap;
  			}
  			else
  			{
  				// Slide boundary: the old next bitmap becomes current, and only the new next image
  				// is loaded.
  				if(curindex != curyuanguid)
  				{
	  				curyuanguid = curindex;
	  				Bitmap bitmap = getImageFromAssertJustBySample(mContext,yuanguCGStr[curindexnext],1);
		    		if(bitmap == null)
		    		{
			    		BitmapService bs = ((MainActivity)MainActivity.mMainContext).bitmapService;
			    		bitmap = bs.find(yuanguCGStr[curindexnext]);	    			
		    		}
		    		
					if (yuanguBitmap0 != null) {
						if (!yuanguBitmap0.isRecycled()) {
							yuanguBitmap0.recycle();
							yuanguBitmap0 = null;
						}
					}				
		    		
		    		// The old current bitmap is recycled before this swap, so each bitmap is owned
		    		// by exactly one field.
		    		yuanguBitmap0 = yuanguBitmap1;
		    		yuanguBitmap1 = bitmap;
  				}
  			}
			
			if (yuanguBitmap0 != null
					&& !yuanguBitmap0.isRecycled()) {
				 scalerate = (float) (mScreenWidth)
						/ (float) (yuanguBitmap0.getWidth());

				 scaledrate = (float) (mScreenHeight)
						/ (float) (yuanguBitmap0.getHeight());
				 
				 float offsetrate = (float)curoffset / 250; //当前的偏移百分比
				 //先横移位置，再缩放，锚点是左上角
				 Matrix amatrix = new Matrix();
				 // preScale applies first, so the bitmap fills the screen and is then shifted
				 // left, e.g. half a screen at offset 125.
				 amatrix.setTranslate(- mScreenWidth * offsetrate, 0);
				 amatrix.preScale(scalerate, scaledrate);

				 mCanvas.drawBitmap(yuanguBitmap0, amatrix, null);
			}

			if (yuanguBitmap1 != null
					&& !yuanguBitmap1.isRecycled()) {
				 scalerate = (float) (mScreenWidth)
						/ (float) (yuanguBitmap1.getWidth());

				 scaledrate = (float) (mScreenHeight)
						/ (float) (yuanguBitmap1.getHeight());
				 
				 float offsetrate = (float)curoffset / 250; //当前的偏移百分比
				 //先横移位置，再缩放，锚点是左上角；下一张紧跟在当前一张右边
				 Matrix amatrix = new Matrix();
				 // The next slide sits one screen width to the right of the current one.
				 amatrix.setTranslate(- mScreenWidth * offsetrate + mScreenWidth, 0);
				 amatrix.preScale(scalerate, scaledrate);

				 mCanvas.drawBitmap(yuanguBitmap1, amatrix, null);
			}
			
		}
  		
  		// After 1 the counter returns to 1250, not above, so the wave phase runs only when started
  		// above 1250.
  		if(yuanguCGDelay > 1)
  		{
  			yuanguCGDelay--;
  		}
  		else
  		{
  			yuanguCGDelay = 1250;
  		}
	}	

	public boolean isOLMap(ChangJingSet map){
		return false;
	}
	private void drawOLMAP(Canvas canvas)
	{
		//process olmaps
		processOLDATA();
		
		
        // Size and colour are restored at the end so other text drawn with this paint is
        // unaffected.
        float savedsize = mTextPaint.getTextSize();
        int savedcolor = mTextPaint.getColor();
        
        float txtsize = mScreenHeight*0.03f;
        int color = Color.BLUE;

        
        mTextPaint.setTextSize(txtsize);
        mTextPaint.setColor(color);
        
        if(rtPlayers.size() > 0)
        {
        	for(int i = 0; i < rtPlayers.size(); i++)
        	{
        		RTPlayer aplayer = rtPlayers.get(i);
        		// One row per player; each baseline is one text height below the last.
        		canvas.drawText(aplayer.NickyName + " exp:" + aplayer.Exp + " refdate=" + aplayer.refDate, 0, (i+1)*txtsize + 1, mTextPaint);
        	}
        }
        
        mTextPaint.setTextSize(savedsize);
        mTextPaint.setColor(savedcolor);
	}

	/**
	 * Fields in order are UserName, NickyName, PersonStr, ExpStr, shuxing, VipHead, indexX,
	 * indexY, refdate, e.g. "u&n&p&10&s&01&3&4&d$". Text after the last $ is ignored.
	 */
	void refreshrtPlayersbyStr(String mapstr)
	{
		//mapstr里每个玩家以$结尾，字段之间以&分隔
		int personindex;
		String curStr;
		
		// Mark and sweep: every player seen in this string is marked alive again, and the rest are
		// removed at the end.
		for(int i = 0; i < rtPlayers.size(); i++)
		{
			RTPlayer aplayer = rtPlayers.get(i);
			aplayer.alive = false;
		}

		while(true)
		{
			personindex = mapstr.indexOf("$");
			if(personindex == -1)
			{
				break;
			}
			curStr = mapstr.substring(0, personindex);
			mapstr =  mapstr.substring(personindex + 1);
			
			String UserName = "";
			String NickyName = "";
			String PersonStr = "";
			String ExpStr = "";
			String Shuxingstr = "";
			String[] shuxingsz = null;
			
			String VipHead = "00";
			String indexX = "00";
			String indexY = "00";
			String refdate = "";
			
			// A record with fewer fields keeps the defaults ("" or "00") for the missing ones, and
			// refdate keeps any further '&'.
			int ziduanindex = curStr.indexOf("&");
			if(ziduanindex != -1)
			{
				UserName = curStr.substring(0, ziduanindex);
				curStr =  curStr.substring(ziduanindex + 1);
			
				//nickname
				ziduanindex = curStr.indexOf("&");
				if(ziduanindex != -1)
				{
					NickyName = curStr.substring(0, ziduanindex);
					curStr =  curStr.substring(ziduanindex + 1);
			
					ziduanindex = curStr.indexOf("&");
					if(ziduanindex != -1)
					{
						PersonStr = curStr.substring(0, ziduanindex);
						curStr =  curStr.substring(ziduanindex + 1);
			
						ziduanindex = curStr.indexOf("&");
						if(ziduanindex != -1)
						{
							ExpStr = curStr.substring(0, ziduanindex);
							curStr =  curStr.substring(ziduanindex + 1);
			
							//shuxing
							ziduanindex = curStr.indexOf("&");
							if(ziduanindex != -1)
							{
								Shuxingstr = curStr.substring(0, ziduanindex);
								curStr =  curStr.substring(ziduanindex + 1);
			
								ziduanindex = curStr.indexOf("&");
								if(ziduanindex != -1)
								{
									VipHead = curStr.substring(0, ziduanindex);
									curStr =  curStr.substring(ziduanindex + 1);
			
									ziduanindex = curStr.indexOf("&");
									if(ziduanindex != -1)
									{
										indexX = curStr.substring(0, ziduanindex);
										curStr =  curStr.substring(ziduanindex + 1);
			
										ziduanindex = curStr.indexOf("&");
										if(ziduanindex != -1)
										{
											indexY = curStr.substring(0, ziduanindex);
											refdate = curStr.substring(ziduanindex + 1);
										}
									}
								}
							}
						}
					}
				}
			}
			
			
			int i = 0;
			//根据name决定是refresh还是add
			RTPlayer aplayer = null;
			// When no name matches, aplayer is left at the last element, so the i < size test is
			// what decides a match.
			for(i = 0; i < rtPlayers.size(); i++)
			{
				aplayer = rtPlayers.get(i);
				if(aplayer.UserName.compareTo(UserName) == 0)
				{
					break;
				}
			}
			
			// shuxingsz stays null when the field is empty.
			if(Shuxingstr.compareTo("") != 0)
			{
				shuxingsz = MainActivity.GetMemShuXingOL(Shuxingstr);
			}
			
			// An existing entry is refreshed whatever its name; a new entry is only added if it is
			// not the current user.
			if(i < rtPlayers.size() && aplayer != null)
			{
				aplayer.alive = true;
				aplayer.refresh(UserName, NickyName, ExpStr, shuxingsz, PersonStr,VipHead,indexX,indexY,refdate);
			}
			else if(UserName.compareTo(MainActivity.cur_name) != 0)
			{
				//add
				RTPlayer aplayer1 = new RTPlayer(UserName, NickyName, ExpStr, shuxingsz, PersonStr,VipHead,indexX,indexY,refdate);
				aplayer1.alive = true;
				rtPlayers.add(aplayer1);
			}
		}
		
		//rtPlayers...need check alive
		for(int i = 0; i < rtPlayers.size(); i++)
		{
			RTPlayer aplayer = rtPlayers.get(i);
			if(!aplayer.alive)
			{
				rtPlayers.remove(i);
				// Step back so the element moved into slot i is not skipped.
				i--;
			}
		}
	}
	
	/**
	 * Returns -1 unless a server address is set, the reply is HTTP 200 and its body is a
	 * non-negative decimal integer.
	 */
	public int trytoenterMap(String action)
	{
		int maxBuffLen = 1024*4; //最大4kbyte
		byte[] inbuff = new byte[maxBuffLen];
		
		int ret = -1;
		HttpClient logclient = new DefaultHttpClient();

		if(MainActivity.serveraddr.compareTo("") != 0)
		{
			String path = MainActivity.serveraddr + MainActivity.mMainContext.getString(R.string.M3BOOKMapURL);
			
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("ToDo",action));
			parameters.add(new BasicNameValuePair("LogSrc",((MainActivity)MainActivity.mMainContext).mhappycode));
			parameters.add(new BasicNameValuePair("MapID",curOLMapId + ""));
			parameters.add(new BasicNameValuePair("SeatID",LocNum + ""));
			parameters.add(new BasicNameValuePair("PersonInfo",curPersonInfo));
			
			HttpPost httpPost = new HttpPost(path);
			try {
				// Form fields are sent as GBK, and the reply is decoded as GBK below.
				httpPost.setEntity(new UrlEncodedFormEntity(parameters, "gbk"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			HttpResponse response = null;
			try {
				response = logclient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			int code = 0;
			if(response != null && response.getStatusLine() != null)
			{
				code = response.getStatusLine().getStatusCode();
			}
			if (code == 200) {
				
				InputStream is = null;
				
				try {
					is = response.getEntity().getContent();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
				int curbuflen = 0;

				int oncelen;
				try {
					
					oncelen = is.read(inbuff, 0, maxBuffLen);
					while(oncelen != -1)
					{
						curbuflen += oncelen;

						// Stop when the 4 KB buffer is full: a read of length 0 returns 0, so the
						// loop would never end, and longer replies are truncated.
						if (curbuflen >= maxBuffLen) {
							// 缓冲区已满，再读长度为0会一直返回0
							break;
						}
						
						oncelen = is.read(inbuff, curbuflen, maxBuffLen - curbuflen);
					}
					
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				

				// Decode only the bytes actually read, not the whole 4 KB buffer.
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
					int i = Integer.valueOf(MgrStr);
				
					if(i >= 0)
					{
						ret = i;
					}
				}
			}
		}
		return ret;
	}
	
	
}
