/*
 * Runs a card-drawing prize screen with ten cards: five normal cards in the upper half and five
 * VIP cards in the lower half. The cards fly in, stack and spread out over a timeline clocked by a
 * counter that onDraw advances on each call; after that the player taps cards to flip them.
 * onTouch only queues a card and its flip countdown in shared lists, under the lock on
 * normalselDelay. onDraw animates the flip, settles the card's content through processItem and
 * changeitem_duetoIdle on the first flip frame, and grants it to MainActivity state. A slot value
 * below the size of MainActivity.cjDiaoLuo names a real drop; any other value is either one of the
 * four base reward codes, whose amount sits in a parallel values array, or an empty card.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.lorneren.service.ToastUtil;

import java.util.ArrayList;

/**
 * Registers itself as its own touch listener in the constructor, so taps on the view reach onTouch
 * below.
 */
public class ChouJiangView extends View implements OnTouchListener{
	
	/**
	 * Length of one card flip in onDraw calls. A tapped card's countdown starts here, and the call
	 * on which the countdown equals it is the one that settles and grants the prize. Half of it
	 * (integer 15) is the call where the card is edge-on and the drawn face switches.
	 */
	final int START_FANZHUAN_COUNT = 30;
	
	//奖励类型
	public static final int NENGLIANG_JIANGLI = 9000; //能量
	/**
	 * The four codes are consecutive, so changeitem_duetoIdle can pick one as 9000 plus a random
	 * 0–2 (normal) or 0–3 (VIP). onDraw treats a slot as a base reward when its value is not below
	 * the drop list size.
	 */
	public static final int JINGYAN_JIANGLI   = 9001; //经验
	public static final int RANLIAO_JIANGLI   = 9002; //燃料
	public static final int JINBI_JIANGLI     = 9003; //金币
	
	/**
	 * One paint serves every label, and onDraw sets its size and color just before each use. The
	 * constructor loads its font from assets.
	 */
	TextPaint atxtpaint = new TextPaint();
	
	
	//最大抽奖次数
	public int MAX_NORMAL_CHOUNUM = 0;
	/**
	 * Both draw allowances are computed once in the constructor from the player level. onTouch and
	 * processEND compare the counters chounum and vipchounum against them.
	 */
	public int MAX_VIP_CHOUNUM = 0;
	
	
	/**
	 * Reused for every bitmap draw; each use resets it first, so no transform carries over from
	 * the previous card.
	 */
	Matrix amatrix = new Matrix();
	
	/**
	 * Counts onDraw calls made while the card bitmaps are ready and serves as the animation clock:
	 * below 10 nothing moves, 10–24 gather, 25–56 stack and sweep, 57–67 spread, and from 67 on
	 * tapping is open. It also drives the halo rotation angles.
	 */
	private int syscount = 0;
	
	/**
	 * Goes from -1 to 0 when syscount reaches 67, and to 1 in the onDraw call after
	 * readytocomplete is set. onTouch acts only at 0, and a flip grants its prize only while it is
	 * 0.
	 */
	private int status = -1; // -1未开始 0进行中 1结束
	
	/**
	 * Set by processEND once every allowed draw is used; onDraw then switches status to 1 and
	 * queues every card not yet flipped.
	 */
	private boolean readytocomplete = false; //说明下一个周期就会有结果产生
	
	private Context mcontext = null;
	
	/**
	 * Created on first need in onTouch.
	 */
	ToastUtil ToastUtils ;
	
	/**
	 * Current centre of each card. The onDraw phases move these points in place, and they serve
	 * both as draw positions and as touch hit centres.
	 */
	MPoint[] normalPoints = null;
	MPoint[] vipPoints = null;
	
	
	/**
	 * Per card, 0 until its flip countdown reaches zero, then 1 so that onDraw draws the static
	 * face with its prize.
	 */
	int[] normalshowtype = null; //0未翻转 1翻转
	int[] vipshowtype = null;
	
	/**
	 * Read from MainActivity.hight and MainActivity.width respectively, once, at construction;
	 * every position and size in the view scales from these two.
	 */
	float totalWidth = 0; //抽奖页面宽度
	float totalHight = 0; //抽奖页面高度
	
	/**
	 * Per-call step of the gather phase, set in the constructor.
	 */
	float curspeed = 0; //当前移动速度
	
	/**
	 * Starts at -1, so the first increment in onDraw (syscount 25) gives 0, which moves cards to
	 * the left stack, and the second (syscount 41) gives 1, which sweeps them to the right stack.
	 */
	int xipainum = -1; //  洗牌次数
	
	/**
	 * Lays out the starting spots: normal cards at x = 0.1, 0.3, 0.5, 0.7 and 0.9 of the width, a
	 * quarter of the height above the top edge; VIP cards at the same x values, a quarter of the
	 * height below the bottom edge.
	 */
	public ChouJiangView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mcontext = context;
		
		totalWidth = MainActivity.hight; //页面宽度
		totalHight = MainActivity.width;
		
		float zhongxinTop = totalHight/2 ;
		
		normalPoints = new MPoint[5];
		vipPoints = new MPoint[5];
		
		normalPoints[0] = new MPoint(totalWidth*1.0f/10, -totalHight/4);
		normalPoints[1] = new MPoint(totalWidth*3.0f/10, -totalHight/4);
		normalPoints[2] = new MPoint(totalWidth/2, -totalHight/4);
		normalPoints[3] = new MPoint(totalWidth*7.0f/10, -totalHight/4);
		normalPoints[4] = new MPoint(totalWidth*9.0f/10, -totalHight/4);
		
		vipPoints   [0] = new MPoint(totalWidth*1.0f/10, totalHight*5/4);
		vipPoints   [1] = new MPoint(totalWidth*3.0f/10, totalHight*5/4);
		vipPoints   [2] = new MPoint(totalWidth/2, totalHight*5/4);
		vipPoints   [3] = new MPoint(totalWidth*7.0f/10, totalHight*5/4);
		vipPoints   [4] = new MPoint(totalWidth*9.0f/10, totalHight*5/4);
		
		normalshowtype = new int[5];
		vipshowtype = new int[5];
		
		// Sizes the step so that the longer of the two gather distances takes 12 calls. The
		// outermost cards travel 0.4 of the width to the centre, and every card travels half the
		// height vertically. Example at 1280x720: max(512, 360)/12 ≈ 42.7 per call, so the 15
		// gather calls (syscount 10–24) are enough to arrive.
		if ( totalWidth*4.0f/10 >  totalHight/2  ) {
			curspeed = totalWidth*4.0f/10/12;;
		} else {
			curspeed =  totalHight/2/12;;
		}
		
		// Static, so the flag is shared across instances; each new view clears it, and onDraw sets
		// it when a flip grants anything.
		isaddbeibaoflag = false;
		this.setOnTouchListener(this);
		atxtpaint.setTypeface( Typeface.createFromAsset (getResources().getAssets(),"fonts/berlin.otf") ); //设置字体		
		
		// Normal allowance is one per 28 levels plus one, capped at 3. Level 30 gives 2, and level
		// 60 gives 3 (60/28 = 2, plus 1).
		MAX_NORMAL_CHOUNUM =  MainActivity.curlevelint/28 + 1;
		if (MAX_NORMAL_CHOUNUM > 3) {
			MAX_NORMAL_CHOUNUM = 3;
		}
		
