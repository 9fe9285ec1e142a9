package com.lorneren.outworld;

import android.app.Dialog;
import android.view.WindowManager;

import com.lorneren.m3book.R;

/**
 * Full-screen dialog of the outworld that holds the talk panel (talkview, mstextpanel, the two
 * portraits, the task-item image) and the NPC menu list npccmdlist of layout outdialog.
 */
public class OutDialog extends Dialog {

	public OutDialog(SurfaceViewAcitvity context) {
		super(context, R.style.MyOUTDialog);
		this.setContentView(R.layout.outdialog);
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(lp);
	}
}
