/*
 * Runs one play session as an Android activity. onCreate builds an AppView from the launching
 * intent's extras and hands it resultHandler. Code holding that handler drives the session with
 * msg.what codes, and the handler shows the victory, defeat, revive, chat, task-talk and guide
 * overlays. Fields such as exitseconds, readytoexit, netfailflag and the static showvictorydonghua
 * connect the handler to the self-rescheduling countdowns and to the 50 ms animation thread. The
 * exit paths in this class end in ExitToMain, which reads the remaining hammer count, frees
 * bitmaps, sounds and dialogs in destroyBitmapFirst, and returns the result to the caller;
 * databases go to an m3bdatabase folder on an external volume or under the app data directory.
 */
package com.lorneren.m3book;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.os.storage.StorageManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneren.domain.Friend;
import com.lorneren.outworld.NpcHero;
import com.lorneren.service.ToastUtil;
import com.lorneren.service.ToolUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayEgg extends Activity implements StatusView.StatusListener{
	/**
	 * Names looked up by the type decoded from TASKPROGRESS messages, as WORMNAME[type]. It is
	 * static, so it is filled only once, in the first onCreate, with 12 entries. Later sessions
	 * reuse the same strings.
	 */
	public static String[] WORMNAME;

	/**
	 * Result code that ExitToMain passes to setResult together with the eggtype and hammernum
	 * extras, so the caller can tell this activity's result apart.
	 */
	private static final int EGGREQUESTCODE = 1321;

	
	/**
	 * From here down, most constants are msg.what codes tested in resultHandler's if-else chain. A
	 * code must not collide with one tested earlier in the chain, because the first matching
	 * branch wins and the rest are never reached.
	 */
	private static final int ROOM_ENTER_OK = 1368;
	private static final int ROOM_BUSY = 1369;
	private static final int DeadAndDiaoLuo = 1826;
	private static final int DeadInSoloZhanChang = 803;
	static final int GUANKASHIBAI = 805;
	private static final int GUANKATONGGUAN = 806;
	private static final int DeadInZhanChang = 804;
	
	/**
	 * The _PAUSE variants keep the game view and its bitmaps alive and open the revive panel.
	 * DeadInZhanChang and GUANKASHIBAI free the view instead and start an exit countdown.
	 */
	private static final int DeadInZhanChang_PAUSE = 4900;
	static final int GUANKASHIBAI_PAUSE = 4901;
	
	private static final int INIT_LOADING = 1642;
	private static final int REFRESH_PANEL = 1930;
	private static final int TASK_TALK_NEXT = 5528;
	
	private static final int YINDAO_SHOWMLF_START = 5633;
	public static final int YINDAO_SHOWMLF_NEXT = 5529;
	
	private static final int SOUND_LOAD_OK = 340;
	private static final int SOUND_PLAY = 594;
	
	/**
	 * Public code. Handling it sets appview.draw_authered and then invalidates appview, so the
	 * redraw is requested on the UI thread even when the message is sent from another thread.
	 */
	public static final int MSG_APPVIEW_DRAW = 39030;
	public static final int MSG_REFRESHJINGBAO = 5376001;
	
	ToastUtil ToastUtils;
	
	private static final int MAX_BIGMAILNUM = 190;
	
	public static final int MSG_MEDIAPLAYER_START = 288;
	public static final int MSG_MEDIAPLAYER_PAUSE = 289;
	
	public static final int VICTORYDONGHUA = 290;
	/**
	 * onBackPressed sends the literal 291, which equals this code, so Back opens the status panel.
	 */
	static private final int ENDEGGID = 291;
	
	/**
	 * Loading dialog, built once in onCreate. It is shown after a revive is paid for, and the
	 * VICTORYDONGHUA tick dismisses it once submitok turns true.
	 */
	CustomProgressDialog loadProgDialog;

	private static final int TASKRESULT = 1057;
	private static final int TASKPROGRESS = 1058;
	/**
	 * Filled by initPlayEgg_Part0. setTitleImg picks its layout by comparing references against
	 * these slots, so a bitmap passed to it must be the slot's own object, not a copy.
	 */
	public Bitmap[] titleBitmap = new Bitmap[3];
	public Bitmap[] exitBitmap;
	public AppView appview;
	public AppView appviewblank;
	/**
	 * Index into the external volume list used for databases, or 99 for the app data directory. It
	 * is read from the sloc extra and rewritten by getDatabasePath whenever a fallback location is
	 * used.
	 */
	private int storageloc = 0;
	/**
	 * Delay in ms for the next task-result toast. Each TASKRESULT adds 500 before posting and each
	 * toast removes 500 when it runs, so a burst of results shows its toasts half a second apart.
	 */
	private int taskinfodelay = 200;

	public ArrayList<Bitmap[]> allBitmap0 = null;
	public GameDialog mProgDialog = null;
	/**
	 * Counts the countdown expiries that happened while readytoexit was still false. Both
	 * countdowns kill the process once this reaches 10.
	 */
	private int trytime_netfailed = 0;
	boolean netfailflag = false;
	public static final int NETFAILED = 801;

	/**
	 * Shared countdown. doexitdelaybysenconds counts it in whole seconds, while startjiesuan
	 * counts it in 50 ms ticks, where 140 ticks are 7 seconds. Both decrement it, so only one of
	 * them should run at a time.
	 */
	private int exitseconds = 10;
	/**
	 * Targets for the reward counter in startjiesuan. The GUANKATONGGUAN branch copies them from
	 * appview.guankaexpadd and guankanenglianggot.
	 */
	private int expgot = 0;
	private int nenglianggot = 0;
	private String exitsstr = "";

	private ResultProgressDialog mResultProgDialog = null;
	/**
	 * While this is false, an expired countdown restarts instead of leaving. The DeadInZhanChang,
	 * DeadInSoloZhanChang, NETFAILED and DeadAndDiaoLuo branches set it to true.
	 */
	public boolean readytoexit = false;

	/**
	 * True when the lines come from StartToShowTask and false when they come from StartToShowTalk.
	 * It is passed to showMtask with every line.
	 */
	private boolean curtaskortalk = true;

	/**
	 * Index of the next line of cur_showTask to show. The Start methods reset it to 0, and each
	 * TASK_TALK_NEXT advances it by one after showing a line.
	 */
	private int mTaskShowIndex = 0;
	private int cur_MTaskIndex = 0;
	private MTask cur_showTask = null;

	/**
	 * Asset names for titleBitmap slots 0, 1 and 2. Slot 0 goes with GUANKATONGGUAN, slot 1 with
	 * GUANKASHIBAI, and slot 2 with the death and net-failure codes. The _CN list must keep the
	 * same order.
	 */
	public String[] titlebitmapList = { "tongguan", "tongguanshibai","youdie" };
	public String[] titlebitmapList_CN = { "tongguan_cn", "tongguanshibai_cn","youdie_cn" };
	/**
	 * Two frames for the victory image. VICTORYDONGHUA passes arg1 modulo their count to
	 * showVictoryImg.
	 */
	public final String[] victoryStr = { "/assets/victory0.png",
	"/assets/victory1.png"};

	/**
	 * Loaded on first use by showVictoryImg and recycled in destroyBitmapFirst.
	 */
	Bitmap[] vectorybitmap = null;
	Bitmap rankbitmap = null;

	/**
	 * Names of the portraits now shown on each side of the talk view, with "00" meaning empty. An
	 * unchanged speaker keeps its bitmap instead of reloading it, and index 0 of every talk resets
	 * both to "00".
	 */
	private String lastpersonnameleft = "00";
	private String lastpersonnameright = "00";
	
	/**
	 * Static flags for the paid revive. Clicking revive sets waitforjinbikouchu and clears
	 * submitok. Once submitok becomes true, the next VICTORYDONGHUA tick closes the loading and
	 * result dialogs and resumes play. onCreate resets both.
	 */
	public static boolean submitok = false;
	public static boolean waitforjinbikouchu = false;
	
	public static ArrayList<Friend> mFriends = MainActivity.myFriends;

	public Dialog yindaoDialog = null;
	
	public boolean isyindaoshowing = false;
	private int cur_MainTask = 1;
	
	/**
	 * Inputs for YINDAO_SHOWMLF_START, kept in static fields because that message carries only the
	 * guide number. yindaosyscount holds the frame count passed on the next YINDAO_SHOWMLF_NEXT.
	 */
	public static float yindaojiantouX = 0;
	public static float yindaojiantouY = 0;
	public static RectF yindaodismissRectF;
	public static int yindaosyscount = 0;
	/**
	 * soundMap key of the jiesuanyinxiao sample, which the GUANKATONGGUAN branch plays.
	 */
	private static final int JIESUANYINXIAOINDEX = 28;
	

	/**
	 * The guide now on screen. ShowyindaoMLF returns early when asked for the same id; for any
	 * other id it frees this guide and replaces it.
	 */
	public Guide mGuide;
	/**
	 * Maps this class's sound index to the SoundPool sample id. initPlayEgg_Part0 fills it,
	 * playMSound reads it, and destroyBitmapFirst clears it.
	 */
	Map<Integer,Integer> soundMap = new HashMap<Integer,Integer>();
	SoundPool sndPool;
	int sndid;
	
	/**
	 * Talk-panel width and height, worked out once by the first showMtask call.
	 */
	int bwidth = 0;
	int bhight = 0;
	/**
	 * Stays true until showMtask has sized the talk layout. The boss-warning setup inside that
	 * one-time block therefore follows only the first task shown.
	 */
	private boolean initduihuakuang = true;
	/**
	 * Set when ENDEGGID opens the status panel, and cleared by that dialog's dismiss listener.
	 */
	public boolean isGameDialogShowing = false;
	
	/**
	 * Chooses the file for database name, trying in this order. First the volume at storageloc,
	 * when storageloc is a valid index. Then the app data directory, when storageloc is 99. Then
	 * each volume from last to first that accepts a scratch file, and finally the app data
	 * directory. The directory and file are created when missing. A successful probe writes its
	 * index, or 99, back to storageloc so later calls take the direct branch. Returns null only
	 * when that final fallback also throws IOException.
	 */
	@Override
	public File getDatabasePath(String name) {
		int sdnum = 0;
		String[] sdpaths = null;
		StorageManager sm = (StorageManager) this.getSystemService(STORAGE_SERVICE);  
		Method getVolumePathsMethod;
		try {
			// getVolumePaths is reached through reflection. If the call fails, sdpaths stays null
			// and sdnum stays 0, so only the app data directory can be used.
			getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", null);
			sdpaths = (String[])getVolumePathsMethod.invoke(sm, null);  
			// Leaves sdnum equal to the number of volumes; an empty array leaves it at 0, which
			// skips the probe loop.
			for (int i=0;i<sdpaths.length;i++){
				sdnum = sdpaths.length;
			}
			
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		File testFile;
		// storageloc comes from the "sloc" extra. -1 means probe the volumes, 99 means the app
		// data directory, and any other value indexes the volume list directly when it is in range.
		if ((storageloc != -1)&&(storageloc != 99)&&(sdpaths != null)&&(storageloc >= 0)&&(storageloc < sdpaths.length)) {
			try {
				File dirFile = new File(sdpaths[storageloc] + "/m3bdatabase");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// Example: storageloc 1 with volumes [a, b] returns b/m3bdatabase/name directly,
				// without the write probe that the loop below performs.
				testFile = new File(sdpaths[storageloc] + "/m3bdatabase/" + name);
				if (!testFile.exists()) {
					testFile.createNewFile();
				}
				return testFile;
			} catch (IOException sse) {
			}
		} else if (storageloc == 99){
			try {
				// packageNames comes from the packagename extra read in onCreate, so it must be
				// set before the first database is opened on this branch.
				File dirFile = new File("/data/data/" + packageNames
						+ "/m3bdatabase");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				testFile = new File("/data/data/" + packageNames
						+ "/m3bdatabase/" + name);
				if (!testFile.exists()) {
					testFile.createNewFile();
				}
				return testFile;
			} catch (IOException sse) {
			}
		}
		
		// Probes from the last volume down. With volumes [a, b] and storageloc -1, it tries b
		// first and tries a only if b throws.
		for (int j=sdnum-1;j>=0;j--){
			try {
				File dirFile = new File(sdpaths[j] + "/m3bdatabase");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// Creating and then deleting a scratch file checks that the volume is writable. An
				// IOException skips to the next volume.
				String sdTestPath = sdpaths[j] + "/m3bdatabase/"
						+ "testfileofm3booknet.tst";

				File testFile1 = new File(sdTestPath);
				testFile1.createNewFile();
				testFile1.delete();

				testFile = new File(sdpaths[j] + "/m3bdatabase/" + name);
				if (!testFile.exists()) {
					testFile.createNewFile();
				}
				// Records the index that worked, so the next call takes the direct branch above.
				if (storageloc != j) {
					storageloc = j;
					Log.i("库位置改变", " " + storageloc);
				}
				return testFile;
			} catch (IOException ioe) {

			}
		
		}
		
		// Last resort. On success storageloc becomes 99, so later calls go straight to the app
		// data branch.
		try {
			File dirFile = new File("/data/data/" + packageNames
					+ "/m3bdatabase");
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}

			String inpath = "/data/data/" + packageNames + "/m3bdatabase/"
					+ name;
			testFile = new File(inpath);
			if (!testFile.exists()) {
				testFile.createNewFile();
			}
			if (storageloc != 99) {
				storageloc = 99;
				Log.i("库位置改变", " " + storageloc);
			}

		} catch (IOException sse) {
			testFile = null;
		}
		return testFile;
	}

	/**
	 * Sends every database opened through this context to the location chosen by getDatabasePath.
	 * mode, factory and errorHandler are not passed on; a null factory is used.
	 */
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {

		SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(
				getDatabasePath(name), null);


		return result;

	}

	/**
	 * Does not call super, so Back never closes the activity by itself. While the game runs and
	 * the game dialog is hidden, Back posts 291, the ENDEGGID code, which opens the status panel.
	 */
	@Override
	public void onBackPressed() {
		if ((appview != null) && (appview.running)) {
			if ((mProgDialog != null) && (mProgDialog.isShowing())) {

			} else {
				resultHandler.sendEmptyMessage(291);
			}

		}
	}

	/**
	 * Created with the activity on the UI thread, so every branch runs there, even for messages
	 * sent by the animation thread or by other code holding this handler. Each branch handles one
	 * msg.what code and reads arg1 and arg2 in its own way.
	 */
	Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			
			
			if (MSG_APPVIEW_DRAW == msg.what) {
				if (appview != null) {
					appview.draw_authered = true;

					appview.invalidate();
				}
			} else if (msg.what == VICTORYDONGHUA) {
				// submitok is cleared first, so the revive steps run only once for each
				// submission.
				if (submitok){
					submitok = false;
					if ((loadProgDialog != null)&&(loadProgDialog.isShowing())) {
						loadProgDialog.dismissR();
					}
					// Resumes play after a paid revive. The dialog is dismissed, the buttons get
					// the default bitmap, curmhp is set back to mhp, syscount goes to 0, the
					// result bitmaps are swapped back, and maindraw_pause is cleared.
					if (waitforjinbikouchu){
						waitforjinbikouchu = false;
						mResultProgDialog.dismiss();
						ImageView anniu_shangfangimg = (ImageView)mResultProgDialog.findViewById(R.id.anniu_shangfangimg);
						ImageView anniu_fuhuo = (ImageView)mResultProgDialog.findViewById(R.id.anniu_fuhuo);
						anniu_shangfangimg.setImageBitmap(MainActivity.Bitmapdefault);
						anniu_fuhuo.setImageBitmap(MainActivity.Bitmapdefault);
						
						
						appview.curmhp = appview.mhp;
						appview.syscount = 0;
						appview.mGuanka.changeJieSuanBitmapToNormalBitmap();
						appview.maindraw_pause = 0;
					}
				}
				
				int syscount = msg.arg1;

				if (mResultProgDialog != null) {
					RelativeLayout contentlay = (RelativeLayout) mResultProgDialog.findViewById(R.id.contentlay);
					RelativeLayout choujianglay = (RelativeLayout) mResultProgDialog.findViewById(R.id.choujianglay);
					GMImageView titalimg = (GMImageView) mResultProgDialog.findViewById(R.id.result_titleimg);

					HorizontalScrollView zhanlipinhs = (HorizontalScrollView) mResultProgDialog
							.findViewById(R.id.zhanlipinhs);
					if (contentlay.getVisibility() == View.VISIBLE) {

						if (AppView.cur_jiesuan_state != -1) {
							if (AppView.cur_jiesuan_state == 0) {
								// The victory frame alternates with arg1 as 0, 1, 0, 1, and so on,
								// at 50 ms a step.
								mResultProgDialog.showVictoryImg(msg.arg1 %  victoryStr.length);
								if (titalimg != null) {
									titalimg.invalidate();
								}

								if (zhanlipinhs.getVisibility() == View.VISIBLE) {
									int width = zhanlipinhs.getWidth();
									// Scrolls the drop strip in a 50-tick cycle. For syscount 74:
									// 74 % 50 = 24 and 24 / 49 ≈ 0.49, so a 400 px strip scrolls
									// to 195. The strip jumps back to 0 at the next multiple of
									// 50.
									zhanlipinhs.scrollTo((int)(syscount % 50 / 49.0f * width), 0);
								}
							} else if (AppView.cur_jiesuan_state == 1) {
								RelativeLayout fuhuorelay = (RelativeLayout) mResultProgDialog.findViewById(R.id.fuhuorelay);
								if (fuhuorelay.getVisibility() == View.VISIBLE) {
									HBTextView daojishi_txt = (HBTextView) mResultProgDialog.findViewById(R.id.daojishi_txt);
									daojishi_txt.invalidate();
									
									ImageView anniu_shangfangimg = (ImageView)mResultProgDialog.findViewById(R.id.anniu_shangfangimg);
									// (syscount / 10) % 2 blinks the button. It is shown for ticks
									// 0 to 9 and hidden for ticks 10 to 19, half a second each.
									if ((syscount/10)%2 == 0){
										anniu_shangfangimg.setAlpha(1.0f);
									}else{
										anniu_shangfangimg.setAlpha(0.0f);
									}
									
									GMImageView jinbileft_img = (GMImageView) mResultProgDialog.findViewById(R.id.jinbileft_img);
									jinbileft_img.invalidate();
								}
								if (titalimg != null){
									titalimg.invalidate();
								}
							} else if (AppView.cur_jiesuan_state == 2) {
								RelativeLayout fuhuorelay = (RelativeLayout) mResultProgDialog.findViewById(R.id.fuhuorelay);
								if (fuhuorelay.getVisibility() == View.VISIBLE) {
									HBTextView daojishi_txt = (HBTextView) mResultProgDialog.findViewById(R.id.daojishi_txt);
									daojishi_txt.invalidate();
									
									ImageView anniu_shangfangimg = (ImageView)mResultProgDialog.findViewById(R.id.anniu_shangfangimg);
									if ((syscount/10)%2 == 0){
										anniu_shangfangimg.setAlpha(1.0f);
									}else{
										anniu_shangfangimg.setAlpha(0.0f);
									}
									
									GMImageView jinbileft_img = (GMImageView) mResultProgDialog.findViewById(R.id.jinbileft_img);
									jinbileft_img.invalidate();
								}
								if (titalimg != null){
									titalimg.invalidate();
								}

							}
						}

					} else if (choujianglay.getVisibility() == View.VISIBLE) {
						ChouJiangView  choujiangview = (ChouJiangView) mResultProgDialog.findViewById(R.id.choujiangview);
						choujiangview.invalidate();
					}
				}
			} else if (msg.what == ENDEGGID) {
				String distip = "";
				if (mProgDialog != null) {
					RelativeLayout bossoutjingbao = (RelativeLayout) mProgDialog.findViewById(R.id.bossoutjingbao);
					RelativeLayout bossoutjingbaoguang = (RelativeLayout) mProgDialog.findViewById(R.id.bossoutjingbaoguang);

					RelativeLayout talkviewrelative = (RelativeLayout) mProgDialog.findViewById(R.id.talkviewrelative);
					RelativeLayout talkview = (RelativeLayout) mProgDialog.findViewById(R.id.talkview);
					
					bossoutjingbao.setVisibility(RelativeLayout.GONE);
					bossoutjingbaoguang.setVisibility(RelativeLayout.GONE);

					talkviewrelative.setVisibility(RelativeLayout.GONE);
					talkview.setVisibility(RelativeLayout.GONE);
					
					
					RelativeLayout dialogcontent = (RelativeLayout) mProgDialog.findViewById(R.id.dialogcontent);
					dialogcontent.setVisibility(RelativeLayout.VISIBLE);
					
					StatusView status_view = (StatusView)mProgDialog.findViewById(R.id.status_view);
					if (status_view.mcontext == null){
						status_view.mcontext = PlayEgg.this;
					}
					LinearLayout.LayoutParams  alay = (LinearLayout.LayoutParams) status_view.getLayoutParams();
					alay.height = (int)((float)MainActivity.width*0.8f);
					alay.width = (int)((float)MainActivity.width*0.8f);
					status_view.setLayoutParams(alay);
					
					
					LinearLayout statusbar = (LinearLayout)mProgDialog.findViewById(R.id.statusbar);
					LinearLayout.LayoutParams  blay = (LinearLayout.LayoutParams) statusbar.getLayoutParams();
					blay.rightMargin = (int)((float)MainActivity.width*0.8f*0.5f);
					statusbar.setLayoutParams(blay);
					
				}
				// Shown as cancelable; the dismiss listener attached below clears
				// isGameDialogShowing again.
				mProgDialog.setMessage(distip);
				mProgDialog.setCancelable(true);
				mProgDialog.show();
				isGameDialogShowing = true;
				mProgDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						isGameDialogShowing = false;
					}
				});


			} else if (msg.what == SOUND_LOAD_OK) {
				// Here arg1 is a SoundPool sample id, not a soundMap key. It is played once at
				// full volume with priority 16.
				sndPool.play(msg.arg1, 1, 1, 16, 0, 1);
			} else if (msg.what == SOUND_PLAY) {
				// Here arg1 is a soundMap key. The sound is dropped while appview.isjinyin is set.
				if ((appview != null)&&(!appview.isjinyin)){
					playMSound(msg.arg1);
				}
				
			}  else if (msg.what == ROOM_ENTER_OK) {
				// For mGuanka id 0, the toast places arg1 and then arg2 + 1 between two strings,
				// so arg2 = 0 shows as 1. Other ids pick one of two fixed toasts depending on
				// whether fubenCreater is 1.
				if (appview.mGuanka != null){
					if (appview.mGuanka.getId() == 0){
						ToastUtils.show(getBaseContext(),
								getString(R.string.playeggtips01) + msg.arg1 + getString(R.string.playeggtips02)
										+ (msg.arg2 + 1));
					} else {
						if (appview.fubenCreater == 1){
							ToastUtils.show(getBaseContext(),
									R.string.playeggtips03);
						} else {
							ToastUtils.show(getBaseContext(),
									R.string.playeggtips04);
						}
						
					}
				}
				
			}  else if (msg.what == ROOM_BUSY) {
				// For ids other than 0, a toast appears only when miyao is non-empty. The view is
				// then freed and ExitToMain runs from a 300 ms delayed post, outside this handler
				// call.
				if (appview.mGuanka != null){
					if (appview.mGuanka.getId() == 0){
						ToastUtils.show(getBaseContext(),
								R.string.playeggtips05);
					} else {
						if (appview.fubenCreater == 1){
							if (appview.miyao.compareTo("")!=0){
								ToastUtils.show(getBaseContext(),
										R.string.playeggtips06);
							}
						} else {
							if (appview.miyao.compareTo("")!=0){
								ToastUtils.show(getBaseContext(),
										R.string.playeggtips07);
							}
						}
					}
				}
				
				if (appview != null) {
					appview.distroyBitmap();
					appview.isareadyendflag = true;
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ExitToMain();
					}
				}, 300);

			} else if (msg.what == INIT_LOADING) {
				// Only arg1 3 refreshes the game dialog; other values are ignored.
				if (msg.arg1 == 3) {
					mProgDialog.DataRefresh();
				}
			} else if (msg.what == REFRESH_PANEL) {
				RefreshPanel();
			} else if (msg.what == GUANKATONGGUAN) {
				if (appview != null) {
					appview.distroyBitmap();
					appview.isareadyendflag = true;
				}
				if ((appview != null)&&(appview.mGuanka != null))
					appview.mGuanka.changeNromalBimtapToJieSuanBitmap(3);

				AppView.cur_jiesuan_state  = 0;
				startshuaxin();
				// fuhuorelay must be hidden before setTitleImg is called, because setTitleImg
				// builds either the revive layout or the detail layout depending on this
				// visibility.
				RelativeLayout fuhuorelay = (RelativeLayout)mResultProgDialog.findViewById(R.id.fuhuorelay);
				fuhuorelay.setVisibility(View.GONE);
					
				if (titleBitmap[0] != null) {
					mResultProgDialog.setTitleImg((Bitmap)(titleBitmap[0]));
				}
			
				

				mResultProgDialog.setCancelable(false);
				mResultProgDialog.show();
				// Copied before startjiesuan starts, because its counters climb toward these
				// values.
				expgot = appview.guankaexpadd;
				nenglianggot = appview.guankanenglianggot;
				
				
				
				// 140 ticks of 50 ms. When the count reaches 100, startjiesuan shows the rank and
				// the drops.
				exitseconds = 140;
				
				playMSound(JIESUANYINXIAOINDEX);

				RelativeLayout contentlay = (RelativeLayout) mResultProgDialog.resultProgressDialog.findViewById(R.id.contentlay);
				contentlay.setVisibility(View.VISIBLE);

				RelativeLayout statlay = (RelativeLayout) mResultProgDialog.resultProgressDialog.findViewById(R.id.statlay);
				statlay.setVisibility(View.GONE);
				
				mResultProgDialog.setMessage(getString(R.string.playeggtips08),0xff85ffff);

				startjiesuan(0xff85ffff,  0, 0);

			} else if (msg.what == GUANKASHIBAI) {
				if (appview != null) {
					appview.distroyBitmap();
					appview.isareadyendflag = true;
				}
				if ((appview != null)&&(appview.mGuanka != null))
					appview.mGuanka.changeNromalBimtapToJieSuanBitmap(1);

				RelativeLayout fuhuorelay = (RelativeLayout)mResultProgDialog.findViewById(R.id.fuhuorelay);
				fuhuorelay.setVisibility(View.GONE);
				

				if (titleBitmap[1] != null) {
					mResultProgDialog.setTitleImg((Bitmap) (titleBitmap[1]));
				}
				AppView.cur_jiesuan_state = 1;
				

				startshuaxin();
				

				exitseconds = 8;
				exitsstr = getString(R.string.playeggtips10);
				mResultProgDialog.setMessage(exitsstr + exitseconds + getString(R.string.playeggtips09),0xffFF0000);
				
				mResultProgDialog.setRewardMessage(getString(R.string.playeggtips11),0xffFF0000);
				mResultProgDialog.setCancelable(false);
				mResultProgDialog.show();

				doexitdelaybysenconds(0xffFF0000);
			}  else if (msg.what == DeadInZhanChang) {
				if (appview != null) {
					appview.distroyBitmap();
					appview.isareadyendflag = true;
				}
				RelativeLayout fuhuorelay = (RelativeLayout)mResultProgDialog.findViewById(R.id.fuhuorelay);
				fuhuorelay.setVisibility(View.GONE);
				
				if (titleBitmap[2] != null) {
					mResultProgDialog.setTitleImg((Bitmap) (titleBitmap[2]));
				}
				AppView.cur_jiesuan_state = 2;
				startshuaxin();
				exitseconds = 8;
				exitsstr = getString(R.string.playeggtips12);
				mResultProgDialog.setMessage(exitsstr + exitseconds + getString(R.string.playeggtips09),0xffFF0000);
				
				mResultProgDialog.setCancelable(false);
				mResultProgDialog.show();
				readytoexit = true;
				doexitdelaybysenconds(0xffFF0000);
			} else if (msg.what == GUANKASHIBAI_PAUSE) {
				
				if ((appview != null)&&(appview.mGuanka != null))
					appview.mGuanka.changeNromalBimtapToJieSuanBitmap(1);
				
				RelativeLayout fuhuorelay = (RelativeLayout)mResultProgDialog.findViewById(R.id.fuhuorelay);
				fuhuorelay.setVisibility(View.VISIBLE);

				if (titleBitmap[1] != null) {
					mResultProgDialog.setTitleImg((Bitmap) (titleBitmap[1]));
				}
				AppView.cur_jiesuan_state = 1;
				

				startshuaxin();
				


				mResultProgDialog.setCancelable(false);
				mResultProgDialog.show();
			} else if (msg.what == DeadInZhanChang_PAUSE) {
				if ((appview != null)&&(appview.mGuanka != null))
					appview.mGuanka.changeNromalBimtapToJieSuanBitmap(2);
				RelativeLayout fuhuorelay = (RelativeLayout)mResultProgDialog.findViewById(R.id.fuhuorelay);
				fuhuorelay.setVisibility(View.VISIBLE);
				
				
				if (titleBitmap[2] != null) {
					mResultProgDialog.setTitleImg((Bitmap) (titleBitmap[2]));
				}
				AppView.cur_jiesuan_state = 2;
				startshuaxin();
				


				mResultProgDialog.setCancelable(false);
				mResultProgDialog.show();
			}
			
			else if (msg.what == DeadInSoloZhanChang) {
				if (appview != null) {
					appview.distroyBitmap();
					appview.isareadyendflag = true;
				}
				if (titleBitmap[2] != null) {
					mResultProgDialog.setTitleImg((Bitmap) (titleBitmap[2]));
				}
				exitseconds = 8;
				exitsstr = getString(R.string.playeggtips12);
				mResultProgDialog.setMessage(exitsstr + exitseconds + getString(R.string.playeggtips09),0xffFF0000);
				
				mResultProgDialog.setCancelable(false);
				mResultProgDialog.show();
				readytoexit = true;
				doexitdelaybysenconds(0xffFF0000);
			} else if (msg.what == NETFAILED) {
				netfailflag = true;
				if (appview != null) {
					appview.distroyBitmap();
					appview.isareadyendflag = true;
				}
				mResultProgDialog.setTitleImg((Bitmap) (titleBitmap[2]));

				
				
				exitseconds = 8;
				exitsstr = getString(R.string.playeggtips13);
				mResultProgDialog.setMessage(exitsstr + exitseconds + getString(R.string.playeggtips09),0xffFF0000);
				
				mResultProgDialog.setCancelable(false);
				mResultProgDialog.show();
				readytoexit = true;
				doexitdelaybysenconds(0xffFF0000);
			} else if (msg.what == DeadAndDiaoLuo) {
				if (appview != null) {
					appview.distroyBitmap();
					appview.isareadyendflag = true;
				}
				readytoexit = true;
				if ((MainActivity.exitgameMessage != null)&&(MainActivity.exitgameMessage.compareTo(getString(R.string.appviewmsg24)) == 0)){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							android.os.Process.killProcess(android.os.Process.myPid());
							System.exit(1);
						}
					}, 3000);
				}
				
				ExitToMain();
				
					
				
			} else if (msg.what == TASKRESULT) {
				if (msg.arg1 < MainActivity.allTasks.size()) {
					taskinfodelay =taskinfodelay + 500;
					String qianstr = "";
					String completestr = "";
					if (msg.arg2 == 1) {
						qianstr += getString(R.string.playeggtips14);
						completestr = getString(R.string.playeggtips15);
					} else {
						qianstr += getString(R.string.playeggtips16);
						completestr = getString(R.string.playeggtips17);
					}


					final String taskinfo = qianstr + "【"
							+ MainActivity.allTasks.get(msg.arg1).taskName
							+ "】" + completestr;
					// Example: with taskinfodelay at 200, two messages in a row post toasts at 700
					// ms and 1200 ms. Each toast subtracts 500 when it runs, so the delay is back
					// at 200 afterwards.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							taskinfodelay = taskinfodelay - 500;
							ToastUtils.show(
									getBaseContext(),taskinfo);
						}
					}, taskinfodelay);
				}
			} else if (msg.what == TASKPROGRESS){
				if (msg.arg1 < MainActivity.allTasks.size()) {
					MTask atask = MainActivity.allTasks.get(msg.arg1);
					String taskinfo = "【" + atask.taskName+ "】";
					
					int mtype = (int)(msg.arg2/5000);
					int mtypenum = (int)(msg.arg2%5000);
					if (mtype < atask.monster_needed.length){
						taskinfo += WORMNAME[mtype] + mtypenum+"/"+atask.monster_needed[mtype];
						ToastUtils.show(getBaseContext(),taskinfo);
					}
				}
			} else if (msg.what == DeadAndDiaoLuo) {
				if (appview != null){
					ToastUtils.show(getBaseContext(),appview.deaddiaoluostr);
				}
			} else if (msg.what == TASK_TALK_NEXT){
				if (cur_showTask !=null){
					showMtask(cur_showTask,mTaskShowIndex,curtaskortalk);
					mTaskShowIndex++;
				}
			} else if (msg.what == YINDAO_SHOWMLF_NEXT){
				ShowyindaochixuMLF(yindaosyscount);
			} else if (msg.what == YINDAO_SHOWMLF_START){
				int index = msg.arg1;
				char achar = (char) (index + 48);
				ShowyindaoMLF(achar, yindaojiantouX, yindaojiantouY, yindaodismissRectF);
			} else if (msg.what == SHOWTALKVIEWID){
				if ((MainActivity.isonMainActivity == false)&&(mProgDialog != null)){
					curtalklabel = msg.arg1;
					
					RelativeLayout talkviewrelative = (RelativeLayout) mProgDialog.findViewById(R.id.talkviewrelative);
					if (talkviewrelative.getVisibility() != View.VISIBLE){
						talkviewrelative.setVisibility(View.VISIBLE);
					}
					
					Button talkmaincancel = (Button) mProgDialog.findViewById(R.id.talkmaincancel);
					talkmaincancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RelativeLayout talkviewrelative = (RelativeLayout) mProgDialog.findViewById(R.id.talkviewrelative);
							if ((talkviewrelative != null)&&(talkviewrelative.getVisibility() == View.VISIBLE)){
								talkviewrelative.setVisibility(View.GONE);
							}	
						}
					});
					
					Button talkmainspinner = (Button) mProgDialog.findViewById(R.id.talkmainsend);
					EditText talkviewtarget = (EditText) mProgDialog.findViewById(R.id.talkviewtarget);
					
					talkviewtarget.setVisibility(View.GONE);
					
					TextView labanumtxt = (TextView) mProgDialog.findViewById(R.id.labanumtxt);
					labanumtxt.setVisibility(View.GONE);
					
					// Channel 3 shows the target field, filled from netnicknames when a
					// private-chat name is set. Channel 5 shows the total count of items whose
					// name matches item_xiaolaba: num strings "3" and "2" give 5, and a
					// non-numeric num is skipped.
					switch (curtalklabel){
					case 3: {
						talkviewtarget.setVisibility(View.VISIBLE);
						if ((MainActivity.cur_siliaoname.compareTo("") !=0)&&(MainActivity.netnicknames.get(MainActivity.cur_siliaoname) !=null)){
							
							talkviewtarget.setText(MainActivity.netnicknames.get(MainActivity.cur_siliaoname));
						}
					};
					break;
					case 5: {
						labanumtxt.setVisibility(View.VISIBLE);
						int curjinghuanumtotal = 0;
						for (int i=0;i<MainActivity.myItem.size();i++){
							PItem aitem = MainActivity.myItem.get(i);
							if (MainActivity.getNameById("p"+aitem.type).compareTo(PlayEgg.this.getString(R.string.item_xiaolaba)) == 0){
								String numberString = aitem.num;
								try{
									int anint = Integer.valueOf(numberString).intValue();
									curjinghuanumtotal+=anint;
								} catch(NumberFormatException e){}
							}
						}
						labanumtxt.setText(getString(R.string.newinfostips21)+curjinghuanumtotal);
					};
					break;
					}
					
					
					// Input containing a backslash is dropped. The channel maps to a command: 1
					// shijie, 2 fujin, 3 siliao, 4 duiwu, 5 dongtai, and anything else fujin. The
					// message is left in MainActivity's static fields, with nowsendmsg set to
					// true.
					talkmainspinner.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							EditText aedit = (EditText)mProgDialog.findViewById(R.id.talkviewmain);
							String acontent = aedit.getText().toString().trim();
							if (acontent.indexOf('\\') == -1){
								String cmdstr ="";
								switch (curtalklabel){
								case 1: {
									cmdstr = "shijie";
									
								};
								break;
								case 2: {
									cmdstr = "fujin";
									
								};
								break;
								case 3: {
									cmdstr = "siliao";
								};
								break;
								case 4: {
									
									cmdstr = "duiwu";
								};
								break;
								case 5: {
									cmdstr = "dongtai";
									
									// refresh the horn count shown once the message has been sent
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											TextView labanumtxt = (TextView) mProgDialog.findViewById(R.id.labanumtxt);
											labanumtxt.setVisibility(View.VISIBLE);
											int curjinghuanumtotal = 0;
											for (int i=0;i<MainActivity.myItem.size();i++){
												PItem aitem = MainActivity.myItem.get(i);
												if (MainActivity.getNameById("p"+aitem.type).compareTo(PlayEgg.this.getString(R.string.item_xiaolaba)) == 0){
													String numberString = aitem.num;
													try{
														int anint = Integer.valueOf(numberString).intValue();
														curjinghuanumtotal+=anint;
													} catch(NumberFormatException e){}
												}
											}
											labanumtxt.setText(getString(R.string.newinfostips21)+curjinghuanumtotal);
										}
									}, 1000);
								};
								break;
								default:
									cmdstr = "fujin";
								}
								EditText ac = (EditText)mProgDialog.findViewById(R.id.talkviewtarget);
								String targetname = ac.getText().toString().trim();
								if (targetname.compareTo("") !=0){
									
								}
								// cur_siliaoname is overwritten on every send, even when the
								// target field is hidden.
								MainActivity.cur_siliaoname = ac.getText().toString().trim();
								MainActivity.cursendcmd = cmdstr;
								MainActivity.cursendmsg = acontent;
								MainActivity.nowsendmsg = true;
							}
						}
					});
					
					
					
					if (mProgDialog.isShowing() == false){
						mProgDialog.show();
					}
				}
			} else if (msg.what == HIDETALKVIEWID){
				if ((MainActivity.isonMainActivity == false)&&(mProgDialog != null)){
					RelativeLayout talkviewrelative = (RelativeLayout) mProgDialog.findViewById(R.id.talkviewrelative);
					if (talkviewrelative.getVisibility() != View.GONE){
						talkviewrelative.setVisibility(View.GONE);
					}
				}
			} else if (msg.what == MSG_MEDIAPLAYER_PAUSE){
				if ((appview != null)&&(appview.mMediaPlayer != null)){
					try{
						appview.mMediaPlayer.pause();
						AppView.MediaPlayerStatus = 1;
					} catch (IllegalStateException ise){
						
					}
				}
			} else if (msg.what == MSG_MEDIAPLAYER_START) {
				if ((appview != null)&&(appview.mMediaPlayer != null)){
					try{
						appview.mMediaPlayer.start();
						AppView.MediaPlayerStatus = 0;
					} catch (IllegalStateException ise){
						
					}
				}
			} else if (msg.what == MSG_REFRESHJINGBAO) {
				JingbaoView jingbaoview = (JingbaoView) mProgDialog.findViewById(R.id.jingbaoView);
				JingBaoGuangView jingbaoguangview = (JingBaoGuangView) mProgDialog.findViewById(R.id.jingbaoguangView);
				jingbaoview.syscount = appview.syscount;
				jingbaoview.refreshview();
				jingbaoguangview.syscount =  appview.syscount;
				jingbaoguangview.refreshview();
			}
			super.handleMessage(msg);
		}
	};
	
	
	/**
	 * One-second countdown on exitseconds that reschedules itself while the value is 0 or more.
	 * Starting from 8, the ticks show 7 down to 0, and the ninth tick, after 9 seconds, reaches
	 * -1. At that point netfailflag kills the process. Otherwise readytoexit leads to ExitToMain,
	 * and without it the count restarts at 8, with the process killed once 10 restarts have been
	 * used. color is used only for the plain countdown message.
	 */
	private void doexitdelaybysenconds(final int color){
		Handler mhandle = new Handler();
		mhandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				exitseconds--;
				if (netfailflag&&(exitseconds < 0)){
					android.os.Process.killProcess(android.os.Process.myPid());
					return;
				}
				if ((exitseconds < 0)&&(readytoexit == false)){
					if (trytime_netfailed >= 10){
						android.os.Process.killProcess(android.os.Process.myPid()); 
						return;
					}
					trytime_netfailed++;
					exitseconds = 8;
				}
				if ((exitseconds < 0)&&(readytoexit == true)){
					mResultProgDialog.dismiss();	
					ExitToMain();
				} else if (exitseconds >= 0) {
					int cursecond = exitseconds;
					Bitmap curtimebitmap = null;
					// The image for each second is shanghaibitmap[exitseconds]. A null array or a
					// count past its length keeps the previous image.
					if ((appview.shanghaibitmap != null)&&(cursecond <  appview.shanghaibitmap.length)&&(cursecond >= 0))
						curtimebitmap = appview.shanghaibitmap[cursecond];

					if (curtimebitmap != null) {

						GMImageView timeimg = (GMImageView) mResultProgDialog
								.findViewById(R.id.timeimg);
						timeimg.setImageBitmap(curtimebitmap);
					}
					
					if (netfailflag){
						exitsstr = getString(R.string.playeggtips13);
						mResultProgDialog.setMessage(exitsstr + exitseconds + getString(R.string.playeggtips09),0xffFF0000);
					} else {
						mResultProgDialog.setMessage(getString(R.string.playeggtips09),color);
					}
					
					
					doexitdelaybysenconds(color);
				}
			}
		}, 1000);
	}
	
	/**
	 * Shows guide id as a full-screen overlay. This only happens while
	 * MainActivity.xinshouyindaoflag is true, and only when id differs from the current guide. The
	 * new Guide sized to the view supplies the arrow, text, dismiss rectangle and optional hand
	 * path. The method then installs the touch rule, records id in MainActivity.cur_Head, and
	 * posts YINDAO_SHOWMLF_NEXT to start the per-frame updates. jtx and jty replace the guide's
	 * arrow offset unless both are 0.
	 */
	public void ShowyindaoMLF(char id,float jtx,float jty,RectF adismissrect){
		if (MainActivity.xinshouyindaoflag == false){
			return;
		}
		if ((mGuide != null)&&(mGuide.mid == id)){
			return;
		}
		int width = (int)(appview.aRtotalWidth);
		int hight = (int)(appview.aRtotalHight);
		
		// The dialog is built once and reused by later guides; only its child views change from
		// one guide to the next.
		if (yindaoDialog == null){
			yindaoDialog = new Dialog(this, R.style.MyAboutDialog);	
			LayoutInflater inflater = LayoutInflater.from(this);
			View logviewreg1 = inflater.inflate(R.layout.yindaolayout,null);
			
			yindaoDialog.setContentView(logviewreg1);
			WindowManager.LayoutParams params = yindaoDialog.getWindow().getAttributes();
			params.width = ToolUtil.getWidth(this);
			params.height = ToolUtil.getHeight(this);
			yindaoDialog.getWindow().setAttributes(params);
		}
		
		if (mGuide != null){
			mGuide.DestroyBitmap();
			mGuide = null;
		}
		mGuide = new Guide(this,width,hight,id);
		
		// Offsets are fractions of the view size. For a 180 degree arrow, the arrow's own size is
		// subtracted: width 1280, a 128 px arrow and jtx 0.5 give 0.5 - 0.1 = 0.4, a 512 px
		// margin.
		if ((jtx != 0)||(jty != 0)){
			mGuide.JTOffsetX = jtx;
			mGuide.JTOffsetY = jty;
			if (mGuide.jiantoudegree == 180){
				mGuide.JTOffsetX = mGuide.JTOffsetX-(float)mGuide.jiantouBitmap.getWidth()/width;
				mGuide.JTOffsetY = mGuide.JTOffsetY-(float)mGuide.jiantouBitmap.getHeight()/hight;
			}
		}
		
		mGuide.dissmissRect = adismissrect;
		// Without a dismiss rectangle, the highlight is hidden and any touch can dismiss the
		// guide. With one, the ZhiShiView is placed exactly over that rectangle.
		if (mGuide.dissmissRect == null){
			ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
			zhishiview.setVisibility(ZhiShiView.GONE);
		} else {
			ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
			zhishiview.setVisibility(ZhiShiView.VISIBLE);
			LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) zhishiview.getLayoutParams();
			aLayoutParamsg.setMargins((int)mGuide.dissmissRect.left, (int)mGuide.dissmissRect.top, 0, 0);
			aLayoutParamsg.width = (int)(mGuide.dissmissRect.right - mGuide.dissmissRect.left);
			aLayoutParamsg.height = (int)(mGuide.dissmissRect.bottom - mGuide.dissmissRect.top);
			zhishiview.setLayoutParams(aLayoutParamsg);
		}
		// The hand view is hidden only when all four hand coordinates are -1.
		if ((mGuide.starthandX == -1)&&(mGuide.starthandY == -1)&&(mGuide.endhandX == -1)&&(mGuide.endhandY == -1)){
			HandZhiShiView handzhishiview = (HandZhiShiView)yindaoDialog.findViewById(R.id.handzhishiview);
			handzhishiview.isvisible = false;
			handzhishiview.setVisibility(ZhiShiView.GONE);
		} else {
			HandZhiShiView handzhishiview = (HandZhiShiView)yindaoDialog.findViewById(R.id.handzhishiview);
			handzhishiview.setVisibility(ZhiShiView.VISIBLE);
			handzhishiview.curposition =  null;
			
			
			handzhishiview.isvisible = true;
			
			// The box for the hand path is its span in pixels plus 1.5 times the hand bitmap,
			// placed at the smaller coordinate. The speed is one 25th of the span per frame, and
			// it is negative when the end lies left of or above the start. Example: totalWidth
			// 1000 with start 0.2 and end 0.6 gives v_x 16 and a left margin of 200.
			int totalzhidaowidth =  (int) (((MainActivity)MainActivity.mMainContext).yindaohandBitmap.getWidth()*1.5f + AppView.totalWidth * Math.abs(mGuide.endhandX - mGuide.starthandX));
			int totalzhidaohight =  (int) (((MainActivity)MainActivity.mMainContext).yindaohandBitmap.getHeight()*1.5f + AppView.totalHight * Math.abs(mGuide.endhandY - mGuide.starthandY));

			float minx = mGuide.starthandX;
			handzhishiview.v_x = (int)(AppView.totalWidth * Math.abs(mGuide.endhandX - mGuide.starthandX))/25.0f;
			if (mGuide.endhandX < minx){
				minx = mGuide.endhandX;
				handzhishiview.v_x = -handzhishiview.v_x;
			}
			
			float miny = mGuide.starthandY;
			handzhishiview.v_y = (int)(AppView.totalHight * Math.abs(mGuide.endhandY - mGuide.starthandY))/25.0f;
			if (mGuide.endhandY < miny){
				miny = mGuide.endhandY;
				handzhishiview.v_y = -handzhishiview.v_y;
			}
			
			LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) handzhishiview.getLayoutParams();
			aLayoutParamsg.setMargins((int) (AppView.totalWidth*minx), (int) (AppView.totalHight*miny), 0, 0);
			aLayoutParamsg.width = totalzhidaowidth;
			aLayoutParamsg.height = totalzhidaohight;
			handzhishiview.setLayoutParams(aLayoutParamsg);
		}

		
		GMImageView jiantouimg = (GMImageView)yindaoDialog.findViewById(R.id.guidejiantou);
		LinearLayout.LayoutParams aLayoutParamsg = (LinearLayout.LayoutParams) jiantouimg.getLayoutParams();
		aLayoutParamsg.setMargins((int) (width*mGuide.JTOffsetX), (int) (hight*mGuide.JTOffsetY), 0, 0);
		jiantouimg.setLayoutParams(aLayoutParamsg);
		
		
		TextView guidetxt = (TextView)yindaoDialog.findViewById(R.id.guidetxt);
		LinearLayout.LayoutParams cLayoutParamsg = (LinearLayout.LayoutParams) guidetxt.getLayoutParams();
		cLayoutParamsg.setMargins((int) (width*mGuide.WZOffsetX), (int) (hight*mGuide.WZOffsetY), 0, 0);
		guidetxt.setLayoutParams(cLayoutParamsg);
		guidetxt.setTextColor(mGuide.guidetxtcolor);
		guidetxt.setText(mGuide.guidestr);
		
		RelativeLayout userguider = (RelativeLayout) yindaoDialog.findViewById(R.id.userguide);
		if (userguider.getVisibility() != View.VISIBLE)
			userguider.setVisibility(View.VISIBLE);
		// Consumes every touch. When no hand coordinate is -1, guides N, O, P and Q pass the touch
		// to appview and close if it sets yindaooktodissmiss, while other such guides ignore the
		// touch. Any other guide checks the touch 500 ms later against dissmissRect, or closes on
		// any touch when that rectangle is null.
		userguider.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				if (yindaoDialog.isShowing()){
					if ((mGuide.starthandX != -1)&&(mGuide.starthandY != -1)&&(mGuide.endhandX != -1)&&(mGuide.endhandY != -1)){
						if ((mGuide.mid == 'N')||(mGuide.mid == 'O')||(mGuide.mid == 'P')||(mGuide.mid == 'Q')){
							appview.yindaooktodissmiss = false;
							appview.onTouch(appview,event);
							
							if (appview.yindaooktodissmiss){
								
								yindaoDialog.dismiss();
								ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
								zhishiview.ispause = true;
							}
						}
					} else {
						final float touchX = event.getX();
						final float touchY = event.getY();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								boolean isoktodissmiss = false;
								if (mGuide.dissmissRect != null){
									if ((touchX >= mGuide.dissmissRect.left)&&(touchX <= mGuide.dissmissRect.right)&&(touchY >= mGuide.dissmissRect.top)&&(touchY <= mGuide.dissmissRect.bottom)){
										isoktodissmiss = true;
									}
								} else {
									isoktodissmiss = true;
								}
								
								if (isoktodissmiss){
									yindaoDialog.dismiss();
									ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
									zhishiview.ispause = true;
								}
								
							}
						}, 500);
						
					}
				}
			
				return true;
			}
		});
 
		// Runs only when the dialog is newly shown. id is appended to cur_Head if it is not
		// already there. The dismiss listener clears isyindaoshowing, and appview.forcerefreshinfo
		// is set for every id except 'R'.
		if (!yindaoDialog.isShowing()){
			String ahead = MainActivity.cur_Head;
			if (ahead.indexOf(id) == -1){
				ahead += id;
				MainActivity.cur_Head = ahead;
			}
			
			yindaoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isyindaoshowing = false;
				}
			});
			yindaoDialog.show();
			ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
			zhishiview.ispause = false;
			
			if (id != 'R'){
				appview.forcerefreshinfo = true;
			}
		}
		
		
		// Starts the frame updates. The handler does not read arg1; it passes yindaosyscount
		// instead.
		Message amsg = resultHandler.obtainMessage(YINDAO_SHOWMLF_NEXT);
		amsg.arg1 = 0;
		resultHandler.sendMessage(amsg);
	}
	
	
	/**
	 * Runs one animation frame of the current guide for each YINDAO_SHOWMLF_NEXT. It does not
	 * reschedule itself; instead it stores syscount + 1 in yindaosyscount for the next message. It
	 * closes the guide when appview is null, when mGuide.isend is set, or when the dialog is no
	 * longer showing.
	 */
	public void ShowyindaochixuMLF(final int syscount){

		if (appview == null){
			if (yindaoDialog != null){
				RelativeLayout userguider = (RelativeLayout) yindaoDialog.findViewById(R.id.userguide);
				if (userguider.getVisibility() != View.GONE)
					userguider.setVisibility(View.GONE);
				
				yindaoDialog.dismiss();
				ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
				zhishiview.ispause = true;
			}
		

		} else {
			int width = (int)(appview.aRtotalWidth);
			int hight = (int)(appview.aRtotalHight);
			if ((mGuide == null)||(yindaoDialog == null)){
				return;
			}
			if ((!mGuide.isend)&&(yindaoDialog.isShowing())){
				// On even counts the arrow bobs along its direction. The step is min(width,
				// height) / 120, at least 1, multiplied by (syscount / 2) % 6 - 3, which runs from
				// -3 to +2. For example, 720 px gives a step of 6, and syscount 10 gives 5 - 3 =
				// 2, so the arrow moves 12 px.
				if (syscount % 2 == 0){
					GMImageView jiantouimg = (GMImageView)yindaoDialog.findViewById(R.id.guidejiantou);
					int index = (int)((int)(syscount / 2) % 4);
					if (mGuide.jiantouBitmap != null){
						jiantouimg.setImageBitmap(mGuide.jiantouBitmap);
					}
					LinearLayout.LayoutParams alayjiantou = (LinearLayout.LayoutParams) jiantouimg.getLayoutParams();
		
			
					// The x and y signs come from the arrow angle plus 315 degrees.
					int rgdg[] =  MainActivity.getrightgodowngobydegree(mGuide.jiantoudegree+360-45);
			
					int min = hight;
					if (width < min){
						min = width;
					}
					int oneamount = (int)(min/120);
					
					if (oneamount<1){
						oneamount = 1;
					}
					int amount = (int)((int)(syscount / 2) % 6-3)*oneamount;
					alayjiantou.setMargins((int) (width*mGuide.JTOffsetX) + rgdg[0]*amount, (int) (hight*mGuide.JTOffsetY) + rgdg[1]*amount, 0, 0);
					jiantouimg.setLayoutParams(alayjiantou);
		
					ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
					zhishiview.invalidate();
				}

				
				HandZhiShiView handzhishiview = (HandZhiShiView)yindaoDialog.findViewById(R.id.handzhishiview);
				handzhishiview.invalidate();
				yindaosyscount=syscount + 1;
				
				// Guide S sets appview.curxuetiaodelay to 25 on every frame while it shows. Guide
				// T does the same for yindaoitem0.xuetiaodelay.
				if (mGuide.mid == 'S'){
					if (appview != null){
						appview.curxuetiaodelay = 25;
					}				
				} else if (mGuide.mid == 'T'){
					if ((appview != null)&&(appview.yindaoitem0 != null)){
						appview.yindaoitem0.xuetiaodelay = 25;
					}
				} 				
			} else {
				RelativeLayout userguider = (RelativeLayout) yindaoDialog.findViewById(R.id.userguide);
				if (userguider.getVisibility() != View.GONE)
					userguider.setVisibility(View.GONE);
				
				yindaoDialog.dismiss();
				ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
				zhishiview.ispause = true;
				
			}
		}
	}
	
	
	
	/**
	 * Reward count after a clear, ticking every 50 ms on exitseconds, which starts at 140. Each
	 * tick moves the shown experience and nengliang toward expgot and nenglianggot without going
	 * past them. When the count reaches 100, the rank and drops appear. After zero, the card
	 * screen opens if readytoexit is true. Otherwise the count restarts, and the process is killed
	 * after 10 restarts. netfailflag ends the chain at once.
	 */
	private void startjiesuan(final int color, final int curexpgot, final int curnenglianggot){
		if (netfailflag)
			return;
		
		
		Handler mhandle = new Handler();
		mhandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (netfailflag)
					return;
				exitseconds--;
				if ((exitseconds < 0)&&(readytoexit == false)){
					if (trytime_netfailed >= 10){
						android.os.Process.killProcess(android.os.Process.myPid()); 
						return;
					}
					trytime_netfailed++;
					// Restarting at 99 skips the 100 mark, so the rank and drops are not set up a
					// second time.
					exitseconds = 99;
				}
				if ((exitseconds < 0)&&(readytoexit == true)){
					
					// The chain ends here, because no further tick is posted; showChouJiang takes
					// over the dialog.
					mResultProgDialog.showChouJiang();

					
				} else if (exitseconds >= 0) {
					
					if (exitseconds == 100){
						mResultProgDialog.setRankImg((int)appview.guankarank);
						mResultProgDialog.setZhanliPin();
						
					}
					
					// Every 20 ticks, one second, the image moves to the next shanghaibitmap slot:
					// 139 / 20 = 6, counting down to 0. Within each second, index 19 slides the
					// image in from a quarter width to the left, and index 5 slides it half a
					// width right and holds it there. Alpha fades in over indexes 19 to 16, where
					// 19 gives 0.2, and fades out over 4 to 0, where 0 gives 0.
					int cursecond = exitseconds/20;
					Bitmap curtimebitmap = null;
					if ((appview.shanghaibitmap != null)&&(cursecond <  appview.shanghaibitmap.length)&&(cursecond >= 0))
						curtimebitmap = appview.shanghaibitmap[cursecond];

					if (curtimebitmap != null) {

						int index = exitseconds%20;
						GMImageView timeimg = (GMImageView) mResultProgDialog.findViewById(R.id.timeimg);
						
						if (index == 19){
							TranslateAnimation  translateAnimation = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF, -1/4.0f,
									TranslateAnimation.RELATIVE_TO_SELF, 0, 
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(200);
							translateAnimation.setInterpolator(PlayEgg.this, android.R.interpolator.accelerate_quad);
							timeimg.startAnimation(translateAnimation);
							
						} else if (index == 5){
							TranslateAnimation  translateAnimation = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 1/2.0f, 
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(200);
							translateAnimation.setFillAfter(true);
							translateAnimation.setInterpolator(PlayEgg.this, android.R.interpolator.decelerate_quad);
							timeimg.startAnimation(translateAnimation);
							
						}
						
						float alpha = 1.0f;
						if (index > 15){
							alpha = (20 - index) / (5.0f);
						} else if (index < 5){
							alpha = (index) / (5.0f);
						}
						
					
						timeimg.setImageBitmap(curtimebitmap);
						timeimg.setAlpha(alpha);
					}
					
					mResultProgDialog.setMessage(getString(R.string.playeggtips08),color);

					// Each step is one fiftieth of the target, at least 1. expgot 1200 climbs 24 a
					// tick and arrives after 50 ticks, while nenglianggot 30 climbs 1 a tick and
					// needs 30 ticks.
					int expadd = (expgot/50);
					if (expadd < 1){
						expadd = 1;
					}
					int curexpaddvalue = curexpgot + expadd;
					if (curexpaddvalue > expgot){
						curexpaddvalue = expgot;
					}
					
					int nengliangadd = (nenglianggot/50);
					if (nengliangadd < 1){
						nengliangadd = 1;
					}
					int curnengliangaddvalue = curnenglianggot + nengliangadd;
					if (curnengliangaddvalue > nenglianggot){
						curnengliangaddvalue = nenglianggot;
					}
					
					mResultProgDialog.setRewardMessage(getString(R.string.playeggtips18)+ curexpaddvalue
							+ "\n" +getString(R.string.playeggtips19)+ curnengliangaddvalue,0xffeeeeee);

					startjiesuan(color, curexpaddvalue, curnengliangaddvalue);
				}
			}
		}, 50);
	}

	/**
	 * Starts the thread behind VICTORYDONGHUA, restarting it if one is already running. The static
	 * showvictorydonghua is that thread's loop flag. If the flag is already true, it is cleared,
	 * and this method runs again 200 ms later. That wait is longer than the thread's 50 ms sleep,
	 * so the old loop has seen the false flag and ended. The fresh thread counts arg1 from 0.
	 */
	public void startshuaxin() {
		if (showvictorydonghua) {
			showvictorydonghua = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					startshuaxin();
				}
			}, 200);
		} else {
			showvictorydonghua = true;
			Thread anewthread = new Thread() {
				@Override
				public void run() {
					int index = 0;
					while (showvictorydonghua) {
						Message amsg = resultHandler.obtainMessage(VICTORYDONGHUA);
						amsg.arg1 = index;
						resultHandler.sendMessage(amsg);

						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						index++;
					}
				}
			};
			anewthread.start();
		}
	}

	
	/**
	 * Redraws the StatusView only while the status panel content is visible, setting its context
	 * first if it has none yet.
	 */
	public void RefreshPanel() {
		if (mProgDialog != null) {
			RelativeLayout dialogcontent = (RelativeLayout) mProgDialog.findViewById(R.id.dialogcontent);
			if (dialogcontent.getVisibility() == View.VISIBLE){
				StatusView status_view = (StatusView)mProgDialog.findViewById(R.id.status_view);
				if (status_view.mcontext == null){
					status_view.mcontext = PlayEgg.this;
				}
				if (status_view != null){
					status_view.invalidate();
				}
			}
		}
	}
	
	/**
	 * Frees everything the session holds. It stops the animation thread and dismisses every
	 * dialog. It recycles the title, exit, victory, rank, portrait and card bitmaps, and destroys
	 * the drop lists, including MainActivity.cjDiaoLuo. It stops and releases the media player and
	 * the SoundPool. It also sets appview, mProgDialog, mResultProgDialog and sndPool to null, so
	 * any code run after ExitToMain must not rely on them.
	 */
	public void destroyBitmapFirst(){
		soundMap.clear();
		showvictorydonghua = false;
		
		if ((loadProgDialog != null)) {
			loadProgDialog.exitAnimation();
		}
		
		if (mGuide != null){
			mGuide.DestroyBitmap();
			mGuide = null;
		}
		// The guide dialog is dismissed, and its ZhiShiView and HandZhiShiView are flagged with
		// ispause and EquipWuqiDisExit.
		if (yindaoDialog != null){
			yindaoDialog.dismiss();
			ZhiShiView zhishiview = (ZhiShiView)yindaoDialog.findViewById(R.id.zhishiview);
			zhishiview.ispause = true;
			zhishiview.EquipWuqiDisExit = true;
			HandZhiShiView handzhishiview = (HandZhiShiView)yindaoDialog.findViewById(R.id.handzhishiview);
			handzhishiview.EquipWuqiDisExit = true;
		}
		
		if ((mProgDialog != null)) {
			MSTextPanel txtpanel = (MSTextPanel) mProgDialog.findViewById(R.id.mstextpanel);
			txtpanel.destroy();
			mProgDialog.dismiss();
			mProgDialog = null;
		}
		
		if (appviewblank != null){
			if ((appviewblank.mDiaoLuo != null)&&(appviewblank.mDiaoLuo.size() > 0)){
				for (int m=0;m<appviewblank.mDiaoLuo.size();m++){
				}
			}
			appviewblank = null;
		}
		
		
		if (mResultProgDialog != null) {
			mResultProgDialog.dismiss();
			
			

			GMImageView titalimg = (GMImageView) mResultProgDialog.findViewById(R.id.result_titleimg);
			if (titalimg != null){
				titalimg.jiebang();
			}
			
			GMImageView loadingImageView = (GMImageView) mResultProgDialog.findViewById(R.id.loadingImageView);
			if (loadingImageView != null){
				loadingImageView.jiebang();
			}
			
			GMImageView jinbileft_img = (GMImageView) mResultProgDialog.findViewById(R.id.jinbileft_img);
			jinbileft_img.jiebang();
			
			
			ImageView anniu_shangfangimg = (ImageView)mResultProgDialog.findViewById(R.id.anniu_shangfangimg);
			ImageView anniu_fuhuo = (ImageView)mResultProgDialog.findViewById(R.id.anniu_fuhuo);
			anniu_shangfangimg.setImageBitmap(MainActivity.Bitmapdefault);
			anniu_fuhuo.setImageBitmap(MainActivity.Bitmapdefault);
			mResultProgDialog = null; 
					
			
		}
		
		if (titleBitmap != null){
			for (int i = 0; i < titleBitmap.length; i++) {
				if ((titleBitmap[i] != null) && !titleBitmap[i].isRecycled()) {
					titleBitmap[i].recycle();
					titleBitmap[i] = null;
				}
			}
		}
		
		
		if (exitBitmap  != null){
			for (int i = 0; i <  exitBitmap.length; i++) {
				if ((exitBitmap [i] != null) && !exitBitmap [i].isRecycled()) {
					exitBitmap [i].recycle();
					exitBitmap [i] = null;
				}
			}
		}
		if (appview != null){
			appview.solorefresh = false;
			appview.distroyBitmap();
			if (appview.shanghaibitmap != null){
				for (int i=0;i<appview.shanghaibitmap.length;i++){
					if ((appview.shanghaibitmap[i] != null)&&!appview.shanghaibitmap[i].isRecycled()){
						appview.shanghaibitmap[i].recycle();
						appview.shanghaibitmap[i] = null;
					}
				}
				appview.shanghaibitmap = null;
			}
			
			if ((appview.mDiaoLuo != null)&&(appview.mDiaoLuo.size() > 0)){
				for (int m=0;m<appview.mDiaoLuo.size();m++){
					AppView.DiaoLuo adiaoluo = appview.mDiaoLuo.get(m);
					adiaoluo.destroy();
				}
				appview.mDiaoLuo.clear();
			}
			
			// The card drop list lives on MainActivity, so it is destroyed, cleared and set to
			// null there as well.
			if ((((MainActivity)MainActivity.mMainContext).cjDiaoLuo != null)){
				if ((((MainActivity)MainActivity.mMainContext).cjDiaoLuo.size() > 0)){
					for (int m=0;m<((MainActivity)MainActivity.mMainContext).cjDiaoLuo.size();m++){
						AppView.DiaoLuo adiaoluo = ((MainActivity)MainActivity.mMainContext).cjDiaoLuo.get(m);
						adiaoluo.destroy();
					}
					((MainActivity)MainActivity.mMainContext).cjDiaoLuo.clear();
				}
				((MainActivity)MainActivity.mMainContext).cjDiaoLuo = null;
			}
						
			if ((appview.zhanlipinDiaoLuo != null)&&(appview.zhanlipinDiaoLuo.size() > 0)){
				for (int m=0;m<appview.zhanlipinDiaoLuo.size();m++){
					AppView.DiaoLuo adiaoluo = appview.zhanlipinDiaoLuo.get(m);
					adiaoluo.destroy();
				}
				appview.zhanlipinDiaoLuo.clear();
			}
			
			
			if ((appview.mMediaPlayer != null)){
				if (appview.mMediaPlayer.isPlaying()){
					appview.mMediaPlayer.stop();
				}
				appview.mMediaPlayer.release();
				appview.mMediaPlayer = null;
				
			}
			appview = null;
			
			
		
		}
		if(duihuakuangbitmap!=null){
			duihuakuangbitmap.recycle();
			duihuakuangbitmap = null;
		}
		if (leftpersonBitmap != null) {
			leftpersonBitmap.recycle();
			leftpersonBitmap = null;
		}
		if (rightpersonBitmap != null) {
			rightpersonBitmap.recycle();
			rightpersonBitmap = null;
		}
		if (vectorybitmap != null){
			for (int k = 0; k < vectorybitmap.length; k++) {
				if ((vectorybitmap[k] != null) && !vectorybitmap[k].isRecycled()) {
					vectorybitmap[k].recycle();
					vectorybitmap[k] = null;
				}
			}
			vectorybitmap = null;
		}
		
		// The card bitmaps are also held on MainActivity; showChouJiang reloads them, and this
		// method frees them.
		if (((MainActivity)MainActivity.mMainContext).choujiangBitmaps != null){
			for (int k = 0; k < ((MainActivity)MainActivity.mMainContext).choujiangBitmaps.length; k++) {
				if ((((MainActivity)MainActivity.mMainContext).choujiangBitmaps[k] != null) && !((MainActivity)MainActivity.mMainContext).choujiangBitmaps[k].isRecycled()) {
					((MainActivity)MainActivity.mMainContext).choujiangBitmaps[k].recycle();
					((MainActivity)MainActivity.mMainContext).choujiangBitmaps[k] = null;
				}
			}
			((MainActivity)MainActivity.mMainContext).choujiangBitmaps = null;
		}
		
		
		if (rankbitmap != null) {
			rankbitmap.recycle();
			rankbitmap = null;
		}
		if (sndPool != null) {
			sndPool.release();
		}
		sndPool = null;
		

	}
	
	/**
	 * Takes the hammer count, frees everything, then returns eggtype and hammernum with
	 * EGGREQUESTCODE as the result code.
	 */
	public void ExitToMain() {
		// The count is read before destroyBitmapFirst, which drops appview.
		if (appview != null){
			// Example: maxtrynum 1005 and num 1003 report a hammernum of 2 to the caller.
			hammernum = appview.maxtrynum-appview.num;
		}
		destroyBitmapFirst();
		Intent aintent = new Intent();
		aintent.putExtra("eggtype", cureggtype);
		
		aintent.putExtra("hammernum", hammernum);
		setResult(EGGREQUESTCODE, aintent);
		finish();
	}
	

	/**
	 * Sends infostr on an AsyncTask under appview's player name and happycode. The task's result
	 * is not used.
	 */
	public void SubmitServerInfo(String mto,String type,String infostr) {
		SendServerInfoTask atexttask = new SendServerInfoTask(getBaseContext(),
				appview.myplayername, mto,appview.happycode,type,infostr);
		atexttask.execute("");
	}
	
	/**
	 * Same pattern for player messages, but the sender name and code come from the arguments
	 * instead of from appview.
	 */
	public void SubmitPlayerInfo(String userto,String cur_name,String cmd,String subject,String content,String mhappycode) {
		SendPlayerInfoTask atexttask = new SendPlayerInfoTask(getBaseContext(),
				cur_name, mhappycode,userto,cmd,subject,content);
		atexttask.execute("");
	}
	/**
	 * Calls FeedbackAction.sendServerInfoMessage on the AsyncTask background thread. The pre and
	 * post steps do nothing, so no UI reflects the outcome.
	 */
	private class SendServerInfoTask extends AsyncTask<Object, Object, Object> {
		private ArrayList<String> attachfiles;
		private Context mContext = null;
		private String mFrom = "";
		private String mTo = "";
		private String mType = "";
		private String mContent = "";
		private String mPass = "";
		private ProgressDialog mProgDialog = null;
		private boolean tobecancel = false;

		public SendServerInfoTask(Context context, String mfrom,String mto,String password,String mtype,String content) {
			mContext = context;
			mFrom = mfrom;
			mTo = mto;
			mType = mtype;
			mPass = password;
			mContent = content;
		}

		@Override
		protected Object doInBackground(Object... params) {

			FeedbackAction feedbackAction = new FeedbackAction(mContext);
			return feedbackAction.sendServerInfoMessage(mFrom, mTo, mPass,mType,mContent);
		}

		@Override
		protected void onPostExecute(Object result) {
		}

		@Override
		protected void onPreExecute() {
		}
	}
	
	
	
	
	/**
	 * Calls FeedbackAction.sendPlayerInfoMessage on the AsyncTask background thread, with empty
	 * pre and post steps.
	 */
	private class SendPlayerInfoTask extends AsyncTask<Object, Object, Object> {
		private Context mContext = null;
		private String mUserfrom = "";
		private String mUserPass = "";
		private String mUserto = "";
		private String mSubject = "";
		private String mContent = "";
		private String mCmd = "";
		private ProgressDialog mProgDialog = null;
		private boolean tobecancel = false;

		public SendPlayerInfoTask(Context context, String userfrom,String userpass,String userto,String mailcmd,String subject,String content) {
			mContext = context;
			mUserfrom = userfrom;
			mUserPass = userpass;
			mUserto = userto;
			mCmd = mailcmd;
			mSubject = subject;
			mContent = content;
		}

		@Override
		protected Object doInBackground(Object... params) {

			FeedbackAction feedbackAction = new FeedbackAction(mContext);
			return feedbackAction.sendPlayerInfoMessage(mUserfrom, mUserPass, mUserto,mCmd,mSubject,mContent);
		}

		@Override
		protected void onPostExecute(Object result) {
		}

		@Override
		protected void onPreExecute() {
		}
	}

	/**
	 * id is a soundMap key from initPlayEgg_Part0, 0 to 38. The sound is played once at full
	 * volume, with priority 1 and normal rate.
	 */
	public void playMSound(int id) {
		sndPool.play(soundMap.get(id), 1, 1, 1, 0, 1);
	}


	/**
	 * Creates a SoundPool of up to 32 streams and loads 39 samples under keys 0 to 38, with
	 * JIESUANYINXIAOINDEX as key 28. It then loads the three title bitmaps, using the _CN names
	 * for CN, HK and TW locales. Title slots that are already filled are not loaded again.
	 */
	public void initPlayEgg_Part0() {
		sndPool = new SoundPool(32, AudioManager.STREAM_MUSIC, 0);
		soundMap.put(0, sndPool.load(this, R.raw.openegg, 1));
		soundMap.put(1, sndPool.load(this, R.raw.hegg1, 1));
		soundMap.put(2, sndPool.load(this, R.raw.hegg2, 1));
		soundMap.put(3, sndPool.load(this, R.raw.hegg3, 1));
		soundMap.put(4, sndPool.load(this, R.raw.hegg4, 1));
		soundMap.put(5, sndPool.load(this, R.raw.hegg5, 1));
		soundMap.put(6, sndPool.load(this, R.raw.paotaichange, 1));
		
		soundMap.put(7, sndPool.load(this, R.raw.die0, 1));
		soundMap.put(8, sndPool.load(this, R.raw.die1, 1));
		soundMap.put(9, sndPool.load(this, R.raw.die2, 1));
		soundMap.put(10, sndPool.load(this, R.raw.die3, 1));
		soundMap.put(11, sndPool.load(this, R.raw.die4, 1));
		soundMap.put(12, sndPool.load(this, R.raw.die5, 1));
		soundMap.put(13, sndPool.load(this, R.raw.die6, 1));
		soundMap.put(14, sndPool.load(this, R.raw.die7, 1));
		soundMap.put(15, sndPool.load(this, R.raw.die8, 1));
		
		soundMap.put(16, sndPool.load(this, R.raw.defend1, 1));
		soundMap.put(17, sndPool.load(this, R.raw.attack1, 1));
		soundMap.put(18, sndPool.load(this, R.raw.nengliangadd, 1));
		
		soundMap.put(19, sndPool.load(this, R.raw.criticalatk, 1));
		
		soundMap.put(20, sndPool.load(this, R.raw.jiachongchongfeng, 1));
		soundMap.put(21, sndPool.load(this, R.raw.jiachongxuli, 1));
		
		soundMap.put(22, sndPool.load(this, R.raw.monsterattacking1, 1));
		soundMap.put(23, sndPool.load(this, R.raw.monsterattacking2, 1));
		soundMap.put(24, sndPool.load(this, R.raw.beattacked1, 1));
		
		soundMap.put(25, sndPool.load(this, R.raw.changongji, 1));
		
		soundMap.put(26, sndPool.load(this, R.raw.chansiwang, 1));
		
		soundMap.put(27, sndPool.load(this, R.raw.wupindiaoluo, 1));
		soundMap.put(JIESUANYINXIAOINDEX, sndPool.load(this, R.raw.jiesuanyinxiao, 1));
		
		
		
		soundMap.put(29, sndPool.load(this, R.raw.skill_fazhao, 1));
		soundMap.put(30, sndPool.load(this, R.raw.skill_mijisheji, 1));
		soundMap.put(31, sndPool.load(this, R.raw.skill_dapao, 1));
		soundMap.put(32, sndPool.load(this, R.raw.skill_jiqiang, 1));
		soundMap.put(33, sndPool.load(this, R.raw.skill_dianji, 1));
		soundMap.put(34, sndPool.load(this, R.raw.skill_jufeng, 1));
		soundMap.put(35, sndPool.load(this, R.raw.skill_fenghuolun, 1));
		soundMap.put(36, sndPool.load(this, R.raw.skill_zhiliao, 1));
		soundMap.put(37, sndPool.load(this, R.raw.skill_hedan1, 1));
		soundMap.put(38, sndPool.load(this, R.raw.skill_hedan2, 1));
	
		
		// Titles are loaded only when appview exists, because getImageWHKeep belongs to it.
		if (appview != null){
			String  [] titlebitmapList = this.titlebitmapList;
			if (getResources().getConfiguration().locale.getCountry()
					.equals("CN")||getResources().getConfiguration().locale.getCountry()
					.equals("HK")||getResources().getConfiguration().locale.getCountry()
					.equals("TW")) {
				titlebitmapList = this.titlebitmapList_CN;
			}
			
			for (int i = 0; i < titlebitmapList.length; i++) {
				if (titleBitmap[i] == null) {
					titleBitmap[i] = appview.getImageWHKeep(PlayEgg.this,titlebitmapList[i],1.0f);
				}
			}
		}
	}


	int[] StreamID = new int[10];
	int StreamNum = 0;
	int StreamNumPause = 0;
	
	/**
	 * The same 29 samples as soundMap keys 0 to 28, in the same order.
	 */
	int[] rid = {R.raw.openegg,
			R.raw.hegg1,
			R.raw.hegg2,
			R.raw.hegg3,
			R.raw.hegg4,
			R.raw.hegg5,
			R.raw.paotaichange,
			
			
			R.raw.die0,
			R.raw.die1,
			R.raw.die2,
			R.raw.die3,
			R.raw.die4,
			R.raw.die5,
			R.raw.die6,
			R.raw.die7,
			R.raw.die8,
			R.raw.defend1,
			R.raw.attack1,
			R.raw.nengliangadd,
			R.raw.criticalatk,
			R.raw.jiachongchongfeng,
			R.raw.jiachongxuli,
			R.raw.monsterattacking1,
			R.raw.monsterattacking2,
			R.raw.beattacked1,
			R.raw.changongji,
			R.raw.chansiwang,
			R.raw.wupindiaoluo,
			R.raw.jiesuanyinxiao
			};
	
	

	private int cureggtype =0;
	private int hammernum =0;
	public static final int PLAYEGGFAILED =1826;;

	
	/**
	 * Public codes for opening and hiding the chat panel through resultHandler.
	 */
	public static int SHOWTALKVIEWID = 5767;
	public static int HIDETALKVIEWID = 5768;
	
	public void loadMSound(int amonstertype) {		
		
	}
	

	/**
	 * Starts showing amtask from its first line as a task and keeps anindex in cur_MTaskIndex.
	 * Each TASK_TALK_NEXT then shows one line.
	 */
	public void StartToShowTask(int anindex,MTask amtask){
		cur_showTask = amtask;
		cur_MTaskIndex = anindex;
		mTaskShowIndex = 0;
		curtaskortalk = true;
		
		resultHandler.sendEmptyMessage(TASK_TALK_NEXT);
	}
	
	/**
	 * Same as StartToShowTask, but marks the lines as talk and does not store anindex.
	 */
	public void StartToShowTalk(int anindex,MTask amtask){
		cur_showTask = amtask;
		mTaskShowIndex = 0;
		curtaskortalk = false;
		
		resultHandler.sendEmptyMessage(TASK_TALK_NEXT); 
	}
	/**
	 * Shows line index of mtask in the game dialog's talk view, with a portrait on the left or the
	 * right, and closes the dialog once index is past the last line. Portraits use the smaller of
	 * 70% of the height and 40% of the width. A 1280 x 720 view gives min(504, 512) = 504 px
	 * portraits, a text panel 504 * 0.31 = 156 px high, and text size 31.
	 */
	private void showMtask(MTask mtask,int index,boolean istaskortalk){
		if (mProgDialog != null) {

			GameDialog ContentView = mProgDialog;
			if (appview == null){
				return;
			}
			float highlimit = appview.aRtotalHight*0.7f;
			float widthlimit = appview.aRtotalWidth*0.4f;
			float reallimit = highlimit;
			if (widthlimit < reallimit){
				reallimit = widthlimit;
			}
			final float renwuwidthrate = reallimit/appview.aRtotalWidth;

			

			final GMImageView rightperson = (GMImageView) ContentView.findViewById(R.id.personright);
			final GMImageView leftperson = (GMImageView) ContentView.findViewById(R.id.personleft);
			
			// Sizing runs only on the first call; the same block also sets the dialog window to
			// the full view size.
			if (initduihuakuang){
				initduihuakuang = false;
				MSTextPanel txtpanel = (MSTextPanel) ContentView.findViewById(R.id.mstextpanel);
				LinearLayout.LayoutParams  txtpanellay = (LinearLayout.LayoutParams) txtpanel.getLayoutParams();
				int awidth = (int)(appview.aRtotalWidth);
				int ahight = (int)(awidth*renwuwidthrate*0.31f);
				
				
				WindowManager.LayoutParams params = mProgDialog.getWindow().getAttributes();
				params.width = awidth;
				params.height = (int)(appview.aRtotalHight);
				mProgDialog.getWindow().setAttributes(params);
				
				bwidth = awidth;
				bhight = ahight;
				txtpanellay.width = bwidth;
				txtpanel.diswidth = bwidth;
				txtpanellay.height =(int) (bwidth*renwuwidthrate*0.31f);
				txtpanel.setLayoutParams(txtpanellay);
				txtpanel.renwuwidth = awidth*renwuwidthrate;
				txtpanel.setTxtSize((int)(ahight*0.2f));
				txtpanel.displayhandler = resultHandler;
				
				
				LinearLayout.LayoutParams  aduihuakuanglay = (LinearLayout.LayoutParams) leftperson.getLayoutParams();
				aduihuakuanglay.width = (int)(appview.aRtotalWidth*renwuwidthrate);
				aduihuakuanglay.height = (int)(appview.aRtotalWidth*renwuwidthrate);
				aduihuakuanglay.bottomMargin = (int)(bwidth*renwuwidthrate*0.31f);
				leftperson.setLayoutParams(aduihuakuanglay);
				
				LinearLayout.LayoutParams  bduihuakuanglay = (LinearLayout.LayoutParams) rightperson.getLayoutParams();
				bduihuakuanglay.width = (int)(appview.aRtotalWidth*renwuwidthrate);
				bduihuakuanglay.height = (int)(appview.aRtotalWidth*renwuwidthrate);
				bduihuakuanglay.bottomMargin = (int)(bwidth*renwuwidthrate*0.31f);
				rightperson.setLayoutParams(bduihuakuanglay);
				
				
				RelativeLayout bossoutjingbao = (RelativeLayout) ContentView.findViewById(R.id.bossoutjingbao);
				RelativeLayout bossoutjingbaoguang = (RelativeLayout) ContentView.findViewById(R.id.bossoutjingbaoguang);
				
				// The boss warning views follow this first task's isbosstalk flag; later calls
				// skip this whole block.
				if (mtask.isbosstalk == false){
					bossoutjingbao.setVisibility(RelativeLayout.GONE);
					bossoutjingbaoguang.setVisibility(RelativeLayout.GONE);
				} else {
					
					bossoutjingbao.setVisibility(RelativeLayout.VISIBLE);
					bossoutjingbaoguang.setVisibility(RelativeLayout.VISIBLE);
					
					JingbaoView jingbaoview = (JingbaoView) ContentView.findViewById(R.id.jingbaoView);
					jingbaoview.jingbaoBit = appview.jingbaoBit;
					jingbaoview.width = (int)(appview.aRtotalWidth*0.27395833f);
					// The height keeps a 127 to 106 width-to-height proportion with the width
					// above.
					jingbaoview.height = (int)(jingbaoview.width*106f/127f);
					jingbaoview.syscount = appview.syscount;
	
					RelativeLayout.LayoutParams rly = (RelativeLayout.LayoutParams)jingbaoview.getLayoutParams();  
					rly.width = jingbaoview.width;
					rly.height = jingbaoview.height;
					jingbaoview.setLayoutParams(rly);
					
					JingBaoGuangView jingbaoguangview = (JingBaoGuangView) ContentView.findViewById(R.id.jingbaoguangView);
					jingbaoguangview.jingbaoBit = appview.jingbaoBit;

					jingbaoguangview.width = (int)appview.aRtotalWidth;
					jingbaoguangview.height = (int)appview.aRtotalHight;
					jingbaoguangview.syscount = appview.syscount;
	
					RelativeLayout.LayoutParams rlyguang = (RelativeLayout.LayoutParams)jingbaoguangview.getLayoutParams();  
					rlyguang.width = (int)appview.aRtotalWidth;
					rlyguang.height = (int)appview.aRtotalHight;
					jingbaoguangview.setLayoutParams(rlyguang);
				}
			}
			RelativeLayout dialogcontent = (RelativeLayout) mProgDialog.findViewById(R.id.dialogcontent);
			if (dialogcontent.getVisibility() != View.GONE){
				dialogcontent.setVisibility(View.GONE);
			}
			
			RelativeLayout talkviewrelative = (RelativeLayout) mProgDialog.findViewById(R.id.talkviewrelative);
			if (talkviewrelative.getVisibility() != View.GONE){
				talkviewrelative.setVisibility(View.GONE);
			}
			
			
			// Index 0 hides both portraits and resets the remembered names, so the first speaker
			// of each new talk always loads and slides in.
			if (index == 0){
				rightperson.setAlpha(0.0f);
				leftperson.setAlpha(0.0f);
				lastpersonnameleft = "00";
				lastpersonnameright = "00";
			}
			
			if (index < mtask.mPersonWords.size()) {
				RelativeLayout taskview = (RelativeLayout) ContentView.findViewById(R.id.talkview);
				if (taskview.getVisibility() != View.VISIBLE){
					taskview.setVisibility(View.VISIBLE);
				}
				
				MSTextPanel txtpanel = (MSTextPanel) ContentView.findViewById(R.id.mstextpanel);
				
				String disstrcur = mtask.mPersonWords.get(index).personword;
				String personloc = mtask.mPersonWords.get(index).personloc;
				String personname = mtask.mPersonWords.get(index).personname;
				
				// The player speaks without a portrait; the nickname is put in front of the text.
				if (personname.compareTo("PLAYER") == 0){
					disstrcur = MainActivity.cur_nickyname + ":"+ disstrcur;
				}else if (personloc.compareTo("L") == 0) {
					// A new left speaker hides the right portrait if that same speaker was shown
					// there. The old left bitmap is freed, /assets/task/<name>.png is loaded, and
					// the portrait slides in from one width to the left over 500 ms. A missing
					// image hides the left side.
					if (lastpersonnameleft.compareTo(personname) != 0) {
						if (personname.compareTo(lastpersonnameright) == 0){
							rightperson.setAlpha(0.0f);
						}
						
						lastpersonnameleft = personname;
						if (leftpersonBitmap != null) {
							leftpersonBitmap.recycle();
							leftpersonBitmap = null;
						}
						leftpersonBitmap = appview.getImageFromAssert(this,"/assets/task/" 
								+ personname + ".png",1);
						
						if (leftpersonBitmap != null) {
							if (leftperson.getAlpha() != 1.0f)
								leftperson.setAlpha(1.0f);
							leftperson.setImageBitmap(leftpersonBitmap);
							
							
							TranslateAnimation  translateAnimation = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF, -1f,
									TranslateAnimation.RELATIVE_TO_SELF, 0, 
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 0);
							translateAnimation.setDuration(500);
							leftperson.startAnimation(translateAnimation);
						} else {
							leftperson.setAlpha(0.0f);
						}
					}
			

				} else if (personloc.compareTo("R") == 0) {
					// Mirror of the left case: the right portrait slides in from one width to the
					// right.
					if (lastpersonnameright.compareTo(personname) != 0) {
						if (personname.compareTo(lastpersonnameleft) == 0){
							leftperson.setAlpha(0.0f);
						}
						lastpersonnameright = personname;
						if (rightpersonBitmap != null) {
							rightpersonBitmap.recycle();
							rightpersonBitmap = null;
						}
						rightpersonBitmap = appview.getImageFromAssert(this,"/assets/task/" 
								+ personname + ".png",1);
						if (rightpersonBitmap != null) {
							if (rightperson.getAlpha() != 1.0f)
								rightperson.setAlpha(1.0f);
							rightperson.setImageBitmap(rightpersonBitmap);
							
							
							TranslateAnimation  translateAnimation = new TranslateAnimation(
									TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
									TranslateAnimation.RELATIVE_TO_SELF, 0, 
									TranslateAnimation.RELATIVE_TO_SELF, 0,
									TranslateAnimation.RELATIVE_TO_SELF, 0);
							
							translateAnimation.setDuration(500);
							rightperson.startAnimation(translateAnimation);
							
						} else {
							rightperson.setAlpha(0.0f);
						}
					}
				}
				
				// StrartNewTxt starts the line in MSTextPanel, and the dialog is shown again if it
				// was closed.
				txtpanel.StrartNewTxt(disstrcur);

				if (mProgDialog.isShowing() == false){
					mProgDialog.show();
				}
			} else {
				if ((mProgDialog != null)&& mProgDialog.isShowing()) {
					mProgDialog.dismiss();	
				}
				
			}
		}
		
		appview.bossouttalkid = 0;
		
	}
	
	Bitmap duihuakuangbitmap;
	

	/**
	 * Portrait bitmaps owned by this activity. showMtask recycles the old one before loading a new
	 * speaker, and destroyBitmapFirst recycles both.
	 */
	private Bitmap leftpersonBitmap = null;
	private Bitmap rightpersonBitmap = null;

	
	/**
	 * Builds the session from the intent. It creates the loading dialog, WORMNAME on first use,
	 * and an AppView wired to resultHandler. It reads the database location from sloc and
	 * packagename, the hammer count, and the level and player data through setHappy and
	 * setServerInfo. It then creates the two dialogs sized to the view. appview.initonCreate runs
	 * last, after both dialogs exist.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		long curmem = Debug.getNativeHeapAllocatedSize();
		Log.i("MEM", "Create PlayEgg MEM="+curmem);
		
		// The revive flags are static, so they are reset here in case an earlier session left them
		// set.
		submitok = false;
		waitforjinbikouchu =false;
		
		
		if ((loadProgDialog == null)) {
			loadProgDialog = new CustomProgressDialog(this,((MainActivity)MainActivity.mMainContext).frameBitmaps,40);
			loadProgDialog.setMessage(this.getString(R.string.pleasewaitstr));
		}
		
		ToastUtils = new ToastUtil(this);
		
		showvictorydonghua = false;
		// Filled only when null, so the strings come from the first session's resources.
		if (WORMNAME == null){
			WORMNAME = new String[12];
			WORMNAME[0] = getString(R.string.wormnamestr00);
			WORMNAME[1] = getString(R.string.wormnamestr01);
			WORMNAME[2] = getString(R.string.wormnamestr02);
			WORMNAME[3] = getString(R.string.wormnamestr03);
			WORMNAME[4] = getString(R.string.wormnamestr04);
			WORMNAME[5] = getString(R.string.wormnamestr05);
			WORMNAME[6] = getString(R.string.wormnamestr06);
			WORMNAME[7] = getString(R.string.wormnamestr07);
			WORMNAME[8] = getString(R.string.wormnamestr08);
			WORMNAME[9] = getString(R.string.wormnamestr09);
			WORMNAME[10] = getString(R.string.wormnamestr10);
			WORMNAME[11] = getString(R.string.wormnamestr11);
		}
		
		Intent adata = getIntent();
		appview = new AppView(this,resultHandler);
		allBitmap0 = appview.allBitmap0;

		// sloc defaults to 0, the first volume. packageNames must be set before any database uses
		// the app data branch of getDatabasePath.
		storageloc = adata.getIntExtra("sloc", 0);
		packageNames = adata.getStringExtra("packagename");
		// random offset kept between maxtrynum and num, so only their difference holds the hammer count
		int mrandomnum = (int)(159876709*Math.random());
		// Example: hammernum 5 and a random 1000 give maxtrynum 1005 and num 1000, so
		// hammeremailin is 5. ExitToMain later reports maxtrynum - num.
		appview.maxtrynum = adata.getIntExtra("hammernum", 0) + mrandomnum;
		appview.num = mrandomnum;		
		appview.hammeremailin = appview.maxtrynum - appview.num;
		
		String[] fnames = { "", "", "" };
		fnames[0] = adata.getStringExtra("FriendName0");
		fnames[1] = adata.getStringExtra("FriendName1");
		fnames[2] = adata.getStringExtra("FriendName2");
		
		appview.setHappy(adata.getIntExtra("FreeZCID", 0),adata.getBooleanExtra("vipflag", false), adata.getIntArrayExtra("tasks"), adata.getIntExtra("ROOMINDEX", 0),fnames,adata.getIntExtra("Creater", 0),
				adata.getIntExtra("GUANKAID", 0),adata.getIntExtra("GUANKAHARD", 0),adata.getStringExtra("nickyname"),adata.getStringExtra("MIYAO"),
				adata.getStringExtra("happyc"),adata.getStringExtra("pname"),adata.getStringExtra("ppass"),adata.getStringExtra("premail"),adata.getStringExtra("headimg"),adata.getStringArrayListExtra("puserinfo"));
		appview.setServerInfo(adata);
		appview.generateMD5Check();
		
	
		setContentView(appview);
		// Keeps the screen on for as long as this window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Both dialogs are created after setContentView, and the result dialog is sized from
		// appview.aRtotalWidth and aRtotalHight and centred.
		mProgDialog = new GameDialog(PlayEgg.this, R.style.MyAboutDialog,true);

		mResultProgDialog = new ResultProgressDialog(PlayEgg.this,
				R.style.CustomProgressDialog);
		mResultProgDialog.setContentView(R.layout.resultdialog);
		WindowManager.LayoutParams params = mResultProgDialog.getWindow().getAttributes();
		params.width = (int)(appview.aRtotalWidth);
		params.height = (int)(appview.aRtotalHight);
		params.gravity = Gravity.CENTER;
		mResultProgDialog.getWindow().setAttributes(params);
		
		appview.initonCreate();
	}


	public String packageNames;

	/**
	 * Loop flag of the VICTORYDONGHUA thread. It is static, so every instance shares it, and
	 * onCreate and destroyBitmapFirst clear it.
	 */
	static boolean showvictorydonghua = false;
	
	/**
	 * Channel of the open chat panel. It is static, and the send button reads it at click time.
	 */
	private static int curtalklabel = 1;
	
	/**
	 * Clears MainActivity.cur_duiwunames and logs the native heap before and after super. Bitmaps
	 * are freed in destroyBitmapFirst, not here.
	 */
	@Override
	public void onDestroy() {
		
		MainActivity.cur_duiwunames = "";
		System.gc();
		Log.i("SystemM", "PlayEgg destroyed!");
		
		super.onDestroy();
		
		long curmem = Debug.getNativeHeapAllocatedSize();
		Log.i("MEM", "Destroy PlayEgg MEM="+curmem);
	}

	
	/**
	 * Dialog for the result screen, using the resultdialog layout. It moves through the title and
	 * revive panel, the reward count, the cards and the statistics list by switching child layouts
	 * on and off. resultProgressDialog refers to the dialog itself.
	 */
	private class ResultProgressDialog extends Dialog {
		private Context context = null;
		public ResultProgressDialog resultProgressDialog = null;

		public ResultProgressDialog(Context context) {
			super(context);
			this.context = context;
			resultProgressDialog = this;
		}

		public ResultProgressDialog(Context context, int theme) {
			super(context, theme);
			this.context = context;
			resultProgressDialog = this;
		}

		@Override
		public void onWindowFocusChanged(boolean hasFocus) {

			if (resultProgressDialog == null)
				return;


		}

		public void showVictoryImg(int index) {

			if (vectorybitmap == null){
				vectorybitmap = new Bitmap[victoryStr.length];
				for (int i = 0; i < vectorybitmap.length; i ++){
					vectorybitmap [i] = null;
					if (appview != null)
						vectorybitmap [i] = appview.getImageFromAssert(PlayEgg.this, victoryStr[i],1);
				}
			}
			
			GMImageView loadingImageView = (GMImageView) resultProgressDialog.findViewById(R.id.loadingImageView);
			// A null mGuangPaint means the image has not been set up yet; after the first setup,
			// calls only redraw it.
			if ((vectorybitmap != null)&&(vectorybitmap[victoryStr.length - 1] != null)&&(loadingImageView.mGuangPaint == null)) {
			
				loadingImageView.setImageBitmapGS(0, vectorybitmap[1], vectorybitmap[0],
				((MainActivity)MainActivity.mMainContext).guangBitmaps.get("goldguang"),
				((MainActivity)MainActivity.mMainContext).shanshuoBitmaps.get("goldshanshuo"),
				(int) 8,
				1.0f,GMImageView.VICTORY_GUANKAJIESUAN_ID);
			}
			
			loadingImageView.invalidate();
		}

		/**
		 * Sets the text and colour of reward_detail when that view exists, and returns the dialog
		 * for chaining.
		 */
		public ResultProgressDialog setRewardMessage(String strMessage,int color) {
			TextView tvMsg = (TextView) resultProgressDialog
					.findViewById(R.id.reward_detail);

			if (tvMsg != null) {
				tvMsg.setTextColor(color);
				tvMsg.setText(strMessage);
			}

			return resultProgressDialog;
		}
		
		/**
		 * Sets the text and colour of result_detail when that view exists, and returns the dialog
		 * for chaining.
		 */
		public ResultProgressDialog setMessage(String strMessage,int color) {
			TextView tvMsg = (TextView) resultProgressDialog
					.findViewById(R.id.result_detail);

			if (tvMsg != null) {
				tvMsg.setTextColor(color);
				tvMsg.setText(strMessage);
			}

			return resultProgressDialog;
		}

		/**
		 * Lays out the result screen around abitmap, which must be one of the titleBitmap slots,
		 * because the branch is chosen by reference. Slot 0 shows the victory area, while slots 1
		 * and 2 hide it, and each slot gets its own title height. If fuhuorelay is visible, the
		 * revive panel is built instead of the detail panel. 1.5 seconds later, a short random NPC
		 * talk may start.
		 */
		public ResultProgressDialog setTitleImg(Bitmap abitmap) {
			float totalWidth = (float)ToolUtil.getWidth(context); 
			float totalHight =(float) ToolUtil.getHeight(context);
			
			
			
			GMImageView titalimg = (GMImageView) resultProgressDialog.findViewById(R.id.result_titleimg);
			RelativeLayout vectorylay = (RelativeLayout) resultProgressDialog.findViewById(R.id.vectorylay);
			LinearLayout centerofparent = (LinearLayout) resultProgressDialog.findViewById(R.id.centerofparent);
			

			RelativeLayout fuhuorelay = (RelativeLayout)mResultProgDialog.findViewById(R.id.fuhuorelay);

			LinearLayout.LayoutParams  alay = (LinearLayout.LayoutParams) titalimg.getLayoutParams();
			alay.width = (int)(totalWidth*0.33f);
			alay.height = (int) (totalWidth*0.33f*0.3f);

			
			if (titalimg != null) {
				titalimg.setImageBitmap(abitmap);
			}
			
			int tptalklocid = -1;
			// Example for a 1280 px wide screen: the title is 422 px wide and 56, 213 or 270 px
			// high for slots 0, 1 and 2.
			if (abitmap == titleBitmap[0]) {
				centerofparent.setVisibility(View.VISIBLE);
				vectorylay.setVisibility(View.VISIBLE);
				
				alay.width = (int)(totalWidth*0.33f);
				alay.height = (int) (totalWidth*0.33f*0.1343f);
				
				if ((appview.mGuanka != null)&&(appview.mGuanka.guankaJieSuanBitmap != null))
					titalimg.setImageBitmapGS(1, titleBitmap[0],null,
					((MainActivity)MainActivity.mMainContext).guangBitmaps.get("blueguang"),
					appview.mGuanka.guankaJieSuanBitmap,
					(int) (2+3*Math.random()),
					1.0f,0);
				else 
					titalimg.setImageBitmapG(1, titleBitmap[0],null,((MainActivity)MainActivity.mMainContext).guangBitmaps.get("blueguang"));
				// Scales the blue glow so it is 0.33 * 0.3 of the screen width high, whatever the
				// glow bitmap's own height.
				titalimg.guangscale = ((float)(totalWidth*0.33f*0.3f)/(float)((MainActivity)MainActivity.mMainContext).guangBitmaps.get("blueguang").getHeight());
				tptalklocid = 0;
				
			} else if (abitmap == titleBitmap[1]) {
				centerofparent.setVisibility(View.GONE);
				vectorylay.setVisibility(View.GONE);
				
				alay.width = (int)(totalWidth*0.33f);
				alay.height = (int) (totalWidth*0.33f*0.506f);
				
				
				if ((appview.mGuanka != null)&&(appview.mGuanka.guankaJieSuanBitmap != null))
					titalimg.setImageBitmapGS(1,titleBitmap[1],null,
					((MainActivity)MainActivity.mMainContext).guangBitmaps.get("blueguang"),
					appview.mGuanka.guankaJieSuanBitmap,
					(int) (2+3*Math.random()),
					1.0f,1);
				tptalklocid = 1;
				
			} else if (abitmap == titleBitmap[2]) {
				centerofparent.setVisibility(View.GONE);
				vectorylay.setVisibility(View.GONE);
			
				alay.width = (int)(totalWidth*0.33f);
				alay.height = (int) (totalWidth*0.33f*0.64f);

				titalimg.setImageBitmapGS(1, titleBitmap[2],null,
				((MainActivity)MainActivity.mMainContext).guangBitmaps.get("redguang"),
				((MainActivity)MainActivity.mMainContext).shanshuoBitmaps.get("dixue"),
				(int) (5+5*Math.random()),
				1.0f,2);
				tptalklocid = 2;
				
			}
			
			titalimg.setLayoutParams(alay);
			
			LinearLayout jiesuanlayout_detail = (LinearLayout)resultProgressDialog.findViewById(R.id.jiesuanlayout_detail);
			RelativeLayout.LayoutParams alay1 = (RelativeLayout.LayoutParams) jiesuanlayout_detail.getLayoutParams();
			alay1.width = (int)(AppView.totalWidth*0.33f);
			jiesuanlayout_detail.setLayoutParams(alay1);
			
			
			GMImageView timeimg = (GMImageView) mResultProgDialog.findViewById(R.id.timeimg);
			RelativeLayout.LayoutParams alay2 = (RelativeLayout.LayoutParams) timeimg.getLayoutParams(); 
			// The countdown image is 16% of the detail width with a 40 to 62 width-to-height
			// ratio, and daojishirelay gets the same height.
			alay2.width = (int)(alay1.width*0.16f);
			alay2.height = (int)(alay2.width*62f/40f);
			timeimg.setLayoutParams(alay2);
			
							
			RelativeLayout daojishirelay = (RelativeLayout)resultProgressDialog.findViewById(R.id.daojishirelay);
			LinearLayout.LayoutParams alay4 = (LinearLayout.LayoutParams) daojishirelay.getLayoutParams(); 
			alay4.width = alay1.width;
			alay4.height = alay2.height;
			daojishirelay.setLayoutParams(alay4);
			
			
			// Revive panel. The countdown text gets 9, resultHandler and the DeadInZhanChang code.
			// The buttons are sized from the screen height. The coin text shows the current money
			// over the cost from getjinbicostbyGKandLevel for this level, hardness and player
			// level.
			if (fuhuorelay.getVisibility() == View.VISIBLE){
				jiesuanlayout_detail.setVisibility(View.GONE);
				LinearLayout.LayoutParams blay = (LinearLayout.LayoutParams) fuhuorelay.getLayoutParams();
				if (abitmap == titleBitmap[2]){
					// The top margin below the title is 0.75 of its height for slot 2 and 0.945 of
					// it for slot 1.
					blay.topMargin = (int)(alay.height*0.75f);
				} else 	if (abitmap == titleBitmap[1]){
					blay.topMargin = (int)(alay.height*1.26f*0.75f);
				}
				
				HBTextView daojishi_txt = (HBTextView) resultProgressDialog.findViewById(R.id.daojishi_txt);
				LinearLayout.LayoutParams blay1 = (LinearLayout.LayoutParams) daojishi_txt.getLayoutParams();
				blay1.width = (int)(0.33f*totalWidth);
				blay1.height = (int)(0.33f*totalHight);
				daojishi_txt.setLayoutParams(blay1);
				daojishi_txt.setType(1);
				daojishi_txt.setFont("lcdfont.ttf");
				daojishi_txt.setNumber(9,resultHandler,DeadInZhanChang);
				
				
				ImageView anniu_shangfangimg = (ImageView)mResultProgDialog.findViewById(R.id.anniu_shangfangimg);
				ImageView anniu_fuhuo = (ImageView)mResultProgDialog.findViewById(R.id.anniu_fuhuo);
				
				LinearLayout.LayoutParams blay2 = (LinearLayout.LayoutParams) anniu_shangfangimg.getLayoutParams();
				blay2.width = (int)(0.07f*totalHight*1.555f);
				blay2.height = (int)(0.07f*totalHight);
				anniu_shangfangimg.setLayoutParams(blay2);
				
				LinearLayout.LayoutParams blay3 = (LinearLayout.LayoutParams) anniu_fuhuo.getLayoutParams();
				blay3.width = (int)(0.15f*totalHight*1.56f);
				blay3.height = (int)(0.15f*totalHight);
				anniu_fuhuo.setLayoutParams(blay3);
				
				GMImageView jinbileft_img = (GMImageView) mResultProgDialog.findViewById(R.id.jinbileft_img);
				LinearLayout.LayoutParams blay4 = (LinearLayout.LayoutParams) jinbileft_img.getLayoutParams();
				blay4.width = (int)(0.1f*totalHight);
				blay4.height = (int)(0.1f*totalHight);
				jinbileft_img.setLayoutParams(blay4);
				
				jinbileft_img.setImageBitmapGS(0,((MainActivity)MainActivity.mMainContext).jinbiBitmap,null,
				((MainActivity)MainActivity.mMainContext).guangBitmaps.get("goldguang"),
				((MainActivity)MainActivity.mMainContext).shanshuoBitmaps.get("goldshanshuo"),
				(int) (3),
				0.5f,0);
				
				
				final int value = appview.getjinbicostbyGKandLevel(appview.mGuanka.getId(),
						appview.mGuanka.getHard(),MainActivity.curlevelint);
				TextView jinbileft_txt = (TextView) resultProgressDialog.findViewById(R.id.jinbileft_txt);
				jinbileft_txt.setTextColor(0xffffffff);
				jinbileft_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0.1f*totalHight*0.8f);
				jinbileft_txt.setText(((MainActivity)MainActivity.mMainContext).curmoney+"/"+value);

				if (appview != null){
					if (appview.mGuanka != null){
						Bitmap[] jiesuanBitmap = appview.mGuanka.guankaJieSuanBitmap;
						if ((jiesuanBitmap != null)&&(jiesuanBitmap[jiesuanBitmap.length-1] != null)){
							anniu_fuhuo.setImageBitmap(jiesuanBitmap[0]);
							anniu_shangfangimg.setImageBitmap(jiesuanBitmap[2]);
							// On click, shows the pressed image for 300 ms and then deducts value
							// through refreshjb(-value). It then sets waitforjinbikouchu, clears
							// submitok, calls SubmitInfoForceWait and shows the non-cancelable
							// loading dialog. The VICTORYDONGHUA tick resumes play once submitok
							// becomes true.
							anniu_fuhuo.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(final View view) {
									if ((appview != null)&&(appview.mGuanka != null)&&(appview.mGuanka.guankaJieSuanBitmap != null)&&(appview.mGuanka.guankaJieSuanBitmap[1] != null)){
										((ImageView) view).setImageBitmap(appview.mGuanka.guankaJieSuanBitmap[1]);
									}
									new Handler().postDelayed(new Runnable(){
								        public void run(){
											if ((appview != null)&&(appview.mGuanka != null)&&(appview.mGuanka.guankaJieSuanBitmap != null)&&(appview.mGuanka.guankaJieSuanBitmap[0] != null)){
												((ImageView) view).setImageBitmap(appview.mGuanka.guankaJieSuanBitmap[0]);
												((MainActivity)MainActivity.mMainContext).refreshjb(-value);
												
												waitforjinbikouchu = true;
												submitok = false;
												((MainActivity)MainActivity.mMainContext).SubmitInfoForceWait();

												if ((loadProgDialog != null)&&(loadProgDialog.isShowing() == false)) {
													loadProgDialog.setCancelable(false);
													loadProgDialog.show();
												}
											}
								        }
								    }, 300);

								}
							});
						}
					
					}
				}
				
			} else {
				jiesuanlayout_detail.setVisibility(View.VISIBLE);
			}
			
			int talklocid = tptalklocid;
			// The talk runs only when duiSeq has more than one entry, appview exists and miyao is
			// empty. talklocid is 0 for slot 0 and 1 or 2 for the other slots; any other bitmap
			// leaves it at -1, and then no talk starts.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if ((MainActivity.duiSeq.length > 1)&&(appview != null)&&(appview.miyao.compareTo("") == 0)){
						{
							int MAXTALKNUMBYTYPE = 10;
							if (talklocid != -1){
								MTask atalk = new MTask();
								atalk.CreateEventTalk(0);
								
								
								atalk.mPersonWords.clear();
								// (int)(1 + 2 * random) gives one or two lines. Each speaker is
								// drawn from duiSeq positions 1 onward. Sides alternate L, R,
								// except that the same head speaking twice keeps the previous
								// side.
								int len = (int)(1+2*Math.random());
								String lastlocation = "-";
								String lasthead = "temps";
								for (int k=0;k<len;k++){

									int talknpcid = (int)(1 + (MainActivity.duiSeq.length-1)*Math.random());
									NpcHero ahero = null;
									if (talknpcid < MainActivity.duiSeq.length){
										ahero = MainActivity.DNPC.get(MainActivity.duiSeq[talknpcid]);
									}
									if (ahero != null){
										String location = "L";
										if (k%2 == 1){
											location = "R";
										}
										if (lasthead.compareTo(ahero.npcHead) == 0){
											location = lastlocation;
										}
										lastlocation = location;
										lasthead = ahero.npcHead;
										
										
										// For npclivetype 0, the four listed heads each draw one
										// of three consecutive string ids, from one base when
										// talklocid is 0 and from another base otherwise. Other
										// heroes draw from a block of ten per talklocid: talklocid
										// 1 with random 0.37 gives base + 10 + 3. Unlisted heads
										// keep the default text.
										String npctalkcontent = "\n……";
										if (ahero.npclivetype == 0){
											if (ahero.npcHead.compareTo("AN") == 0){
												if (talklocid == 0){
													npctalkcontent = PlayEgg.this.getString((int)(2131494331+3*Math.random()));
												} else {
													npctalkcontent = PlayEgg.this.getString((int)(2131494343+3*Math.random()));
												}
											} else if (ahero.npcHead.compareTo("MN") == 0){
												if (talklocid == 0){
													npctalkcontent = PlayEgg.this.getString((int)(2131494334+3*Math.random()));
												} else {
													npctalkcontent = PlayEgg.this.getString((int)(2131494346+3*Math.random()));
												}
											} else if (ahero.npcHead.compareTo("YS") == 0){
												if (talklocid == 0){
													npctalkcontent = PlayEgg.this.getString((int)(2131494337+3*Math.random()));
												} else {
													npctalkcontent = PlayEgg.this.getString((int)(2131494349+3*Math.random()));
												}
											} else if (ahero.npcHead.compareTo("bLIN") == 0){
												if (talklocid == 0){
													npctalkcontent = PlayEgg.this.getString((int)(2131494340+3*Math.random()));
												} else {
													npctalkcontent = PlayEgg.this.getString((int)(2131494352+3*Math.random()));
												}
											}
										} else {
											npctalkcontent = PlayEgg.this.getString((int)(2131494301+talklocid*MAXTALKNUMBYTYPE+MAXTALKNUMBYTYPE*Math.random()));
										}
										PersonWord aword = new PersonWord(ahero.npcHead,location,ahero.npcName+":"+npctalkcontent);
										
										
										atalk.mPersonWords.add(aword);
									}
								}
								
								StartToShowTalk(0, atalk);
							}
						}

					}
				}
			}, 1500);
	
			return resultProgressDialog;
		}

		/**
		 * Switches to the card panel. It recycles any card bitmaps held on MainActivity and loads
		 * five fresh ones, then hides the content and drop views. The close button shows its
		 * pressed image and opens showStatistics after 500 ms.
		 */
		public void showChouJiang() {
			if (((MainActivity)MainActivity.mMainContext).choujiangBitmaps != null){
				for (int i = 0; i < ((MainActivity)MainActivity.mMainContext).choujiangBitmaps.length; i++) {
					if ((((MainActivity)MainActivity.mMainContext).choujiangBitmaps[i] != null)
							&& !((MainActivity)MainActivity.mMainContext).choujiangBitmaps[i].isRecycled()) {
						((MainActivity)MainActivity.mMainContext).choujiangBitmaps[i].recycle();
						((MainActivity)MainActivity.mMainContext).choujiangBitmaps[i] = null;
					}
				}
				((MainActivity)MainActivity.mMainContext).choujiangBitmaps = null;
			}
			
			if (((MainActivity)MainActivity.mMainContext).choujiangBitmaps == null){
				((MainActivity)MainActivity.mMainContext).choujiangBitmaps = new Bitmap[5];
				((MainActivity)MainActivity.mMainContext).choujiangBitmaps[0] = appview.getImageFromAssert(MainActivity.mMainContext,"/assets/choujiang_kapai0.png",1);
				((MainActivity)MainActivity.mMainContext).choujiangBitmaps[1] = appview.getImageFromAssert(MainActivity.mMainContext,"/assets/choujiang_kapai1.png",1);
				((MainActivity)MainActivity.mMainContext).choujiangBitmaps[2] = appview.getImageFromAssert(MainActivity.mMainContext,"/assets/choujiang_kapai2.png",1);
				((MainActivity)MainActivity.mMainContext).choujiangBitmaps[3] = appview.getImageFromAssert(MainActivity.mMainContext,"/assets/choujiang_kapai3.png",1);
				((MainActivity)MainActivity.mMainContext).choujiangBitmaps[4] = appview.getImageFromAssert(MainActivity.mMainContext,"/assets/choujiang_kapai4.png",1);
			}
				
			
			mResultProgDialog.setCancelable(false);
			mResultProgDialog.show();
			RelativeLayout contentlay = (RelativeLayout) resultProgressDialog.findViewById(R.id.contentlay);
			contentlay.setVisibility(View.GONE);
			
			HorizontalScrollView zhanlipinhs = (HorizontalScrollView) resultProgressDialog.findViewById(R.id.zhanlipinhs);
			zhanlipinhs.setVisibility(View.GONE);
			LinearLayout zhanlipinlin = (LinearLayout) resultProgressDialog.findViewById(R.id.zhanlipinlin);
			zhanlipinlin.setVisibility(View.GONE);
			
			RelativeLayout choujianglay = (RelativeLayout) resultProgressDialog.findViewById(R.id.choujianglay);
			choujianglay.setVisibility(View.VISIBLE);
			// Exit button bitmaps are loaded lazily here or in showStatistics, whichever runs
			// first, and destroyBitmapFirst frees them.
			if (exitBitmap == null){
				exitBitmap = new Bitmap[2];
				exitBitmap[0] = appview.getImageFromAssert(context,"/assets/npc/guanbi0.png",1);
				exitBitmap[1] = appview.getImageFromAssert(context,"/assets/npc/guanbi1.png",1);
			}
			GMImageView gostatics = (GMImageView) mResultProgDialog.findViewById(R.id.gostatics);
			gostatics.setImageBitmap(exitBitmap[0]);
				
			gostatics.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View view) {
					GMImageView gostatics = (GMImageView) mResultProgDialog.findViewById(R.id.gostatics);
					gostatics.setImageBitmap(exitBitmap[1]);
					
					new Handler().postDelayed(new Runnable(){
				        public void run(){
							mResultProgDialog.showStatistics();
				        }
				    }, 500);

				}
			});
		}
		/**
		 * Final panel. It submits once more when ChouJiangView.isaddbeibaoflag is set, and shows
		 * the seven-row statistics list with a layout animation. The exit button appears only
		 * after 3 seconds; pressing it stops appview and leaves through ExitToMain 500 ms later.
		 */
		public void showStatistics() {
			if (ChouJiangView.isaddbeibaoflag){
				((MainActivity)MainActivity.mMainContext).SubmitInfo();
			}
			
			mResultProgDialog.setCancelable(false);
			mResultProgDialog.show();
			RelativeLayout contentlay = (RelativeLayout) resultProgressDialog.findViewById(R.id.contentlay);
			contentlay.setVisibility(View.GONE);
			
			RelativeLayout choujianglay = (RelativeLayout) resultProgressDialog.findViewById(R.id.choujianglay);
			choujianglay.setVisibility(View.GONE);
			
			HorizontalScrollView zhanlipinhs = (HorizontalScrollView) resultProgressDialog.findViewById(R.id.zhanlipinhs);
			zhanlipinhs.setVisibility(View.GONE);
			LinearLayout zhanlipinlin = (LinearLayout) resultProgressDialog.findViewById(R.id.zhanlipinlin);
			zhanlipinlin.setVisibility(View.GONE);
			
			
			RelativeLayout statlay = (RelativeLayout) resultProgressDialog.findViewById(R.id.statlay);
			statlay.setVisibility(View.VISIBLE);
			ListView statlist = (ListView) resultProgressDialog.findViewById(R.id.statlist);
			statlist.setAdapter(new DetailAdapter(PlayEgg.this));
			statlist.setLayoutAnimation(MainActivity.getgridlayoutAnim(1000));
			
			GMImageView gojiesuan = (GMImageView) mResultProgDialog.findViewById(R.id.gojiesuan);
			if (exitBitmap == null){
				exitBitmap = new Bitmap[2];
				exitBitmap[0] = appview.getImageFromAssert(context,"/assets/npc/guanbi0.png",1);
				exitBitmap[1] = appview.getImageFromAssert(context,"/assets/npc/guanbi1.png",1);
			}
			gojiesuan.setImageBitmap(exitBitmap[0]);
			gojiesuan.setVisibility(View.GONE);
			
			// Hidden for 3 seconds, so the list animation is shown before the player can leave.
			new Handler().postDelayed(new Runnable(){
		        public void run(){
					GMImageView gojiesuan = (GMImageView) mResultProgDialog.findViewById(R.id.gojiesuan);
		            gojiesuan.setVisibility(View.VISIBLE);
		        }
		    }, 3000);

			
			
			gojiesuan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(final View view) {
					GMImageView gojiesuan = (GMImageView) mResultProgDialog.findViewById(R.id.gojiesuan);
					gojiesuan.setImageBitmap(exitBitmap[1]);
					
					new Handler().postDelayed(new Runnable(){
				        public void run(){
							if (appview != null)
								appview.running = false;
							ExitToMain();
				        }
				    }, 500);

				}
			});
			
		}
		
		
		/**
		 * Counts drop entries, using the itemtype length for plain drops and the itemnum length
		 * for renwu drops. A plain drop with 3 types and a renwu drop with 2 numbers give 5. With
		 * no entries the strip is hidden; otherwise it is sized to 30% of the width and 9% of the
		 * height and given appview.zhanlipinDiaoLuo.
		 */
		public void setZhanliPin(){
			int diaoluonum = 0;
			for (int i=0;i<appview.zhanlipinDiaoLuo.size();i++){
				AppView.DiaoLuo diaoluo = appview.zhanlipinDiaoLuo.get(i);
				if (diaoluo.isrenwuitem == false){
					for (int j=0;j<diaoluo.itemtype.length;j++){
						diaoluonum++;
					}
				} else {
					for (int j=0;j<diaoluo.itemnum.length;j++){
						diaoluonum++;
					}
				}
			}
			
			LinearLayout zhanlipinlin = (LinearLayout) resultProgressDialog.findViewById(R.id.zhanlipinlin);
			if (diaoluonum <= 0){
				zhanlipinlin.setVisibility(View.GONE);
			} else {
				zhanlipinlin.setVisibility(View.VISIBLE);
				
				TextView zhanlipintxt = (TextView) resultProgressDialog.findViewById(R.id.zhanlipintxt);
				zhanlipintxt.setVisibility(View.VISIBLE);
				zhanlipintxt.setText(R.string.tongguanzhanlipin);
				
				
				HorizontalScrollView zhanlipinhs = (HorizontalScrollView) resultProgressDialog.findViewById(R.id.zhanlipinhs);
				LinearLayout.LayoutParams  zhanlin = (LinearLayout.LayoutParams) zhanlipinhs.getLayoutParams();
				zhanlin.width = (int)(AppView.totalWidth*0.3f);
				zhanlin.height = (int)(AppView.totalHight*0.09f);
				zhanlipinhs.setLayoutParams(zhanlin);
				zhanlipinhs.setVisibility(View.VISIBLE);
				ZhanLiPinView zhanlipinview = (ZhanLiPinView) resultProgressDialog.findViewById(R.id.zhanlipinview);
				zhanlipinview.diaoluoArry = appview.zhanlipinDiaoLuo;
				zhanlipinview.height = (int)(AppView.totalHight*0.09f);
				zhanlipinview.refreshview();
			}
		}

		/**
		 * Maps ranks 4 down to 0 onto the s, a, b, c and d images, and any other value keeps
		 * ranks.png. The bitmap loads only while rankbitmap is null, so a later call with another
		 * rank still shows the first image. The image shrinks from 1.5 times its size over 800 ms
		 * and then blinks.
		 */
		public ResultProgressDialog setRankImg(int rank) {
			GMImageView titalimg = (GMImageView) resultProgressDialog.findViewById(R.id.RankImageView);
			String rankstr = "/assets/ranks.png";
			if (titalimg != null) {
				switch (rank){
				case 4: rankstr = "/assets/ranks.png";break;
				case 3: rankstr = "/assets/ranka.png";break;
				case 2: rankstr = "/assets/rankb.png";break;
				case 1: rankstr = "/assets/rankc.png";break;
				case 0: rankstr = "/assets/rankd.png";break;
				}
				if ((appview != null)&&(rankbitmap ==null))
					rankbitmap =  appview.getImageFromAssert(PlayEgg.this,rankstr,1);
					
				if (rankbitmap != null){
					titalimg.setImageBitmap(rankbitmap);
				}
				

				ScaleAnimation myAnimation_Scale = new ScaleAnimation(1.5f, 1.0f,  
					1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,  
                Animation.RELATIVE_TO_SELF, 0.5f);
				myAnimation_Scale.setInterpolator(new AccelerateInterpolator()); 
				myAnimation_Scale.setDuration(800); 
				myAnimation_Scale.setAnimationListener(new Animation.AnimationListener() {
				    @Override
				    public void onAnimationStart(Animation animation) {
				    }

				    @Override
				    public void onAnimationRepeat(Animation animation) {
				    }

				    @Override
				    public void onAnimationEnd(Animation animation) {
				        AlphaAnimation  alpha = new AlphaAnimation(0, 1);
						alpha.setDuration(50);
						// rank * rank + 1 repeats of a 50 ms fade-in: rank 4 gives 17 repeats, 18
						// flashes or 0.9 s, and rank 0 gives 2 flashes.
						alpha.setRepeatCount( rank*rank + 1);
						
						GMImageView titalimg = (GMImageView) resultProgressDialog.findViewById(R.id.RankImageView);
					
					    titalimg.startAnimation(alpha);
				    }
				});

				titalimg.startAnimation(myAnimation_Scale);
			}

			return resultProgressDialog;
		}
	}
	
	/**
	 * Seven fixed rows for the statistics list: name, killnum, max_hitbyoneshot, energygot,
	 * expgot, puthurt and gethurt. Each row has four columns taken from appview.mGKD[0] to
	 * mGKD[3]. A column is hidden when its entry is null or its playername is $$nope. getItem and
	 * getItemId return no data.
	 */
	public class DetailAdapter extends BaseAdapter {  
        
		private Context context;
		private LayoutInflater inflater;
		
		public DetailAdapter(Context acontext){
			context  = acontext;
			inflater = LayoutInflater.from(context);
		}
		
        @Override  
        public int getCount() {  
            return 7;  
        }  
  
        @Override  
        public Object getItem(int position) {  
            return null;  
        }  
      
        @Override  
        public long getItemId(int position) {  
            return 0;  
        }  
  
        @Override  
        public View getView(final int position, View convertView, ViewGroup parent) {  
        	 // Rows are reused. Visible columns are rewritten on each call, but a null entry
        	 // leaves the reused text in its hidden column.
        	 if (convertView == null) {
                 convertView = inflater.inflate(R.layout.gkdlayout, null);
        	 }
        	 
        	 TextView lanmutxt = (TextView) convertView.findViewById(R.id.lanmutxt);
        	 TextView txt0 = (TextView) convertView.findViewById(R.id.playertxt0);
        	 TextView txt1 = (TextView) convertView.findViewById(R.id.playertxt1);
        	 TextView txt2 = (TextView) convertView.findViewById(R.id.playertxt2);
        	 TextView txt3 = (TextView) convertView.findViewById(R.id.playertxt3);
        	 
        	 LinearLayout lay0 = (LinearLayout) convertView.findViewById(R.id.linelayout0);
        	 LinearLayout lay1 = (LinearLayout) convertView.findViewById(R.id.linelayout1);
        	 LinearLayout lay2 = (LinearLayout) convertView.findViewById(R.id.linelayout2);
        	 LinearLayout lay3 = (LinearLayout) convertView.findViewById(R.id.linelayout3);
        	 
        	 if (appview.mGKD[0] != null && (appview.mGKD[0].playername.compareTo("$$nope")!=0)){
        		 lay0.setVisibility(View.VISIBLE);
        	 }else{
        		 lay0.setVisibility(View.GONE);
        	 }
        	 
        	 if (appview.mGKD[1] != null && (appview.mGKD[1].playername.compareTo("$$nope")!=0)){
        		 lay1.setVisibility(View.VISIBLE);
        	 }else{
        		 lay1.setVisibility(View.GONE);
        	 }
        	 
        	 if (appview.mGKD[2] != null && (appview.mGKD[2].playername.compareTo("$$nope")!=0)){
        		 lay2.setVisibility(View.VISIBLE);
        	 }else{
        		 lay2.setVisibility(View.GONE);
        	 }
        	 
        	 if (appview.mGKD[3] != null && (appview.mGKD[3].playername.compareTo("$$nope")!=0)){
        		 lay3.setVisibility(View.VISIBLE);
        	 }else{
        		 lay3.setVisibility(View.GONE);
        	 }
        	 
        	 	switch(position){
        	 	case 0: 
        	 		lanmutxt.setText(getString(R.string.gkdstring001)); 
        	 	   	if (appview.mGKD[0] != null) {
	            		txt0.setText(appview.mGKD[0].playername);
        	 	   	}
	            	if (appview.mGKD[1] != null) {
	            		txt1.setText(appview.mGKD[1].playername);
        	 	   	}
	            	if (appview.mGKD[2] != null) {
	            		txt2.setText(appview.mGKD[2].playername);
        	 	   	}
	            	if (appview.mGKD[3] != null) {
	            		txt3.setText(appview.mGKD[3].playername);
        	 	   	}
        	 		break;
        	 	case 1: 
        	 		lanmutxt.setText(getString(R.string.gkdstring002));  
        	 		if (appview.mGKD[0] != null) {
        	 			txt0.setText(appview.mGKD[0].killnum+"");
        	 		}
	           		if (appview.mGKD[1] != null) {
	           			txt1.setText(appview.mGKD[1].killnum+"");
	        	 	}
	            	if (appview.mGKD[2] != null) {
	            		txt2.setText(appview.mGKD[2].killnum+"");
	        	 	}
	            	if (appview.mGKD[3] != null) {
	            		txt3.setText(appview.mGKD[3].killnum+"");
	        	 	}
        	 		break;
        	 	case 2: 
        	 		lanmutxt.setText(getString(R.string.gkdstring003));  
        	 		if (appview.mGKD[0] != null) {
        	 			txt0.setText(appview.mGKD[0].max_hitbyoneshot+"");
        	 		}
	           		if (appview.mGKD[1] != null) {
	           			txt1.setText(appview.mGKD[1].max_hitbyoneshot+"");
	        	 	}
	            	if (appview.mGKD[2] != null) {
	            		txt2.setText(appview.mGKD[2].max_hitbyoneshot+"");
	        	 	}
	            	if (appview.mGKD[3] != null) {
	            		txt3.setText(appview.mGKD[3].max_hitbyoneshot+"");
	        	 	}
        	 		break;
        	 	case 3: 
        	 		lanmutxt.setText(getString(R.string.gkdstring004)); 
        	 		if (appview.mGKD[0] != null) {
        	 			txt0.setText(appview.mGKD[0].energygot+"");
        	 		}
	           		if (appview.mGKD[1] != null) {
	           			txt1.setText(appview.mGKD[1].energygot+"");
	        	 	}
	            	if (appview.mGKD[2] != null) {
	            		txt2.setText(appview.mGKD[2].energygot+"");
	        	 	}
	            	if (appview.mGKD[3] != null) {
	            		txt3.setText(appview.mGKD[3].energygot+"");
	        	 	}
        	 		break;
        	 	case 4: 
        	 		lanmutxt.setText(getString(R.string.gkdstring005));  
        	 		if (appview.mGKD[0] != null) {
        	 			txt0.setText(appview.mGKD[0].expgot+"");
        	 		}
	           		if (appview.mGKD[1] != null) {
	           			txt1.setText(appview.mGKD[1].expgot+"");
	        	 	}
	            	if (appview.mGKD[2] != null) {
	            		txt2.setText(appview.mGKD[2].expgot+"");
	        	 	}
	            	if (appview.mGKD[3] != null) {
	            		txt3.setText(appview.mGKD[3].expgot+"");
	        	 	}
        	 		break;
        	 	case 5: 
        	 		lanmutxt.setText(getString(R.string.gkdstring006));  
        	 		if (appview.mGKD[0] != null) {
        	 			txt0.setText(appview.mGKD[0].puthurt+"");
        	 		}
	           		if (appview.mGKD[1] != null) {
	           			txt1.setText(appview.mGKD[1].puthurt+"");
	        	 	}
	            	if (appview.mGKD[2] != null) {
	            		txt2.setText(appview.mGKD[2].puthurt+"");
	        	 	}
	            	if (appview.mGKD[3] != null) {
	            		txt3.setText(appview.mGKD[3].puthurt+"");
	        	 	}
        	 		break;
        	 	case 6: 
        	 		lanmutxt.setText(getString(R.string.gkdstring007));  
        	 		if (appview.mGKD[0] != null) {
        	 			txt0.setText(appview.mGKD[0].gethurt+"");
        	 		}
	           		if (appview.mGKD[1] != null) {
	           			txt1.setText(appview.mGKD[1].gethurt+"");
	        	 	}
	            	if (appview.mGKD[2] != null) {
	            		txt2.setText(appview.mGKD[2].gethurt+"");
	        	 	}
	            	if (appview.mGKD[3] != null) {
	            		txt3.setText(appview.mGKD[3].gethurt+"");
	        	 	}
        	 		break;
        	 	
        	 	}
        	 	return convertView;
        }  
        
    } 
	
}
