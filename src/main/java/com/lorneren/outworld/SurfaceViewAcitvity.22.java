package com.lorneren.outworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import com.lorneren.m3book.AppView;
import com.lorneren.m3book.CustomProgressDialog;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;
import com.util.butil.IabHelper;
import java.io.InputStream;

public class SurfaceViewAcitvity extends Activity {

	AnimView mAnimView = null;
	IabHelper mHelper;
	private CustomProgressDialog loadProgDialog;
	ToastUtil ToastUtils;
	public void Submitinfo()
	{
		((MainActivity)MainActivity.mMainContext).SubmitInfo();
	}
	
	public void process_charge_fuc(Context pcontext)
	{
		ToastUtils.show(SurfaceViewAcitvity.this,R.string.pingtaibangding1);
		return;
	}
	
	public void finishduetocheat()
	{
		((MainActivity)MainActivity.mMainContext).finishduetocheat();
	}
	public void chargebyselectedindex_google(int selectedindex)
	{
		// 避免内存修改作弊，先进入验证与生成验证码
				if(!((MainActivity)MainActivity.mMainContext).MD5Check())
				{
					ToastUtils.show(SurfaceViewAcitvity.this, R.string.cheatgot);
					finishduetocheat();
					return;
				}
				
				// Price in whole units. doSdkPay receives it multiplied by 100 as text, e.g. 98
				// becomes "9800".
				int chargerealmoney = 0;
				switch (selectedindex)
				{
				case	0:
					((MainActivity)MainActivity.mMainContext).chargemoney = 100;
					chargerealmoney = 10;
					break;
				case	1:
					float awardrate2 = 0;
					// The VIP bonus is added, then truncated by the cast: 500 * 1.03 gives 515 for
					// VIP and 500 otherwise.
					awardrate2 = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.03f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(500*(1+awardrate2));
					chargerealmoney = 50;
					break;
				case	2:
					float awardrate1 = 0;
					awardrate1 = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.05f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(1000*(1+awardrate1));
					chargerealmoney = 98;
					break;
				case	3:
					float awardrate0 = 0;
					awardrate0 = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.08f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(3000*(1+awardrate0));
					chargerealmoney = 288;
					break;
				case	4:
					float awardrate = 0;
					awardrate = ((MainActivity)MainActivity.mMainContext).isvipflag ? (float)0.1f : 0;
					((MainActivity)MainActivity.mMainContext).chargemoney = (int)(10000*(1+awardrate));
					chargerealmoney = 900;
					break;
				// An unknown index returns before a new check is generated, the dialog is shown or
				// payment starts.
				default:
					return;
				}
		
				// 通过验证后，已经生成验证码
				((MainActivity)MainActivity.mMainContext).generateMD5Check();
				if(loadProgDialog !=null && !loadProgDialog.isShowing())
				{
					loadProgDialog.setCancelable(false);
					loadProgDialog.setMessage("Please Wait");
					loadProgDialog.show();
				}
				((MainActivity)MainActivity.mMainContext).doSdkPay(((MainActivity)MainActivity.mMainContext).mQihooUserInfo, 
						true, Integer.toString(chargerealmoney*100));
		
	}
	
	
	public Bitmap getImageFromAssert(Context context, String pathofassert,int ssize) {
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inPreferredConfig = Bitmap.Config.RGB_565;   
		opt.inPurgeable = true;  
		opt.inInputShareable = true;
		// A sample size of 2 halves the width and height.
		opt.inSampleSize = ssize;
		Bitmap getBitmap = null;  
		InputStream abpath = null;
		abpath = getClass().getResourceAsStream(pathofassert);
		// A missing resource yields null, not an exception.
		if (abpath != null) {  
			getBitmap = BitmapFactory.decodeStream(abpath, null, opt);
		}  
		return getBitmap;
	}  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 10001 goes to IabHelper first, and super sees it only if the helper does not
		// handle it. Codes other than 1321 are otherwise ignored.
		if( requestCode == 10001)
		{
			Log.d("BILLING", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
			else {
				Log.d("BILLING", "onActivityResult handled by IABUtil.");
			}
		}else
		{
			MainActivity self = ((MainActivity)MainActivity.mMainContext);
			if(requestCode==1321)
			{
				Log.i("BACKSURFACE","back");
				if(!AppView.forceoutduetodestroyed)
				{
					MainActivity.exitstateString="normal";
					mAnimView.isnowzaoyuzhan=0;
					MainActivity.isonMainActivity = false;
					// justlog runs one second later on this thread's looper.
					new Handler().postDelayed(new Runnable() 
			    	{
			    	    public void run() 
			    	    {
			    	    	((MainActivity)MainActivity.mMainContext).justlog();
			    	    }
			    	}, 1000);
					// Cleared in both branches so the flag affects only this one return.
					AppView.forceoutduetodestroyed = false;
					this.processBitmaps(false);
					/** warn when the equipped weapon's durability is below 20% of its maximum */
					if(((MainActivity)MainActivity.mMainContext).mem_wuqi.compareTo("0")!=0)
					{
						// Only the first character is read, as one digit, so durability here
						// ranges 0 to 9.
						int curnaijiu=((MainActivity)MainActivity.mMainContext).mem_wuqinaijiu.charAt(0)-'0';
						int naijiu=((MainActivity)MainActivity.mMainContext).getNaiJiuById("p"+((MainActivity)MainActivity.mMainContext).mem_wuqi);
						// Warns below a fifth of the maximum: with a maximum of 30 the limit is
						// 6.0, so 5 warns and 6 does not.
						if(curnaijiu <(naijiu*0.2f))
								ToastUtils.show(SurfaceViewAcitvity.this, R.string.naijiubuzu);
					}
				}else
				{
					AppView.forceoutduetodestroyed = false;
					ExitToMain();
				}
				
			}
		}
	}
}
