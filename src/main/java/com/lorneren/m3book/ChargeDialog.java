/*
 * Builds and drives an in-game recharge dialog: onCreateDialog inflates and sizes the layout from
 * MainActivity.width, wires the arrow and payment buttons, and starts a background thread that
 * loads the charge bitmaps into fields on MainActivity. The dialog does not redraw itself; an
 * outside caller must call refreshContentView repeatedly with a running counter, and each call
 * copies whatever bitmaps have finished loading into the views and animates the arrows. Selection
 * state lives in the static MainActivity.curselchongzhiidex, which the arrow clicks change, the
 * refresh reads and the payment clicks pass on. onDismiss resets the views to
 * MainActivity.Bitmapdefault, calls destroychongzhiBitmaps and removes the fragment.
 */
package com.lorneren.m3book;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneren.outworld.SurfaceViewAcitvity;

import java.util.ArrayList;

public class ChargeDialog extends DialogFragment {
    /**
     * The dialog built by onCreateDialog; refreshContentView does nothing while it is null.
     */
    public Dialog adlog;
    /**
     * Set by newInstance, or by onCreateDialog from getActivity() when the framework created the
     * fragment without newInstance.
     */
    public Context mContext;
    private int vipsel = 0;
    public static boolean isnowgetprice = false;
    public static boolean pricevalid = false;
    /**
     * True from the end of onCreateDialog until onDismiss runs.
     */
    public static boolean ishowing = false;
    /**
     * The only state passed in is the context, kept in a field; the arguments bundle is empty.
     */
    public static ChargeDialog newInstance(Context aContext) {
        ChargeDialog frag = new ChargeDialog();
        frag.mContext = aContext;
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }
    /**
     * Grid adapter over MainActivity.HeadDrawableRID; the context given must be a MainActivity or
     * the constructor throws ClassCastException.
     */
    private class SimpleAdapterH extends BaseAdapter {
        private Context mcontext;
        private int[] HeadDrawableRIDs;

        public SimpleAdapterH(Context context) {
            this.mcontext = context;
            this.HeadDrawableRIDs = ((MainActivity)mcontext).HeadDrawableRID;
        }

