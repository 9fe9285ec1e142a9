/*
 * Drives the sliding side panel of the main screen: a layout scaled to the screen, wandering
 * character sprites, animated icons, a tap map, and popups for tasks, settings and a mini game.
 * onCreateView sizes views from MainActivity's width and height. onActivityCreated sets the row
 * adapter and, after one second, starts a thread that moves three sprites every 100 ms and, while
 * the sliding menu shows, posts a message that rhandler handles on the main thread. Row clicks and
 * onCBTouch open popups or call MainActivity, and the task buttons accept, submit, discard or
 * recharge entries in MainActivity.allTasks.
 */
package com.lorneren.m3book;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneren.outworld.AnimView;
import com.lorneren.outworld.SurfaceViewAcitvity;
import com.lorneren.service.ToastUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The host activity must be a MainActivity that implements onCeBianChangedListener and
 * NLPullRefreshView.RefreshListener, because onAttach and onActivityCreated cast it to these types
 * and throw otherwise.
 */
public class MengListFragment extends ListFragment {
	private  NLPullRefreshView mPullRefreshView_Cebian;
	/**
	 * Host activity as a listener, set in onAttach; onListItemClick notifies it with the clicked
	 * row position after any popup for that row has been handled.
	 */
	private  onCeBianChangedListener mcelistener;
    /**
     * Row adapter of the panel list; its statelable flags drive the right-hand badge icons and are
     * recomputed after each task submit or recharge.
     */
    public  SampleAdapter adapter ;
    /**
     * Adapter of the task popup list, created the first time the task popup opens and null until
     * then, which is why every task button checks it before calling notifyDataSetChanged.
     */
    public  MyTaskAdapter ataskadapter ;
    public  MyConfigAdapter aconfigadapter ;
    MyMiniGameAdapter  aminigameadapter ;
    
    /**
     * Created empty in onActivityCreated just before SampleAdapter, whose row count and initial
     * statelable size add its size to the fixed rows.
     */
    public ArrayList<String> booktypes; 
    /**
     * Number of rows after the five fixed ones that SampleAdapter draws with the smaller text
     * size.
     */
    public int BookTypeNum;
    
    private  MyLASTAdapter alastadapter ;
    private  MyLASTAdapter amarkadapter ;
    
    
    public PopupWindow lastpopWindow;
    private ListView lastlist;
    
    private ListView marklist;
    public PopupWindow markpopWindow;
    
    private ListView tasklist;
    public PopupWindow taskpopWindow;
    public PopupWindow taskdetailwindow;
    
    private ListView configlist;
    public PopupWindow configpopWindow;
    PopupWindow minigamewindow;
    
    /**
     * Host activity, set in onCreateView and set again from getActivity in onActivityCreated if
     * still null; cast to MainActivity throughout the class.
     */
    private Context mMainContext;
    /**
     * Ten stage names filled in onActivityCreated; showwotaskdetail indexes it by taskguanka-1 and
     * uses its length as the upper bound of stage ids.
     */
    public static String[] GUANKANAMES;
    /**
     * Twelve monster names, indexed by position in a task's monster_needed array when the detail
     * popup lists kill targets.
     */
    public static String[] WORMNAME;  
    
    /**
     * Initialised when the fragment object is constructed, so MainActivity.mMainContext must
     * already be set to a MainActivity with ToastUtils at that time.
     */
    ToastUtil ToastUtils=((MainActivity)MainActivity.mMainContext).ToastUtils;
    
    private int freezhanchangid=0;
    private boolean lreadclick=false;
    /**
     * Incremented every 100 handled ticks and passed to changemyinfobytime, which receives an
     * ever-growing counter.
     */
    private int curdisplayindex=0;
    
    
    /**
     * Root view inflated in onCreateView; rhandler, onCBTouch and the NPC visibility check look up
     * children through it on every call.
     */
    public View curView =null;
    
    /**
     * Size of the first sprite frame, filled in by the first handled tick. While these stay -1,
     * the four fixed character zones in presshitindex end one pixel before they start, so they can
     * never match a tap.
     */
    int personwidth=-1;
    int personhight=-1;
   
    /**
     * True for one second after an accepted ACTION_DOWN; onCBTouch ignores further presses while
     * it is set.
     */
    private boolean cebiantouchforbit=false;
    
    private int totalWidth=0;
    private int totalHight=0;
    
    /**
     * Region codes returned by presshitindex. The PERSON_* values also index
     * MainActivity.personhaogan when a submitted task raises a character's affinity.
     */
    private static final int NENGLIANG_DABAO=24;
    private static final int SHENYUANZHANCHANG_INDEX=31;
    private static final int QIANGHUALU_WUQI=22;
    private static final int QIANGHUALU_HUJIA=23;
    private static final int PERSON_AI_INDEX=0;
    private static final int PERSON_DZ_INDEX=1;
    private static final int PERSON_SBL_INDEX=2;
    private static final int PERSON_CST_INDEX=3;
    private static final int PERSON_GS_INDEX=4;
    private static final int PERSON_ZS_INDEX=5;
    private static final int PERSON_SBR_INDEX=6;
    private static final int DIANNAO_INDEX=20;
    private static final int HUANLEZHANCHANG_INDEX=21;
    
    private static final int YINXIAO_OPENBAG=0;
    private static final int MAX_RECENT_READNUM=10;
    
    
    
    /**
     * Main tasks chain through ids up to MAIN_MTASK_MAXID, and ids MAIN_MTASK_MAXID+1 through
     * DAY_MTASK_MAXID (21 to 41) are treated as daily tasks on submit. The *_TASKGUANKA values are
     * taskguanka codes outside the stage range, such as DAY_LEIJI_TASKGUANKA for the daily
     * cumulative kill task.
     */
    public  static final int MAIN_MTASK_MAXID=20;
    public  static final int DAY_MTASK_MAXID=41;
    public  static final int MAX_MTASK_ID=76;
    public  static final int FUNCNUM=4;
    public  static final int DAY_LEIJI_TASKGUANKA=50;
    public  static final int QIANGHUA_TASKGUANKA=51;
    public  static final int XIULI_TASKGUANKA=52;
    public  static final int XIANGQIAN_TASKGUANKA=53;
    public  static final int ADDFRIEND_TASKGUANKA=54;
    public  static final int HECHENG_TASKGUANKA=55;
    
    /**
     * Per sprite: positionBounds is the area it may roam, positions its current drawn rectangle,
     * and personderectiondelay the ticks left before a new random direction may be drawn.
     */
    Rect[] positionBounds=new Rect[3]; 
	Rect[] positions=new Rect[3]; 
	int[] personderectiondelay=new int[3];
	
	/**
	 * Pixels each sprite moves per 100 ms thread tick; the first sprite moves at a third of the
	 * speed of the other two.
	 */
	int[] personsudu=new int[]{2,6,6};
	
	
	private boolean lmarkclick=false;
	
	/**
	 * Both methods delegate to the pull-refresh view found in onCreateView, so they only work
	 * after the view has been created.
	 */
	public  void StopCebianRefresh(){
		mPullRefreshView_Cebian.finishRefresh();
	}
	public  void SetRefreshTime(String refreshTime){
		mPullRefreshView_Cebian.setRefreshTime(refreshTime);
	}
	
