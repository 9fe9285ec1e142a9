/*
 * Builds the list rows for one monster_type, with one row per entry of that type's row in
 * MainActivity.tujian that is not -1. getCount rebuilds the yazhongindex position map, and getView
 * relies on that map to turn a list position into an entry index. getView sizes each row from
 * AnimView.mScreenWidth and fills a TujianXiangxiItemView plus a scrollable TextView. Only entries
 * equal to 1 get a name and a description; other entries show an empty row. The description is
 * followed by a comma-separated list of item names.
 */
package com.lorneren.outworld;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorneren.m3book.AppView;
import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;

import java.util.ArrayList;

public class TujianXiangxiAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public int monster_type;
	/**
	 * This holds the same array reference as MainActivity.tujian, so later changes to it appear
	 * here. getView also reads MainActivity.tujian directly.
	 */
	public int[][] tujian = MainActivity.tujian;
	/**
	 * Maps each list position to a column of tujian[monster_type]. getCount refills it, so getView
	 * sees the result of the latest getCount.
	 */
	public ArrayList<Integer> yazhongindex;
	Context context;
	
	public TujianXiangxiAdapter(Context context, int monster_type) {
		this.context = context;
        mInflater = LayoutInflater.from(context);
        this.monster_type = monster_type;
        yazhongindex = new ArrayList<Integer>();
    }

	
	@Override
	public int getCount() {
		yazhongindex.clear();
		for(int i=0; i<tujian[monster_type].length; i++){
			if(tujian[monster_type][i] != -1){
				yazhongindex.add(i);
			}
		}
		return yazhongindex.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps the text, the scroll offset and the item fields from its last use.
		// Both branches below overwrite them for that reason.
		if(convertView == null){
            convertView = mInflater.inflate(R.layout.tujianxiangxiitem, null);
        }
		
		LinearLayout tujianxiangxilin = (LinearLayout)convertView.findViewById(R.id.tujianxiangxilin);
		RelativeLayout.LayoutParams lin = (RelativeLayout.LayoutParams) tujianxiangxilin.getLayoutParams();
		// All sizes are fractions of 0.7 times the screen width, measured against a 771-unit
		// reference. With a 1080 px screen, 756 * 593 / 771 gives a width of 581 and 756 * 183 /
		// 771 gives a height of 179.
		lin.width = (int)(AnimView.mScreenWidth * 0.7f * 593f/771f);
		lin.height = (int)(AnimView.mScreenWidth * 0.7f * 183f/771f);
		tujianxiangxilin.setLayoutParams(lin);
		
		final TextView tujianjieshaotext = (TextView)convertView.findViewById(R.id.tujianjieshaotext);
		LinearLayout.LayoutParams tlin = (LinearLayout.LayoutParams) tujianjieshaotext.getLayoutParams();
		tlin.width = (int)(AnimView.mScreenWidth * 0.7f * 425.5F/771f);
		tlin.height = (int)(AnimView.mScreenWidth * 0.7f * 128.5F/771f);
		tlin.topMargin = (int) (AnimView.mScreenWidth * 0.7f * 36.5F/771f);
		tlin.leftMargin = (int) (AnimView.mScreenWidth * 0.7f * 156F/771f);
		tujianjieshaotext.setLayoutParams(tlin);
		tujianjieshaotext.setMovementMethod(new ScrollingMovementMethod());
		
		// Each tap scrolls half a page down; at the end it jumps back to the top
		tujianjieshaotext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getLineTop(getLineCount()) is the full height of the laid-out text. For a view
				// 100 px tall holding 250 px of text, taps scroll to 50, 100 and 150, and the next
				// tap returns to 0 because 150 + 100 is not below 250.
				if(tujianjieshaotext.getScrollY() + tujianjieshaotext.getHeight() < tujianjieshaotext.getLayout().getLineTop(tujianjieshaotext.getLineCount())){
					tujianjieshaotext.scrollBy(0, (int)(tujianjieshaotext.getHeight() * 0.5f));
				}else{
					tujianjieshaotext.scrollTo(0, 0);
				}
			}
		});
		tujianjieshaotext.setTextColor(0xffffff00);
		// The size is in pixels, so it follows the screen width. 756 * 15 / 771 gives about 14.7
		// px on a 1080 px screen.
		tujianjieshaotext.setTextSize(TypedValue.COMPLEX_UNIT_PX, AnimView.mScreenWidth * 0.7f * 15f/771f);
		
		TujianXiangxiItemView tujianxiangxiitem = (TujianXiangxiItemView)convertView.findViewById(R.id.tujianxiangxiitem);
		// The item view has no measuring of its own and draws from these fields, so they must be
		// set before it draws.
		tujianxiangxiitem.width = (int)(AnimView.mScreenWidth * 0.7f * 590f/771f);
		tujianxiangxiitem.height = (int)(AnimView.mScreenWidth * 0.7f * 178f/771f);
		// This throws if getCount has not filled yazhongindex up to this position.
		int yzindex = yazhongindex.get(position);
		tujianxiangxiitem.yazhongindex = yzindex;
		tujianxiangxiitem.monster_type = monster_type;
		// Entries other than -1 get a row, but only the value 1 reaches this branch. A value of 0,
		// for example, goes to the blank branch.
		if(MainActivity.tujian[monster_type][yzindex] == 1){
			// Name and description string resources are laid out consecutively per variant
			switch (monster_type) {
			case 0:
				tujianxiangxiitem.name = context.getString(2131493294 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493246 + yzindex);
				break;
			case 1:
				tujianxiangxiitem.name = context.getString(2131493298 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493250 + yzindex);
				break;
			case 2:
				tujianxiangxiitem.name = context.getString(2131493302 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493254 + yzindex);
				break;
			case 3:
				tujianxiangxiitem.name = context.getString(2131493306 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493258 + yzindex);
				break;
			case 4:
				tujianxiangxiitem.name = context.getString(2131493310 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493262 + yzindex);
				break;
			case 5:
				tujianxiangxiitem.name = context.getString(2131493314 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493266 + yzindex);
				break;
			case 6:
				tujianxiangxiitem.name = context.getString(2131493318 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493270 + yzindex);
				break;
			case 7:
				tujianxiangxiitem.name = context.getString(2131493322 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493274 + yzindex);
				break;
			case 8:
				tujianxiangxiitem.name = context.getString(2131493326 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493278 + yzindex);
				break;
			case 9:
				tujianxiangxiitem.name = context.getString(2131493330 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493282 + yzindex);
				break;
			case 10:
				tujianxiangxiitem.name = context.getString(2131493334 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493286 + yzindex);
				break;
			case 11:
				tujianxiangxiitem.name = context.getString(2131493338 + yzindex);
				tujianxiangxiitem.jieshao = context.getString(2131493290 + yzindex);
				break;
			}
			
			
			// Each character of diaoluo becomes an id "p" plus that character, and the resulting
			// names are joined with commas. For example, "35" gives the name for "p3", a comma,
			// then the name for "p5".
			String diaoluo = AppView.getDiaoLuoIdByMonster(monster_type, true);
			String wuping = "";
			for(int i=0; i<diaoluo.length(); i++){
				wuping += MainActivity.getNameById("p" + diaoluo.substring(i, i+1));
				if(i != diaoluo.length() - 1){
					wuping += ",";
				}
			}
			// Types 8 through 11 get one more string appended after a comma.
			if(monster_type == 9 || monster_type == 10 || monster_type == 8 || monster_type == 11){
				wuping += "," + context.getString(R.string.jishadiaoluoqita);
			}
			
			// The item view's jieshao field and the TextView receive the same combined text.
			tujianxiangxiitem.jieshao += "\n" + context.getString(R.string.jishadiaoluo) + ": " + wuping;
			tujianjieshaotext.setText(tujianxiangxiitem.jieshao);
			
			return convertView;
		}else {
			// Clearing these fields keeps a recycled row from showing the previous entry's name or
			// its scroll offset.
			tujianxiangxiitem.name = null;
			tujianxiangxiitem.jieshao = null;
			tujianjieshaotext.setText("");
			tujianjieshaotext.scrollTo(0, 0);
			return convertView;
		}
	}	

}
