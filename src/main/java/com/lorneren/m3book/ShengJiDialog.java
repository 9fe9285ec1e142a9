/*
 * Builds and shows a modal dialog fragment that stacks a GMImageView header above a ShengJiView,
 * with both sized from MainActivity.width. On creation it may start a background thread that loads
 * the header bitmap onto MainActivity. refreshContentView then hands that bitmap and three cached
 * bitmaps to the header and makes the dialog cancelable. Dismissing it stores the current level in
 * ShengJiView.lastleve, clears the static showing flag and removes the fragment. Its static flags
 * are shared by every instance.
 */
package com.lorneren.m3book;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class ShengJiDialog extends DialogFragment {
	//返回的情况
	public static boolean isnowgetprice=false;
	public static boolean pricevalid=false;
	/**
	 * Set true at the end of onCreateDialog and false in onDismiss, so other code can tell whether
	 * a dialog is up.
	 */
	public static boolean ishowing=false;
	public Context mContext;
	/**
	 * True while the bitmap-loading thread runs, so a second dialog created meanwhile does not
	 * start another one.
	 */
	public static boolean isnowinit=false;
	public Dialog adlog;
	private int vipsel=0;
	//构造函数，一般不需要有任何操作
	public ShengJiDialog()
	{
		super();
	}
	   /**
     * 创建ShengJiDialog的对象
     * @param   Context
     * @return  新的ShengJiDialog对象
     */
	public static ShengJiDialog newInstance(Context context)
	{
		ShengJiDialog fragment=new ShengJiDialog();
		// If the fragment is created through the no-argument constructor instead, mContext stays
		// null and onCreateDialog falls back to getActivity().
		fragment.mContext=context;
		Bundle args =new Bundle();
		fragment.setArguments(args);
		return fragment;
	}
	//刷新升级对话框的标题图像
	public void refreshContentView(int syscount)
	{
		
		// Does nothing until the header bitmap has been loaded, so it has to be called again after
		// the loading thread finishes for the header to appear.
		if(adlog!=null)
		{
			GMImageView shengjitotal=(GMImageView) adlog.findViewById(R.id.shengjitotal);
			if(((MainActivity)MainActivity.mMainContext).shengjiHeadBitmap!=null)
			{
				// The three bitmaps are loaded only once and cached on MainActivity, so later
				// refreshes reuse them.
				if(((MainActivity)MainActivity.mMainContext).choujiangBitmaps==null)
				{
					((MainActivity)MainActivity.mMainContext).choujiangBitmaps=new Bitmap[3];
					((MainActivity)MainActivity.mMainContext).choujiangBitmaps[0]=((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext, "/assets/charge_guang.png",1);
					((MainActivity)MainActivity.mMainContext).choujiangBitmaps[1]=((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext, "/assets/choujiang_kapai3.png",1);
					((MainActivity)MainActivity.mMainContext).choujiangBitmaps[2]=((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext, "/assets/choujiang_kapai4.png",1);	
				}
				shengjitotal.basebitmap=((MainActivity)MainActivity.mMainContext).shengjiHeadBitmap;
				shengjitotal.shanshuoBitmaps=((MainActivity)MainActivity.mMainContext).choujiangBitmaps;
				shengjitotal.guankajiesuan=98;
				shengjitotal.invalidate();
				// Cancelable only from here on, which keeps the user from dismissing the dialog
				// before its header is drawn.
				adlog.setCancelable(true);
			}
		}
		
	}
	public void onDismiss(DialogInterface dialog)   
	{
		// Saving the current level makes the next dialog's gain sum in ShengJiView start at the
		// level after this one.
		ShengJiView.lastleve=MainActivity.curlevelint;
		ishowing=false;
		if(adlog!=null)
		{
			GMImageView shengjitotal=(GMImageView) adlog.findViewById(R.id.shengjitotal);
			// The header is looked up again here because only the Dialog reference is kept.
			shengjitotal.jiebang();
		}
		FragmentManager fm=getFragmentManager();
		FragmentTransaction ft=fm.beginTransaction();
		ft.remove(this);
		ft.commit();

	}
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		
		
		if(mContext==null)
			mContext=getActivity();
		adlog=new Dialog(mContext,R.style.MyAboutDialog);
		WindowManager.LayoutParams params=adlog.getWindow().getAttributes();
		params.width=(int)(MainActivity.width*0.9f);
		// With a width of 480 the dialog is 432 wide and 432*406/480 = 365 tall. The header
		// (92/480) and the body (314/480) add up to the same 406/480.
		params.height=(int)(MainActivity.width*0.9f*406f/480);
		adlog.getWindow().setAttributes(params);
		View dialogview=LayoutInflater.from(mContext).inflate(R.layout.shengjidialog,null);
		GMImageView shengjitotal=(GMImageView) dialogview.findViewById(R.id.shengjitotal);
		LinearLayout.LayoutParams lin=(LinearLayout.LayoutParams) shengjitotal.getLayoutParams();
		lin.width=(int)(MainActivity.width*0.9f);
		lin.height=(int)(MainActivity.width*0.9f*92f/480f);
		shengjitotal.setLayoutParams(lin);
		int totalwidth=(int)(MainActivity.width*0.9f);
		int totalhight=(int)(MainActivity.width*0.9f*314f/480f);
		
		ShengJiView shengjiview=(ShengJiView)dialogview.findViewById(R.id.shengjiview);
		LinearLayout.LayoutParams lin1=(LinearLayout.LayoutParams) shengjiview.getLayoutParams();
		lin1.width=totalwidth;
		lin1.height=totalhight;
		shengjiview.width=totalwidth;
		shengjiview.height=totalhight;
		shengjiview.setLayoutParams(lin1);
		adlog.setContentView(dialogview);
		// The user cannot dismiss the dialog until refreshContentView succeeds.
		adlog.setCancelable(false);
		adlog.show();
		if(!isnowinit)
		{
			isnowinit=true;
			Thread ainitBitmapThread=new Thread()
			{
				public void run()
				{
					//异步加载图像资源
					if(((MainActivity)MainActivity.mMainContext).shengjiHeadBitmap==null)
					{
						if(MainActivity.yuyan==1)
							((MainActivity)MainActivity.mMainContext).shengjiHeadBitmap=((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext, "/assets/levelup.png",1);
						else
							((MainActivity)MainActivity.mMainContext).shengjiHeadBitmap=((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext, "/assets/levelup_e.png",1);
					}
					// Cleared even when the bitmap already existed, so a later dialog can start a
					// new loader if needed.
					isnowinit=false;
				}
			};
			ainitBitmapThread.start();
		}
		ishowing=true;
		return adlog;
	}

}
