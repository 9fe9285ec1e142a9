package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.ExpRec;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.HBTextView;
import com.lorneren.m3book.MImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.OutRec;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import com.lorneren.service.ToolUtil;

public class SurfaceViewAcitvity  extends Activity
{

    public String[] nengliangStr={
     "/assets/nengliang_1.png",
     "/assets/nengliang_2.png",
     "/assets/nengliang_3.png",
     "/assets/nengliang_4.png"
     };
     public Bitmap[] nengliangBit=new Bitmap[nengliangStr.length]; 

    

    int screenHeight;
    int[] ranliaoids=new int[]{
		    R.id.ranliaoguanimg1,
		    R.id.ranliaoguanimg2,
		    R.id.ranliaoguanimg3,
		    R.id.ranliaoguanimg4,
		    R.id.ranliaoguanimg5,
		    R.id.ranliaoguanimg6,
		    R.id.ranliaoguanimg7
    };
    private OutRec mHPRec;
    private OutRec mRLRec;
    private ExpRec mExpRec;
    private int expdisbaifenbi=0;
    private boolean isinitmemshuxdis=true;
    private Bitmap[] ranliaobitmaps=new Bitmap[ranliaoStr.length];
    public Dialog caozuoDialog=null;

    
    
    /**
     * This is static, so every instance of this activity shares the one countdown.
     */
    public static int memshuxingchange=1;
 		
    
    
	/**
	 * Nothing happens unless caozuoDialog exists and is showing.
	 */
	public void refreshPanel(){
		// Text sizes are scaled against a 1080 px tall reference. For example, a 720 px screen
		// gives rate 0.667, so size 30 becomes 20.
		float rate=(float)screenHeight/1080f;
		if(caozuoDialog!=null&&caozuoDialog.isShowing()){
			RelativeLayout memsx = (RelativeLayout) caozuoDialog.findViewById(R.id.memsx);
			TextPaint atxtpaint=new TextPaint();
			atxtpaint.setTextSize((int)(30 * rate));
			TextView outmoneytxt = (TextView) caozuoDialog.findViewById(R.id.outmoneytxt);
			outmoneytxt.setText(" x"+((MainActivity)MainActivity.mMainContext).curmoney);
			outmoneytxt.setTextColor(Color.rgb(255, 144, 0));
			outmoneytxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*AnimView.scalerate);
			GMImageView outjingbiimg = (GMImageView) caozuoDialog.findViewById(R.id.outjingbiimg);
			LinearLayout.LayoutParams outjingbilin=(LinearLayout.LayoutParams) outjingbiimg.getLayoutParams();
			outjingbilin.width=(int)(25*AnimView.scalerate);
			outjingbilin.height=(int)(25*AnimView.scalerate);
			outjingbiimg.setLayoutParams(outjingbilin);
			outjingbiimg.setImageBitmapGS(0,((MainActivity)MainActivity.mMainContext).jinbiBitmap, null, ((MainActivity)MainActivity.mMainContext).guangBitmaps.get("goldguang"), ((MainActivity)MainActivity.mMainContext).shanshuoBitmaps.get("goldshanshuo"), 3, 0.5f,0);
			
			TextView outnengliangtxt = (TextView) caozuoDialog.findViewById(R.id.outnengliangtxt);
			outnengliangtxt.setText(" x"+MainActivity.hammer_email);
			outnengliangtxt.setTextColor(Color.rgb(0, 180, 255));
			outnengliangtxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 18*AnimView.scalerate);
			GMImageView outnengliangimg = (GMImageView) caozuoDialog.findViewById(R.id.outnengliangimg);
			LinearLayout.LayoutParams outnenglianglin=(LinearLayout.LayoutParams) outnengliangimg.getLayoutParams();
			outnenglianglin.width=(int)(25*AnimView.scalerate);
			outnenglianglin.height=(int)(25*AnimView.scalerate);
			outnengliangimg.setLayoutParams(outnenglianglin);
			// Only missing entries are loaded, so repeated refreshes reuse the bitmaps already
			// loaded.
			for(int i=0;i<nengliangBit.length;i++)
			{
				if(nengliangBit[i]==null)
				{
					nengliangBit[i] = getImageFromAssert(this, nengliangStr[i],1);
				}
			}

			
			HBTextView memleveltxt = (HBTextView) caozuoDialog.findViewById(R.id.memleveltxt);
			memleveltxt.setStyle(0,0,(int)(30 * rate),2,Color.BLACK, 0xFFFF7A7A);
			memleveltxt.setText("LV."+((MainActivity)MainActivity.mMainContext).cur_level);