		// VIP allowance stays 0 unless MainActivity's VIP flag is set at construction. In that
		// case it is one per 20 levels plus one, capped at 3, so level 30 gives 2.
		MAX_VIP_CHOUNUM = 0;
		if ( ((MainActivity) MainActivity.mMainContext).isvipflag ) {
			MAX_VIP_CHOUNUM = MainActivity.curlevelint/20 + 1;
			if (MAX_VIP_CHOUNUM > 3) {
				MAX_VIP_CHOUNUM = 3;
			}
		}
		
	}
	
	/**
	 * Returns the weight of one unit of an item, found by comparing its type name with string
	 * resources. Equipment far outweighs the other types, and any unmatched type weighs 0.
	 * processItem multiplies this weight by each item count.
	 */
	public int computeWeightByItem(String itemid) {
		int weight = 0;
		String type = ((MainActivity) MainActivity.mMainContext).getTypeByitemtype(itemid);
		if ( type.compareTo(mcontext.getString(R.string.item_equip)) == 0 ) {
			weight = 100000;
		} else if ( type.compareTo(mcontext.getString(R.string.item_nengliang)) == 0 ) {
			weight = 100;
		} else if ( type.compareTo(mcontext.getString(R.string.item_fushi)) == 0 ) {
			weight = 200;
		} else if ( type.compareTo(mcontext.getString(R.string.item_cailiao)) == 0 ) {
			weight = 300;
		} else if ( type.compareTo(mcontext.getString(R.string.item_fudai)) == 0 ) {
			weight = 600;
		}
		return weight;
	}
	
	/**
	 * Applies a base reward of amount indexnum to MainActivity state and returns true. Any index
	 * other than the four reward codes changes nothing and returns false, which onDraw takes to
	 * mean an empty card.
	 */
	public boolean putbasejiangli(int index,int indexnum) {
		boolean addflag = false;
		switch(index) {
		case NENGLIANG_JIANGLI:
			((MainActivity)MainActivity.mMainContext).refreshNengliangByadd(indexnum);
			addflag = true;
			break;
		case JINGYAN_JIANGLI:
			((MainActivity)MainActivity.mMainContext).refreshJingyanByAdd(indexnum);
			addflag = true;
			break;
		case RANLIAO_JIANGLI:
			// Fuel is held as text. It is parsed with Integer.valueOf (which throws
			// NumberFormatException on non-numeric text), increased, and written back before the
			// display refresh.
			MainActivity.cur_ranliao = new StringBuilder( new StringBuilder(String.valueOf(Integer.valueOf(MainActivity.cur_ranliao) + indexnum)).toString() ).toString();
			((MainActivity)MainActivity.mMainContext).RefreshMyHaoGan();
			addflag = true;
			break;
		case JINBI_JIANGLI:
			((MainActivity)MainActivity.mMainContext).refreshjb(indexnum);
			addflag = true;
			break;
		}
		return addflag;
	}
	
	
	/**
	 * May turn a card that lacks a real drop into a base reward and roll its amount. isplayergot
	 * separates a card the player picked, settled at grant time, from one flipped after the end. A
	 * slot that already names a real drop in cjDiaoLuo is never changed.
	 */
	public void changeitem_duetoIdle(int index,boolean isVipIndex,boolean isplayergot) {
		
		int[] diaoluoIndex = normaldiaoluoIndex;
		int[] diaoluoIndex_values = normaldiaoluoIndex_values;
		if (isVipIndex) {
			diaoluoIndex = vipdiaoluoIndex;
			diaoluoIndex_values = vipdiaoluoIndex_values;
		}
		boolean isnope = false;
		ArrayList<AppView.DiaoLuo> cjDiaoLuo = ((MainActivity) MainActivity.mMainContext).cjDiaoLuo;
		// The card counts as empty if the drop list is missing or empty, if the index is at or
		// past the list size, or if the entry or its item arrays are null.
		if ( cjDiaoLuo == null || cjDiaoLuo.size() == 0 || diaoluoIndex[index] >= cjDiaoLuo.size() ) {
			isnope = true;
		}
		if (!isnope) {
			AppView.DiaoLuo adiaoluo = cjDiaoLuo.get(diaoluoIndex[index]); //当前获得的掉落标识
			if (adiaoluo == null || adiaoluo.itemtype == null || adiaoluo.itemnum == null ) {
				isnope = true;
			}
		}
		
		// Chance that a picked empty card becomes a base reward: 0.8, or 0.35 when
		// MainActivity.curmapzaoyu is set. Cards revealed after the end convert with chance 0.95.
		float changerate = 0.8f;
		if ( MainActivity.curmapzaoyu ) {
			changerate = 0.35f;
		}
		
		//只有放空的牌才有机会换成基础奖励
		if ( !isnope || !( (isplayergot && Math.random() < changerate) 
				|| ( !isplayergot && Math.random() < 0.95f ) ) ) {
			return;
		}
		
		// Normal cards get code 9000 plus 0–2, so they never get coins.
		diaoluoIndex[index] = (int) (NENGLIANG_JIANGLI + 3*Math.random());
		
		float baserate = 1.0f;
		
		if ( isVipIndex ) {
			// VIP cards draw from all four codes. A coin result on a picked card is rerolled once,
			// so picked VIP cards still get coins about one time in sixteen (1/4 × 1/4).
			diaoluoIndex[index] = (int) (NENGLIANG_JIANGLI + 4*Math.random());
			
			if ( diaoluoIndex[index] == JINBI_JIANGLI && isplayergot ) {
				diaoluoIndex[index] = (int) (NENGLIANG_JIANGLI + 4*Math.random());
			}
			
			// Non-coin VIP rewards are multiplied by 1.5.
			if ( diaoluoIndex[index] < JINBI_JIANGLI ) {
				baserate = 1.5f;
			}
		}
		
		// On curmapzaoyu maps the multiplier is replaced by a random 0.1–0.7, which overrides the
		// VIP bonus.
		if ( MainActivity.curmapzaoyu ) {
			baserate = (float) (0.1f + 0.6f*Math.random());
		}
		
		int curtagid = GuanKa.guankaid;
		int curhard  = GuanKa.guankahard;
		int curlevel = (int) (4*Math.random());
		
		// Example with guankaid 2, guankahard 1 and a random curlevel of 2 (range 0–3): experience
		// base = 120 + 30 + 24 + 400 = 574, and energy base = 287 + 12 + 200 = 499. Fuel base is 1
		// or 2, and coins grow with stage id and difficulty.
		int jingyanGot = curtagid*curtagid*30+curhard*curhard*curtagid*15+curhard*curlevel*curlevel*curtagid*3+curtagid*200;
		int nengliangGot = jingyanGot/2+curhard*curlevel*curlevel*3+curtagid*100;
		int ranliaoGot = (int) (1+2*Math.random());
		int jinbiGot =  (int) (1+4*curtagid*Math.random() + 2*curhard*Math.random());
		
		switch(diaoluoIndex[index]) {
		case NENGLIANG_JIANGLI:
			// Amounts are random fractions of the bases, plus 1. With the example bases and
			// baserate 1, energy falls in 1–165 and experience in 1–144.
			diaoluoIndex_values[index] = (int) (1+nengliangGot*Math.random()*0.33f*baserate);
			break;
		case JINGYAN_JIANGLI:
			diaoluoIndex_values[index] = (int) (jingyanGot*0.25f*Math.random()*baserate+1);
			break;
		case RANLIAO_JIANGLI:
			// Fuel is the base times the multiplier, truncated and capped at 3. Under the
			// curmapzaoyu multiplier it can truncate to 0, which onDraw then leaves unlabelled.
			diaoluoIndex_values[index] = (int) (ranliaoGot*baserate);
			if ( diaoluoIndex_values[index] > 3) {
				diaoluoIndex_values[index] = 3;
			}
			break;
		case JINBI_JIANGLI:
			diaoluoIndex_values[index] = jinbiGot;
			break;
		}
		
	}
	
	/**
	 * 处理抽取的事件与获得物品
	 * @param index
	 */
	public void processItem(int index,boolean isVipIndex) {
		
		// Works in place on the normal or the VIP slot array; only a slot that currently names a
		// real drop is touched.
		int[] diaoluoIndex = normaldiaoluoIndex;
		if (isVipIndex) {
			diaoluoIndex = vipdiaoluoIndex;
		}
		
		ArrayList<AppView.DiaoLuo> cjDiaoLuo = ((MainActivity) MainActivity.mMainContext).cjDiaoLuo;
		if ( cjDiaoLuo == null || cjDiaoLuo.size() == 0 || diaoluoIndex[index] >= cjDiaoLuo.size() ) {
			return ;
		}
		
		AppView.DiaoLuo adiaoluo = cjDiaoLuo.get(diaoluoIndex[index]);
		if (adiaoluo == null || adiaoluo.itemtype == null || adiaoluo.itemnum == null ) {
			return;
		}
		
		// Each drop's weight is the sum over its items of count × unit weight, and the first
		// lightest drop is remembered. totalweight starts at 1, so the division below never
		// divides by zero, even when every weight is 0.
		int[] curweights = new int[cjDiaoLuo.size()]; //当前物品的权重
		float totalweight = 1; //总权重
		
		int minweightindex = cjDiaoLuo.size();   int minweightvalue = 99999999;
		
		for (int i=0;i<cjDiaoLuo.size();i++) {
			curweights[i]=0;
			AppView.DiaoLuo idiaoluo = cjDiaoLuo.get(i);
			if (idiaoluo != null && idiaoluo.itemtype != null && idiaoluo.itemnum != null ) {
				for (int j=0;j<idiaoluo.itemtype.length;j++) {
					curweights[i] += idiaoluo.itemnum[j] * computeWeightByItem(idiaoluo.itemtype[j]);
				}
			}
			totalweight += curweights[i];
			
			if ( curweights[i] < minweightvalue ) {
				minweightvalue = curweights[i];  minweightindex = i;
			}
			
		}
		
		// holdrate is this drop's share of the total weight, and the drop stays with probability 1
		// − holdrate, so heavy drops are usually taken away. Example: drops weighing 100 and
		// 100000 give a total of 100101; the heavy one stays about 0.1% of the time and the light
		// one about 99.9%.
		float holdrate = curweights[diaoluoIndex[index]]/totalweight;
		
		if ( Math.random() > holdrate  ) {
			Log.i("PROCESSITEM","HOLD ="+holdrate);
			
			return; //如果权重小于随机结果, 直接放回上一个位置
		}
		
		Log.i("PROCESSITEM","NOT HOLD ="+holdrate);
		
		// A removed drop is replaced by the lightest drop with probability about (1 − lightest
		// share) × 0.25. If another slot held the lightest drop, that slot receives the removed
		// drop in exchange. Otherwise the slot falls through to becoming empty.
		if ( minweightindex < curweights.length && Math.random() > curweights[minweightindex]/totalweight
				&& Math.random() < 0.25d ) {
			
			int cursindex = 0;   //  记录之前采用的牌在降落序列里面的位置
			for ( cursindex = 0;cursindex < diaoluoIndex.length;cursindex++) {
				if ( diaoluoIndex[cursindex] == minweightindex ) {
					break;
				}
			}
			if ( cursindex < diaoluoIndex.length ) {
				diaoluoIndex[cursindex] = diaoluoIndex[index];
			}
			
			diaoluoIndex[index] = minweightindex;
			return ;
		}
		
		// cjDiaoLuo.size() serves as the empty marker, which changeitem_duetoIdle may then convert
		// into a base reward.
		diaoluoIndex[index] = cjDiaoLuo.size();
		
		return ;
	}
	
	/**
	 * 检测是否已经抽取完毕
	 */
	public void processEND() {
		// Does nothing outside tapping (status 0). For a non-VIP player the VIP side counts as
		// done, so normal draws alone decide. readytocomplete takes effect in the next onDraw.
		if ( status == 0 ) {
			boolean normalflag = false;
			boolean vipflag    = false;
			if ( chounum >= MAX_NORMAL_CHOUNUM ) {
				normalflag = true;
			}
			if ( !((MainActivity) MainActivity.mMainContext).isvipflag 
					|| ( ((MainActivity) MainActivity.mMainContext).isvipflag && vipchounum >= MAX_VIP_CHOUNUM ) ) {
				vipflag = true;
			}
			if ( vipflag && normalflag ) {
				readytocomplete = true;
			}
		}  
	}
	
	/**
	 * Draws used so far. onTouch raises them only when a new card is queued, and onDraw shows
	 * remaining/allowed at the top left.
	 */
	int chounum = 0; //当前抽奖次数
	int vipchounum = 0;
	
	/**
	 * Queued card positions (0–4) in tap order. Each sel list grows together with its Delay list,
	 * so entry k of the Delay list is the flip countdown of the card at entry k of the sel list.
	 * Entries are never removed.
	 */
	ArrayList<Integer> vipsel = new ArrayList<Integer>(); //已经抽取的vip位置
	ArrayList<Integer> normalsel = new ArrayList<Integer>(); //已经抽取的正常位置
	
	/**
	 * Countdowns run from START_FANZHUAN_COUNT down to 0. normalselDelay is also the lock that
	 * onDraw and onTouch hold for all four lists.
	 */
	ArrayList<Integer> vipselDelay = new ArrayList<Integer>(); //已经抽取的vip位置滞留输出图片标识
	ArrayList<Integer> normalselDelay = new ArrayList<Integer>(); //已经抽取的normal位置滞留输出图片标识
	
	
	/**
	 * Set for a card whose flip granted something, which makes onDraw draw the rotating halo on
	 * it. Allocated with the slot arrays on the first onDraw.
	 */
	boolean[] normalwanjiaselflag = null; //掉落给自己标识,转圈标识
	boolean[] vipwanjiaselflag = null;
	
	public static boolean isaddbeibaoflag = false;
	
	/**
	 * Per-card slot contents, filled on the first onDraw and rewritten by processItem and
	 * changeitem_duetoIdle.
	 */
	int[] vipdiaoluoIndex = null;
	int[] normaldiaoluoIndex = null;
	
	/**
	 * Base reward amount per card, 0 until changeitem_duetoIdle rolls one; a 0 hides the card's
	 * reward text.
	 */
	int[] normaldiaoluoIndex_values = null; //掉落等级
	int[] vipdiaoluoIndex_values = null; //掉落等级
	
	/**
	 * Runs one step of the timeline per call and draws every card. The whole body holds the lock
	 * on normalselDelay, so onTouch cannot add queue entries in the middle of a frame.
	 */
	protected void onDraw(Canvas canvas) {
		synchronized(normalselDelay) {
			
			Bitmap[] kapaiBitmaps = ((MainActivity) MainActivity.mMainContext).choujiangBitmaps; //抽奖背景图片
			ArrayList<AppView.DiaoLuo> cjDiaoLuo = ((MainActivity) MainActivity.mMainContext).cjDiaoLuo; //掉落序列
			
			// Sets the odds of an empty card. Initial slot values range over size × nopnum
			// (normal) or half that (VIP), and only values below size name a real drop. Example
			// with 4 drops and nopnum 53: normal slots pick from 0–211, so about 1.9% hold a drop;
			// VIP slots pick from 0–105, about 3.8%.
			int nopnum = 53; //高概率放空
			if (MainActivity.curmapzaoyu) nopnum = 99;
			
			// Built once, on the first call, from the drop list as it stands then.
			if ( vipdiaoluoIndex == null ) {
				vipdiaoluoIndex = new int[]{ (int) ( cjDiaoLuo.size()*nopnum/2*Math.random() )  
					, (int) ( cjDiaoLuo.size()*nopnum/2*Math.random() )
					, (int) ( cjDiaoLuo.size()*nopnum/2*Math.random() )
					, (int) ( cjDiaoLuo.size()*nopnum/2*Math.random() )
					, (int) ( cjDiaoLuo.size()*nopnum/2*Math.random() ) };
				
				vipdiaoluoIndex_values = new int[5];
				vipwanjiaselflag = new boolean[5];
			}
			
			if ( normaldiaoluoIndex == null ) {
				normaldiaoluoIndex = new int[]{ (int) ( cjDiaoLuo.size()*nopnum*2/2*Math.random() )  
					, (int) ( cjDiaoLuo.size()*nopnum*2/2*Math.random() )
					, (int) ( cjDiaoLuo.size()*nopnum*2/2*Math.random() )
					, (int) ( cjDiaoLuo.size()*nopnum*2/2*Math.random() )
					, (int) ( cjDiaoLuo.size()*nopnum*2/2*Math.random() ) };
				
				normaldiaoluoIndex_values = new int[5];
				normalwanjiaselflag = new boolean[5];
			}
			
			// Without the card bitmaps (last entry null), no phase advances and no card is drawn;
			// only the counters are drawn.
			if ( kapaiBitmaps != null && kapaiBitmaps[kapaiBitmaps.length - 1] != null ) {
				
				this.syscount++;
				if ( this.syscount < 10 ) { //延迟10帧
					super.onDraw(canvas);
					return;
				}
				
				//过程
				for (int i=0; this.syscount < 25 ;i++) { //10-25分散过程 !
					
					// Gather phase (syscount 10–24): the surrounding for header with its trailing
					// break acts as one range test. Each card steps curspeed toward the middle of
					// its half, (W/2, H/4) for normal or (W/2, 3H/4) for VIP, and snaps there once
					// closer than one step.
					for (i=0;i<normalPoints.length;i++) {
						if ( normalPoints[i].x + curspeed < totalWidth/2 ) {
							normalPoints[i].x += curspeed;
						} else if ( normalPoints[i].x - curspeed > totalWidth/2 ) {
							normalPoints[i].x -= curspeed;
						} else {
							normalPoints[i].x = totalWidth/2;
						}
						
						if ( normalPoints[i].y + curspeed <  totalHight/4 ) {
							normalPoints[i].y += curspeed;
						} else if ( normalPoints[i].y - curspeed >  totalHight/4 ) {
							normalPoints[i].y -= curspeed;
						} else {
							normalPoints[i].y =  totalHight/4;
						}
						
					}
					
					for (i=0;i<vipPoints.length;i++) {
						if ( vipPoints[i].x + curspeed < totalWidth/2 ) {
							vipPoints[i].x += curspeed;
						} else if ( vipPoints[i].x - curspeed > totalWidth/2 ) {
							vipPoints[i].x -= curspeed;
						} else {
							vipPoints[i].x = totalWidth/2;
						}
						
						if ( vipPoints[i].y + curspeed < 3*totalHight/4 ) {
							vipPoints[i].y += curspeed;
						} else if ( vipPoints[i].y - curspeed > 3*totalHight/4 ) {
							vipPoints[i].y -= curspeed;
						} else {
							vipPoints[i].y = 3*totalHight/4;
						}
					}
					
				    break;			
				}
				
				for (int i=0;this.syscount >= 25 && this.syscount < 57; i++) { //25-57 分散到水平 !
					// Stack-and-sweep phase (syscount 25–56), in two rounds of 16 calls each, with
					// curindex counting 0–15 in each round.
					int curindex = this.syscount - 25;
					if ( curindex%16 == 0 ) {
						xipainum++;
					}
					
					//穿插转圈 1 2 3 4 5 4 3 2 1 2 3 4
					
					curindex = curindex%16;
					float currate = 1f*curindex/16*(float) Math.PI/2;
					float sinValue = (float) Math.sin(currate);
					
					for (i=0;i<normalPoints.length;i++) { 
						float targetlocx , speed ; //移动速度
						// Round 0: card i heads left to x = 0.1W + i·W/60 at a fifth of its
						// distance from the centre per call. It starts only once curindex passes
						// 2i, so the cards peel off one by one. Normal and VIP cards with the same
						// i share the target.
						if ( xipainum == 0 ) { //从下落到初始洗牌
							targetlocx = totalWidth/2 - totalWidth*4/10 + i* totalWidth/60;
							
							speed = Math.abs(totalWidth/2 - targetlocx )/5;
							if ( curindex > i*2 ) {
								if ( normalPoints[i].x > targetlocx + speed  ) {
									normalPoints[i].x -= speed;
								} else {
									normalPoints[i].x = targetlocx;
								}
								
								if ( vipPoints[i].x > targetlocx + speed  ) {
									vipPoints[i].x -= speed;
								} else {
									vipPoints[i].x = targetlocx;
								}
							}
						} else if ( xipainum >= 1 ) { 
							// Round 1: the cards move from the left stack to the mirrored right
							// stack at 0.9W − i·W/60, in sixths of the span, with the same
							// stagger. Example for i = 0: the span is 0.8W, so each step is about
							// 0.133W.
							targetlocx = totalWidth/2 + totalWidth*4/10 - i*totalWidth/60;
							
							float cursrc = totalWidth/2 - totalWidth*4/10 + i* totalWidth/60 ;
							speed = Math.abs(cursrc - targetlocx )/6;
							
							if ( curindex > i*2 ) {
								if ( normalPoints[i].x < targetlocx - speed  ) {
									normalPoints[i].x += speed;
								} else {
									normalPoints[i].x = targetlocx;
								}
								
								if ( vipPoints[i].x < targetlocx - speed  ) {
									vipPoints[i].x += speed;
								} else {
									vipPoints[i].x = targetlocx;
								}
							}
						}
						
					}
					
					break;
				}
				
				for (int i=0;this.syscount >= 57 && this.syscount <= 67; i++) { //57-67 到位洗牌开始!
					
					float currate = 1f*(this.syscount-57)/( (float) 67F-57)*(float) Math.PI/2;
					float sinValue = (float) Math.sin(currate);
					
					// Spread phase (syscount 57–67): card i moves from its right-stack spot to its
					// column at 0.1W, 0.3W, 0.5W, 0.7W or 0.9W, in ninths of the start-to-target
					// gap, snapping when within one step. Example for i = 0: start 0.9W, target
					// 0.1W, step −0.0889W.
					for (i=0; i < normalPoints.length; i++) {
						float targetlocx = 0;
						float startlocx  = totalWidth/2 + totalWidth*4/10 - i*totalWidth/60 ;
						
						targetlocx = totalWidth/2;
						
						switch(i) {
						case 0:
							targetlocx = totalWidth/2 - totalWidth*4/10 ;
							break;
						case 1:
							targetlocx = totalWidth/2 - totalWidth*2/10 ;
							break;
						case 2:
							targetlocx = totalWidth/2 ;
							break;
						case 3:
							targetlocx = totalWidth/2 + totalWidth*2/10 ;
							break;
						case 4:
							targetlocx = totalWidth/2 + totalWidth*4/10 ;
							break;
						}
						
						float speed = (targetlocx - startlocx )/9;
						
						//normal
						if ( Math.abs( normalPoints[i].x - targetlocx ) > Math.abs(speed)  ) {
							normalPoints[i].x += speed;
						} else {
							normalPoints[i].x = targetlocx;
						}
						
						//vip
						if ( Math.abs( vipPoints[i].x - targetlocx ) > Math.abs(speed)  ) {
							vipPoints[i].x += speed;
						} else {
							vipPoints[i].x = targetlocx;
						}
						
					}
					
					// Opens tapping once the spread completes.
					if ( this.syscount == 67 ) {
						status = 0;
					}
					
					break;
				}
				
				//------------------------------------------------
				
				float scale = totalHight*0.37f/kapaiBitmaps[0].getHeight();
				
				// Cards are scaled so that their height is 37% of the view height, taken from
				// bitmap 0. The same 0.37·H card height sizes the halos, prizes, labels and touch
				// boxes.
				for (int i=0;i<normalPoints.length;i++) {
					//画得是正面还是背面
					boolean isdrawfanzhuan = false;
					int selPos;
					// Finds whether card i is queued; the loop stops at selPos, which then indexes
					// the matching countdown.
					for (selPos = 0;selPos < normalselDelay.size();selPos++) {
						int index = normalsel.get(selPos);
						if (index == i) {
							isdrawfanzhuan = true;
							break;
						}
					}
					
					if ( isdrawfanzhuan && normalshowtype[i] != 1 ) { //正在滞留显示
						int curdelay =   normalselDelay.get(selPos);
						
						if ( curdelay > 0 ) {
							
							Bitmap curfanBitmap = kapaiBitmaps[2];
							
							// Flip sequence by countdown: at 30 the back is drawn at full width.
							// From 29 to 16 the back narrows, with horizontal scale sin((1 −
							// f/15)·π/2) where f = 30 − countdown (29 gives 0.995, 16 gives
							// 0.105). At 15 the card is edge-on (scale 0) on the front bitmap, and
							// from 14 to 1 the front widens again.
							float fanrate = (float) (curdelay % START_FANZHUAN_COUNT);
							
							if ( fanrate > START_FANZHUAN_COUNT/2 ) {
								fanrate = START_FANZHUAN_COUNT -  fanrate;
								curfanBitmap = kapaiBitmaps[0];
							}
							
							if ( curdelay == START_FANZHUAN_COUNT ) {
								curfanBitmap = kapaiBitmaps[0];
							}
							
							fanrate = (float) Math.sin( (1 - fanrate/(START_FANZHUAN_COUNT/2)) * Math.PI/2 );
							
							amatrix.reset();
							// The translate keeps the narrowed card centred on its point.
							amatrix.setTranslate( normalPoints[i].x - fanrate*scale*curfanBitmap.getWidth()/2, normalPoints[i].y -  curfanBitmap.getHeight()*scale/2);
							amatrix.preScale(fanrate*scale, scale);
							canvas.drawBitmap(curfanBitmap,amatrix,null);
							
							if ( curdelay == START_FANZHUAN_COUNT ) { //已准备就绪
								if ( status == 0 ) { //如果还是处于可点击状态,处理翻牌事件
									boolean iskong = false;
									
									// processItem runs first, so a drop it removes leaves an empty
									// slot that changeitem_duetoIdle may then turn into a base
									// reward. The settled value is what gets granted and later
									// drawn.
									processItem(i,false);
									changeitem_duetoIdle(i, false, true);
									
									// A value below the drop list size is a real drop. Ordinary
									// items go into the backpack at the group/child position found
									// for "p" + type, skipped when either is -1. Task items
									// instead append the character itemnum + '0' to
									// MainActivity.mTaskItems while it holds fewer than 25
									// entries, then trigger the task refresh.
									if ( cjDiaoLuo != null && normaldiaoluoIndex[i] < cjDiaoLuo.size() ) {
										AppView.DiaoLuo adiaoluo = cjDiaoLuo.get(normaldiaoluoIndex[i]); //当前获得的掉落标识
										if ( !adiaoluo.isrenwuitem ) {
											for (int j=0;j<adiaoluo.itemtype.length;j++){
												
												int[] poss =  MainActivity.getGroupChildById("p"+adiaoluo.itemtype[j]);
												if ( poss[0] != -1 && poss[1] != -1 ) {
													((MainActivity)MainActivity.mMainContext).addToBeiBao(0, poss[0], poss[1], adiaoluo.itemnum[j], null);
												}
											}
										} else {
											boolean ischange = false;
											for (int j=0;j<adiaoluo.itemnum.length;j++){
												if ( MainActivity.mTaskItems.size() < 25 ) {
													MainActivity.mTaskItems.add( new StringBuilder(String.valueOf((char)(adiaoluo.itemnum[j] +'0'))).toString() );
													ischange = true;
												}
											}
											
											if (ischange) {
												MainActivity.RefreshMyTaskItemandCompleteEvent();
											}
										}
										
										((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
										((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
										isaddbeibaoflag = true;
									} else  {
										// Otherwise the code goes to putbasejiangli. A false
										// result means the card is empty, so no halo is set.
										if ( putbasejiangli( normaldiaoluoIndex[i], normaldiaoluoIndex_values[i] ) ) {
											isaddbeibaoflag = true;
										} else {
											iskong = true;
										}
									}
									
									if ( !iskong ) {
										normalwanjiaselflag[i] = true;
									}
									
								} else { //如果进入结束状态,处理掉落,但是不会获得到
									changeitem_duetoIdle(i, false,false);
								}
								
								// Checked after every resolved flip, so the last allowed pick sets
								// readytocomplete in time for the next call.
								processEND();
							}
							
							// At 0 the card switches to the static face-up drawing from the next
							// call on. Its queue entry stays, so it is never flipped twice.
							--curdelay;
							
							if ( curdelay == 0 ) {
								normalshowtype[i] = 1;
							}
							normalselDelay.set(selPos,curdelay);
						}
					} else if ( normalshowtype[i] == 0 ) { //未翻转
						amatrix.reset();
						amatrix.setTranslate( normalPoints[i].x - kapaiBitmaps[0].getWidth()*scale/2, normalPoints[i].y -  kapaiBitmaps[0].getHeight()*scale/2);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(kapaiBitmaps[0],amatrix,null);
					} else if ( normalshowtype[i] == 1 ) { //已翻开
						amatrix.reset();
						amatrix.setTranslate( normalPoints[i].x - kapaiBitmaps[0].getWidth()*scale/2, normalPoints[i].y -  kapaiBitmaps[0].getHeight()*scale/2);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(kapaiBitmaps[2],amatrix,null); //正面
						
						if ( normalwanjiaselflag[i] ) {
							// Halo for won cards: two layers rotate in opposite directions (3° per
							// call one way, 2° the other), centred slightly above the card. Each
							// layer is four copies of one bitmap mirrored across both axes,
							// forming a symmetric ring 0.65 (inner) or 0.8 (outer) of the card
							// height across.
							float curdegree0 = this.syscount*3%360 ;
							float curdegree1 = 360-this.syscount*2%360 ;
							
							Bitmap kapaizhuanBitmap = kapaiBitmaps[4];
							float zhuanscale = totalHight*0.37f*0.65f/(kapaizhuanBitmap.getWidth()*2);
							canvas.save();
							canvas.translate(normalPoints[i].x,normalPoints[i].y-totalHight*0.37f*0.65f*0.25f);
							canvas.rotate(curdegree1);
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),-zhuanscale*kapaizhuanBitmap.getHeight());
							amatrix.preScale(zhuanscale, zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//上
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,-zhuanscale*kapaizhuanBitmap.getHeight() );
							amatrix.preScale(-zhuanscale, zhuanscale );
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//下
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//对角
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(-zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							
							canvas.restore();
							//-----------------------------------------------
							kapaizhuanBitmap = kapaiBitmaps[3];
							zhuanscale = totalHight*0.37f*0.8f/(kapaizhuanBitmap.getWidth()*2);
							canvas.save();
							canvas.translate(normalPoints[i].x,normalPoints[i].y-totalHight*0.37f*0.65f*0.25f);
							canvas.rotate(curdegree0);
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),-zhuanscale*kapaizhuanBitmap.getHeight());
							amatrix.preScale(zhuanscale, zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//上
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,-zhuanscale*kapaizhuanBitmap.getHeight() );
							amatrix.preScale(-zhuanscale, zhuanscale );
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//下
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//对角
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(-zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null); 
							
							canvas.restore();
						}
						
						// A real drop draws each of its item bitmaps with a count label.
						boolean itemdraw = false;
						if ( cjDiaoLuo != null && normaldiaoluoIndex[i] < cjDiaoLuo.size() ) {
							AppView.DiaoLuo adiaoluo = cjDiaoLuo.get(normaldiaoluoIndex[i]); //当前获得的掉落标识
							
							if (adiaoluo != null && adiaoluo.itembitmap != null ) {
								// Scatter offsets and tilts are rolled once and stored on the
								// DiaoLuo. The layout therefore holds still across calls and is
								// shared by every card that shows the same drop. The first item
								// sits centred and untilted; the others move up to ±0.1 card
								// height and tilt up to ±45°.
								if ( adiaoluo.itemoffsetX == null ) {
									adiaoluo.itemoffsetX = new float[adiaoluo.itembitmap.length];
									adiaoluo.itemdegree  = new float[adiaoluo.itembitmap.length];
									for (int j=0;j<adiaoluo.itemoffsetX.length;j++) {
										if (j == 0) {
											adiaoluo.itemoffsetX[j] = 0 ;
											adiaoluo.itemdegree[j]  = 0 ;
										} else {
											adiaoluo.itemoffsetX[j] = (float) ( totalHight*0.37f*(0.1f-0.2f*Math.random()) );
											adiaoluo.itemdegree[j]  = (float) ( 45 - 90*Math.random() );
										}
										
									}
								}
								
								if ( adiaoluo.itemoffsetY == null ) {
									adiaoluo.itemoffsetY = new float[adiaoluo.itembitmap.length];

									for (int j=0;j<adiaoluo.itemoffsetY.length;j++) {
										if (j == 0) {
											adiaoluo.itemoffsetY[j] = 0 ;
										} else {
											adiaoluo.itemoffsetY[j] = (float) ( totalHight*0.37f*
													(0.1f - 0.2f*Math.random()) );
										}
									}
								}
								
								//画物品
								for (int j=0;j<adiaoluo.itembitmap.length;j++) {
									Bitmap abitmap = adiaoluo.itembitmap[j];
									if ( abitmap != null ) {
										// Each item is drawn 0.2 card heights wide and rotated
										// about its own centre. Its label is right-aligned to the
										// item's right edge at its bottom, and task items always
										// read x1.
										float item_scale = totalHight*0.37f*0.2f/abitmap.getWidth();
										
										amatrix.reset();
										amatrix.setTranslate( normalPoints[i].x - abitmap.getWidth()*item_scale/2 + adiaoluo.itemoffsetX[j], 
												normalPoints[i].y -  abitmap.getHeight()*item_scale/2 +  adiaoluo.itemoffsetY[j]);
										amatrix.preRotate( adiaoluo.itemdegree[j], abitmap.getWidth()*item_scale/2 , abitmap.getHeight()*item_scale/2 );
										amatrix.preScale(item_scale, item_scale);
										canvas.drawBitmap(abitmap,amatrix,null);
										
										String disstr = "x" + adiaoluo.itemnum[j];
										if ( adiaoluo.isrenwuitem ) {
											disstr = "x1";
										}
										atxtpaint.setTextSize( totalHight*0.37f*0.1f );
										atxtpaint.setColor(Color.GREEN);
										canvas.drawText(disstr, 
												normalPoints[i].x + abitmap.getWidth()*item_scale/2 + adiaoluo.itemoffsetX[j] - atxtpaint.measureText(disstr), 
												normalPoints[i].y +  abitmap.getHeight()*item_scale/2 +  adiaoluo.itemoffsetY[j] , atxtpaint );
									}
									
								}
								itemdraw = true;
							}
						}
						
						// A base reward or empty card takes its label, text size and color from
						// the reward code; an empty card matches no case.
						if ( !itemdraw ) {
							String disstr = "";
							int showcolor =Color.BLUE; //后景色
							switch( normaldiaoluoIndex[i] ) {
							case NENGLIANG_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f ); //能量就数字写大一点吧 !
								showcolor = 0xFF2BAEFF;
								disstr = mcontext.getString(R.string.item_nengliang) ;
								break;
							case JINGYAN_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f );
								showcolor = 0xFF752BFF;
								disstr = mcontext.getString(R.string.menglisttips19);
								break;
							case RANLIAO_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f );
								showcolor = 0xFFFF6666;
								disstr = mcontext.getString(R.string.ranliaostr) ;
								break;
							case JINBI_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f );
								showcolor = 0xFFFFA200;
								disstr = mcontext.getString(R.string.newconsistword52);
								break;
							}
							
							// Text appears only for a nonzero amount. Each string is drawn four
							// times in black, shifted one pixel in each direction as an outline,
							// then once in color on top. The amount sits 1.5 text heights below
							// the label.
							if ( normaldiaoluoIndex_values[i] != 0 ) {
								atxtpaint.setAntiAlias(true);
								atxtpaint.setColor( Color.BLACK );
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 - 1, normalPoints[i].y  , atxtpaint);
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 + 1, normalPoints[i].y  , atxtpaint);
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 , normalPoints[i].y - 1 , atxtpaint);
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 , normalPoints[i].y + 1 , atxtpaint);
								
								atxtpaint.setColor( showcolor );
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 , normalPoints[i].y , atxtpaint );
								
								disstr =  new StringBuilder(String.valueOf( normaldiaoluoIndex_values[i] )).toString();
								atxtpaint.setColor( Color.BLACK );
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 - 1, normalPoints[i].y + atxtpaint.getTextSize()*3/2 , atxtpaint);
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 + 1, normalPoints[i].y + atxtpaint.getTextSize()*3/2 , atxtpaint);
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 , normalPoints[i].y + atxtpaint.getTextSize()*3/2 - 1 , atxtpaint);
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 , normalPoints[i].y + atxtpaint.getTextSize()*3/2 + 1 , atxtpaint);
								
								atxtpaint.setColor( showcolor );
								canvas.drawText( disstr,  normalPoints[i].x - atxtpaint.measureText(disstr)/2 , normalPoints[i].y + atxtpaint.getTextSize()*3/2 , atxtpaint );
							}
							
						}
						
					}
					
				}
				
				// VIP row: the same steps as the normal row, but with back bitmap 1, its own queue
				// lists and slot arrays, and processItem and changeitem_duetoIdle called with
				// isVipIndex true.
				for (int i=0;i<vipPoints.length;i++) {
					boolean isdrawfanzhuan = false;
					int selPos;
					for (selPos = 0;selPos < vipselDelay.size();selPos++) {
						int index = vipsel.get(selPos);
						if (index == i) {
							isdrawfanzhuan = true;
							break;
						}
					}
					if ( isdrawfanzhuan && vipshowtype[i] != 1 ) { //需要翻过来
						int curdelay = vipselDelay.get (selPos);
						if ( curdelay > 0 ) {
							Bitmap curfanBitmap = kapaiBitmaps[2];
							
							float fanrate = (float) (curdelay % START_FANZHUAN_COUNT);
							
							if ( fanrate > START_FANZHUAN_COUNT/2 ) {
								fanrate = START_FANZHUAN_COUNT -  fanrate;
								curfanBitmap = kapaiBitmaps[1];
							}
							
							if ( curdelay == START_FANZHUAN_COUNT ) {
								curfanBitmap = kapaiBitmaps[1];
							}
							
							fanrate = (float) Math.sin( (1 - fanrate/(START_FANZHUAN_COUNT/2)) * Math.PI/2 );
							
							amatrix.reset();
							amatrix.setTranslate( vipPoints[i].x - fanrate*scale*curfanBitmap.getWidth()/2, vipPoints[i].y -  curfanBitmap.getHeight()*scale/2);
							amatrix.preScale(fanrate*scale, scale);
							canvas.drawBitmap(curfanBitmap,amatrix,null);
							
							if ( curdelay == START_FANZHUAN_COUNT ) {
								if ( status == 0 ) {
									boolean iskong = false;
									
									processItem(i,true);
									changeitem_duetoIdle(i, true, true);
									
									if ( cjDiaoLuo != null && vipdiaoluoIndex[i] < cjDiaoLuo.size() ) {
										AppView.DiaoLuo adiaoluo = cjDiaoLuo.get(vipdiaoluoIndex[i]); //当前获得的掉落标识
										if ( !adiaoluo.isrenwuitem ) {
											for (int j=0;j<adiaoluo.itemtype.length;j++){
												
												int[] poss =  MainActivity.getGroupChildById("p"+adiaoluo.itemtype[j]);
												if ( poss[0] != -1 && poss[1] != -1 ) {
													((MainActivity)MainActivity.mMainContext).addToBeiBao(0, poss[0], poss[1], adiaoluo.itemnum[j], null);
												}
											}
										} else {
											boolean ischange = false;
											for (int j=0;j<adiaoluo.itemnum.length;j++){
												if ( MainActivity.mTaskItems.size() < 25 ) {
													MainActivity.mTaskItems.add( new StringBuilder( String.valueOf((char)(adiaoluo.itemnum[j] +'0')) ).toString() );
													ischange = true;
												}
											}
											
											if (ischange) {
												MainActivity.RefreshMyTaskItemandCompleteEvent();
											}
										}
										
										((MainActivity)MainActivity.mMainContext).WuPinZhengLi();
										((MainActivity)MainActivity.mMainContext).RefreshMyWuPinLocal();
										isaddbeibaoflag = true;
									} else  {
										if (  putbasejiangli(vipdiaoluoIndex[i],vipdiaoluoIndex_values[i])  ){
											isaddbeibaoflag = true;
										} else {
											iskong = true;
										}
									}
									
									if ( !iskong ) {
										vipwanjiaselflag[i] = true;
									}
								} else  {//如果进入结束状态,处理掉落,但是不会获得到
									changeitem_duetoIdle(i, true,false);
								}
								processEND();
							}
							// The countdown is stored before the 0 check here, with the same
							// result as in the normal row.
							curdelay--;
							vipselDelay.set(selPos,curdelay);
							if ( curdelay == 0 ) {
								vipshowtype[i] = 1;
							}
						}
					} else if ( vipshowtype[i] == 0 ) { //未翻转
						amatrix.reset();
						amatrix.setTranslate( vipPoints[i].x - kapaiBitmaps[1].getWidth()*scale/2, vipPoints[i].y -  kapaiBitmaps[1].getHeight()*scale/2);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(kapaiBitmaps[1],amatrix,null);
					} else if ( vipshowtype[i] == 1 ) { //已翻开
						amatrix.reset();
						amatrix.setTranslate( vipPoints[i].x - kapaiBitmaps[2].getWidth()*scale/2, vipPoints[i].y -  kapaiBitmaps[2].getHeight()*scale/2);
						amatrix.preScale(scale, scale);
						canvas.drawBitmap(kapaiBitmaps[2],amatrix,null); //正面
						
						if ( vipwanjiaselflag[i] ) {
							float curdegree0 = this.syscount*3%360 ;
							float curdegree1 = 360-this.syscount*2%360 ;
							
							Bitmap kapaizhuanBitmap = kapaiBitmaps[4];
							float zhuanscale = totalHight*0.37f*0.65f/(kapaizhuanBitmap.getWidth()*2);
							canvas.save();
							canvas.translate(vipPoints[i].x,vipPoints[i].y-totalHight*0.37f*0.65f*0.25f);
							canvas.rotate(curdegree1);
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),-zhuanscale*kapaizhuanBitmap.getHeight());
							amatrix.preScale(zhuanscale, zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//上
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,-zhuanscale*kapaizhuanBitmap.getHeight() );
							amatrix.preScale(-zhuanscale, zhuanscale );
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//下
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//对角
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(-zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							
							canvas.restore();
							
							//-----------------------------------------------
							kapaizhuanBitmap = kapaiBitmaps[3];
							zhuanscale = totalHight*0.37f*0.8f/(kapaizhuanBitmap.getWidth()*2);
							canvas.save();
							canvas.translate(vipPoints[i].x,vipPoints[i].y-totalHight*0.37f*0.65f*0.25f);
							canvas.rotate(curdegree0);
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),-zhuanscale*kapaizhuanBitmap.getHeight());
							amatrix.preScale(zhuanscale, zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//上
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,-zhuanscale*kapaizhuanBitmap.getHeight() );
							amatrix.preScale(-zhuanscale, zhuanscale );
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//下
							amatrix.reset();
							amatrix.setTranslate(-zhuanscale*kapaizhuanBitmap.getWidth(),kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null);
							//对角
							amatrix.reset();
							amatrix.setTranslate(kapaizhuanBitmap.getWidth()*zhuanscale,kapaizhuanBitmap.getHeight()*zhuanscale);
							amatrix.preScale(-zhuanscale, -zhuanscale);
							canvas.drawBitmap(kapaizhuanBitmap,amatrix,null); 
							
							canvas.restore();
						}
						
						
						boolean itemdraw = false;
						if ( cjDiaoLuo != null && vipdiaoluoIndex[i] < cjDiaoLuo.size() ) {
							AppView.DiaoLuo adiaoluo = cjDiaoLuo.get(vipdiaoluoIndex[i]); //当前获得的掉落标识
							
							if (adiaoluo != null && adiaoluo.itembitmap != null ) {
								if ( adiaoluo.itemoffsetX == null ) {
									adiaoluo.itemoffsetX = new float[adiaoluo.itembitmap.length];
									adiaoluo.itemdegree  = new float[adiaoluo.itembitmap.length];
									for (int j=0;j<adiaoluo.itemoffsetX.length;j++) {
										if (j == 0) {
											adiaoluo.itemoffsetX[j] = 0 ;
											adiaoluo.itemdegree[j]  = 0 ;
										} else {
											// The VIP scatter is smaller, 0 to 0.05 card heights
											// up and left. These values apply only if no normal
											// card rolled this drop's offsets first.
											adiaoluo.itemoffsetX[j] = (float) ( totalHight*0.37f*(0.0f-0.05f*Math.random()) );
											adiaoluo.itemdegree[j]  = (float) ( 45 - 90*Math.random() );
										}
										
									}
								}
								
								if ( adiaoluo.itemoffsetY == null ) {
									adiaoluo.itemoffsetY = new float[adiaoluo.itembitmap.length];

									for (int j=0;j<adiaoluo.itemoffsetY.length;j++) {
										if (j == 0) {
											adiaoluo.itemoffsetY[j] = 0 ;
										} else {
											adiaoluo.itemoffsetY[j] = (float) ( totalHight*0.37f*
													(0.0f - 0.05f*Math.random()) );
										}
									}
								}
								
								//画物品
								for (int j=0;j<adiaoluo.itembitmap.length;j++) {
									Bitmap abitmap = adiaoluo.itembitmap[j];
									if ( abitmap != null ) {
										float item_scale = totalHight*0.37f*0.2f/abitmap.getWidth();
										
										amatrix.reset();
										amatrix.setTranslate( vipPoints[i].x - abitmap.getWidth()*item_scale/2 + adiaoluo.itemoffsetX[j], 
												vipPoints[i].y -  abitmap.getHeight()*item_scale/2 +  adiaoluo.itemoffsetY[j]);
										// There is no rotation step here, so VIP items are drawn
										// upright whatever their stored tilt.
										amatrix.preScale(item_scale, item_scale);
										canvas.drawBitmap(abitmap,amatrix,null);
										
										String disstr = "x" + adiaoluo.itemnum[j];
										if ( adiaoluo.isrenwuitem ) {
											disstr = "x1";
										}
										atxtpaint.setTextSize( totalHight*0.37f*0.1f );
										atxtpaint.setColor(Color.GREEN);
										canvas.drawText(disstr, 
												vipPoints[i].x + abitmap.getWidth()*item_scale/2 + adiaoluo.itemoffsetX[j] - atxtpaint.measureText(disstr), 
												vipPoints[i].y +  abitmap.getHeight()*item_scale/2 +  adiaoluo.itemoffsetY[j] , atxtpaint );
									}
									
								}
								
								
								
								itemdraw = true;
							}
						}
						
						if ( !itemdraw ) {
							String disstr = "";
							int showcolor =Color.BLUE; //后景色
							switch( vipdiaoluoIndex[i] ) {
							case NENGLIANG_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f ); //能量就数字写大一点吧 !
								showcolor = 0xFF2BAEFF;
								disstr = mcontext.getString(R.string.item_nengliang) ;
								break;
							case JINGYAN_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f );
								showcolor = 0xFF752BFF;
								disstr = mcontext.getString(R.string.menglisttips19);
								break;
							case RANLIAO_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f );
								showcolor = 0xFFFF6666;
								disstr = mcontext.getString(R.string.ranliaostr) ;
								break;
							case JINBI_JIANGLI:
								atxtpaint.setTextSize( totalHight*0.37f*0.2f );
								showcolor = 0xFFFFA200;
								disstr = mcontext.getString(R.string.newconsistword52);
								break;
							}
							
							if ( vipdiaoluoIndex_values[i] != 0 ) {
								atxtpaint.setAntiAlias(true);
								atxtpaint.setColor( Color.BLACK );
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 - 1, vipPoints[i].y  , atxtpaint);
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 + 1, vipPoints[i].y  , atxtpaint);
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 , vipPoints[i].y - 1 , atxtpaint);
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 , vipPoints[i].y + 1 , atxtpaint);
								
								atxtpaint.setColor( showcolor );
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 , vipPoints[i].y , atxtpaint );
								
								disstr =  new StringBuilder(String.valueOf( vipdiaoluoIndex_values[i] )).toString();
								atxtpaint.setColor( Color.BLACK );
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 - 1, vipPoints[i].y + atxtpaint.getTextSize()*3/2 , atxtpaint);
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 + 1, vipPoints[i].y + atxtpaint.getTextSize()*3/2 , atxtpaint);
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 , vipPoints[i].y + atxtpaint.getTextSize()*3/2 - 1 , atxtpaint);
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 , vipPoints[i].y + atxtpaint.getTextSize()*3/2 + 1 , atxtpaint);
								
								atxtpaint.setColor( showcolor );
								canvas.drawText( disstr,  vipPoints[i].x - atxtpaint.measureText(disstr)/2 , vipPoints[i].y + atxtpaint.getTextSize()*3/2 , atxtpaint );
							}
							
						}
						
					} 
					
					
				}
				
				// Ending: status goes to 1, which stops taps and grants. Every card not yet queued
				// is queued with a full countdown, so the rest of both rows flips and shows what
				// it would have held. Later calls find every card queued and add nothing.
				if ( readytocomplete ) {
					status = 1;
					for (int i=0;i<normalshowtype.length;i++) {
						int selPos;
						for (selPos = 0;selPos < normalselDelay.size();selPos++) {
							int index = normalsel.get(selPos);
							if (index == i) {
								break;
							}
						}
						
						if (selPos >= normalselDelay.size() ) {
							normalsel.add(i);
							normalselDelay.add(START_FANZHUAN_COUNT);
						}
					}
					
					for (int i=0;i< vipshowtype.length;i++) {
						int selPos;
						for (selPos = 0;selPos < vipselDelay.size();selPos++) {
							int index = vipsel.get(selPos);
							if (index == i) {
								break;
							}
						}
						
						if (selPos >= vipselDelay.size() ) {
							vipsel.add(i);
							vipselDelay.add(START_FANZHUAN_COUNT);
						}
					}
				}
			}
			
			
			// The counters are drawn on every call, even before the bitmaps are ready.
			// Remaining/allowed normal draws go on the first line, VIP draws 2.5 text sizes down,
			// with text at 5% of the view height.
			float txtsizecjdis = totalHight*0.05f;
			atxtpaint.setTextSize( txtsizecjdis );
			atxtpaint.setColor(Color.WHITE);
			
			String choujiangSY = new StringBuilder( mcontext.getString(R.string.newconsistword69) ).append( (MAX_NORMAL_CHOUNUM - this.chounum ) ).append("/").append(MAX_NORMAL_CHOUNUM).toString();
			canvas.drawText(choujiangSY, 0, txtsizecjdis, atxtpaint);
			
			choujiangSY = new StringBuilder( mcontext.getString(R.string.newconsistword70) ).append( (MAX_VIP_CHOUNUM - this.vipchounum ) ).append("/").append(MAX_VIP_CHOUNUM).toString();
			canvas.drawText(choujiangSY, 0, txtsizecjdis*5/2, atxtpaint);
		}
	}

	/**
	 * Handles only ACTION_DOWN while status is 0; a tap on a card queues it for flipping and
	 * spends one draw.
	 */
	public boolean onTouch(View arg0, MotionEvent event) {
		Log.i("OnTouch","ChouJiangView_OT+0");
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			Log.i("OnTouch","ChouJiangView");
			if ( status == 0 ) {
				
				boolean normalflag = false;
				boolean vipflag    = false;
				if ( chounum >= MAX_NORMAL_CHOUNUM ) {
					normalflag = true;
				}
				// Applies the same all-draws-used test as processEND; once it holds, taps are
				// consumed and ignored.
				if ( !((MainActivity) MainActivity.mMainContext).isvipflag 
						|| ( ((MainActivity) MainActivity.mMainContext).isvipflag && vipchounum >= MAX_VIP_CHOUNUM ) ) {
					vipflag = true;
				}
				if ( vipflag && normalflag ) {
					return true; //已经完成抽奖
				}
				
				// Takes the same lock as onDraw, so a new queue entry appears only between frames.
				synchronized(normalselDelay) {
					Log.i("OnTouch","ChouJiangView_CK");
					
					boolean ishit = false; 
					int hitindex = 0;
					for (int i=0;i<normalPoints.length;i++) {
						
						// Each card's hit box has half-width 0.37·H·0.75/2 and half-height
						// 0.37·H/2 around its centre, i.e. a card 0.75 as wide as it is tall. For
						// each i the normal card is tested before the VIP one, and hits are coded
						// 0–4 for normal and 5–9 for VIP.
						if ( Math.abs(normalPoints[i].x - event.getX()) < totalHight*0.37f *0.75f*0.5f
								&& Math.abs(normalPoints[i].y - event.getY()) <  totalHight*0.37f*0.5f ) {
							hitindex = i;
							ishit = true;
							break;
						} else if (Math.abs(vipPoints[i].x - event.getX()) < totalHight*0.37f *0.75f*0.5f 
								&& Math.abs(vipPoints[i].y - event.getY()) < totalHight*0.37f*0.5f ) {
							hitindex = i+5;
							ishit = true;
							break;
						}
					}
					
					if ( ishit ) {
						int selPos = 0;
						if ( hitindex >= 5 ) {
							Log.i("OnTouch","ChouJiangView_HITVIP");
							// Acts only while VIP draws remain. If MainActivity's VIP flag now
							// reads false, the R.string.vipdesstr message is shown instead and
							// nothing is queued.
							if ( vipchounum < MAX_VIP_CHOUNUM ) {
								
								if (!((MainActivity) MainActivity.mMainContext).isvipflag ) {
									if (ToastUtils == null ) {
										ToastUtils = new ToastUtil(mcontext);
									}
									ToastUtils.show(mcontext, R.string.vipdesstr);
									
									return true;
								}
								
								for (selPos = 0;selPos < vipselDelay.size();selPos++) {
									int index = vipsel.get(selPos);
									if (index == hitindex - 5) {
										break;
									}
								}
								 
								// A card that is already queued is not queued again and costs no
								// draw.
								if ( selPos >= vipselDelay.size() ) {
									++this.vipchounum;
									vipsel.add(hitindex - 5);
									vipselDelay.add(START_FANZHUAN_COUNT);
								}
							}
						} else {
							if ( chounum < MAX_NORMAL_CHOUNUM ) {
								Log.i("OnTouch","ChouJiangView_HITNORMAL");
								for (selPos = 0;selPos < normalselDelay.size();selPos++) {
									int index = normalsel.get(selPos);
									if (index == hitindex) {
										break;
									}
								}
								
								if ( selPos >= normalselDelay.size() ) {
									++this.chounum;
									normalsel.add(hitindex);
									normalselDelay.add(START_FANZHUAN_COUNT);
								}
							}
							
						}
					}
				}
				
			} else {
				return true; //已经结束的状态不允许再次点击
			}
			
		}
		// Other events, and handled down events, return the View's own onTouchEvent result.
		return super.onTouchEvent(event);
	}

}
