package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.ExpRec;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import java.util.ArrayList;

public class SurfaceViewAcitvity  extends Activity
{ 
	ToastUtil ToastUtils ;
	
	public Bitmap[] huizhangBitmaps = new Bitmap[huizhangStr.length] ;
	
	int screenWidth = 0 ;
	
		public PopupWindow dnpcwindow ;
		public PopupWindow giftdetailwindow ;
		
		GestureDetector mGestureNPC ;
		GiftDetailAdapter mgiftadapter ;
		
		int[] gift_relativeid = {R.id.gift1,R.id.gift2,R.id.gift3,R.id.gift4,R.id.gift5} ;
		int[] gift_imgviewid = {R.id.giftimg1,R.id.giftimg2,R.id.giftimg3,R.id.giftimg4,R.id.giftimg5} ;
		int[] gift_txtid = {R.id.gifttxt1,R.id.gifttxt2,R.id.gifttxt3,R.id.gifttxt4,R.id.gifttxt5} ;
		public Bitmap[] gifticonBitmaps = new Bitmap[gift_iconid.length] ;
		public Bitmap[] chuzhanBitmap = new Bitmap[4] ;
		
		public boolean isshowzhulinpc = true ;
		public boolean iswujiangyisuosrc = false ;
		public OutDialog gameDialog = null ;
		AnimView mAnimView = null ;
		public Dialog caozuoDialog = null ;

