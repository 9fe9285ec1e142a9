/*
 * A full-screen DialogFragment that shows one book's title, type, cover, bottom banner,
 * description, level lines, author, update info, speed and price. newInstance stores the context,
 * the indexes and the book map in fields and puts the strings in arguments. onCreateDialog
 * registers a screen on/off receiver, inflates the layout, parses the '/'-separated detail and the
 * '&'-separated chapter strings, sizes the window to the screen and shows the dialog. onDismiss
 * reverses this by unregistering the receiver, recycling the bitmaps and removing the fragment.
 * mContext must be a MainActivity, because it is cast to one for book data, the bitmap service and
 * buying.
 */
package com.lorneren.m3book;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneren.service.BitmapService;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class DetailDialog extends DialogFragment {
	
	private Bitmap abmps = null;
    private Dialog adlog;                    //显示的总的对话框
    private String curbookname;
    Bitmap jiguangbitmap = null;              //底部图片
    Bitmap abm=null;                          //封面图片
    /**
     * Keys read here are bdetail, bprice, bwriter, btime and bchapter.
     */
    private HashMap<String, Object> mbookinfo;  //传递过来的关于每个book的信息
    private String packageNames;
    private View logviewreg1;
    private EditText pinlunedit;
    private int sharetype = 0;
    public Context mContext;
    private int cur_disview = 0;
    /**
     * Together with ChildId, this indexes MainActivity.mOLBookInfo and is passed to buybookclick.
     */
    private int GroupId = 0;
    private int ChildId = 0;
    
    private int[] LEVEL_TUBIAO_RES = {
        R.drawable.leveltubiao1,
        R.drawable.leveltubiao2,
        R.drawable.leveltubiao3,
        R.drawable.leveltubiao4,
        R.drawable.leveltubiao5,
        R.drawable.leveltubiao6
    };
    
    private String cur_bookDownNum = "0";
    private String cur_bookZanNum = "0";
    private String cur_bookMemo = "0";
    private boolean istoolsopenflag = true;  //是否工具栏是打开的，默认开始是打开的
    private String cur_finalpinlun = "";
    private boolean isalreadypinlunanimflag = false;
    
    /**
     * 创建DetailDialog的方法
     */
    static DetailDialog newInstance(Context context, int stype,int gi,int ci, String type, String BookName, String BookImgPath,String pinlstr,HashMap<String, Object> bookinfo) {
    	// Only the three strings go into the arguments bundle. The other fields are plain members
    	// and are not restored if the system recreates the fragment, in which case mContext is
    	// null and onCreateDialog returns no dialog.
    	DetailDialog f = new DetailDialog();
        f.mContext = context;
        f.sharetype = stype;
        f.mbookinfo = bookinfo;
        f.GroupId = gi;
        f.ChildId = ci;
        f.cur_finalpinlun = pinlstr;
        f.curbookname = BookName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
            		context.getPackageName(), 0);
            // If the lookup fails, packageNames stays null.
            f.packageNames = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //存入参数
        Bundle args = new Bundle();
        args.putString("btype", type);
        args.putString("bname", BookName);
        args.putString("bimgpath", BookImgPath);
        f.setArguments(args);
        return f;
    }
    
    
    //dismiss的时候回收所有的资源
    @Override
    public void onDismiss(DialogInterface dialog){
    	Log.i("Fragment dismissed", "F");
    	// unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
    	// for example when onCreateDialog returned early. That case is swallowed.
    	if(mContext!=null){
    		try{
    			mContext.unregisterReceiver(mBatInfoReceiver);
    		}catch(IllegalArgumentException ignore) {
    		}
    	}
    	//回收bitmap
    	if(abmps!=null){
    		abmps.recycle();
    		abmps = null;
    	}
        // After recycling, these bitmaps must not be drawn again. Reopening the dialog goes
        // through onCreateDialog, which loads fresh ones.
        if(abm!=null){
            abm.recycle();
            abm = null;
        }
        if(jiguangbitmap!=null){
        	jiguangbitmap.recycle();
    		jiguangbitmap = null;
        }
    	//移除fragment
    	FragmentManager fm = getFragmentManager();
		if(fm!=null){
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(this);
			
			try{
				// commitAllowingStateLoss lets the removal go ahead even after the activity has
				// saved its state. Any IllegalStateException is still ignored.
				ft.commitAllowingStateLoss();
			}catch(IllegalStateException ignore) {
			}
		}
    }
    
    //关键代码，设置Window
	 private void setParams(WindowManager.LayoutParams lay){
		 // The height is the display height minus the top of the visible frame, which excludes the
		 // status bar. For example, 1920 minus 72 gives 1848. The width is the full display width.
		 DisplayMetrics dm = new DisplayMetrics();               
		 ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);  
		 Rect rect = new Rect();
		 View view = ((Activity)mContext).getWindow().getDecorView(); // 获取状态栏高度
		 view.getWindowVisibleDisplayFrame(rect);  
		 //强制高度为最大高度
		 lay.height = dm.heightPixels - rect.top; 
		 lay.width = dm.widthPixels;
	 }
	 
	 //切换显示的内容
	 private void viewchangefuc(View contentview,int viewsel){
		 TextView findlayout1 = (TextView) contentview.findViewById(R.id.bdl_txtdetail);
		 TextView findlayout2 = (TextView) contentview.findViewById(R.id.bdl_txtmulu);
		 LinearLayout findlayout3 = (LinearLayout) contentview.findViewById(R.id.pinlunlayout_bdl);
         // Makes exactly one of the intro, the chapter list and the comment panel visible. Any
         // viewsel other than 0, 1 or 2 leaves all three unchanged.
         switch(viewsel){
         case 0:
	        findlayout1.setVisibility(View.VISIBLE);	             	
	        findlayout2.setVisibility(View.INVISIBLE);
	        findlayout3.setVisibility(View.INVISIBLE);
         break;
         case 1:
        	 findlayout1.setVisibility(View.INVISIBLE);              
             findlayout2.setVisibility(View.VISIBLE);
             findlayout3.setVisibility(View.INVISIBLE);
         break;	
         case 2:
        	 findlayout1.setVisibility(View.INVISIBLE);              
             findlayout2.setVisibility(View.INVISIBLE);
             findlayout3.setVisibility(View.VISIBLE);
         break;
         }
	 }
	 
	 public static LayoutAnimationController getgridlayoutAnim(int druation) {
		  Animation anim = new Rotate3dAnimation(90, 0, 0.5f, 0.5f, 0.5f, false);
		  anim.setDuration(druation);
	      // A delay of 0.1 starts each child 10% of the animation duration after the previous one.
	      LayoutAnimationController controller = new LayoutAnimationController(anim, 0.1f);
		  // Order 0 is LayoutAnimationController.ORDER_NORMAL, which animates children in layout
		  // order.
		  controller.setOrder(0);
	      return controller;
	   }

	 //主动触发显示画面   
	 public void refreshdialog(){
	    	// Does nothing until onCreateDialog has built adlog.
	    	if(adlog!=null){
	    		//获取控件
	    		MainActivity.OnLineBookInfo[][] molbookinfo = ((MainActivity) mContext).mOLBookInfo;
	    		if((molbookinfo!=null)&&(molbookinfo[GroupId][ChildId]!=null)){ 
				    molbookinfo[GroupId][ChildId].OnLineBookZanNum.compareTo("");
				    molbookinfo[GroupId][ChildId].OnLineBookDownNum.compareTo("");
	    		}
	    		//主动显示对话框
	    	    adlog.show();
	    	}   
	    }

	//取出传来的名称信息
	 @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) 
	 { 	
		//刷新数据
		MainActivity.OnLineBookInfo[][] molbookinfo = (mContext != null) ? ((MainActivity) mContext).mOLBookInfo : null;
		 
		 // This default is used when there is no book map. Its single '/' yields an intro of "-"
		 // and no level lines.
		 String bdetail = "-/-";
		 
	     String btypestr = getArguments().getString("btype");
	     String bnstr = getArguments().getString("bname");
	     String bnimgpath = getArguments().getString("bimgpath");
	 
	     IntentFilter filter = new IntentFilter();
	     filter.addAction(Intent.ACTION_SCREEN_OFF);//屏幕灭屏广播
	     filter.addAction(Intent.ACTION_SCREEN_ON);//屏幕点亮广播
	     // With no context, dialog mode is turned off before returning null so the fragment does
	     // not try to show a missing dialog.
	     if(mContext==null){
	    	 Log.i("mContext", "NULL");
	    	 setShowsDialog(false);
	    	 return null;
        }
	     else{
       		// Paired with the unregister in onDismiss.
       		mContext.registerReceiver(mBatInfoReceiver, filter);//注册屏幕亮灭广播  
   	    }
	     	 
	     //自定义布局的dialog
	     adlog = new Dialog(mContext, R.style.MyDetailDialog);	
	     LayoutInflater inflater = LayoutInflater.from(mContext);  
	     //设置logviewreg1 布局管理
	     logviewreg1  = inflater.inflate(R.layout.bookdetaildialog, null);
	     pinlunedit = (EditText)logviewreg1.findViewById(R.id.pinlun_edit_bdl);
	     //设置标题栏
	     TextView stx = (TextView)logviewreg1.findViewById(R.id.second_type_txt);
	     stx.setText(bnstr);
	     //设置标题栏1
	     TextView bdl_title = (TextView)logviewreg1.findViewById(R.id.bdl_title);
	     bdl_title.setText(bnstr);
	     //类型文字
	     TextView bdl_typetxt = (TextView)logviewreg1.findViewById(R.id.bdl_type_txt);
	     // A type longer than two characters is cut to its first character, so "abc" becomes "a".
	     // Types of one or two characters are kept whole.
	     if(btypestr.toCharArray().length>2){
	    	 btypestr = btypestr.substring(0,1);
	     }
	     bdl_typetxt.setText(btypestr);
	     //设置返回关闭
	     ImageView bdl_image_back = (ImageView)logviewreg1.findViewById(R.id.bdl_image_back);
		 bdl_image_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) { 
				    if(adlog!=null){
				    	adlog.dismiss();
					}
				}
		   	});
		 //购买
		 ImageView bdl_image_buy = (ImageView)logviewreg1.findViewById(R.id.detailbuy);
		 bdl_image_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				((MainActivity)mContext).buybookclick(GroupId,ChildId,0);
			}
	   	 });
         //显示当前书籍的封面图片
	     BitmapService abmserver = ((MainActivity)mContext).bitmapService;
	        //释放之前的资源
	     if(abm!=null){
		    // The previous cover is recycled before it is replaced, so a rebuilt dialog does not
		    // hold two cover bitmaps.
		    abm.recycle();
	     }
		 abm = abmserver.find(bnimgpath, 120);
		 //对话框画面的标题头，播放图片
		 ImageView bdl_image_face = (ImageView)logviewreg1.findViewById(R.id.bdchild_face_image);
		 if(abm != null){
		    bdl_image_face.setImageBitmap(abm);
		 }	
		 //设置获取屏幕大小
	     Point ascreensize = new Point();
	     //获取屏幕大小
    	 ((Activity)mContext).getWindowManager().getDefaultDisplay().getSize(ascreensize);
	     int x = ascreensize.x;
	     int y = ascreensize.y;
	     //设置底部图片
	 	 if(jiguangbitmap!=null)
		{
			jiguangbitmap.recycle();
			jiguangbitmap = null;
		}
	 	 // The banner is read as a class-loader resource at an absolute path, at full resolution
	 	 // (sample size 1).
	 	 jiguangbitmap = getImageFromAssert(mContext,"/assets/jiguang.png",1);
	 	 if(jiguangbitmap!=null){
			ImageView jiguangimg = (ImageView)logviewreg1.findViewById(R.id.jiguangimage);
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams)jiguangimg.getLayoutParams();
			alay.width = MainActivity.width;
			// The banner height is about 1/18 of the screen width. For example, a width of 1080
			// gives (int)(1080*0.055555) = 59.
			alay.height = (int)(0.055555f*alay.width);
			jiguangimg.setLayoutParams(alay);
			jiguangimg.setImageBitmap(jiguangbitmap);
		}
	 	 //式书籍描述信息
	 	 if(mbookinfo!=null){
		     bdetail = (String)mbookinfo.get("bdetail");
	 	 }
	 	 // bdetail is read as intro/level/durability/... For "intro/5/80/ch1/", the intro is
	 	 // "intro", the level text ends in "5" and the durability text ends in "80/80", because
	 	 // the same segment is appended twice.
	 	 int detailindex = bdetail.indexOf('/');
		 String jianjiestr;
		 String mulustr;
		 
		 String requirelevel = "";
		 String naiujiulevel = "";
		 if(detailindex!=-1){
			 jianjiestr = bdetail.substring(0, detailindex);
			 mulustr = bdetail.substring(detailindex+1);//这个是原始字符串
			 //提取LEVEL
			 int reqlevelindex = mulustr.indexOf('/');
			 if(reqlevelindex!=-1){
				 requirelevel = mContext.getString(R.string.wupinmiaoshu1) + mulustr.substring(0,reqlevelindex);
				 mulustr =  mulustr.substring(reqlevelindex+1);
				 //继续提取耐久等级
				 reqlevelindex = mulustr.indexOf('/');
				 if(reqlevelindex!=-1){
					 naiujiulevel = mContext.getString(R.string.wupinmiaoshu2)+ mulustr.substring(0,reqlevelindex) + "/" + mulustr.substring(0,reqlevelindex);
				 }
			 }
		 }
		 //提取介绍与目录
		 //获取目录
		 int jianjiestrindex = bdetail.indexOf('/');
		 String relmulustr = "";
		 try{
		     jianjiestr = bdetail.substring(0,jianjiestrindex);
		     mulustr = bdetail.substring(jianjiestrindex+1);//这个是原始字符串
		     jianjiestrindex = mulustr.indexOf('/');
		     int chpindex = 1;
		     while(jianjiestrindex!=-1){
		    	 relmulustr +="第"+(chpindex++)+"章"+"  "+mulustr.substring(0, jianjiestrindex)+"\n";
		    	 mulustr = mulustr.substring(jianjiestrindex+1);//这个是原始字符串
		    	 jianjiestrindex = mulustr.indexOf('/');
		     }
		 }
		 catch(IndexOutOfBoundsException ie){
			 // With no '/' at all, substring(0,-1) throws, and the intro falls back to "-".
			 jianjiestr = "-";
		 }
		 //显示介绍
		 TextView bdl_txtdetail = (TextView)logviewreg1.findViewById(R.id.bdl_txtdetail);
		 // The description shows a resource heading, then the intro, then the two level lines,
		 // each of which may be empty.
		 bdl_txtdetail.setText(mContext.getString(R.string.wupinmiaoshu3)+"\n"+jianjiestr +"\n"+ requirelevel+"\n"+naiujiulevel);   //设置显示文字

	     AlphaAnimation alphaanimation = new AlphaAnimation(0.2f,1.0f);
         alphaanimation.setDuration(1000);
         String bprice = (String)mbookinfo.get("bprice");
	     // Author, update, speed and price are only filled in when MainActivity holds an entry at
	     // this group and child.
	     if((molbookinfo!=null)&&(molbookinfo[GroupId][ChildId]!=null)){
			   TextView titlezuozhe = (TextView)logviewreg1.findViewById(R.id.bdl_zuozhe); 
			   titlezuozhe.setText(mContext.getString(R.string.wupinmiaoshu4)+(String)mbookinfo.get("bwriter"));
			   TextView titlegengxin = (TextView)logviewreg1.findViewById(R.id.bdl_gengxin);  
			   TextView bdl_sudu = (TextView)logviewreg1.findViewById(R.id.bdl_sudu);
			   String refreshtime = (String)mbookinfo.get("btime");	
			   int downslash = refreshtime.indexOf("_");       //分成日期跟时间信息
			   if(downslash!=-1){
			      refreshtime = refreshtime.substring(0 ,downslash);
			   }
			   String chapterstr = (String)mbookinfo.get("bchapter");	   
			   // bchapter is expected as text&number. Without '&', both the update and speed lines
			   // are hidden.
			   int andindex = chapterstr.indexOf('&');
			   if(andindex!=-1){                                                                     				 
				   titlegengxin.setText(mContext.getString(R.string.wupinmiaoshu5)
				             +chapterstr.substring(0 ,andindex));
                   // A part after '&' that is not an integer throws NumberFormatException, and
                   // that exception is not caught here.
                   int shotspeed = Integer.valueOf(chapterstr.substring(andindex+1));
                   float f = (float)(shotspeed/100.0f);
                   // A value of 100 or more is shown as a percentage bonus, so 130 gives "+30%".
                   // Below 100 it is shown as seconds: (120-n)/20, so 80 gives 2.00 and "2.00s",
                   // and 99 gives "1.05s".
                   if(shotspeed>=100){
                	  bdl_sudu.setText(mContext.getString(R.string.wupinmiaoshu6)+"+"+(shotspeed-100)+"%");
                   }
                   else{
                      float alengques = (float)((120-shotspeed)/20.0f);
                      DecimalFormat df = new DecimalFormat("###.00");
                      bdl_sudu.setText(mContext.getString(R.string.wupinmiaoshu7)+df.format((double)(alengques))+"s");
                   }
			   }
			   else{
				   titlegengxin.setVisibility(View.GONE);
				   bdl_sudu.setVisibility(View.GONE);
			   }
			   //价格
			   TextView titlebanquan = (TextView)logviewreg1.findViewById(R.id.bdl_laiyuan); 
			   titlebanquan.setText(mContext.getString(R.string.wupinmiaoshu8)+(String)mbookinfo.get("bprice") +" "+ getString(R.string.m_moneystr));
		}
	     // The content has to be set before the window attributes are sized, so the full-screen
	     // size applies to this layout.
	     adlog.setContentView(logviewreg1);//设置layout xml
	     WindowManager.LayoutParams lay = adlog.getWindow().getAttributes(); 
         setParams(lay);
	  	 // The dialog is shown here and also returned. DialogFragment itself shows the dialog it
	  	 // gets back.
	  	 adlog.show();
	     //介绍文字渐显动画
		 bdl_txtdetail.startAnimation(alphaanimation);
	     return adlog;

    }
     
	//按时间从新到旧比较
	     private class SortComparator implements Comparator {
	         /**
	          * Orders strings newest first by the timestamp after their last space, written as
	          * yyyy-MM-dd#HH:mm:ss. A string with no '#' is treated as 23:59:59 that day. For "a
	          * 2013-05-01#08:00:00" against "b 2013-05-02", the result is +143999 seconds, so b
	          * sorts first.
	          */
	         @Override
	         public int compare(Object arg0, Object arg1) {
	        	 //首先拿到时间的数量
	        	 String lhs = (String)arg0;
	        	 String rhs = (String)arg1;
	        	 int lastjinleft = lhs.lastIndexOf(' ');
	        	 int lastjinright = rhs.lastIndexOf(' ');
	        	 //提取时间字符串
	        	 String lstr,rstr;
	        	 // Strings without a space get fixed dates one second apart. If both lack a space,
	        	 // the result is -1 and the left string goes first.
	        	 if(lastjinleft==-1){
	        		 lstr = "2012-11-11 12:12:12";
	        	 }
	        	 else{
	        		 //check 有没有#号
	        		 if(lhs.lastIndexOf('#')==-1){
	        			 lhs += "#23:59:59";
	        		 }
	        		 // '#' becomes the space that the date pattern expects. A trailing '\r'
	        		 // becomes a space, which parse ignores after the pattern has matched.
	        		 lstr = lhs.substring(lastjinleft+1).replace('#',' ').replace('\r', ' ');
	        	 } 
	        	 if(lastjinright==-1){
	        		 rstr = "2012-11-11 12:12:11";
	        	 }
	        	 else{
	        		 //check 有没有#号
	        		 if(rhs.lastIndexOf('#')==-1){
	        			 rhs += "#23:59:59";
	        		 }
	        		 rstr = rhs.substring(lastjinright+1).replace('#',' ').replace('\r', ' ');
	        	 }
	        	 //开始转换为时间日期进行比较
	        	 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           		 Date ldate,date;
				 try {
					 ldate = sdf.parse(lstr);
             		 date = sdf.parse(rstr);
				 } catch (ParseException e) {
					 e.printStackTrace();
					 // A timestamp that cannot be parsed makes the left string count as older.
					 return 1;
				 } 
				 // The difference is right minus left in whole seconds, positive when the right
				 // one is newer. The int cast holds spans of up to about 68 years.
				 long deftime = (long)(date.getTime()/1000-ldate.getTime()/1000);
				 return (int)deftime;
	         }
	     }
	

	     
	 //按采样大小读取图片
	     public Bitmap getImageFromAssert(Context context, String pathofassert, int ssize) {
	         BitmapFactory.Options opt = new BitmapFactory.Options();
		       opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		       opt.inPurgeable = true;  
		       opt.inInputShareable = true;
		       // A sample size of 2 halves both width and height, and 1 keeps full size. RGB_565
		       // uses 2 bytes per pixel and has no alpha.
		       opt.inSampleSize = ssize;
		       // Returns null when no resource exists at the path. The stream is closed in finally
		       // even if decoding throws.
		       InputStream abpath = this.getClass().getResourceAsStream(pathofassert);
		   	   if(abpath != null) {   
			        try {
			            return BitmapFactory.decodeStream(abpath, null, opt);
			        } finally {
			            try {
			                abpath.close();
			            } catch (IOException ignore) {
			            }
			        }
			   }
		       return null;
	     }
	     
	     /**
	      * 根据指定的图像路径读取图片并缩放到指定的宽高
	      */
	     public Bitmap getImageAtWH(Context context,String imageId,int w,int h){
	    	 // 只读取宽度和高度
		     BitmapFactory.Options options = new BitmapFactory.Options();
		     // The first pass reads only the image size, so the scale factors can be found without
		     // loading any pixels.
		     options.inJustDecodeBounds = true;
		     InputStream is = this.getClass().getResourceAsStream(imageId);
		     BitmapFactory.decodeStream(is, null, options);
		     try {
		     	if (is != null) is.close();
		     } catch (IOException ignore) {
		     }
			   // 计算缩放比例
		     int width = options.outWidth;
		     int height = options.outHeight;
		     // The factors stretch to exactly w by h, so the aspect ratio can change. For example,
		     // 400x200 scaled to 200x100 gives 0.5 and 0.5.
		     float scx = w / (float) width;
		     float scy = h / (float) height;
		     Matrix matrix = new Matrix();
		     matrix.postScale(scx, scy);
		     BitmapFactory.Options opt = new BitmapFactory.Options();
		     opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		     opt.inPurgeable = true;  
		     opt.inInputShareable = true;
		     is = this.getClass().getResourceAsStream(imageId);
		     // The stream is opened again because the bounds pass has already consumed it. The
		     // resource must exist, since bitmap1 is used without a null check.
		     Bitmap bitmap1 = BitmapFactory.decodeStream(is, null, opt);
		     try {
		     	if (is != null) is.close();
		     } catch (IOException ignore) {
		     }
		     Bitmap resizeBmp = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(),
		            matrix, true);
		     // createBitmap can return its source unchanged, so the source is only recycled when a
		     // new bitmap was made.
		     if (resizeBmp != bitmap1) {
		       	bitmap1.recycle();
		     }  
		     return resizeBmp;
	     }

		   //广播：灭屏时关闭对话框
		   private final BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
			// Dismissing on screen off goes on to this fragment's onDismiss, which unregisters
			// this receiver and frees the bitmaps.
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
			    if (Intent.ACTION_SCREEN_ON.equals(action)) {
			    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				    if(adlog!=null){
				    	adlog.dismiss();
				    }
				}
			}  
		   }; 

}
