package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The player's skills in the skill popup: the skills of MainActivity.curallskills whose
 * curskillsenable flag is 1. curskills maps a list position to the absolute skill index.
 */
public class MySkillAdapter extends BaseAdapter {
	private Context mcontext;
	private LayoutInflater inflater;
	public ArrayList<Integer> curskills = new ArrayList<Integer>();

	public MySkillAdapter(Context context) {
		mcontext = context;
		inflater = LayoutInflater.from(context);
		fillSkills();
	}

	/**
	 * Rebuilds curskills from the current skill lists, which Skill.refreshSkill replaces as a
	 * whole.
	 */
	private void fillSkills() {
		curskills = new ArrayList<Integer>();
		ArrayList<Integer> allskills = MainActivity.curallskills;
		ArrayList<Integer> enables = MainActivity.curskillsenable;
		if (allskills == null || enables == null) {
			return;
		}
		for (int i = 0; i < allskills.size() && i < enables.size(); i++) {
			if (enables.get(i) == 1) {
				curskills.add(allskills.get(i));
			}
		}
	}

	public void refreshContent() {
		fillSkills();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return curskills.size();
	}

	@Override
	public Object getItem(int position) {
		return curskills.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listtxtlay, null);
		}
		int skillabsindex = curskills.get(position);

		ImageView iconview = (ImageView) convertView.findViewById(R.id.readflagimg);
		Bitmap[] skillBitmap = ((MainActivity) MainActivity.mMainContext).skillBitmap;
		if (skillBitmap != null && skillabsindex < skillBitmap.length
				&& skillBitmap[skillabsindex] != null && !skillBitmap[skillabsindex].isRecycled()) {
			iconview.setImageBitmap(skillBitmap[skillabsindex]);
		} else {
			iconview.setImageResource(R.drawable.txtopen);
		}
		TextView skillnametxt = (TextView) convertView.findViewById(R.id.linetxt);
		// skill names are consecutive string resources starting at this id
		skillnametxt.setText(mcontext.getString(2131492866 + skillabsindex));
		return convertView;
	}
}
