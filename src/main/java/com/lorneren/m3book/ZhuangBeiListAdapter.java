/*
 * Fills list rows from a list of maps, each row holding an image, a yellow name and a red
 * description. The map keys come from ItemString[0..2] and the target view ids from
 * mLayoutid[0..2]. type chooses how the image and description are sized. The holder is stored as
 * the row's tag for reuse.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * self made adapter
 */
public class ZhuangBeiListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ViewHolder mViewHolder;
	private ArrayList<HashMap<String , Object>> mListItem;
	private String ItemString[];
	private int []mLayoutid;
	private int type;//布局类型

	
	
	public ZhuangBeiListAdapter(Context context ,ArrayList<HashMap<String , Object>> listItem ,String[] strings ,int[] layoutid,int type){
		this.mContext = context;
		this.mListItem = listItem;
		mInflater = LayoutInflater.from(context);
		
		ItemString = strings;
		mLayoutid = layoutid;
		this.type = type;

	}
	
	@Override
	public int getCount() {
		return mListItem.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		float rate = MainActivity.width/1080.0f;
		//重用视图
		if(convertView == null){
			mViewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.npctianfulist, parent,false);
			
		} else if(convertView.getId() != R.id.tianfuitem){
			convertView = mInflater.inflate(R.layout.npctianfulist, parent,false);
			mViewHolder = new ViewHolder();
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// The three lookups run on every call, even when the holder came from the tag, so they
		// always match the current mLayoutid.
		mViewHolder.img = (GMImageView) convertView.findViewById(mLayoutid[0]);
		mViewHolder.name = (TextView) convertView.findViewById(mLayoutid[1]);
		mViewHolder.jianjie = (TextView) convertView.findViewById(mLayoutid[2]);
		
		HashMap<String, Object> hashMap = mListItem.get(position);
		// Values under these keys must be a Bitmap and Strings, or these casts throw.
		mViewHolder.img.setImageBitmap((Bitmap)hashMap.get(ItemString[0]));
		mViewHolder.name.setTextSize(20);
		mViewHolder.name.setTextColor(Color.YELLOW);
		mViewHolder.name.setText((String)hashMap.get(ItemString[1]));
		mViewHolder.jianjie.setTextSize(15);
		mViewHolder.jianjie.setTextColor(Color.RED);
		mViewHolder.jianjie.setText((String)hashMap.get(ItemString[2]));
		
		// Type 0 sets the image height to 30% of the main layout height. Type 1 makes the image a
		// square 33% of that height and indents the description by 15% of the layout width. Other
		// types keep the inflated layout params.
		switch(type){
		case 0:
			LinearLayout.LayoutParams linear0 = (LinearLayout.LayoutParams) mViewHolder.img.getLayoutParams();
			linear0.height = (int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.3f);
			mViewHolder.img.setLayoutParams(linear0);
			break;
		case 1:
			LinearLayout.LayoutParams linear = (LinearLayout.LayoutParams) mViewHolder.img.getLayoutParams();
			linear.height = (int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.33f);
			linear.width = (int)(((MainActivity)MainActivity.mMainContext).amainlayheight*0.33f);
			mViewHolder.img.setLayoutParams(linear);
			
			LinearLayout.LayoutParams linear1 = (LinearLayout.LayoutParams) mViewHolder.jianjie.getLayoutParams();
			linear1.leftMargin = (int)(((MainActivity)MainActivity.mMainContext).amainlaywidth*0.15f);
			mViewHolder.jianjie.setLayoutParams(linear1);
			break;
		}
		

		
		// Saving the holder here lets the next call with this view read it back from the tag.
		convertView.setTag(mViewHolder);
		return convertView;
	}

	public class ViewHolder{
		public  GMImageView img;
		public  TextView name;
		public  TextView jianjie;

	}

}
