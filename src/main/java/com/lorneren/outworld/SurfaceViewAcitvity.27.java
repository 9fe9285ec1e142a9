package com.lorneren.outworld;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.StoreBackground;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

public class SurfaceViewAcitvity extends Activity
{
	
	public ArrayList<StoreItem> curStore=new ArrayList<StoreItem>();
	public PopupWindow storewindow=null;
	public OutDialog gameDialog=null;
	public class StoreItem
	{
		public int group=0,child=0;
		public boolean jinbigoumai=false;
		public StoreItem(){};
		public StoreItem(int ag,int ac){group=ag;child=ac;};
	}
	ToastUtil ToastUtils=null;
	
	public StoreAdapter mStoreAdapter=null;
	
	/**
	 * Builds and shows the dialog that splits an entered energy amount into packs of 10000, 2000,
	 * 1000 and 200, charging an extra 5% from the hammer_email balance.
	 */
	public void shownengliangdabao()//显示能量的分装的解说和具体方案
	{
    	LayoutInflater layoutInflater = LayoutInflater.from(SurfaceViewAcitvity.this);
		View gaDialog = layoutInflater.inflate(R.layout.gadialoglayout_youji,null);//获得dialog的view
		TextView fubreqtitle=(TextView)gaDialog.findViewById(R.id.fubreqtitle);
		fubreqtitle.setText(getString(R.string.fenzhuangyitips1));
		final TextView txt = (TextView) gaDialog.findViewById(R.id.youjicontenttxt);//此为文字
		txt.setText(getString(R.string.fenzhuangyitips2));
		final EditText text=(EditText) gaDialog.findViewById(R.id.youjinameedit);
		// Set before the watcher is attached, so this default does not trigger onTextChanged; a
		// plan is only built once the user edits the field.
		text.setText("200");
		TextWatcher filterTextWatcher=new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((MainActivity)MainActivity.mMainContext).dabaofangan=new int[4];
				int energynum;
				try
				{
					energynum=Integer.valueOf(s.toString());
					if(energynum<200)
						return;
				}
				catch(NumberFormatException e)
				{
					ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips3);
					return;
				}
				// This preview check uses the typed amount, while the OK handler checks again
				// against the packed total.
				if(Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email)<(energynum*1.05f))
					ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips4);
				else
				{
					//按从大到小的能量包拆分输入的能量
					int haveused=0;
					// Greedy split, largest pack first; haveused is recomputed from the counts on
					// each pass, and any remainder under 200 is dropped. For example, 12500 gives
					// one 10000, one 2000 and two 200 packs, so haveused is 12400 and 100 is left
					// unpacked.
					while(energynum-haveused>=200)
					{
						if(energynum-haveused>=10000)
							((MainActivity)MainActivity.mMainContext).dabaofangan[3]++;
						else if(energynum-haveused>=2000)
							((MainActivity)MainActivity.mMainContext).dabaofangan[2]++;
						else if(energynum-haveused>=1000)
							((MainActivity)MainActivity.mMainContext).dabaofangan[1]++;
						else if(energynum-haveused>=200)
							((MainActivity)MainActivity.mMainContext).dabaofangan[0]++;
						haveused=0;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[0]*200;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[1]*1000;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[2]*2000;
						haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[3]*10000;
					}
					String tips="";
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[3]>0)
						tips+="\n"+getString(R.string.item_nengliangbaoteda)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[3];
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[2]>0)
						tips+="\n"+getString(R.string.item_nengliangbaoda)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[2];
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[1]>0)
						tips+="\n"+getString(R.string.item_nengliangbaozhong)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[1];
					if(((MainActivity)MainActivity.mMainContext).dabaofangan[0]>0)
						tips+="\n"+getString(R.string.item_nengliangbaoxiao)+" x"+((MainActivity)MainActivity.mMainContext).dabaofangan[0];
					tips=getString(R.string.fenzhuangyitips5)+haveused+getString(R.string.fenzhuangyitips6)+tips+"\n"
							+getString(R.string.qianghuahaoneng)+(int)(haveused*0.05f);
					txt.setText(tips);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		};
		text.addTextChangedListener(filterTextWatcher);
		final GADialog dialog=new GADialog(SurfaceViewAcitvity.this,gaDialog);
		
		final GMImageView okimg=(GMImageView)dialog.findViewById(R.id.okimg);
		okimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null&&
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]!=null)
					okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[2]);
				// The pressed image (index 2) shows for 200 ms, then index 1 is restored and the
				// purchase runs.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() 
					{
						if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null&&
								((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]!=null)
							okimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[1]);
						if(dialog!=null)
							dialog.dismiss();
						// The integrity check runs before any balance change; if it fails, the
						// activity finishes and nothing is bought.
						if(((MainActivity)MainActivity.mMainContext).MD5Check()==false)
		                {
		                	ToastUtils.show(SurfaceViewAcitvity.this,R.string.cheatgot);
		                    ((MainActivity)MainActivity.mMainContext).finishduetocheat();
		                }
						else
						{
							// The cost is rebuilt from the stored plan rather than the text field,
							// so it matches the last preview.
							int haveused=0;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[0]*200;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[1]*1000;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[2]*2000;
							haveused+=((MainActivity)MainActivity.mMainContext).dabaofangan[3]*10000;
							
							int hammerNum=Integer.valueOf(((MainActivity)MainActivity.mMainContext).hammer_email	);
							if(hammerNum<(haveused*1.05f))
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips4);
							else if(haveused==0)
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips7);
							else
							{
								((MainActivity)MainActivity.mMainContext).addToBeiBao(new String[]{
								"W","X","Y","Z"},
								new int[]{((MainActivity)MainActivity.mMainContext).dabaofangan[0],
										((MainActivity)MainActivity.mMainContext).dabaofangan[1],
										((MainActivity)MainActivity.mMainContext).dabaofangan[2],
										((MainActivity)MainActivity.mMainContext).dabaofangan[3]});
								hammerNum-=(int)(haveused*1.05f);
								((MainActivity)MainActivity.mMainContext).hammer_email=String.valueOf(hammerNum);
								((MainActivity)MainActivity.mMainContext).cur_email=((MainActivity)MainActivity.mMainContext).
										real_email+"#"+((MainActivity)MainActivity.mMainContext).hammer_email;
								((MainActivity)MainActivity.mMainContext).generateMD5Check();
								((MainActivity)MainActivity.mMainContext).oktosubmitinfo=true;
								ToastUtils.show(SurfaceViewAcitvity.this,R.string.fenzhuangyitips8);
							}
						}
					}}, 200);
			}
		});
		final GMImageView cancelimg=(GMImageView)dialog.findViewById(R.id.cancelimg);
		
		cancelimg.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				if(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap!=null&&
						((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]!=null)
					cancelimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap[4]);
				// The cancel image (index 4) shows for 300 ms before the dialog closes.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() 
					{
						if(dialog!=null)
							dialog.dismiss();
					}}, 300);
			}
		});
	}
	/**
	 * Refills curStore with (group, child) indices for uptype, then creates the store popup once
	 * and reuses it.
	 */
	public void showstore(String uptype,String childtype,int equiplevel,int baoshilevel)
	{
		curStore.clear();
		if(uptype.compareTo(getString(R.string.item_equip))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						// A childtype of "none" disables the filter; otherwise the child type must
						// contain it as a substring.
						if(childtype.compareTo("none")==0||(childtype.compareTo("none")!=0
								&&((MainActivity)MainActivity.mMainContext).OnLineBookChildType[i][j].indexOf(childtype)!=-1))
						{
							String pinzhistr=((MainActivity)MainActivity.mMainContext).OnLineBookWriter[i][j];
							if(pinzhistr.compareTo(getString(R.string.item_pinzhiwanmei))==0)
								continue;
							String bdetail=((MainActivity)MainActivity.mMainContext).OnLineBookDetail[i][j];
							// The required level is the second '/'-separated field of the detail,
							// e.g. "a/45/b" gives 45. A field that does not parse counts as 60,
							// and details with fewer than two '/' are never listed.
							int detailindex=bdetail.indexOf('/');
							if(detailindex!=-1)
							{
								String laststr=bdetail.substring(detailindex+1);
								int reqlevelindex=laststr.indexOf('/');
								if(reqlevelindex!=-1)
								{
									String requirelevel=laststr.substring(0,reqlevelindex);
									int reqlv=60;
									try
									{reqlv=Integer.valueOf(requirelevel);}
									catch(NumberFormatException e){}
									if(reqlv<=equiplevel)
										curStore.add(new StoreItem(i,j));
								}
							}
						}
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_fushi))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						//取名称中第一个数字字符作为等级
						char numchar = 0;
						// Takes the first name character from '0' to ':'. If there is none,
						// numchar is left as the last character, and an empty name leaves 0, which
						// always passes.
						for(int szindex=0;szindex<((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j].toCharArray().length;szindex++)
						{
							numchar=((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j].charAt(szindex);
					        if(numchar>=48&&((MainActivity)MainActivity.mMainContext).OnLineBookName[i][j].charAt(szindex)<=58)break;
				    	}
						
						// The level is capped at 2, so only digits '0' to '2' can pass.
						if(baoshilevel>2)baoshilevel=2;
						if(numchar<=48+baoshilevel)
							curStore.add(new StoreItem(i,j));
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_nengliang))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0
							&&((MainActivity)MainActivity.mMainContext).OnLineBookChildType[i][j].indexOf(childtype)!=-1)
					{
						StoreItem sitem=new StoreItem(i,j);
						sitem.jinbigoumai=true;
						curStore.add(sitem);
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_cailiao))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						StoreItem sitem=new StoreItem(i,j);
						sitem.jinbigoumai=true;
						curStore.add(sitem);
					}
				}
			}
		}
		else if(uptype.compareTo(getString(R.string.item_nengliang))==0)
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						StoreItem sitem=new StoreItem(i,j);
						sitem.jinbigoumai=true;
						curStore.add(sitem);
					}
				}
			}
		}
		else
		{
			for(int i=0;i<((MainActivity)MainActivity.mMainContext).OnLineBook1.size();i++)
			{
				for(int j=0;j<((MainActivity)MainActivity.mMainContext).TypeItemNum[i];j++)
				{
					if(((MainActivity)MainActivity.mMainContext).OnLineBook1.get(i).compareTo(uptype)==0)
					{
						String curid=((MainActivity)MainActivity.mMainContext).OnLineBookId[i][j];
						// Only ids exactly equal to "p[" or "p_" are hidden.
						if(curid.compareTo("p[")==0||curid.compareTo("p_")==0)
							continue;
						curStore.add(new StoreItem(i,j));
					}
		    	}
			}
		}

		if(storewindow==null)
		{
			//显示商店的窗口 
		    LayoutInflater layoutInflater= (LayoutInflater) SurfaceViewAcitvity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView=layoutInflater.inflate(R.layout.popwindow_store, null);  
		    storewindow=new PopupWindow(popView,LinearLayout.LayoutParams.WRAP_CONTENT,
		    		LinearLayout.LayoutParams.WRAP_CONTENT);
		    // The window is 60% of the screen width and 0.7251 of that high, e.g. 1280 gives 768 x
		    // 556.
		    storewindow.setWidth((int)(AnimView.mScreenWidth*0.6f));
		    storewindow.setHeight((int)(storewindow.getWidth()*0.7251f));
		    
		    storewindow.setFocusable(true);  
		    storewindow.setOutsideTouchable(false);  
		    // 透明的背景色  
		    ColorDrawable dw = MainActivity.toumingcolor;  
		    // 设置商店弹出窗体的背景  
		    storewindow.setBackgroundDrawable(dw);  
		    storewindow.setAnimationStyle(R.style.PopupAnimation);
		}
		View storewindowview=storewindow.getContentView();
		StoreBackground storebackground=(StoreBackground)storewindowview.findViewById(R.id.storeBackground);
		// The background is resized on every call to match the window.
		storebackground.width=storewindow.getWidth();
		storebackground.height=storewindow.getHeight();
		storebackground.type=0;
		LinearLayout.LayoutParams rlp=(LinearLayout.LayoutParams) storebackground.getLayoutParams();
		rlp.width=storewindow.getWidth();
		rlp.height=storewindow.getHeight();
		storebackground.setLayoutParams(rlp);
		
		ListView storeList=(ListView)storewindowview.findViewById(R.id.storeList);
		if(mStoreAdapter==null)
		{
			mStoreAdapter = new StoreAdapter(this,curStore);  
	        RelativeLayout.LayoutParams rlp2=(RelativeLayout.LayoutParams)storeList.getLayoutParams();
	        // The list width is set only when the adapter is first made, e.g. 707 px on a 1280
	        // screen.
	        rlp2.width=(int) (0.5529f*AnimView.mScreenWidth);
	        storeList.setLayoutParams(rlp2);
		}
		else
		{ 
			// The adapter first got this same curStore list, so this only refreshes its content.
			mStoreAdapter.refreshContent(curStore);
		}
		
        if(storeList.getAdapter()==null)
        	
        	storeList.setAdapter(mStoreAdapter);
        

        if(storewindow.isShowing()==false)
		{
        	// gameDialog must be set before the first display, as it supplies the anchor view.
        	GMImageView poploc=(GMImageView)gameDialog.findViewById(R.id.poploc);
        	storewindow.showAtLocation(poploc, Gravity.CENTER, 0, 0);//显示窗口
		}
	   
	    // This applies the new content when the window is already showing.
	    storewindow.update();
	}
}