		public void refreshViewofDNPC(final ArrayList<NpcHero> aDNPC,final View convertView,final int dnpcindex)
		{
	    	final NpcHero ahero = aDNPC.get(dnpcindex) ;
	    	
			// Only one head bitmap is kept; the old one is recycled before its replacement is
			// loaded.
			if(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap!=null)
			{
				((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap.recycle()  ;
				((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap=null ;
			} 
			((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap = 
					((MainActivity)MainActivity.mMainContext).getImageFromAssert(this, "/assets/task/"+ahero.npcHead+".png", 1) ;
			
			GMImageView dnpcheadimg = (GMImageView)convertView.findViewById(R.id.dnpcheadimg) ;
			if(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap!=null)
				dnpcheadimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap) ;
			else
				dnpcheadimg.setImageBitmap(MainActivity.Bitmapdefault) ;
			
			GMImageView dnpcwuqiimg = (GMImageView)convertView.findViewById(R.id.dnpcwuqiimg) ;
			Bitmap abitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+ahero.wuQiId) ;
			if(abitmap!=null)
				dnpcwuqiimg.setImageBitmap(abitmap) ;
			else
				dnpcwuqiimg.setImageBitmap(MainActivity.Bitmapdefault) ;
			
			TextView dnpcwuqitxt = (TextView)convertView.findViewById(R.id.dnpcwuqitxt) ;
			// Only the first character of the level string is used, as a digit: "3" shows "+3". An
			// empty string throws.
			dnpcwuqitxt.setText(MainActivity.getNameById("p"+ahero.wuQiId)+" +"+(ahero.wuQiLevel.charAt(0)-'0')) ;
			
			GMImageView dnpchujiaimg = (GMImageView)convertView.findViewById(R.id.dnpchujiaimg) ;
			Bitmap ahjbitmap = ((MainActivity)MainActivity.mMainContext).getBitmapById("p"+ahero.huJiaId) ;
			if(ahjbitmap!=null)
				dnpchujiaimg.setImageBitmap(ahjbitmap) ;
			else
				dnpchujiaimg.setImageBitmap(MainActivity.Bitmapdefault) ;

			TextView dnpchujiatxt = (TextView)convertView.findViewById(R.id.dnpchujiatxt) ;
			dnpchujiatxt.setText(MainActivity.getNameById("p"+ahero.huJiaId)+" +"+(ahero.huJiaLevel.charAt(0)-'0')) ;
			
			TextView member_gongji = (TextView)convertView.findViewById(R.id.gongjishuxingvalue) ;
			member_gongji.setText(getString(R.string.equipshuxing1).replace('+', ':')+ahero.npcGong) ;
			
			TextView member_gongji1 = (TextView)convertView.findViewById(R.id.fangyushuxingvalue) ;
			member_gongji1.setText(getString(R.string.equipshuxing2).replace('+', ':')+ahero.npcFang) ;
			TextView member_gongji2 = (TextView)convertView.findViewById(R.id.shengmingshuxingvalue) ;
			member_gongji2.setText(getString(R.string.equipshuxing3).replace('+', ':')+ahero.npcSheng) ;
			
			TextView member_gongji3 = (TextView)convertView.findViewById(R.id.shanbishuxingvalue) ;
			member_gongji3.setText(getString(R.string.equipshuxing4).replace('+', ':')+ahero.npcShan) ;
			TextView member_gongji4 = (TextView)convertView.findViewById(R.id.mingzhongshuxingvalue) ;
			member_gongji4.setText(getString(R.string.equipshuxing5).replace('+', ':')+ahero.npcMing) ;
			TextView member_gongji5 = (TextView)convertView.findViewById(R.id.baojishuxingvalue) ;
			member_gongji5.setText(getString(R.string.equipshuxing6).replace('+', ':')+ahero.npcBao) ;
			
			TextView leveltxt = (TextView)convertView.findViewById(R.id.leveltxt) ;
			ExpRec npcexprec = (ExpRec)convertView.findViewById(R.id.npc_exprec) ;
			int[] expresult = MainActivity.getLevelFromExp(ahero.npc_exp) ;
			leveltxt.setText("LV."+expresult[0]) ;
			// The second value is scaled by 1/100, so 45 becomes 0.45.
			npcexprec.RefreshExp(expresult[1]/100f, screenWidth) ;
			
			ImageView npclivetypeimg = (ImageView)convertView.findViewById(R.id.npclivetypeimg);
			if(ahero.npclivetype==0)
				npclivetypeimg.setImageResource(R.drawable.icon) ;
			else
				npclivetypeimg.setImageResource(R.drawable.child_love) ;
			
			TextView npccurindextxt = (TextView)convertView.findViewById(R.id.npccurindextxt) ;
			// With isshowzhulinpc, entry 0 is not counted: index 2 of five entries reads "2/4",
			// otherwise "3/5".
			if(isshowzhulinpc)
				npccurindextxt.setText(String.valueOf(dnpcindex)+"/"+(aDNPC.size()-1)) ;
			else
				npccurindextxt.setText(String.valueOf(dnpcindex+1)+"/"+aDNPC.size()) ;
			
			TextView dnpcdjnametxt = (TextView)convertView.findViewById(R.id.dnpcdjnametxt) ;
			dnpcdjnametxt.setText(ahero.npcName) ;
			
			GMImageView dnpchuizhangimg = (GMImageView)convertView.findViewById(R.id.dnpchuizhangimg) ;
			
			if(huizhangBitmaps!=null)
			{
				// An out-of-range rank or a missing badge leaves the image that was already set on
				// this reused view.
				if(ahero.npcRank<huizhangBitmaps.length && huizhangBitmaps[ahero.npcRank]!=null )
					dnpchuizhangimg.setImageBitmap(huizhangBitmaps[ahero.npcRank]) ;
			}
			LinearLayout giftlayout = (LinearLayout)convertView.findViewById(R.id.giftlayout) ;
			
			if(ahero.mGift!=null && ahero.mGift.gifts!=null)
			{
				giftlayout.setVisibility(View.VISIBLE) ;
				int[] gifts = ahero.mGift.gifts ;
				
				// Exactly five slots, matching the three id arrays; gifts beyond the fifth are not
				// shown, and unused slots are hidden.
				for(int p=0;p<5;p++)
				{
					RelativeLayout giftrelative = (RelativeLayout)convertView.findViewById(gift_relativeid[p]) ;
					if(p<gifts.length)
					{
						giftrelative.setVisibility(View.VISIBLE) ;
						GMImageView giftimg = (GMImageView)convertView.findViewById(gift_imgviewid[p]) ;
						TextView gifttxt = (TextView)convertView.findViewById(gift_txtid[p]);
						
						// each icon covers three consecutive gift ids, one per level
						int iconindex = (gifts[p]-1)/3 ;
						// Example: gift id 5 gives icon 1 at level 2. Gift id 0 gives icon 0 at
						// level 0, because Java's % keeps the sign of -1.
						int giftlevel = (gifts[p]-1)%3+1  ;
						// Ids past the icon table leave this slot's earlier image and text in
						// place.
						if(iconindex<gift_iconid.length)
						{
							if(gifticonBitmaps[iconindex]!=null && !gifticonBitmaps[iconindex].isRecycled())
								giftimg.setImageBitmap(gifticonBitmaps[iconindex]) ;
							gifttxt.setText("Lv."+giftlevel);
						}
					}
					else
					{
						giftrelative.setVisibility(View.GONE) ;
					}
				}
				
				giftlayout.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View arg0) 
					{
						// The popup is built once and reused on later clicks.
						if(giftdetailwindow==null)
						{
				    		//引入窗口配置文件
				    		LayoutInflater inflater= (LayoutInflater)SurfaceViewAcitvity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
				    		View convertView =inflater.inflate(R.layout.popwindow_lastread, null);
				    		giftdetailwindow = new PopupWindow(convertView, 
				    	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						}
							
						View convertView = giftdetailwindow.getContentView() ;
						TextView poptitle = (TextView)convertView.findViewById(R.id.pop_titletxt) ;
						poptitle.setText(getString(R.string.giftpoptitle)) ;
						 
						// The adapter is bound to the list only once; later clicks refresh its
						// data.
						if(mgiftadapter ==null)
						{
							mgiftadapter = new GiftDetailAdapter(SurfaceViewAcitvity.this,ahero.mGift.gifts) ;
							ListView giftlist = (ListView)convertView.findViewById(R.id.lastreadlist) ;
							giftlist.setAdapter(mgiftadapter) ;
						}
						else
							mgiftadapter.refreshContent(ahero.mGift.gifts) ;
						 
						giftdetailwindow.setFocusable(true);
						giftdetailwindow.setOutsideTouchable(true) ;
						
						  ColorDrawable cd = MainActivity.toumingcolor;  
						
						  giftdetailwindow.setBackgroundDrawable(cd);
						  giftdetailwindow.setAnimationStyle(R.style.PopupAnimation);
						  // caozuoDialog must already exist; the popup is anchored under its NPC
						  // image.
						  ImageView gamestartimg = (ImageView)caozuoDialog.findViewById(R.id.caozuo_npcimg) ;

						  giftdetailwindow.showAsDropDown(gamestartimg);
						  giftdetailwindow.update();
					
					}
					
				});
			}
			else
			{
				giftlayout.setVisibility(View.GONE) ;
			}
			ImageView chuzhanimg = (ImageView)convertView.findViewById(R.id.chuzhanimg);
			chuzhanimg.setImageBitmap(chuzhanBitmap[0]) ;
			
			
			chuzhanimg.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0) 
				{
					
					// Taps are ignored while protectHeroDelay is above zero; setting it to 60
					// right away keeps a second tap from adding the same hero twice.
					if(mAnimView.protectHeroDelay<=0)
					{
						mAnimView.protectHeroDelay = 60 ;
						 // wait briefly for the animation thread to release the hero list
						 int waitime = 0  ;
						 // Waits at most 20 × 25 ms = 500 ms for protectHeroflag to clear, then
						 // takes the flag anyway; the sleeps run inside the click handler.
						 while(AnimView.protectHeroflag && waitime<20)
						 {
							 waitime++ ;
							 try
							 {
								 Thread.sleep(25); 
							 }
							 catch(InterruptedException e)
							 {
								 e.printStackTrace() ;
							 }
						 }
						
						 // Every exit path below must reset protectHeroflag to false, as the
						 // branches at 288 and 294 do.
						 AnimView.protectHeroflag=true ;
			
						 // The team holds at most eight heroes; a full team only shows a toast.
						 if(MainActivity.DNPC.size()<8)
						 {
							 ToastUtils.show(SurfaceViewAcitvity.this, ahero.npcName + getString(R.string.npcaddteamstring)) ;
							 // A recruited hero joins with npc_chuzhan false, so it never enters
							 // the lineup built below.
							 ahero.npc_chuzhan=false ;
							 MainActivity.DNPC.add(ahero) ;
							 ((MainActivity)MainActivity.mMainContext).mSkill.refreshSkill() ;
							 // The hero is removed from DNPC_T at dnpcindex, so this only works
							 // when aDNPC is DNPC_T and the index still points at ahero.
							 MainActivity.DNPC_T.remove(dnpcindex);
							 MainActivity.refreshMyDNPCLocal() ;
							 MainActivity.oktosubmitinfo=true;
							 int[] newduilie = null ;
							 // The lineup has at most four slots, so the buffer is sized
							 // min(DNPC.size(), 4).
							 if(MainActivity.DNPC.size()<4)
								 newduilie = new int[MainActivity.DNPC.size()] ;
							 else 
								 newduilie = new int[4] ;
								 
								 int curindex = 0 ;
								 for(int i=0;i<MainActivity.DNPC.size();i++)
								 {
									 // Collects, in list order, the indexes of the first four
									 // heroes marked npc_chuzhan, e.g. flags at 0, 2 and 5 give
									 // [0, 2, 5].
									 if(MainActivity.DNPC.get(i).npc_chuzhan && curindex<4)
									 {
										 newduilie[curindex] = i;
										curindex++ ;
									 }
								 }
								 
								 // Trimmed copy, so changeDuiSeq gets exactly curindex entries
								 // with no trailing zeros.
								 int[] realduilie = new int[curindex] ;
								 for(int j=0;j<curindex;j++)
									 realduilie[j] = newduilie[j] ;
								 
								 mAnimView.changeDuiSeq(realduilie,false) ;
								 mAnimView.initAnimation(SurfaceViewAcitvity.this) ;

								 
								 // If more heroes wait, the window is redrawn anchored under
								 // gameDialog's poploc; otherwise it closes.
								 if(MainActivity.DNPC_T.size()>0)
								 {
									 iswujiangyisuosrc = true;
									 showDNPC(false) ;
								 }
								 else if(dnpcwindow!=null)
								 {
									 dnpcwindow.dismiss() ;
								 }
								 AnimView.protectHeroflag = false ;
								 
						 }
						 else
						 {
							 ToastUtils.show(SurfaceViewAcitvity.this, R.string.npcteamfullstr1) ;
							 AnimView.protectHeroflag = false ;
						 }
			
				 } 
				}
			}  ) ;
			
			
		}
		
		public void showDNPCWindow(final ArrayList<NpcHero> aDNPC,final int dnpcindex)
		{

			// An out-of-range index does nothing.
			if(dnpcindex>=0  && dnpcindex<aDNPC.size())
			{
				if(dnpcwindow==null)
				{
		    		//引入窗口配置文件
		    		LayoutInflater inflater= (LayoutInflater)SurfaceViewAcitvity.this.getSystemService(LAYOUT_INFLATER_SERVICE);
		    		View convertView =inflater.inflate(R.layout.popwindow_dnpcdetail, null);
		    		dnpcwindow = new PopupWindow(convertView,
		    	    		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
				}
			
				View convertView = dnpcwindow.getContentView() ;
		    
				refreshViewofDNPC(aDNPC, convertView, dnpcindex) ;

				dnpcwindow.setFocusable(true);
				dnpcwindow.setOutsideTouchable(true) ;
				
				  ColorDrawable cd = MainActivity.toumingcolor;  
				
				  dnpcwindow.setBackgroundDrawable(cd);
				  dnpcwindow.setAnimationStyle(R.style.PopupAnimation);
				  // The window sits under the bag icon unless the list is being reshown after a
				  // recruit or isshowzhulinpc is false; then it sits under gameDialog's poploc.
				  if(isshowzhulinpc)
				  {
					  if(!iswujiangyisuosrc){
						  ImageView gamestartimg = (ImageView)caozuoDialog.findViewById(R.id.caozuo_bagimg) ;
						  dnpcwindow.showAsDropDown(gamestartimg);
					  }
					  else
					  {
							GMImageView button_member_jiebang = (GMImageView)gameDialog.findViewById(R.id.poploc) ;
							dnpcwindow.showAsDropDown(button_member_jiebang);						  
					  }
				  }
				  else
				  {
						GMImageView button_member_jiebang = (GMImageView)gameDialog.findViewById(R.id.poploc) ;
						dnpcwindow.showAsDropDown(button_member_jiebang);
				  }
				  dnpcwindow.update();
				  // The detector is built once, but the touch listener is set again on every call.
				  if(mGestureNPC==null)
				  {
					  mGestureNPC=new GestureDetector(getApplicationContext(),
							 new DNPCGestureListener());	   
				  }
				  convertView.setOnTouchListener(new OnTouchListener()
				  {

				     @Override
				     public boolean onTouch(View arg0, MotionEvent arg1) 
				     {
				    	 return mGestureNPC.onTouchEvent(arg1);
				     }
				  }	);  
			}
			
		}
		
	}
