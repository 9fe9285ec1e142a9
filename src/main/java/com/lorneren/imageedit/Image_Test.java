/*
 * Shows a ViewPager that seems endless. The adapter reports Integer.MAX_VALUE pages, and the pager
 * starts in the middle so both directions can be swiped. Each page is a new layout_title view
 * whose image comes from a list of four drawables. Nearly every adapter callback logs under TAG
 * and then defers to the PagerAdapter default, and a page listener logs selection, scroll and
 * state changes under tag "k".
 */
package com.lorneren.imageedit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorneren.m3book.R;

import java.util.ArrayList;
import java.util.List;

public class Image_Test extends Activity {
	
	/**
	 * Takes ImageEditActivity's simple name, so this screen's log lines appear under that tag.
	 */
	public static final String TAG = ImageEditActivity.class.getSimpleName();
	ViewPager pager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_test);
		pager = (ViewPager)this.findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdatper(this));
		// MAX_VALUE/2 is 1073741823, and 1073741823 % 4 = 3, so the first page shows list index 3,
		// with about a billion pages on each side.
		pager.setCurrentItem(Integer.MAX_VALUE/2);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {	
			@Override
			public void onPageSelected(int position) {
				 Log.d("k", "onPageSelected - " +position);
			}		
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				Log.d("k", "onPageScrolled - " +position);		
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				 Log.d("k", "onPageScrollStateChanged - " +state);		
			}
		});
	}
	private class MyPagerAdatper extends PagerAdapter
	{
		private Context mContext ;
		/**
		 * Four entries of the same resource; instantiateItem reads it by position modulo its size.
		 */
		private List<Drawable> lists = null;
		public MyPagerAdatper(Context context)
		{
			mContext = context;
			lists = new ArrayList<Drawable>();
			lists.add(mContext.getResources().getDrawable(R.drawable.ic_launcher));
			lists.add(mContext.getResources().getDrawable(R.drawable.ic_launcher));
			lists.add(mContext.getResources().getDrawable(R.drawable.ic_launcher));
			lists.add(mContext.getResources().getDrawable(R.drawable.ic_launcher));
		}
		@Override
		public int getCount()
		{
			Log.i(TAG,"getCount");
			// The count is so large that swiping never reaches either end in practice.
			return Integer.MAX_VALUE;
		}
		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			Log.i(TAG,"isViewFromObject");
			// instantiateItem returns the page view itself as its key, so an identity check
			// suffices.
			return view == (View)object;
		}
		@Override
		public void startUpdate(ViewGroup container)
		{
			Log.i(TAG,"startUpdate");
			super.startUpdate(container);
		}
		public void startUpdate(View container)
		{
			Log.i(TAG,"startUpdate");
			super.startUpdate(container);
		}
		/**
		 * Overloads taking View are the older PagerAdapter signatures; this one is not reached by
		 * the pager because the ViewGroup overload below is overridden and does not call it.
		 */
		public Object instantiateItem(View container,int position)
		{
			Log.i(TAG,"instantiateItem position:"+position);
			return super.instantiateItem(container, position);
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i(TAG,"instantiateItem");
			// Each page inflates a fresh layout_title and adds it to the pager before returning it
			// as the key.
			View view = View.inflate(mContext, R.layout.layout_title, null);
			ImageView iv = (ImageView)view.findViewById(R.id.IB_LogoImg);
			int size = lists.size();
			// The index uses position, so the pages cycle through the four drawables.
			int location = position % size;
			iv.setImageDrawable(lists.get(location));
			((ViewPager)container).addView(view);
			return view;
		}
		/**
		 * Reached through super.destroyItem in the ViewGroup overload below, since PagerAdapter's
		 * ViewGroup version forwards to the View one; it detaches the page that instantiateItem
		 * added.
		 */
		public void destroyItem(View container,int position,Object object)
		{
			Log.i(TAG,"destroyItem");			
			((ViewPager)container).removeView((View)object);
		}
		public void destroyItem(ViewGroup container,int position,Object object)
		{
			Log.i(TAG,"destroyItem");			
			// Forwards to the View overload above, which removes the page view.
			super.destroyItem(container, position, object);
		}
		public void setPrimaryItem(ViewGroup container,int position,Object object)
		{
			Log.i(TAG,"setPrimaryItem");
			super.setPrimaryItem(container, position, object);
		}
		public void setPrimaryItem(View container,int position,Object object)
		{
			Log.i(TAG,"setPrimaryItem position:"+position);
			super.setPrimaryItem(container, position, object);
		}
		public void finishUpdate(ViewGroup container)
		{
			Log.i(TAG,"finishUpdate");
			super.finishUpdate(container);		
		}
		public void finishUpdate(View container)
		{
			Log.i(TAG,"finishUpdate");
			super.finishUpdate(container);
		}
		public Parcelable saveState()
		{
			Log.i(TAG,"saveState");
			return super.saveState();
		}
		public void restoreState(Parcelable state,ClassLoader loader)
		{
			Log.i(TAG,"restoreState");
			super.restoreState(state, loader);
		}
		public int getItemPosition(Object object)
		{
			Log.i(TAG,"getItemPosition");
			// The default answers POSITION_UNCHANGED, so notifyDataSetChanged keeps existing pages
			// where they are.
			return super.getItemPosition(object);
		}
		public void notifyDataSetChanged()
		{
			Log.i(TAG,"notifyDataSetChanged");
			super.notifyDataSetChanged();
		}
		public CharSequence getPageTitle(int position)
		{
			Log.i(TAG,"getPageTitle position:"+position);
			return super.getPageTitle(position);
		}
		public float getPageWidth(int position)
		{
			Log.i(TAG,"getPageWidth position:"+position);
			return 1.0f;// the whole page, as PagerAdapter gives by default (support-v4 r7 has no getPageWidth)
		}
		
	}
}
