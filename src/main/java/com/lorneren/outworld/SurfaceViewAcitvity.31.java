package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MTask;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.MyTaskAdapter;
import com.lorneren.m3book.R;
import com.lorneren.m3book.SysApplication;

public class SurfaceViewAcitvity extends Activity {
	
	/**shezhi窗口**/
	public PopupWindow shezhipopWindow;
	public Bitmap[] shezhiBit=new Bitmap[shezhiStr.length];
	
	/**任务窗口**/
	private ListView tasklist;
	public MyTaskAdapter ataskadapter;
	public PopupWindow taskpopWindow;
	
	
	/*动画视图*/	
	AnimView mAnimView = null;
 
	/*操作对话框*/
	public Dialog caozuoDialog = null;

	
	public void showshezhiwindow(){
		// Size follows screen height: 90% of it for the height and 0.7692 of that for the width.
		// For example, a 1000 px screen gives 900 x 692.
		float shizhiwidth=AnimView.mScreenHeight*0.9f*0.7692f;
		float shizhiheight=AnimView.mScreenHeight*0.9f;
		
    	// The popup is built once and reused. Everything below runs on every call, so toggles and
    	// sizes are re-read each time it opens.
    	if(shezhipopWindow==null){
    		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        	View contentView = inflater.inflate(R.layout.popwindow_shezhiwindow, null);  
        	
    		
        	shezhipopWindow=new PopupWindow(contentView,LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  
        	shezhipopWindow.setWidth((int)shizhiwidth);
        	shezhipopWindow.setHeight((int)shizhiheight);
        	
        	// Being focusable lets the back key close it. Taps outside do not close it.
        	shezhipopWindow.setFocusable(true);  
        	shezhipopWindow.setOutsideTouchable(false);  
            shezhipopWindow.setBackgroundDrawable(MainActivity.toumingcolor); 
            shezhipopWindow.setAnimationStyle(R.style.PopupAnimation); 
		}
    	
    	View contentView=shezhipopWindow.getContentView();
    	
    	// The background is loaded once and cached on the main activity. If loading fails, the
    	// background view keeps its layout image and size.
    	if(((MainActivity) MainActivity.mMainContext).alertbackBitmap==null){
			((MainActivity) MainActivity.mMainContext).alertbackBitmap=getImageFromAssert(MainActivity.mMainContext,"/assets/denglukuang.png",1);
    	}
    	
    	if(((MainActivity) MainActivity.mMainContext).alertbackBitmap != null){
    		final GMImageView shezhibackimg = (GMImageView) contentView.findViewById(R.id.shezhibackimg);
    		LinearLayout.LayoutParams lin=(LinearLayout.LayoutParams)shezhibackimg.getLayoutParams();
    		lin.width=(int)(shizhiwidth);
    		lin.height=(int)(shizhiheight);
    		shezhibackimg.setLayoutParams(lin);
    		shezhibackimg.setImageBitmap(((MainActivity) MainActivity.mMainContext).alertbackBitmap);
    	}
    	
    	
    	
    	//设置设置项的位置
    	LinearLayout regviewcontents=(LinearLayout)contentView.findViewById(R.id.shezhiviewcontents);
		// Item area is placed in proportion to the popup height. For a height of 900 this gives
		// 482 x 676 at left 84, top 138.
		RelativeLayout.LayoutParams m3booklogviewidlay=(RelativeLayout.LayoutParams)regviewcontents.getLayoutParams();
		m3booklogviewidlay.width=(int)(0.5356f*shizhiheight);
		m3booklogviewidlay.height=(int)(0.7521f*shizhiheight);
		m3booklogviewidlay.leftMargin=(int)(0.094f*shizhiheight);
		m3booklogviewidlay.topMargin=(int)(0.1538f*shizhiheight);

		
		
		regviewcontents.setLayoutParams(m3booklogviewidlay);
    	
    	
    	/*切换遥感开关*/
    	final ImageView qiehuanyaogan=(ImageView)contentView.findViewById(R.id.qiehuanyaoganimg);
    	// Indices 0 to 7 of shezhiBit are read in this method: 0/1 for on/off, then pressed/normal
    	// pairs 2/3, 4/5 and 6/7.
    	qiehuanyaogan.setImageBitmap(shezhiBit[4]);
    	// Each call replaces the listeners set by the previous call on the same reused views.
    	qiehuanyaogan.setOnClickListener(new View.OnClickListener(){
    		 @Override
    		 public void onClick(View arg0) {
    			 qiehuanyaogan.setImageBitmap(shezhiBit[5]);
    			 // Shows the pressed image for 300 ms, then restores it and acts. The Handler is
    			 // made on the UI thread, so the action runs there too.
    			 Handler mHandler = new Handler();  
    	            mHandler.postDelayed(new Runnable() {  
    	                @Override  
    	                public void run() {
    	        			 qiehuanyaogan.setImageBitmap(shezhiBit[4]);
    	    				// Switches between 0 and 1. Any other value becomes 0.
    	    				if(mAnimView.yaogantype==0){
    	    					mAnimView.yaogantype=1;
    	    				}else{
    	    					mAnimView.yaogantype=0;
    	    				}
    						
    	                }  
    	            }, 300);
      	          
      		} 
    	});
    	
    	
    	/*背景音乐开关*/
    	final ImageView bgmkaiguan=(ImageView)contentView.findViewById(R.id.bgmkaiguanimg);
		if(MainActivity.beijingyinyueflag){
			//显示开
			bgmkaiguan.setImageBitmap(shezhiBit[0]);
		}else{
			//显示关
			bgmkaiguan.setImageBitmap(shezhiBit[1]);
		}
		bgmkaiguan.setOnClickListener(new View.OnClickListener(){
  		 @Override
  		 public void onClick(View arg0) {
  			// Music and sound effects are always switched together. Both flags are saved to
  			// "mainconfig" synchronously on every tap.
  			final SharedPreferences shared = getSharedPreferences("mainconfig",
					Context.MODE_PRIVATE);
			final SharedPreferences.Editor aeditor = shared.edit();
  			if(MainActivity.beijingyinyueflag){
				MainActivity.beijingyinyueflag=false;	
				MainActivity.yinxiaoflag=false;
  				bgmkaiguan.setImageBitmap(shezhiBit[1]);
  				if(((MainActivity) MainActivity.mMainContext).mMediaPlayer!=null){
  					((MainActivity) MainActivity.mMainContext).mMediaPlayer.setVolume(0f, 0f);
				}
  			}else{
				MainActivity.beijingyinyueflag=true;	
				MainActivity.yinxiaoflag=true;
  				bgmkaiguan.setImageBitmap(shezhiBit[0]);
  				if(((MainActivity) MainActivity.mMainContext).mMediaPlayer!=null){
  					((MainActivity) MainActivity.mMainContext).mMediaPlayer.setVolume(MainActivity.MAX_VOL_VALUE, MainActivity.MAX_VOL_VALUE);
				}
  			}
  			
  			aeditor.putBoolean("beijingyinyueflag", MainActivity.beijingyinyueflag);
  			aeditor.putBoolean("yinxiaoflag", MainActivity.yinxiaoflag);
			aeditor.commit();
      		} 
    	});
    	
		
    	/*粒子开关*/
    	final ImageView lizikaiguan=(ImageView)contentView.findViewById(R.id.lizikaiguanimg);
		// Particle and jagged-edge switches change only mAnimView and are not saved.
		if(mAnimView.changjingtxflag){
			lizikaiguan.setImageBitmap(shezhiBit[0]);
		}else{
			lizikaiguan.setImageBitmap(shezhiBit[1]);
		}
		lizikaiguan.setOnClickListener(new View.OnClickListener(){
 			@Override
 			public void onClick(View arg0) {
  				if(mAnimView.changjingtxflag){
					mAnimView.changjingtxflag=false;
					lizikaiguan.setImageBitmap(shezhiBit[1]);
				}else{
					mAnimView.changjingtxflag=true;
					lizikaiguan.setImageBitmap(shezhiBit[0]);
				}
  	   		} 
    	});
    	
    	/*锯齿开关*/
    	final ImageView juchikaiguan=(ImageView)contentView.findViewById(R.id.juchikaiguanimg);
		if(mAnimView.juchiflag){
			juchikaiguan.setImageBitmap(shezhiBit[0]);
		}else{
			juchikaiguan.setImageBitmap(shezhiBit[1]);
		}
		juchikaiguan.setOnClickListener(new View.OnClickListener(){
   			@Override
   			public void onClick(View arg0) {
  	   			if(mAnimView.juchiflag){
					mAnimView.juchiflag=false;
					juchikaiguan.setImageBitmap(shezhiBit[1]);
				}else{
					mAnimView.juchiflag=true;
					juchikaiguan.setImageBitmap(shezhiBit[0]);
				}
	   		} 
    	});
		
		
    	/*飞船返回*/
    	final ImageView fanhuikaiguan=(ImageView)contentView.findViewById(R.id.fanhuifeichuanimg);
    	fanhuikaiguan.setImageBitmap(shezhiBit[6]);
		fanhuikaiguan.setOnClickListener(new View.OnClickListener(){
    		 @Override
    		 public void onClick(View arg0) {
    			 fanhuikaiguan.setImageBitmap(shezhiBit[7]);
    			 Handler mHandler = new Handler();  
	    	            mHandler.postDelayed(new Runnable() {  
	    	                @Override  
	    	                public void run() {
	    	                	fanhuikaiguan.setImageBitmap(shezhiBit[6]);
			    				// Return starts only if none is already running, zoudaoheroflag is
			    				// set and no auto walk is active. Otherwise the tap gives feedback
			    				// only and the popup stays open.
			    				if(mAnimView.feichuanfanhuiflag==false&&mAnimView.zoudaoheroflag&&(mAnimView.autowalking==false)){
			    					mAnimView.feichuanfanhuiflag=true;
			    					mAnimView.feixingtofeichuan=true;
			    					shezhipopWindow.dismiss();
			    				}
	    	                }  
	    	            }, 300);
      		} 
    	});
    	
		/*退出开关*/
    	final ImageView tuichukaiguan=(ImageView)contentView.findViewById(R.id.tuichukaiguanimg);
		tuichukaiguan.setImageBitmap(shezhiBit[2]);
		tuichukaiguan.setOnClickListener(new View.OnClickListener(){
    		 @Override
    		 public void onClick(View arg0) {
    			 tuichukaiguan.setImageBitmap(shezhiBit[3]);
    			 Handler mHandler = new Handler();  
	    	            mHandler.postDelayed(new Runnable() {  
	    	                @Override  
	    	                public void run() {
			    				//销毁退出程序
	    	                	tuichukaiguan.setImageBitmap(shezhiBit[2]);
	    	                	// Ends the whole application, not just this window.
	    	                	SysApplication.getInstance().exit();
	    	                }  
	    	            }, 300);
      		} 
    	});
    	
    	
    	
    	LinearLayout bgmkaiguanlin=(LinearLayout)contentView.findViewById(R.id.caozuobgmkaiguanlin);
		float caozuoitemheight=bgmkaiguanlin.getHeight();
			
    	/*背景音乐开关字体设置*/
    	TextView bgmkaiguantex=(TextView)contentView.findViewById(R.id.bgmkaiguantex);
    	// Text size is 4% of the popup height in pixels, e.g. 36 px for a height of 900.
    	bgmkaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	 bgmkaiguantex.setText(R.string.caozuoyinyuetex);
	  	 
	  	 	/*粒子开关字体设置*/
	  	 TextView lizikaiguantex=(TextView)contentView.findViewById(R.id.lizikaiguantex);
	  	 lizikaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	 lizikaiguantex.setText(R.string.caozuolizitex);
	  	 
	  	 	/*锯齿开关字体设置*/
	  	 TextView juchikaiguantex=(TextView)contentView.findViewById(R.id.juchikaiguantex);
	  	 juchikaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	 juchikaiguantex.setText(R.string.caozuojuchitex);
	
	  	 	/*返回开关字体设置*/
	  	TextView fanhuifeichuantex=(TextView)contentView.findViewById(R.id.fanhuifeichuantex);
	  	fanhuifeichuantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	fanhuifeichuantex.setText(R.string.caozuofanhuitex);
	  	 	/*退出开关字体设置*/
	  	TextView tuichukaiguantex=(TextView)contentView.findViewById(R.id.tuichukaiguantex);
	  	tuichukaiguantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	tuichukaiguantex.setText(R.string.caozuotuichutex);
	
		
	  	 	/*遥感开关字体设置*/
	  	TextView qiehuanyaogantex=(TextView)contentView.findViewById(R.id.qiehuanyaogantex);
	  	qiehuanyaogantex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.04f*shizhiheight);
	  	qiehuanyaogantex.setText(R.string.caozuoyaogantex);
		
		
    	// caozuoDialog must exist, since its view anchors the popup. update() applies the
    	// recomputed size when the popup is already showing.
    	if(!shezhipopWindow.isShowing()){  
    		GMImageView beibaoopenimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_renwuimg);
    		shezhipopWindow.showAtLocation(beibaoopenimg, Gravity.CENTER, 0, 0);
    	}
		shezhipopWindow.update();
	}
	/**
	 * 展示任务列表
	 */
	public void showtaskwindow(){
		// Like the settings popup, this one is built once. The adapter and list are kept for later
		// calls.
		if (taskpopWindow == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = inflater
					.inflate(R.layout.popwindow_lastread, null);
			tasklist = (ListView) convertView.findViewById(R.id.lastreadlist);
			tasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					taskpopWindow.dismiss();
				}
			});
			// The adapter is created only if none exists yet, using "/readrec.dat".
			if (ataskadapter == null) {
				ataskadapter = new MyTaskAdapter(SurfaceViewAcitvity.this,
						"/readrec.dat");
			}

			tasklist.setAdapter(ataskadapter);
			TextView titltxt = (TextView) convertView
					.findViewById(R.id.pop_titletxt);
			titltxt.setTextColor(Color.BLACK);
			titltxt.setText(getString(R.string.menglisttips14));
			taskpopWindow = new PopupWindow(convertView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// Refreshes the list every time the popup opens.
		ataskadapter.notifyDataSetChanged();

		tasklist = (ListView) taskpopWindow.getContentView().findViewById(
				R.id.lastreadlist);
		// This replaces the listener set during creation. The tapped position indexes
		// MainActivity.allTasks, and a null task is ignored.
		tasklist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				MTask atask = MainActivity.allTasks.get(position);

				if (atask != null) {
					showwotaskdetail(atask, 0);
				}
			}
		});

		// These settings are applied again on every call before showing. Outside taps close this
		// popup, unlike the settings one.
		taskpopWindow.setFocusable(true);
		taskpopWindow.setOutsideTouchable(true);
		taskpopWindow.setBackgroundDrawable(MainActivity.toumingcolor);
		taskpopWindow.setAnimationStyle(R.style.PopupAnimation);
		GMImageView beibaoopenimg = (GMImageView) caozuoDialog
				.findViewById(R.id.caozuo_renwuimg);
		// Drops down below the caozuo_renwuimg view of caozuoDialog.
		taskpopWindow.showAsDropDown(beibaoopenimg);
		taskpopWindow.update();

		taskpopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}
	
}
