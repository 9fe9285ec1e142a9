package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.EquipView;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.m3book.TFWQView;

public class SurfaceViewAcitvity extends Activity {
	public Dialog caozuoDialog=null;
	public Bitmap generalUIback,zuocetubiaoimgBitmap;
	public EquipView mEquipWuqi;
	int screenHeight;
	int screenWidth;
	/**
	 * Shows the member attribute panel. It sizes the views from the main layout width, wires the
	 * four side tabs, restores the remembered tab, and refreshes the equipment and attribute
	 * displays.
	 */
	private void showmemsxtrue(){
		RelativeLayout memsx=(RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
		RelativeLayout npcRat=(RelativeLayout)caozuoDialog.findViewById(R.id.npccaozuo);
		RelativeLayout zuocetubiao=(RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao);
		LinearLayout uibacklin=(LinearLayout)caozuoDialog.findViewById(R.id.uibacklin);
		LinearLayout npcxuanzelin=(LinearLayout)caozuoDialog.findViewById(R.id.npcxuanzelin);
		LinearLayout caozuonamelin=(LinearLayout)caozuoDialog.findViewById(R.id.caozuonamelin);
		
		// Decoded once and kept in the field, so reopening the panel reuses the bitmap.
		if (generalUIback==null){
			generalUIback=mAnimView.getImageFromAssertJustBySample(this, "/assets/generaluiback.png", 1);
		}
		GMImageView membackuimg=(GMImageView)caozuoDialog.findViewById(R.id.memsxbackimg);
		membackuimg.setImageBitmap(generalUIback);
		LinearLayout.LayoutParams linearlay=(LinearLayout.LayoutParams)membackuimg.getLayoutParams(); 
        // Width scales with amainlaywidth, and height keeps a ratio of 1.6396. With amainlaywidth
        // 1000, the size is 1348 by 822.
        linearlay.width=(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*1.34853f);
        linearlay.height=(int) (linearlay.width/1.6396f); 
        membackuimg.setLayoutParams(linearlay);
        
        HeroView memshuxingrenwuimg=(HeroView)caozuoDialog.findViewById(R.id.memshuxingrenwuimg);
        LinearLayout.LayoutParams linearlay1=(LinearLayout.LayoutParams)memshuxingrenwuimg.getLayoutParams(); 
        // With amainlaywidth 1000, the hero view is 310 by 341 (height = 1.1 times width).
        linearlay1.width=(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.31f);
        linearlay1.height=(int) (linearlay1.width*1.1f); 
        // The same size is also copied into the HeroView's own fields.
        memshuxingrenwuimg.width=linearlay1.width;
        memshuxingrenwuimg.height=linearlay1.height;
        memshuxingrenwuimg.heroanim=mAnimView.allHeros.get(0);
        memshuxingrenwuimg.setLayoutParams(linearlay1);
        
        GMImageView zuocetubiaoimg=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiaoimg);
        LinearLayout.LayoutParams zuocelinearlay=(LinearLayout.LayoutParams)zuocetubiaoimg.getLayoutParams(); 
        zuocelinearlay.width=(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.1548f);
        zuocelinearlay.height=(int) (((MainActivity)MainActivity.mMainContext).amainlayheight*0.85f); 
        // Equals screenHeight/2 - amainlaywidth*0.14988. With screenHeight 1080 and amainlaywidth
        // 1000: 540 + 35.6 - 169.35 - 16.13 = 390.12, truncated to 390.
        zuocelinearlay.topMargin=(int)(screenHeight*0.5f+((MainActivity)MainActivity.mMainContext).amainlaywidth*0.0356f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.16935f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01613f);
        // Equals screenWidth/2 - amainlaywidth*0.78205. With screenWidth 1920 and amainlaywidth
        // 1000: 960 - 56.25 - 725.8 = 177.95.
        float leftBase=screenWidth*0.5f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.05625f-((MainActivity)MainActivity.mMainContext).amainlaywidth*0.7258f;
        // With the numbers above, leftMargin = 19.35 + 177.95 = 197.3, truncated to 197.
        zuocelinearlay.leftMargin =(int) (((MainActivity)MainActivity.mMainContext).amainlaywidth*0.01935f+ leftBase);
        zuocetubiaoimg.setLayoutParams(zuocelinearlay);
        // Also decoded only on the first call.
        if (zuocetubiaoimgBitmap==null){
        	zuocetubiaoimgBitmap=mAnimView.getImageFromAssertJustBySample(this, "/assets/npc/zuoceimg.png", 2);
        }        
        zuocetubiaoimg.setImageBitmap(zuocetubiaoimgBitmap);
        
        final GMImageView zuocetubiao01=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);
        final GMImageView zuocetubiao02=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);
        final GMImageView zuocetubiao03=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);
        final GMImageView zuocetubiao04=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);
        final FrameLayout findlayout1=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel1);
        final FrameLayout findlayout2=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel2);
        final FrameLayout findlayout3=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel3);
        final FrameLayout findlayout4=(FrameLayout)caozuoDialog.findViewById(R.id.mem_mainpanel4);
        final TextView caozuoname=(TextView)caozuoDialog.findViewById(R.id.outcaozuoname);
        // The tab to panel mapping is 01 to panel 2, 02 to panel 3, 03 to panel 0 and 04 to panel
        // 1. The bright icon and the visible frame must both match curpanelindex.
        zuocetubiao01.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=2;
        	zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.VISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
        }});
        zuocetubiao02.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=3;
        	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.INVISIBLE);
        	findlayout4.setVisibility(View.VISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemiantianfuwuqi));
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.setVisibility(View.VISIBLE);
			// show the 'b' guide once, pointing at the talent weapon view
			if (caozuoDialog.isShowing()&&tfwqview.status==0&&MainActivity.cur_Head.indexOf('b')==-1){
				if (!MainActivity.isonMainActivity){
					// The view's screen position and size are read 500 ms later, not during the
					// click.
					new Handler().postDelayed(new Runnable(){public void run() {
						TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
						int[] position=new int[2]; 
						tfwqview.getLocationOnScreen(position);
						int totalWidth=AnimView.mScreenWidth;
						int totalHight=AnimView.mScreenHeight;
						// A dirtyrectleft of -1 means there is no area to point at, so no guide is
						// shown.
						if (tfwqview.dirtyrectleft!=-1){
							RectF rectf=new RectF(position[0],position[1],position[0]+tfwqview.dirtyrectleft,position[1]+tfwqview.getHeight());
							// The arrow point is a fraction of the screen. With position x 100,
							// dirtyrectleft 300 and a 1920 px screen, jtx = 400/1920 ≈ 0.208.
							float jtx=(position[0]+tfwqview.dirtyrectleft)/(float)totalWidth;
							float jty=(position[1]+tfwqview.getHeight())/(float)totalHight;
							ShowyindaoMLF('b',jtx,jty,rectf);
						}
					}}, 500);
				}
			}
        }});
        zuocetubiao03.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=0;
        	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.VISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.INVISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianwuqi));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
        	
        	// show the 'c' guide once, pointing at the weapon slot
        	if (mEquipWuqi!=null&&MainActivity.cur_Head.indexOf('c')==-1){
        		if (!MainActivity.isonMainActivity){
        			new Handler().postDelayed(new Runnable(){public void run() {
        				// Both conditions are checked again after 800 ms, because the user may
        				// have left or switched tabs in the meantime. The guide is drawn only if
        				// panel 0 is still selected.
        				if (!MainActivity.isonMainActivity){
        					if (curpanelindex==0){
        						int[] position=new int[2]; 
        						mEquipWuqi.getLocationOnScreen(position);
        						int totalWidth=AnimView.mScreenWidth;
        						int totalHight=AnimView.mScreenHeight;
        						RectF rectf=new RectF(position[0],position[1],position[0]+mEquipWuqi.getWidth(),position[1]+mEquipWuqi.getHeight());
        						// The arrow points at three quarters of the slot's width, on its
        						// bottom edge.
        						float jtx=(position[0]+mEquipWuqi.getWidth()*0.75f)/(float)totalWidth;
        						float jty=(position[1]+mEquipWuqi.getHeight())/(float)totalHight;
        						ShowyindaoMLF('c', jtx, jty, rectf);
        					}
        				}
        			}}, 800);
        		}
        	}
		}});
        zuocetubiao04.setOnClickListener(new View.OnClickListener(){public void onClick(View arg0) {
        	curpanelindex=1;
        	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.VISIBLE);
        	findlayout3.setVisibility(View.INVISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianfangju));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
        }});       
        // This switch redraws the tabs for the remembered curpanelindex. A value outside 0 to 3
        // leaves the icons and panels as the layout had them.
        switch (curpanelindex) {
		case 0:
	       	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoLiangBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
	    	findlayout1.setVisibility(View.VISIBLE);
	    	findlayout2.setVisibility(View.INVISIBLE);
	    	findlayout3.setVisibility(View.INVISIBLE);
	    	findlayout4.setVisibility(View.INVISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemianwuqi));
			break;
		case 1:
	       	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoLiangBtm[1]);
	    	findlayout1.setVisibility(View.INVISIBLE);
	    	findlayout2.setVisibility(View.VISIBLE);
	    	findlayout3.setVisibility(View.INVISIBLE);
	    	findlayout4.setVisibility(View.INVISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemianfangju));
			break;
		case 2:

	       	zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
	    	findlayout1.setVisibility(View.INVISIBLE);
	    	findlayout2.setVisibility(View.INVISIBLE);
	    	findlayout3.setVisibility(View.VISIBLE);
	    	findlayout4.setVisibility(View.INVISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
			break;
		case 3:

	       	zuocetubiao01.setImageBitmap(zuocetubiaoanBtm[2]);
	    	zuocetubiao02.setImageBitmap(zuocetubiaoLiangBtm[3]);
	    	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
	    	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
	    	findlayout1.setVisibility(View.INVISIBLE);
	    	findlayout2.setVisibility(View.INVISIBLE);
	    	findlayout3.setVisibility(View.INVISIBLE);
	    	findlayout4.setVisibility(View.VISIBLE);
	    	caozuoname.setText(getString(R.string.outcaozuojiemiantianfuwuqi));
			break;
		default:
			break;
		}
       	// The switch does not set tfwqview, so it is settled here. It is visible only on panel 3.
       	if (curpanelindex==3){
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.setVisibility(View.VISIBLE);
			
       	}else{
			TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
			tfwqview.setVisibility(View.GONE);
       	}
      	// Panel chrome is shown and the NPC selection rows are hidden, so only one of the two sets
      	// is visible.
      	caozuonamelin.setVisibility(View.VISIBLE);
    	npcxuanzelin.setVisibility(View.GONE);
    	uibacklin.setVisibility(View.VISIBLE);
    	zuocetubiao.setVisibility(View.VISIBLE);
    	npcRat.setVisibility(View.GONE);
		memsx.setVisibility(View.VISIBLE);
        // The contents are redrawn on every open, not only the first.
        DisPlayWuQi();
        DisPlayHuJia();
        DisPlayMEMSH();
        DisWuqiTeXiao();
        DisHuJiaTeXiao();
        DisTSXiangQian();
	}


	/**
	 * Both arrays are read at indices 0 to 3, so each string list must hold at least four entries.
	 * The bitmap index always equals the panel index of the tab it is drawn on.
	 */
	public Bitmap[] zuocetubiaoanBtm=new Bitmap[zuocetubiaoanStr.length];
	public Bitmap[] zuocetubiaoLiangBtm=new Bitmap[zuocetubiaoLiangStr.length];
	/**
	 * This is static, so it outlives the dialog and the activity. Reopening the panel restores the
	 * last tab chosen. It defaults to 2.
	 */
	public static int curpanelindex=2;
	AnimView mAnimView=null;
	/**
	 * Returns the tabs to panel 2. It does nothing when caozuoDialog is null. It also hides
	 * tfwqview.
	 */
	public void restoretodefaultsel(){
		if (caozuoDialog!=null){
	        final TextView caozuoname=(TextView)caozuoDialog.findViewById(R.id.outcaozuoname);
	        final GMImageView zuocetubiao01=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao01);
	        final GMImageView zuocetubiao02=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao02);
	        final GMImageView zuocetubiao03=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao03);
	        final GMImageView zuocetubiao04=(GMImageView)caozuoDialog.findViewById(R.id.zuocetubiao04);
	        final FrameLayout findlayout1=(FrameLayout)caozuoDialog.findViewById(R.id.npc_shuxingLay);
	        final FrameLayout findlayout2=(FrameLayout)caozuoDialog.findViewById(R.id.npc_zhuangbeiLay);
	        final FrameLayout findlayout3=(FrameLayout)caozuoDialog.findViewById(R.id.npc_tianfuLay);
	        final FrameLayout findlayout4=(FrameLayout)caozuoDialog.findViewById(R.id.npc_jinengtileLay);
			curpanelindex=2;
        	zuocetubiao01.setImageBitmap(zuocetubiaoLiangBtm[2]);
        	zuocetubiao02.setImageBitmap(zuocetubiaoanBtm[3]);
        	zuocetubiao03.setImageBitmap(zuocetubiaoanBtm[0]);
        	zuocetubiao04.setImageBitmap(zuocetubiaoanBtm[1]);
        	findlayout1.setVisibility(View.INVISIBLE);
        	findlayout2.setVisibility(View.INVISIBLE);
        	findlayout3.setVisibility(View.VISIBLE);
        	findlayout4.setVisibility(View.INVISIBLE);
        	caozuoname.setText(getString(R.string.outcaozuojiemianshuxing));
        	TFWQView tfwqview=(TFWQView)caozuoDialog.findViewById(R.id.tfwqview);
        	tfwqview.setVisibility(View.GONE);
		}
	}
	/**
	 * Toggles the attribute panel. When it is visible, the panel is hidden. Otherwise it is built
	 * and shown.
	 */
	private void showmemsx(){
		RelativeLayout memsx=(RelativeLayout)caozuoDialog.findViewById(R.id.memsx);
		
		RelativeLayout zuocetubiao=(RelativeLayout)caozuoDialog.findViewById(R.id.zuocetubiao);
		LinearLayout uibacklin=(LinearLayout)caozuoDialog.findViewById(R.id.uibacklin);
		LinearLayout npcxuanzelin=(LinearLayout)caozuoDialog.findViewById(R.id.npcxuanzelin);
		LinearLayout caozuonamelin=(LinearLayout)caozuoDialog.findViewById(R.id.caozuonamelin);
		if(memsx.getVisibility()==View.VISIBLE){
			caozuonamelin.setVisibility(View.GONE);
			npcxuanzelin.setVisibility(View.GONE);
			uibacklin.setVisibility(View.GONE);
			
			zuocetubiao.setVisibility(View.GONE);
			memsx.setVisibility(View.GONE);
			// Closing while on panel 3 resets the choice to panel 2. The next open then starts on
			// panel 2.
			if (curpanelindex==3){
				restoretodefaultsel();
			}
		}else{
			showmemsxtrue();
		}
	}
}
