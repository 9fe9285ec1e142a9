package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

public class SurfaceViewAcitvity extends Activity{
	
	public static int memshuxingchange = 1;
	
	public EquipView mEquipHujia;
	public EquipView mEquipWuqi;
	
	/**
	 * Repairs the durability of the weapon or armor shown by the given view, spending repair items
	 * from the bag.
	 */
	public void processnaijiuxiufu(EquipView aequipview)
	{
		 // number of repair items ('|') in the bag
		 int runwunum = ((MainActivity)MainActivity.mMainContext).getTotalNumOfAtypeInBeiBao("|");
		 // With no repair items in the bag, the method returns without any message.
		 if(runwunum>0)
		 {
			// This is a reference comparison against the two equip views. A view that matches
			// neither, or an empty slot ("0"), does nothing.
			if(aequipview == mEquipWuqi && ((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")!=0)
			{
				 // Durability is kept as one character, and subtracting 48 (the code of '0') turns
				 // a digit character into its integer value.
				 int mwuqinaijiu = (int)((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48;	
				 // This is the missing durability: maximum for the item id minus the current
				 // value. Zero or less means the item is already full.
				 int naijiudec = ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi)-mwuqinaijiu;
				 if(naijiudec<=0)
				 {
					 ToastUtils.show(getBaseContext(),R.string.naijiutips1);
					 return;
				 }
				 int curwuqilevel = (int)((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48;
				 // Integer division makes the cost grow with the square of the level. Level 5
				 // costs 25/12+1 = 3 items, and level 0 costs 1.
				 int neednum = curwuqilevel*curwuqilevel/12+1;
				 if(runwunum<neednum)
				 {
					 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips2)+neednum+" "+getString(R.string.item_runwujinglu));
					 return;
				 }
				 // The items are removed before durability changes. If removal fails, nothing is
				 // updated and no message is shown.
				 boolean resulto = ((MainActivity)MainActivity.mMainContext).deleteFromBeiBao("|",neednum);
				 if(resulto)
				 {
					 // Restores a random whole amount from 1 to naijiudec-1 (exactly 1 when
					 // naijiudec is 1), so the value never exceeds the maximum. With naijiudec 4
					 // it adds 1, 2 or 3. The result is written back as a single character,
					 // current value plus 48.
					 mwuqinaijiu = mwuqinaijiu + (int)(1+(naijiudec-1)*Math.random());				 
					 ((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu = new StringBuilder().append((char)(mwuqinaijiu+48)).toString();
					 ((MainActivity)MainActivity.mMainContext).judgeDayTasks(52,-1);
					 ((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
					 refreshBeibaoview();
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();	    
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
		    	     MainActivity.oktosubmitinfo = true;
					 // Set after a repair so the shared attribute state is marked as changed.
					 memshuxingchange =1;
		        	 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips3)+mwuqinaijiu);
					 return;
				 }
			}
			else if(mEquipHujia == aequipview && ((MainActivity)MainActivity.mMainContext).mem_hujia.compareTo("0")!=0)
			{
				 int mhujianaijiu = (int)((MainActivity)MainActivity.mMainContext).mem_hujianaijiu.charAt(0)-48;	
				 int naijiudec = ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia)-mhujianaijiu;
				 if(naijiudec<=0)
				 {
					 ToastUtils.show(getBaseContext(),R.string.naijiutips1);
					 return;
				 }
				 int curwuqilevel = (int)((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48;
				 
				 // Armor uses /8, so it costs more than a weapon of the same level. Level 5 costs
				 // 25/8+1 = 4 items.
				 int neednum = curwuqilevel*curwuqilevel/8+1;
				 if(runwunum<neednum)
				 {
					 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips2)+neednum+" "+getString(R.string.item_runwujinglu));
					 return;
				 }
				 boolean resulto = ((MainActivity)MainActivity.mMainContext).deleteFromBeiBao("|",neednum);
				 if(resulto)
				 {
					 mhujianaijiu = mhujianaijiu + (int)(1+(naijiudec-1)*Math.random());				 
					 ((MainActivity)MainActivity.mMainContext).mem_hujianaijiu = new StringBuilder().append((char)(mhujianaijiu+48)).toString();
					 ((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
					 refreshBeibaoview();
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();	    
		    	     ((MainActivity)MainActivity.mMainContext).RefreshMyWuQiLocal();
		    	     MainActivity.oktosubmitinfo = true;
					 memshuxingchange =1;
		        	 ToastUtils.show(getBaseContext(),getString(R.string.naijiutips3)+mhujianaijiu);
					 return;
				 }				
			}
		 }
	}
	
	
	ToastUtil ToastUtils;
	
	private void DisHuJiaTeXiao()
	{
		// With no armor equipped, the view is still sized to the main layout, but no image is
		// started.
		if(((MainActivity)MainActivity.mMainContext).mem_hujia.compareTo("0")==0)
	    {
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams)mEquipHujia.getLayoutParams();
			alay.width = ((MainActivity)MainActivity.mMainContext).amainlaywidth;          
			alay.height = ((MainActivity)MainActivity.mMainContext).amainlayheight;
			mEquipHujia.setLayoutParams(alay);	
	    }
		else
		{
			String pinzhistr = "N/A";
			int[] wuqigc = MainActivity.getGroupChildById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia);
			// A -1 in either index means the id was not found, so the quality stays "N/A" and the
			// text is drawn grey.
			if(wuqigc[0]!=-1&&wuqigc[1]!=-1)
			{
				pinzhistr = ((MainActivity)MainActivity.mMainContext).OnLineBookWriter[wuqigc[0]][wuqigc[1]];
			}
			int color = 0xff999999;
			if(pinzhistr.compareTo(getString(R.string.item_pinzhiwanmei))==0)
				color = 0xffcc27bb;
			else if(pinzhistr.compareTo(getString(R.string.item_pinzhizhuoyue))==0)
				color = 0xff5884ff;
			else if(pinzhistr.compareTo(getString(R.string.item_pinzhijiechu))==0)
				color = 0xff65ff58;
			else if(pinzhistr.compareTo(getString(R.string.item_pinzhiyouxiu))==0)
				color = 0xffffffff;
			TextView member_wuqiname = (TextView)caozuoDialog.findViewById(R.id.member_zhuangjianame);
			member_wuqiname.setTextColor(color);
			TextView member_wuqishuxing = (TextView)caozuoDialog.findViewById(R.id.member_zhuangjiashuxing);
			member_wuqishuxing.setTextColor(color);
			
			Bitmap bmtp = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia),100);
			// Cuts the last four characters (the file extension) and appends "_texiao.png". For
			// example, "a/b.png" becomes "a/b_texiao.png". The path must be at least four
			// characters long.
			String texiaopath = ((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia).substring(0,((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_hujia).length()-4)+"_texiao.png";
			Bitmap bmtpTexiao = ((MainActivity)MainActivity.mMainContext).bitmapService.find(texiaopath,100);
			// When the effect bitmap is not found, the previous equipBitmapTexiao[1] stays in
			// place.
			if(bmtpTexiao==null)
			{
				((MainActivity)MainActivity.mMainContext).getBitmapbyCS(texiaopath, 67);
			}
			else
			{
				// Recycles the old armor effect bitmap before storing the new one in index 1.
				if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]!=null)
				{
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1] = null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1] = bmtpTexiao;
			}
			
			if(bmtp!=null)
			{
				LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams)mEquipHujia.getLayoutParams();
				alay.width = ((MainActivity)MainActivity.mMainContext).amainlaywidth;          
				alay.height = ((MainActivity)MainActivity.mMainContext).amainlayheight;
				mEquipHujia.setLayoutParams(alay);
				// Scales the armor image to one third of the layout width. A layout 1080 wide and
				// a bitmap 360 wide give 1.0.
				mEquipHujia.scalerate = (float)((MainActivity)MainActivity.mMainContext).amainlaywidth/3.0f/bmtp.getWidth();
				
				// The anchor sits at one sixth of the width plus 60dp across, and 60% of the
				// height down.
				int startx = ((MainActivity)MainActivity.mMainContext).amainlaywidth/6+MainActivity.dip2px(this, 60.0f);
				int starty = (int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.6f);
				// The effect point stays at (0,0) when there is no effect bitmap.
				Point texiaoPoint = new Point(0,0);
				if(((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1]!=null)
				{
					texiaoPoint = new Point(startx,starty);
				}
				mEquipHujia.startRefresh(bmtp, new Point(startx,starty),((MainActivity)MainActivity.mMainContext).equipBitmapTexiao[1],texiaoPoint, ((MainActivity)MainActivity.mMainContext).mem_hujialevel.charAt(0)-48);
				// The new bitmap goes to the view first, and only then is the previous one
				// recycled and replaced.
				if(((MainActivity)MainActivity.mMainContext).equipBitmap[1]!=null)
				{
					((MainActivity)MainActivity.mMainContext).equipBitmap[1].recycle();
					((MainActivity)MainActivity.mMainContext).equipBitmap[1] = null;
				}
				((MainActivity)MainActivity.mMainContext).equipBitmap[1] = bmtp;
			}				
		}
	}
	
	public Dialog caozuoDialog = null;
		
	private void DisTSXiangQian()
	{
		TextView zhuangjiateshuxiaoguo = (TextView)caozuoDialog.findViewById(R.id.zhuangjiateshuxiaoguo);
		TextView wuqiteshuxiaoguo = (TextView)caozuoDialog.findViewById(R.id.wuqiteshuxiaoguo);
		String[] slotstr = new String[]{((MainActivity)MainActivity.mMainContext).mem_wuqislot1,((MainActivity)MainActivity.mMainContext).mem_wuqislot2,((MainActivity)MainActivity.mMainContext).mem_wuqislot3,((MainActivity)MainActivity.mMainContext).mem_hujiaslot1,((MainActivity)MainActivity.mMainContext).mem_hujiaslot2,((MainActivity)MainActivity.mMainContext).mem_hujiaslot3};
		boolean huinengliangamount = false;		
		boolean huijingyanamount = false;		
		// Slots 0-2 belong to the weapon and 3-5 to the armor. g/o/w set one flag and h/p/x set
		// the other.
		for(int i=0;i<6;i++)
		{
			if(slotstr[i].compareTo("g")==0)
			{
				huinengliangamount = true;
			}
			else if(slotstr[i].compareTo("o")==0)
			{
				huinengliangamount = true;
			}
			else if(slotstr[i].compareTo("w")==0)
			{
				huinengliangamount = true;
			}
			else if(slotstr[i].compareTo("h")==0)
			{
				huijingyanamount = true;
			}
			else if(slotstr[i].compareTo("p")==0)
			{
				huijingyanamount = true;
			}
			else if(slotstr[i].compareTo("x")==0)
			{
				huijingyanamount = true;
			}
		}
		String txtstr = "";
		if(huijingyanamount)
		{
			zhuangjiateshuxiaoguo.setVisibility(View.VISIBLE);
			wuqiteshuxiaoguo.setVisibility(View.VISIBLE);
			txtstr = getString(R.string.othertips11);
		}
		else
		{
			zhuangjiateshuxiaoguo.setVisibility(View.GONE);
	    	wuqiteshuxiaoguo.setVisibility(View.GONE);
		}
		
		if(huinengliangamount)
		{
			zhuangjiateshuxiaoguo.setVisibility(View.VISIBLE);
			wuqiteshuxiaoguo.setVisibility(View.VISIBLE);
			// When both flags are set, the text is othertips11 followed by othertips12.
			txtstr = txtstr +getString(R.string.othertips12);
		}
		else if(!huijingyanamount)
		{
			zhuangjiateshuxiaoguo.setVisibility(View.GONE);
	    	wuqiteshuxiaoguo.setVisibility(View.GONE);
		}
		zhuangjiateshuxiaoguo.setText(txtstr);
		wuqiteshuxiaoguo.setText(txtstr);
	}
	
	private void DisPlayWuQi()
	{
		if(((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")==0)
	    {
			final TextView wuqiname = (TextView)caozuoDialog.findViewById(R.id.member_wuqiname);
	    	wuqiname.setText("\u65e0");
	    }
	    else
	    {
	    	String WuqiName = MainActivity.getNameById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
	    	final TextView wuqiname = (TextView)caozuoDialog.findViewById(R.id.member_wuqiname);
	    	wuqiname.setText(WuqiName+" +"+((int)((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48));
	    	
	    	TextView wuqishuxing = (TextView)caozuoDialog.findViewById(R.id.member_wuqishuxing);
	    	int[] wuqibaseshuxing = ((MainActivity)MainActivity.mMainContext).getEquipShuXinById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
	    	if(wuqibaseshuxing!=null)
	    	{
	    		String[] baoshiplus = new String[]{"","","","","",""};
	    		String[] result = ((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_wuqislot1);
	    		int index;
	    		// A result of "99" means the gem gives no bonus. Indices 0-5 select an attribute
	    		// row, so a later slot with the same index overwrites an earlier one, and indices
	    		// of 6 or more are dropped.
	    		if(result[0].compareTo("99")!=0)
	    		{
	    			index = Integer.valueOf(result[0]);
	    			if(index<baoshiplus.length)
	    			{
	    				baoshiplus[index] = result[1];
	    			}
	    		}
	    		result = ((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_wuqislot2);
	    		if(result[0].compareTo("99")!=0)
	    		{
	    			index = Integer.valueOf(result[0]);
	    			if(index<baoshiplus.length)
	    			{
	    				baoshiplus[index] = result[1];
	    			}
	    		}
	    		result = ((MainActivity)MainActivity.mMainContext).getbaoshiplus(((MainActivity)MainActivity.mMainContext).mem_wuqislot3);
	    		if(result[0].compareTo("99")!=0)
	    		{
	    			index = Integer.valueOf(result[0]);
	    			if(index<baoshiplus.length)
	    			{
	    				baoshiplus[index] = result[1];
	    			}
	    		}
	    		int curnaijiu = (int)((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-48;
	    		int naijiu = ((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
	    		// Only the first attribute is scaled by the level effect, taken as a percentage
	    		// and truncated. An effect of 120 on a base of 50 shows 60.
	    		String shuxingstr = getString(R.string.equipshuxing7)+":"+curnaijiu+"/"+naijiu+"\n"
					+getString(R.string.equipshuxing1)+((int)(((MainActivity)MainActivity.mMainContext).getLevelUpEffect(((MainActivity)MainActivity.mMainContext).mem_wuqilevel.charAt(0)-48)/100.0f*(float)wuqibaseshuxing[0]))+baoshiplus[0]+"\n"
					+getString(R.string.equipshuxing2)+wuqibaseshuxing[1]+baoshiplus[1]+"\n"
					+getString(R.string.equipshuxing3)+wuqibaseshuxing[2]+baoshiplus[2]+"\n"
					+getString(R.string.equipshuxing4)+wuqibaseshuxing[3]+baoshiplus[3]+"\n"
					+getString(R.string.equipshuxing5)+wuqibaseshuxing[4]+baoshiplus[4]+"\n"
					+getString(R.string.equipshuxing6)+wuqibaseshuxing[5]+baoshiplus[5];
	    		// highlight low durability in red
	    		if(curnaijiu<naijiu*0.2f)
	    		{
	    			SpannableStringBuilder builder = new SpannableStringBuilder(shuxingstr);
					ForegroundColorSpan aSpan = new ForegroundColorSpan(Color.RED); 
					// The span covers only the current value in "cur/max". Its first occurrence is
					// the durability line, because that line comes first.
					int startindex = shuxingstr.indexOf(curnaijiu+"/"+naijiu);
					int endindex = startindex + (curnaijiu+"").length();
					builder.setSpan(aSpan, startindex, endindex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    			wuqishuxing.setText(builder);
	    		}
	    		else wuqishuxing.setText(shuxingstr);
	    	}	
	    	
	    	// A slot with no bitmap is set INVISIBLE, which keeps its space in the layout.
	    	// slotbitmap[0..2] hold the bitmaps shown, and each old one is recycled when replaced.
	    	ImageView member_wuqislot1 = (ImageView)caozuoDialog.findViewById(R.id.member_wuqislot1);
	    	Bitmap bm = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot1),80);
	    	if(bm!=null)
	    	{
	    		member_wuqislot1.setVisibility(View.VISIBLE);
	    		member_wuqislot1.setImageBitmap(bm);
	    		if(((MainActivity)MainActivity.mMainContext).slotbitmap[0]!=null)
	    		{
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[0].recycle();
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[0] = null;
	    		}
	    		((MainActivity)MainActivity.mMainContext).slotbitmap[0] = bm;
	    	}
	    	else
	    		member_wuqislot1.setVisibility(View.INVISIBLE);
	    	// The same variable is reused for the second and third slot views.
	    	member_wuqislot1 = (ImageView)caozuoDialog.findViewById(R.id.member_wuqislot2);	    	
	    	bm = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot2),80);
	    	if(bm!=null)
	    	{
	    		member_wuqislot1.setVisibility(View.VISIBLE);
	    		member_wuqislot1.setImageBitmap(bm);
	    		if(((MainActivity)MainActivity.mMainContext).slotbitmap[1]!=null)
	    		{
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[1].recycle();
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[1] = null;
	    		}
	    		((MainActivity)MainActivity.mMainContext).slotbitmap[1] = bm;
	    	}
	    	else
	    		member_wuqislot1.setVisibility(View.INVISIBLE);
	    	member_wuqislot1 = (ImageView)caozuoDialog.findViewById(R.id.member_wuqislot3);	    	
	    	bm = ((MainActivity)MainActivity.mMainContext).bitmapService.find(((MainActivity)MainActivity.mMainContext).getImagePathById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqislot3),80);
	    	if(bm!=null)
	    	{
	    		member_wuqislot1.setVisibility(View.VISIBLE);
	    		member_wuqislot1.setImageBitmap(bm);
	    		if(((MainActivity)MainActivity.mMainContext).slotbitmap[2]!=null)
	    		{
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[2].recycle();
	    			((MainActivity)MainActivity.mMainContext).slotbitmap[2] = null;
	    		}
	    		((MainActivity)MainActivity.mMainContext).slotbitmap[2] = bm;
	    	}
	    	else
	    		member_wuqislot1.setVisibility(View.INVISIBLE);
	    }  			
	}
	
}
