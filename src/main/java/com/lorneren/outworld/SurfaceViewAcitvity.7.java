package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lorneren.m3book.ExpCircle;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.HBTextView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.NPCShuXingView;
import com.lorneren.m3book.OLPLAYER;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.R;

public class SurfaceViewAcitvity extends Activity {
	public int npcshuxingindex = 0;

	public Bitmap[] chuzhanBitmap = new Bitmap[4];

	int screenHeight;
	private Bitmap[] xuetiaobitmaps = new Bitmap[xuetiaoStr.length];

	AnimView mAnimView = null;
	public Dialog caozuoDialog = null;

	private void DisPlayPlayershuxing(OLPLAYER player)
	{
		ExpCircle npcexp;
		LinearLayout shuxingjuti,npcjieshaoScr;
		NPCShuXingView shuxinggaiyao;
		// Sizes below are designed for a 1080-pixel-tall screen, e.g. screenHeight 720 gives rate
		// 0.667, so the 60 px name becomes 40 px.
		float rate = ((float)screenHeight/1080);		

		float sWid = AnimView.scalerate;
		// The head bitmap is shared on MainActivity, so the previous one is recycled before being
		// replaced to avoid holding two at once.
		if(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap != null)
		{
			((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap.recycle();
			((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap = null;
		}
		// Reset to 0 each time, so the switch below always opens on the detail page (case 0).
		npcshuxingindex = 0;
		((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap =mAnimView.  getImageFromAssertJustBySample(this, ((MainActivity)MainActivity.mMainContext).createHeroAnimStr[player.heroId][0]+".png",1);
		GMImageView npccaozuohead =(GMImageView) caozuoDialog.findViewById(R.id.npccaozuohead);
		npccaozuohead.setImageBitmap(((MainActivity)MainActivity.mMainContext).dnpcHeadBitmap);

		HBTextView npcshuxingname =(HBTextView) caozuoDialog.findViewById(R.id.npcshuxingname);

		npcshuxingname.setStyle(0, 0, (int)((60*rate)), 2, Color.BLACK, 0xFFFF9000);
		npcshuxingname.setText(player.NickyName);
		LinearLayout.LayoutParams namelin = (LinearLayout.LayoutParams) npcshuxingname.getLayoutParams();
		// Top margin is 10.69% of the main layout height, pulled up by 45 scaled pixels.
		namelin.setMargins((int)((40*rate)),
				(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*(0.1069f)-(int)(45*rate)), 0, 0);
		npcshuxingname.setLayoutParams(namelin);
		HBTextView npcshuxinglv =(HBTextView) caozuoDialog.findViewById(R.id.npcshuxinglv);
		npcshuxinglv.setStyle(0, 0, (int)((40*rate)), 2, 0xFFFFFF00, 0XFFFF9000);

		// Throws NumberFormatException if ExpStr is not an integer. Integer division applies: exp
		// 9000 gives sqrt(9) + 1 = LV.4, and anything under 1000 gives LV.1.
		int exp = Integer.parseInt(player.ExpStr);
		// level derived from experience: sqrt(exp / 1000) + 1
		npcshuxinglv.setText("LV."+((int)Math.sqrt(exp/1000 )+1));
		LinearLayout.LayoutParams lvlin = (LinearLayout.LayoutParams) npcshuxinglv.getLayoutParams();
		lvlin.setMargins((int)((-20*rate)),
				(int)(((MainActivity)MainActivity.mMainContext).amainlayheight*(0.1069f)-(int)(40*rate)), 0, 0);
		npcshuxinglv.setLayoutParams(lvlin);

		npcexp =(ExpCircle) caozuoDialog.findViewById(R.id.npcshuxingexp);
		LinearLayout.LayoutParams npcexpRe = (LinearLayout.LayoutParams) npcexp.getLayoutParams();
		// Width and height both come from the layout width, so the circle stays square.
		npcexpRe.width = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.135f);
		npcexpRe.height = (int) (((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.135f);
		npcexpRe.setMargins((int) (((MainActivity)MainActivity.mMainContext).amainlaywidth * 0.320f),
				(int) (((MainActivity)MainActivity.mMainContext).amainlayheight * 0.152f),
				0, 0);
		npcexp.setLayoutParams(npcexpRe);

		npcexp.npcexp = exp;
		npcexp.RefreshExp((float)MainActivity.getLevelFromExp(exp)[1]/100, 0);
		// tapping the circle toggles its display type
		npcexp.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) {  		
				// Only types 0 and 1 swap; any other type is left unchanged.
				ExpCircle npcexp =(ExpCircle) caozuoDialog.findViewById(R.id.npcshuxingexp);
				if(npcexp.type == 0){
					npcexp.type = 1;
				}
				else if(npcexp.type == 1)
				{
					npcexp.type = 0;
				}
				npcexp.invalidate();
			}
		});
		GMImageView npcrank=(GMImageView) caozuoDialog.findViewById(R.id.npcshuxingrank);
		npcrank.setVisibility(View.GONE);

		shuxinggaiyao =(NPCShuXingView) caozuoDialog.findViewById(R.id.shuxinggaiyao);
		shuxingjuti =(LinearLayout) caozuoDialog.findViewById(R.id.shuxingjuti);
		npcjieshaoScr =(LinearLayout ) caozuoDialog.findViewById(R.id.npcjieshaolin);

		switch (npcshuxingindex) {
		case 0:
			shuxingjuti.setVisibility(View.VISIBLE);//0
			shuxinggaiyao.setVisibility(View.INVISIBLE);//4
			npcjieshaoScr.setVisibility(View.INVISIBLE);//4
			break;
		case 1:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.VISIBLE);
			npcjieshaoScr.setVisibility(View.INVISIBLE);
			break;
		case 2:
			shuxingjuti.setVisibility(View.INVISIBLE);
			shuxinggaiyao.setVisibility(View.INVISIBLE);
			npcjieshaoScr.setVisibility(View.VISIBLE);
			break;
		}

		shuxinggaiyao.player = player;
		shuxinggaiyao.anpc = -1;
		shuxinggaiyao.invalidate();

		TextView npcshuxing =(TextView) caozuoDialog.findViewById(R.id.npcgongjivalue);
		// The equipment-bonus labels are reused here, with their '+' swapped for ':'.
		String Tatkstr = getString(R.string.equipshuxing1).replace('+', ':');
		npcshuxing.setText(Tatkstr+player.mem_atk );
		TextView npcshuxing1 =(TextView) caozuoDialog.findViewById(R.id.npcfangyuvalue);
		Tatkstr = getString(R.string.equipshuxing2).replace('+', ':');
		npcshuxing1.setText(Tatkstr+player.mem_def );
		TextView npcshuxing2 =(TextView) caozuoDialog.findViewById(R.id.npchpvalue);
		Tatkstr = getString(R.string.equipshuxing3).replace('+', ':');
		npcshuxing2.setText(Tatkstr+player.mem_hp);
		TextView npcshuxing3 =(TextView) caozuoDialog.findViewById(R.id.npcshanbivalue);
		Tatkstr = getString(R.string.equipshuxing4).replace('+', ':');
		npcshuxing3.setText(Tatkstr+player.mem_sb );
		TextView npcshuxing4 =(TextView) caozuoDialog.findViewById(R.id.npcmingzhongvalue);
		Tatkstr = getString(R.string.equipshuxing5).replace('+', ':');
		npcshuxing4.setText(Tatkstr+player.mem_mz);
		TextView npcshuxing5 =(TextView) caozuoDialog.findViewById(R.id.npcbaojivalue);
		Tatkstr = getString(R.string.equipshuxing6).replace('+', ':');
		npcshuxing5.setText(Tatkstr+player.mem_bj);
		TextView npchptxt =(TextView) caozuoDialog.findViewById(R.id.npchptxt);
		// Current and max HP are both mem_hp, so the bar is always full, matching the 1.0f passed
		// to RefreshExp below.
		String hptxtstr = "HP:"+player.mem_hp+"/"+player.mem_hp;

		npchptxt.setTextSize(TypedValue.COMPLEX_UNIT_PX,15 * sWid);
		npchptxt.setTextColor(AnimView.color[0]);
		npchptxt.setText(hptxtstr);

		OutRec npchpRec =(OutRec) caozuoDialog.findViewById(R.id.npc_hp);
		// Uses indices 0 to 2, so xuetiaoStr must have at least three entries.
		npchpRec.baseBitmap = xuetiaobitmaps[0];
		npchpRec.progressBitmap = xuetiaobitmaps[1];
		npchpRec.flashBitmap = xuetiaobitmaps[2];
		npchpRec.mtype = 1;
		npchpRec.totalHight = screenHeight;

		// Passes the longer screen side whatever the orientation.
		npchpRec.RefreshExp(1.0f, MainActivity.width > MainActivity.hight?MainActivity.width:MainActivity.hight,(int)AnimView.syscount);

		final GMImageView npcchuzhanimg =(GMImageView) caozuoDialog.findViewById(R.id.npcchuzhanimg);
		npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);
		// Pressed feedback: image 1 shows for 300 ms, then image 0 returns. onClick runs on the UI
		// thread, so the new Handler posts back to it. Each tap posts its own reset.
		npcchuzhanimg.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) { 
				npcchuzhanimg.setImageBitmap(chuzhanBitmap[1]);
				Handler handler = new Handler();   
				handler.postDelayed(new Runnable() {   
					public void run() { 
						npcchuzhanimg.setImageBitmap(chuzhanBitmap[0]);
					}   
				}, 300L);   
			}  

		})  ;      		



		// Same press effect, using images 2 and 3 of chuzhanBitmap.
		final GMImageView npcshengjiimg =(GMImageView) caozuoDialog.findViewById(R.id.npcshengjiimg);
		npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);
		npcshengjiimg.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View arg0) { 
				npcshengjiimg.setImageBitmap(chuzhanBitmap[3]);
				Handler handler = new Handler();   
				handler.postDelayed(new Runnable() {   
					public void run() { 
						npcshengjiimg.setImageBitmap(chuzhanBitmap[2]);
					}   
				}, 300L);   


			}  


		})  ;      
		return;
	}

	
	
}
