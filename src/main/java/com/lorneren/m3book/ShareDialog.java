/*
 * Dialog fragment where the user edits a share message for a book and posts it to one of two
 * targets chosen by sharetype. newInstance puts the book name, path and type in the arguments;
 * onCreateDialog reads them back, builds the dialog, shows the book's cover or a fallback
 * drawable, and wires three buttons. The publish button first copies a cover image into the app's
 * files directory, then branches on sharetype. onDismiss recycles the cover bitmap and removes the
 * fragment.
 */
package com.lorneren.m3book;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorneren.service.BitmapService;
import com.lorneren.service.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShareDialog extends DialogFragment{
	public Context mContext;
	private Bitmap abmps;	
	private int sharetype = 0; // 0:weibo 1:pengyouquan
	
	/**
	 * The book name, path and share type go into the arguments bundle. The context is a plain field
	 * set here. mContext must be a MainActivity, because it is cast to one below.
	 */
	static ShareDialog newInstance(Context context , int stype , String BookName , String BookPath) {
		ShareDialog f = new ShareDialog();
		f.mContext = context;
		f.sharetype = stype;
		Bundle args = new Bundle();
		args.putString("bname", BookName);
		args.putString("bpath", BookPath);
		// The type also goes into the bundle because onCreateDialog replaces the sharetype field
		// with the bundled value.
		args.putInt("stype", stype);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		Log.i("Fragment dismissed", "F");
		// After recycle the bitmap can no longer be drawn. Setting it to null keeps a second
		// dismiss from recycling it again.
		if (abmps != null) {
			abmps.recycle();
			abmps = null;
		}
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		ft.commit();
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
    	// getArguments must be non-null here, so the fragment has to be built through newInstance.
    	final String bnstr = getArguments().getString("bname");
    	final String bnpath = getArguments().getString("bpath");
    	sharetype = getArguments().getInt("stype", 0);
    	// mContext is not kept in the bundle, so a fragment made by the framework without
    	// newInstance takes its activity instead. The casts to MainActivity below still require
    	// that activity to be a MainActivity.
    	if (mContext == null) {
    		mContext = getActivity();
    	}
    	final Dialog adlog = new Dialog(mContext,R.style.MyAboutDialog);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View logviewreg1 = inflater.inflate(R.layout.weibosharedialog, null);
        adlog.setContentView(logviewreg1);
        
        TextView abouttxtview1 = (TextView)logviewreg1.findViewById(R.id.abouttxtview);
		abouttxtview1.setText("I'll say...");
		
		// For a book named "X" the message is the app name, then "【X】", then the fixed text.
		final String sharestr = getString(R.string.app_name) + "【"+ bnstr + "】" + "I love it！\n@example_author" ;
        final EditText ed = (EditText)logviewreg1.findViewById(R.id.sinaweibo_edit);
		ed.setText(sharestr);

        Button shouquanbutton = (Button) logviewreg1.findViewById(R.id.sinaweibo_shouquan);
        shouquanbutton.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
            	switch(sharetype){
            	case 0:
            	
            		break;
            	case 1:
            		break;
            	}
            }  
        });
        
        Button zhuxiaobutton = (Button) logviewreg1.findViewById(R.id.sinaweibo_zhuxiao);
        zhuxiaobutton.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
            	switch(sharetype){
            	case 0:
            		
            		break;
            	case 1:
            		break;
            	}
				if (adlog != null)
					adlog.dismiss();
            }  
        });
        
        Button sharebutton = (Button) logviewreg1.findViewById(R.id.sinaweibo_fabu);
        sharebutton.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {  
            	//获取package的包信息 获取包名
				String packageNames = "";
				// If the package lookup fails, packageNames stays "" and the path becomes
				// "/data/data//files/weiboshare/".
				try {
					PackageInfo info = mContext.getPackageManager()  
					        .getPackageInfo(mContext.getPackageName(), 0);
					packageNames  = info.packageName;  

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				String path = "/data/data/"+packageNames+"/files/weiboshare/";
				File dir = new File(path);                                          
				if (!dir.exists()) {                                                
					dir.mkdirs();                                                   
				}                                                                   
				String filename = path + "weiboshare.jpg";                                      
				File file = new File(filename);                                             
				// Any old copy is deleted so that createNewFile and the copy below start from an
				// empty file.
				if(file.exists()){                                                  
					file.delete();                                                  
				}                                                                   
				
				
				InputStream is = null;
				FileOutputStream fos = null;
				try {                                                             
					file.createNewFile();                                           
					AssetManager am = mContext.getAssets();
					BitmapService abms = ((MainActivity)mContext).bitmapService;
					is = abms.findTheStream(bnpath,240);
					if (is == null) {
						is = am.open("weiboshare.jpg");
					}
					fos = new FileOutputStream(file);                               
				} catch (FileNotFoundException e) {                                 
					e.printStackTrace();                                            
				} catch (IOException e) {                                           
					e.printStackTrace();                                            
				}                                                                   
				// Copies one byte per call until read returns -1. It copies nothing unless both
				// streams were opened above.
				try {
					int ch=-1;                                                      
					while(is != null && fos != null && (ch=is.read())!=-1) {                                     
						fos.write(ch);                                              
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}finally{
					try {                                                           
						if (fos != null) fos.close();                                                
						if (is != null) is.close();                                                 
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
			
            	switch(sharetype){
            	case 0:
            		// Without sina authorisation the method shows a toast and returns early, so
            		// the dialog stays open; the cover has already been copied by then.
            		if (!((MainActivity)mContext).sinaweiboisauth) {
            			((MainActivity)mContext).ToastUtils.makeText(mContext, getString(R.string.othertips08), ToastUtil.LENGTH_SHORT).show();
            			return;
            		}
            		break;
            	case 1:
            		// Copies the bundled asset, not the book cover, to weixinm3.jpg in the same
            		// folder. It then passes the trimmed edit text to sharetoWXPengyouquan.
            		String filename2 = path + "weixinm3.jpg";                                      
    				File file2 = new File(filename2);                                             
    				if(file2.exists()){                                                  
    					file2.delete();                                                  
    				}                                                                   
    				
    				
    				InputStream is2 = null;
    				FileOutputStream fos2 = null;
    				
    				try {                                                                   
    					AssetManager am = mContext.getAssets();
    					is2 = am.open("weiboshare.jpg");
    					fos2 = new FileOutputStream(file2);                               
    					if(is2 != null){
    						try {
    							int ch=-1;                                                      
    							while((ch=is2.read())!=-1) {                                     
    								fos2.write(ch);                                              
    							} 
    						} catch (IOException e1) {
    							e1.printStackTrace();
    						}
    					}
    				} catch (IOException e) {                                           
    					e.printStackTrace();                                            
    				} finally {
    					try {                                                           
    						if (fos2 != null) fos2.close();                                                
    						if (is2 != null) is2.close();                                                 
    					} catch (IOException e) {
    						e.printStackTrace();
    					} 
    				}
    				((MainActivity)mContext).sharetoWXPengyouquan(ed.getText().toString().trim());
            		break;
            	}
				// Reached by case 1, by case 0 once authorised, and by any other sharetype value.
				if (adlog != null)
					adlog.dismiss();
            }  
        });
        
        // The cover is kept in abmps so that onDismiss can recycle it; if no cover is found, the
        // bundled weiboshare drawable is shown instead.
        BitmapService abms = ((MainActivity)mContext).bitmapService;
        abmps = abms.find(bnpath,240);
        ImageView image1 = (ImageView)logviewreg1.findViewById(R.id.dialog_title_image);
		if (abmps != null) {
			image1.setImageBitmap(abmps);
		}else{
			image1.setBackgroundResource(R.drawable.weiboshare);
		}
		
		ImageView image2 = (ImageView)logviewreg1.findViewById(R.id.image_typeofshare);
		TextView txtview2 = (TextView)logviewreg1.findViewById(R.id.txtview_typeofshare);
		// Only types 0 and 1 set an icon and label; any other value leaves the layout's defaults.
		switch(sharetype){
		case 0:
			image2.setBackgroundResource(R.drawable.sinaweibologo);
			txtview2.setText(getString(R.string.othertips06));
			break;
		case 1:
			image2.setBackgroundResource(R.drawable.weixinpengyouquan);
			txtview2.setText(getString(R.string.othertips07));
			break;
		}
		
        // The dialog is shown before it is handed back to the fragment.
        adlog.show();
		return adlog;
	}
}
