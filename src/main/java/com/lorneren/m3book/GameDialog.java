/*
 * Shows a game menu dialog for a PlayEgg host, which every context cast here assumes. The themed
 * constructors build a WormAdapter over PlayEgg's per-row frame arrays and twelve string
 * descriptions, then set one of two layouts. DataRefresh resets every row to its first frame,
 * attaches the adapter to listWorm once and replaces the fast-scroll thumb through reflection.
 * Each getView call shows a row's current frame and advances it, so repeated rebinding steps
 * through the frames. setMessage wires three icons to PlayEgg's appview: toggling the task-result
 * flag, exiting to the main screen and toggling mute.
 */
package com.lorneren.m3book;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class GameDialog extends Dialog{
	private Context context = null;
	class WormAdapter extends BaseAdapter {
        Context mcontext;
        private LayoutInflater inflater;
        /**
         * Holds the same list object as PlayEgg; each element is one row's frame array.
         */
        public ArrayList<Bitmap[]> allBitmap0 = null;
        /**
         * One current frame position per row; InitBitmapIndex sets each to 0 and getView advances
         * it after each bind.
         */
        public ArrayList<Integer> allBitmapIndex = null;
        public ArrayList<String> allWormdes = null;
        
        public WormAdapter(Context context) 
        {
        	mcontext = context;
            inflater = LayoutInflater.from(context);
            allBitmap0 = ((PlayEgg)context).allBitmap0;
            allBitmapIndex = new ArrayList<Integer>();
            allWormdes = new ArrayList<String>();
            
            allWormdes.add(context.getResources().getString(R.string.worm_0));
            allWormdes.add(context.getResources().getString(R.string.worm_1));
            allWormdes.add(context.getResources().getString(R.string.worm_2));
            allWormdes.add(context.getResources().getString(R.string.worm_3));
            allWormdes.add(context.getResources().getString(R.string.worm_4));
            allWormdes.add(context.getResources().getString(R.string.worm_5));
            allWormdes.add(context.getResources().getString(R.string.worm_6));
            allWormdes.add(context.getResources().getString(R.string.worm_7));
            allWormdes.add(context.getResources().getString(R.string.worm_8));
            allWormdes.add(context.getResources().getString(R.string.worm_9));
            allWormdes.add(context.getResources().getString(R.string.worm_10));
            allWormdes.add(context.getResources().getString(R.string.worm_11));
        }
        
        /**
         * Must run after allBitmap0 changes size, or rows without an entry here get no image in
         * getView.
         */
        public void InitBitmapIndex()
        {
            allBitmapIndex.clear();
            
            if(allBitmap0 != null)
            {
                for(int i=0;i<allBitmap0.size();i++)
                {
                    allBitmapIndex.add(0);
                }
            }
        }

        @Override
        public int getCount() 
        {
            return (allBitmap0 == null)?0:allBitmap0.size();//数量
        }

        @Override
        public Object getItem(int position) 
        {
            return null;
        }

        @Override
        public long getItemId(int position) 
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
            if (convertView == null) 
            {//找到item的布局文件
                convertView = inflater.inflate(R.layout.wormitem, null);
            }
            
            ImageView wormImage = (ImageView) convertView.findViewById(R.id.wormImage);
            ImageView wormImagebase = (ImageView) convertView.findViewById(R.id.wormImagebase);
            TextView wormDetail = (TextView) convertView.findViewById(R.id.wormDetail);
            
            // Rows with no index entry keep whatever image the recycled view already shows, but
            // still get their text.
            if(position < allBitmapIndex.size())
            {
                int index = allBitmapIndex.get(position);
                if(allBitmap0.get(position)[index] != null)
                {
                    // Rows 0, 1, 2, 4, 5, 6, 9 and 10 show the current frame alone and hide the
                    // base layer with alpha 0.
                    switch(position)
                    {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                    case 6:
                    case 9:
                    case 10:
                        wormImage.setImageBitmap(allBitmap0.get(position)[index]);
                        wormImagebase.setAlpha(0f);
                        break;
                    // Rows 3 and 8 draw frame 0 as a fixed base and lay the current frame over it,
                    // skipping 0 so the two layers never match.
                    case 3:
                    case 8:
                        if(index == 0)
                            index = 1;
                        wormImage.setImageBitmap(allBitmap0.get(position)[index]);
                        wormImagebase.setAlpha(1.0f);
                        wormImagebase.setImageBitmap(allBitmap0.get(position)[0]);
                        break;
                    // Row 7 reverses the layers: frame 0 stays on top while the changing frame is
                    // drawn in the base.
                    case 7:
                        if(index == 0)
                            index = 1;
                        wormImage.setImageBitmap(allBitmap0.get(position)[0]);
                        wormImagebase.setAlpha(1.0f);
                        wormImagebase.setImageBitmap(allBitmap0.get(position)[index]);
                        break;
                    case 11:
                        if(index == 0)
                            index = 1;
                        wormImagebase.setAlpha(1.0f);
                        wormImagebase.setImageBitmap(allBitmap0.get(position)[0]);
                        wormImage.setImageBitmap(allBitmap0.get(position)[index]);
                        
                        break;
                    default:
                        break;
                    }
                    
                    // Advance to the next animation frame, wrapping at the first empty slot
                    index++;
                    // For row 3 with frames [a, b, c, null]: stored 0 shows b and stores 2, then c
                    // and stores 0 because slot 3 is null, then b again. Each array therefore
                    // needs a slot after its last frame for this check.
                    if(allBitmap0.get(position)[index] == null)
                    {
                        index = 0;
                    }
                    
                    allBitmapIndex.set(position,index);
                }
            }
            
            // Only positions 0 to 11 have text; any later row keeps the recycled view's text.
            if(position < allWormdes.size())
            {
                wormDetail.setText(allWormdes.get(position));
            }
            
            return convertView;
        }
    }
	
	public WormAdapter mWormAdapter;
	
	/**
	 * Builds no adapter and sets no layout; DataRefresh creates the adapter on demand.
	 */
	public GameDialog(Context context) 
	{
		  super(context);
	  
		  this.context = context;
		  
	}	   
	public GameDialog(Context context, int theme)
	{
		super(context, theme);
		this.context = context;
		
		// The adapter reads PlayEgg's frame list here, so context must be a PlayEgg.
		mWormAdapter = new WormAdapter(context);
        
        this.setContentView(R.layout.gamedialog);
        
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
	}
	
	/**
     * 构造函数
     * @param context
     * @param theme
     * @param bEggGameShow
     */
	public GameDialog(Context context, int theme, boolean bEggGameShow)
	{
		super(context, theme);
		this.context = context;
		
		mWormAdapter = new WormAdapter(context);
        
        this.setContentView(R.layout.playegggamedialog);
        
        this.getWindow().getAttributes().gravity = Gravity.CENTER;
	}
	
	/**
	 * Re-running this restarts every row's animation at frame 0 and redraws the list.
	 */
	public void DataRefresh()
	{
		if(mWormAdapter == null)
		{
			mWormAdapter = new WormAdapter(context);
		}
		mWormAdapter.InitBitmapIndex();
		
		mWormAdapter.notifyDataSetChanged();//通知数据发生改变
        ListView myListView = (ListView) findViewById(R.id.listWorm);
        // The adapter is attached only on the first call; later calls rely on notifyDataSetChanged
        // above.
        if((mWormAdapter != null)&&(myListView.getAdapter() == null))
        {
        	//最终让list知道adapter，不然list不知道数据从哪里获取啊、
    		myListView.setAdapter(mWormAdapter);
        }
        
        try {
            // Reads ListView's private fast-scroller object, then its private thumb drawable
            // field, and puts R.drawable.icon in its place. If either field is absent on the
            // running platform, the exception is printed and the default thumb stays.
            Field f = AbsListView.class.getDeclaredField("mFastScroller");//    "mFastScroller"是AbsListView的私有成员
            if (!f.isAccessible()) {
                f.setAccessible(true);
            }
             
            Object o = f.get(myListView);                                                  //FastScroller
            f = f.getType().getDeclaredField("mThumbDrawable");//"mThumbDrawable" 是FastScroller的私有成员
            f.setAccessible(true);
            Drawable drawable = (Drawable) f.get(o);
 
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.icon);// 另一张图片
            //将图片的滚动划块替换为自己图片的滚动划块
            f.set(o, drawable2);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		
	}
	
	/**
	   * 设置相关信息
	   * @param strMessage
	   */
	public void setMessage(String strMessage)
	{
		// The three ids must exist in the layout set by the constructor; calling this again
		// replaces the earlier listeners.
		ImageView yinxiaoview = (ImageView)findViewById(R.id.yinxiaoicon);
		ImageView exitView = (ImageView)findViewById(R.id.exiticon);
		ImageView chargeView = (ImageView)findViewById(R.id.gamedetialicon);
		chargeView.setOnClickListener(new View.OnClickListener() 
		  {
		   @Override
		   public void onClick(View v) 
		   {
			   // Each tap flips isoktoinformtaskresult and closes the dialog.
			   if(((PlayEgg)context).appview != null)
	           {
	               if(((PlayEgg)context).appview.isoktoinformtaskresult)
	            	   ((PlayEgg)context).appview.isoktoinformtaskresult = false;
	               else
	            	   ((PlayEgg)context).appview.isoktoinformtaskresult = true;
	           }
			   dismiss();
		   }
		   
		  });
		
		exitView.setOnClickListener(new View.OnClickListener() 
		  {
		   @Override
		   public void onClick(View v) 
		   {
			   if(((PlayEgg)context).appview != null)
	           {
	               // Exit is allowed only when mGuanka's id is 0; otherwise a tip is shown and the
	               // dialog stays open.
	               if(((PlayEgg)context).appview.mGuanka.getId() != 0)
	               {
	            	   ((PlayEgg)context).ToastUtils.show(context, R.string.othertips01);
	            	   return;
	               }
	               ((PlayEgg)context).appview.running = false;
	        	   
	        	   // The Handler posts to the thread that handles the click, so ExitToMain runs
	        	   // there 500 ms after running is cleared.
	        	   Handler handtemp = new Handler();
	        	   Runnable runnableUi=new  Runnable(){
	                   @Override
	                   public void run() {
	                       //update ui
	                	   ((PlayEgg)context).ExitToMain();
	                   }
	               };
	               handtemp.postDelayed(runnableUi, 500);
	           }
		   }
		   
		  });
		
		yinxiaoview.setOnClickListener(new View.OnClickListener() 
		  {
		   @Override
		   public void onClick(View v) 
		   {
			   if(((PlayEgg)context).appview != null)
	           {
	               // If sound is currently off, it is turned back on with the yinxiao icon;
	               // otherwise it is turned off with the yinxiao2 icon.
	               if(((PlayEgg)context).appview.isjinyin)
	               {
	            	   ((PlayEgg)context).appview.ProcessJinYin(false);
	            	   yinxiaoview.setImageResource(R.drawable.yinxiao);
	           	   }
	               else
	               {
	            	   ((PlayEgg)context).appview.ProcessJinYin(true);
	            	   yinxiaoview.setImageResource(R.drawable.yinxiao2);
	               }
	           }
		   }
		   
		  });
		
	}
}
