// Stand-in for the phone: runs the app under Robolectric (native graphics), plays a script on it, writes PNGs of the screen.
// Run: mvn -q test-compile exec:java -Dexec.args="SCRIPT [OUTDIR]"   (or -Dphone.script=SCRIPT -Dphone.out=OUTDIR;
//   OUTDIR defaults to target/phone; the screen is 480x800 px, 800x480 for an activity whose manifest entry asks for landscape, or -Dphone.qualifiers=...)
// Script, one command a line, screen pixels, # starts a comment:
//   tap X Y | swipe X1 Y1 X2 Y2 [MS] | back | wait MS | text STRING | shot NAME | pick FILE | news NAME TEXT
// pick answers the next gallery/camera request (ACTION_PICK, ACTION_GET_CONTENT, ACTION_IMAGE_CAPTURE) with FILE.
// Started activities come to the front; a finished one returns its result to its caller. Started services run: created once,
//   each start handed to them; stopService or stopSelf ends them. Their windows (system windows) stand over the app's.
// news NAME TEXT: another player NAME posts TEXT as news (动态) to the game server over HTTP with the game's own client (register, login, addsinfo).
// Prints the activity in front after each line, and the words of each toast shown; writes OUTDIR/NAME.png for each shot and OUTDIR/end.png.
package phone;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceView.class, qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Phone {
	public static void main(String[] args) throws Exception {
		if (args.length > 0) System.setProperty("phone.script", args[0]);
		if (args.length > 1) System.setProperty("phone.out", args[1]);
		// The server stand-ins start before the app: the game server and GreenMail on 127.0.0.1, the app's settings
		// (system properties m3book.serveraddr, m3book.mail.*) pointed at them.
		System.out.println("phone: game server at " + server.Servers.startAll());
		Result r = new JUnitCore().run(Phone.class);
		for (Failure f : r.getFailures())
			System.out.println(f.getException() instanceof AssertionError ? "phone: " + f.getMessage() : f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	ArrayList<Integer> reqs = new ArrayList<Integer>();
	ShadowActivity.IntentForResult pickreq;
	Activity pickfrom;
	String pickfile;
	HashMap<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	int startid = 0;
	View target;
	long downtime;

	@Test
	public void run() throws Exception {
		String script = System.getProperty("phone.script");
		if (script == null) throw new AssertionError("no script: -Dexec.args=\"SCRIPT [OUTDIR]\"");
		File out = new File(System.getProperty("phone.out", "target/phone"));
		out.mkdirs();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null) throw new AssertionError("the manifest names no launcher activity");
		String name = launch.getComponent().getClassName();
		try {
			Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new AssertionError("the launcher activity " + name + " is missing (not in the build yet)");
		}
		sounds();
		start(launch, -1);
		follow();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(script), "UTF-8"));
		String line;
		int n = 0;
		while ((line = in.readLine()) != null && !stack.isEmpty()) {
			n++;
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) continue;
			String[] a = line.split("\\s+");
			if (a[0].equals("tap") && a.length == 3) {
				touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
				pass(60);
				touch(MotionEvent.ACTION_UP, f(a[1]), f(a[2]));
			} else if (a[0].equals("swipe") && (a.length == 5 || a.length == 6)) {
				int steps = Math.max(1, (a.length == 6 ? Integer.parseInt(a[5]) : 300) / 16);
				touch(MotionEvent.ACTION_DOWN, f(a[1]), f(a[2]));
				for (int i = 1; i <= steps; i++) {
					pass(16);
					touch(i == steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, f(a[1]) + (f(a[3]) - f(a[1])) * i / steps, f(a[2]) + (f(a[4]) - f(a[2])) * i / steps);
				}
			} else if (a[0].equals("back") && a.length == 1) {
				View w = top(-1, -1);
				long t = SystemClock.uptimeMillis();
				w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
				pass(60);
				w.dispatchKeyEvent(new KeyEvent(t, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
			} else if (a[0].equals("wait") && a.length == 2) {
				pass(Long.parseLong(a[1]));
			} else if (a[0].equals("text") && a.length > 1) {
				View v = top(-1, -1).findFocus();
				if (!(v instanceof EditText)) throw new AssertionError("line " + n + ": no text field has the focus");
				EditText e = (EditText) v;
				e.getText().replace(Math.max(0, e.getSelectionStart()), Math.max(0, e.getSelectionEnd()), line.substring(4).trim());
			} else if (a[0].equals("shot") && a.length == 2) {
				save(new File(out, a[1] + ".png"));
			} else if (a[0].equals("pick") && a.length > 1) {
				pickfile = line.substring(4).trim();
			} else if (a[0].equals("news") && a.length > 2) {
				String logurl = app.getString(com.lorneren.m3book.R.string.M3BOOKLogURL);
				com.lorneren.m3book.MainActivity.postToServer(logurl, new String[]{"ToDo", "reg", "UserName", a[1], "PassWord", "1"});
				String code = com.lorneren.m3book.MainActivity.postToServer(logurl, new String[]{"ToDo", "login", "UserName", a[1], "PassWord", "1"})
						.replaceAll("(?s).*HappyCode\" value=\"([0-9a-f]*)\".*", "$1");
				System.out.println("phone: news " + com.lorneren.m3book.MainActivity.postToServer(app.getString(com.lorneren.m3book.R.string.M3BOOKMailSever),
						new String[]{"ToDo", "addsinfo", "MailTo", "serverinfo$", "MailCmd", "dongtai", "UserName", a[1], "LogSrc", code, "NickName", a[1],
								"ConTent", line.split("\\s+", 3)[2]}));
			} else {
				throw new AssertionError("line " + n + ": not a command: " + line);
			}
			follow();
			fit();
			System.out.println("phone: " + line + "  -> " + (stack.isEmpty() ? "(app finished)" : last().get().getClass().getName()));
			for (; toasts < org.robolectric.shadows.ShadowToast.shownToastCount(); toasts++) {
				android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
				System.out.println("phone: toast " + (t.getView() == null ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : texts(t.getView())));
			}
		}
		in.close();
		if (stack.isEmpty()) System.out.println("phone: the app has finished");
		else save(new File(out, "end.png"));
	}

	// Robolectric's MediaPlayer plays only the sources it is told of: here every sound file plays for ten minutes (a short loop locks its looper).
	public static void sounds() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	// The screen turns as the activity's manifest entry asks (phone.qualifiers overrides it).
	static void turn(ComponentName cn) throws Exception {
		String q = System.getProperty("phone.qualifiers");
		int o = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(cn, 0).screenOrientation;
		boolean land = o == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || o == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
		RuntimeEnvironment.setQualifiers(q != null ? q : land ? "w800dp-h480dp-land" : "w480dp-h800dp-port");
	}

	static float f(String s) {
		return Float.parseFloat(s);
	}

	ActivityController<? extends Activity> last() {
		return stack.get(stack.size() - 1);
	}

	// Lets the main looper and the app's threads run for ms milliseconds, following what the app starts.
	void pass(long ms) throws Exception {
		for (long t = 0; t < ms; t += 16) {
			Thread.sleep(16);
			shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
			follow();
		}
	}

	void start(Intent intent, int req) throws Exception {
		Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> caller = stack.isEmpty() ? null : last();
		if (caller != null) caller.pause();
		turn(intent.getComponent());
		ActivityController<? extends Activity> a = Robolectric.buildActivity(c, intent);
		stack.add(a);
		reqs.add(req);
		a.setup();
		if (caller != null) {
			caller.stop();
			caller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
		}
	}

	// Brings started activities to the front, closes finished ones and hands results back.
	void follow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (;;) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent si = shadowOf(app).getNextStartedService();
			if (si != null) {
				String c = si.getComponent().getClassName();
				if (!services.containsKey(c)) services.put(c, Robolectric.buildService(Class.forName(c).asSubclass(Service.class), si).create());
				services.get(c).withIntent(si).startCommand(0, ++startid);
				continue;
			}
			si = shadowOf(app).getNextStoppedService();
			if (si != null && services.containsKey(si.getComponent().getClassName())) services.remove(si.getComponent().getClassName()).destroy();
			for (String c : new ArrayList<String>(services.keySet()))
				if (shadowOf(services.get(c).get()).isStoppedBySelf()) services.remove(c).destroy();
			if (si != null) continue;
			if (stack.isEmpty()) return;
			ShadowActivity s = shadowOf(last().get());
			ShadowActivity.IntentForResult next = s.getNextStartedActivityForResult();
			if (next != null) {
				Intent i = next.intent;
				String act = i.getAction();
				ComponentName cn = i.getComponent();
				ResolveInfo ri = cn == null ? app.getPackageManager().resolveActivity(i, 0) : null;
				if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
				if (MediaStore.ACTION_IMAGE_CAPTURE.equals(act) || Intent.ACTION_PICK.equals(act) || Intent.ACTION_GET_CONTENT.equals(act)) {
					pickreq = next;
					pickfrom = last().get();
				} else if (cn != null && cn.getPackageName().equals(app.getPackageName())) {
					start(i.setComponent(cn), next.requestCode);
				} else {
					System.out.println("phone: nothing here answers " + i);
				}
				continue;
			}
			int k = stack.size() - 1;
			while (k >= 0 && !stack.get(k).get().isFinishing()) k--;
			if (k >= 0) {
				ActivityController<? extends Activity> a = stack.remove(k);
				int req = reqs.remove(k);
				boolean front = k == stack.size();
				a.pause().stop();
				a.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
				a.destroy();
				if (front && !stack.isEmpty()) {
					ActivityController<? extends Activity> c = last();
					turn(c.get().getComponentName());
					c.restart();
					if (req >= 0) shadowOf(c.get()).callOnActivityResult(req, shadowOf(a.get()).getResultCode(), shadowOf(a.get()).getResultIntent());
					c.resume().visible();
				}
				continue;
			}
			if (pickreq != null && pickfile != null) {
				Intent data = new Intent();
				File f = new File(pickfile);
				Uri o = pickreq.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
				if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(pickreq.intent.getAction())) data.setData(Uri.fromFile(f));
				else if (o != null) {
					new File(o.getPath()).getParentFile().mkdirs();
					Files.copy(f.toPath(), new File(o.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				} else data.putExtra("data", BitmapFactory.decodeFile(pickfile));
				shadowOf(pickfrom).callOnActivityResult(pickreq.requestCode, Activity.RESULT_OK, data);
				pickreq = null;
				pickfile = null;
				continue;
			}
			return;
		}
	}

	// The window in front at X Y: a service's window where it stands, else the app's window in front (a dialog or popup over
	// the activity, or the activity's own). Keys go to the app's (a service's window takes no focus).
	static View top(float x, float y) {
		ArrayList<View> ws = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = ws.size() - 1; i >= 0; i--)
			if (ws.get(i).isShown() && over(ws.get(i)) && place(ws.get(i)).contains((int) x, (int) y)) return ws.get(i);
		for (int i = ws.size() - 1; i >= 0; i--)
			if (ws.get(i).isShown() && !over(ws.get(i))) return ws.get(i);
		throw new AssertionError("no window is shown");
	}

	// A system window (a service's), which stands over the app's windows.
	static boolean over(View w) {
		return ((WindowManager.LayoutParams) w.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW;
	}

	int toasts = 0;

	// A device's window manager moves a window that would stand past the screen's bottom back onto it
	// (Robolectric lays it out with no height there), unless the window asks for no limits.
	static void fit() {
		int sh = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
		for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
			if (!w.isShown() || (p.flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0 || p.height != WindowManager.LayoutParams.WRAP_CONTENT
					|| (p.gravity & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP)
				continue;
			w.measure(View.MeasureSpec.makeMeasureSpec(w.getWidth() > 0 ? w.getWidth() : sh, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(sh, View.MeasureSpec.AT_MOST));
			if (p.y + w.getMeasuredHeight() > sh) {
				p.y = Math.max(0, sh - w.getMeasuredHeight());
				WindowManagerGlobal.getInstance().updateViewLayout(w, p);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	// The words a toast's own view shows.
	static String texts(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		String t = "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			t += texts(((ViewGroup) v).getChildAt(i));
		return t;
	}

	// Where a window stands on the screen, from its size and layout params.
	static Rect place(View w) {
		Rect screen = new Rect(0, 0, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels,
				RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels), r = new Rect();
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
		Gravity.apply(p.gravity == 0 ? Gravity.TOP | Gravity.LEFT : p.gravity, w.getWidth(), w.getHeight(), screen, p.x, p.y, r);
		return r;
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN) {
			target = top(x, y);
			downtime = t;
		}
		Rect r = place(target);
		MotionEvent e = MotionEvent.obtain(downtime, t, action, x - r.left, y - r.top, 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		target.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The screen as the phone shows it: every shown window at its place, dimming what lies behind a dialog. */
	public static Bitmap screen() {
		android.util.DisplayMetrics dm = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		Bitmap b = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLACK);
		for (int k = 0; k < 2; k++) for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (!w.isShown() || over(w) != (k == 1)) continue;
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
			if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (p.dimAmount * 255), 0, 0, 0));
			Rect r = place(w);
			c.save();
			c.translate(r.left, r.top);
			w.draw(c);
			c.restore();
		}
		return b;
	}

	static void save(File f) throws Exception {
		FileOutputStream o = new FileOutputStream(f);
		screen().compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
	}
}
