/*
 * Feeds a list of skills, one row per entry of MainActivity.curallskills. Each row has an
 * NPCJinengView and a name label. getView takes the name and the owning NpcHero from mListItem,
 * using the keys ItemString[0] and ItemString[1]. It takes the enabled flag from curskillsenable.
 * It copies the skill's component slots out of the activity's Skill tables into the row view,
 * packed so that empty slots are dropped.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorneren.outworld.NpcHero;

import java.util.ArrayList;
import java.util.HashMap;

public class NpcJinengAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	
	private ArrayList<HashMap<String,Object>> mListItem;
	private String[] ItemString;
	public ArrayList<Integer> curskills,curskillsenable;
	
	public NpcJinengAdapter(Context context, ArrayList<HashMap<String, Object>> mListItem,
			String[] strings) {
		super();
		mContext = context;
		this.mListItem = mListItem;
		this.mInflater = LayoutInflater.from(context);
		ItemString = strings;
		// These fields hold the same list objects as MainActivity, so later changes made there
		// show up here.
		curskills = MainActivity.curallskills;
		curskillsenable = MainActivity.curskillsenable;		
	}

	public int getCount() {
		// Returns 0 when mListItem is null or empty, or when curallskills is null. Otherwise the
		// count is the size of curallskills, not of mListItem, and getView's bounds check covers
		// any mismatch.
		return mListItem != null && (mListItem == null || mListItem.size() != 0)
				&& MainActivity.curallskills != null?MainActivity.curallskills.size() : 0;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.jinenglistlayout, parent,
					false);
		} else {
			// A recycled view is reused only if it carries this root id; any other view is
			// replaced by a fresh inflate.
			if (convertView.getId() != R.id.jinenglistitem) {
				convertView = mInflater.inflate(R.layout.jinenglistlayout,
						parent, false);
			}
		}
		LinearLayout v = (LinearLayout)convertView.findViewById(R.id.jinenglistitemlin);
		LinearLayout.LayoutParams jinenglay = (LinearLayout.LayoutParams)v.getLayoutParams();
		// Row height is 12.903% of the main layout width, e.g. 1080 px gives 139 px.
		jinenglay.height = (int)(0.12903f*(
				((MainActivity) MainActivity.mMainContext).amainlaywidth));
		jinenglay.width = ((MainActivity) MainActivity.mMainContext).amainlaywidth;
		v.setLayoutParams(jinenglay);
		
		NPCJinengView j = (NPCJinengView) convertView
				.findViewById(R.id.npcjinengview);
		
		TextView jinengnametex = (TextView)convertView.findViewById(R.id.npcjinengname);
			
		// Out-of-range rows come back inflated but not filled, still showing whatever the recycled
		// view held.
		if(position < 0 || position >= mListItem.size() || position >= curskillsenable.size()||
        		position >= MainActivity.curallskills.size()){
			return convertView;
		}
		HashMap<String, Object> hashMap = mListItem.get(position);
		
		// Enabled rows get jinengjihuo 1 and a teal name; all others get 0 and grey. Both use the
		// same shadow.
		if (curskillsenable!= null && curskillsenable.get(position) == 1) {
			j.jinengjihuo = 1;
			jinengnametex.setTextColor(0xff00ffba);
			jinengnametex.setShadowLayer(1.5f, 4, 4, 0xff000000);			
		} else {
			j.jinengjihuo = 0;
			jinengnametex.setTextColor(0xff757575);
			jinengnametex.setShadowLayer(1.5f, 4, 4, 0xff000000);
		}
		
		String jinengname = (String) hashMap.get(ItemString[0]);
		
		// Text size in raw pixels, 4.5% of layout width, e.g. 1080 px gives 48.6 px.
		jinengnametex.setTextSize(TypedValue.COMPLEX_UNIT_PX,0.0450f*(
				((MainActivity) MainActivity.mMainContext).amainlaywidth));
		jinengnametex.setText(jinengname);
		j.jinengid = MainActivity.curallskills.get(position);
		j.npc = (NpcHero) hashMap.get(ItemString[1]);
		
		
		Skill skill = ((MainActivity)MainActivity.mMainContext).mSkill;
		// Row index into skill.skillneed and skill.curskillsmallgot. Each row has four slots, and
		// -1 marks an empty one.
		int skillabsindex = curskills.get(position);
		int temp = 0;
		String jinengzucheng[] = new String[4];
		int jinengitemid[] = new int[4];
		int jinengzuchengcolor[] = new int[4];
		// Packs the used slots to the front. Example: skillneed {3, -1, 7, -1} gives temp = 2,
		// names for 3 and 7, and colors from curskillsmallgot slots 0 and 2.
		for(int i=0;i<4;i++){
			if(skill.skillneed[skillabsindex][i] != -1){
				// component names are consecutive string resources starting at this id
				jinengzucheng[temp] = mContext.getString(2131492890+skill.skillneed[skillabsindex][i]);
				jinengitemid[temp] = skill.skillneed[skillabsindex][i];
				if(skill.curskillsmallgot[skillabsindex][i] == 1){
					jinengzuchengcolor[temp] = 1;
				}else{
					jinengzuchengcolor[temp] = 0;
				}
				temp++;
			}
		}
		// When all four slots are -1, the view gets empty arrays.
		if(temp >= 0){
		// Arrays are sized exactly to temp, so the view sees only filled entries.
		j.jinengzucheng = new String[temp];
		j.jinengcolor = new int[temp];
		j.jinengitemid = new int[temp];
		for(int i=0;i<temp;i++){
			j.jinengzucheng[i] = jinengzucheng[i];
			j.jinengcolor[i] = jinengzuchengcolor[i];
			j.jinengitemid[i] = jinengitemid[i];
		}
		}
		return convertView;
	}

}