			HBTextView outranliaostaictxt = (HBTextView) caozuoDialog.findViewById(R.id.outranliaostaictxt);
			// This centers the text as half the view width minus half the text width. atxtpaint
			// uses the same 30*rate size, so the measured width matches the drawn text.
			outranliaostaictxt.setStyle((int)(outranliaostaictxt.getWidth()/2-atxtpaint.measureText(getString(R.string.ranliaostr))/2),
					outranliaostaictxt.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFFFF9A36);
			outranliaostaictxt.setText(getString(R.string.ranliaostr));

			HBTextView outranliaotxt = (HBTextView) caozuoDialog.findViewById(R.id.outranliaotxt);
			outranliaotxt.setStyle(0,outranliaotxt.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFFFF9A36);
			outranliaotxt.setText("x"+MainActivity.cur_ranliao);

			//进度条
			HBTextView outhptxt = (HBTextView) caozuoDialog.findViewById(R.id.outhptxt);
			String hptxtstr="HP:"+MainActivity.cur_hp+"/"+((MainActivity)MainActivity.mMainContext).mem_hp;
			outhptxt.setStyle((int)(outhptxt.getWidth()/2-atxtpaint.measureText(hptxtstr)/2),
					outhptxt.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFF63FFA7);
			outhptxt.setText(hptxtstr);


