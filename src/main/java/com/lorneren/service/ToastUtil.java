/*
 * Builds one reusable Toast with the custom toastitem layout shown at the bottom of the screen.
 * The Toast and its view are created on the first call and then reused, with only the text and
 * duration changed. makeText returns the configured toast without showing it, while the show
 * overloads display it. Every method uses the Context given to the constructor and ignores the
 * Context argument.
 */
package com.lorneren.service;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorneren.m3book.R;

public class ToastUtil {
    Toast toast;
    /**
     * makeText treats exactly 1 as long; any other value gives the short duration.
     */
    public static int LENGTH_LONG = 1 ;
    public static int LENGTH_SHORT = 0;

    Context mcontext;
    public View toastView = null;
    
    public ToastUtil(Context ac){
    	this.mcontext = ac;
    }
    
    public Toast makeText(Context context, String tip , int isLongTime ) {
        if (toast == null) {
            toast = new Toast(mcontext);
        }
        
        if(isLongTime == 1){
            toast.setDuration(Toast.LENGTH_LONG);
        }else{
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        if(toastView == null){
			toastView = LayoutInflater.from(mcontext).inflate( R.layout.toastitem, null);
        }
        // The same inflated view is reused, so each call replaces the previous text.
        TextView toasttxt = (TextView) toastView.findViewById(R.id.toasttxt);
        toasttxt.setText(tip);
        toast.setView(toastView);
        return toast;
    }  
    
    public void show(Context context, String tip , boolean isLongTime ) {
        if (toast == null) {
            toast = new Toast(mcontext);
        }
        
        if(isLongTime == true){
            toast.setDuration(Toast.LENGTH_LONG);
        }else{
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        if(toastView == null){
			toastView = LayoutInflater.from(mcontext).inflate( R.layout.toastitem, null);
        }
        TextView toasttxt = (TextView) toastView.findViewById(R.id.toasttxt);
        toasttxt.setText(tip);
        toast.setView(toastView);
        toast.show();
    }   
    
    public void show(Context context, String tip) {
    	// The short duration is used.
    	show(mcontext, tip, false);
    }

    public void show(Context context, int resid) {
    	// Nothing is shown when the constructor received a null Context, because the string
    	// resource cannot be resolved.
    	if(mcontext != null){
    		String atip = mcontext.getString(resid);
    		if(atip != null){
    			show(mcontext, atip, false);
    		}
    	}
    }    
}
