/*
 * A loading dialog that plays a frame animation in the AMImageView with id loadingImageView and
 * can show a message under it. The constructor that takes frames inflates the layout and passes
 * the frames and delay to that view. The other two constructors set no layout, but every other
 * method here looks up views in it. show starts the animation before the dialog appears and
 * dismiss suspends it before the dialog closes. dismissR does the same dismiss, 750 ms later.
 */
package com.lorneren.m3book;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 自定义的对话框实现，实现自定义的frame动画播放
 *
 */
public class CustomProgressDialog extends Dialog {
    
	/*
	 * 自定义progressDialog，用于数据加载时播放帧动画
	 */
		
    public CustomProgressDialog(Context context){
        super(context);
    }
     
    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }
     
    /* 
     * 初始化对话框的时候：传递的参数：
     * 	context:对话框所属的context
     *  aframe数组：依次播放的帧数组（为了播放动画）
     *  adelay：帧间延迟
     */
    public CustomProgressDialog(Context context, Bitmap[] aframe, int adelay) 
    { 
        //加载theme样式，载入执行这个自定义dialog构造函数的时候需要加载的样式
    	//用来配置对话框的的信息
        super(context, R.style.theme_customer_progress_dialog);
		// The layout has to be set before findViewById can return the animation view on the next
		// lines.
		setContentView(R.layout.customprogressdialog);
        getWindow().getAttributes().gravity=Gravity.CENTER;
        AMImageView am = (AMImageView)findViewById(R.id.loadingImageView);
        am.setnewAnimation(aframe, adelay);
    }
     
    /** 
     * 给Dialog设置提示信息 
     * @param strMessage 
     */  
    public void setMessage(String strMessage){  
        TextView tvMsg = (TextView)findViewById(R.id.id_tv_loadingmsg);
        // If the message view is missing, nothing is changed. A null strMessage still fails at
        // length() below.
        if (tvMsg == null){
            return;
        }
        //按文字长度设置字体大小
        if(strMessage.length()<10){
        	// Unit 0 is pixels. Short messages share 3/8 of the screen width over length+1 slots,
        	// so a width of 1080 and 5 characters gives 1080*3/8/6 = 67.5px. Messages of 10 or
        	// more characters use 70% of the width instead.
        	tvMsg.setTextSize(0, MainActivity.width*3/8.0f/(strMessage.length()+1));
        }
        else{
        	tvMsg.setTextSize(0, MainActivity.width*0.7f/(strMessage.length()+1));
        }
        if (tvMsg != null){  
            tvMsg.setText(strMessage);  
        }  
    }
     
    
    @Override  
    public void show() {  
        AMImageView am = (AMImageView)findViewById(R.id.loadingImageView);
        // The animation is started before super.show() so frames are already running when the
        // dialog first draws.
        am.starttheAnimation();
        super.show();  
    }

    /**
     * new Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * normally the UI thread.
     */
    public void dismissR() { 
    	//延迟关闭对话框
		new Handler().postDelayed( new Runnable() {

			@Override
			public void run() {
				dismiss();
				}
			}, 750 );
	}
    
    @Override  
    public void dismiss() {  
        AMImageView am = (AMImageView)findViewById(R.id.loadingImageView);
        // Suspending the animation first stops frame updates to a view that is leaving the screen.
        am.suspendtheAnimation();
        super.dismiss();  
    }
    
    //退出动画的播放
    public void exitAnimation(){
    	AMImageView am = (AMImageView)findViewById(R.id.loadingImageView);
        // Only the flag on the view is set here. How playback reacts to it is up to AMImageView.
        am.exit = true;
    }
    
    public void longsleepAM(){
    	AMImageView am = (AMImageView)findViewById(R.id.loadingImageView);
        am.longsleeptheAnimation();
    }

}
