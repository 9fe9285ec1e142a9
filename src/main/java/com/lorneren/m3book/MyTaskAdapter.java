/*
 * Feeds a list view with one row per entry of the static MainActivity.allTasks list, which it
 * reads again on every count and row request. Each row shows an icon and a coloured line made of a
 * category prefix, the task name and a status suffix.
 */
package com.lorneren.m3book;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class MyTaskAdapter extends BaseAdapter{
	private Context mcontext;
	private LayoutInflater inflater;
	
	public MyTaskAdapter(Context context, String filename) {
		mcontext = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown before tasks are loaded.
		if(MainActivity.allTasks == null || MainActivity.allTasks.size() == 0){
			return 0;
		}
		return MainActivity.allTasks.size();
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
		// Recycled rows keep their old icon, text and colour, so each of these must be set again
		// on every call.
		if (convertView == null) {				
			convertView = inflater.inflate(R.layout.listtxtlay, null);
        }
		
		MTask atask = MainActivity.allTasks.get(position);
		
		ImageView iconview = (ImageView)convertView.findViewById(R.id.readflagimg);
		// Only a complete value of 1 picks this icon; every other value, including negatives,
		// picks the other.
		if(atask.complete == 1) iconview.setImageResource(R.drawable.txtunopen);
		else iconview.setImageResource(R.drawable.txtopen);
		
		TextView tasknametxt = (TextView)convertView.findViewById(R.id.linetxt);
		String showtxt = "";
		// Special wins over main; other tasks split at task id 41, so id 41 gets the first prefix
		// and id 42 the second.
		if(atask.isspecialtask) showtxt += mcontext.getString(R.string.menglisttips09);
		else if(atask.ismaintask) showtxt += mcontext.getString(R.string.menglisttips06);
		else {
			if(atask.taskid <= 41) showtxt += mcontext.getString(R.string.menglisttips07);
			else showtxt += mcontext.getString(R.string.menglisttips08);
		}
		
		// A status outside 0, 1, 2, -1 and -2 appends nothing, not even the name, and keeps the
		// recycled row's colour.
		switch(atask.complete){
		case 0:
			showtxt += atask.taskName + mcontext.getString(R.string.menglisttips10);
			tasknametxt.setTextColor(Color.BLACK);
			break;
		case 1:
			showtxt += atask.taskName + mcontext.getString(R.string.menglisttips12);
			tasknametxt.setTextColor(Color.GREEN);
			break;
		case 2:
			showtxt += atask.taskName + mcontext.getString(R.string.menglisttips11);
			tasknametxt.setTextColor(Color.RED);
			break;
		case -1:
			showtxt += atask.taskName +"("+ mcontext.getString(R.string.wupinmiaoshu1) + atask.taskreqlevel +")";
			tasknametxt.setTextColor(Color.GRAY);
			break;
		case -2:
			showtxt += atask.taskName + mcontext.getString(R.string.menglisttips13);
			tasknametxt.setTextColor(0xff75e1f0);
			break;
		}
		tasknametxt.setText(showtxt);
		
		return convertView;
	}

}
