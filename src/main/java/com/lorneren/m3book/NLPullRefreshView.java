/*
 * Keeps a pull-down header hidden above a vertical layout by giving it a negative top margin equal
 * to its height (60dp). onInterceptTouchEvent only takes over a gesture once the finger has moved
 * down past the touch slop while every content child is at its top. onTouchEvent then scrolls the
 * view by a negative amount to slide the header in, and on release either enters the refreshing
 * state or snaps back. While isRefreshing is set, both touch methods return false until
 * finishRefresh clears it.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-down-to-refresh container of the side menu. A header sits above the content; when the
 * content is at its top, pulling down shows it, and letting go past its height calls the
 * listener's onRefresh and keeps it shown until finishRefresh.
 */
public class NLPullRefreshView extends LinearLayout {

	public interface RefreshListener {
		public void onRefresh(NLPullRefreshView view);
	}

	/**
	 * Set from outside and may be null; it is only handed each ACTION_DOWN that passes through the
	 * intercept.
	 */
	public MengListFragment mMLF;
	/**
	 * Set on a release past the header height and cleared only by finishRefresh, so the listener
	 * must call finishRefresh or touches stay ignored.
	 */
	public boolean isRefreshing = false;
	private RefreshListener mRefreshListener;
	private LinearLayout mHeader;
	private TextView mHintTxt;
	private TextView mTimeTxt;
	/**
	 * Header height in pixels, used both as the hidden offset and as the pull needed to refresh,
	 * e.g. 180px at density 3.
	 */
	private int headerHeight;
	private int touchSlop;
	/**
	 * Y of the last ACTION_DOWN; every pull is measured from it.
	 */
	private float downY;
	private boolean isDragging = false;

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				context.getResources().getDisplayMetrics());
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHintTxt = new TextView(context);
		mHintTxt.setTextColor(Color.WHITE);
		mHintTxt.setText("下拉刷新");
		mTimeTxt = new TextView(context);
		mTimeTxt.setTextColor(Color.LTGRAY);
		mTimeTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeader.addView(mHintTxt);
		mHeader.addView(mTimeTxt);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, headerHeight);
		// 头部放在内容上方，默认看不到
		lp.topMargin = -headerHeight;
		// The header is added first, so it is child 0, which isAllContentTop skips.
		addView(mHeader, lp);
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setRefreshTime(String time) {
		mTimeTxt.setText(time);
	}

	public void finishRefresh() {
		isRefreshing = false;
		mHintTxt.setText("下拉刷新");
		scrollTo(0, 0);
	}

	/**
	 * True when nothing in v can scroll further up, so a pull down belongs to this view.
	 */
	private boolean isContentTop(View v) {
		// The recursion lets a scrollable list nested inside a plain wrapper still block the pull.
		if (v.canScrollVertically(-1)) {
			return false;
		}
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				if (!isContentTop(vg.getChildAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isAllContentTop() {
		// Starts at 1 to skip the header at index 0.
		for (int i = 1; i < getChildCount(); i++) {
			if (!isContentTop(getChildAt(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			isDragging = false;
			// 侧边的人物、电脑、战场等由菜单自己判断
			if (mMLF != null)
				mMLF.onCBTouch(this, ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Upward moves never qualify; with a 24px slop, a 30px downward move at the content
			// top starts the pull.
			if (ev.getY() - downY > touchSlop && isAllContentTop()) {
				isDragging = true;
				// Returning true makes the child receive ACTION_CANCEL and sends the later events
				// to onTouchEvent.
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isRefreshing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Returning true on the press keeps the rest of the gesture when no child consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			isDragging = true;
			// The header follows at half the finger's distance.
			int pull = (int) Math.max(0, (ev.getY() - downY) / 2);
			scrollTo(0, -pull);
			mHintTxt.setText(pull >= headerHeight ? "松开刷新" : "下拉刷新");
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// -getScrollY() is the current pull, so a 180px header needs the finger moved 360px.
			if (isDragging && -getScrollY() >= headerHeight) {
				isRefreshing = true;
				scrollTo(0, -headerHeight);
				mHintTxt.setText("正在刷新...");
				if (mRefreshListener != null) {
					mRefreshListener.onRefresh(this);
				}
			} else {
				scrollTo(0, 0);
			}
			isDragging = false;
			return true;
		}
		// Actions not handled above, such as extra pointers, go to LinearLayout.
		return super.onTouchEvent(ev);
	}
}
