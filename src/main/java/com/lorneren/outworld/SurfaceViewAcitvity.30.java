package com.lorneren.outworld;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.POI;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

public class SurfaceViewAcitvity extends Activity{
	ToastUtil ToastUtils;
	String cursearchPoiStr = "";
	String cursearchPoiStr_last = "";
	public PopupWindow guankaWindow = null;
	public Bitmap[] poiselBitmaps = null;
	public Bitmap[] poiBitmaps = null;
	public GuankaAdapter guankaAdatper;
	public PoiAdapter poiAdapter;
	public int cursel_poilable = 0;
	AnimView mAnimView = null;
	public Dialog caozuoDialog = null;
	
	/**
	 * Does nothing while the popup is hidden, and then the category is not stored either.
	 */
	public void refreshguankaWindow(int curlable){
		if(guankaWindow != null && guankaWindow.isShowing()){
			View convertView = guankaWindow.getContentView();
			cursel_poilable = curlable;
			if(poiAdapter != null){
				poiAdapter.refresh(cursel_poilable);
				Log.i("POI", "SHOW TYPE="+cursel_poilable);
			}
			guankaWindow.update();
		}
	}
	
	/**
	 * Validates the POI and route, then shows a dialog with the energy cost for flying there.
	 */
	public void showflyconfirm(final String curclickString){
		// Checks run in order: reachability, POI table loaded, POI present, then route computable.
		// Each failure shows its own toast and stops.
		if(isnowabletogo(curclickString) == false){
			ToastUtils.show(this, R.string.newconsistword36);
			return;
		}
		if(MainActivity.mPOIs == null){
			ToastUtils.show(this, R.string.newinfostips0);
			return;
		}
		final POI apoi = MainActivity.mPOIs.get(curclickString);
		if(apoi == null){
			ToastUtils.show(this, R.string.newinfostips2);
			return;
		}
		
		int a_mapnumber = mAnimView.computeAutoWalkMaps(apoi.mapid, apoi.mapposX, apoi.mapposY);
		// -1 from computeAutoWalkMaps means no route to the POI's map, so no dialog is shown.
		if(a_mapnumber == -1){
			ToastUtils.show(this, R.string.newinfostips2);
			return;
		}
		
		final int mapnumber = a_mapnumber;
		// Cost grows linearly with the map count from computeAutoWalkMaps; for 3 maps this is
		// 3*2015 = 6045 energy, with 3*235+1 = 706 shown as the second figure.
		final int nengliangcost = mapnumber*2015;
		final int feixingnengliang = mapnumber*235+1;
		
		LayoutInflater inflater = LayoutInflater.from(this);
		final View proviewreg = inflater.inflate(R.layout.gadialoglayout_flyconfirm, null);
        ((TextView) proviewreg.findViewById(R.id.fubreqtitle)).setText(getString(R.string.confirmgeneraltitle));
        
        String showstr = getString(R.string.newconsistword59)+"\n"+getString(R.string.newconsistword93)+nengliangcost
        		+"\n"+getString(R.string.newconsistword94)+feixingnengliang;
        ((TextView) proviewreg.findViewById(R.id.fubreqcontent_s)).setText(showstr);
        final GADialog fbdialog = new GADialog(this, proviewreg);
        final GMImageView okimg = (GMImageView) fbdialog.findViewById(R.id.okimg);
        okimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if(tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null){
					okimg.setImageBitmap(tongyongInfoBitmap[2]);
				}
				if(fbdialog != null)
					fbdialog.dismiss();
				// Runs 200 ms after the dismiss, on the looper of the thread that made this
				// Handler.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						// Integer.valueOf throws NumberFormatException if hammer_email is not a
						// plain integer string.
						int nownengliang = Integer.valueOf(MainActivity.hammer_email);
						// A balance exactly equal to the cost is accepted and leaves zero.
						if(nownengliang-nengliangcost < 0)
							ToastUtils.show(SurfaceViewAcitvity.this, R.string.nengliangtost);
						else{
							((MainActivity)MainActivity.mMainContext).refreshNengliangByadd(-nengliangcost);
							MainActivity.oktosubmitinfo = true;
							// The exit delay is only started from 0, so a countdown already
							// running is not restarted.
							if(mAnimView.worldDraw == 1 && mAnimView.worldmap_auto_exitdelay == 0)
								mAnimView.worldmap_auto_exitdelay = 1;
							// The target map and position come from the chosen POI; these fields
							// are written only after the energy has been deducted.
							mAnimView.chuansongtype = 4;
		            		mAnimView.chuansongmapid = apoi.mapid;
		            		mAnimView.chuansongoutid = 0;
		            		mAnimView.chuansongx = apoi.mapposX;
		            		mAnimView.chuansongy = apoi.mapposY;
						}
					}
				}, 200);
				
			}
		});
        final GMImageView cancelimg = (GMImageView) fbdialog.findViewById(R.id.cancelimg);
        cancelimg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Bitmap[] tongyongInfoBitmap = ((MainActivity)MainActivity.mMainContext).tongyongInfoBitmap;
				if(tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null){
					cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
				}
				if(fbdialog != null)
					fbdialog.dismiss();
				// Cancel does not drop the request; it calls trytofly with false for the same POI
				// after 300 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						trytofly(curclickString, false);
					}
				}, 300);
			}
		});
        
	}
	
	/**
	 * Builds the level and POI popup on first use, then refreshes and shows it below the level
	 * button.
	 */
	private void showGuanKaWindow() {
		/**窗口数据**/
		int level = MainActivity.curlevelint;
		// The popup, its icons and listeners are built once; later calls only refresh data and
		// show it again.
		if(guankaWindow == null){
			/**加载图片**/
			if(poiBitmaps == null){
				poiBitmaps = new Bitmap[7];
				poiBitmaps[0] = mAnimView.getImageFromAssertJustBySample(this, "/assets/default_loc.png",1);
				poiBitmaps[1] = mAnimView.getImageFromAssertJustBySample(this, "/assets/fucnpc_loc.png",1);
				poiBitmaps[2] = mAnimView.getImageFromAssertJustBySample(this, "/assets/tasknpc_loc.png",1);
				poiBitmaps[3] = mAnimView.getImageFromAssertJustBySample(this, "/assets/fuctool_loc.png",1);
				poiBitmaps[4] = mAnimView.getImageFromAssertJustBySample(this, "/assets/guanka_loc.png",1);
				poiBitmaps[5] = mAnimView.getImageFromAssertJustBySample(this, "/assets/biaochi_loc.png",1);
				poiBitmaps[6] = mAnimView.getImageFromAssertJustBySample(this, "/assets/shengjisuo.png",1);
			}
			if(poiselBitmaps == null){
				poiselBitmaps = new Bitmap[3];
				poiselBitmaps[0] = mAnimView.getImageFromAssertJustBySample(this, "/assets/chongzhiicon6.png",1);
				poiselBitmaps[1] = mAnimView.getImageFromAssertJustBySample(this, "/assets/chongzhiicon7.png",1);
				poiselBitmaps[2] = mAnimView.getImageFromAssertJustBySample(this, "/assets/map/luzhang1.png",1);
			}
			
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = layoutInflater.inflate(R.layout.popwindow_guanka, null);
			guankaWindow = new PopupWindow(convertView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView fanye_left = (ImageView) convertView.findViewById(R.id.fanye_left);
			// poiselBitmaps indexes 0, 1 and 2 are the left, right and exit icons.
			fanye_left.setImageBitmap(poiselBitmaps[0]);
			ImageView fanye_right = (ImageView) convertView.findViewById(R.id.fanye_right);
			fanye_right.setImageBitmap(poiselBitmaps[1]);
			ImageView fanye_exit = (ImageView) convertView.findViewById(R.id.fanye_exit);
			fanye_exit.setImageBitmap(poiselBitmaps[2]);
			
			RelativeLayout guankalayr = (RelativeLayout) convertView.findViewById(R.id.guankalayr);
			LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams) guankalayr.getLayoutParams();
			// Both lists and their container get 45% of the screen width, e.g. 486 px on a 1080 px
			// screen.
			alay.width = (int) (AnimView.mScreenWidth*0.45f);
			guankalayr.setLayoutParams(alay);
			ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
			LinearLayout.LayoutParams alay1 = (LinearLayout.LayoutParams) guankaList.getLayoutParams();
			alay1.width = (int) (AnimView.mScreenWidth*0.45f);
			guankaList.setLayoutParams(alay1);
			
			ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
			LinearLayout.LayoutParams alay2 = (LinearLayout.LayoutParams) poiList.getLayoutParams();
			alay2.width = (int) (AnimView.mScreenWidth*0.45f);
			poiList.setLayoutParams(alay2);
			
			if(guankaAdatper == null)
				guankaAdatper = new GuankaAdapter(this, level, MainActivity.GUANKANAMES, MainActivity.GUANKALEVELS);
			guankaList.setAdapter(guankaAdatper);
			if(poiAdapter == null)
				poiAdapter = new PoiAdapter(this, 4);
			poiList.setAdapter(poiAdapter);
			poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
					// The row position is relative to the current page, so startoffset is added
					// and the sum bounds-checked against poi_names.
					if(poiAdapter != null && poiAdapter.startoffset+position < poiAdapter.poi_names.size()){
						String curclickString = poiAdapter.poi_names.get(poiAdapter.startoffset+position);
						showflyconfirm(curclickString);
					}
				}
			});
			fanye_right.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(poiAdapter != null){
						int totalitemnum = poiAdapter.poi_names.size();
						// Pages right by MAX_DIS_NUM. For 23 items and a page of 10, offset 10
						// becomes 20, and the next tap clamps to 13 and toasts. Fewer items than a
						// page clamps to 0.
						if(poiAdapter.startoffset+poiAdapter.MAX_DIS_NUM < totalitemnum)
							poiAdapter.startoffset = poiAdapter.startoffset+poiAdapter.MAX_DIS_NUM;
						else{
							int aloc = totalitemnum-poiAdapter.MAX_DIS_NUM;
							if(aloc < 0)
								aloc = 0;
							poiAdapter.startoffset = aloc;
							ToastUtils.show(getBaseContext(), R.string.appviewmsg06);
						}
						poiAdapter.notifyDataSetChanged();
					}
				}
			});
			fanye_left.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					if(poiAdapter != null){
						// Strictly greater, so an offset equal to one page goes to 0 and toasts.
						// For a page of 10, offset 13 becomes 3 and offset 3 becomes 0.
						if(poiAdapter.startoffset > poiAdapter.MAX_DIS_NUM)
							poiAdapter.startoffset = poiAdapter.startoffset-poiAdapter.MAX_DIS_NUM;
						else{
							poiAdapter.startoffset = 0;
							ToastUtils.show(getBaseContext(), "已到最开始");
						}
						poiAdapter.notifyDataSetChanged();
					}
				}
			});
			// Clearing the text does not refilter, since afterTextChanged skips empty strings.
			fanye_exit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					EditText poisearch = (EditText) guankaWindow.getContentView().findViewById(R.id.poisearch);
					poisearch.setText("");
				}
			});
			
			Button poi_button_guanka = (Button) convertView.findViewById(R.id.poi_button_guanka);
			poi_button_guanka.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.VISIBLE);
					// Outside touch is on only while the level list is shown; every POI tab turns
					// it off.
					guankaWindow.setOutsideTouchable(true);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.GONE);
				}
			});
			
			Button poi_button_didian = (Button) convertView.findViewById(R.id.poi_button_didian);
			poi_button_didian.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(0);
				}
			});
			
			Button poi_button_gongneng = (Button) convertView.findViewById(R.id.poi_button_gongneng);
			poi_button_gongneng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(1);
				}
			});
			
			Button poi_button_renwu = (Button) convertView.findViewById(R.id.poi_button_renwu);
			poi_button_renwu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(2);
				}
			});
			
			Button poi_button_quanbu = (Button) convertView.findViewById(R.id.poi_button_quanbu);
			poi_button_quanbu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					View convertView = guankaWindow.getContentView();
					ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
					guankaList.setVisibility(View.GONE);
					guankaWindow.setOutsideTouchable(false);
					ListView poiList = (ListView) convertView.findViewById(R.id.poiList);
					poiList.setVisibility(View.VISIBLE);
					refreshguankaWindow(-1);
				}
			});
			EditText poisearch = (EditText) convertView.findViewById(R.id.poisearch);
			// Typed text is upper-cased and has no suggestions.
			poisearch.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			poisearch.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					cursearchPoiStr = s.toString();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if(guankaWindow != null && guankaWindow.isShowing()){
						View convertView = guankaWindow.getContentView();
						if(poiAdapter != null){
							// Only a changed, non-empty string refilters. Clearing the box keeps
							// the last results, and retyping the last string does nothing because
							// cursearchPoiStr_last is kept.
							if((cursearchPoiStr.compareTo(cursearchPoiStr_last) != 0) && (cursearchPoiStr.compareTo("") != 0)){
								poiAdapter.refresh(cursearchPoiStr);
								cursearchPoiStr_last = cursearchPoiStr;
								guankaWindow.update();
							}
						}
					}
				}
			});
		}
		
		View convertView = guankaWindow.getContentView();
		if(guankaAdatper != null){
			// The player level is reapplied on every show so the level list reflects it.
			guankaAdatper.playerlevel = level;
			guankaAdatper.notifyDataSetChanged();
		}
		if(poiAdapter != null){
			// Reopening shows the last chosen category, replacing any search results.
			poiAdapter.refresh(cursel_poilable);
		}
		
		/**窗口**/
		guankaWindow.setFocusable(true);
		ListView guankaList = (ListView) convertView.findViewById(R.id.guankaList);
		// Restores the outside-touch rule for whichever list was visible when the window was last
		// closed.
		if(guankaList.getVisibility() == View.VISIBLE)
			guankaWindow.setOutsideTouchable(true);
		else
			guankaWindow.setOutsideTouchable(false);
		RelativeLayout fanyelay = (RelativeLayout) convertView.findViewById(R.id.fanyelay);
		if(fanyelay.getVisibility() == View.GONE)
			fanyelay.setVisibility(View.VISIBLE);
		ColorDrawable cd = MainActivity.toumingcolor;
		guankaWindow.setBackgroundDrawable(cd);
		// 设置动画效果
		guankaWindow.setAnimationStyle(R.style.PopupAnimation);
		// caozuoDialog must already exist and hold caozuo_guankaimg, which anchors the popup.
		GMImageView guankastartimg = (GMImageView) caozuoDialog.findViewById(R.id.caozuo_guankaimg);
		guankaWindow.showAsDropDown(guankastartimg);
		guankaWindow.update();
	}
}
