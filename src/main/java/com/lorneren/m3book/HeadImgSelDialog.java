/*
 * Shows a grid of the head images listed by the main activity. Tapping one tells that activity
 * either which system image to use or to start the custom-head flow, then closes the dialog. The
 * dialog is built and shown inside onCreateDialog, and dismissing it removes the fragment from its
 * manager.
 */
package com.lorneren.m3book;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class HeadImgSelDialog extends DialogFragment {
	public Context mContext;
	private Dialog adlog;

	/**
	 * mContext is set here; a fragment rebuilt by the system takes it from getActivity() in
	 * onCreateDialog.
	 */
	static HeadImgSelDialog newInstance(Context acontext) {
		HeadImgSelDialog f = new HeadImgSelDialog();
		f.mContext = acontext;
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	public void onDismiss(DialogInterface dialog) {
		Log.i("Fragment dismissed", "F");
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(this);
		ft.commit();
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both the adapter and the click handler cast mContext to MainActivity, so whichever
		// context ends up here must be one.
		if (mContext == null) {
			mContext = getActivity();
		}
		adlog = new Dialog(mContext, R.style.MyAboutDialog);
		LayoutInflater factory = LayoutInflater.from(mContext);
		View logviewreg1 = factory
				.inflate(R.layout.headsellayout, null);
		GridView gridview = (GridView) logviewreg1
				.findViewById(R.id.headimg_gridview);
		// 为GridView设置数据源
		SimpleAdapterH saImageItems = new SimpleAdapterH(mContext);
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new HeadItemClickListener());
		adlog.setContentView(logviewreg1);
		// Shown here before being handed back, so the dialog appears as soon as it is built.
		adlog.show();
		return adlog;
	}

	/******************************************************************
	 * 头像GridView的事件监听器
	 ******************************************************************/
	class HeadItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowid) {
			// The item is the grid position boxed by SimpleAdapterH.getItem. Positions 0–8 pick a
			// system image and 9 starts the custom head flow. Any later position does nothing and
			// leaves the dialog open.
			Integer headselindex = (Integer) parent.getItemAtPosition(position);
			if (headselindex < 9) {
				((MainActivity) mContext)
						.ChangeHeadImageBySysImg(headselindex);
				if (adlog != null) {
					adlog.dismiss();
				}
			} else if (headselindex == 9) {
				((MainActivity) mContext).ProcessSelfHead();
				if (adlog != null) {
					adlog.dismiss();
				}
			}
		}
	}

	/******************************************************************
	 * 头像GridView的数据适配器-用于存放头像图片
	 ******************************************************************/
	private class SimpleAdapterH extends BaseAdapter {
		private Context mcontext;
		private int[] HeadDrawableRIDs;

		public SimpleAdapterH(Context context) {
			this.mcontext = context;
			// The array is read once when the adapter is built, and its length sets the cell
			// count.
			this.HeadDrawableRIDs = ((MainActivity) mcontext).HeadDrawableRID;
		}

		public int getCount() {
			return HeadDrawableRIDs.length;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused with only their image replaced, so each headgriditem
			// layout must contain a head_image MImageView.
			if (convertView == null) {
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.headgriditem, null);
			}
			MImageView aheadimg = (MImageView) convertView
					.findViewById(R.id.head_image);
			aheadimg.setImageResource(HeadDrawableRIDs[position]);
			return convertView;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

	}
}
