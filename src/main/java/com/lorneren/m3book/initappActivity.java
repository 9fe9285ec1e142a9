package com.lorneren.m3book;

import android.app.Activity;
import android.os.Bundle;

/**
 * Only calls the base onCreate; it sets no content view.
 */
public class initappActivity extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	}
}
