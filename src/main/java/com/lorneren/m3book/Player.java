/*
 * Drives a MediaPlayer that createPlayer builds lazily, either on the first play or when the
 * surface is created, with this object as its prepared, completion and buffering listener.
 * PlayDirect resets the player and prepares it asynchronously, then onPrepared starts playback;
 * playUrl instead resumes when pause() left the same url paused. A Timer thread ticks every second
 * and, while the player is playing and the SeekBar is not pressed, posts to handleProgress, which
 * scales the play position to the bar. The surface callbacks attach and detach the display, and
 * stop() cancels the timer and releases the player.
 */
package com.lorneren.m3book;

import java.util.Timer;
import java.util.TimerTask;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * SurMediaPlayer's video player: a MediaPlayer shown on the SurfaceView's holder, moving the
 * SeekBar with the play position every second and showing the buffered percent in bufferText.
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		SurfaceHolder.Callback {
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private TextView bufferText;
	private SurfaceHolder surfaceHolder;
	/**
	 * Runs its task on its own background thread, not the UI thread.
	 */
	private Timer mTimer = new Timer();
	/**
	 * Set by pause(); playUrl on a paused player goes on from where it stopped.
	 */
	private boolean paused = false;
	private String curUrl;

	public Player(SurfaceView surfaceView, SeekBar skbProgress, TextView bufferText) {
		this.skbProgress = skbProgress;
		this.bufferText = bufferText;
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Touches no view itself and only posts; the IllegalStateException that isPlaying can throw in
	 * a bad player state is ignored.
	 */
	TimerTask mTimerTask = new TimerTask() {
		@Override
		public void run() {
			if (mediaPlayer == null) {
				return;
			}
			try {
				if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) {
					handleProgress.sendEmptyMessage(0);
				}
			} catch (IllegalStateException e) {
			}
		}
	};

	/**
	 * With no Looper argument, this Handler binds to the constructing thread's looper, so the
	 * Player must be built on a looper thread such as the UI thread.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			if (mediaPlayer == null) {
				return;
			}
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();
			if (duration > 0) {
				// Multiplying in long avoids int overflow; e.g. max 1000 at 30000ms of 60000ms
				// gives 500.
				long pos = (long) skbProgress.getMax() * position / duration;
				skbProgress.setProgress((int) pos);
			}
		}
	};

	/**
	 * Plays url from its start, or goes on after a pause of the same url.
	 */
	public void playUrl(String url) {
		if (paused && mediaPlayer != null && url != null && url.equals(curUrl)) {
			paused = false;
			mediaPlayer.start();
			return;
		}
		PlayDirect(url);
	}

	/**
	 * Starts url from its beginning, dropping whatever played before.
	 */
	public void PlayDirect(String url) {
		if (url == null) {
			return;
		}
		try {
			if (mediaPlayer == null) {
				createPlayer();
			}
			// reset returns the player to idle, so setDataSource is accepted whatever state it was
			// in.
			mediaPlayer.reset();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// If the surface is not ready yet, surfaceCreated attaches the display later.
			if (surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
				mediaPlayer.setDisplay(surfaceHolder);
			}
			mediaPlayer.setDataSource(url);
			curUrl = url;
			// Clearing the flag stops a stale pause from turning the next playUrl into a resume.
			paused = false;
			// onPrepared starts it
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Log.e("mediaPlayer", "play " + url, e);
			if (bufferText != null) {
				bufferText.setText("视频无法播放");
			}
		}
	}

	public void pause() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			// The flag is set only when playback was actually running.
			paused = true;
		}
	}

	public void stop() {
		// A cancelled Timer cannot be scheduled again.
		mTimer.cancel();
		if (mediaPlayer != null) {
			try {
				// stop throws in states such as idle; the error is ignored so that release still
				// runs.
				mediaPlayer.stop();
			} catch (IllegalStateException e) {
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		paused = false;
	}

	private void createPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		try {
			if (mediaPlayer == null) {
				createPlayer();
			}
			mediaPlayer.setDisplay(surfaceHolder);
		} catch (Exception e) {
			Log.e("mediaPlayer", "error", e);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		if (mediaPlayer != null) {
			try {
				// Detaches the display before the surface goes away.
				mediaPlayer.setDisplay(null);
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		arg0.start();
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// The timer stops posting once playback ends, so the bar is filled here.
		skbProgress.setProgress(skbProgress.getMax());
	}

	@Override
	public void onBufferingUpdate(MediaPlayer arg0, int bufferingProgress) {
		// e.g. 40% buffered with max 1000 gives 400; the text is cleared at 100%.
		skbProgress.setSecondaryProgress(bufferingProgress * skbProgress.getMax() / 100);
		if (bufferText != null) {
			bufferText.setText(bufferingProgress < 100 ? "缓冲 " + bufferingProgress + "%" : "");
		}
	}
}
