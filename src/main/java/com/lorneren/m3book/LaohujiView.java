/*
 * Runs a three-reel coin game inside a custom View and keeps the machine's coin totals in step
 * with a remote endpoint. onDraw both advances the spin and paints the screen. Each frame it
 * decrements zhuandongdelay; at the counts 200, 100 and 1 it stops the first, second and third
 * reel, and when the count reaches zero it scores the result into wingold. onTouch changes the bet
 * (bitgold) and the multiplier (beilv), collects winnings, and starts a spin when the lever is
 * pulled far enough. Every legitimate change to bitgold or wingold is followed by
 * generateMD5Check, so MD5Check can tell whether the values were changed anywhere else. The static
 * getServerJB and refreshServerJB read the machine's balance and send the pending coin change in
 * refreshjb, which the touch handlers adjust while holding the refreshjbLoc lock.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;

/**
 * The view registers itself as its own touch listener in both constructors, so all touch handling
 * goes through onTouch, which returns true and consumes every event. The static fields below are
 * shared by every instance in the process, so two views see the same machine index and the same
 * pending coin change.
 */
public class LaohujiView extends View implements android.view.View.OnTouchListener {
	// 每次转动的延时
	public static final int MAX_DELAY = 300;
	// 老虎机的图案
	final static String[] laohujiitem = { "q", "r", "s", "t", "u", "v", "w", "x", "y", "z", "{", "|", "}" };
	// 总共的老虎机的个数
	final static int LAOHUJI_NUM = 5;
	// 当前老虎机是在哪一个
	static int laohujiIndex = -1;
	// 当前老虎机钱数
	static int laohujicurjb = 0;
	// 当前老虎机筹码
	static int laohujicurch = 0;
	// 待提交到服务器的老虎机金币变化
	static int refreshjb = 0;
	/**
	 * Lock object for refreshjb. refreshServerJB reads and zeroes refreshjb inside this lock, and
	 * the touch handlers add to it inside the same lock, so an amount added by a touch cannot slip
	 * in between the read and the reset.
	 */
	static Integer refreshjbLoc = new Integer(1);
	// 金币暂时的缩小比例
	float smalljbscale = 1.0f;
	// 起点坐标大金币
	float jbcenterX1 = 0.0f;
	/**
	 * Launch point of the flying coins, taken from the small coin icon in the bottom row.
	 * jbcenterX1 and jbcenterY1 hold the centre of the large coin beside the total at the top.
	 * onTouch uses the midpoint of the two as the resting point for newly added coins, and onDraw
	 * measures each coin's arc against these centres.
	 */
	float jbcenterX2 = 0;
	float jbcenterY1 = 0.0f;
	float jbcenterY2 = 0;
	// 记录飞出去的金币的坐标
	ArrayList<MPoint> jbMPoints = new ArrayList<MPoint>();
	// 最多帧数
	ArrayList<Integer> jbMaxZhens = new ArrayList<Integer>();
	// 当前帧数
	ArrayList<Integer> jbCurZhens = new ArrayList<Integer>();
	// 翻转的速度
	ArrayList<Integer> jbCurZhenFSpeeds = new ArrayList<Integer>();
	// 是不是大奖了
	String largewin = "no";

	// 强制第三列图片速度不变
	boolean speed2keep = false;

	/**
	 * The Paint and the rect are reused on every frame to avoid allocating during drawing.
	 * beijingRect is overwritten for each panel, so any later read of beijingRect.top depends on
	 * the assignment made just before it.
	 */
	Paint paint = new Paint();
	RectF beijingRect = new RectF();

	// MD5校验的锁
	Integer md5lock = new Integer(1);

	// 操作按钮的rect缓存
	RectF[] caozuoRects = new RectF[6];
	// 减小0，增加1，缩小赌注2,扩大赌注3,取金币5
	int[] caozuoRectDelay = new int[6];

	// 第二列是否正在走向与第一列相同的图案
	boolean guyixiangdeng = false;

	/**
	 * Cached by onDraw on every frame and read by onTouch. Before the first draw both are 0.
	 */
	int ViewWidth = 0;
	int ViewHight = 0;
	// 拉杆宽度
	float yaoganwidth = 0;

	/**
	 * Position of the last ACTION_DOWN. The lever pull in ACTION_MOVE is measured from touchY.
	 */
	float touchX = -1.0f;
	float touchY = -1.0f;

	Matrix amatrix = new Matrix();
	/**
	 * Frame counter, incremented at the end of each onDraw that gets past the size check. The
	 * flying coins use it modulo their flip period to work out the phase of their spin.
	 */
	public int syscount = 0;
	public int status = 0;
	/**
	 * Frame countdown for a spin. It is set to MAX_DELAY on release of the lever, decremented once
	 * per drawn frame, and may be pushed back up when a reel runs extra cells. While it is above
	 * zero, onTouch ignores all input.
	 */
	public int zhuandongdelay = 0;
	// -1表示仍在转动，否则为停下时的图案下标
	int index0 = -1;
	/**
	 * Once a reel stops, its entry equals the curindex it stopped on, and the scoring at the end
	 * of the spin compares these three values.
	 */
	int index1 = -1;
	int index2 = -1;
	// 当前显示的图案下标
	int curindex0 = laohujiitem.length - 1;
	int curindex1 = laohujiitem.length - 1;
	int curindex2 = laohujiitem.length - 1;
	// 初始坐标是0
	float yoffset0 = 0.0f;
	float yoffset1 = 0.0f;
	float yoffset2 = 0.0f;
	// 每帧移动的距离
	float speed0 = 0.0f;
	float speed1 = 0.0f;
	float speed2 = 0.0f;
	// 摇杆下拉延时
	int yaoganxialaDelay = 0;
	// 摇杆拉下的偏移
	float yaoganxialaoffset = 0.0f;

	/**
	 * Bet, multiplier and winnings are kept as decimal strings and parsed with Integer.valueOf
	 * each time they are used. The multiplier only ever takes the values 1, 10, 100 or 1000
	 * through onTouch.
	 */
	public String bitgold = "0";
	public String beilv = "1";
	public String wingold = "0";

	/**
	 * Hashes of bitgold and wingold as of the last generateMD5Check, compared by MD5Check before
	 * any spending or scoring.
	 */
	public String bitgold_md5 = "";
	public String wingold_md5 = "";

	// 顶部显示的金币数，逐步靠近当前金币数
	public int targetgold = 0;

	/**
	 * Kept so that onDraw can load the label strings from resources.
	 */
	Context mcontext = null;

	/**
	 * Picks the machine index only when it is still -1. Because the field is static, the first
	 * view created in the process fixes a value from 0 to 4 for all later views. It then hashes
	 * the initial bet and winnings so the first MD5Check passes.
	 */
	public LaohujiView(Context context) {
		super(context);
		mcontext = context;
		this.setOnTouchListener(this);
		if (laohujiIndex == -1) {
			laohujiIndex = (int) (LAOHUJI_NUM * Math.random());
		}
		this.generateMD5Check();
	}

