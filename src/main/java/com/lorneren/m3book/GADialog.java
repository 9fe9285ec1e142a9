/*
 * Builds and shows a themed popup entirely in the constructor. The content view first plays a
 * short drop-and-settle animation. The dialog is then shown on a transparent background and sized
 * from the screen so that height is about 1.26 times width. Each optional child view found by id
 * is resized by fixed fractions of that window size, and up to three images are filled from
 * MainActivity's shared bitmap array when present.
 */
package com.lorneren.m3book;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneren.service.ToolUtil;

public class GADialog extends Dialog {
	public GADialog(final Context context, final View contentView) 
	{
        super(context, R.style.MyAboutDialog);
        
        // Moves from 7.5% of its own height above its place to 1.25% below it over 750 ms, slowing
        // down at the end.
        TranslateAnimation animationResult = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -0.075f, Animation.RELATIVE_TO_SELF, 0.0125f);   
        animationResult.setDuration(750);  
        animationResult.setInterpolator(context,android.R.interpolator.decelerate_cubic);
        animationResult.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationEnd(Animation arg0) 
			{
				// After the first stage, a 200 ms move from 1.25% below back to 0 completes the
				// small overshoot.
				TranslateAnimation animationFly = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0125f, Animation.RELATIVE_TO_SELF, 0);   
		        animationFly.setDuration(200);
                contentView.startAnimation(animationFly);
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) 
			{
			}
			
			@Override
			public void onAnimationStart(Animation arg0) 
			{
			}});
        contentView.startAnimation(animationResult);
        
        this.show();
        // A color value of 0 is fully transparent, so only contentView's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setContentView(contentView);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        int ascreenWidth = ToolUtil.getWidth(context);
        int ascreenHight = ToolUtil.getHeight(context);
        // In portrait, width is 90% of screen width and height 1.26 times that; e.g. 1080x1920
        // gives 972 by (int)1224.72 = 1224.
        if(ascreenWidth < ascreenHight)
        {
        	p.width = (int) (ascreenWidth * 0.900f);
        	p.height = (int) (ascreenWidth * 0.900f*1.26f);
        }
        else
        {
        	// In landscape, height is 97.5% of screen height and width that divided by 1.26; e.g.
        	// 1920x1080 gives height 1053 and width (int)835.71 = 835.
        	p.width = (int) (ascreenHight * 0.975f / 1.26f);
        	p.height = (int) (ascreenHight * 0.975f);
        }
        
        getWindow().setAttributes(p); 
        
        LinearLayout regviewcontents = (LinearLayout)contentView.findViewById(R.id.regviewcontents);
        if(regviewcontents != null)
        {
        	// The cast requires the view's parent to be a LinearLayout; margins of 11.2% on a
        	// 76.6% width leave the block nearly centred.
        	LinearLayout.LayoutParams m3booklogviewidlay = (LinearLayout.LayoutParams)regviewcontents.getLayoutParams();
        	m3booklogviewidlay.width = (int) (p.width * 0.766f);
        	m3booklogviewidlay.height = (int) (p.height * 0.657f);
        	m3booklogviewidlay.leftMargin = (int) (p.width * 0.112f);
        	m3booklogviewidlay.topMargin = (int) (p.height * 0.0637681f);
        	regviewcontents.setLayoutParams(m3booklogviewidlay);
        }
        
        // Index 0 is the background, 1 the ok image and 3 the cancel image; each is set only if
        // non-null.
        Bitmap tongyongInfoBitmap[] = ((MainActivity)(MainActivity.mMainContext)).tongyongInfoBitmap;
        GMImageView regbackimgview = (GMImageView)contentView.findViewById(R.id.regbackimgview);
        if((regbackimgview != null)&&(tongyongInfoBitmap != null)&&(tongyongInfoBitmap[0] != null))
        {
        	regbackimgview.setImageBitmap(tongyongInfoBitmap[0]);
        }

        GMImageView okimg = (GMImageView)contentView.findViewById(R.id.okimg);
        if(okimg != null)
        {
        	LinearLayout.LayoutParams w = (LinearLayout.LayoutParams)okimg.getLayoutParams();
        	// Both sides come from the dialog width, and the margins from the image's own size;
        	// e.g. p.width 972 gives 252 by 256, left margin 106 and bottom margin 49.
        	w.width = (int) (p.width*0.260f);
        	w.height = (int) (p.width*0.26366f);
        	w.leftMargin = (int) (w.width*0.4225f);
        	w.bottomMargin = (int) (w.height*0.1944f);
        	okimg.setLayoutParams(w);
        	
        	if((tongyongInfoBitmap != null)&&(tongyongInfoBitmap[1] != null))
        	{
        		okimg.setImageBitmap(tongyongInfoBitmap[1]);
        	}
        }
        
        GMImageView cancelimg = (GMImageView)contentView.findViewById(R.id.cancelimg);
        if(cancelimg != null)
        {
        	LinearLayout.LayoutParams w = (LinearLayout.LayoutParams)cancelimg.getLayoutParams();
        	// Unlike okimg, the height here follows the dialog height rather than its width.
        	w.width = (int) (p.width*0.405f);
        	w.height = (int) (p.height*0.1304f);
        	w.rightMargin = (int) (w.width*0.272f);
        	w.bottomMargin = (int) (w.height*0.25f);
        	cancelimg.setLayoutParams(w);
        	
        	if((tongyongInfoBitmap != null)&&(tongyongInfoBitmap[3] != null))
        	{
        		cancelimg.setImageBitmap(tongyongInfoBitmap[3]);
        	}
        }
        
        TextView fubreqtitle = (TextView)contentView.findViewById(R.id.fubreqtitle);
        if(fubreqtitle != null)
        {
        	LinearLayout.LayoutParams m3booklogviewidlay = (LinearLayout.LayoutParams)fubreqtitle.getLayoutParams();
        	m3booklogviewidlay.height = (int) (p.height * 0.10145f);
        	fubreqtitle.setLayoutParams(m3booklogviewidlay);
        }
        
        TextView fubreqcontent = (TextView)contentView.findViewById(R.id.fubreqcontent);
        if(fubreqcontent != null)
        {
        	LinearLayout.LayoutParams m3booklogviewidlay = (LinearLayout.LayoutParams)fubreqcontent.getLayoutParams();
        	m3booklogviewidlay.height = (int) (p.height * 0.54493f);
        	m3booklogviewidlay.topMargin = (int) (p.height * 0.015f);
        	fubreqcontent.setLayoutParams(m3booklogviewidlay);
        }

        return;
	}
}
