package com.lorneren.floatwindow;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneren.domain.MMail;
import com.lorneren.m3book.CrashApplication;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.ToolUtil;
import com.util.mail.MmailFetch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Shows incoming notice mails as a banner in a system overlay window. onHandleIntent runs on the
 * worker thread and only posts messages. All view work happens in handler, which is created with
 * the service on the main thread.
 */
public class FloatService extends IntentService {

	/**
	 * Message codes for handler: periodic refresh, one flash frame, and a forced layout update.
	 */
	private static final int REFRESHUI = 0x1562;
	private static final int SHANSHUO = 0x1563;
	private static final int FORCEREFRESHLAY = 0x1564;
	ImageView iv;
	View view;
	TextView tx1;
	Bitmap gonggaobackimg,gonggaobackimg1;
	private float mTouchStartX;
	private float mTouchStartY;
	int state;
	// 起始位置
	private float StartX;
	private float StartY;
	// 当前位置
	private float x;
	private float y;

	private int totalWidth = 0, totalHight = 0;
	
	ColorDrawable touming = new ColorDrawable(0x00000000);
	ColorDrawable banhei = new ColorDrawable(0x7f000000);
	/**
	 * Written from the main thread and read by the flash thread. 1 makes that thread tick every 75
	 * ms, 0 every 500 ms, and 2 ends it.
	 */
	private volatile int shanliangstatus = 0; // 0 正常 1 闪烁 2 停止
	
	// flash
	private int syscount = 0;
	public static final String[] shanliangpath = { 
		"/assets/fwq/shan01.png",
		"/assets/fwq/shan02.png",
		"/assets/fwq/shan03.png",
		"/assets/fwq/shan04.png",
		"/assets/fwq/shan05.png",
		"/assets/fwq/shan06.png",
		"/assets/fwq/shan07.png",
		"/assets/fwq/shan08.png",
		};
	public static final String[] iconStrs = { 
		"/assets/gonggao.png",
		"/assets/laba_1.png",
		"/assets/laba_2.png",
		};
	/**
	 * One starting frame per flash image view. The size 5 must match the five shanliang image
	 * views.
	 */
	int [] slindex = new int[5];
	
	WindowManager wm = null;
	WindowManager.LayoutParams wmParams = null;
	private String lastRefresh = "";
	/**
	 * Refresh ticks left before the banner hides; see REFRESHUI.
	 */
	private int gonedelay = 0;
	int delaytime = 1000;
	/**
	 * Set by the close button so later refresh ticks stop showing mails.
	 */
	private volatile boolean exitservice = false;

	public FloatService() {
		super("MengFloatService");
	}