	/**
	 * Loads an image through the class loader's resource stream rather than AssetManager, so the
	 * path is a classpath resource path; a missing resource returns null. RGB_565 uses half the
	 * memory of ARGB_8888 and drops alpha; inSampleSize 2, for example, decodes at half width and
	 * height. The stream is closed in finally whether or not decoding succeeds.
	 */
	public Bitmap getImageFromAssert(Context context,String pathofassert,int ssize){
		BitmapFactory.Options opt=new BitmapFactory.Options();
		opt.inPreferredConfig=Bitmap.Config.RGB_565;
		opt.inPurgeable=true;
		opt.inInputShareable=true;
		opt.inSampleSize=ssize;
		InputStream abpath=getClass().getResourceAsStream(pathofassert);
		if(abpath==null){
			return null;
		}
		try{
			return BitmapFactory.decodeStream(abpath,null,opt);
		}finally{
			try{
				abpath.close();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contenView = inflater.inflate(R.layout.list, null);
        curView=contenView;
        
        
        mPullRefreshView_Cebian = (NLPullRefreshView) contenView.findViewById(R.id.refresh_cebian); //定义可刷新列表
        mPullRefreshView_Cebian.mMLF=this;
        
        MImageView mimg1=(MImageView) contenView.findViewById(R.id.headimg1);
        // The head image is shown only when MainActivity holds one that is not recycled, since
        // drawing a recycled bitmap throws.
        if(((MainActivity)getActivity()).curheadrelbp!=null&&!((MainActivity)getActivity()).curheadrelbp.isRecycled()){
        	mimg1.setImageBitmap(((MainActivity)getActivity()).curheadrelbp);
        }
        mMainContext=(MainActivity) getActivity();
        totalWidth=((MainActivity)mMainContext).width;
        totalHight=((MainActivity)mMainContext).hight;
        
        // Each sprite starts centred in its roaming area. On 1080x1920, area 0 spans x 231..703
        // and y 298..597 with centre (467, 447); a 110x140 frame gives positions[0] = (412, 377,
        // 522, 517).
        int apwidth=((MainActivity)mMainContext).personbitmap[0][0].getWidth();
        int aphight=((MainActivity)mMainContext).personbitmap[0][0].getHeight();
    	positionBounds[0]=new Rect((int)(totalWidth*0.2148f),(int)(totalHight*0.1556f),(int)(totalWidth*0.6515f),(int)(totalHight*0.3113f));
        Rect tpRect=positionBounds[0];
        int areaCenterX=(tpRect.left+tpRect.right)/2;
        int areaCenterY=(tpRect.top+tpRect.bottom)/2;
        positions[0]= new Rect(areaCenterX-apwidth/2,areaCenterY-aphight/2,areaCenterX+apwidth/2,areaCenterY+aphight/2); 
        
        
        apwidth=((MainActivity)mMainContext).personbitmap[1][0].getWidth();
        aphight=((MainActivity)mMainContext).personbitmap[1][0].getHeight();
        // Areas 1 and 2 have identical bounds, so the second and third sprites share one roaming
        // area.
        positionBounds[1]=new Rect((int)(totalWidth*0.2148f),(int)(totalHight*0.4854f),(int)(totalWidth*0.7552f),(int)(totalHight*0.8881));
        tpRect=positionBounds[1];
        areaCenterX=(tpRect.left+tpRect.right)/2;
        areaCenterY=(tpRect.top+tpRect.bottom)/2;
        positions[1]= new Rect(areaCenterX-apwidth/2,areaCenterY-aphight/2,areaCenterX+apwidth/2,areaCenterY+aphight/2); 
        
        
        apwidth=((MainActivity)mMainContext).personbitmap[2][0].getWidth();
        aphight=((MainActivity)mMainContext).personbitmap[2][0].getHeight();
        positionBounds[2]=new Rect((int)(totalWidth*0.2148f),(int)(totalHight*0.4854f),(int)(totalWidth*0.7552f),(int)(totalHight*0.8881));
        tpRect=positionBounds[2];
        areaCenterX=(tpRect.left+tpRect.right)/2;
        areaCenterY=(tpRect.top+tpRect.bottom)/2;
        positions[2]= new Rect(areaCenterX-apwidth/2,areaCenterY-aphight/2,areaCenterX+apwidth/2,areaCenterY+aphight/2); 
        
        RelativeLayout mperson1=(RelativeLayout)contenView.findViewById(R.id.mperson1);
        RelativeLayout mperson2=(RelativeLayout)contenView.findViewById(R.id.mperson2);
        RelativeLayout mperson3=(RelativeLayout)contenView.findViewById(R.id.mperson3);
        RelativeLayout mperson7=(RelativeLayout)contenView.findViewById(R.id.mperson7);
    	// The four fixed characters are placed by top-left margins; presshitindex tests taps at
    	// the same x fractions with the top 0.02 of the height lower.
    	LinearLayout.LayoutParams aLayoutParamsg=(LinearLayout.LayoutParams)mperson3.getLayoutParams();
       	aLayoutParamsg.setMargins((int)(totalWidth*0.2815f), (int)(totalHight*0.8542f), 0, 0);
       	mperson3.setLayoutParams(aLayoutParamsg); 
       	
       	LinearLayout.LayoutParams aLayoutParamsg1=(LinearLayout.LayoutParams)mperson7.getLayoutParams();
       	aLayoutParamsg1.setMargins((int)(totalWidth*0.6167f), (int)(totalHight*0.8542f), 0, 0);
       	mperson7.setLayoutParams(aLayoutParamsg1); 
       	
       	LinearLayout.LayoutParams aLayoutParamsg2=(LinearLayout.LayoutParams)mperson1.getLayoutParams();
       	aLayoutParamsg2.setMargins((int)(totalWidth*0.3275f), (int)(totalHight*0.4035f), 0, 0);
       	mperson1.setLayoutParams(aLayoutParamsg2); 
       	
       	LinearLayout.LayoutParams aLayoutParamsg3=(LinearLayout.LayoutParams)mperson2.getLayoutParams();
       	aLayoutParamsg3.setMargins((int)(totalWidth*0.5575f), (int)(totalHight*0.4056f), 0, 0);
       	mperson2.setLayoutParams(aLayoutParamsg3); 

        
       	
        GMImageView persondimg=(GMImageView)curView.findViewById(R.id.personimg1);
        LinearLayout.LayoutParams aLayoutParamsg4=(LinearLayout.LayoutParams)persondimg.getLayoutParams();
       	// Each character image is a tenth of the screen width and 1.3 times as tall, computed in
       	// integer math: width 1080 gives 108 wide by 1080*65/50/10 = 140 high.
       	aLayoutParamsg4.width=totalWidth/10;
       	aLayoutParamsg4.height=totalWidth*65/50/10;
       	persondimg.setLayoutParams(aLayoutParamsg4);
       	
       	GMImageView persondimg1=(GMImageView)curView.findViewById(R.id.personimg2);
        LinearLayout.LayoutParams aLayoutParamsg5=(LinearLayout.LayoutParams)persondimg1.getLayoutParams();
       	aLayoutParamsg5.width=totalWidth/10;
       	aLayoutParamsg5.height=totalWidth*65/50/10;
       	persondimg1.setLayoutParams(aLayoutParamsg5);
       	
       	GMImageView persondimg2=(GMImageView)curView.findViewById(R.id.personimg3);
        LinearLayout.LayoutParams aLayoutParamsg6=(LinearLayout.LayoutParams)persondimg2.getLayoutParams();
       	aLayoutParamsg6.width=totalWidth/10;
       	aLayoutParamsg6.height=totalWidth*65/50/10;
       	persondimg2.setLayoutParams(aLayoutParamsg6);
       	
       	GMImageView persondimg3=(GMImageView)curView.findViewById(R.id.personimg7);
        LinearLayout.LayoutParams aLayoutParamsg7=(LinearLayout.LayoutParams)persondimg3.getLayoutParams();
       	aLayoutParamsg7.width=totalWidth/10;
       	aLayoutParamsg7.height=totalWidth*65/50/10;
       	persondimg3.setLayoutParams(aLayoutParamsg7);
        
       	GMImageView persondimg4=(GMImageView)curView.findViewById(R.id.personimg4);
        LinearLayout.LayoutParams aLayoutParamsg8=(LinearLayout.LayoutParams)persondimg4.getLayoutParams();
       	aLayoutParamsg8.width=totalWidth/10;
       	aLayoutParamsg8.height=totalWidth*65/50/10;
       	persondimg4.setLayoutParams(aLayoutParamsg8);
        
       	GMImageView persondimg5=(GMImageView)curView.findViewById(R.id.personimg5);
        LinearLayout.LayoutParams aLayoutParamsg9=(LinearLayout.LayoutParams)persondimg5.getLayoutParams();
       	aLayoutParamsg9.width=totalWidth/10;
       	aLayoutParamsg9.height=totalWidth*65/50/10;
       	persondimg5.setLayoutParams(aLayoutParamsg9);
       	
       	GMImageView persondimg6=(GMImageView)curView.findViewById(R.id.personimg6);
       	LinearLayout.LayoutParams aLayoutParamsg10=(LinearLayout.LayoutParams)persondimg6.getLayoutParams();
       	aLayoutParamsg10.width=totalWidth/10;
       	aLayoutParamsg10.height=totalWidth*65/50/10;
       	persondimg6.setLayoutParams(aLayoutParamsg10);
        
       	GMImageView persondimg7=(GMImageView)curView.findViewById(R.id.qianghuaup1);
    	LinearLayout.LayoutParams aLayoutParamsg11=(LinearLayout.LayoutParams)persondimg7.getLayoutParams();
    	aLayoutParamsg11.setMargins((int)(totalWidth*0.1167f), (int)(totalHight*0.4f), 0, 0);
    	aLayoutParamsg11.width=totalWidth/10;
    	aLayoutParamsg11.height=totalHight/20;
    	// rhandler swaps the images of this arrow pair every two ticks.
    	persondimg7.setLayoutParams(aLayoutParamsg11); 
       	
       	GMImageView persondimg8=(GMImageView)curView.findViewById(R.id.qianghuaup2);
    	LinearLayout.LayoutParams aLayoutParamsg12=(LinearLayout.LayoutParams)persondimg8.getLayoutParams();
    	aLayoutParamsg12.setMargins((int)(totalWidth*0.7741f), (int)(totalHight*0.4f), 0, 0);
    	aLayoutParamsg12.width=totalWidth/10;
    	aLayoutParamsg12.height=totalHight/20;
    	persondimg8.setLayoutParams(aLayoutParamsg12); 
       	
    	GMImageView persondimg9=(GMImageView)curView.findViewById(R.id.nengliangfengzhuangyiimg);
    	LinearLayout.LayoutParams aLayoutParamsg13=(LinearLayout.LayoutParams)persondimg9.getLayoutParams();
    	aLayoutParamsg13.setMargins((int)(totalWidth*0.6537f), (int)(totalHight*0.1615f), 0, 0);
    	aLayoutParamsg13.width=(int)(totalHight*0.1856f);
    	aLayoutParamsg13.height=(int)(totalHight*0.1906f);
    	persondimg9.setLayoutParams(aLayoutParamsg13);
    	// rhandler pulses this image's alpha every tick; taps on the region to its right map to
    	// NENGLIANG_DABAO.
    	persondimg9.setImageBitmap(((MainActivity)mMainContext).nengliangfengzhuangyiBitmap);
       	
    	// The two icon views share one top-left corner and the second is wider; rhandler fills
    	// them from diannaoiconbitmaps and slides them when a new set loads.
    	GMImageView persondimg10=(GMImageView)curView.findViewById(R.id.diannaoiconimg0);
    	LinearLayout.LayoutParams aLayoutParamsg14=(LinearLayout.LayoutParams)persondimg10.getLayoutParams();
    	aLayoutParamsg14.setMargins((int)(totalWidth*0.4185f), (int)(totalHight*0.3979f), 0, 0);
    	aLayoutParamsg14.width=(int)(totalWidth*0.051852f);
    	aLayoutParamsg14.height=(int)(totalHight*0.035417f);
    	persondimg10.setLayoutParams(aLayoutParamsg14);
       	
       	GMImageView persondimg11=(GMImageView)curView.findViewById(R.id.diannaoiconimg1);
    	LinearLayout.LayoutParams aLayoutParamsg15=(LinearLayout.LayoutParams)persondimg11.getLayoutParams();
    	aLayoutParamsg15.setMargins((int)(totalWidth*0.4185f), (int)(totalHight*0.3979f), 0, 0);
    	aLayoutParamsg15.width=(int)(totalWidth*0.125926f);
    	aLayoutParamsg15.height=(int)(totalHight*0.035417f);
    	persondimg11.setLayoutParams(aLayoutParamsg15);
    	
    	GMImageView persondimg12=(GMImageView)curView.findViewById(R.id.huanleimgview);
    	LinearLayout.LayoutParams aLayoutParamsg16=(LinearLayout.LayoutParams)persondimg12.getLayoutParams();
    	aLayoutParamsg16.setMargins((int)(totalWidth*0.2222f), (int)(totalHight*0.0938f), 0, 0);
    	aLayoutParamsg16.width=(int)(totalWidth*0.1981f);
    	aLayoutParamsg16.height=(int)(totalHight*0.0635417f);
    	persondimg12.setLayoutParams(aLayoutParamsg16);
    	// The sixth argument is drawn at random, 1 to 3 here and 2 to 3 for the next view, so
    	// separate views and runs start from different values; rhandler invalidates both views
    	// every tick.
    	persondimg12.setImageBitmapGS(2, ((MainActivity)MainActivity.mMainContext).huanleIconBitmap[0], null, 
        		((MainActivity)MainActivity.mMainContext).guangBitmaps.get("huanleguang"),((MainActivity)MainActivity.mMainContext).huanleIconBitmap, 1+(int)(3*Math.random()), 1.0f, 0);
    	
    	GMImageView persondimg13=(GMImageView)curView.findViewById(R.id.shenyuanimgview);
    	LinearLayout.LayoutParams aLayoutParamsg17=(LinearLayout.LayoutParams)persondimg13.getLayoutParams();
    	aLayoutParamsg17.setMargins((int)(totalWidth*0.5963f), (int)(totalHight*0.0802f), 0, 0);
    	aLayoutParamsg17.width=(int)(totalWidth*0.1981f);
    	aLayoutParamsg17.height=(int)(totalHight*0.088542f);
    	persondimg13.setLayoutParams(aLayoutParamsg17);
    	persondimg13.setImageBitmapGS(3, ((MainActivity)MainActivity.mMainContext).shenyuanIconBitmap[0], null, 
    			((MainActivity)MainActivity.mMainContext).guangBitmaps.get("shenyuanguang"),((MainActivity)MainActivity.mMainContext).shenyuanIconBitmap, 2+(int)(2*Math.random()), 1.0f, 0);
    			
        return contenView;
    }
	
	/**
	 * Implemented by the host activity; onCeBianChanged receives the position of every clicked
	 * panel row.
	 */
	public interface onCeBianChangedListener{
		
        public void onCeBianChanged(int index);
    
    }
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	    try {
	    	mcelistener = (onCeBianChangedListener) activity;
	    } catch (ClassCastException e) {
	    	throw new ClassCastException(activity.toString()
	    			+ " must implement Listener");
	    }
	}
    
    @Override
    public void onListItemClick(ListView parent, View v, int position, long id) {

        switch (position) {
        case 1:{
        	if(taskpopWindow==null){
        		LayoutInflater layoutInflater     = (LayoutInflater)  getActivity().getSystemService("layout_inflater");   
                 View view                        = layoutInflater.inflate(R.layout.popwindow_lastread, null);  
                 tasklist=(ListView)view.findViewById(R.id.lastreadlist);
                 // This dismiss-on-click listener is replaced a few steps later on every open, so
                 // it is never in effect while the popup is shown.
                 tasklist.setOnItemClickListener(new OnItemClickListener() {
        				@Override
        				public void onItemClick(AdapterView<?> arg0, View arg1,
        						int arg2, long arg3) {
        					taskpopWindow.dismiss();
        				}
        			}); 
                ataskadapter=new MyTaskAdapter(getActivity(),"/readrec.dat");
                tasklist.setAdapter(ataskadapter);
                TextView titltxt=(TextView)view.findViewById(R.id.pop_titletxt);
                titltxt.setTextColor(Color.BLACK);
                titltxt.setText(getString(R.string.menglisttips14));
                taskpopWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	}
        	
        	ataskadapter.notifyDataSetChanged();
        	// The list listener is reinstalled on each open; tapping row n opens the detail popup
        	// of allTasks entry n.
        	tasklist=(ListView)taskpopWindow.getContentView().findViewById(R.id.lastreadlist);
        	
        	tasklist.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					MTask atask=MainActivity.allTasks.get(position);
					if(atask!=null){
						showwotaskdetail(atask);
					}
				}
			}); 
        	
        	taskpopWindow.setFocusable(true);
        	taskpopWindow.setOutsideTouchable(true);
			// 这个是为了点击“返回Back”也能使其消失掉
			ColorDrawable cd = new ColorDrawable(0000000000); 
			taskpopWindow.setBackgroundDrawable(cd);
			
			
			taskpopWindow.setAnimationStyle(R.style.PopupAnimation);
			taskpopWindow.showAsDropDown(v);
			
			
			taskpopWindow.update();
			
			MainActivity myma=(MainActivity)mMainContext;
			// Shows guide step '4' when cur_Head contains 51 but not 52; most guide steps in this
			// class use this pattern of one marker present and the next one absent.
			if(myma.cur_Head.indexOf(52)==-1&&myma.cur_Head.indexOf(51)!=-1){
				((MainActivity)mMainContext).ShowyindaoMLF('4');
			}
			
			taskpopWindow.setOnDismissListener(new OnDismissListener() {
	             @Override
	             public void onDismiss() {
	            }
	        });
        	break;
        }
        case 3:{
        	if(configpopWindow==null){
        		
        		LayoutInflater layoutInflater     = (LayoutInflater)  getActivity().getSystemService("layout_inflater");   
                 View view                        = layoutInflater.inflate(R.layout.popwindow_lastread, null);  
                 configlist=(ListView)view.findViewById(R.id.lastreadlist);
                 configlist.setOnItemClickListener(new OnItemClickListener() {

     				@Override
     				public void onItemClick(AdapterView<?> arg0, View arg1,
     						int arg2, long arg3) {
     					int itemid=0;
     					// Maps the five settings rows to option ids 7 and 10 to 13 for
     					// OptionMenuActById; only the first row also closes the popup, and a row
     					// outside 0..4 would pass id 0.
     					switch(arg2){
     					case 0:
     						itemid=7;
     						configpopWindow.dismiss();
     					break;
     					case 1:
     						itemid=10;
     					break;
     					case 2:
     						itemid=11;
     					break;
     					case 3:
     						itemid=12;
     					break;
     					case 4:
     						itemid=13;
     					break;
     					}
     					
     					((MainActivity)getActivity()).OptionMenuActById(itemid);
     				}
     			}); 
                 aconfigadapter=new MyConfigAdapter(getActivity(),"/readrec.dat");
                 configlist.setAdapter(aconfigadapter);
                 TextView titltxt=(TextView)view.findViewById(R.id.pop_titletxt);
                 titltxt.setTextColor(Color.BLACK);
                 titltxt.setText(getString(R.string.menglisttips15));
                 configpopWindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        	}
        	aconfigadapter.notifyDataSetChanged();
        	configpopWindow.setFocusable(true);
        	configpopWindow.setOutsideTouchable(true);
			// 这个是为了点击“返回Back”也能使其消失掉
			ColorDrawable cd = new ColorDrawable(0000000000); 
			configpopWindow.setBackgroundDrawable(cd);
			
			
			configpopWindow.setAnimationStyle(R.style.PopupAnimation);
			configpopWindow.showAsDropDown(v);
			
			
			configpopWindow.update();
		break;	
        }
       	case 4:{
       		if(minigamewindow==null){
       			LayoutInflater layoutInflater     = (LayoutInflater)  getActivity().getSystemService("layout_inflater");   
                 View view                        = layoutInflater.inflate(R.layout.popwindow_lastread, null);  
                 ListView configlist=(ListView)view.findViewById(R.id.lastreadlist);
                 configlist.setOnItemClickListener(new OnItemClickListener() {
                	 @Override
      				public void onItemClick(AdapterView<?> arg0, View arg1,
      						int arg2, long arg3) {
                		 // Only row 0 is handled: it closes the popup and then calls
                		 // MainActivity.showlaohuji.
                		 switch(arg2){
                		 case 0:
                			 minigamewindow.dismiss();
                			 ((MainActivity)MainActivity.mMainContext).showlaohuji();
                		 break;
                		 }
      				}
                 });
                 aminigameadapter=new MyMiniGameAdapter(getActivity(),"/readrec.dat");
                 configlist.setAdapter(aminigameadapter);
                 TextView titltxt=(TextView)view.findViewById(R.id.pop_titletxt);
                 titltxt.setTextColor(Color.BLACK);
                 titltxt.setText(getString(R.string.menglisttips35));
                 minigamewindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
       		}
       		aminigameadapter.notifyDataSetChanged();
       		minigamewindow.setFocusable(true);
       		minigamewindow.setOutsideTouchable(true);
			// 这个是为了点击“返回Back”也能使其消失掉
			ColorDrawable cd = new ColorDrawable(0000000000); 
			minigamewindow.setBackgroundDrawable(cd);
			
			minigamewindow.setAnimationStyle(R.style.PopupAnimation);
			minigamewindow.showAsDropDown(v);
			
			minigamewindow.update();
       		break;
       	}
        }
        mcelistener.onCeBianChanged(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
	    
    		GUANKANAMES=new String[]{getString(R.string.guankanamestring01),
            		getString(R.string.guankanamestring02),
            		getString(R.string.guankanamestring03),
            		getString(R.string.guankanamestring04),
            		getString(R.string.guankanamestring05),
            		getString(R.string.guankanamestring06),
            		getString(R.string.guankanamestring07),
            		getString(R.string.guankanamestring08),
            		getString(R.string.guankanamestring09),
            		getString(R.string.guankanamestring10)
            };
    		WORMNAME=new String[]{getString(R.string.wormnamestr00),
        			getString(R.string.wormnamestr01),
        			getString(R.string.wormnamestr02),
        			getString(R.string.wormnamestr03),
        			getString(R.string.wormnamestr04),
        			getString(R.string.wormnamestr05),
        			getString(R.string.wormnamestr06),
        			getString(R.string.wormnamestr07),
        			getString(R.string.wormnamestr08),
        			getString(R.string.wormnamestr09),
        			getString(R.string.wormnamestr10),
        			getString(R.string.wormnamestr11),
        	};
        	
        	
        	booktypes = new ArrayList<String>();
        	
        	
        	
        	if(mMainContext==null){
        		mMainContext=getActivity();
        	}
    	
    	mPullRefreshView_Cebian.setRefreshListener((NLPullRefreshView.RefreshListener) getActivity());
        adapter = new SampleAdapter(getActivity());
        setListAdapter(adapter);
        try {
        	PackageInfo info = this.getActivity().getPackageManager().getPackageInfo(this.getActivity().getPackageName(), 0);
			mpackageNames=info.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        new Handler().postDelayed(new Runnable() {
		    @Override
		    public void run() {
		    	//界面启动完毕延时1s后启动刷新线程
		    	StrartRefresh();
		    }
		}, 1000);
       	
    }
    /**
     * Bubble view ids, one per entry of persontalkflag and persontalkNAME (seven each); rhandler
     * indexes all three arrays with the same i.
     */
    int[] talkviewind=new int[]{R.id.qliaotian1,R.id.qliaotian2,R.id.qliaotian3,R.id.qliaotian4,R.id.qliaotian5,R.id.qliaotian6,R.id.qliaotian7};
    int[] qliaotiandrawid=new int[]{R.drawable.qliaotian0,R.drawable.qliaotian1,R.drawable.qliaotian2};
    
    public int[] persontalkflag=new int[7];
    public String[] persontalkNAME=new String[]{"AI","AR","PS","CST","GS","ZS","PS"};
    public int syscount=0;
    public int diannaoqiehuanDelay=0;
  
    /**
     * Image and container ids of the three roaming sprites, in the same order as positions and the
     * rows of personbitmap.
     */
    public  int[] persondongid=new int[]{R.id.personimg4,R.id.personimg5,R.id.personimg6};  
    int[] persondongRelativeid=new int[]{R.id.mperson4,R.id.mperson5,R.id.mperson6};  
    /**
     * Current move per sprite: 0 none, 1 up, 2 down, 3 left, 4 right in screen terms, as
     * StrartRefresh applies them; rhandler also uses it to pick the frame row.
     */
    int[] personderection=new int[3];//0-4
   
    
    
    
    
    /**
     * Starts as an array of nulls sized to one icon row; rhandler shows nothing until a set is
     * loaded, and replaces the whole array on each load.
     */
    Bitmap[] diannaoiconbitmaps=new Bitmap[MainActivity.diannaoicons[0].length];
    
    /**
     * Handles only REFRESH_UI_PERSON. Every step below is keyed off syscount, so with the 100 ms
     * sender a step's period is its modulus times roughly 100 ms while the menu stays open; 40
     * ticks is about 4 s.
     */
    Handler rhandler=new Handler(){//在主线程中创建的handler对象默认绑定的是主线程的MessageQueue
		@Override
		public void handleMessage(Message msg)//这里是在主线程中处理消息的
		{	
			if (msg.what==REFRESH_UI_PERSON){//刷新人物状态信息
				syscount++;
				
				final GMImageView huanleimgview=(GMImageView)curView.findViewById(R.id.huanleimgview);
				huanleimgview.invalidate();
		        
		        
		        final GMImageView shenyuanimgview=(GMImageView)curView.findViewById(R.id.shenyuanimgview);
		        shenyuanimgview.invalidate();
				
				//每40次刷新判断是否有任务
				if(syscount%(20*2)==0){
					((MainActivity)mMainContext).processTaskDueToHaoGanDu();
					process_NPCVISIBLEDUETOTASK();
				}
				//每100次刷新更新一下文字和头部信息
				if(syscount%(20*5)==0){
					curdisplayindex++;
					//更新我的信息数值显示
					((MainActivity)mMainContext).changemyinfobytime(curdisplayindex);
				}	
				// 20*2.5 is the double 50.0, so this fires when syscount leaves remainder 1 mod 50
				// (ticks 1, 51, 101 and so on); half of those times, and only with no swap
				// pending, a new icon set loads.
				if(syscount%(20*2.5)==1){
					if(Math.random()<0.5f&&diannaoqiehuanDelay==0){
						synchronized(diannaoiconbitmaps){
							// Old bitmaps are recycled before the array is dropped so their native
							// memory is released at once rather than when the collector runs.
							if(diannaoiconbitmaps!=null){
								for(int i=0;i<diannaoiconbitmaps.length;i++){
									if(diannaoiconbitmaps[i]!=null&&!diannaoiconbitmaps[i].isRecycled()){
										diannaoiconbitmaps[i].recycle();
										diannaoiconbitmaps[i]=null;
									}
								}
								diannaoiconbitmaps=null;
							}
							// Frame 0 comes from one randomly picked row of
							// MainActivity.diannaoicons and frames 1..n-1 from a second,
							// independent pick, so the two views may show different rows. Setting
							// diannaoqiehuanDelay to 20 asks the animation step below to run in
							// this same tick.
							Bitmap[] tpBitmaps=new Bitmap[MainActivity.diannaoicons[0].length];
							int curindexr=(int) (MainActivity.diannaoicons.length*Math.random());
							tpBitmaps[0]=getImageFromAssert(mMainContext,MainActivity.diannaoicons[curindexr][0],1);
							curindexr=(int) (MainActivity.diannaoicons.length*Math.random());
							for(int i=1;i<tpBitmaps.length;i++){
								tpBitmaps[i]=getImageFromAssert(mMainContext,MainActivity.diannaoicons[curindexr][i],1);
							}
							diannaoiconbitmaps=tpBitmaps;
							diannaoqiehuanDelay=20;
						}
					}
				}
				
				GMImageView persondimg=(GMImageView)curView.findViewById(R.id.nengliangfengzhuangyiimg);
				final GMImageView diannaoiconimg0=(GMImageView)curView.findViewById(R.id.diannaoiconimg0);
				final GMImageView diannaoiconimg1=(GMImageView)curView.findViewById(R.id.diannaoiconimg1);
				// Nothing shows until the last frame is loaded, which also covers the initial
				// all-null array. The wide view cycles frames 1..n-1 while frame 0 stays fixed:
				// with four frames, syscount % 3 gives frames 1, 2, 3 in turn.
				if(diannaoiconbitmaps!=null&&diannaoiconbitmaps[diannaoiconbitmaps.length-1]!=null){
					int aindex=syscount%(diannaoiconbitmaps.length-1);
					diannaoiconimg0.setImageBitmap(diannaoiconbitmaps[0]);
					diannaoiconimg1.setImageBitmap(diannaoiconbitmaps[aindex+1]);
				}
				// Runs in the tick that loaded a new set and then clears the value, so 20 acts
				// only as a one-tick marker. Each third of rate picks an offset pair; the two
				// icons start displaced in opposite directions by that fraction of their own width
				// and slide back over 500 ms.
				if(diannaoqiehuanDelay==20){
					float rate=(float) Math.random();
					TranslateAnimation translateAnimation1,translateAnimation;
					if(rate<0.33f){
						translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,0.25f, 
								Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF , 
								0.00f, Animation.RELATIVE_TO_SELF , 0.00f);
						translateAnimation1.setDuration(500);
						 
						
						translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,-0.25f, 
								Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF , 
								0.00f, Animation.RELATIVE_TO_SELF , 0.00f);
						translateAnimation.setDuration(500);
						
						
					}else if(rate<0.66f){
						translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,0.2f, 
								Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF , 
								0.00f, Animation.RELATIVE_TO_SELF , 0.00f);
						translateAnimation1.setDuration(500);
						 
						
						translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,-0.2f, 
								Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF , 
								0.00f, Animation.RELATIVE_TO_SELF , 0.00f);
						translateAnimation.setDuration(500);
						
						
					}else{
						 
						translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,-0.2f,
								Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF , 
								0.00f, Animation.RELATIVE_TO_SELF , 0.00f);
						translateAnimation1.setDuration(500);
						
						
						translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,0.2f,
								Animation.RELATIVE_TO_SELF, 0.00f, Animation.RELATIVE_TO_SELF , 
								0.00f, Animation.RELATIVE_TO_SELF , 0.00f);
						translateAnimation.setDuration(500);
						
						
					}
					diannaoiconimg1.startAnimation(translateAnimation1);
					diannaoiconimg0.startAnimation(translateAnimation);
					diannaoqiehuanDelay=0;
				}				
				
				// Triangle pulse with a 50-tick period: remainder 0..25 gives alpha 0..250 and
				// 26..49 gives (50-r)*10, so r = 30 gives 200; the image fades in over about 2.5 s
				// and out again.
				int anengliangalpha=syscount%50;
				if(anengliangalpha<=25){
					persondimg.setAlpha(anengliangalpha*10);
				}else{
					persondimg.setAlpha((50-anengliangalpha)*10);
				}

				
				// Alternates the arrow images between the upbitmap pairs (0, 2) and (1, 3) every
				// two ticks.
				if(syscount%4<2){
					final GMImageView upview1=(GMImageView)curView.findViewById(R.id.qianghuaup1);
					upview1.setImageBitmap(((MainActivity)mMainContext).upbitmap[0]);
					
					final GMImageView upview2=(GMImageView)curView.findViewById(R.id.qianghuaup2);
					upview2.setImageBitmap(((MainActivity)mMainContext).upbitmap[2]);
				}else{
					final GMImageView upview1=(GMImageView)curView.findViewById(R.id.qianghuaup1);
					upview1.setImageBitmap(((MainActivity)mMainContext).upbitmap[1]);
					final GMImageView upview2=(GMImageView)curView.findViewById(R.id.qianghuaup2);
					upview2.setImageBitmap(((MainActivity)mMainContext).upbitmap[3]);
				}

				// Collects the characters whose persontalkflag is 1 and hides the bubbles of all
				// the others; bubbles of flagged characters are left as they are.
				ArrayList<Integer> curtalks=new ArrayList<Integer>();
				for(int i=0;i<persontalkflag.length;i++){
					ImageView imgvew=(ImageView)curView.findViewById(talkviewind[i]);
					if(persontalkflag[i]==1){
						curtalks.add(i);
					}else{
						if(imgvew.getVisibility()!=View.INVISIBLE){
							imgvew.setVisibility(View.INVISIBLE);
						}
					}
					
					
				}
				
				// Picks one flagged character at random, and the clamp keeps the index in range. A
				// call starts only when YibiaoView is idle (status, delay and cooldown all zero)
				// and a 2.5% roll passes; it then sets a cooldown of 1500 and records the caller's
				// name and index.
				if(curtalks.size()>0){
					int curindex=(int) (curtalks.size()*Math.random());
					if(curindex>curtalks.size()-1){
						curindex=curtalks.size()-1;
					}
					int curcallid=curtalks.get(curindex);
					if(YibiaoView.pinmustatus==0&&YibiaoView.pinmudelay==0&&YibiaoView.call_cooldown==0&&Math.random()<0.025f){
						YibiaoView.call_cooldown=1500+0;
						YibiaoView.pinmustatus=1;
	        		 	YibiaoView.pinmudelay=YibiaoView.CALLING_MAX;
	        		 	YibiaoView.curcallingname=persontalkNAME[curcallid];
	        		 	YibiaoView.curcallingid=curcallid;
					}
				}
				// A moving sprite shows frame personbitmap[i][(dir-1)*3 + k], with k cycling 0, 1,
				// 2, 1 from syscount % 4; direction 2 at syscount 7 gives k = 1 and frame 4. The
				// container margins then follow positions[i], which the thread keeps updating.
				for(int i=0;i<3;i++){
					
					
					GMImageView persond=(GMImageView)curView.findViewById(persondongid[i]);
					
					if(personderection[i]>0){
						int index=syscount%4;
						if(index==3){
							index=1;
						}
						
						Bitmap curbitmap=((MainActivity)mMainContext).personbitmap[i][(personderection[i]-1)*3+index];
						if(curbitmap!=null&&!curbitmap.isRecycled()){
							persond.setImageBitmap(curbitmap);
							
						}
					}
					RelativeLayout mperson=(RelativeLayout)curView.findViewById(persondongRelativeid[i]);
					
					LinearLayout.LayoutParams aLayoutParamsg=(LinearLayout.LayoutParams)mperson.getLayoutParams();
			       	aLayoutParamsg.setMargins(positions[i].left, positions[i].top, 0, 0);
			       	mperson.setLayoutParams(aLayoutParamsg); 
					
				}
				// Filled once from the first sprite frame; presshitindex uses these sizes for
				// every character hit zone.
				if(personwidth==-1&&((MainActivity)mMainContext).personbitmap[0][0]!=null){
					personwidth=((MainActivity)mMainContext).personbitmap[0][0].getWidth();
				}
				if(personhight==-1&&((MainActivity)mMainContext).personbitmap[0][0]!=null){
					personhight=((MainActivity)mMainContext).personbitmap[0][0].getHeight();
				}
				
				
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Message code the background thread sends to rhandler.
	 */
	private static final int REFRESH_UI_PERSON=4662;

	/**
	 * Hides the second fixed character (mperson2) once the main task in slot 0 of allTasks has an
	 * id of 12 or more, and shows it for lower ids. It does nothing before login, while loading,
	 * with no current person, or when slot 0 is not a main task. Visibility is only set when it
	 * differs from the current value.
	 */
	void process_NPCVISIBLEDUETOTASK(){
		if(((MainActivity)mMainContext).islogokflag){
			if(MainActivity.cur_Person.compareTo("")!=0&&!MainActivity.isstartloading&&curView!=null){
				RelativeLayout mperson2=(RelativeLayout)curView.findViewById(R.id.mperson2);
				MTask maintask=((MainActivity)mMainContext).allTasks.get(0);
				if(maintask!=null&&maintask.ismaintask){
					if(maintask.taskid>=12){
						if(mperson2.getVisibility()!=View.GONE){
							mperson2.setVisibility(View.GONE);
						}
					}else{
						if(mperson2.getVisibility()!=View.VISIBLE){
							mperson2.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	}
	
	
    /**
     * Each call starts a new thread that loops until MainActivity.bigimagethreadexit is set. Each
     * pass sleeps 100 ms, bounces and moves the three sprites by changing positions, and sends
     * REFRESH_UI_PERSON only while MainActivity is in front with its sliding menu open. rhandler
     * reads the same positions on the main thread.
     */
    public void StrartRefresh(){ //线程
    	Thread acebianthread=new Thread(){
			@Override
			public void run() {
				
				
				// Scale against a 1080-pixel-wide screen: the 40-tick turn delay stays 40 at width
				// 1080 and becomes (int)(40*720/1080) = 26 at width 720.
				float pinmushipei=(float)totalWidth/1080.0f;
				while(!((MainActivity) mMainContext).bigimagethreadexit){
					
					try {
						Thread.sleep(100);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					
					for(int i=0;i<3;i++){
						// Edges are tested left, top, right, bottom, and the first one the sprite
						// touches sets a direction pointing back into the area with a fresh delay;
						// touching the left edge, for example, sets 4 and moves the sprite right.
						if(
						isLineIntersectRectangle( positionBounds[i].left,positionBounds[i].top,
								positionBounds[i].left,positionBounds[i].bottom,
								positions[i].left,positions[i].top,positions[i].right,positions[i].bottom)){
							
							personderection[i]=4;//grey left
							personderectiondelay[i]=(int) (40*pinmushipei);;
						}else if(
								isLineIntersectRectangle( positionBounds[i].left,positionBounds[i].top,
										positionBounds[i].right,positionBounds[i].top,
										positions[i].left,positions[i].top,positions[i].right,positions[i].bottom)){
									
									personderection[i]=2;//grey up
									personderectiondelay[i]=(int) (40*pinmushipei);;
								}else if(
										isLineIntersectRectangle( positionBounds[i].right,positionBounds[i].top,
												positionBounds[i].right,positionBounds[i].bottom,
												positions[i].left,positions[i].top,positions[i].right,positions[i].bottom)){
											
											personderection[i]=3;//grey right
											personderectiondelay[i]=(int) (40*pinmushipei);;
										}else if(
												isLineIntersectRectangle( positionBounds[i].left,positionBounds[i].bottom,
														positionBounds[i].right,positionBounds[i].bottom,
														positions[i].left,positions[i].top,positions[i].right,positions[i].bottom)){
													
													personderection[i]=1;//grey down
													personderectiondelay[i]=(int) (40*pinmushipei);;
						}
						// Direction 0, the initial value, leaves the sprite where it is.
						switch(personderection[i]){
						case 1:					
							positions[i].top-=personsudu[i];
							positions[i].bottom-=personsudu[i];
							break;
						case 2:
							positions[i].top+=personsudu[i];
							positions[i].bottom+=personsudu[i];
							break;
						case 3:
							positions[i].left-=personsudu[i];
							positions[i].right-=personsudu[i];
							break;
						case 4:
							positions[i].left+=personsudu[i];
							positions[i].right+=personsudu[i];
							break;
						}

						// When the delay runs out, each tick draws a new direction: 10% each for 1
						// to 4 and 60% to keep the current one. The delay is reset only when the
						// direction changes, so a kept direction is drawn again on the next tick.
						if(personderectiondelay[i]>0){
							personderectiondelay[i]-=1;
						}else{
							int lastderection= personderection[i];
							float adongrate=(float) Math.random();
							if(adongrate<0.1f){
								personderection[i]=1;
							}else if(adongrate<0.2f){
								personderection[i]=2;
							}else if(adongrate<0.3f){
								personderection[i]=3;
							}else if(adongrate<0.4f){
								personderection[i]=4;
							}else{
								personderection[i]=lastderection;
							}
							if(lastderection!=personderection[i]){
								personderectiondelay[i]=(int) (40*pinmushipei);;
							}
						}
						
						
						
					}
					
					//personderection 1-4
					
					
					//处理刷新动作
					if(MainActivity.isonMainActivity){
						// No message is sent while the menu is closed, so the sprites keep moving
						// but their views are only refreshed once it opens.
						if(((MainActivity)MainActivity.mMainContext).getSlidingMenu().isMenuShowing()){
							rhandler.sendEmptyMessage(REFRESH_UI_PERSON);
						}
					}
				}
}};
acebianthread.start();
    	
    }
    
/**
 * Tests whether the segment between the two line points touches the rectangle. The line is a*x +
 * b*y + c = 0 with a = y1-y2, b = x2-x1 and c = x1*y2 - x2*y1. If the corners of either diagonal
 * lie on opposite sides of the line, or on it, the line crosses the rectangle. The segment then
 * touches it unless both end points lie beyond one side.
 */
private boolean isLineIntersectRectangle(
  int linePointX1,
  int linePointY1,
  int linePointX2,
  int linePointY2,
  int rectangleLeftTopX,
  int rectangleLeftTopY,
  int rectangleRightBottomX,
  int rectangleRightBottomY) {
  
  // 已知直线上的两个点，linePoint1 和 linePoint2
 // 矩形的两个点rectanglePoint1 和 rectanglePoint2
  
  int lineHeight = linePointY1 - linePointY2;
  int lineWidth = linePointX2 - linePointX1;
  // 直线方程 ax+by+c=0 的常数项
  int c = linePointX1 * linePointY2 - linePointX2 * linePointY1;
  // For example, the left edge x = 231 from y 298 to 597 gives a = -299, b = 0 and c = 231*299, so
  // each corner value is 299*(231-x). A sprite spanning x 225..335 gets +1794 and -31096, opposite
  // signs, so the line crosses it.
  if ((lineHeight * rectangleLeftTopX + lineWidth * rectangleLeftTopY + c >= 0 && 
   lineHeight * rectangleRightBottomX + lineWidth * rectangleRightBottomY + c <= 0
   || lineHeight * rectangleLeftTopX + lineWidth * rectangleLeftTopY + c <= 0 && 
   lineHeight * rectangleRightBottomX + lineWidth * rectangleRightBottomY + c >= 0
   || lineHeight * rectangleLeftTopX + lineWidth * rectangleRightBottomY + c >= 0 && 
   lineHeight * rectangleRightBottomX + lineWidth * rectangleLeftTopY + c <= 0
   || lineHeight * rectangleLeftTopX + lineWidth * rectangleRightBottomY + c <= 0 && 
   lineHeight * rectangleRightBottomX + lineWidth * rectangleLeftTopY + c >= 0)) {
   // Normalises the corners so LeftTopX is the smaller x and LeftTopY the larger y; the rejection
   // test below relies on that order.
   if (rectangleLeftTopX > rectangleRightBottomX) {
    int temp = rectangleLeftTopX;
    rectangleLeftTopX = rectangleRightBottomX;
    rectangleRightBottomX = temp;
   }
   if (rectangleLeftTopY < rectangleRightBottomY) {
    int temp = rectangleLeftTopY;
    rectangleLeftTopY = rectangleRightBottomY;
    rectangleRightBottomY = temp;
   }
   // Rejects when both end points are left of the smaller x, right of the larger x, beyond the
   // larger y or below the smaller y. In the example, the edge's y values 298 and 597 straddle the
   // sprite's 377..517, so it returns true.
   if ((linePointX1 < rectangleLeftTopX && linePointX2 < rectangleLeftTopX)
    || (linePointX1 > rectangleRightBottomX && linePointX2 > rectangleRightBottomX)
    || (linePointY1 > rectangleLeftTopY && linePointY2 > rectangleLeftTopY)
    || (linePointY1 < rectangleRightBottomY && linePointY2 < rectangleRightBottomY)) {
    return false;
   } else {
    return true;
   }
  } else {
   return false;
  }
 }
    
    /**
     * Builds the reused detail popup for one task: a description assembled from the task's fields
     * with coloured spans, an optional issuer link, a stage image, and action buttons chosen by
     * complete. Because the popup is reused, each view state that varies between tasks is set
     * again on every call. Button handlers re-resolve the task through
     * MainActivity.getMTaskByMTask when clicked rather than using atask directly.
     */
    public void showwotaskdetail(final MTask atask){
    	if(taskdetailwindow!=null&&taskdetailwindow.isShowing()){
    		taskdetailwindow.dismiss();
    	}
    	MTask rmtask=atask;
    	// Span bounds stay -1 unless their part is written, and each span below is applied only
    	// when both of its bounds were set.
    	int timestart=-1,timeend=-1,rankstart=-1,rankend=-1
    			,expstart=-1,expend=-1,energystart=-1,energyend=-1
    			,itemgotstart=-1,itemgotend=-1;
    	
    	if(taskdetailwindow==null){
    		LayoutInflater layoutInflater     = (LayoutInflater)  getActivity().getSystemService("layout_inflater");   
            View view                        = layoutInflater.inflate(R.layout.popwindow_taskdetail, null);  
            taskdetailwindow = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            ImageView shiyong=(ImageView)view.findViewById(R.id.wupin_shiyong);
            ImageView diuqi=(ImageView)view.findViewById(R.id.wupin_diuqi);
            ImageView hecheng=(ImageView)view.findViewById(R.id.wupin_hecheng);
            ImageView xiangqian=(ImageView)view.findViewById(R.id.wupin_xiangqian);
            ImageView youji=(ImageView)view.findViewById(R.id.wupin_youji);
            
    	}
    	View view=taskdetailwindow.getContentView();
    	MImageView tasklocimg=(MImageView)view.findViewById(R.id.tasklocimg);
    	FrameLayout tasklocimgframe=(FrameLayout)view.findViewById(R.id.tasklocimgframe);
    		TextView pop_titletxt=(TextView)view.findViewById(R.id.pop_titletxt);
            pop_titletxt.setText("【"+rmtask.taskName+"】");
            TextView wupindetail=(TextView)view.findViewById(R.id.item_detailtxt);
            String taskdetails=rmtask.taskDescription;
            // Time, rank and monster lines appear only for stage tasks (taskguanka within the 10
            // stage names) and for daily cumulative tasks.
            if(rmtask.taskguanka<=GUANKANAMES.length||rmtask.taskguanka==DAY_LEIJI_TASKGUANKA){
            	// Each start index is taken after the label and each end after the value, so only
            	// the value is coloured; if the text is 47 characters long after the newline and
            	// label, timestart is 47 and "90s" makes timeend 50.
            	if(rmtask.tasktime>0){
                        taskdetails+="\n"+getString(R.string.menglisttips16);
                        timestart=taskdetails.toCharArray().length;
                        taskdetails+=rmtask.tasktime+"s";
                        timeend=taskdetails.toCharArray().length;
                    }
                    taskdetails+="\n"+getString(R.string.menglisttips17);
                    rankstart=taskdetails.toCharArray().length;
                    // Ranks 0 to 4 print D, C, B, A or S; any other value adds nothing and leaves
                    // a zero-length rank span.
                    switch(rmtask.taskrank){
                        case 0: taskdetails+=" D";break;
                        case 1: taskdetails+=" C";break;
                        case 2: taskdetails+=" B";break;
                        case 3: taskdetails+=" A";break;
                        case 4: taskdetails+=" S";break;
                        default: break;
                    }
                    rankend=taskdetails.toCharArray().length;
                    String monsterneedstr=getString(R.string.menglisttips18);
                    boolean isjisha=false;
                    // Only positive counts are listed. The daily cumulative task shows today's
                    // kills from MainActivity.dayhitmosternum against the target (such as 3/10),
                    // and other tasks show xN. If no count is positive, the header is dropped as
                    // well.
                    for(int p=0;p<rmtask.monster_needed.length;p++){
                        if(rmtask.monster_needed[p]>0){
                        	isjisha=true;
                            if(rmtask.taskguanka==DAY_LEIJI_TASKGUANKA){
                            	monsterneedstr+="\n"+WORMNAME[p]+" "+MainActivity.dayhitmosternum[p]+"/"+rmtask.monster_needed[p];
                            }else{
                            	monsterneedstr+="\n"+WORMNAME[p]+" "+"x"+rmtask.monster_needed[p];
                            }
                        }
                    }
                    if(isjisha==false){
                    	monsterneedstr="";
                    }
                    taskdetails+=monsterneedstr;
            }
          
            // Reward parts are built in rewardstr, which is appended to taskdetails only
            // afterwards, so their span offsets add both lengths. With 120 characters of text and
            // a 5-character header, expstart is 125, and the span covers the newline, label and
            // amount.
            String rewardstr=getString(R.string.menglisttips21);
            if(rmtask.taskgot_exp!=0){
            	expstart=taskdetails.toCharArray().length+rewardstr.toCharArray().length;
            	rewardstr+="\n"+getString(R.string.menglisttips19)+":"+rmtask.taskgot_exp;
            	expend=taskdetails.toCharArray().length+rewardstr.toCharArray().length;
            }
            if(rmtask.taskgot_nengliang!=0){
            	energystart=taskdetails.toCharArray().length+rewardstr.toCharArray().length;
            	rewardstr+="\n"+getString(R.string.item_nengliang)+":"+rmtask.taskgot_nengliang;
            	energyend=taskdetails.toCharArray().length+rewardstr.toCharArray().length;
            }
            if(rmtask.taskgot_item!=null){
            	itemgotstart=taskdetails.toCharArray().length+rewardstr.toCharArray().length;
            	rewardstr+="\n"+getString(R.string.menglisttips20)+":";
	            for(int i=0;i<rmtask.taskgot_item.length;i++){
	             	// Items are named through getNameById with a "p" prefix and listed as name xN,
	             	// comma separated; taskgot_itemnum needs at least as many entries as
	             	// taskgot_item.
	             	rewardstr+=MainActivity.getNameById("p"+rmtask.taskgot_item[i])+" "+"x"+rmtask.taskgot_itemnum[i];
	             	if(i!=rmtask.taskgot_item.length-1){
	             		rewardstr+=",";
	             	}
	             }
            	itemgotend=taskdetails.toCharArray().length+rewardstr.toCharArray().length;
            }
            taskdetails+=rewardstr;
            
            // For special tasks 2 to 9 still in progress, shows the seconds left as leijitime
            // minus MainActivity.onlinetime, floored at 0: leijitime 600 at onlinetime 450 shows
            // 150s.
            if(rmtask.isspecialtask&&rmtask.complete==0&&
            		rmtask.specialtaskid>=2&&
            		rmtask.specialtaskid<10){
            	//途中进度
            	int timeleft=rmtask.leijitime-MainActivity.onlinetime;
            	if(timeleft<0){
            		timeleft=0;
            	}
            	String leijistr=getString(R.string.menglisttips22)+timeleft+"s";
            	taskdetails+=leijistr;
            }
            // locationstart is taken before the stage line, so its span covers the label as well
            // as the name.
            int locationstart=taskdetails.toCharArray().length;
            String guankainfostr="";
            // Stage ids 1 to 10 show the stage image when it is loaded. Ids of 0 or below hide the
            // image and get a blank stage name. Ids above 10 use the generic location string and
            // hide the image.
            if(rmtask.taskguanka-1<GUANKANAMES.length){
            	 if(rmtask.taskguanka>=1){
            		 if( ((MainActivity)mMainContext).allGuankaBitmap[rmtask.taskguanka-1]!=null){
            			 tasklocimgframe.setVisibility(View.VISIBLE);
            			 tasklocimg.setImageBitmap( ((MainActivity)mMainContext).allGuankaBitmap[rmtask.taskguanka-1]);
            			 tasklocimg.setBackgroundResource(R.drawable.corners_taskxianshi);
            		 }else{
            			 tasklocimgframe.setVisibility(View.GONE); 
            		 }
            		 
            	 }else{
            		 tasklocimgframe.setVisibility(View.GONE);  
            	 }
            	if(rmtask.taskguanka-1>=0&&rmtask.taskguanka-1<GUANKANAMES.length){
            		guankainfostr=getString(R.string.menglisttips23)+GUANKANAMES[rmtask.taskguanka-1];
            	}else{
            		guankainfostr=getString(R.string.menglisttips23)+" ";
            	}
                 // Difficulty 0 to 3 appends a suffix; other values add none.
                 switch(rmtask.taskguankahard){
                     case 0:guankainfostr+="-"+getString(R.string.nandu0);break;
                     case 1:guankainfostr+="-"+getString(R.string.nandu1);break;
                     case 2:guankainfostr+="-"+getString(R.string.nandu2);break;
                     case 3:guankainfostr+="-"+getString(R.string.nandu3);break;
                     default:break;
                 }
            }else{
            	guankainfostr=getString(R.string.menglisttips23)+getString(R.string.taskpos000);
            	tasklocimgframe.setVisibility(View.GONE);
            	
            }
            taskdetails+=guankainfostr;
            int locationend=taskdetails.toCharArray().length;
            // The fuel cost line comes after locationend, so it stays uncoloured.
            if(rmtask.ranliaocost>0){
            	String ranliaotxt="\n"+getString(R.string.newconsistword41)+rmtask.ranliaocost;
            	taskdetails+=ranliaotxt;
            }
           // One span per part, each with its own ARGB colour; SPAN_EXCLUSIVE_EXCLUSIVE keeps a
           // span from growing when text is inserted at its edges.
           SpannableStringBuilder builder = new SpannableStringBuilder(
                    taskdetails ); 
           ForegroundColorSpan aSpan = new ForegroundColorSpan( 0xffec2828); 
           if(timestart!=-1&&timeend!=-1){
        	   builder.setSpan( aSpan, timestart,timeend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ); 
           }
           
           ForegroundColorSpan aSpan0 = new ForegroundColorSpan( 0xffff9245); 
           if(rankstart!=-1&&rankend!=-1){
        	   builder.setSpan( aSpan0, rankstart,rankend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ); 
           }
           
           ForegroundColorSpan aSpan1 = new ForegroundColorSpan( 0xff681296); 
           if(expstart!=-1&&expend!=-1){
        	   builder.setSpan( aSpan1, expstart,expend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ); 
           }
           
           ForegroundColorSpan aSpan2 = new ForegroundColorSpan( 0xff3fdcf8); 
           if(energystart!=-1&&energyend!=-1){
        	   builder.setSpan( aSpan2, energystart,energyend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ); 
           }
           
           ForegroundColorSpan aSpan3 = new ForegroundColorSpan( 0xffffdb70); 
           if(itemgotstart!=-1&&itemgotend!=-1){
        	   builder.setSpan( aSpan3, itemgotstart,itemgotend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ); 
           }
           
           ForegroundColorSpan aSpan4 = new ForegroundColorSpan( 0xff5ff83a); 
           if(locationstart!=-1&&locationend!=-1){
        	   builder.setSpan( aSpan4, locationstart,locationend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ); 
           }
           
           wupindetail.setText( builder ); 
            
            TextView item_faqiren=(TextView)view.findViewById(R.id.item_faqiren);
            // The issuer line appears only when taskFQName differs from all three compared values;
            // the name is coloured from just after the label to the end.
            if(rmtask.taskFQName.compareTo("")!=0&&rmtask.taskFQName.compareTo("$noop$%n")!=0&&rmtask.taskFQName.compareTo("-self-")!=0){
            	String faqinamestr=getString(R.string.npctaskfqname)+":";
            	int renwufaqistart=faqinamestr.toCharArray().length;
            	faqinamestr+=rmtask.taskFQName;
            	int renwufaqiend=faqinamestr.toCharArray().length;
            	item_faqiren.setVisibility(View.VISIBLE);
            	item_faqiren.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            	SpannableStringBuilder builder1 = new SpannableStringBuilder(
            			faqinamestr ); 
                   ForegroundColorSpan aSpan5 = new ForegroundColorSpan( 0xff3fdcf8); 
                   if(renwufaqistart!=-1&&renwufaqiend!=-1){
                	   builder1.setSpan( aSpan5, renwufaqistart,renwufaqiend,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE ); 
                   }                  
                   item_faqiren.setText( builder1 ); 
            	
            	item_faqiren.setOnClickListener(new OnClickListener(){
        			@Override
        			public void onClick(View arg0) {
        				// Finds the issuer's map point in MainActivity.mPOIs by name. It shows a
        				// toast when the table is missing or has no entry, and does nothing while
        				// a landing is already under way.
        				MTask rmtask =MainActivity.getMTaskByMTask(atask);
        				if(MainActivity.isonMainActivity){
        					if(MainActivity.mPOIs==null){
	        					ToastUtils.show(mMainContext, R.string.newinfostips0);
	        				}else{
		        				POI apoi=MainActivity.mPOIs.get(rmtask.taskFQName);
		        				if(apoi==null){
	        						ToastUtils.show(mMainContext, R.string.newinfostips2);
		        				}else{
		        					if(!((MainActivity)MainActivity.mMainContext).islandingnow){
		        						View proviewreg=LayoutInflater.from(MainActivity.mMainContext).inflate(R.layout.gadialoglayout_fbreq, null);
		        						TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
		        						fubreqtitle.setText(MainActivity.mMainContext.getString(R.string.newconsistword10));
		        						TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
		        						fubreqcontent.setText(MainActivity.mMainContext.getString(R.string.newconsistword11));
		        						final GADialog fbdialog=new GADialog(MainActivity.mMainContext, proviewreg);
		        						
		        						
		        						final GMImageView okimg=(GMImageView) fbdialog.findViewById(R.id.okimg);
		        						okimg.setOnClickListener(new OnClickListener(){
									        @Override
									        public void onClick(View v) {
									        	
									        	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
									        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[2]!=null){
									        		okimg.setImageBitmap(tongyongInfoBitmap[2]);
									        	}
									        	// The OK image shows its pressed frame for 200 ms.
									        	// Then the dialog closes, the sliding menu is
									        	// toggled shut if shown, and 500 ms later the
									        	// auto-route target is set from the point and a
									        	// landing starts with landingcount 300.
									        	new Handler().postDelayed(new Runnable() { 
	        					                    public void run() { 
	        					                    	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
	    									        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[1]!=null){
	    									        		okimg.setImageBitmap(tongyongInfoBitmap[1]);
	    									        	}
	        					                    	if(fbdialog!=null){
			    					                    	fbdialog.dismiss();
			    					                    	
			    					                    }
			    					                    if(((MainActivity)MainActivity.mMainContext).getSlidingMenu().isShown()){
			    					                  		((MainActivity)MainActivity.mMainContext).getSlidingMenu().toggle();
			    					                  	}
	        					                    	
	        					                    	new Handler().postDelayed(new Runnable() { 
	        					                    		public void run() { 
				        					                    // The task and its point are looked up again here,
				        					                    // 700 ms after the click, rather than reusing the
				        					                    // values found when the dialog opened.
				        					                    MTask rmtask =MainActivity.getMTaskByMTask(atask);
										        				
				        					                    POI apoi=MainActivity.mPOIs.get(rmtask.taskFQName);
				        					                    
				        					                    SurfaceViewAcitvity.autoxunlumapid=apoi.mapid;
				        					                    SurfaceViewAcitvity.autoxunluindexX=apoi.mapposX;
				        					                    SurfaceViewAcitvity.autoxunluindexY=apoi.mapposY;
				        					                    ((MainActivity)MainActivity.mMainContext).islandingnow=true;
				        					                    StarrySkyView.landingcount=300;
				        					                }
	        					                    	
	        					                    	},500);
			    					                    
	        					                    } 
	        					                }, 200); 
									        }
									    });
		        						
		        						
		        						final GMImageView cancelimg=(GMImageView) fbdialog.findViewById(R.id.cancelimg);
		        						cancelimg.setOnClickListener(new OnClickListener(){
									        @Override
									        public void onClick(View v) {
									        	// Cancel shows its pressed frame, then after 300 ms
									        	// closes the dialog and clears islandingnow.
									        	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
									        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[4]!=null){
									        		cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
									        	}
									        	new Handler().postDelayed(new Runnable() { 
	        					                    public void run() { 
	        					                    	if(fbdialog!=null){
			    					                    	fbdialog.dismiss();
			    					                    }
	        					                    	((MainActivity)MainActivity.mMainContext).islandingnow=false;
	        					                    } 
	        					                }, 300);
									        }
									    });
		        					}
		        				}
        				      }
        					}
        			}});
            }else{
            	item_faqiren.setVisibility(View.GONE);
            }
            
            ImageView shiyong=(ImageView)view.findViewById(R.id.wupin_shiyong);
            shiyong.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[0]);
            
            ImageView diuqi=(ImageView)view.findViewById(R.id.wupin_diuqi);
            diuqi.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[1]);
            
            ImageView hecheng=(ImageView)view.findViewById(R.id.wupin_hecheng);
            hecheng.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[3]);
            
            ImageView xiangqian=(ImageView)view.findViewById(R.id.wupin_xiangqian);
            xiangqian.setImageBitmap(((MainActivity)MainActivity.mMainContext).buttonBitmaps[2]);
            
            ImageView youji=(ImageView)view.findViewById(R.id.wupin_youji);
            
            // Because the popup is reused, the buttons are reset each time. Use, enhance and youji
            // are hidden first; youji is never shown here. complete then picks which buttons show:
            // -1 use, 0 discard, 1 discard and submit, 2 discard and recharge. Any other value
            // leaves discard and submit as the last task left them.
            shiyong.setVisibility(View.GONE);
            xiangqian.setVisibility(View.GONE);
            youji.setVisibility(View.GONE);
            
	        	switch(rmtask.complete){
	        	case -1:
	        		//使用
	        		shiyong.setVisibility(View.VISIBLE);
	        		diuqi.setVisibility(View.GONE);
	                hecheng.setVisibility(View.GONE);
	        		break;        	        
	        	case 0:
	        		//未完成 销毁
	        		diuqi.setVisibility(View.VISIBLE);
	                hecheng.setVisibility(View.GONE);
	        		break;
	        	case 1:
	        		//完成
	        		diuqi.setVisibility(View.VISIBLE);
	                hecheng.setVisibility(View.VISIBLE);
	        		break;
	        	case 2:
	        		//可强化
	        		diuqi.setVisibility(View.VISIBLE);
	        		xiangqian.setVisibility(View.VISIBLE);
	                hecheng.setVisibility(View.GONE);
	        		break;
	        	}
	        
	        shiyong.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Accepting a task checks fuel against ranliaocost and then the player's
					// level, where an unparsable level counts as 0. Tasks 8, 9, 10, 12 and 19 only
					// show an info toast. Otherwise the task becomes in progress (0), both popups
					// close, non-main tasks are started and the cost is deducted: cur_ranliao "30"
					// with cost 12 becomes "18".
					MTask rmtask =MainActivity.getMTaskByMTask(atask);
					int ranliaocurvalue=Integer.valueOf(MainActivity.cur_ranliao).intValue();
					if(ranliaocurvalue<rmtask.ranliaocost){
						ToastUtils.show(getActivity(),R.string.newinfostips9);
					}else{
						//开始计算等级以判断是否可做
						String curlevel=((MainActivity)getActivity()).cur_level;
						int levelint=0;
						try{
							levelint=Integer.valueOf(curlevel);
						}catch(NumberFormatException e){
							
						}
						if(levelint>=rmtask.taskreqlevel){
							if(rmtask.taskid==8||
							rmtask.taskid==9||
							rmtask.taskid==10||
							rmtask.taskid==12||
							rmtask.taskid==19){
								 ToastUtils.show(getActivity(), R.string.taskinfo);
								if(taskdetailwindow!=null){
									taskdetailwindow.dismiss();
								}
							}else{
								rmtask.complete=0;
								((MainActivity)mMainContext).playMSound(0);
								
								if(ataskadapter!=null){
						        	ataskadapter.notifyDataSetChanged();
								}
								
								
								if(taskdetailwindow!=null){
									
									// The guide listener is set just before the dismiss below, so
									// it runs for this dismissal. When cur_Head has 49 but not 55,
									// it slides the panel list in if hidden, may show step '3',
									// and shows step '7' a second later.
									taskdetailwindow.setOnDismissListener(new OnDismissListener() {
							             @Override
							             public void onDismiss() {
							            	 MainActivity myma=(MainActivity)mMainContext;
							            	 if(myma.cur_Head.indexOf(55)==-1&&myma.cur_Head.indexOf(49)!=-1){
							            		 ListView ateout=(ListView)getListView();
							            		 if(ateout.getVisibility()!=View.VISIBLE){
							            			 ateout.setVisibility(View.VISIBLE);//slide in
							            			 TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,0.0f, 
			        									   Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
			        									   0.3f, Animation.RELATIVE_TO_SELF , 0.0f);
			        							 translateAnimation.setDuration(500);
			        							 ateout.startAnimation(translateAnimation);
			        							 myma=(MainActivity)mMainContext;
			        							 if(myma.cur_Head.indexOf(51)==-1&&myma.cur_Head.indexOf(50)!=-1){
			        								 ((MainActivity)mMainContext).ShowyindaoMLF('3');
			        							 }
			        							
							            		 }
							            		 
							            		 new Handler().postDelayed(new Runnable() {
							 				    	   @Override
							 				           public void run() {
							 				        	  ((MainActivity)mMainContext).ShowyindaoMLF('7');
							 				           }
							 					    }, 1000);
							            		 
							            		 
							            		 
							            	 }
							             }
							        });
							        taskdetailwindow.dismiss();
									
								}
								if(taskpopWindow!=null){
									taskpopWindow.dismiss();
								}
								// Stage codes 58 and 59 revert the task to untried, show a toast
								// and return early, so no fuel is taken and StartToShowTask is not
								// called; the daily cumulative task is judged again before it
								// starts.
								if(!rmtask.ismaintask){
									if(rmtask.taskguanka==DAY_LEIJI_TASKGUANKA){
										((MainActivity)getActivity()).judgeDayTasks(DAY_LEIJI_TASKGUANKA,-1);
									}else if(rmtask.taskguanka==58){
										rmtask.complete=-1;
										ToastUtils.show(MainActivity.mMainContext, R.string.newconsistword61);
										return;
									}else if(rmtask.taskguanka==59){
										rmtask.complete=-1;
										ToastUtils.show(MainActivity.mMainContext, R.string.newconsistword61);
										return;
									}
									((MainActivity)getActivity()).StartToShowTask(1,rmtask);
								}
								
								ToastUtils.show(getActivity(),getString(R.string.menglisttips25)+"【"+rmtask.taskName+"】");
								ranliaocurvalue-=rmtask.ranliaocost;
								MainActivity.cur_ranliao=""+ranliaocurvalue;
			                    
			                    ((MainActivity)mMainContext).RefreshMyHaoGan();
			                    ((MainActivity)mMainContext).RefreshMyTasksandSubmit();
							}
						}else{
							ToastUtils.show(getActivity(), R.string.menglisttips26);
							if(taskdetailwindow!=null){
								taskdetailwindow.dismiss();
								
							}
						}
					}
		        	
		        	}
			});
			// Asks for confirmation. On OK, 200 ms later it finds the task in allTasks by
			// identity, refuses main tasks with a toast, and otherwise removes the task, closes
			// the detail popup and submits the change. Nothing happens if the task is no longer in
			// the list.
			diuqi.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					MainActivity.getMTaskByMTask(atask);
					//确定？
					
					View proviewreg=LayoutInflater.from(mMainContext).inflate(R.layout.gadialoglayout_fbreq, null);
					TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
					fubreqtitle.setText(getString(R.string.menglisttips27));
					TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
					fubreqcontent.setText(getString(R.string.menglisttips28));
					final GADialog fbdialog=new GADialog(mMainContext, proviewreg);
					
					
					
					
					final GMImageView okimg=(GMImageView) fbdialog.findViewById(R.id.okimg);
					okimg.setOnClickListener(new OnClickListener(){
				        @Override
				        public void onClick(View v) {
				        	
				        	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[2]!=null){
				        		okimg.setImageBitmap(tongyongInfoBitmap[2]);
				        	}
				        	new Handler().postDelayed(new Runnable() { 
	                            public void run() { 
	                            	
	                            	final MTask rmtask =MainActivity.getMTaskByMTask(atask);
	                            	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
						        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[1]!=null){
						        		okimg.setImageBitmap(tongyongInfoBitmap[1]);
						        	}
	                            	
	                            	if(fbdialog!=null){
				                    	fbdialog.dismiss();
				                    }
	                            	
				        		   if(ataskadapter!=null&&MainActivity.allTasks!=null){
				        			   ArrayList<MTask> allTasks=MainActivity.allTasks;
				        			   int i = 0;
			  							for(i=0;i<allTasks.size();i++){
			  								MTask anmtask=(MTask)allTasks.get(i);
			  								if(anmtask==rmtask){
			  									break;
			  								}
			  							}
			  							if(i<allTasks.size()){
			  								if(rmtask.ismaintask){
			  									ToastUtils.show(mMainContext,R.string.menglisttips29);
			  								}else{
			  								allTasks.remove(i);
			  								if(taskdetailwindow!=null){
			  									taskdetailwindow.dismiss();
			  								}
			  								ataskadapter.notifyDataSetChanged();
			  								ToastUtils.show(mMainContext,R.string.menglisttips30);
			  								((MainActivity)mMainContext).RefreshMyTasksandSubmit();
			  								}
			  								
			  							}
				        		   }
	                            	
				                } 
				            }, 200); 
				        	
				        	
				        	
				        }
				    });
					
					
					final GMImageView cancelimg=(GMImageView) fbdialog.findViewById(R.id.cancelimg);
					cancelimg.setOnClickListener(new OnClickListener(){
				        @Override
				        public void onClick(View v) {
				        	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[4]!=null){
				        		cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
				        	}
				        	new Handler().postDelayed(new Runnable() { 
	                            public void run() { 
	                            	if(fbdialog!=null){
				                    	fbdialog.dismiss();
				                    }
	                            } 
	                        }, 300);
				        }
				    });
				}});
			// Submits a finished task (complete 1). Special tasks grant exp, energy, items and any
			// NPC reward, then their chain ends or advances. Other tasks first raise the affinity
			// of whoever gave them, then grant the same rewards. The panel badges and both lists
			// are refreshed afterwards.
			hecheng.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					MTask rmtask =MainActivity.getMTaskByMTask(atask);
					if(ataskadapter!=null&&MainActivity.allTasks!=null){
						ArrayList<MTask> allTasks=MainActivity.allTasks;
						if(rmtask.isspecialtask){
			        		if(rmtask.complete==1){
			        			if(rmtask.taskgot_exp>0){
			            			((MainActivity)mMainContext).refreshExpByadd(rmtask.taskgot_exp);
			            		}
			        			if(rmtask.taskgot_nengliang>0){
			        				((MainActivity)mMainContext).refreshNengliangByadd(rmtask.taskgot_nengliang);
			            			
			            		}
			        			if(rmtask.taskgot_item!=null&&rmtask.taskgot_itemnum!=null){
			        				((MainActivity)mMainContext).addToBeiBao(rmtask.taskgot_item,rmtask.taskgot_itemnum);
			        			}
			        			if(rmtask.taskgot_npcid!=-1&&rmtask.taskgot_npcexp>=0){
		        					AnimView.npcjiarutype=1;
		        					AnimView.npcjiaruid=rmtask.taskgot_npcid;
		        					AnimView.npcjiaruexp=rmtask.taskgot_npcexp;
		        				}
			        			// specialtaskid 1 or 9 ends the chain by removing the task. Any
			        			// other id below 9 is replaced in place by the next one, so id 3
			        			// becomes a new untried id 4, and onlinetime restarts at 0.
			        			// Removal finds the task by identity; replacement finds it by
			        			// matching specialtaskid.
			        			if(rmtask.specialtaskid==1||rmtask.specialtaskid==9){
			        				int i = 0;
		  							for(i=0;i<allTasks.size();i++){
		  								MTask anmtask=(MTask)allTasks.get(i);
		  								if(anmtask==rmtask){
		  									break;
		  								}
		  							}
		  							if(i<allTasks.size()){
		  								MainActivity.RefreshCompleteEventDueToTask(rmtask);
		  								allTasks.remove(i);
		  								if(taskdetailwindow!=null){
		  									taskdetailwindow.dismiss();
		  								}
		  								ataskadapter.notifyDataSetChanged();
		  							}
		  							
			        			}else if(rmtask.specialtaskid<9){
				        			int j = 0;
		  							for(j=0;j<MainActivity.allTasks.size();j++){
		  								MTask stask=MainActivity.allTasks.get(j);
		  								if(stask.isspecialtask&&stask.specialtaskid==rmtask.specialtaskid){
		  									break;
		  								}
		  							}
		  							if(j<MainActivity.allTasks.size()){
		  								int sid=rmtask.specialtaskid+1;
		  								rmtask=new MTask();
		  								rmtask.CreateTask(0,MainActivity.curlevelint,sid);
		  								rmtask.complete=-1;
		  								MainActivity.allTasks.set(j, rmtask);
		  							}
		  							MainActivity.onlinetime=0;
		  						}
			        			
			        		((MainActivity)mMainContext).RefreshMyTasks();
			        		if(taskdetailwindow!=null){
								taskdetailwindow.dismiss();
							}
			        		MainActivity.oktosubmitinfo=true;
							((MainActivity)mMainContext).playMSound(0);
							adapter.refreshstatelabel();
	        				adapter.notifyDataSetChanged();
							ataskadapter.notifyDataSetChanged();
			        		}
			        	
						}else if(rmtask.complete==1){
							//完成
							if(rmtask.mPersonWords.size()>0){
								// The first spoken line's personname, or the issuer's name,
								// decides whose affinity rises by one. The tests run in order and
								// the first match wins, so a name containing both "AI" and "AR"
								// counts for AI.
								String personname=rmtask.mPersonWords.get(0).personname;
								if(personname!=null){
								if(personname.indexOf("AI")!=-1||rmtask.taskFQName.compareTo(getString(R.string.npcnamestring001))==0){
									((MainActivity)MainActivity.mMainContext).personhaogan[PERSON_AI_INDEX]++;
								}else if(personname.indexOf("AR")!=-1||rmtask.taskFQName.compareTo(getString(R.string.npcnamestring002))==0){
									((MainActivity)MainActivity.mMainContext).personhaogan[PERSON_DZ_INDEX]++;
								}else if(personname.indexOf("YS")!=-1||rmtask.taskFQName.compareTo(getString(R.string.npcnamestring013))==0){
									((MainActivity)MainActivity.mMainContext).personhaogan[PERSON_SBL_INDEX]++;
								}else if(personname.indexOf("CST")!=-1||rmtask.taskFQName.compareTo(getString(R.string.npcnamestring004))==0){
									((MainActivity)MainActivity.mMainContext).personhaogan[PERSON_CST_INDEX]++;
								}else if(personname.indexOf("AN")!=-1||rmtask.taskFQName.compareTo(getString(R.string.npcnamestring008))==0){
									((MainActivity)MainActivity.mMainContext).personhaogan[PERSON_GS_INDEX]++;
								}else if(personname.indexOf("MN")!=-1||rmtask.taskFQName.compareTo(getString(R.string.npcnamestring009))==0){
									((MainActivity)MainActivity.mMainContext).personhaogan[PERSON_ZS_INDEX]++;
								}else if(personname.indexOf("PS")!=-1){
									((MainActivity)MainActivity.mMainContext).personhaogan[PERSON_SBR_INDEX]++;
								}
								((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
								}
							}
							
							if(rmtask.taskgot_exp>0){
		            			((MainActivity)mMainContext).refreshExpByadd(rmtask.taskgot_exp);
		            		}
		        			if(rmtask.taskgot_nengliang>0){
		            			((MainActivity)mMainContext).refreshNengliangByadd(rmtask.taskgot_nengliang);
		            		}
		        			if(rmtask.taskgot_item!=null&&rmtask.taskgot_itemnum!=null){
		        				
		        				((MainActivity)mMainContext).addToBeiBao(rmtask.taskgot_item,rmtask.taskgot_itemnum);
		        			}
		        			if(rmtask.taskgot_npcid!=-1&&rmtask.taskgot_npcexp>=0){
	        					AnimView.npcjiarutype=1;
	        					AnimView.npcjiaruid=rmtask.taskgot_npcid;
	        					AnimView.npcjiaruexp=rmtask.taskgot_npcexp;
	        				}
		        			// Side tasks must still be in allTasks, or the handler returns without
		        			// refreshing. Daily tasks (ids 21 to 41) append one character,
		        			// taskid+'0', to daytaskover while it is shorter than 20, so id 25
		        			// appends 'I'.
		        			if(!rmtask.ismaintask){
	        					int i = 0;
	 							for(i=0;i<allTasks.size();i++){
	 								MTask anmtask=(MTask)allTasks.get(i);
	 								if(anmtask==rmtask){
	 									break;
	 								}
	 							}
	 							if(i<allTasks.size()){
	 								if(rmtask.taskid<=DAY_MTASK_MAXID&&
	        		        				rmtask.taskid>=MAIN_MTASK_MAXID+1){
	        		               	if(((MainActivity)mMainContext).daytaskover.length()<20){
	        		            		((MainActivity)mMainContext).daytaskover+=(char)(rmtask.taskid+'0');
	        		            		((MainActivity)mMainContext).refreshHitMonsterandDayTask();
	        		               	}
	        		            }
	 								MainActivity.RefreshCompleteEventDueToTask(rmtask);
	 								// A repeatable task stays in the list, reset to untried, while
	 								// the player is at most 5 levels above its level; that level
	 								// is read from the integer resources at tasklevelstart02
	 								// offset by taskid. At level 18 against a task level of 14 it
	 								// is kept; otherwise the task is removed.
	 								int atasklevel=mMainContext.getResources().getInteger(R.integer.tasklevelstart02+rmtask.taskid);
	 								if(rmtask.chongfutask&&MainActivity.curlevelint-atasklevel<=5){
	 			        				rmtask.complete=-1;
	 			        			}else{
	 			        				allTasks.remove(i);
	 			        			}
	 								
	 								if(taskdetailwindow!=null){
			        					taskdetailwindow.dismiss();
			        				}
	 								ataskadapter.notifyDataSetChanged();
	 							}else{
	 								return;
	 							}
	        					
	        					
	        					
	        				}else{
	        					// The main task occupies slot 0 of allTasks: ids below 20 are
	        					// replaced by the next main task, untried, and an id of 20 or more
	        					// is kept with complete set to -2.
	        					if(rmtask.taskid<MAIN_MTASK_MAXID){
	        						int mid=rmtask.taskid+1;
	        						rmtask=new MTask();
	        						rmtask.CreateTask(mid,MainActivity.curlevelint,0);
	        						rmtask.complete=-1;
	        						MainActivity.allTasks.set(0, rmtask);
	        					}else{
	        						rmtask.complete=-2;
	        						MainActivity.allTasks.set(0, rmtask);
	        					}
	        					
		        				ataskadapter.notifyDataSetChanged();
		        				
		        				if(taskpopWindow!=null){
	        						taskpopWindow.dismiss();
	        					}
		        				if(taskdetailwindow!=null){
	        						taskdetailwindow.dismiss();
	        					}
	        				}
	        				((MainActivity)mMainContext).RefreshMyTasks();
	        				MainActivity.oktosubmitinfo=true;
	        				if(taskdetailwindow!=null){
								taskdetailwindow.dismiss();
								
							}
	        				
		        			
	        				((MainActivity)mMainContext).playMSound(0);
	        				adapter.refreshstatelabel();
	        				adapter.notifyDataSetChanged();
		        			ataskadapter.notifyDataSetChanged();
							
						}
					
						//新手引导
						 MainActivity myma=(MainActivity)mMainContext;
						 // When cur_Head has 58 but not 59, closes both popups and the sliding
						 // menu if it shows, then shows guide step ';' after 800 ms.
						 if(myma.cur_Head.indexOf(59)==-1
				    			&&myma.cur_Head.indexOf(58)!=-1){
				    		if(((MainActivity)mMainContext).getSlidingMenu().isMenuShowing()){
				    				 taskdetailwindow.dismiss();
				    				 taskpopWindow.dismiss();
	        				  ((MainActivity)mMainContext).getSlidingMenu().toggle();
				    		}
				    		new Handler().postDelayed(new Runnable() { 
	                            public void run() { 
	                            	((MainActivity)mMainContext). ShowyindaoMLF(';');
	                            } 
	                        }, 800); 
				    	}
					}
				}
				
			});
			// Recharges a task in state 2, with the energy cost from
			// getNengliangXiaohaoByTaskChongzhi. With enough energy, a confirm dialog deducts the
			// cost through refreshNengliangByadd with a negative amount and sets the task back to
			// in progress (0). Otherwise a toast shows the amount needed.
			xiangqian.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) {
					final MTask rmtask =MainActivity.getMTaskByMTask(atask);
					//确定？
					if(rmtask.complete==2){
						final int nengliangxiaohao=MainActivity.getNengliangXiaohaoByTaskChongzhi(rmtask);
						if(((MainActivity)mMainContext).getcurnengliang()>=nengliangxiaohao){
							View proviewreg=LayoutInflater.from(MainActivity.mMainContext).inflate(R.layout.gadialoglayout_fbreq, null);
							TextView fubreqtitle=(TextView)proviewreg.findViewById(R.id.fubreqtitle);
							fubreqtitle.setText(MainActivity.mMainContext.getString(R.string.confirmgeneraltitle));
							TextView fubreqcontent=(TextView)proviewreg.findViewById(R.id.fubreqcontent);
							fubreqcontent.setText(MainActivity.mMainContext.getString(R.string.qianghuahaoneng)+nengliangxiaohao);
							final GADialog fbdialog=new GADialog(MainActivity.mMainContext, proviewreg);
							
							final GMImageView okimg=(GMImageView) fbdialog.findViewById(R.id.okimg);
							okimg.setOnClickListener(new OnClickListener(){
						        @Override
						        public void onClick(View v) {
						        	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
						        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[2]!=null){
						        		okimg.setImageBitmap(tongyongInfoBitmap[2]);
						        	}
						        	
						        	
						        	new Handler().postDelayed(new Runnable() { 
                                    public void run() { 
                                    	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
    						        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[1]!=null){
    						        		okimg.setImageBitmap(tongyongInfoBitmap[1]);
    						        	}
                                    	if(fbdialog!=null){
					                    	fbdialog.dismiss();
					                    }
                                    	
                                    	
                                    	MTask rmtask =MainActivity.getMTaskByMTask(atask);
    							        ((MainActivity)mMainContext).refreshNengliangByadd(0-nengliangxiaohao);
    							        rmtask.complete=0;
    								        if(taskdetailwindow!=null){
    							    		taskdetailwindow.dismiss();
    							    	}
    							        ataskadapter.notifyDataSetChanged();
    									ToastUtils.show(mMainContext,R.string.menglisttips31);
    									((MainActivity)mMainContext).RefreshMyTasksandSubmit();
    							        
    							        ((MainActivity)mMainContext).playMSound(0);
    				        				adapter.refreshstatelabel();
    				        				adapter.notifyDataSetChanged();
						                } 
						            }, 200); 
						        	
						        }
						    });
							
							
							final GMImageView cancelimg=(GMImageView) fbdialog.findViewById(R.id.cancelimg);
							cancelimg.setOnClickListener(new OnClickListener(){
						        @Override
						        public void onClick(View v) {
						        	Bitmap[] tongyongInfoBitmap=((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
						        	if(tongyongInfoBitmap!=null&&tongyongInfoBitmap[4]!=null){
						        		cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
						        	}
						        	
						        	
						        	
						        	new Handler().postDelayed(new Runnable() { 
                                    public void run() { 
                                    	if(fbdialog!=null){
					                    	fbdialog.dismiss();
					                    }
                                    } 
                                }, 300);
						        	
						        }
						    });
						}else{
							ToastUtils.show(mMainContext,getString(R.string.menglisttips32)+nengliangxiaohao);
						}
					}
				}
				
			});
			
			// outsidexiaoshi decides whether the popup closes on outside touches. For an untried
			// task while cur_Head lacks 49, it stays false, and after 750 ms guide step '1' gets
			// the use button's bottom-right corner as fractions of the screen and its on-screen
			// rectangle.
			boolean outsidexiaoshi=true;
			((MainActivity)mMainContext).playMSound(0);
			if(rmtask.complete==-1){
				//未尝试
				MainActivity myma=(MainActivity)mMainContext;
				if(myma.cur_Head!=null&&
						myma.cur_Head.indexOf(49)==-1){
					outsidexiaoshi=false;
					new Handler().postDelayed(new Runnable() { 
                        public void run() { 
                        	ImageView hecheng=(ImageView)taskdetailwindow.getContentView().findViewById(R.id.wupin_shiyong);
                        	int[] position = new int[2];
		                	hecheng.getLocationOnScreen(position);
                        					
                        	((MainActivity)mMainContext). ShowyindaoMLF('1',(position[0]+hecheng.getWidth())/(float)totalWidth,(position[1]+hecheng.getHeight())/(float)totalHight,
        	        				new RectF(position[0],position[1],position[0]+hecheng.getWidth(),position[1]+hecheng.getHeight()));
                            } 
                        }, 750); 
					
				}
			}
			// The popup drops down from the host's mem_vip_imgb1 view rather than from a panel
			// row.
			ImageView beibaoopenimg=(ImageView)getActivity().findViewById(R.id.mem_vip_imgb1);
			if(outsidexiaoshi){
				taskdetailwindow.setFocusable(true);
        		taskdetailwindow.setOutsideTouchable(true);
				// 这个是为了点击“返回Back”也能使其消失掉
				ColorDrawable cd = new ColorDrawable(0000000000); 
				taskdetailwindow.setBackgroundDrawable(cd);
			}else{
				taskdetailwindow.setOutsideTouchable(false);
			}
			
			taskdetailwindow.setAnimationStyle(R.style.PopupAnimation);
			taskdetailwindow.showAsDropDown(beibaoopenimg);
			taskdetailwindow.update();
			MainActivity myma=(MainActivity)mMainContext;
			 if(myma.cur_Head.indexOf(53)==-1&&myma.cur_Head.indexOf(52)!=-1){
				 ((MainActivity)mMainContext).ShowyindaoMLF('5');
			 }
			 myma=(MainActivity)mMainContext;
			 // For a finished task while cur_Head lacks 67, guide step 'C' points at the submit
			 // button after 500 ms, once the popup is laid out and getLocationOnScreen reports its
			 // place.
			 if(myma.cur_Head.indexOf(67)==-1
					 &&rmtask.complete==1){
				 //弹出界面后主动介绍合成
				 new Handler().postDelayed(new Runnable() { 
                     public void run() { 
                    	 ImageView hecheng=(ImageView)taskdetailwindow.getContentView().findViewById(R.id.wupin_hecheng);
                    	 int[] position = new int[2];
                    	 hecheng.getLocationOnScreen(position);
                    	 ((MainActivity)mMainContext).ShowyindaoMLF('C',position[0]/(float)totalWidth,position[1]/(float)totalHight,
     	        				new RectF(position[0],position[1],position[0]+hecheng.getWidth(),position[1]+hecheng.getHeight()));
                     } 
                    }, 500);  
			 }
			 
			 
			 // Hides the whole button bar when none of the five buttons is visible.
			 LinearLayout task_caozuobuttonlay=(LinearLayout)view.findViewById(R.id.task_caozuobuttonlay);
			 if(shiyong.getVisibility()==View.GONE&&
					 xiangqian.getVisibility()==View.GONE&&
					 diuqi.getVisibility()==View.GONE&&
					 hecheng.getVisibility()==View.GONE&&
					 youji.getVisibility()==View.GONE){
				 task_caozuobuttonlay.setVisibility(View.GONE);
			 }else{
				 task_caozuobuttonlay.setVisibility(View.VISIBLE);
			 }
			
    }
    
    /**
     * Maps a touch point to a region code, or -1 when nothing matches. Regions are tested in order
     * and the first match wins; bounds are strict fractions of the screen, and moving sprites are
     * hit against positions shifted down by a third of the sprite height. On 1080x1920, a tap at
     * (900, 500) lies inside x 796..982 and y 448..678, so it returns NENGLIANG_DABAO.
     */
    private int presshitindex(float x,float y){
    	int itemindex=-1;
    	//能量大包
    	
    	if(x>totalWidth*(0.737f)&&x<totalWidth*(0.9093f)&&y>totalHight*(0.2333f)&&y<totalHight*(0.3531f)){
    		itemindex=NENGLIANG_DABAO;
    	}else if(x>totalWidth*(0.1167f)&&x<totalWidth*(0.2167f)&&y>totalHight*(0.4604f)&&y<totalHight*(0.5104f)){
    		itemindex=QIANGHUALU_WUQI;
    	}else if(x>totalWidth*(0.7741f)&&x<totalWidth*(0.8741f)&&y>totalHight*(0.4604f)&&y<totalHight*(0.5104f)){
    		itemindex=QIANGHUALU_HUJIA;
    	}else if(x>totalWidth*(0.3944f)&&x<totalWidth*(0.6056f)&&y>totalHight*(0.3813f)&&y<totalHight*(0.4573f)){
    		itemindex=DIANNAO_INDEX;
    	}else if(x>totalWidth*(0.1907f)&&x<totalWidth*(0.4574f)&&y>totalHight*(0.1281f)&&y<totalHight*(0.2156f)){
    		itemindex=HUANLEZHANCHANG_INDEX;
    	}else if(x>totalWidth*(0.5903f)&&x<totalWidth*(0.7985f)&&y>totalHight*(0.105299994f)&&y<totalHight*(0.1583f+0.053f)){
    		itemindex=SHENYUANZHANCHANG_INDEX;
    	}else if(x>totalWidth*(0.3275f)&&x<totalWidth*(0.3275f)+personwidth&&y>totalHight*(0.4235f)&&y<totalHight*(0.4235f)+personhight){
    		//人物形象,气泡1
    		itemindex=PERSON_AI_INDEX;
    	}else if(x>totalWidth*(0.5575f)&&x<totalWidth*(0.5575f)+personwidth&&y>totalHight*(0.4256f)&&y<totalHight*(0.4256f)+personhight){
    		//人物形象,气泡2
    		itemindex=PERSON_DZ_INDEX;
    	}else if(x>totalWidth*(0.2815f)&&x<totalWidth*(0.2815f)+personwidth&&y>totalHight*(0.8742f)&&y<totalHight*(0.8742f)+personhight){
    		//人物形象,气泡3
    		itemindex=PERSON_SBL_INDEX;
    	}else if(x>totalWidth*(0.6167f)&&x<totalWidth*(0.6167f)+personwidth&&y>totalHight*(0.8742f)&&y<totalHight*(0.8742f)+personhight){
    		//人物形象,气泡7
    		itemindex=PERSON_SBR_INDEX;
    	}else if(x>(positions[0].left)&&x<(positions[0].right)&&y>(positions[0].top+personhight/3)&&y<(positions[0].bottom+personhight/3)){
    		itemindex=PERSON_CST_INDEX;
    	}else if(x>(positions[1].left)&&x<(positions[1].right)&&y>(positions[1].top+personhight/3)&&y<(positions[1].bottom+personhight/3)){
    		itemindex=PERSON_GS_INDEX;
    	}else if(x>(positions[2].left)&&x<(positions[2].right)&&y>(positions[2].top+personhight/3)&&y<(positions[2].bottom+personhight/3)){
    		itemindex=PERSON_ZS_INDEX;
    	}
    	return itemindex;
    }
  //cebian touch 

    public boolean onCBTouch(View v,MotionEvent e){
    	if(e.getAction()==MotionEvent.ACTION_DOWN&&!cebiantouchforbit){
    		cebiantouchforbit=true;
    		new Handler().postDelayed(new Runnable() {
			    @Override
			    public void run() {
			    	cebiantouchforbit=false;
			}}, 1000);
    			int itemindex=presshitindex(e.getX(), e.getY());
    			if(itemindex==-1){
    				
    			}else{
    				switch(itemindex){
    				case PERSON_DZ_INDEX:{
    					RelativeLayout mperson2=(RelativeLayout)curView.findViewById(R.id.mperson2);
    					mperson2.getVisibility();
    				}
    					break;
    				case DIANNAO_INDEX:{
    					final ListView listview=getListView();
    					if(listview.getVisibility()!=View.VISIBLE){
    						listview.setVisibility(View.VISIBLE);
    						TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF ,0.0f, 
    								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 
    								0.3f, Animation.RELATIVE_TO_SELF , 0.0f);
    						translateAnimation.setDuration(500);
    						listview.startAnimation(translateAnimation);
    						MainActivity myma=(MainActivity)mMainContext;
    						if(myma.cur_Head.indexOf(51)==-1&&myma.cur_Head.indexOf(50)!=-1){
    							((MainActivity)mMainContext).ShowyindaoMLF('3');
    						}
    					}else{
    						Animation hyperspaceJumpAnimation1=AnimationUtils.loadAnimation(mMainContext, R.anim.mlistanim1);
    						hyperspaceJumpAnimation1.setAnimationListener(new Animation.AnimationListener() {
    							@Override
    							public void onAnimationEnd(Animation arg0) {
    								listview.setVisibility(View.INVISIBLE);
    							}

    							@Override
    							public void onAnimationRepeat(Animation arg0) {
    							}

    							@Override
    							public void onAnimationStart(Animation arg0) {
    							}
    						});
    						listview.startAnimation(hyperspaceJumpAnimation1);
    					}
    				}
    				break;
    				case HUANLEZHANCHANG_INDEX:
    					((MainActivity)mMainContext).preparetoHuanleZhanChang(1);
    					
    				break;
    				case SHENYUANZHANCHANG_INDEX:
    					((MainActivity)mMainContext).preparetoHuanleZhanChang(0);
    				break;
    				case NENGLIANG_DABAO:
    					((MainActivity)mMainContext).shownengliangdabao();
    				break;
    				case QIANGHUALU_WUQI:
    					((MainActivity)mMainContext).showqianghualu_wuqi();
    				break;
    				case QIANGHUALU_HUJIA:
    					((MainActivity)mMainContext).showqianghualu_hujia();
    				break;	
    				}
    			}
    	}
		return true;
    	
    }
    
    
    /**
     * Lists records from a text file in the app's data directory, newest first. Lines in the read
     * record file have the form "book chapter paragraph text", split at the first three spaces;
     * lines without any space are shown as mark records.
     */
    private class MyLASTAdapter extends BaseAdapter{
    	private LayoutInflater inflater;
    	private String filen;
    	private ArrayList<String> lastRecStr;
    	private ArrayList<LastReadInfo> lastinfo;
    	private Context context;
    	private String lasttimestr="";
    	
    	/**
    	 * The parsed list is created only for "/readrec.dat", so for other files refreshData skips
    	 * parsing and getItem never reads it.
    	 */
    	public MyLASTAdapter(Context context,String filename){
    		this.context=context;
    		this.inflater=LayoutInflater.from(context);
    		if(lastRecStr==null){
    			lastRecStr=new ArrayList<String>();
    		}
    		filen=filename;
    		if(filen.compareTo("/readrec.dat")==0){
    			lastinfo=new ArrayList<LastReadInfo>();
    		}
    		refreshData();
    	}
    	/**
    	 * Reloads both lists from the file, and a missing file leaves them empty. "BookA 3 17 It
    	 * began" gives mbookname BookA, chapter 3 and hang 17, while lines with fewer than three
    	 * spaces go only to lastRecStr. If the file is more than a day old, it sets the flag for
    	 * that record type and refreshes the panel adapter.
    	 */
    	public void refreshData(){
    		if(lastRecStr!=null){
    			lastRecStr.clear();
    		}else{
    			lastRecStr=new ArrayList<String>();
    		}
    		if(lastinfo!=null){
    			lastinfo.clear();
    		}
    		File lastreadfile=new File("/data/data/"+mpackageNames+filen);
    		if(lastreadfile.exists()){
    			FileReader fileread;
    			try {
    				fileread = new FileReader(lastreadfile);
	    			BufferedReader bfr=new BufferedReader(fileread);
	    			String linestr=bfr.readLine();
	    			while(linestr!=null){
	    				lastRecStr.add(linestr);
	    				if(lastinfo!=null){
	    					//changeTolastinfo
	    					String disstr=linestr;
	    					int booknameindex=disstr.indexOf(' ');
		 					if(booknameindex!=-1){
		 						LastReadInfo tpinfo=new LastReadInfo();
		 						String bookname=disstr.substring(0, booknameindex);
		 						tpinfo.mbookname=bookname;
		 						String zhangandelast=disstr.substring(booknameindex+1);
		 						int zhangjieindex=zhangandelast.indexOf(' ');
		 						if(zhangjieindex!=-1){
		 							String zhangjienum=zhangandelast.substring(0, zhangjieindex);
		 							tpinfo.chapter=Integer.valueOf(zhangjienum);
		 							String hangandlast=zhangandelast.substring(zhangjieindex+1);
		 							int hangindex=hangandlast.indexOf(' ');
		 							if(hangindex!=-1){
		 								String hanghao=hangandlast.substring(0, hangindex);
		 								tpinfo.hang=Integer.valueOf(hanghao);
			 							lastinfo.add(tpinfo);
		 							}	
		 						}
		 					}
	    				}
	    				linestr=bfr.readLine();
	    			}
	    			bfr.close();
	    			fileread.close();
	    			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		        	lasttimestr=sdf.format(new Date(lastreadfile.lastModified()));
		        	// (now - modified) / 1000 is the file's age in seconds, and 3600*24 is one
		        	// day.
		        	if(((System.currentTimeMillis()-lastreadfile.lastModified())/1000)>(3600*24)){
		        		if(filen.compareTo("/readrec.dat")==0){
		        			lreadclick=true;
			        	}else if(filen.compareTo("/markrec.dat")==0){
			        		lmarkclick=true;
			        	}
		        		
		        		// Needs the panel adapter, which onActivityCreated creates before any
		        		// popup can build this adapter.
		        		adapter.refreshstatelabel();
	    				adapter.notifyDataSetChanged();
		        	}
    			} catch (FileNotFoundException e) {
					e.printStackTrace();
					
				} catch (IOException e){
					e.printStackTrace();
				}
    		}  		
    	}

		@Override
		public int getCount() {
			return lastRecStr.size();
		}

		/**
		 * Position 0 is the newest record, so with five lines position 0 returns the fifth; other
		 * file names return the position itself.
		 */
		@Override
		public Object getItem(int arg0) {
			//倒选show
			if(filen.compareTo("/markrec.dat")==0){
    			return lastRecStr.get(lastRecStr.size()-1-arg0);
    		}else if(filen.compareTo("/readrec.dat")==0){
    			return lastinfo.get(lastinfo.size()-1-arg0);
    		}else{
    			return arg0;
    		}
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Position 0 also gets a header with the record count, remaining capacity (getMarkFree
		 * minus that count) and the file's modification time; getMarkFree's second argument is 0
		 * for mark records and 1 for read records.
		 */
		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			if(view == null) {
	            
	            view = inflater.inflate(R.layout.listtxtlay1, null);
	        }
			TextView linetxt=(TextView) view.findViewById(R.id.linetxt);
			String disstr=lastRecStr.get(lastRecStr.size()-1-position);
			String realdis="";
			int booknameindex=disstr.indexOf(' ');
			if(booknameindex==-1){
				//mark record
				if(position==0){
					
					int[] result=((MainActivity)getActivity()).getMyLevelAndVip();
					int markfreetotal=((MainActivity)getActivity()).getMarkFree(result, 0);
					realdis="【您当前共有"+lastRecStr.size()+"条收藏记录】"+"   收藏夹剩余容量:"+(markfreetotal-lastRecStr.size())
							+"\n【最近收藏】"
							+" 时间"+lasttimestr+"\n";
				}else{
					realdis="";
				}
				realdis+="记录"+(position+1)+": "+disstr;
			}else{
				//readrecord
				String bookname=disstr.substring(0, booknameindex);
				String zhangandelast=disstr.substring(booknameindex+1);
				int zhangjieindex=zhangandelast.indexOf(' ');
				if(zhangjieindex!=-1){
					String zhangjienum=zhangandelast.substring(0, zhangjieindex);
					String hangandlast=zhangandelast.substring(zhangjieindex+1);
					int hangindex=hangandlast.indexOf(' ');
					if(hangindex!=-1){
						String hanghao=hangandlast.substring(0, hangindex);
						String simpledis=hangandlast.substring(hangindex+1);
						if(position==0){
							
							int[] result=((MainActivity)getActivity()).getMyLevelAndVip();
							int markfreetotal=((MainActivity)getActivity()).getMarkFree(result, 1);
							realdis="【您当前共有"+lastRecStr.size()+"条最近阅读记录】  剩余容量:"+(markfreetotal-lastRecStr.size())
									+"\n"
									+"【最近记录】"
									+" 时间"+lasttimestr+"\n";
						}else{
							realdis="";
						}
					realdis+=bookname+" "+"第"+zhangjienum+"章"+" 第"+hanghao+"段"+"\n"+simpledis+"...";
					}
				}
			}
			linetxt.setText(realdis);
			return view;
		}
    }
    
    
    /**
     * Adapter for the panel rows: five fixed rows with fixed icons and titles, followed by one row
     * per booktypes entry; statelable holds one badge flag per fixed row.
     */
    public class SampleAdapter extends BaseAdapter {
    	 private Context mcontext;
    	 public int[] statelable;
        public SampleAdapter(Context context) {
            mcontext = context;
            // Sized booktypes.size()+4 here, but refreshstatelabel replaces it with four entries;
            // getView checks the length, so after a refresh position 4 never shows a badge.
            statelable=new int[booktypes.size()+4];
        }
        /**
         * The row 1 badge is set when any task is finished or rechargeable (complete 1 or 2), the
         * row 2 badge mirrors isnewversiongot, and rows 0 and 3 are always cleared.
         */
        public void refreshstatelabel(){
        	 statelable=new int[4];
        	 statelable[0]=0;
        	 
        	 statelable[1]=0;
        	 MainActivity mcontext=((MainActivity)this.mcontext);
        	 ArrayList<MTask> atasklist=mcontext.allTasks;
        	 if(atasklist!=null&&atasklist.size()>0){
				int i;
	    		for(i=0;i<atasklist.size();i++){
	    			if(atasklist.get(i).complete==1||
	    					atasklist.get(i).complete==2){
						break;
					}
				}
				if(i<atasklist.size()){
					statelable[1]=1;
				}
    		}
        	 
        	 //统一读取最新的IsNewVersion;
        	 if(((MainActivity)this.mcontext).isnewversiongot){
        		 statelable[2]=1;
        	 }else{
        		 statelable[2]=0;
        	 }
        	 statelable[3]=0;
        }
        @Override
        public int getCount() {
        	return (booktypes.size()+5);
        };
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = LayoutInflater.from(mcontext).inflate(R.layout.row, null);
            }
            ImageView icon = (ImageView) convertView.findViewById(R.id.row_icon);
            TextView title = (TextView) convertView.findViewById(R.id.row_title);
            // Rows 5 to 4+BookTypeNum get text size 14, so BookTypeNum 2 makes rows 5 and 6 small;
            // only rows below 5 get an icon, title and badge here.
            if(((position-4)>0&&(position-4-1)<BookTypeNum)){
            	title.setTextSize(14);
            }else{
            	title.setTextSize(20);
            }
            if(position<5){
            switch(position){
            case 0 :
            	icon.setImageResource(R.drawable.wodekongjian);
       			title.setText(getString(R.string.menglisttips24));
       			break;
            case 1 :
            	icon.setImageResource(R.drawable.meirirenwu);
           		title.setText(getString(R.string.menglisttips14));
           		break;
            case 2 :
            	icon.setImageResource(R.drawable.jianchagengxin);
      			title.setText(getString(R.string.menglisttips33));
      			break;
            case 3 :
            	icon.setImageResource(R.drawable.gongnengshezhi);
          		title.setText(getString(R.string.menglisttips34));
          		break;
            case 4 :
            	icon.setImageResource(R.drawable.minigame);
                title.setText(getString(R.string.menglisttips35));
          		break;
            }
            TextView row_txt_right=(TextView)convertView.findViewById(R.id.row_txt_right);
            row_txt_right.setVisibility(View.INVISIBLE);
            
            ImageView iconright=(ImageView)convertView.findViewById(R.id.row_icon_right);
            if(position<statelable.length&&statelable[position]==1){
            	iconright.setVisibility(View.VISIBLE);
            }else{
            	iconright.setVisibility(View.INVISIBLE);
            }
         
            }
            return convertView;
        }
        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

