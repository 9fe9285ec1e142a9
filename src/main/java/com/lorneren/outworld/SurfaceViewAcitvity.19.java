package com.lorneren.outworld;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lorneren.m3book.AppView;
import com.lorneren.m3book.GADialog;
import com.lorneren.m3book.GMImageView;
import com.lorneren.m3book.HBTextView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

public class SurfaceViewAcitvity extends Activity {

    /*****************************************************************
     * 显示对话框
     *******************************************************************/
    public void showquerengotogame(final int type) {
        LayoutInflater inflater = LayoutInflater.from(SurfaceViewAcitvity.this);
        final View proviewreg = inflater.inflate(R.layout.gadialoglayout_beilv, null);
        TextView fubreqtitle = (TextView) proviewreg.findViewById(R.id.fubreqtitle);
        fubreqtitle.setText(getString(R.string.confirmgeneraltitle));
        String showstr = "";
        // Any type other than 0 or 1 leaves the content text empty.
        switch (type) {
            case 0:
                showstr = getString(R.string.gotoshengyuan);
                break;
            case 1:
                showstr = getString(R.string.gotohuanle);
                break;
            default:
                break;
        }

        TextView fubreqcontent = (TextView) proviewreg.findViewById(R.id.fubreqcontent);

        fubreqcontent.setText(showstr);
        final GADialog fbdialog = new GADialog(SurfaceViewAcitvity.this, proviewreg);
        WindowManager.LayoutParams params = fbdialog.getWindow().getAttributes();
        int lwidth = params.width;
        int height = params.height;

        // Row height of the title text, scaled from the dialog height: with a height of 1000, 1000
        // * 0.54493 * 0.24352 ≈ 132.7, truncated to 132.
        int fristtxthight = (int) ((0.54493f * height) * (0.24352f));
        TextView title_beilv = (TextView) proviewreg.findViewById(R.id.title_beilv);
        // Only type 1 gets its own heading; every other type uses shenyuantips2.
        if (type == 1) {
            title_beilv.setText(getString(R.string.enterhuanlejingjichang));
        } else {
            title_beilv.setText(getString(R.string.shenyuantips2));
        }
        LinearLayout.LayoutParams m3booklogviewidlay = (LinearLayout.LayoutParams) title_beilv.getLayoutParams();
        m3booklogviewidlay.height = fristtxthight;
        m3booklogviewidlay.topMargin = (int) ((height) * (0.01f));
        fubreqcontent.setLayoutParams(m3booklogviewidlay);

        // Adds the same 1% top margin to the running offset, so the selector grid starts below the
        // title. With a height of 1000 this gives 132 + 10 = 142.
        fristtxthight += (int) ((height) * (0.01f));
        RelativeLayout beilvrl0 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl0);
        RelativeLayout beilvrl1 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl1);
        RelativeLayout beilvrl2 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl2);
        RelativeLayout beilvrl3 = (RelativeLayout) proviewreg.findViewById(R.id.beilvrl3);
        final ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
        final ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
        final ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
        final ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
        beilvimg1.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
        beilvimg2.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
        beilvimg3.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
        beilvimg0.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[1]);
        // Starts at 1 to match beilvimg0, the only image given beilvBitmaps[1] above.
        AppView.curbeilv = 1;
        View.OnClickListener aclic = new View.OnClickListener() {

            @Override
            public void onClick(android.view.View arg0) {
                ((MainActivity) MainActivity.mMainContext).playMSound(0);
                final GADialog proviewreg = fbdialog;
                final ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
                final ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
                final ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
                final ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
                // Every image is first set back to beilvBitmaps[0] and only the clicked one gets
                // beilvBitmaps[1], so exactly one option shows as chosen.
                beilvimg0.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                beilvimg1.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                beilvimg2.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                beilvimg3.setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[0]);
                ((ImageView) arg0).setImageBitmap(((MainActivity) MainActivity.mMainContext).beilvBitmaps[1]);
                // Any clicked view other than beilvimg1..3, which here can only be beilvimg0,
                // falls through to 1.
                if ((ImageView) arg0 == beilvimg3) {
                    AppView.curbeilv = 1000;
                } else if ((ImageView) arg0 == beilvimg2) {
                    AppView.curbeilv = 100;
                } else if ((ImageView) arg0 == beilvimg1) {
                    AppView.curbeilv = 10;
                } else {
                    AppView.curbeilv = 1;
                }

            }
        };
        beilvimg1.setOnClickListener(aclic);
        beilvimg2.setOnClickListener(aclic);
        beilvimg3.setOnClickListener(aclic);
        beilvimg0.setOnClickListener(aclic);


        LinearLayout.LayoutParams alay = (LinearLayout.LayoutParams) beilvrl0.getLayoutParams();
        // All four cells share one size taken from the dialog width: with a width of 1000, each
        // cell is 282 wide and 212 high.
        alay.width = (int) (lwidth * (0.282f));
        alay.height = (int) (lwidth * (0.2124542f));
        alay.topMargin = fristtxthight;
        // A margin of one cell width plus a 3.3% gap pushes the two cells apart: 282 + 32.967 =
        // 314 with a width of 1000.
        alay.rightMargin = (int) (alay.width + 0.032967f * lwidth);
        beilvrl0.setLayoutParams(alay);
        //右上角：

        LinearLayout.LayoutParams alay1 = (LinearLayout.LayoutParams) beilvrl1.getLayoutParams();
        alay1.width = (int) (lwidth * (0.282f));
        alay1.height = (int) (lwidth * (0.2124542f));
        alay1.topMargin = fristtxthight;
        alay1.leftMargin = (int) (alay1.width + 0.032967f * lwidth);
        beilvrl1.setLayoutParams(alay1);

        //左下角：
        LinearLayout.LayoutParams alay2 = (LinearLayout.LayoutParams) beilvrl2.getLayoutParams();
        alay2.width = (int) (lwidth * (0.282f));
        alay2.height = (int) (lwidth * (0.2124542f));
        // The second row starts 1.1 cell widths below the first. With a cell width of 282, that is
        // the first-row offset + 310.
        alay2.topMargin = (int) (fristtxthight + 1.1f * alay2.width);
        alay2.rightMargin = (int) (alay2.width + 0.032967f * lwidth);
        beilvrl2.setLayoutParams(alay2);
        //右下角：

        LinearLayout.LayoutParams alay3 = (LinearLayout.LayoutParams) beilvrl3.getLayoutParams();
        alay3.width = (int) (lwidth * (0.282f));
        alay3.height = (int) (lwidth * (0.2124542f));
        alay3.topMargin = (int) (fristtxthight + 1.1f * alay3.width);
        alay3.leftMargin = (int) (alay3.width + 0.032967f * lwidth);
        beilvrl3.setLayoutParams(alay3);

        HBTextView beilvtxt0 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt0);
        HBTextView beilvtxt1 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt1);
        HBTextView beilvtxt2 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt2);
        HBTextView beilvtxt3 = (HBTextView) proviewreg.findViewById(R.id.beilvtxt3);
        beilvtxt0.setText("X1");
        beilvtxt1.setText("X10");
        beilvtxt2.setText("X100");
        beilvtxt3.setText("X1000");
        // Both style values scale with the cell width: 84 and 2 for a cell width of 282.
        beilvtxt0.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);
        beilvtxt1.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);
        beilvtxt2.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);
        beilvtxt3.setStyle_Center((int) (alay3.width * 0.3f), (int) (alay3.width * 0.01f), Color.WHITE, Color.BLACK);

        final GMImageView okimg = (GMImageView) fbdialog.findViewById(R.id.okimg);
        GMImageView cancelimg = (GMImageView) fbdialog.findViewById(R.id.cancelimg);
        okimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Bitmap tongyongInfoBitmap[] = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
                // The image is swapped only when the shared array and its slot are already loaded.
                // Otherwise the button keeps its current image.
                if (tongyongInfoBitmap != null && tongyongInfoBitmap[2] != null) {
                    okimg.setImageBitmap(tongyongInfoBitmap[2]);
                }
                final GADialog proviewreg = fbdialog;
                ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
                ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
                ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
                ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
                // All four selector images are reset to MainActivity.Bitmapdefault before the
                // dialog closes.
                beilvimg1.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg2.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg3.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg0.setImageBitmap(MainActivity.Bitmapdefault);
                // fbdialog is a final local set at creation, so it is never null at this point.
                if (fbdialog != null) fbdialog.dismiss();
                Handler mHandler = new Handler();
                // Runs 200 ms after dismissing, on a Handler created in this click callback.
                // freezhanchangid is set to type just before GoToGame so it is in place when the
                // game starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((MainActivity) MainActivity.mMainContext).freezhanchangid = type;
                        GoToGame(0, 0, "", 0, null, 0, false);
                    }
                }, 200);

            }
        });
        cancelimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Bitmap tongyongInfoBitmap[] = ((MainActivity) MainActivity.mMainContext).tongyongInfoBitmap;
                if (tongyongInfoBitmap != null && tongyongInfoBitmap[4] != null) {
                    cancelimg.setImageBitmap(tongyongInfoBitmap[4]);
                }
                final GADialog proviewreg = fbdialog;
                ImageView beilvimg0 = (ImageView) proviewreg.findViewById(R.id.beilvimg0);
                ImageView beilvimg1 = (ImageView) proviewreg.findViewById(R.id.beilvimg1);
                ImageView beilvimg2 = (ImageView) proviewreg.findViewById(R.id.beilvimg2);
                ImageView beilvimg3 = (ImageView) proviewreg.findViewById(R.id.beilvimg3);
                beilvimg1.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg2.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg3.setImageBitmap(MainActivity.Bitmapdefault);
                beilvimg0.setImageBitmap(MainActivity.Bitmapdefault);
                // Cancel leaves AppView.curbeilv at whatever was last chosen. It also never sets
                // freezhanchangid or calls GoToGame.
                if (fbdialog != null) fbdialog.dismiss();

            }
        });

    }

}
