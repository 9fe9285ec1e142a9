// Stand-in for the SlidingMenu library's SlidingFragmentActivity: a support FragmentActivity whose window holds a SlidingMenu (behind view and content).
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu = null;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) mSlidingMenu = new SlidingMenu(this);
		return mSlidingMenu;
	}

	/**
	 * Attaches the menu as the window's content as soon as either view is set, without checking
	 * both exist, unlike the SlidingMenu library, which attaches in onPostCreate and throws
	 * without setBehindContentView.
	 */
	void attachSlidingMenu() {
		if (getSlidingMenu().getParent() == null) {
			super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	@Override
	public void setContentView(int id) {
		setContentView(getLayoutInflater().inflate(id, null));
	}
	@Override
	public void setContentView(View v) {
		getSlidingMenu().setContent(v);
		attachSlidingMenu();
	}
	@Override
	public void setContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		setContentView(v);
	}

	public void setBehindContentView(int id) {
		setBehindContentView(getLayoutInflater().inflate(id, null));
	}
	public void setBehindContentView(View v) {
		getSlidingMenu().setMenu(v);
		attachSlidingMenu();
	}
	public void setBehindContentView(View v, ViewGroup.LayoutParams params) {
		v.setLayoutParams(params);
		setBehindContentView(v);
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
	public void showMenu() {
		getSlidingMenu().showMenu();
	}
	public void showContent() {
		getSlidingMenu().showContent();
	}

	// Back closes the menu first.
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && getSlidingMenu().isMenuShowing()) {
			showContent();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