	/**
	 * Constructor used for inflation from XML. It does the same work as the one-argument form.
	 */
	public LaohujiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		this.setOnTouchListener(this);
		if (laohujiIndex == -1) {
			laohujiIndex = (int) (LAOHUJI_NUM * Math.random());
		}
		this.generateMD5Check();
	}

	/**
	 * Must be called after every intended change to bitgold or wingold. Otherwise the next
	 * MD5Check sees a mismatch and the process is ended.
	 */
	public void generateMD5Check() {
		synchronized (md5lock) {
			bitgold_md5 = MainActivity.md5(bitgold);
			wingold_md5 = MainActivity.md5(wingold);
		}
	}

	/**
	 * Recomputes both hashes and passes only if both match the stored ones. Any difference in
	 * either string fails the check.
	 */
	public boolean MD5Check() {
		boolean md5stat = true;
		if (bitgold_md5.equals(MainActivity.md5(bitgold)) == false || wingold_md5.equals(MainActivity.md5(wingold)) == false) {
			// 金币被篡改
			md5stat = false;
		}
		return md5stat;
	}

	/**
	 * Looks the symbol up through MainActivity.getGroupChildById using "p" plus the symbol string.
	 * It returns null when either coordinate is -1 or when the stored bitmap is null or recycled,
	 * and the reel drawing skips a whole reel if any of its four bitmaps is null.
	 */
	Bitmap getBitmapbyIndex(int index) {
		Bitmap retval = null;
		int[] gc = MainActivity.getGroupChildById("p" + laohujiitem[index]);
		if (gc[0] != -1 && gc[1] != -1) {
			Bitmap abitmap = ((MainActivity) MainActivity.mMainContext).OnLineBookImgBitmap[gc[0]][gc[1]];
			if (abitmap != null && abitmap.isRecycled() == false) {
				retval = abitmap;
			}
		}
		return retval;
	}

	/**
	 * Kills the current process and then calls System.exit, so a caller's code after this call
	 * does not run.
	 */
	public void finishduetocheat() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	/**
	 * Finds the marker td tag, skips to the first '>' after it and parses the text up to the next
	 * '<'. For example, a cell holding 250 gives 250. If the tag is absent, indexOf returns -1,
	 * substring throws, and the catch leaves the result at -1. Non-numeric text also yields -1.
	 */
	public static int getmymoneycount(String logstr) {
		int mymoney = -1;
		try {
			int dateloc = logstr.indexOf("<td name=\"盟币余额\">");
			String laststr = logstr.substring(dateloc);
			laststr = laststr.substring(laststr.indexOf(">") + 1);
			int fuhaoleftloc = laststr.indexOf('<');
			mymoney = Integer.valueOf(laststr.substring(0, fuhaoleftloc));
		} catch (IndexOutOfBoundsException e) {
		} catch (Exception e) {
		}
		return mymoney;
	}

	/**
	 * Three of a kind pays bet×(index+2); a pair pays bet×0.75×(index+1)÷6.5, truncated. Example
	 * with a bet of 100 on index 4: three of a kind gives 600, a pair gives 375÷6.5 = 57. Fewer
	 * than two matches gives 0. The parameter index0 hides the field of the same name.
	 */
	int getwingold(int index0, int samenum, int bitgold) {
		int gold = 0;
		if (samenum >= 2) {
			if (samenum == 3) {
				gold = bitgold * (index0 + 2);
			} else {
				gold = (int) (bitgold * 0.75f * (index0 + 1) / (laohujiitem.length * 0.5f));
			}
		}
		return gold;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The size is read again on every frame, so layout follows any resize. The early return
		// comes before syscount++, so the coin flip animation pauses while the view is hidden or
		// empty.
		ViewWidth = this.getWidth();
		ViewHight = this.getHeight();
		if (ViewWidth == 0 || ViewHight == 0 || this.getVisibility() != this.VISIBLE) {
			return;
		}
		// 拉杆的宽度
		yaoganwidth = ViewWidth * 0.3f;
		// 老虎机的最大宽度
		int totalWidth = (int) (ViewWidth - yaoganwidth);
		// 老虎机的最大高度
		int totalHight = (int) (totalWidth / 3) * 2;

		if (zhuandongdelay > 0) {
			// Lever recoil during a spin: each frame removes 10% of yaoganwidth from the pull
			// until it reaches 0.
			if (yaoganxialaoffset - yaoganwidth * 0.1f > 0) {
				yaoganxialaoffset = yaoganxialaoffset - yaoganwidth * 0.1f;
			} else {
				yaoganxialaoffset = 0;
			}
			// Runs on the first frame of a spin. Reel 0 gets 0.55 to 0.80 of a cell per frame,
			// reel 1 gets 0.15 to 0.45 and reel 2 gets 0.15 to 0.25, so the reels slow at
			// different rates.
			if (zhuandongdelay == MAX_DELAY) {
				// 初始化状态，随机设置各列的位置和速度
				guyixiangdeng = false;
				index0 = -1;
				index1 = -1;
				index2 = -1;
				curindex0 = (int) (laohujiitem.length * Math.random());
				curindex1 = (int) (laohujiitem.length * Math.random());
				curindex2 = (int) (laohujiitem.length * Math.random());
				speed0 = (float) (totalHight * 0.5f * (0.55f + 0.25 * Math.random()));
				speed1 = (float) (totalHight * 0.5f * (0.15f + 0.3f * Math.random()));
				speed2 = (float) (totalHight * 0.5f * (0.15f + 0.1f * Math.random()));
				speed2keep = false;
			}
			// 走完一格，切换到下一个图案
			if (index0 == -1 && yoffset0 >= totalHight * 0.5f) {
				if (curindex0 > 0) {
					curindex0--;
				} else {
					curindex0 = laohujiitem.length - 1;
				}
				yoffset0 = 0;
				// 速度越来越慢
				speed0 = (float) (speed0 / (1 + 0.1 * Math.random()));
			}
			if (index1 == -1 && yoffset1 >= totalHight * 0.5f) {
				if (curindex1 > 0) {
					curindex1--;
				} else {
					curindex1 = laohujiitem.length - 1;
				}
				yoffset1 = 0;
				// speed1 is held constant while the reel is running to its target, so the frame
				// count computed from speed1 still lands on the intended cell.
				if (guyixiangdeng == false) {
					// 速度越来越慢
					speed1 = (float) (speed1 / (1 + 0.1 * Math.random()));
				}
			}
			if (index2 == -1 && yoffset2 >= totalHight * 0.5f) {
				if (curindex2 > 0) {
					curindex2--;
				} else {
					curindex2 = laohujiitem.length - 1;
				}
				yoffset2 = 0;
				// Same rule for the third reel while it runs to match the second reel's symbol.
				if (speed2keep == false) {
					// 速度越来越慢
					speed2 = (float) (speed2 / (1 + 0.3 * Math.random()));
				}
			}
			// 第一列停下
			if (zhuandongdelay == 200) {
				yoffset0 = 0;
				if (curindex0 > 0) {
					curindex0--;
				} else {
					curindex0 = laohujiitem.length - 1;
				}
				index0 = curindex0;
			}
			// 第二列停下，或按概率继续走到与第一列相同的图案
			if (zhuandongdelay == 100) {
				int realindex1 = curindex1;
				if (curindex1 > 0) {
					realindex1--;
				} else {
					realindex1 = laohujiitem.length - 1;
				}
				boolean isoktopass = true;
				if (realindex1 != index0 && guyixiangdeng == false) {
					float samerate = 0.05f;
					int yinyugold = (int) (laohujicurjb - laohujicurch * 1.2f);
					int abitgold = Integer.valueOf(bitgold);
					if (yinyugold > getwingold(index0, 3, abitgold) * 2) {
						samerate = 0.95f;
						largewin = "yes";
					} else if (yinyugold > getwingold(index0, 3, abitgold)) {
						samerate = 0.95f;
					} else if (yinyugold > getwingold(index0, 2, abitgold)) {
						samerate = yinyugold / (laohujicurch * 1.2f);
						if (samerate > 0.85f) {
							samerate = 0.85f;
						} else if (samerate < 0.05f) {
							samerate = 0.05f;
						}
					}
					if (Math.random() < samerate) {
						// 走到目标图案还需要的帧数
						float totaldis = totalHight * 0.5f * ((realindex1 - index0 + laohujiitem.length) % laohujiitem.length);
						int delayadd = (int) (totaldis / speed1);
						if (delayadd < 99) {
							zhuandongdelay += delayadd;
							guyixiangdeng = true;
							isoktopass = false;
						}
					}
				}
				// Runs when no extension was chosen, or when the count has come back to 100 after
				// one. In both cases the reel locks on its next symbol.
				if (isoktopass) {
					yoffset1 = 0;
					curindex1 = realindex1;
					index1 = curindex1;
				}
			}
			// At count 1 the third reel stops. If largewin was flagged, it first tries to run on
			// to the second reel's symbol, using the same frame estimate. Clearing largewin here
			// means a later return to count 1 locks the reel instead of extending again. An added
			// count below 99 keeps the count under 100, so earlier stops are not revisited.
			if (zhuandongdelay == 1) {
				// 大奖时让第三列也走到与第二列相同的图案
				if (largewin.compareTo("yes") == 0) {
					largewin = "no";
					int realindex2 = curindex2;
					if (realindex2 > 0) {
						realindex2--;
					} else {
						realindex2 = laohujiitem.length - 1;
					}
					// 走到目标图案还需要的帧数
					float totaldis = totalHight * 0.5f * ((realindex2 - index1 + laohujiitem.length) % laohujiitem.length);
					int delayadd = (int) (totaldis / speed2);
					if (delayadd > 1 && delayadd < 99) {
						zhuandongdelay += delayadd;
						speed2keep = true;
					} else {
						speed2keep = false;
						yoffset2 = 0;
						if (curindex2 > 0) {
							curindex2--;
						} else {
							curindex2 = laohujiitem.length - 1;
						}
						index2 = curindex2;
					}
				} else {
					speed2keep = false;
					yoffset2 = 0;
					if (curindex2 > 0) {
						curindex2--;
					} else {
						curindex2 = laohujiitem.length - 1;
					}
					index2 = curindex2;
				}
			}
			// Moves each unlocked reel. During the first 50 frames (count above 250), unless an
			// extension is running, reels 1 and 2 move at 60% and 40% of speed0 rather than at
			// their own slower speeds.
			if (index0 == -1) {
				yoffset0 += speed0;
			}
			if (index1 == -1) {
				// 启动的前几帧必须快一些
				if (zhuandongdelay > 250 && guyixiangdeng == false) {
					yoffset1 += speed0 * 0.6f;
				} else {
					yoffset1 += speed1;
				}
			}
			if (index2 == -1) {
				// 启动的前几帧必须快一些
				if (zhuandongdelay > 250 && guyixiangdeng == false) {
					yoffset2 += speed0 * 0.4f;
				} else {
					yoffset2 += speed2;
				}
			}
			zhuandongdelay--;
			// End of the spin. The hashes are checked first and the process ends on a mismatch.
			// Then the locked symbols are scored, the bet is cleared whether or not it won, and
			// the hashes are rebuilt for the new values.
			if (zhuandongdelay == 0) {
				// MD5值校验，如果不通过就关闭程序
				if (this.MD5Check() == false) {
					this.finishduetocheat();
				}
				if (index0 != -1) {
					try {
						int gold = 0;
						// 计算赢得的金币
						if (index0 == index1 || index0 == index2 || index2 == index1) {
							if (index0 == index1 && index0 == index2) {
								gold = getwingold(index0, 3, Integer.valueOf(bitgold));
							} else {//有且仅有两个号相同
								// Exactly two reels match here. If the pair is reels 1 and 2,
								// their symbol is used; otherwise reel 0 belongs to the pair.
								// Example: 4, 7, 4 pays the pair rate for index 4.
								int tongindex = index0;
								if (index2 == index1) tongindex = index1;
								gold = getwingold(tongindex, 2, Integer.valueOf(bitgold));
							}
						}
						// If bitgold does not parse, the exception is swallowed and wingold keeps
						// its previous value.
						wingold = "" + gold;
					} catch (NumberFormatException e) {

					}
				}
				bitgold = "0";
				this.generateMD5Check();
			}
		} else {
			// When idle, every offset is 0, so each reel rests with a symbol centred.
			yoffset2 = 0;
			yoffset1 = 0;
			yoffset0 = 0;
		}

		paint.setAntiAlias(true);
		// The top coin bar uses 12% of the view height, and its text is 60% of the bar height.
		float jinbihight = ViewHight * 0.12f;
		// 绘制现在的金币数量
		Bitmap jinbiBitmap = ((MainActivity) MainActivity.mMainContext).jinbiBitmap;
		if (jinbiBitmap != null) {
			float strokewidth = totalWidth * 0.01f;
			float jinbitxtsize = jinbihight * 0.6f;
			int cur_money = Integer.valueOf(((MainActivity) MainActivity.mMainContext).curmoney);
			// The displayed total starts at the real balance and then moves toward it by beilv÷10
			// per frame, with a minimum step of 1. Example: with beilv 100 the step is 10, so a
			// display of 500 aiming at 530 shows 510, 520, 530. Increases wait while ten or more
			// flying coins are in the list.
			if (targetgold == 0) {
				targetgold = cur_money;
			}
			int abeilv = Integer.valueOf(beilv) / 10;
			if (abeilv < 1) abeilv = 1;
			if (targetgold < cur_money) {
				if (this.jbMPoints.size() < 10) {
					if (targetgold + abeilv < cur_money) {
						targetgold += abeilv;
					} else {
						targetgold = cur_money;
					}
				}
			} else if (targetgold > cur_money) {
				if (targetgold - abeilv > cur_money) {
					targetgold -= abeilv;
				} else {
					targetgold = cur_money;
				}
			}
			String txt = "x" + targetgold;
			// 第一个矩形背景，接近灰色的背景色
			{
				beijingRect.left = totalWidth * 0.015f;
				beijingRect.right = totalWidth + totalWidth * 0.015f;
				beijingRect.top = 0;
				beijingRect.bottom = jinbihight;
				paint.setColor(0xFF888888);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
			}
			// 第二个矩形边界，黑色不填充边界
			{
				paint.setColor(0xFF000000);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokewidth);
				canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
			}
			// 第三个文本，黄色
			{
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFFFFF00);
				paint.setTextSize(jinbitxtsize);
				canvas.drawText(txt, totalWidth / 2 - paint.measureText(txt) / 2.0f, jinbihight / 2.0f + jinbitxtsize / 3.0f, paint);
			}
			// 第四个金币图片，在文本左边
			{
				float scale = 0.8f * jinbihight / jinbiBitmap.getHeight();
				amatrix.reset();
				amatrix.setTranslate(totalWidth / 2 - paint.measureText(txt) / 2.0f - 1.0f - jinbiBitmap.getWidth() * scale, strokewidth / 2.0f);
				amatrix.preScale(scale, scale);
				canvas.drawBitmap(jinbiBitmap, amatrix, null);
				// The centre of the large coin is recorded here; flying coins use it as the end of
				// their final arc.
				jbcenterX1 = totalWidth / 2 - paint.measureText(txt) / 2.0f - 1.0f - jinbiBitmap.getWidth() * scale / 2.0f;
				jbcenterY1 = strokewidth / 2.0f + jinbiBitmap.getHeight() * scale / 2.0f;
			}
		}

		canvas.save();
		// The reel window is drawn below the coin bar with a white rounded frame and dividers at
		// one third and two thirds. The clip then hides the parts of the symbol strips that extend
		// above or below the window.
		canvas.translate(totalWidth * 0.015f, jinbihight);
		float strokewidth = totalWidth * 0.015f;
		beijingRect.left = -strokewidth / 2.0f;
		beijingRect.right = totalWidth + strokewidth / 2.0f;
		beijingRect.top = -strokewidth / 2.0f;
		beijingRect.bottom = totalHight + strokewidth / 2.0f;
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
		//绘制轮廓
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokewidth);
		canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
		//second 分割线1
		paint.setColor(Color.BLACK);
		canvas.drawLine(totalWidth / 3, 0, totalWidth / 3, totalHight, paint);
		//second 分割线2
		paint.setColor(Color.BLACK);
		canvas.drawLine(totalWidth * 2 / 3, 0, totalWidth * 2 / 3, totalHight, paint);
		//设置clip为老虎机显示区域
		beijingRect.left = 0f;
		beijingRect.right = totalWidth;
		beijingRect.top = 0f;
		beijingRect.bottom = totalHight;
		canvas.clipRect(beijingRect);
		// 每个图案占半个老虎机高度
		float bitmaphight = totalHight * 0.5f;
		float bitmapwidth = totalWidth * 0.3f;
		{
			int curindex = curindex0;
			int lastindex = curindex - 1;
			if (lastindex < 0) {
				lastindex = laohujiitem.length - 1;
			}
			int lastlastindex = lastindex - 1;
			if (lastlastindex < 0) {
				lastlastindex = laohujiitem.length - 1;
			}
			int nextindex = curindex + 1;
			if (nextindex > laohujiitem.length - 1) {
				nextindex = 0;
			}
			Bitmap bitmap_cur = getBitmapbyIndex(curindex);
			Bitmap bitmap_last = getBitmapbyIndex(lastindex);
			Bitmap bitmap_last_last = getBitmapbyIndex(lastlastindex);
			Bitmap bitmap_next = getBitmapbyIndex(nextindex);
			// 第一列
			if (bitmap_cur != null && bitmap_last != null && bitmap_last_last != null && bitmap_next != null) {
			canvas.save();
			canvas.translate(0, yoffset0);
			Bitmap itemBitmap = bitmap_cur;
			float scaley = bitmaphight / itemBitmap.getHeight();
			float scalex = bitmapwidth / itemBitmap.getWidth();
			// The first column is centred at one sixth of the window width, the middle of the
			// first third.
			float centerX = totalWidth / 6;
			float centerY = totalHight / 2;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_last;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 - bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_last_last;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 - 2.0f * bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_next;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 + bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			canvas.restore();
			}
		}

		{
			int curindex = curindex1;
			int lastindex = curindex - 1;
			if (lastindex < 0) {
				lastindex = laohujiitem.length - 1;
			}
			int lastlastindex = lastindex - 1;
			if (lastlastindex < 0) {
				lastlastindex = laohujiitem.length - 1;
			}
			int nextindex = curindex + 1;
			if (nextindex > laohujiitem.length - 1) {
				nextindex = 0;
			}
			Bitmap bitmap_cur = getBitmapbyIndex(curindex);
			Bitmap bitmap_last = getBitmapbyIndex(lastindex);
			Bitmap bitmap_last_last = getBitmapbyIndex(lastlastindex);
			Bitmap bitmap_next = getBitmapbyIndex(nextindex);
			// 第二列
			if (bitmap_cur != null && bitmap_last != null && bitmap_last_last != null && bitmap_next != null) {
			canvas.save();
			canvas.translate(0, yoffset1);
			Bitmap itemBitmap = bitmap_cur;
			float scaley = bitmaphight / itemBitmap.getHeight();
			float scalex = bitmapwidth / itemBitmap.getWidth();
			// The second column is centred at half the window width.
			float centerX = totalWidth / 2;
			float centerY = totalHight / 2;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_last;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 - bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_last_last;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 - 2.0f * bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_next;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 + bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			canvas.restore();
			}
		}

		{
			int curindex = curindex2;
			int lastindex = curindex - 1;
			if (lastindex < 0) {
				lastindex = laohujiitem.length - 1;
			}
			int lastlastindex = lastindex - 1;
			if (lastlastindex < 0) {
				lastlastindex = laohujiitem.length - 1;
			}
			int nextindex = curindex + 1;
			if (nextindex > laohujiitem.length - 1) {
				nextindex = 0;
			}
			Bitmap bitmap_cur = getBitmapbyIndex(curindex);
			Bitmap bitmap_last = getBitmapbyIndex(lastindex);
			Bitmap bitmap_last_last = getBitmapbyIndex(lastlastindex);
			Bitmap bitmap_next = getBitmapbyIndex(nextindex);
			// 第三列
			if (bitmap_cur != null && bitmap_last != null && bitmap_last_last != null && bitmap_next != null) {
			canvas.save();
			canvas.translate(0, yoffset2);
			Bitmap itemBitmap = bitmap_cur;
			float scaley = bitmaphight / itemBitmap.getHeight();
			float scalex = bitmapwidth / itemBitmap.getWidth();
			// The third column is centred at five sixths of the window width.
			float centerX = totalWidth * 5 / 6;
			float centerY = totalHight / 2;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_last;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 - bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_last_last;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 - 2.0f * bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			itemBitmap = bitmap_next;
			scaley = bitmaphight / itemBitmap.getHeight();
			scalex = bitmapwidth / itemBitmap.getWidth();
			centerY = totalHight / 2 + bitmaphight;
			amatrix.reset();
			amatrix.setTranslate(centerX - itemBitmap.getWidth() * scalex / 2.0f, centerY - itemBitmap.getHeight() * scaley / 2.0f);
			amatrix.preScale(scalex, scaley);
			canvas.drawBitmap(itemBitmap, amatrix, null);
			canvas.restore();
			}
		}

		// Undoes the translate and clip set up for the reel window, so the bottom panel is drawn
		// in plain view coordinates.
		canvas.restore();

		// 下方半截是一堆按钮和输出框
		// 全界面外，带弧角的轮廓
		strokewidth = totalWidth * 0.015f;
		// The bottom panel takes whatever height remains below the coin bar and the reels, less
		// the stroke. Its three rows are each 22% of that height and are centred at 1/6, 1/2 and
		// 5/6 of it.
		float shujutotalHight = ViewHight - totalHight - jinbihight - strokewidth - strokewidth / 3.0f;
		float shujutotalWidth = ViewWidth - strokewidth;
		// 下方数据区的背景
		{
			beijingRect.left = 0f;
			beijingRect.right = ViewWidth;
			beijingRect.top = ViewHight - shujutotalHight;
			beijingRect.bottom = ViewHight;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(strokewidth);
			canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.BLACK);
			paint.setStrokeWidth(strokewidth);
			canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
		}
		// PART1第一部分，橙色背景
		{
			canvas.save();
			// This translate depends on beijingRect.top having just been set to the panel's top.
			// It stays in force until the final restore after the third row, so the second and
			// third rows are drawn in the same panel-local coordinates.
			canvas.translate(strokewidth / 2.0f, beijingRect.top + strokewidth / 2.0f);
			//背景色
			float ahight = shujutotalHight * 0.22f;
			float textsize = ahight * 0.7f;
			float centerY = shujutotalHight / 6.0f;
			{
				paint.setColor(0xFFFFB20A);
				paint.setStyle(Paint.Style.FILL);
				beijingRect.left = 0.02f * shujutotalWidth;
				beijingRect.right = 0.98f * shujutotalWidth;
				beijingRect.top = centerY - ahight / 2.0f;
				beijingRect.bottom = ahight / 2.0f + centerY;
				canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
				paint.setColor(Color.BLACK);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1);
				canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
			}
			// 输出文字
			{
				String txt = mcontext.getString(R.string.appviewmsg12);
				paint.setTextSize(0.6f * ahight);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.BLACK);
				// Drawing the label four times in black, offset by one pixel each way, and then
				// once in red on top gives the text a black outline.
				canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth - 1, textsize / 3.0f + centerY, paint);
				canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth + 1, textsize / 3.0f + centerY, paint);
				canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY - 1, paint);
				canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY + 1, paint);
				paint.setColor(Color.RED);
				canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY, paint);

			}
			// 输出数字背景
			{
				// 第一个矩形背景，白色的背景色
				{
					beijingRect.left = 0.3f * shujutotalWidth;
					beijingRect.right = 0.7f * shujutotalWidth;
					beijingRect.top = centerY - 0.7f * ahight / 2.0f;
					beijingRect.bottom = 0.7f * ahight / 2.0f + centerY;
					paint.setColor(Color.WHITE);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
				}
				// 第二个矩形边界，黑色不填充边界
				{
					beijingRect.left = 0.3f * shujutotalWidth;
					beijingRect.right = 0.7f * shujutotalWidth;
					beijingRect.top = centerY - 0.7f * ahight / 2.0f;
					beijingRect.bottom = 0.7f * ahight / 2.0f + centerY;
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(strokewidth);
					canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
				}
				// 带有描边的数字
				{
					String txt = bitgold;
					paint.setTextSize(0.7f * ahight * 0.8f);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.BLACK);
					canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f - 1, textsize / 3.0f + centerY, paint);
					canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f + 1, textsize / 3.0f + centerY, paint);
					canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY - 1, paint);
					canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY + 1, paint);
					paint.setColor(Color.YELLOW);
					canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY, paint);
				}
			}
			// 减号
			{
				// The rect adds the panel's top offset, so it is stored in view coordinates for
				// onTouch. The inverse translate below cancels the panel translate so it is drawn
				// in the same place it is tested.
				if (caozuoRects[0] == null) {
					caozuoRects[0] = new RectF();
					caozuoRects[0].right = strokewidth / 2.0f + 0.28f * shujutotalWidth;
					caozuoRects[0].left = caozuoRects[0].right - 0.7f * ahight;
					caozuoRects[0].top = ViewHight - shujutotalHight + strokewidth / 2.0f + centerY - 0.7f * ahight / 2.0f;
					caozuoRects[0].bottom = caozuoRects[0].top + 0.7f * ahight;
				}
				canvas.save();
				canvas.translate(-strokewidth / 2.0f, -(ViewHight - shujutotalHight + strokewidth / 2.0f));
				{
					paint.setColor(0xFF888888);
					// While the tap counter is running, the button is drawn white and the counter
					// counts down one per frame.
					if (caozuoRectDelay[0] > 0) {
						caozuoRectDelay[0]--;
						paint.setColor(Color.WHITE);
					}
					canvas.drawRect(caozuoRects[0], paint);
					paint.setColor(0xFF00FF1B);
					canvas.drawLine(0.1f * ahight + caozuoRects[0].left, (caozuoRects[0].top + caozuoRects[0].bottom) / 2.0f, caozuoRects[0].right - 0.1f * ahight, (caozuoRects[0].top + caozuoRects[0].bottom) / 2.0f, paint);
				}
				canvas.restore();
			}
			// 加号
			{
				if (caozuoRects[1] == null) {
					caozuoRects[1] = new RectF();
					caozuoRects[1].left = strokewidth / 2.0f + 0.72f * shujutotalWidth;
					caozuoRects[1].right = caozuoRects[1].left + 0.7f * ahight;
					caozuoRects[1].top = ViewHight - shujutotalHight + strokewidth / 2.0f + centerY - 0.7f * ahight / 2.0f;
					caozuoRects[1].bottom = caozuoRects[1].top + 0.7f * ahight;
				}
				canvas.save();
				canvas.translate(-strokewidth / 2.0f, -(ViewHight - shujutotalHight + strokewidth / 2.0f));
				{
					paint.setColor(0xFF888888);
					if (caozuoRectDelay[1] > 0) {
						caozuoRectDelay[1]--;
						paint.setColor(Color.WHITE);
					}
					canvas.drawRect(caozuoRects[1], paint);
					paint.setColor(0xFF00FF1B);
					canvas.drawLine(0.1f * ahight + caozuoRects[1].left, (caozuoRects[1].top + caozuoRects[1].bottom) / 2.0f, caozuoRects[1].right - 0.1f * ahight, (caozuoRects[1].top + caozuoRects[1].bottom) / 2.0f, paint);
					canvas.drawLine((caozuoRects[1].left + caozuoRects[1].right) / 2.0f, 0.1f * ahight + caozuoRects[1].top, (caozuoRects[1].left + caozuoRects[1].right) / 2.0f, caozuoRects[1].bottom - 0.1f * ahight, paint);
				}
				canvas.restore();
			}
		}
		// PART2第二部分
		{
			// 橙色背景
			{
				//背景色
				float ahight = shujutotalHight * 0.22f;
				float textsize = ahight * 0.7f;
				float centerY = shujutotalHight / 2.0f;
				{
					paint.setColor(0xFFFFB20A);
					paint.setStyle(Paint.Style.FILL);
					beijingRect.left = 0.02f * shujutotalWidth;
					beijingRect.right = 0.98f * shujutotalWidth;
					beijingRect.top = centerY - ahight / 2.0f;
					beijingRect.bottom = ahight / 2.0f + centerY;
					canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1);
					canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
				}
				// 输出文字
				{
					String txt = mcontext.getString(R.string.appviewmsg13);
					paint.setTextSize(0.6f * ahight);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.BLACK);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth - 1, textsize / 3.0f + centerY, paint);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth + 1, textsize / 3.0f + centerY, paint);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY - 1, paint);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY + 1, paint);
					paint.setColor(Color.RED);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY, paint);

				}
				// 输出数字背景
				{
					// 第一个矩形背景，白色的背景色
					{
						beijingRect.left = 0.3f * shujutotalWidth;
						beijingRect.right = 0.7f * shujutotalWidth;
						beijingRect.top = centerY - 0.7f * ahight / 2.0f;
						beijingRect.bottom = 0.7f * ahight / 2.0f + centerY;
						paint.setColor(Color.WHITE);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
					}
					// 第二个矩形边界，黑色不填充边界
					{
						beijingRect.left = 0.3f * shujutotalWidth;
						beijingRect.right = 0.7f * shujutotalWidth;
						beijingRect.top = centerY - 0.7f * ahight / 2.0f;
						beijingRect.bottom = 0.7f * ahight / 2.0f + centerY;
						paint.setColor(Color.BLACK);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(strokewidth);
						canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
					}
					// 带有描边的数字
					{
						String txt = "X" + beilv;
						paint.setTextSize(0.7f * ahight * 0.8f);
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.BLACK);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f - 1, textsize / 3.0f + centerY, paint);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f + 1, textsize / 3.0f + centerY, paint);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY - 1, paint);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY + 1, paint);
						paint.setColor(Color.YELLOW);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY, paint);
					}
				}
				// 减号
				{
					if (caozuoRects[2] == null) {
						caozuoRects[2] = new RectF();
						caozuoRects[2].right = strokewidth / 2.0f + 0.28f * shujutotalWidth;
						caozuoRects[2].left = caozuoRects[2].right - 0.7f * ahight;
						caozuoRects[2].top = ViewHight - shujutotalHight + strokewidth / 2.0f + centerY - 0.7f * ahight / 2.0f;
						caozuoRects[2].bottom = caozuoRects[2].top + 0.7f * ahight;
					}
					canvas.save();
					canvas.translate(-strokewidth / 2.0f, -(ViewHight - shujutotalHight + strokewidth / 2.0f));
					{
						paint.setColor(0xFF888888);
						if (caozuoRectDelay[2] > 0) {
							caozuoRectDelay[2]--;
							paint.setColor(Color.WHITE);
						}
						canvas.drawRect(caozuoRects[2], paint);
						paint.setColor(0xFF00FF1B);
						canvas.drawLine(0.1f * ahight + caozuoRects[2].left, (caozuoRects[2].top + caozuoRects[2].bottom) / 2.0f, caozuoRects[2].right - 0.1f * ahight, (caozuoRects[2].top + caozuoRects[2].bottom) / 2.0f, paint);
					}
					canvas.restore();
				}
				// 加号
				{
					if (caozuoRects[3] == null) {
						caozuoRects[3] = new RectF();
						caozuoRects[3].left = strokewidth / 2.0f + 0.72f * shujutotalWidth;
						caozuoRects[3].right = caozuoRects[3].left + 0.7f * ahight;
						caozuoRects[3].top = ViewHight - shujutotalHight + strokewidth / 2.0f + centerY - 0.7f * ahight / 2.0f;
						caozuoRects[3].bottom = caozuoRects[3].top + 0.7f * ahight;
					}
					canvas.save();
					canvas.translate(-strokewidth / 2.0f, -(ViewHight - shujutotalHight + strokewidth / 2.0f));
					{
						paint.setColor(0xFF888888);
						if (caozuoRectDelay[3] > 0) {
							caozuoRectDelay[3]--;
							paint.setColor(Color.WHITE);
						}
						canvas.drawRect(caozuoRects[3], paint);
						paint.setColor(0xFF00FF1B);
						canvas.drawLine(0.1f * ahight + caozuoRects[3].left, (caozuoRects[3].top + caozuoRects[3].bottom) / 2.0f, caozuoRects[3].right - 0.1f * ahight, (caozuoRects[3].top + caozuoRects[3].bottom) / 2.0f, paint);
						canvas.drawLine((caozuoRects[3].left + caozuoRects[3].right) / 2.0f, 0.1f * ahight + caozuoRects[3].top, (caozuoRects[3].left + caozuoRects[3].right) / 2.0f, caozuoRects[3].bottom - 0.1f * ahight, paint);
					}
					canvas.restore();
				}
			}
		}
		// PART3第三部分
		{
			// 橙色背景
			{
				//背景色
				float ahight = shujutotalHight * 0.22f;
				float textsize = ahight * 0.7f;
				float centerY = 5.0f * shujutotalHight / 6.0f;
				{
					paint.setColor(0xFFFFB20A);
					paint.setStyle(Paint.Style.FILL);
					beijingRect.left = 0.02f * shujutotalWidth;
					beijingRect.right = 0.98f * shujutotalWidth;
					beijingRect.top = centerY - ahight / 2.0f;
					beijingRect.bottom = ahight / 2.0f + centerY;
					canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
					paint.setColor(Color.BLACK);
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(1);
					canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
				}
				// 输出文字
				{
					String txt = mcontext.getString(R.string.appviewmsg14);
					paint.setTextSize(0.6f * ahight);
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(Color.BLACK);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth - 1, textsize / 3.0f + centerY, paint);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth + 1, textsize / 3.0f + centerY, paint);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY - 1, paint);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY + 1, paint);
					paint.setColor(Color.RED);
					canvas.drawText(txt, beijingRect.left + 0.05f * shujutotalWidth, textsize / 3.0f + centerY, paint);

				}
				// 输出数字背景
				{
					// 第一个矩形背景，白色的背景色
					{
						beijingRect.left = 0.3f * shujutotalWidth;
						beijingRect.right = 0.7f * shujutotalWidth;
						beijingRect.top = centerY - 0.7f * ahight / 2.0f;
						beijingRect.bottom = 0.7f * ahight / 2.0f + centerY;
						paint.setColor(Color.WHITE);
						paint.setStyle(Paint.Style.FILL);
						canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
					}
					// 第二个矩形边界，黑色不填充边界
					{
						beijingRect.left = 0.3f * shujutotalWidth;
						beijingRect.right = 0.7f * shujutotalWidth;
						beijingRect.top = centerY - 0.7f * ahight / 2.0f;
						beijingRect.bottom = 0.7f * ahight / 2.0f + centerY;
						paint.setColor(Color.BLACK);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(strokewidth);
						canvas.drawRoundRect(beijingRect, 1.5f * strokewidth, 1.5f * strokewidth, paint);
					}
					// 带有描边的数字
					{
						String txt = wingold;
						paint.setTextSize(0.7f * ahight * 0.8f);
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(Color.BLACK);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f - 1, textsize / 3.0f + centerY, paint);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f + 1, textsize / 3.0f + centerY, paint);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY - 1, paint);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY + 1, paint);
						paint.setColor(Color.YELLOW);
						canvas.drawText(txt, 0.5f * shujutotalWidth - paint.measureText(txt) / 2.0f, textsize / 3.0f + centerY, paint);
					}
				}
				// 小金币
				{
					// This rect only positions the small coin icon; touches on it are not handled.
					if (caozuoRects[4] == null) {
						caozuoRects[4] = new RectF();
						caozuoRects[4].right = strokewidth / 2.0f + 0.28f * shujutotalWidth;
						caozuoRects[4].left = caozuoRects[4].right - 0.7f * ahight;
						caozuoRects[4].top = ViewHight - shujutotalHight + strokewidth / 2.0f + centerY - 0.7f * ahight / 2.0f;
						caozuoRects[4].bottom = caozuoRects[4].top + 0.7f * ahight;
					}
					if (jinbiBitmap != null) {
					//计算小金币的缩放比例
					float jbwidth = ahight * 0.7f;
					// The scale is stored in a field because the flying coins reuse it to match
					// the icon's size.
					smalljbscale = jbwidth / jinbiBitmap.getWidth();
					canvas.save();
					canvas.translate(-strokewidth / 2.0f, -(ViewHight - shujutotalHight + strokewidth / 2.0f));
					{
						amatrix.reset();
						amatrix.setTranslate(caozuoRects[4].left + 0.1f * ahight, caozuoRects[4].top);
						amatrix.preScale(smalljbscale, smalljbscale);
						canvas.drawBitmap(jinbiBitmap, amatrix, paint);
						// 飞出金币的起点坐标
						jbcenterX2 = caozuoRects[4].left + 0.1f * ahight + smalljbscale * jinbiBitmap.getWidth() / 2.0f;
						jbcenterY2 = caozuoRects[4].top + smalljbscale * jinbiBitmap.getHeight() / 2.0f;
					}
					canvas.restore();
					}
				}
				//取金币
				{
					String txt = mcontext.getString(R.string.appviewmsg15);
					paint.setTextSize(0.6f * ahight);
					// The collect button's width comes from the measured label with a space on
					// each side. Like the other buttons, it is fixed on the first frame.
					float tiquwidth = paint.measureText(" " + txt + " ");
					if (caozuoRects[5] == null) {
						caozuoRects[5] = new RectF();
						caozuoRects[5].left = strokewidth / 2.0f + 0.72f * shujutotalWidth;
						caozuoRects[5].right = caozuoRects[5].left + tiquwidth;
						caozuoRects[5].top = ViewHight - shujutotalHight + strokewidth / 2.0f + centerY - 0.7f * ahight / 2.0f;
						caozuoRects[5].bottom = caozuoRects[5].top + 0.7f * ahight;
					}
					canvas.save();
					canvas.translate(-strokewidth / 2.0f, -(ViewHight - shujutotalHight + strokewidth / 2.0f));
					{
						paint.setColor(0xFF888888);
						if (caozuoRectDelay[5] > 0) {
							caozuoRectDelay[5]--;
							paint.setColor(Color.WHITE);
						}
						canvas.drawRoundRect(caozuoRects[5], strokewidth, strokewidth, paint);
						paint.setStyle(Paint.Style.STROKE);
						paint.setStrokeWidth(1);
						paint.setColor(Color.BLACK);
						canvas.drawRoundRect(caozuoRects[5], strokewidth, strokewidth, paint);
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(0xFF00FF1B);
						canvas.drawText(" " + txt, caozuoRects[5].left, (caozuoRects[5].top + caozuoRects[5].bottom) / 2.0f + paint.getTextSize() / 3.0f, paint);
					}
					canvas.restore();
				}
			}
		}
		// Matches the save made at the start of the first row.
		canvas.restore();
		// 绘制右边的摇杆
		canvas.save();
		canvas.translate(totalWidth * 0.015f, jinbihight);
		// laohujiBitmaps[0] is the frame, [1] is the rod and [2] is the ball. Only the first and
		// last entries are checked before drawing.
		Bitmap[] laohujiBitmaps = ((MainActivity) MainActivity.mMainContext).laohujiBitmaps;
		if (laohujiBitmaps != null && laohujiBitmaps[0] != null && laohujiBitmaps[laohujiBitmaps.length - 1] != null) {
			// 在界面右方画出
			{
				// 画出轮廓
				float scalex = yaoganwidth * 0.81f / laohujiBitmaps[0].getWidth();
				float left = totalWidth + totalWidth * 0.015f;
				float top = totalHight / 2 - laohujiBitmaps[0].getHeight() * scalex / 2.0f;
				amatrix.reset();
				amatrix.setTranslate(left, top);
				amatrix.preScale(scalex, scalex);
				canvas.drawBitmap(laohujiBitmaps[0], amatrix, null);
				// 画出杆子，随下拉偏移缩放
				float cetnerX = left + yaoganwidth * 0.5f;
				float cetnerY = totalHight / 2;
				canvas.save();
				canvas.translate(cetnerX, cetnerY);
				// The rod's vertical scale falls as the lever is pulled: with no pull it is full
				// height upward, at half of yaoganwidth it is zero, and at a full pull it is
				// flipped downward. The clamp keeps it within ±scalex. The ball is placed at the
				// rod's tip.
				float scaley = scalex * (1 - 2 * yaoganxialaoffset / yaoganwidth);
				if (scaley > scalex) {
					scaley = scalex;
				} else if (scaley < -scalex) {
					scaley = -scalex;
				}
				amatrix.reset();
				amatrix.setTranslate(-scalex * laohujiBitmaps[1].getWidth() / 2.0f, -scaley * laohujiBitmaps[1].getHeight());
				amatrix.preScale(scalex, scaley);
				canvas.drawBitmap(laohujiBitmaps[1], amatrix, null);
				// 画出球
				amatrix.reset();
				amatrix.setTranslate(-scalex * laohujiBitmaps[2].getWidth() / 2.0f, -scaley * laohujiBitmaps[1].getHeight() - laohujiBitmaps[2].getHeight() * scalex / 2.0f);
				amatrix.preScale(scalex, scalex);
				canvas.drawBitmap(laohujiBitmaps[2], amatrix, null);
				canvas.restore();
			}
		}
		canvas.restore();

		// 绘制中间往上飞的金币堆
		if (jinbiBitmap != null && this.jbMPoints.size() > 0) {
			for (int i = 0; i < this.jbMPoints.size(); i++) {
				MPoint jbPoint = this.jbMPoints.get(i);
				int index = jbCurZhens.get(i);
				int maxzhen = jbMaxZhens.get(i);
				int fanzhuanspeed = jbCurZhenFSpeeds.get(i);
				if (index >= maxzhen) {
					synchronized (jbMPoints) {
						jbCurZhenFSpeeds.remove(i);
						jbCurZhens.remove(i);
						jbMaxZhens.remove(i);
						jbMPoints.remove(i);
					}
					// Stepping i back after a removal keeps the loop from skipping the element
					// that has shifted into slot i.
					i--;
				} else {
					// 小金币飞出
					if (index < maxzhen * 1 / 5) {
						{
							int findex = this.syscount % fanzhuanspeed;
							if (findex > fanzhuanspeed / 2) {
								findex = fanzhuanspeed - findex;
							}
							// findex folds the frame counter into 0 to half the period, and the
							// rate runs from 1 down to −1 across it. Example with a period of 30:
							// findex 0 gives 1, 7 gives about 0.07, and 15 gives −1. Using this as
							// the horizontal scale makes the coin look as if it is spinning, with
							// negative values mirroring it.
							float fanzhuanrate = 1.0f - (1.0f * findex / (fanzhuanspeed / 2)) * 2.0f;
							float rate = 1.0f * index / (maxzhen * 1 / 5);
							float fz = Math.abs(jbPoint.x - jbcenterX2);
							float xfanwei = Math.abs(jbPoint.y - jbcenterY2);
							canvas.save();
							canvas.translate(jbPoint.x, jbcenterY2);
							canvas.rotate(90);
							amatrix.reset();
							amatrix.setTranslate(xfanwei * rate - smalljbscale * fanzhuanrate * jinbiBitmap.getWidth() / 2.0f, (float) (fz * Math.cos(Math.PI / 2.0f * rate) - smalljbscale * jinbiBitmap.getHeight() / 2.0f));
							amatrix.preRotate(-90, smalljbscale * fanzhuanrate * jinbiBitmap.getWidth() / 2.0f, smalljbscale * jinbiBitmap.getHeight() / 2.0f);
							amatrix.preScale(smalljbscale * fanzhuanrate, smalljbscale);
							canvas.drawBitmap(jinbiBitmap, amatrix, null);
							canvas.restore();
						}
					} else if (index >= maxzhen * 3 / 5) {
						// 飞向上方的大金币并逐渐消失
						{
							int findex = this.syscount % fanzhuanspeed;
							if (findex > fanzhuanspeed / 2) {
								findex = fanzhuanspeed - findex;
							}
							float fanzhuanrate = 1.0f - (1.0f * findex / (fanzhuanspeed / 2)) * 2.0f;
							int alpha = 255;
							// The coin fades over its last five frames. Example: with 4 frames
							// left the alpha is 255 × 4/5 = 204.
							if (index > maxzhen - 5) {
								alpha = (int) (255 * ((maxzhen - index) / 5.0f));
							}
							paint.setAlpha(alpha);
							float rate = 1.0f * (index - maxzhen * 3 / 5) / (maxzhen * 2 / 5);
							float fz = Math.abs(jbPoint.x - jbcenterX1);
							float xfanwei = Math.abs(jbPoint.y - jbcenterY1);
							canvas.save();
							canvas.translate(jbPoint.x, jbPoint.y);
							canvas.rotate(-90);
							amatrix.reset();
							amatrix.setTranslate(xfanwei * rate - smalljbscale * fanzhuanrate * jinbiBitmap.getWidth() / 2.0f, (float) (fz * Math.sin(Math.PI / 2.0f * rate) - smalljbscale * jinbiBitmap.getHeight() / 2.0f));
							amatrix.preRotate(90, smalljbscale * fanzhuanrate * jinbiBitmap.getWidth() / 2.0f, smalljbscale * jinbiBitmap.getHeight() / 2.0f);
							amatrix.preScale(smalljbscale * fanzhuanrate, smalljbscale);
							canvas.drawBitmap(jinbiBitmap, amatrix, paint);
							canvas.restore();
							// The alpha is reset because the shared paint is used again on the
							// next frame.
							paint.setAlpha(255);
						}
					} else {
						// 在原地翻转
						{
							int findex = this.syscount % fanzhuanspeed;
							if (findex > fanzhuanspeed / 2) {
								findex = fanzhuanspeed - findex;
							}
							float fanzhuanrate = 1.0f - (1.0f * findex / (fanzhuanspeed / 2)) * 2.0f;
							canvas.save();
							{
								canvas.translate(jbPoint.x, jbPoint.y);
								amatrix.reset();
								amatrix.setTranslate(-fanzhuanrate * smalljbscale * jinbiBitmap.getWidth() / 2.0f, -smalljbscale * jinbiBitmap.getHeight() / 2.0f);
								amatrix.preScale(smalljbscale * fanzhuanrate, smalljbscale);
								canvas.drawBitmap(jinbiBitmap, amatrix, null);
							}
							canvas.restore();
						}
					}
					jbCurZhens.set(i, index + 1);
				}
			}
		}
		this.syscount++;
	}

	// 获取老虎机上的钱数和筹码
	public static boolean getServerJB() {
		boolean retval = false;
		// 号码已经初始化
		if (laohujiIndex != -1) {
			int LOG_MAX_NUM = 1100;
			byte[] inbuff = new byte[8192];
			// 相应的http请求。
			String path = MainActivity.serveraddr + MainActivity.mMainContext.getString(R.string.M3BOOKLogURL);
			BasicHttpParams httpParams = new BasicHttpParams();
			httpParams.setIntParameter("http.conn-manager.max-total", 20);

			SchemeRegistry schreg = new SchemeRegistry();
			schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(httpParams, schreg);
			HttpClient logclient = new DefaultHttpClient(connManager, httpParams);
			logclient.getParams().setParameter("http.connection.timeout", 5000);
			logclient.getParams().setParameter("http.socket.timeout", 5000);
			try {
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				String cur_name = "laohuji$" + laohujiIndex;
				parameters.add(new BasicNameValuePair("UserName", cur_name));
				parameters.add(new BasicNameValuePair("PassWord", ((MainActivity) MainActivity.mMainContext).mhappycode));
				parameters.add(new BasicNameValuePair("ToDo", "login"));
				parameters.add(new BasicNameValuePair("LogSrc", ((MainActivity) MainActivity.mMainContext).mhappycode));

				HttpPost httpPost = new HttpPost(path);
				httpPost.setEntity(new UrlEncodedFormEntity(parameters, "gbk"));
				HttpResponse response = null;
				response = logclient.execute(httpPost);

				long finishhttptime = System.currentTimeMillis();
				int code = 0;
				if (response != null) {
					code = response.getStatusLine().getStatusCode();
				}
				if (code == HttpStatus.SC_OK) {
					InputStream is = null;
					if (response != null) {
						is = response.getEntity().getContent();
					}
					int curbuflen = 0;
					// Reads until end of stream or until 1100 bytes have arrived. Anything after
					// that is ignored, so the balance and Person fields must appear within the
					// first 1100 bytes.
					int oncelen = is.read(inbuff, curbuflen, LOG_MAX_NUM);
					while (oncelen != -1) {
						curbuflen += oncelen;
						if (curbuflen >= LOG_MAX_NUM) {
							break;
						}
						oncelen = is.read(inbuff, curbuflen, LOG_MAX_NUM - curbuflen);
					}
					is.close();
					byte[] redbuff = new byte[curbuflen];
					System.arraycopy(inbuff, 0, redbuff, 0, curbuflen);
					String LogResStr = new String(redbuff, "gbk");
					// 登录成功
					if (LogResStr.indexOf("欢迎你") != -1) {
						String TPResStr = LogResStr;
						laohujicurjb = getmymoneycount(TPResStr);
						// 接下来解析Person的value作为筹码
						int emailloc = TPResStr.indexOf("Person");
						TPResStr = TPResStr.substring(emailloc);
						// The 7 skips "value=" and the opening quote. Example: value="35" gives
						// "35", and the text up to the closing quote is parsed as the chips.
						String newstr = TPResStr.substring(TPResStr.indexOf("value=") + 7);
						emailloc = newstr.indexOf('\"');
						laohujicurch = Integer.valueOf(newstr.substring(0, emailloc));
						retval = true;
					}
				}
			} catch (Exception e) {
				laohujicurjb = -1;
				laohujicurch = -1;
			} finally {
				connManager.shutdown();
			}
		}
		return retval;
	}

	public static boolean refreshServerJB() {
		boolean retval = false;
		// 号码已经初始化
		if (laohujiIndex != -1) {

			byte[] inbuff = new byte[32768];

			// 此行代码的作用是新建了一个HttpClient的实例
			HttpClient logclient = new DefaultHttpClient();

			// 相应的http请求。
			String path = MainActivity.serveraddr + MainActivity.mMainContext.getString(R.string.M3BOOKLogURL);
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("UserName", "laohuji$" + laohujiIndex));
			parameters.add(new BasicNameValuePair("PassWord", ((MainActivity) MainActivity.mMainContext).mhappycode));
			parameters.add(new BasicNameValuePair("rPassWord", ((MainActivity) MainActivity.mMainContext).mhappycode));
			parameters.add(new BasicNameValuePair("ToDo", "refresh"));
			parameters.add(new BasicNameValuePair("LogSrc", ((MainActivity) MainActivity.mMainContext).mhappycode));
			int sentjb = 0;
			synchronized (refreshjbLoc) {
				sentjb = refreshjb;
				String tps = Integer.toString(refreshjb);
				refreshjb = 0;
				parameters.add(new BasicNameValuePair("TrueName", tps));
			}
			// 此处是使用post方法
			HttpPost httpPost = new HttpPost(path);
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(parameters, "gbk"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpResponse response = null;
			try {
				response = logclient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			int code = 0;
			if (response != null) {
				code = response.getStatusLine().getStatusCode();
			}
			if (code == HttpStatus.SC_OK) {
				InputStream is = null;
				try {
					is = response.getEntity().getContent();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				int curbuflen = 0;
				int oncelen = 0;
				try {
					// A null stream is treated as end of data, so the body is empty and the
					// success marker is not found.
					oncelen = is == null ? -1 : is.read(inbuff, curbuflen, 32768);
					while (oncelen != -1) {
						curbuflen += oncelen;
						// 缓冲区已满
						if (curbuflen >= 32768) {
							break;
						}
						oncelen = is.read(inbuff, curbuflen, 32768 - curbuflen);
					}
					if (is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				byte[] redbuff = new byte[curbuflen];
				System.arraycopy(inbuff, 0, redbuff, 0, curbuflen);
				String MgrStr = null;
				try {
					MgrStr = new String(redbuff, "gbk");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (MgrStr.indexOf("refreshSuc") != -1) {
					retval = true;
				}
			} else {
				synchronized (refreshjbLoc) {
					refreshjb += sentjb;
				}
			}
			logclient.getConnectionManager().shutdown();
		}
		return retval;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 转动的时候不能操作
		if (zhuandongdelay > 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
			// 减号
			if (caozuoRectDelay[0] == 0 && caozuoRects[0] != null && caozuoRects[0].contains(touchX, touchY)) {
				if (this.MD5Check() == false) {
					this.finishduetocheat();
				}
				int abeilv = Integer.valueOf(beilv);
				if (Integer.valueOf(bitgold) > abeilv) {
					String s = String.valueOf(Integer.valueOf(bitgold) - abeilv);
					bitgold = new StringBuilder(s).toString();
				} else {
					bitgold = "0";
				}
				this.generateMD5Check();
				caozuoRectDelay[0] = 7;
			}
			// 加号
			else if (caozuoRectDelay[1] == 0 && caozuoRects[1] != null && caozuoRects[1].contains(touchX, touchY)) {
				if (this.MD5Check() == false) {
					this.finishduetocheat();
				}
				int abeilv = Integer.valueOf(beilv);

				if (Integer.valueOf(bitgold) + abeilv < Integer.valueOf(((MainActivity) MainActivity.mMainContext).curmoney)) {
					String s = String.valueOf(Integer.valueOf(bitgold) + abeilv);
					bitgold = new StringBuilder(s).toString();
				} else {
					bitgold = ((MainActivity) MainActivity.mMainContext).curmoney;
				}
				this.generateMD5Check();
				caozuoRectDelay[1] = 7;
			}
			// 缩小赌注
			else if (caozuoRectDelay[2] == 0 && caozuoRects[2] != null && caozuoRects[2].contains(touchX, touchY)) {
				int abeilv = Integer.valueOf(beilv);
				if (abeilv > 1) {
					abeilv = abeilv / 10;
					String s = String.valueOf(abeilv);
					beilv = new StringBuilder(s).toString();
				} else {
					beilv = "1";
				}
				caozuoRectDelay[2] = 7;
			}
			// 放大赌注
			else if (caozuoRectDelay[3] == 0 && caozuoRects[3] != null && caozuoRects[3].contains(touchX, touchY)) {
				int abeilv = Integer.valueOf(beilv);
				if (abeilv < 1000) {
					abeilv = abeilv * 10;
					String s = String.valueOf(abeilv);
					beilv = new StringBuilder(s).toString();
				} else {
					beilv = "1000";
				}
				caozuoRectDelay[3] = 7;
			}
			//取金币
			else if (caozuoRectDelay[5] == 0 && caozuoRects[5] != null && caozuoRects[5].contains(touchX, touchY)) {
				if (this.MD5Check() == false) {
					this.finishduetocheat();
				}
				int awingold = Integer.valueOf(wingold);
				if (awingold > 0) {
					wingold = "0";
					this.targetgold = Integer.valueOf(((MainActivity) MainActivity.mMainContext).curmoney);
					((MainActivity) MainActivity.mMainContext).refreshjb(awingold);
					MainActivity.oktosubmitinfo = true;
					synchronized (refreshjbLoc) {
						refreshjb -= awingold;
						MainActivity.oktolaohujijb = true;
					}
				}
				this.generateMD5Check();

				{
					caozuoRectDelay[5] = 7;
					if (awingold > 0) {
						// 加入飞出的金币，最多20个
						synchronized (jbMPoints) {
							int maxlen = awingold;
							if (maxlen > 20) maxlen = 20;
							for (int i = 0; i < maxlen; i++) {
								this.jbCurZhenFSpeeds.add((int) (12 * 2 + 12 * Math.random()));
								this.jbCurZhens.add(0);
								this.jbMaxZhens.add((int) (20 * 3 + 20 * Math.random()));
								MPoint apoint = new MPoint();
								apoint.x = (float) (((jbcenterX2 + jbcenterX1) / 2.0f) * (0.95f + 0.1f * Math.random()));
								apoint.y = (float) (jbcenterY2 * (1.0f + 0.05f * Math.random()));
								this.jbMPoints.add(apoint);
							}
						}
						((MainActivity) MainActivity.mMainContext).playMSound(23);
					}
				}
			}
		}
		//拉杆
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The drag counts only inside the right lever strip and above 1.2 × totalWidth. The
			// pull is the downward distance since the touch went down, capped at yaoganwidth;
			// moving outside the strip drops it back to 0.
			if (event.getX() > ViewWidth - yaoganwidth && event.getY() < (ViewWidth - yaoganwidth) * 2.0f / 3.0f * 1.8f) {
				//拉杆区域拉动
				float ayaoganxialaoffset = event.getY() - touchY;
				if (ayaoganxialaoffset > yaoganwidth) {
					ayaoganxialaoffset = yaoganwidth;
				}
				yaoganxialaoffset = ayaoganxialaoffset;
			} else {
				yaoganxialaoffset = 0;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Release starts a spin only when the pull reaches a quarter of the view height.
			// Because the pull is capped at yaoganwidth, this requires 30% of the width to be at
			// least a quarter of the height. Unclaimed winnings are added to the bet, but only the
			// original bet leaves the balance and goes into refreshjb. Example: a bet of 50 with
			// 30 won spins for 80 and charges 50. A total of 0 lets the lever spring back.
			if (yaoganxialaoffset >= ViewHight * 0.25f) {
				if (this.MD5Check() == false) {
					this.finishduetocheat();
				}
				int awingold = Integer.valueOf(wingold);
				int abitgold = Integer.valueOf(bitgold);
				int originalya = abitgold;
				if (awingold > 0) {
					abitgold += awingold;
					String s = String.valueOf(abitgold);
					bitgold = new StringBuilder(s).toString();
					wingold = "0";
				}
				if (abitgold > 0) {
					zhuandongdelay = LaohujiView.MAX_DELAY;
					this.targetgold = Integer.valueOf(((MainActivity) MainActivity.mMainContext).curmoney);
					((MainActivity) MainActivity.mMainContext).refreshjb(-originalya);
					MainActivity.oktosubmitinfo = true;
					synchronized (refreshjbLoc) {
						refreshjb += originalya;
						MainActivity.oktolaohujijb = true;
						MainActivity.oktolaohujihq = true;
					}
				} else {
					// 如果没有赌注，回弹
					yaoganxialaoffset = 0;
				}
				this.generateMD5Check();
			} else {
				// 回弹
				yaoganxialaoffset = 0;
			}
		}
		return true;
	}
}
