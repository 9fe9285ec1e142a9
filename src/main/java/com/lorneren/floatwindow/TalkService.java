/*
 * Shows chat messages in a draggable overlay window that floats above other apps, and keeps that
 * window updated while the host package stays alive. onCreate inflates the layout, builds
 * TalkAdapter from a locked copy of MainActivity.serverMmails, and adds the view through
 * WindowManager with the shared CrashApplication layout params. onHandleIntent runs a one-second
 * polling loop on the worker thread and passes requests to the main-thread handler as messages.
 * The handler refilters the list, resizes the panel after switches between activities, toggles
 * between the full panel and a one-fifth-size collapsed button, and applies requested positions.
 * The loop, and with it the service, ends once isServiceStarted reports the package dead or
 * onDestroy sets forceexit.
 */
package com.lorneren.floatwindow;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneren.domain.MMail;
import com.lorneren.m3book.AppView;
import com.lorneren.m3book.CrashApplication;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.outworld.AnimView;
import com.lorneren.service.ToolUtil;
import com.util.mail.MmailFetch;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class TalkService extends IntentService
{
	public static final String PACKAGENAME_INTENT = "com.lorneren.PACKAGENAME";	
	/**
	 * Message codes for the handler: REFRESHUI is sent every second while the host is alive,
	 * TALK_SHOW toggles collapsed/expanded, and SETLOC_MSG moves the window to setlocX/setlocY.
	 */
	private static final int REFRESHUI = 5474;
	private static final int TALK_SHOW= 5475;	
	/**
	 * Set together with setlocX/setlocY by other code; the worker loop clears it and posts one
	 * SETLOC_MSG, so each request moves the window once.
	 */
	public static volatile boolean setlocflag = false;
	public static int setlocX = 0;
	public static int setlocY = 0;
	private static final int SETLOC_MSG = 5476;
	/**
	 * Incremented once per pass of the worker loop and reset in onCreate.
	 */
	public static int alivecount = 0;
	public static int alivecount_last = -1;
	public static int deadtimecount = 0;
	/**
	 * Starts true, so the first loop pass always sends one TALK_SHOW toggle; set it again to
	 * request another toggle.
	 */
	public static volatile boolean showtalkflag = true;
	/**
	 * Message codes sent to MainActivity.servicehandler to show (arg1 = tab index) or hide its
	 * chat view.
	 */
	private static int SHOWTALKVIEWID = 5767;
	private static int HIDETALKVIEWID = 5768;
	/**
	 * Set in onDestroy; stops the worker loop and makes the handler drop every later message.
	 */
	private volatile boolean forceexit = false;
	private int totalWidth = 0;
	private int totalHight = 0;
	private int lastwidtht = 0;
	/**
	 * Tracks whether this service last asked the host screen to show its chat view, so the
	 * wanttalk button can alternate show and hide.
	 */
	private boolean istalkmainshow = false;
	private int curlabel = 0;
	/**
	 * Channel that the list is filtered by on each refresh; "shijie" shows every message.
	 */
	private String lastTalkType = "shijie";
	private Bitmap liaotianbackBitmap = null;
	public int curtotalWidth=0;
	public int curtotalHight=0;
	/**
	 * Last seen value of MainActivity.isonMainActivity; a change restarts the changewhdelay
	 * countdown before the panel is resized.
	 */
	private boolean lastisonmain = true;
	public int changewhdelay = 0;
	Drawable aback = null;
	public TalkService() 
	{
		super("MengTalkService");
	}
	
	@Override
	public void onCreate() {
		Log.d("TalkService", "onCreate");
		super.onCreate();
		// The view must exist before createView, which looks up every child and adds it to the
		// window.
		view = LayoutInflater.from(this).inflate(R.layout.talklayout,null);
		alivecount = 0;
		createView();
	}
	
	/**
	 * Decodes a bitmap from a classpath resource at 1/ssize of its size in each dimension, using
	 * RGB_565 (2 bytes per pixel). Returns null when the resource is absent or decoding fails; the
	 * stream is closed in either case.
	 */
	public Bitmap getImageFromAssert(String pathofassert,int ssize)
	{
		BitmapFactory.Options opt = new BitmapFactory.Options(); 
		opt.inPreferredConfig = Bitmap.Config.RGB_565; 
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = ssize;
		
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);			
		Bitmap abfile = null;
		if(abpath!=null)
		{
			try {
				abfile = BitmapFactory.decodeStream(abpath,null,opt);
			} finally {
				try {
					abpath.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
 		}
		
		return abfile;
	}
	
	/**
	 * List adapter over a private copy of the shared message list, so the ListView never reads
	 * MainActivity.serverMmails while another thread changes it.
	 */
	private class TalkAdapter extends BaseAdapter
	{
		private LayoutInflater mInflater;
		public String phtype = "";
		public ArrayList<MMail> serverMmails = new ArrayList<MMail>();
				
		/**
		 * Copies every message field by field while holding the shared list's lock, without
		 * filtering by talktype.
		 */
		public TalkAdapter(Context context,String talktype)
		{
			mInflater = LayoutInflater.from(context);
			phtype = talktype;
			synchronized (MainActivity.serverMmails) {
				for(int i=0;i<MainActivity.serverMmails.size();i++)
				{
					MMail amail = new MMail();
					MMail bmail = MainActivity.serverMmails.get(i);
					amail.id = bmail.id;
					amail.mto = bmail.mto;
					amail.mfrom = bmail.mfrom;
					amail.subject = bmail.subject;
					amail.content = bmail.content;
					amail.date = bmail.date;
					amail.mailcmd = bmail.mailcmd;
					amail.mailindex = bmail.mailindex;
					amail.read = bmail.read;
					amail.mnickname = bmail.mnickname;
					serverMmails.add(amail);				
				}
			}
		}
		
		/**
		 * Rebuilds the copy, keeping every message for "shijie" and otherwise only those whose
		 * mailcmd equals talktype, then returns true when the newest message's date differs from
		 * before. Example: an empty list before and one new message after gives "" versus its
		 * date, so true; an empty result always gives false.
		 */
		public boolean refreshContent(String talktype)
		{
			phtype = talktype;
			String latestdate = ""; 
			if(serverMmails.size()>0)
			{
				// Only the last element's date is compared, so new messages are detected only when
				// they change the tail of the list.
				latestdate = serverMmails.get(serverMmails.size()-1).date;
			}
			serverMmails.clear();
			synchronized (MainActivity.serverMmails) {
				for(int i=0;i<MainActivity.serverMmails.size();i++)
				{
					MMail bmail = MainActivity.serverMmails.get(i);
					if((talktype.compareTo("shijie")==0)||(bmail.mailcmd.compareTo(talktype)==0))
					{
						MMail amail = new MMail();
						amail.id = bmail.id;
						amail.mto = bmail.mto;
						amail.mfrom = bmail.mfrom;
						amail.subject = bmail.subject;
						amail.content = bmail.content;
						amail.date = bmail.date;
						amail.mailcmd = bmail.mailcmd;
						amail.mailindex = bmail.mailindex;
						amail.read = bmail.read;
						amail.mnickname = bmail.mnickname;
						serverMmails.add(amail);
					}
				}
			}
			// Notify before the caller scrolls, so getCount and the visible rows match the new
			// copy.
			notifyDataSetChanged();
			boolean isrefreshed = false;
			if(serverMmails.size()>0)
			{
				String nowlatestdate = serverMmails.get(serverMmails.size()-1).date;
				if(nowlatestdate.compareTo(latestdate)!=0)
				{
					isrefreshed = true;
				}
			}
			return isrefreshed;
		}

		@Override
		public int getCount() {
			return serverMmails.size();
		}

		@Override
		public MMail getItem(int position) {
			return serverMmails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.talkitem, null);
			}
			TextView talklabel = (TextView) convertView.findViewById(R.id.talklabel);
			TextView talkcontent =(TextView) convertView.findViewById(R.id.talklcontent);
			MMail amail = serverMmails.get(position);	
			String amsgtype = amail.mailcmd;
			if(amsgtype.compareTo("dongtai")==0)
			{
				talklabel.setText("【"+getString(R.string.talktypestring6)+"】");
				talklabel.setTextColor(0xff85ffff);
				talkcontent.setTextColor(0xff85ffff);
				talkcontent.setText(amail.content);
			}
			else
			{
				if(amsgtype.compareTo("shijie")==0){
					talklabel.setText("【"+getString(R.string.talktypestring1)+"】");
					talklabel.setTextColor(0xffffffff);
					talkcontent.setTextColor(0xffffffff);
					talkcontent.setText(amail.mnickname+":"+amail.content);
				}
				else if(amsgtype.compareTo("gonggao")==0)
				{
					talklabel.setText("【"+getString(R.string.talktypestring7)+"】");
					talklabel.setTextColor(0xffff0000);
					talkcontent.setTextColor(0xffff0000);
					talkcontent.setText(getString(R.string.talktypestring7)+":"+amail.content);
				}
				else if(amsgtype.compareTo("siliao")==0)
				{
					talklabel.setText("【"+getString(R.string.talktypestring3)+"】");
					talklabel.setTextColor(0xff7163ae);
					talkcontent.setTextColor(0xff7163ae);
					// For private messages sent by the current user, the text names the recipient
					// by nickname, falling back to the raw mto value when the map lacks it or
					// holds an empty string.
					if(amail.mfrom.compareTo(MainActivity.cur_name)==0)
					{
						String anickname = "";
						if(MainActivity.netnicknames.get(amail.mto)!=null)
						{
							anickname = MainActivity.netnicknames.get(amail.mto);
						}
						
						if(anickname.compareTo("")==0)
						{
							anickname = amail.mto;
						}
						talkcontent.setText(getString(R.string.othertips13)+" "+anickname+getString(R.string.othertips14)+amail.content);
					}
					else if((amail.mto.compareTo(MainActivity.cur_name)==0)||(amail.mto.compareTo(MainActivity.cur_nickyname)==0))
					{						
						talkcontent.setText(amail.mnickname+" "+getString(R.string.othertips15)+amail.content);
					}
				}
				else if(amsgtype.compareTo("duiwu")==0)
				{
					talklabel.setText("【"+getString(R.string.talktypestring4)+"】");
					talklabel.setTextColor(0xff3076cc);
					talkcontent.setTextColor(0xff3076cc);
					talkcontent.setText(amail.mnickname+":"+amail.content);
				}
				else
				{
					talklabel.setText("【"+getString(R.string.talktypestring2)+"】");
					talklabel.setTextColor(0xffffda33);
					talkcontent.setTextColor(0xffffda33);
					talkcontent.setText(amail.mnickname+":"+amail.content);
				}
			}
			
			// Copied into a final local so the listener can read the row's position.
			final int aposition = position;
			talkcontent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MMail amail = serverMmails.get(aposition);
					if((amail.mailcmd.compareTo("siliao")==0)||
							(amail.mailcmd.compareTo("dongtai")==0)||
							(amail.mailcmd.compareTo("duiwu")==0)||
							(amail.mailcmd.compareTo("fujin")==0)||
							(amail.mailcmd.compareTo("shijie")==0))
					{
						if(amail.mfrom.compareTo(MainActivity.cur_name)!=0)
						{
							MainActivity.cur_siliaoname = amail.mfrom;
						}						
					}
					else
					{
						MainActivity.cur_siliaoname = "";
					}
				}
			});
			
			return convertView;
		}		
	}
	
	private TalkAdapter atalkadapter;
	ListView atalklist;
	ImageView iv;
	TextView tx1;
	View view;
	WindowManager wm = null;
	WindowManager.LayoutParams wmParams = null;
	int state;
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	private float StartX;
	private float StartY;
    private String lastRefresh="";
    private int gonedelay = 0;
	/**
	 * Builds the overlay once: sizes the panel from the screen width, places it at the
	 * bottom-left, wires the collapse button, the four channel tabs, the wanttalk button and
	 * dragging, then adds the view to the window.
	 */
	private void createView(){		
		
		if(aback==null)
		{
			aback = this.getResources().getDrawable(R.drawable.corners_task);
		}
		
		if(liaotianbackBitmap==null)
		{
			liaotianbackBitmap = getImageFromAssert("/assets/liaotiankuangback.png",1);
		}
		//获取WindowManager
		wm = (WindowManager)getApplicationContext().getSystemService("window");
		totalWidth = ToolUtil.getWidth(this);   
		totalHight = ToolUtil.getHeight(this);
		
		// These params are shared through CrashApplication and mutated here and on every resize or
		// move.
		wmParams = ((CrashApplication)getApplication()).getMywmParams();
		//设置LayoutParams(全局变量）相关参数
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;   //系统提示类型,重要
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT|Gravity.TOP;   //调整悬浮窗口至左上角	
		wmParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;   	
		wmParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		wmParams.format = 1;
		RelativeLayout contentrelay = (RelativeLayout) view.findViewById(R.id.contentrelay);
		LinearLayout.LayoutParams alayout = (LinearLayout.LayoutParams) contentrelay.getLayoutParams();
		alayout.width = totalWidth;
		// Panel height keeps a fixed aspect ratio to the width. Example: width 1080 gives
		// (int)(1080/1.9685) = 548, and with a 1920 screen height wmParams.y = 1920-548 = 1372, so
		// the panel sits at the bottom.
		alayout.height = (int)(totalWidth/1.9685f);
		contentrelay.setLayoutParams(alayout);
		curtotalWidth = alayout.width;
		curtotalHight = alayout.height;
	    //以屏幕左上角为原点，设置x、y初始值
	    wmParams.x = 0;
	    wmParams.y = totalHight-alayout.height;	    			  
		
		if(atalkadapter==null)
		{
			// Created with a type that matches no filter; the first refresh replaces it with
			// lastTalkType.
			atalkadapter = new TalkAdapter(this,"test"); 
		}
		atalklist = (ListView)view.findViewById(R.id.talkList);
		atalklist.setAdapter(atalkadapter);
		
		if(liaotianbackBitmap!=null)
		{
			ImageView talkbackimgview = (ImageView)view.findViewById(R.id.talkbackimgview);
			talkbackimgview.setImageBitmap(liaotianbackBitmap);
			GMImageView talkbackimgview1 = (GMImageView)view.findViewById(R.id.talkbackimgview1);
			// The first collapse or expand on the main thread decides which state the user sees
			// first.
			talkbackimgview1.index = 999;
			talkbackimgview1.setImageBitmap(liaotianbackBitmap);
		}
		
		ImageView talkhidebutton = (ImageView)view.findViewById(R.id.talkhide);
		talkhidebutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ListView atalklist = (ListView)view.findViewById(R.id.talkList);
				if(atalklist.getVisibility()!=View.GONE)
				{
					LinearLayout caozuotoolid = (LinearLayout) view.findViewById(R.id.caozuotoolid);
					caozuotoolid.setVisibility(View.GONE);
					atalklist.setVisibility(View.GONE);
					ImageView talkbackimgview = (ImageView) view.findViewById(R.id.talkbackimgview);
					talkbackimgview.setVisibility(View.GONE);
					GMImageView talkbackimgview1 = (GMImageView) view.findViewById(R.id.talkbackimgview1);
					talkbackimgview1.setVisibility(View.GONE);
					wmParams.width = curtotalWidth/5;   	
				    wmParams.height = curtotalHight/5;
				    RelativeLayout contentrelay = (RelativeLayout) view.findViewById(R.id.contentrelay);
					contentrelay.setBackgroundResource(0);
					// Detaches the drawable from the view it was drawn on before it is removed.
					aback.setCallback(null);
				    wm.updateViewLayout(view, wmParams);
				    FloatService.forcerefreshlayout = 2;
				}
				else
				{
					atalklist.setVisibility(View.VISIBLE);
					LinearLayout caozuotoolid = (LinearLayout) view.findViewById(R.id.caozuotoolid);
					caozuotoolid.setVisibility(View.VISIBLE);
					ImageView talkbackimgview = (ImageView) view.findViewById(R.id.talkbackimgview);
					talkbackimgview.setVisibility(View.VISIBLE);
					GMImageView talkbackimgview1 = (GMImageView) view.findViewById(R.id.talkbackimgview1);
					talkbackimgview1.setVisibility(View.VISIBLE);
					wmParams.width = curtotalWidth;   	
				    wmParams.height = curtotalHight;
				    RelativeLayout contentrelay = (RelativeLayout) view.findViewById(R.id.contentrelay);
				    contentrelay.setBackgroundDrawable(aback);
				    wm.updateViewLayout(view, wmParams);
				    FloatService.forcerefreshlayout = 1;
				}
			}
		});
		
		final View.OnClickListener aclick = new View.OnClickListener() {
			
			@Override
			public void onClick(final View arg0) {
				Button talklab1 = (Button)view.findViewById(R.id.talklab1);
				Button talklab2 = (Button)view.findViewById(R.id.talklab2);
				Button talklab3 = (Button)view.findViewById(R.id.talklab3);
				Button talklab4 = (Button)view.findViewById(R.id.talklab4);
				
				{
					((Button)arg0).setTextColor(0xff3f2f0f);
					Handler ahl = new Handler();
					ahl.postDelayed(new Runnable() {
						
						
						@Override
						public void run() {
							((Button)arg0).setTextColor(0xff1889fe);
						}
					}, 200);
					
				}
				if(arg0==talklab1)
				{
					curlabel = 1;	
					lastTalkType = "shijie";
				}
				else if(arg0==talklab2)
				{
					curlabel = 2;	
					lastTalkType = "fujin";
				}
				else if(arg0==talklab3)
				{
					curlabel = 3;	
					lastTalkType = "siliao";
				}
				else
				{
					curlabel = 4;
					lastTalkType = "duiwu";
				}
				  
				// The request goes through MainActivity's handler when it is in front; otherwise
				// one of two static fields is set for the screen chosen by outActivityId.
				if(MainActivity.isonMainActivity)
				{
					Message amsg = MainActivity.servicehandler.obtainMessage(SHOWTALKVIEWID);						
					 amsg.arg1 = curlabel;
					 MainActivity.servicehandler.sendMessage(amsg);
					 istalkmainshow = true;
				}
				else if(MainActivity.outActivityId==0)
				{
					AppView.showtalklableindex = curlabel;
					istalkmainshow = true;
				}
				else if(MainActivity.outActivityId==1)
				{
					AnimView.xiaoqishowindex = curlabel;
				}
				
				boolean isrefreshed = false;
				if(atalkadapter!=null)
					isrefreshed = atalkadapter.refreshContent(lastTalkType);
				// Scrolling waits 200 ms so the ListView has laid out the new rows before jumping
				// to the last one.
				if(isrefreshed)
				{
					Handler ahl = new Handler();
					ahl.postDelayed(new Runnable() {
						
						
						@Override
						public void run() {
							ListView atalklist = (ListView)view.findViewById(R.id.talkList);
							if(atalkadapter.getCount()>0)
							{
								atalklist.setSelection(atalkadapter.getCount()-1);
							}
						}
					}, 200);
				}
			}
		};
		
		Button talklab1 = (Button)view.findViewById(R.id.talklab1);
		Button talklab2 = (Button)view.findViewById(R.id.talklab2);
		Button talklab3 = (Button)view.findViewById(R.id.talklab3);
		Button talklab4 = (Button)view.findViewById(R.id.talklab4);
		talklab1.setOnClickListener(aclick);
		talklab2.setOnClickListener(aclick);
		talklab3.setOnClickListener(aclick);
		talklab4.setOnClickListener(aclick);
	    
		Button wanttalk = (Button)view.findViewById(R.id.wanttalk);
		wanttalk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(MainActivity.isonMainActivity)
				{
					if(!istalkmainshow)
					{
						Message amsg = MainActivity.servicehandler.obtainMessage(SHOWTALKVIEWID);						
						 amsg.arg1 = 1;
						 MainActivity.servicehandler.sendMessage(amsg);
						 istalkmainshow = true;
					}						
					else
					{
						MainActivity.servicehandler.sendEmptyMessage(HIDETALKVIEWID);
						istalkmainshow = false;
					}							
				}
				else if(MainActivity.outActivityId==0)
				{
					if(!istalkmainshow)
					{
						AppView.showtalklableindex = 1;
						istalkmainshow = true;
					}						
					else
					{
						AppView.hidetalklableindex = true;
						istalkmainshow = false;
					}
				}
				else if(MainActivity.outActivityId==1)
				{
					AnimView.xiaoqixiaoshiindex = 1;
				}
			}
		});
		
		//添加悬浮窗口
		wm.addView(view, wmParams);

		// The listener is attached after addView, because updateViewLayout in updateViewPosition
		// needs the view already in the window.
		view.setOnTouchListener(new View.OnTouchListener() {
			 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				// Raw Y is shifted up by 25 pixels before use.
				y = event.getRawY()-25;
				Log.i("currP", "currX"+x+"====currY"+y);	//调试信息
				switch (event.getAction()) {  
				case MotionEvent.ACTION_DOWN:
					state = MotionEvent.ACTION_DOWN;	//初始化按下事件
					//获取相对View的坐标，即以此View左上角为原点  
					StartX = x;
					StartY = y;
					// Touch offset inside the view, subtracted later so the point under the finger
					// stays in place while dragging.
					mTouchStartX =  event.getX();  
					mTouchStartY =  event.getY();
					Log.i("startP", "startX"+mTouchStartX+"====startY"+mTouchStartY);	//调试信息
					break;  
				case MotionEvent.ACTION_MOVE:
					state = MotionEvent.ACTION_MOVE;	//初始化移动事件
					updateViewPosition();				//移动
					break;  
				case MotionEvent.ACTION_UP:
					state = MotionEvent.ACTION_UP;	//初始化抬起事件
					updateViewPosition();			//移动
					mTouchStartX=mTouchStartY = 0;
					break;  
				}  
				//此处必须返回false，否则OnClickListener获取不到监听
				return false;
			}			
		});		
	}
	
	
	public void showImg()
	{
	}
	
	/**
	 * Calls MmailFetch.getserverinfo with packageNames and fixed account fields, logging on a true
	 * result; any exception is printed and swallowed.
	 */
	public void dataRefresh()
	{
		String [] namdandpassword = new String[]{packageNames,"serverinfo@mail.example","YOUR_PASSWORD","serverinfo"};
		try {
			if(MmailFetch.getserverinfo(namdandpassword))
			{
				Log.i("ServerInfo", "Success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 
	//用于接收消息，刷新控制
	private Handler handler = new Handler() { 
		// Runs on the main thread, since the handler is created when the service object is
		// constructed; every window and view change in the worker loop passes through here.
		@Override 
		public void handleMessage(Message msg) { 
			if(forceexit)
			{
				super.handleMessage(msg);
				return;
			}
			// Every REFRESHUI first handles a screen switch: a change in isonMainActivity sets
			// changewhdelay to 3, it drops by one per tick, and at zero the panel is resized
			// unless the screen changed again, which restarts the countdown. A switch is applied
			// on about the third tick, so quick back-and-forth changes cause no resize.
			if(msg.what == REFRESHUI){	
				if(lastisonmain!=MainActivity.isonMainActivity)
				{
					lastisonmain = MainActivity.isonMainActivity;
					changewhdelay = 3;
				}
				if(changewhdelay>0)
				{
					changewhdelay--;
					if(changewhdelay==0)
					{
						if(lastisonmain!=MainActivity.isonMainActivity)
						{
							lastisonmain = MainActivity.isonMainActivity;
							changewhdelay = 3;
						}
						else
						{
							if(lastisonmain)
							{
								RelativeLayout contentrelay = (RelativeLayout) view.findViewById(R.id.contentrelay);
								LinearLayout.LayoutParams alayout = (LinearLayout.LayoutParams) contentrelay.getLayoutParams();
								alayout.width = (int)totalWidth;
								alayout.height = (int)(totalWidth/1.9685f);
								contentrelay.setLayoutParams(alayout);
								curtotalWidth = alayout.width;
								curtotalHight = alayout.height;
							}
							else
							{
								RelativeLayout contentrelay = (RelativeLayout) view.findViewById(R.id.contentrelay);
								LinearLayout.LayoutParams alayout = (LinearLayout.LayoutParams) contentrelay.getLayoutParams();
								// Off the main activity the panel is based on three quarters of
								// the screen height: 1920 gives width 1440 and height
								// (int)(1440/1.9685) = 731.
								alayout.width = (int)(totalHight*0.75f);
								alayout.height = (int)(totalHight*0.75f/1.9685f);
								contentrelay.setLayoutParams(alayout);
								curtotalWidth = alayout.width;
								curtotalHight = alayout.height;
							}
						}
					}
				}
				
				boolean isrefreshed = false;
				if(atalkadapter!=null)
					isrefreshed = atalkadapter.refreshContent(lastTalkType);
				
				if(isrefreshed)
				{
					Handler ahl = new Handler();
					ahl.postDelayed(new Runnable() {
						
						
						@Override
						public void run() {
							ListView atalklist = (ListView)view.findViewById(R.id.talkList);
							if(atalkadapter.getCount()>0)
							{
								atalklist.setSelection(atalkadapter.getCount()-1);
							}
						}
					}, 200);
				}
				// When the list is hidden and FloatService.labavisible is 0, the window is forced
				// back to collapsed size; it only calls updateViewLayout when the width differs.
				ListView atalklist = (ListView)view.findViewById(R.id.talkList);
				if((atalklist.getVisibility() != View.VISIBLE)&&(FloatService.labavisible==0))
				{
					if(wmParams.width!=curtotalWidth/5)   	
			        {
						wmParams.width = curtotalWidth/5;   	
						wmParams.height = curtotalHight/5;
						wm.updateViewLayout(view, wmParams);
			        }				    
				}
			}
			else if(msg.what == TALK_SHOW)
			{
				// The local name shadows the field, so TalkService.this.view is needed to reach
				// the overlay root below.
				ImageView view = (ImageView)TalkService.this.view.findViewById(R.id.talkhide);
				ListView atalklist = (ListView)TalkService.this.view.findViewById(R.id.talkList);
				if(atalklist.getVisibility()!=View.GONE)
				{
					LinearLayout caozuotoolid = (LinearLayout) TalkService.this.view.findViewById(R.id.caozuotoolid);
					caozuotoolid.setVisibility(View.GONE);
					atalklist.setVisibility(View.GONE);
					ImageView talkbackimgview = (ImageView) TalkService.this.view.findViewById(R.id.talkbackimgview);
					talkbackimgview.setVisibility(View.GONE);
					GMImageView talkbackimgview1 = (GMImageView) TalkService.this.view.findViewById(R.id.talkbackimgview1);
					talkbackimgview1.setVisibility(View.GONE);
					wmParams.width = curtotalWidth/5;   	
				    wmParams.height = curtotalHight/5;
				    RelativeLayout contentrelay = (RelativeLayout) TalkService.this.view.findViewById(R.id.contentrelay);
					contentrelay.setBackgroundResource(0);
					aback.setCallback(null);
					
					wm.updateViewLayout(TalkService.this.view, wmParams);
				    FloatService.forcerefreshlayout = 2;
				}
				else
				{
					atalklist.setVisibility(View.VISIBLE);
					LinearLayout caozuotoolid = (LinearLayout) TalkService.this.view.findViewById(R.id.caozuotoolid);
					caozuotoolid.setVisibility(View.VISIBLE);
					ImageView talkbackimgview = (ImageView) TalkService.this.view.findViewById(R.id.talkbackimgview);
					talkbackimgview.setVisibility(View.VISIBLE);
					GMImageView talkbackimgview1 = (GMImageView) TalkService.this.view.findViewById(R.id.talkbackimgview1);
					talkbackimgview1.setVisibility(View.VISIBLE);
					wmParams.width = curtotalWidth;   	
				    wmParams.height = curtotalHight;
				    RelativeLayout relaycon = (RelativeLayout) TalkService.this.view.findViewById(R.id.contentrelay);
					relaycon.setBackgroundDrawable(aback);
					
					wm.updateViewLayout(TalkService.this.view, wmParams);
					FloatService.forcerefreshlayout = 1;
				}
			}
			else if(msg.what == SETLOC_MSG)
			{
				// Guards against a move request arriving before createView has set up the window.
				if((wm!=null)&&(view!=null)&&(wmParams!=null))
				{
					wmParams.x = setlocX;
					wmParams.y = setlocY;
					wm.updateViewLayout(view, wmParams);
				}
			}
			super.handleMessage(msg); 
		} 

	}; 
	
	//数据控制线程
	private Runnable task = new Runnable() { 
		@Override
		public void run() { 
			handler.postDelayed(this, delaytime); 
		} 
	}; 

	
	/**
	 * Places the window so the touch point keeps its offset inside the view, using the raw
	 * coordinates from the latest touch event.
	 */
	private void updateViewPosition(){
		//更新浮动窗口位置参数    
		wmParams.x=(int)(x-mTouchStartX);  
		wmParams.y=(int)(y-mTouchStartY);
		wm.updateViewLayout(view, wmParams);  //刷新显示
	}
	
	private boolean exitservice = false;
	private String packageNames;

	@Override
	public void onStart(Intent intent, int startId) {
		Log.d("FloatService", "onStart");
		super.onStart(intent, startId);
	}
	
	int delaytime = 1000;
	@Override
	public void onDestroy() {
		forceexit = true;
		handler.removeCallbacks(task);
		Log.d("FloatService", "onDestroy");
		wm.removeView(view);
		if(liaotianbackBitmap!=null)
		{
			// Recycled only after removeView, so no visible ImageView still draws it.
			liaotianbackBitmap.recycle();
			liaotianbackBitmap = null;
		}
		aback.setCallback(null);
		aback = null;
		super.onDestroy();
		
	}
	
	/**
	 * Reports alive only when a running process has exactly PackageName and, once
	 * MainActivity.pinserverTime has been set (not -1), that time is within 30 seconds of now.
	 * Example: a timestamp 40 seconds old returns false, which ends the worker loop. A
	 * SecurityException counts as not running.
	 */
	public static boolean isServiceStarted(Context context,String PackageName) {
		//开启服务后改进的判断是否还活着的方法，只要最后更新的时间间隔过长就判断为死亡
		boolean isStarted = false;
		try {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> run = mActivityManager.getRunningAppProcesses();
			for (ActivityManager.RunningAppProcessInfo pro : run) {
				if (pro.processName.equals(PackageName)) {
					isStarted = true;
					break;
				}
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
		
		if(isStarted)
		{
			double curTime = System.currentTimeMillis();
			
			if(MainActivity.pinserverTime!=-1)
			{
				if(Math.abs(curTime - MainActivity.pinserverTime)>30.0*1000.0)
				{
					isStarted = false;
				}
			}				
		}
		
		return isStarted;
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		  packageNames = intent.getExtras().getString("com.lorneren.PACKAGENAME");
		  boolean activityalive = true;
		  while (activityalive && !forceexit) { 
			  if(showtalkflag)
			  {
				  // The flag is cleared before sending, so a request that arrives in between is
				  // kept for the next pass and not lost.
				  showtalkflag = false;
				  handler.sendEmptyMessage(TALK_SHOW);
			  }				  
			  if(setlocflag)
			  {
				  setlocflag = false;
				  handler.sendEmptyMessage(SETLOC_MSG);
			  }
			  try {
				  Thread.sleep(1000);
			 } catch (InterruptedException e) {
				e.printStackTrace();
			 }
			 activityalive = isServiceStarted(getBaseContext(),packageNames);
			 if(activityalive)
			 {
				 handler.sendEmptyMessage(REFRESHUI);
			 }
			 alivecount++;
		  } 
		  this.stopSelf();   
	}

	

}