	@Override
	public void onCreate() {
		Log.d("FloatService", "onCreate");
		super.onCreate();
		// 获取floating.xml定义的视图
		view = LayoutInflater.from(this).inflate(R.layout.floating, null);
		tx1 = (TextView) view.findViewById(R.id.memtotal);
		tx1.setText(memInfo.getmem_TOLAL()  + "KB");
		iv = (ImageView) view.findViewById(R.id.img2);
		iv.setVisibility(View.INVISIBLE);
		ImageView iconimg = (ImageView) view.findViewById(R.id.img1);
		iconimg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showImg();
			}
		});
		createView();
	}

	Bitmap[] shanliangtu = null;
	Bitmap[] iconBitmap = null;
	/**
	 * Loads a bitmap from the class path, not through AssetManager, and returns null if the path
	 * is missing. ssize 2 halves width and height, leaving a quarter of the pixels. RGB_565 drops
	 * alpha.
	 */
	public Bitmap getImageFromAssert(String pathofassert,int ssize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = ssize;
		Bitmap bmp = null;

		// 从 classpath 中的 assets 路径读取图片
		InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		if (abpath != null) {
			try {
				bmp = BitmapFactory.decodeStream(abpath, null, opt);
			} finally {
				try {
					abpath.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bmp;
	}

	/**
	 * Must run after view is inflated. Loads all bitmaps once, sizes the banner to the screen
	 * width and adds the view, hidden as GONE, to the window manager.
	 */
	private void createView() {
		CrashApplication app = (CrashApplication) this.getApplication();
		wm = (WindowManager) getApplicationContext().getSystemService("window");
		totalWidth = ToolUtil.getWidth(this);
		totalHight = ToolUtil.getHeight(this);
		

		if (gonggaobackimg == null) {
			gonggaobackimg = getImageFromAssert("/assets/gonggaolan0.png",2);
		}
		if (gonggaobackimg1 == null) {
			gonggaobackimg1 = getImageFromAssert("/assets/gonggaolan1.png",2);
		}
		if (shanliangtu == null) {
			shanliangtu = new Bitmap[shanliangpath.length];
			for (int i=0;i<shanliangtu.length;i++) {
				shanliangtu[i] = getImageFromAssert(shanliangpath[i],1);
			}
		}
		if (iconBitmap == null) {
			iconBitmap = new Bitmap[iconStrs.length];
			for (int i=0;i<iconBitmap.length;i++) {
				iconBitmap[i] = getImageFromAssert(iconStrs[i],1);
			}
		}
		
		ImageView backimg = (ImageView) view.findViewById(R.id.gonggaobackimg);
		ImageView backimg1 = (ImageView) view
				.findViewById(R.id.gonggaobackimg1);
		backimg.setImageBitmap(gonggaobackimg);
		backimg1.setImageBitmap(gonggaobackimg1);
		
		view.setVisibility(View.GONE);
		wmParams = app.getMywmParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		wmParams.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角

		// 以屏幕左上角为原点，设置x、y初始值，相对于gravity
		wmParams.x = 0;
		wmParams.y = 0;
		// 1 is PixelFormat.RGBA_8888.
		wmParams.format = 1;

		LinearLayout.LayoutParams alayout = (LinearLayout.LayoutParams) backimg.getLayoutParams();
		alayout.width = totalWidth;
		// Banner heights follow the screen width. At 1080 px wide, 1080 * 0.07963 gives 86 px here
		// and 1080 * 0.075926 gives 82 px below.
		alayout.height = (int) (totalWidth * 0.07963f);
		backimg.setLayoutParams(alayout);
		
		LinearLayout.LayoutParams blayout = (LinearLayout.LayoutParams) backimg1.getLayoutParams();
		blayout.width = totalWidth;
		blayout.height = (int) (totalWidth * 0.075926f);
		backimg1.setLayoutParams(blayout);
		
		ImageView shanliangimage = (ImageView) view
				.findViewById(R.id.shanliangimage);
		ImageView shanliangimage1 = (ImageView) view
				.findViewById(R.id.shanliangimage1);
		ImageView shanliangimage2 = (ImageView) view
				.findViewById(R.id.shanliangimage2);
		ImageView shanliangimage3 = (ImageView) view
				.findViewById(R.id.shanliangimage3);
		ImageView shanliangimage4 = (ImageView) view
				.findViewById(R.id.shanliangimage4);
		ImageView [] imageviews = { shanliangimage,
				shanliangimage1,shanliangimage2,shanliangimage3,shanliangimage4};
		// Flash images are square, with the second banner's height as their side: 82 px in the
		// example above.
		for (int i=0;i<imageviews.length;i++) {
			LinearLayout.LayoutParams slayout = (LinearLayout.LayoutParams) imageviews[i].getLayoutParams();
			slayout.width = blayout.height;
			slayout.height = blayout.height;
			imageviews[i].setLayoutParams(slayout);
		}
		wmParams.width = totalWidth;
		// -2 is WRAP_CONTENT, so the height follows the banner content.
		wmParams.height = -2;
        wm.addView(view, wmParams);

		view.setOnTouchListener(new View.OnTouchListener() {
			
			// Consumes every touch so the overlay can be dragged. StartX and StartY record where
			// the press began so showImg can tell a tap from a drag.
			public boolean onTouch(View v, MotionEvent event) {
				x = event.getRawX();
				y = event.getRawY() - 25; // 25是系统状态栏的高度
				Log.i("currP", "currX" + x + "====currY" + y);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					state = 0;
					// 获取相对View的坐标，即以此View左上角为原点
					StartX = x;
					StartY = y;
					mTouchStartX = event.getX();
					mTouchStartY = event.getY();
					Log.i("startP", "startX" + mTouchStartX + "====startY"
							+ mTouchStartY);
					break;
				case MotionEvent.ACTION_UP:
					state = 1;
					updateViewPosition();
					mTouchStartX = mTouchStartY = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					state = 2;
					updateViewPosition();
					break;
				}
				return true;
			}
		});
		iv.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Set before stopService so any refresh still queued shows nothing.
				exitservice = true;
				Intent serviceStop = new Intent();
				serviceStop
						.setClass(FloatService.this, FloatService.class);
				stopService(serviceStop);
			}
		});

	}

	public void showImg() {
		// Counts as a tap only if the last touch point is within 1.5 px of the press point on both
		// axes. A drag never shows the close button, but any click hides it.
		if (Math.abs(x - StartX) < 1.5 && Math.abs(y - StartY) < 1.5
				&& !iv.isShown()) {
			iv.setVisibility(View.VISIBLE);
		} else if (iv.isShown()) {
			iv.setVisibility(View.INVISIBLE);
		}
	}

	private String packageNames;

	public void dataRefresh() {
		String[] namdandpassword = { 
				packageNames, 
				"serverinfo@mail.example", 
				"YOUR_PASSWORD",
				"serverinfo"};
		try {

			if (MmailFetch.getserverinfo(namdandpassword)) {

				Log.i("ServerInfo", "Success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == REFRESHUI) {
				// Ticks come about 3 s apart. A shown banner sets gonedelay to 2, so it stays for
				// two more ticks and hides on the third, unless a newer mail resets it.
				if (gonedelay>0)
					gonedelay--;
				else {
					shanliangstatus = 0;
					view.setVisibility(View.GONE);
					labavisible = 0;
				}
				String readstr = null;
				// Takes only the first unread mail per tick and marks it read so it is shown once.
				// The list is shared and may shrink while being scanned; an index past its end
				// ends the scan.
				if (MainActivity.serverMmails != null) {
					for (int i=0;i<MainActivity.serverMmails.size();i++) {
						MMail amail;
						try {
							amail = MainActivity.serverMmails.get(i);
						}catch (IndexOutOfBoundsException e) {
							break;
						}
						if (amail.read == 0 ) {
							amail.read = 1;
							// Spaces in the date become '_' so the date is one token after the
							// last space. For example, mailcmd "gonggao", content "a b" and date
							// "x y" give "gonggao a b x_y", with date token "x_y", type "gonggao"
							// and message "a b".
							String adatastr = amail.date.replace(' ', '_');
							readstr = new StringBuilder().append(amail.mailcmd).append(" ").append(amail.content).append(" ").append(adatastr).toString();
							break;
						}
					}
				}
				String datestr;
				if (!exitservice && readstr != null) {
					datestr = "none";
					int dateindex = readstr.lastIndexOf(' ');
					if (dateindex != -1) {
						datestr = readstr.substring(dateindex+1);
					}
					// A mail whose date token equals the last one shown is skipped.
					if ( (datestr.compareTo(lastRefresh) != 0) && dateindex != -1) {
						String msgstr = readstr.substring(0, dateindex);
						dateindex = msgstr.indexOf(' ');
						if (dateindex != -1) {
							String typestr = msgstr.substring(0, dateindex);
							msgstr = msgstr.substring(dateindex+1);
							// Only these two types are displayed; other types leave the banner as
							// it is.
							if (typestr.compareTo("gonggao") == 0 || typestr.compareTo("dongtai") == 0 ) {
								if (view.getVisibility() != View.VISIBLE) {
								}
								view.setVisibility(View.VISIBLE);
								labavisible = 1;
								syscount = 0;
								if (wmParams.width != totalWidth) {
									wmParams.width = totalWidth;
									wmParams.height = -2;
									wm.updateViewLayout(view, wmParams);
								}
								
								final LinearLayout contentandbottom = (LinearLayout) view.findViewById(R.id.contentandbottom);
								final LinearLayout xinxilay = (LinearLayout) view.findViewById(R.id.xinxilay);
								xinxilay.setBackgroundDrawable(touming);
								final ImageView iconimg = (ImageView) view.findViewById(R.id.img1);
								// The icon stays transparent until the slide-in ends.
								iconimg.setAlpha(0f);

								gonedelay = 2;
								lastRefresh = datestr;
								if (typestr.compareTo("gonggao") == 0) {
									iconimg.setImageBitmap(iconBitmap[0]);
									tx1.setTextColor(0xffb69367);
								} else if (typestr.compareTo("dongtai") == 0) {
									iconimg.setImageBitmap(iconBitmap[2]);
									tx1.setTextColor(0xffff9000);
								}else {
									iconimg.setImageBitmap(iconBitmap[1]);
									tx1.setTextColor(0xff34a5d2);
								}
								

								tx1.setText("");
								final String setmsg = msgstr;
								
								// Slides the content down from one own height above its place over
								// 500 ms. When that ends, the text is set and slides in from the
								// right while the icon fades from 0.3 to 1.
								TranslateAnimation amTrans = new TranslateAnimation(
										Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
										0, Animation.RELATIVE_TO_SELF, -1,
										Animation.RELATIVE_TO_SELF, 0);

								amTrans.setDuration(500);
								amTrans.setAnimationListener(new Animation.AnimationListener() {

									public void onAnimationStart(
											Animation animation) {
										// Switches the flash thread to 75 ms ticks. The status
										// goes back to 0 when the banner hides.
										shanliangstatus = 1;
									}

									public void onAnimationRepeat(
											Animation animation) {
									}

									public void onAnimationEnd(
											Animation animation) {
										tx1.setText(setmsg);
										LinearLayout xinxilay = (LinearLayout) view.findViewById(R.id.xinxilay);
										xinxilay.setBackgroundDrawable(banhei);
										TranslateAnimation amTrans = new TranslateAnimation(
												Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
												0, Animation.RELATIVE_TO_SELF, 0,
												Animation.RELATIVE_TO_SELF, 0);
										amTrans.setDuration(500);
										
										final AlphaAnimation sa = new AlphaAnimation(0.3f, 1.0f);
										sa.setDuration(800);	
										// 再将动画设置到ImageView控件中
										final ImageView iconimg = (ImageView) view.findViewById(R.id.img1);
										iconimg.setAlpha(1f);
										iconimg.startAnimation(sa);
										tx1.startAnimation(amTrans);
									}
								});
								contentandbottom.startAnimation(amTrans);
								
							}
						}
					} 
					wm.updateViewLayout(view, wmParams);
				}
			} else if (msg.what == SHANSHUO && shanliangtu != null) {
				// 闪烁
				int curwidth = wmParams.width;
				int height = wmParams.height;
				ImageView iconimg = (ImageView) view.findViewById(R.id.img1);
				ImageView shanliangimage = (ImageView) view.findViewById(R.id.shanliangimage);
				ImageView shanliangimage1 = (ImageView) view.findViewById(R.id.shanliangimage1);
				ImageView shanliangimage2 = (ImageView) view.findViewById(R.id.shanliangimage2);
				ImageView shanliangimage3 = (ImageView) view.findViewById(R.id.shanliangimage3);
				ImageView shanliangimage4 = (ImageView) view.findViewById(R.id.shanliangimage4);
				final ImageView [] imageviews = { 
						shanliangimage,
						shanliangimage1,
						shanliangimage2,
						shanliangimage3,
						shanliangimage4
						};
				// The frame counter cycles through 0 to 23 (8 frames × 3). At 0, each flash image
				// gets a random start frame and a random spot. At 75 ms per tick, one cycle lasts
				// 1.8 s.
				int curindex = syscount % (shanliangpath.length * 3);
				if (curindex == 0) {
					int [] lefts = new int[imageviews.length];
					int [] tops = new int[imageviews.length];
					for (int i = 0;i<lefts.length;i++) {
						slindex[i] = (int) (shanliangtu.length * Math.random());
					    // 取得对应的布局属性 
				        LinearLayout.LayoutParams slayout = (LinearLayout.LayoutParams) imageviews[i].getLayoutParams();
				        // Each image gets its own slice of the free width. With width 1080 and
				        // side 82, slices are 199.6 px wide and image 2 lands between 399 and 598.
				        float devidewidth = (curwidth - slayout.width * 1.0f) / imageviews.length;
					    lefts[i] = (int)(i * devidewidth+(int) (devidewidth * Math.random()));
					    // The vertical offset ranges from half the icon height above to one icon
					    // height below.
					    tops[i] = (int)(-iconimg.getHeight() * 0.5f + iconimg.getHeight() * 1.5f * Math.random());
						slayout.leftMargin= lefts[i];		//移动控件的横坐标		
						slayout.topMargin= tops[i];		//移动控件的纵坐标
						imageviews[i].setLayoutParams(slayout);

					}
				}
				
				for (int i = 0;i<imageviews.length;i++) {
					// Each image steps one frame per tick from its own start, wrapping after 8.
					imageviews[i].setImageBitmap(shanliangtu[(slindex[i]+curindex)%shanliangtu.length]);
				}

				syscount++;
			} else if (msg.what == FORCEREFRESHLAY) {
				// Only arg1 equal to 1 re-applies the layout; other values are dropped.
				int hideornot = msg.arg1;
				if (hideornot == 1) {
					wm.updateViewLayout(view, wmParams);					
				}
			}
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Any positive value makes the flash thread post FORCEREFRESHLAY once and reset this to 0.
	 */
	public static volatile int forcerefreshlayout = 0;
	/**
	 * 1 while the banner is shown, 0 after it hides.
	 */
	public static int labavisible = 0;
	public static final String PACKAGENAME_INTENT = "com.lorneren.PACKAGENAME";

	private Runnable task = new Runnable() {
		public void run() {
			FloatService.this.handler.postDelayed(this, delaytime);
		}
	};

	/**
	 * Keeps the finger at the same point inside the window. Raw x 300 with touch x 40 in the view
	 * moves the window to x 260.
	 */
	private void updateViewPosition() {
		// 更新浮动窗口位置参数
		wmParams.x = (int) (x - mTouchStartX);
		wmParams.y = (int) (y - mTouchStartY);
		wm.updateViewLayout(view, wmParams); // 刷新显示
	}

	public void onStart(Intent intent, int startId) {
		Log.d("FloatService", "onStart");
		super.onStart(intent, startId);
	}

	public void onDestroy() {
		handler.removeCallbacks(task);
		// 结束闪烁线程和刷新循环: 图片回收后不再有闪烁帧
		exitservice = true;
		shanliangstatus = 2;
		
		Log.d("FloatService", "onDestroy");
		// The view is removed before its bitmaps are recycled so nothing draws a recycled bitmap.
		wm.removeView(view);
		if (gonggaobackimg != null) {
			gonggaobackimg.recycle();
			gonggaobackimg = null;
		}
		if (gonggaobackimg1 != null) {
			gonggaobackimg1.recycle();
			gonggaobackimg1 = null;
		}
		if (shanliangtu != null) {
			for (int i = 0;i<shanliangtu.length;i++) {
				if (shanliangtu[i] == null) continue;
				if (!shanliangtu[i].isRecycled()) {
					shanliangtu[i].recycle();
					shanliangtu[i] = null;
				}
			}
			shanliangtu = null;
		}
		super.onDestroy();
	}
	/**
	 * Looks for a running process whose name equals PackageName. Returns false when none matches
	 * or the call throws SecurityException.
	 */
	public static boolean isServiceStarted(Context context, String PackageName) {
	    try {
	        ActivityManager mActivityManager = (ActivityManager) context
	                .getSystemService(Context.ACTIVITY_SERVICE);
	        List<ActivityManager.RunningAppProcessInfo> mRunningProcess = mActivityManager
	                .getRunningAppProcesses();
	        for (ActivityManager.RunningAppProcessInfo amProcess : mRunningProcess) {
	            if (amProcess.processName.equals(PackageName)) {
	                return true;
	            }
	        }
	    } catch (SecurityException e) {
	        e.printStackTrace();
	    }
	    return false;
	}
	
	
	@Override
	protected void onHandleIntent(Intent intent) {
		// The intent must carry extras; a missing bundle throws NullPointerException here.
		Bundle bundle = intent.getExtras();
		packageNames = bundle.getString(PACKAGENAME_INTENT);
		boolean activityalive = true;
		// Runs until shanliangstatus becomes 2. It posts flash frames while the status is 1 and
		// forwards forcerefreshlayout.
		Thread shanliangThread = new Thread() {
			public void run() {
				while (shanliangstatus != 2) {
					
					int sleeptime = 500;
					if (shanliangstatus == 0) {
						sleeptime = 500;
					}
					else if (shanliangstatus == 1) {
						sleeptime = 75;
					}
					try {
						sleep(sleeptime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (shanliangstatus == 1)
						FloatService.this.handler.sendEmptyMessage(
							SHANSHUO);				
					if (forcerefreshlayout > 0) {
						Message amsg = FloatService.this.handler.obtainMessage(FORCEREFRESHLAY);
						amsg.arg1 = forcerefreshlayout;
						FloatService.this.handler.sendMessage(amsg);
						forcerefreshlayout = 0;
					}
				}		
			}
		};
		shanliangThread.start();
		// Sleeps before each check, so the first refresh comes at least 3 s after start. An
		// interrupted sleep is logged and the loop goes on.
		while (activityalive && !exitservice) {
			try {
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activityalive = isServiceStarted(getBaseContext(),
					packageNames);
			if (activityalive)
				handler.sendEmptyMessage(REFRESHUI);
			Log.i("LABACHUANG", "ALIVE");
		}
		// Ends the flash thread once the watched process is gone.
		shanliangstatus = 2;
		stopSelf();
	}

}