			// The header texts are filled only on the first refresh after memsx becomes visible.
			// Hiding memsx resets the counter to 1, so the next showing fills them again. Later
			// refreshes only call showmemsxtrue.
			if(memsx.getVisibility()!=View.VISIBLE)
			{
				memshuxingchange=1;
			}else
			{
				if(memshuxingchange>0)
				{
					memshuxingchange--;
					if(memshuxingchange==0)
					{
						showmemsxtrue();
						HBTextView outlevletxt = (HBTextView) caozuoDialog.findViewById(R.id.memshuxinglv);
						outlevletxt.paint.setTextSize((int)(40 * rate));
						String herostr=MainActivity.cur_nickyname+" LV."+MainActivity.curlevelint;
						outlevletxt.setStyle(outlevletxt.getWidth()/2 - (int)outlevletxt.paint.measureText(herostr)/2
								,outlevletxt.getHeight()/2-(int)(40 * rate)/2,(int)(40 * rate),2,Color.BLACK, Color.rgb(255, 144, 0));
						outlevletxt.setText(herostr);

						HBTextView outps = (HBTextView) caozuoDialog.findViewById(R.id.memshuxingps);
						String psstring;
						// The first false entry of zhuangjiazhuangtai picks the hint text. When
						// all three are true, text 03 is used.
						if(AnimView.zhuangjiazhuangtai[0]==false)
						{
							psstring=getString(R.string.surzhuangjiatex00);
						}else if(AnimView.zhuangjiazhuangtai[1]==false)
						{
							psstring=getString(R.string.surzhuangjiatex01);
						}else if(AnimView.zhuangjiazhuangtai[2]==false)
						{
							psstring=getString(R.string.surzhuangjiatex02);
						}else
						{
							psstring=getString(R.string.surzhuangjiatex03);
						}
						outps.paint.setTextSize((int)(35 * rate));
						outps.setStyle(outps.getWidth()/2-(int)outps.paint.measureText(psstring)/2,
								outps.getHeight()/2-(int)(35 * rate)/2,(int)(35 * rate),2,Color.BLACK, Color.rgb(255, 144, 0));
						outps.setText(psstring);
					}
				}else
				{
					showmemsxtrue();
				}
			}
			if(isinitmemshuxdis)
            {
				int selheadid=Integer.valueOf(((MainActivity)MainActivity.mMainContext).headsysindexstr);
                
                isinitmemshuxdis=false;
            }
			MImageView outheadimg=(MImageView) caozuoDialog.findViewById(R.id.outheadimg);
			if(((MainActivity)MainActivity.mMainContext).curheadrelbp==null)
			{
				Log.i("outheadimg", "null");
			}
			int curexp=Integer.valueOf(MainActivity.cur_Exp);
			int[] expresult=MainActivity.getLevelFromExp(curexp);
			MainActivity.curlevelint=expresult[0];
			String jingyantiaostr;
			// This is the longer screen side, whatever the orientation, and the experience, fuel
			// and HP bars all receive it.
			int heightjincountparam=((MainActivity.width>MainActivity.hight)?MainActivity.width:MainActivity.hight);
			mExpRec.RefreshExp(expresult[1]/100f, heightjincountparam);//设置经验值
			jingyantiaostr=expresult[1]+"%";
			if(expdisbaifenbi==0)
			{
				jingyantiaostr=expresult[1]+"%";
			}else if(expdisbaifenbi==1)
			{
				jingyantiaostr=curexp+"/"+expresult[5];
			}else if(expdisbaifenbi==2)
			{
				jingyantiaostr=expresult[4]+"/"+expresult[3];
			}
			HBTextView out_exptxtfloat = (HBTextView) caozuoDialog.findViewById(R.id.out_exptxtfloat);
			out_exptxtfloat.setStyle((int)(out_exptxtfloat.getWidth()/2-atxtpaint.measureText(jingyantiaostr)/2),
					out_exptxtfloat.getHeight()/2-(int)(30 * rate)/2,(int)(30 * rate),2,Color.BLACK, 0xFF36A8FF);
			out_exptxtfloat.setText(jingyantiaostr);
			// The click only advances the display mode 0, 1, 2, then back to 0. The label text
			// changes on the next refreshPanel, which also attaches a new listener each time.
			out_exptxtfloat.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0)
				{
					if(expdisbaifenbi==0)
					{
						expdisbaifenbi=1;
					}else if(expdisbaifenbi==1)
					{
						expdisbaifenbi=2;
					}else if(expdisbaifenbi==2)
					{
						expdisbaifenbi=0;
					}
				}
			});
			// Fuel is clamped to 0..40 because seven tank images plus one partial bar hold at most
			// 40: 40 gives (40-1)/5 = 7 full tanks and a bar at 5/5.
			int model=Integer.valueOf(MainActivity.cur_ranliao);
			if(model>40)
			{
				model=40;
			}else if(model<0)
			{
				model=0;
			}
			// model becomes the number of full fuel tanks shown, curpercent the fill of the current one
			int curvalue=0;
			float curpercent=0;
			if (model<=5)
			{
				curvalue=model;
				curpercent=curvalue/5f;
				model=0;
			}else
			{
				// A multiple of 5 shows a full bar rather than an empty one, and the (model-1)/5
				// below matches it. For example, 12 gives a bar at 2/5 (0.4) and 2 full tanks, and
				// 10 gives a bar at 5/5 and 1 full tank.
				curvalue=(model%5==0?5:model%5);
				curpercent=curvalue/5f;
				model=(model-1)/5;
			}
			 mRLRec.RefreshExp(curpercent,heightjincountparam,(int)AnimView.syscount);//设置燃料值的百分比
			// Tank images past the full-tank count are set to GONE, so a drop in fuel hides tanks
			// shown by an earlier refresh.
			for(int t=0;t<ranliaoids.length;t++)
			{
				GMImageView aranliaoimg = (GMImageView) caozuoDialog.findViewById(ranliaoids[t]);

				if(t<model)
				{
					aranliaoimg.setVisibility(View.VISIBLE);
					aranliaoimg.setImageBitmap(ranliaobitmaps[2]);
				}else
				{
					aranliaoimg.setVisibility(View.GONE);
				}
			}
			// A non-numeric cur_hp or mem_hp leaves the HP bar as it was instead of ending the
			// refresh.
			try
			{
				int mem_hpint=Integer.valueOf(((MainActivity)MainActivity.mMainContext).mem_hp);
				mHPRec.RefreshExp(Integer.valueOf(MainActivity.cur_hp)/(float)mem_hpint,heightjincountparam,(int)AnimView.syscount);//设置生命值百分比
			}catch(NumberFormatException e)
			{

			}
		}
	}
	
	
	public void processEnterGame(final int guankaid,final int hardid) 
    {
		final Dialog mLogDialogView = new Dialog(this, R.style.MyAboutDialog);
		mLogDialogView.show();
		LayoutInflater inflater = LayoutInflater.from(this);
		View mLogView = inflater.inflate(R.layout.okcancellayout, null);
		mLogDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mLogDialogView.getWindow().setContentView(mLogView);
		ToolUtil.getWidth(this);
		int ascreenHight=ToolUtil.getHeight(this);
		GMImageView logviewbackimg = (GMImageView) mLogView.findViewById(R.id.logviewbackimg);
		LinearLayout.LayoutParams logviewbackimgbacklay=(LinearLayout.LayoutParams) logviewbackimg.getLayoutParams();
		// The background is 0.9 of the screen height with a 1:1.3 width-to-height ratio. For
		// example, a 1080 px screen gives 972 x 747.
		logviewbackimgbacklay.width=(int)(ascreenHight*0.9f/1.3f);
		logviewbackimgbacklay.height=(int)(ascreenHight*0.9f);
		logviewbackimg.setLayoutParams(logviewbackimgbacklay);
		LinearLayout m3booklogviewid = (LinearLayout) mLogView.findViewById(R.id.m3booklogviewid);
		LinearLayout.LayoutParams m3booklogviewidlay=(LinearLayout.LayoutParams) m3booklogviewid.getLayoutParams();
		// The content area is 0.69 x 0.746 of the background. It is offset by 0.178 of its own
		// width and 0.17 of its own height.
		m3booklogviewidlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f);
		m3booklogviewidlay.height=(int)(ascreenHight*0.9f*0.746f);
		m3booklogviewidlay.leftMargin=(int)(0.178f*m3booklogviewidlay.width);
		m3booklogviewidlay.topMargin=(int)(0.17f*m3booklogviewidlay.height);
		m3booklogviewid.setLayoutParams(m3booklogviewidlay);
		// The shared dialog background is recycled before reloading, so each opening holds only
		// one copy.
		if(((MainActivity)MainActivity.mMainContext).alertbackBitmap!=null&&!((MainActivity)MainActivity.mMainContext).alertbackBitmap.isRecycled())
		{
			((MainActivity)MainActivity.mMainContext).alertbackBitmap.recycle();
			((MainActivity)MainActivity.mMainContext).alertbackBitmap=null;
		}
		((MainActivity)MainActivity.mMainContext).alertbackBitmap = getImageFromAssert(MainActivity.mMainContext, "/assets/denglukuang.png",1);
		logviewbackimg.setImageBitmap(((MainActivity)MainActivity.mMainContext).alertbackBitmap);

		TextView titletxt = (TextView) mLogDialogView.findViewById(R.id.titletxt);
		titletxt.setText(getString(R.string.confirmgeneraltitle));
		TextView contenttxt = (TextView) mLogDialogView.findViewById(R.id.contenttxt);
		contenttxt.setText("");
		Button btn_ok = (Button) mLogView.findViewById(R.id.btn_ok);
		LinearLayout.LayoutParams okbuttonlay=(LinearLayout.LayoutParams) btn_ok.getLayoutParams();
		// Each button is 0.45 of the content width, and the gap between them comes from one tenth
		// of that width on each side.
		okbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
		okbuttonlay.rightMargin=okbuttonlay.width/10;
		btn_ok.setLayoutParams(okbuttonlay);
		btn_ok.setText(getString(R.string.guankagototype_solo));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mLogDialogView != null)
					mLogDialogView.dismiss();
				GoToGame(guankaid,hardid,"",0,null,0,false);
			}
		});
		
		Button btn_cancel = (Button) mLogView.findViewById(R.id.btn_cancel);
		LinearLayout.LayoutParams cancelbuttonlay=(LinearLayout.LayoutParams) btn_cancel.getLayoutParams();
		cancelbuttonlay.width=(int)(ascreenHight*0.9f/1.3f*0.69f*0.45f);
		cancelbuttonlay.leftMargin=cancelbuttonlay.width/10;
		btn_cancel.setLayoutParams(cancelbuttonlay);
		btn_cancel.setText(getString(R.string.guankagototype_team));
		
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (mLogDialogView != null)
					mLogDialogView.dismiss();
				if(!((MainActivity)MainActivity.mMainContext).isvipflag)
				{
					int curlv=0;
					try
					{
						curlv=Integer.valueOf(((MainActivity)MainActivity.mMainContext).cur_level);
					}catch (NumberFormatException e)
					{
					}
					
					// guankaid is 1-based here. If cur_level cannot be parsed, curlv stays 0, so a
					// non-VIP player is stopped unless the stage minimum is 0 or less.
					if(curlv<MainActivity.GUANKAMINLEVEL[guankaid-1])
					{
						ToastUtils.show(SurfaceViewAcitvity.this, R.string.tuijiandengjistrtips1);
						return;
					}
				}
				((MainActivity)MainActivity.mMainContext).guankaIdselected=guankaid;
		         ((MainActivity)MainActivity.mMainContext).guankaHardselected=hardid;   
		         showFriendWindow(1);
			}
		});


    }
	
	
	
	ToastUtil ToastUtils;
}
