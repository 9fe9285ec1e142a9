/*
 * Landscape activity that plays the address passed in the intent extra "_url" through a Player
 * built on the layout's SurfaceView, SeekBar and buffer TextView. Tapping the surface shows or
 * hides the control bar. The buttons pause, play the address again, or stop and close the
 * activity. Playback starts 700 ms after creation, unless the activity is finishing or back has
 * already cleared player.
 */
package com.lorneren.m3book;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SurMediaPlayer extends Activity {
	private SurfaceView surfaceView;
	private Button btnPlayUrl, btnPause, btnStop;
	private Player player;
	private SeekBar skbProgress;
	private String mplayurl;
	public void onBackPressed() {
		// Stops and clears player so that the delayed start in onCreate sees null and does not
		// begin playback after leaving.
		if (player != null) {
			player.stop();
			player = null;
		}
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surmp);
		mplayurl=getIntent().getStringExtra("_url");
		// 设置成横屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		surfaceView = (SurfaceView) this.findViewById(R.id.surfaceView11);
		surfaceView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				LinearLayout alayout=(LinearLayout)findViewById(R.id.videocontrolllayout1);
				// Toggles the control bar on each tap; any state other than INVISIBLE, including
				// GONE, becomes INVISIBLE.
				if(alayout.getVisibility()==SurfaceView.INVISIBLE){
					alayout.setVisibility(SurfaceView.VISIBLE);
				}
				else{alayout.setVisibility(SurfaceView.INVISIBLE);}
			}
			
		});

		View.OnClickListener player_button_listener = new View.OnClickListener() {
			public void onClick(View arg0) {
				if (arg0 == btnPause) {
					player.pause();
				} else if (arg0 == btnPlayUrl) {
					player.playUrl(mplayurl);
				} else if (arg0 == btnStop) {
					player.stop();
					finish();
				}
			}
		};
		btnPlayUrl = (Button) this.findViewById(R.id.btnPlayUrl1);
		btnPlayUrl.setOnClickListener(player_button_listener);
		btnPause = (Button) this.findViewById(R.id.btnPause1);
		btnPause.setOnClickListener(player_button_listener);
		btnStop = (Button) this.findViewById(R.id.btnStop1);
		btnStop.setOnClickListener(player_button_listener);
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress1);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		final TextView bufftxt=(TextView)findViewById(R.id.vbuffertextview1);
		bufftxt.setVisibility(View.VISIBLE);
		bufftxt.setText("视频加载中...");
		player = new Player(surfaceView, skbProgress,bufftxt);
		Handler ahandler=new Handler();
		// After 700 ms, clears the loading text and starts playback, unless the activity is
		// finishing or player was cleared.
		ahandler.postDelayed(new Runnable(){
			public void run() {
				bufftxt.setText("");
				if (player != null && !isFinishing()) {
					player.PlayDirect(mplayurl);
				}
			}}, 700);
	}
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			if (player != null && player.mediaPlayer != null) {
				// Maps the bar position to a time as position times duration divided by max; e.g.
				// 50 of 100 on a 200000 ms duration gives 100000. Multiplying before the integer
				// division keeps precision.
				this.progress = progress * player.mediaPlayer.getDuration()
						/ seekBar.getMax();
			}
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			// Seeks to the last value computed in onProgressChanged when the user releases the
			// bar.
			player.mediaPlayer.seekTo(progress);
		}

	}
}