        public int getCount() {
            return this.HeadDrawableRIDs.length;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the list hands one back, so only the image resource is rebound
         * per position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mcontext).inflate(R.layout.headgriditem, null);
            }
            MImageView aheadimg = (MImageView) convertView.findViewById(R.id.head_image);
            aheadimg.setImageResource(this.HeadDrawableRIDs[position]);
            return convertView;
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }
    }
    /**
     * Must be called over and over by the owner, with syscount growing by one per call, for the
     * arrows to move and for late-loaded bitmaps to appear.
     */
    public void refreshContentView(int syscount){
        if(adlog!=null){
            // ping-pong value in [0,1] driving the arrow margins
            float index = syscount % 50;
            if(index>25) index = 50-index;
            index = index/25;
            Dialog alogview = adlog;

            TextView charge_amount_txt = (TextView) alogview.findViewById(R.id.charge_amount_txt);

            // The price shown is the entry at the selected index of the list that onCreateDialog
            // refills with default prices. A missing list, or an index past its end, shows a
            // string resource instead.
            if(MainActivity.price_list!=null&&MainActivity.curselchongzhiidex< MainActivity.price_list.size()) {
                String cpstr = MainActivity.price_list.get(MainActivity.curselchongzhiidex);
                charge_amount_txt.setText(cpstr);
            }else {
                String cpstr = getString(R.string.newconsistword88);
                charge_amount_txt.setText(cpstr);
            }
            // Icon slots, as used across this class, are 0/1 for the Alipay button normal/pressed,
            // 2/3 for PayPal normal/pressed, 4/5 for the left/right arrows and 6/7 for the Google
            // button normal/pressed.
            GMImageView m_charge_button_google = (GMImageView) alogview.findViewById(R.id.m_charge_button_google);
            if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                    && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[0] != null){
                m_charge_button_google.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[6]);
            }
            //支付宝
            GMImageView chargebutton_zfb = (GMImageView) alogview.findViewById(R.id.m_charge_button_zfb);
            if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                    && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[0] != null){
                chargebutton_zfb.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[0]);
            }

            //paypal
            GMImageView chargebutton_paypal = (GMImageView) alogview.findViewById(R.id.m_charge_button_paypal);
            if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                    && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[2] != null){
                chargebutton_paypal.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[2]);
            }

            GMImageView charge_headimg = (GMImageView) alogview.findViewById(R.id.charge_headimg);
            // The head bitmap is loaded last by the background thread, so its presence is the cue
            // to build the three overlay bitmaps once on MainActivity and hand them to the head
            // view.
            if(((MainActivity)MainActivity.mMainContext).chongzhiHeadBitmap!=null){
                if(((MainActivity)MainActivity.mMainContext).choujiangBitmaps == null){
                    ((MainActivity)MainActivity.mMainContext).choujiangBitmaps = new Bitmap[3];
                    ((MainActivity)MainActivity.mMainContext).choujiangBitmaps[0] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext,"/assets/charge_guang.png",1);
                    ((MainActivity)MainActivity.mMainContext).choujiangBitmaps[1] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext,"/assets/choujiang_kapai3.png",1);
                    ((MainActivity)MainActivity.mMainContext).choujiangBitmaps[2] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(MainActivity.mMainContext,"/assets/choujiang_kapai4.png",1);

                }

                charge_headimg.basebitmap = ((MainActivity)MainActivity.mMainContext).chongzhiHeadBitmap;
                charge_headimg.shanshuoBitmaps = ((MainActivity)MainActivity.mMainContext).choujiangBitmaps;
                charge_headimg.guankajiesuan = 99;
                charge_headimg.invalidate();
                // onCreateDialog makes the dialog non-cancelable. It only becomes cancelable once
                // the head bitmap has loaded.
                adlog.setCancelable(true);
            }
            GMImageView imgzhishi_left = (GMImageView) alogview.findViewById(R.id.imgzhishi_left);
            GMImageView imgzhishi_right = (GMImageView) alogview.findViewById(R.id.imgzhishi_right);
            if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                    && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[4] != null){
                imgzhishi_left.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[4]);
            }
            if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                    && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[5] != null){
                imgzhishi_right.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[5]);
            }
            // Both arrows move inward together by the same margin. Example: width 1080 gives 1080
            // / 10 = 108, and index 0.8 gives a margin of 86 pixels.
            LinearLayout.LayoutParams arrowLeftParams = (LinearLayout.LayoutParams)imgzhishi_left.getLayoutParams();
            arrowLeftParams.leftMargin = (int)(MainActivity.width/10*index);
            imgzhishi_left.setLayoutParams(arrowLeftParams);

            LinearLayout.LayoutParams arrowRightParams = (LinearLayout.LayoutParams)imgzhishi_right.getLayoutParams();
            arrowRightParams.rightMargin = (int)(MainActivity.width/10*index);
            imgzhishi_right.setLayoutParams(arrowRightParams);

            GMImageView mchargeimg_mid = (GMImageView) alogview.findViewById(R.id.mchargeimg_mid);
            GMImageView mchargeimg_left = (GMImageView) alogview.findViewById(R.id.mchargeimg_left);
            GMImageView mchargeimg_right = (GMImageView) alogview.findViewById(R.id.mchargeimg_right);

            // The loader fills chongzhiValueBitmaps from index 0 upward after the array is already
            // published. A non-null last slot therefore means every slot is filled, and no null
            // bitmap reaches the carousel.
            if(((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps != null
                    && ((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps[((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps.length-1] != null){
                // The neighbours wrap around chongzhiValueStr, whose length also sized the bitmap
                // array. With six values, index 0 shows 5 on the left and 1 on the right, and
                // index 5 shows 4 and 0.
                int lastindex = MainActivity.curselchongzhiidex-1;
                if(MainActivity.curselchongzhiidex<=0)  lastindex = ((MainActivity)MainActivity.mMainContext).chongzhiValueStr.length-1;
                int nextindex = MainActivity.curselchongzhiidex+1;
                if(MainActivity.curselchongzhiidex>=((MainActivity)MainActivity.mMainContext).chongzhiValueStr.length-1)  nextindex = 0;
                mchargeimg_mid.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps[MainActivity.curselchongzhiidex]);
                mchargeimg_left.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps[lastindex]);
                mchargeimg_right.setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps[nextindex]);
            }
        }
    }

    /**
     * Keeps a second dialog creation from starting another loader thread while one is still
     * running. It is cleared when the thread finishes.
     */
    public static boolean isnowinit = false;
    @Override
    public void onDismiss (DialogInterface dialog){
        ishowing = false;
        // Each charge view is pointed back at the default bitmap before destroychongzhiBitmaps is
        // called, so no view still shows one of the charge bitmaps when MainActivity handles them.
        Dialog alogview = adlog;
        GMImageView chargebutton_zfb = (GMImageView) alogview.findViewById(R.id.m_charge_button_zfb);
        chargebutton_zfb.setImageBitmap(MainActivity.Bitmapdefault);
        GMImageView chargebutton_paypal = (GMImageView) alogview.findViewById(R.id.m_charge_button_paypal);
        chargebutton_paypal.setImageBitmap(MainActivity.Bitmapdefault);
        GMImageView charge_headimg = (GMImageView) alogview.findViewById(R.id.charge_headimg);
        charge_headimg.setImageBitmap(MainActivity.Bitmapdefault);
        charge_headimg.jiebang();
        GMImageView imgzhishi_left = (GMImageView) alogview.findViewById(R.id.imgzhishi_left);
        GMImageView imgzhishi_right = (GMImageView) alogview.findViewById(R.id.imgzhishi_right);
        imgzhishi_left.setImageBitmap(MainActivity.Bitmapdefault);
        imgzhishi_right.setImageBitmap(MainActivity.Bitmapdefault);
        GMImageView mchargeimg_mid = (GMImageView) alogview.findViewById(R.id.mchargeimg_mid);
        GMImageView mchargeimg_left = (GMImageView) alogview.findViewById(R.id.mchargeimg_left);
        GMImageView mchargeimg_right = (GMImageView) alogview.findViewById(R.id.mchargeimg_right);
        mchargeimg_mid.setImageBitmap(MainActivity.Bitmapdefault);
        mchargeimg_left.setImageBitmap(MainActivity.Bitmapdefault);
        mchargeimg_right.setImageBitmap(MainActivity.Bitmapdefault);
        ((MainActivity)MainActivity.mMainContext).destroychongzhiBitmaps();
        Log.i("Fragment dismissed", "F");
        FragmentManager fm = this.getFragmentManager();
        if (fm == null) return; // the activity is being rebuilt and takes the fragment along
        // Removing this fragment explicitly means a later newInstance adds a new fragment instead
        // of finding this one still attached.
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this);
        ft.commit();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Context fallback for a fragment built by the framework rather than through newInstance.
        if(mContext == null) mContext = getActivity();
        adlog = new Dialog(mContext, R.style.MyAboutDialog);
        // The window takes 90% of the screen width and 77% of that as height. Example: width 1000
        // gives a 900 x 693 window.
        WindowManager.LayoutParams params = adlog.getWindow().getAttributes();
        params.width = (int) (MainActivity.width*0.9f);
        params.height = (int) (MainActivity.width*0.9f*0.77f);
        adlog.getWindow().setAttributes(params);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        final View logView = inflater.inflate(R.layout.chargelayout, null);
        RelativeLayout chongzhir2 = (RelativeLayout) logView.findViewById(R.id.chongzhir2);

        // The background block is 900 x 594 for width 1000, 66% of the dialog width. Its height
        // becomes totalhight, the base for every control size below.
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams)chongzhir2.getLayoutParams();
        bgParams.width = (int) (MainActivity.width*0.9f);
        bgParams.height = (int) (MainActivity.width*0.9f*0.66f);
        chongzhir2.setLayoutParams(bgParams);
        GMImageView charge_headimg = (GMImageView) logView.findViewById(R.id.charge_headimg);
        LinearLayout.LayoutParams chargeheadParams = (LinearLayout.LayoutParams)charge_headimg.getLayoutParams();
        // For width 1000 the head image is 900 * 0.7384 = 664 wide and 900 * 0.11 * 1.3717 = 135
        // high after truncation.
        chargeheadParams.width = (int) ((MainActivity.width*0.9f)*0.7384f);
        chargeheadParams.height = (int) ((MainActivity.width*0.9f*0.11f)*1.3717f);
        charge_headimg.setLayoutParams(chargeheadParams);

        float dialogWidth = (int)(MainActivity.width*0.9f);
        // The value is truncated to an int before being stored as a float, so later products start
        // from a whole number.
        float totalhight = (int) (MainActivity.width*0.9f*0.66f);
        //支付宝
        GMImageView chargebutton_zfb = (GMImageView) logView.findViewById(R.id.m_charge_button_zfb);
        GMImageView chargebutton_paypal = (GMImageView) logView.findViewById(R.id.m_charge_button_paypal);
        // Only the Google button stays visible. The other two are still sized and wired below, so
        // making them visible needs no other change here.
        chargebutton_paypal.setVisibility(View.GONE);
        chargebutton_zfb.setVisibility(View.GONE);
        GMImageView m_charge_button_google = (GMImageView) logView.findViewById(R.id.m_charge_button_google);
        TextView charge_amount_txt = (TextView) logView.findViewById(R.id.charge_amount_txt);
        LinearLayout.LayoutParams bpayzfbParams = (LinearLayout.LayoutParams)chargebutton_zfb.getLayoutParams();
        // The square icon side is 15.75% of totalhight. For 594 that is 93. The Google button is
        // 2.703 times as wide, 252, and the amount text matches the icon height.
        bpayzfbParams.width = (int) (totalhight*0.1575f);
        bpayzfbParams.height = (int) (totalhight*0.1575f);
        chargebutton_zfb.setLayoutParams(bpayzfbParams);
        LinearLayout.LayoutParams bpayppParams = (LinearLayout.LayoutParams)chargebutton_paypal.getLayoutParams();
        bpayppParams.width = (int) (totalhight*0.1575f);
        bpayppParams.height = (int) (totalhight*0.1575f);
        chargebutton_paypal.setLayoutParams(bpayppParams);
        LinearLayout.LayoutParams mc_bbutton_google_params = (LinearLayout.LayoutParams)m_charge_button_google.getLayoutParams();
        mc_bbutton_google_params.width = (int) (totalhight*0.1575f*2.703f);
        mc_bbutton_google_params.height = (int) (totalhight*0.1575f);
        m_charge_button_google.setLayoutParams(mc_bbutton_google_params);
        LinearLayout.LayoutParams mc_amount_totlparams = (LinearLayout.LayoutParams)charge_amount_txt.getLayoutParams();
        mc_amount_totlparams.height = (int) (totalhight*0.1575f);
        charge_amount_txt.setLayoutParams(mc_amount_totlparams);

        GMImageView imgzhishi_left = (GMImageView) logView.findViewById(R.id.imgzhishi_left);
        GMImageView imgzhishi_right = (GMImageView) logView.findViewById(R.id.imgzhishi_right);
        LinearLayout.LayoutParams mc_bbutton_left_params = (LinearLayout.LayoutParams)imgzhishi_left.getLayoutParams();
        mc_bbutton_left_params.width = (int) (totalhight*0.1575f);
        mc_bbutton_left_params.height = (int) (totalhight*0.1575f);
        imgzhishi_left.setLayoutParams(mc_bbutton_left_params);
        LinearLayout.LayoutParams mc_bbutton_right_params = (LinearLayout.LayoutParams)imgzhishi_right.getLayoutParams();
        mc_bbutton_right_params.width = (int) (totalhight*0.1575f);
        mc_bbutton_right_params.height = (int) (totalhight*0.1575f);
        imgzhishi_right.setLayoutParams(mc_bbutton_right_params);

        GMImageView mchargeimg_mid = (GMImageView) logView.findViewById(R.id.mchargeimg_mid);
        GMImageView mchargeimg_left = (GMImageView) logView.findViewById(R.id.mchargeimg_left);
        GMImageView mchargeimg_right = (GMImageView) logView.findViewById(R.id.mchargeimg_right);
        LinearLayout.LayoutParams mc_charmid_parms = (LinearLayout.LayoutParams)mchargeimg_mid.getLayoutParams();
        // The centre card is 78.78% of totalhight, 467 for 594. The side cards are 70% of that,
        // 327, and are lifted by 7.5% of the centre size, 35, so they sit level with the centre.
        mc_charmid_parms.width = (int) (totalhight*0.7878f);
        mc_charmid_parms.height = (int) (totalhight*0.7878f);
        mchargeimg_mid.setLayoutParams(mc_charmid_parms);
        LinearLayout.LayoutParams mc_charleft_parms = (LinearLayout.LayoutParams)mchargeimg_left.getLayoutParams();
        mc_charleft_parms.width = (int) (totalhight*0.7878f*0.7f);
        mc_charleft_parms.height = (int) (totalhight*0.7878f*0.7f);
        mc_charleft_parms.bottomMargin = (int) (totalhight*0.7878f*0.075f);
        mchargeimg_left.setLayoutParams(mc_charleft_parms);
        LinearLayout.LayoutParams mc_charright_parms = (LinearLayout.LayoutParams)mchargeimg_right.getLayoutParams();
        mc_charright_parms.width = (int) (totalhight*0.7878f*0.7f);
        mc_charright_parms.height = (int) (totalhight*0.7878f*0.7f);
        mc_charright_parms.bottomMargin = (int) (totalhight*0.7878f*0.075f);
        mchargeimg_right.setLayoutParams(mc_charright_parms);

        // The arrows only change the shared index, wrapping at both ends. The cards and price
        // change on the next refreshContentView call, not here.
        imgzhishi_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.curselchongzhiidex<=0)  MainActivity.curselchongzhiidex =((MainActivity)MainActivity.mMainContext).chongzhiValueStr.length-1;
                else MainActivity.curselchongzhiidex--;
            }
        });
        imgzhishi_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MainActivity.curselchongzhiidex>=((MainActivity)MainActivity.mMainContext).chongzhiValueStr.length-1)  MainActivity.curselchongzhiidex = 0;
                else MainActivity.curselchongzhiidex++;
            }
        });

        // Shows the pressed icon, then after 300 ms restores the normal icon, starts the purchase
        // and closes the dialog. The index is read when the delayed task runs, not at the moment
        // of the click.
        m_charge_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                        && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[1] != null){
                    ((GMImageView)v).setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[7]);
                    // The Handler is created inside onClick, which runs on the main thread, so the
                    // delayed task also runs on the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((GMImageView)v).setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[6]);
                            // The purchase goes through MainActivity while it is the current
                            // screen. Otherwise it goes through mContext, which must then be a
                            // SurfaceViewAcitvity.
                            if(MainActivity.isonMainActivity){
                                ((MainActivity)MainActivity.mMainContext).chargebyselectedindex_google(MainActivity.curselchongzhiidex);
                            }else{
                                ((SurfaceViewAcitvity)mContext).chargebyselectedindex_google(MainActivity.curselchongzhiidex);
                            }
                            // Dismissing here leads to onDismiss, which clears the views and
                            // removes the fragment.
                            if(adlog!=null) adlog.dismiss();
                        }
                    }, 300);
                }

            }
        });
        // Same press-then-act sequence, using slots 1 and 0. The purchase always goes through
        // MainActivity, whichever screen is active.
        chargebutton_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                        && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[1] != null){
                    ((GMImageView)v).setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[1]);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((GMImageView) v).setImageBitmap(((MainActivity) MainActivity.mMainContext).chongzhiIconBitmaps[0]);
                            ((MainActivity) MainActivity.mMainContext).chargebyselectedindex(MainActivity.curselchongzhiidex);
                            if (adlog != null) adlog.dismiss();
                        }
                    }, 300);
                }

            }
        });
        // Same sequence for PayPal, using slots 3 and 2, through MainActivity.
        chargebutton_paypal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps != null
                        && ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[3] != null){
                    ((GMImageView)v).setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[3]);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((GMImageView)v).setImageBitmap(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[2]);
                            ((MainActivity)MainActivity.mMainContext).chargebyselectedindex_paypal(MainActivity.curselchongzhiidex);
                            if(adlog!=null) adlog.dismiss();
                        }
                    }, 300);
                }

            }
        });

        adlog.setContentView(logView);
        // Touches outside and the back key are ignored until refreshContentView sees the head
        // bitmap and makes the dialog cancelable.
        adlog.setCancelable(false);
        adlog.show();

        // load the charge bitmaps in the background
        if(!isnowinit) {
            // The flag is set before the thread starts, so a second onCreateDialog in the meantime
            // skips the load.
            isnowinit = true;
        new Thread(){
            @Override
                public void run() {
                    // Each group is loaded only when its array is still null. Bitmaps kept from an
                    // earlier showing are reused, and only a group that destroychongzhiBitmaps has
                    // set back to null is rebuilt.
                    if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps == null){
                        ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps = new Bitmap[((MainActivity)MainActivity.mMainContext).chongzhiIconStr.length];
                        for(int i =0;i<((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps.length;i++){
                            if(((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[i] == null){
                                ((MainActivity)MainActivity.mMainContext).chongzhiIconBitmaps[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext,((MainActivity)MainActivity.mMainContext).chongzhiIconStr[i],1);
                            }
                        }
                    }

                    if(((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps == null){
                        ((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps = new Bitmap[((MainActivity)MainActivity.mMainContext).chongzhiValueStr.length];
                        for(int i =0;i<((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps.length;i++){
                            if(((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps[i] == null){
                                ((MainActivity)MainActivity.mMainContext).chongzhiValueBitmaps[i] = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext,((MainActivity)MainActivity.mMainContext).chongzhiValueStr[i],1);
                            }
                        }
                    }

                    if(((MainActivity)MainActivity.mMainContext).chongzhiHeadBitmap == null){
                        // A yuyan of 1 selects recharge1.png; any other value selects
                        // recharge0.png.
                        if(MainActivity.yuyan == 1)
                            ((MainActivity)MainActivity.mMainContext).chongzhiHeadBitmap = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext,"/assets/recharge1.png",1);
                        else
                            ((MainActivity)MainActivity.mMainContext).chongzhiHeadBitmap = ((MainActivity)MainActivity.mMainContext).getImageFromAssert(mContext,"/assets/recharge0.png",1);
                    }

                    // Cleared only after every load has finished, so the next creation may start a
                    // new loader.
                    isnowinit = false;
                }
            }.start();
        }

        ishowing = true;
        // The price list is rebuilt from prices_default on every creation, one entry per SKU.
        // prices_default must have at least skus.length entries or this loop throws.
        if(MainActivity.price_list == null)   MainActivity.price_list = new ArrayList<String>();
        else   MainActivity.price_list.clear();
        for(int q=0; q<MainActivity.skus.length;q++){
            MainActivity.price_list.add(MainActivity.prices_default[q]);
        }
        return adlog;
    }
}