/**
 * One parsed read record: book name, chapter number and paragraph number.
 */
private class LastReadInfo{
    	
    	public String mbookname="";
    	public int chapter=0;
    	public int hang=0;
    	public LastReadInfo(){
    	}
}

/**
 * Five settings rows. Rows 1 to 3 append one of two state labels chosen by the matching
 * MainActivity flag, and row 4 picks one of three labels from gameeffect: 1.0 or more, 0.5 or more
 * (such as 0.75), or lower. The click mapping for these rows lives in onListItemClick.
 */
public class MyConfigAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mcontext;
	
	public MyConfigAdapter(Context context,String filename){
		this.mcontext=context;
		this.inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return 5;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if(view == null) {
            view = inflater.inflate(R.layout.listtxtlay, null);
        }
		ImageView readflagimg=(ImageView)view.findViewById(R.id.readflagimg);
		readflagimg.setVisibility(View.INVISIBLE);
		
		TextView tasknametxt = (TextView) view.findViewById(R.id.linetxt);
			
		switch(position){
		case 0:
			tasknametxt.setText(getString(R.string.menglisttips02));
			break;
		case 1:
			if(MainActivity.xinshouyindaoflag){
				tasknametxt.setText(getString(R.string.menglisttips03)+" "+getString(R.string.menglisttips00));
			}else{
				tasknametxt.setText(getString(R.string.menglisttips03)+" "+getString(R.string.menglisttips01));
			}
			
			break;
		case 2:
			if(MainActivity.beijingyinyueflag){
				tasknametxt.setText(getString(R.string.menglisttips04)+" "+getString(R.string.menglisttips00));
			}else{
				tasknametxt.setText(getString(R.string.menglisttips04)+" "+getString(R.string.menglisttips01));
			}
			
			break;
		case 3:
			if(MainActivity.yinxiaoflag){
				tasknametxt.setText(getString(R.string.menglisttips05)+" "+getString(R.string.menglisttips00));
			}else{
				tasknametxt.setText(getString(R.string.menglisttips05)+" "+getString(R.string.menglisttips01));
			}
			break;
		case 4:
			if(MainActivity.gameeffect>=(1.0f)){
           		tasknametxt.setText(getString(R.string.appviewmsg07)+":"+getString(R.string.appviewmsg08));
           	}else if(MainActivity.gameeffect>=(1.0f/2f)){
           		tasknametxt.setText(getString(R.string.appviewmsg07)+":"+getString(R.string.appviewmsg09));
           	}else{
           		tasknametxt.setText(getString(R.string.appviewmsg07)+":"+getString(R.string.appviewmsg10));
           	}
			break;
		}
		
		
		return view;
	}
}

/**
 * Single-row list whose one entry matches the only click case handled in onListItemClick.
 */
public class MyMiniGameAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mcontext;
	
	public MyMiniGameAdapter(Context context,String filename){
		this.mcontext=context;
		this.inflater=LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		if(view == null) {
            view = inflater.inflate(R.layout.listtxtlay, null);
        }
		ImageView readflagimg=(ImageView)view.findViewById(R.id.readflagimg);
		readflagimg.setVisibility(View.INVISIBLE);
		
		TextView tasknametxt = (TextView) view.findViewById(R.id.linetxt);
			
		switch(position){
		case 0:
			tasknametxt.setText(getString(R.string.npccmdstr_laohuji));
			break;
		}
		
		
		return view;
	}
}

/**
 * Package name read in onActivityCreated; MyLASTAdapter builds its record-file path from it.
 */
private String mpackageNames;



}
