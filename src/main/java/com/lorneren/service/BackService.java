/*
 * IntentService that, for each book named in the intent extras, waits for Wi-Fi and calls
 * MailReceiver once for each distinct book name. onHandleIntent loads seven category tables of
 * eight child-type strings from string resources. It then rebuilds a name grid and a child-type
 * grid from the indexed extras and walks them index by index. For each book,
 * findservernameforthisbook maps the child type to a category name, which Getpinlunforthisbook
 * uses to build the arguments for MailReceiver. The blocking sleeps run on the IntentService
 * worker thread.
 */
package com.lorneren.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.os.Bundle;
import android.util.Log;

import com.lorneren.m3book.R;
import com.util.mail.MailReceiver;

import java.util.ArrayList;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class BackService extends IntentService {
	public static final String PACKAGENAME_INTENT = "com.lorneren.PACKAGENAME";
	public static final String BOOKNAME_COUNT = "com.lorneren.BOOKNAME_COUNT";
	public static final String BOOKNAME_INDEX = "com.lorneren.BOOKNAME_INDEX";
	public static final String BOOKCTYPE_INDEX = "com.lorneren.BOOKCTYPE_INDEX";
	public String[] XUANYICHILDTYPE;
	public String[] WUXIACHILDTYPE;
	public String[] YANQINGCHILDTYPE;
	public String[] DUSHICHILDTYPE;
	public String[] XUANHUANCHILDTYPE;
	public String[] CHUANYUECHILDTYPE;
	public String[] QITACHILDTYPE;
	/**
	 * Each category table reads eight consecutive resource ids, from its *1_type id through that
	 * id plus 7.
	 */
	private static final int DEFINED_CHILD_TYPE_NUM = 8;

	public BackService() {
		super("MengBackService");
	}

	/**
	 * Builds a four-element argument array: the package name, a mailbox name and a credential
	 * string both derived from the category name, and the book name. Returns 0 when
	 * MailReceiver.main returns true, and 1 when it returns false or throws.
	 */
	private int Getpinlunforthisbook(final String packageNames,
			final String bookname, final String childtype,
			final int globalindex, final int currentindex) {

		String servername = this.findservernameforthisbook(childtype);
		try {
			final String namdandpassword[] = {
					packageNames,
					(servername + "@mail.example"),
					(servername + "PASSWORD_PLACEHOLDER"), bookname };
			if (MailReceiver.main(namdandpassword)) {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Checks the tables in a fixed order and returns the first category that contains childtp. A
	 * type found in no table yields a single space, which then becomes the prefix of the mail
	 * arguments. The tables must already be filled by onHandleIntent.
	 */
	public String findservernameforthisbook(String childtp) {
		for (int ii = 0; ii < this.XUANYICHILDTYPE.length; ii++) {
			if (this.XUANYICHILDTYPE[ii].compareTo(childtp) == 0) {
				return "xuanyi";
			}
		}
		for (int ii = 0; ii < this.WUXIACHILDTYPE.length; ii++) {
			if (this.WUXIACHILDTYPE[ii].compareTo(childtp) == 0) {
				return "wuxia";
			}
		}
		for (int ii = 0; ii < this.YANQINGCHILDTYPE.length; ii++) {
			if (this.YANQINGCHILDTYPE[ii].compareTo(childtp) == 0) {
				return "yanqing";
			}
		}
		for (int ii = 0; ii < this.DUSHICHILDTYPE.length; ii++) {
			if (this.DUSHICHILDTYPE[ii].compareTo(childtp) == 0) {
				return "dushi";
			}
		}
		for (int ii = 0; ii < this.XUANHUANCHILDTYPE.length; ii++) {
			if (this.XUANHUANCHILDTYPE[ii].compareTo(childtp) == 0) {
				return "xuanhuan";
			}
		}
		for (int ii = 0; ii < this.CHUANYUECHILDTYPE.length; ii++) {
			if (this.CHUANYUECHILDTYPE[ii].compareTo(childtp) == 0) {
				return "chuanyue";
			}
		}
		for (int ii = 0; ii < this.QITACHILDTYPE.length; ii++) {
			if (this.QITACHILDTYPE[ii].compareTo(childtp) == 0) {
				return "qitab";
			}
		}
		return " ";
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String[][] OnLineBookName = null;
		String[][] OnLineBookChildType = null;
		String packname = null;
		if (intent != null) {
			final Bundle bundle = intent.getExtras();
			this.XUANYICHILDTYPE = new String[DEFINED_CHILD_TYPE_NUM];
			this.WUXIACHILDTYPE = new String[DEFINED_CHILD_TYPE_NUM];
			this.YANQINGCHILDTYPE = new String[DEFINED_CHILD_TYPE_NUM];
			this.DUSHICHILDTYPE = new String[DEFINED_CHILD_TYPE_NUM];
			this.XUANHUANCHILDTYPE = new String[DEFINED_CHILD_TYPE_NUM];
			this.CHUANYUECHILDTYPE = new String[DEFINED_CHILD_TYPE_NUM];
			this.QITACHILDTYPE = new String[DEFINED_CHILD_TYPE_NUM];
			for (int i = 0; i < DEFINED_CHILD_TYPE_NUM; i++) {
				this.XUANYICHILDTYPE[i] = this.getString(R.string.xuanyi1_type
						+ i);
				this.WUXIACHILDTYPE[i] = this.getString(R.string.wuxia1_type
						+ i);
				this.YANQINGCHILDTYPE[i] = this
						.getString(R.string.yanqing1_type + i);
				this.DUSHICHILDTYPE[i] = this.getString(R.string.dushi1_type
						+ i);
				this.XUANHUANCHILDTYPE[i] = this
						.getString(R.string.xuanhuan1_type + i);
				this.CHUANYUECHILDTYPE[i] = this
						.getString(R.string.chuanyue1_type + i);
				this.QITACHILDTYPE[i] = this.getString(R.string.qita1_type + i);
			}

			if (bundle != null) {

				// A missing count defaults to 0, which leaves an empty name grid and ends the
				// service early.
				final int count = bundle.getInt(BOOKNAME_COUNT, 0);
				packname = bundle.getString(PACKAGENAME_INTENT);
				final ArrayList<String[]> arrays = new ArrayList<String[]>(
						count);
				for (int i = 0; i < count; i++) {
					arrays.add(bundle.getStringArray(BOOKNAME_INDEX + i));
				}

				// toArray copies the rows into a new array, so clearing and reusing the list for
				// child types leaves OnLineBookName intact.
				OnLineBookName = arrays.toArray(new String[0][]);

				arrays.clear();
				for (int i = 0; i < count; i++) {
					arrays.add(bundle.getStringArray(BOOKCTYPE_INDEX + i));
				}
				OnLineBookChildType = arrays.toArray(new String[0][]);
			}

			// 没有书目信息时直接结束
			if (OnLineBookName == null || OnLineBookName.length == 0) {
				Log.i("PinLunWrite", "此service执行结束");
				return;
			}

			final ArrayList<String> areadygetName = new ArrayList<String>();
			// The row length is taken from the first name row, so every name row and child-type
			// row must be at least that long. The outer loop takes one entry from each row before
			// moving to the next index.
			final int typelen = OnLineBookName[0].length;
			final int typenum = OnLineBookName.length;

			for (int currentindex = 0; currentindex < typelen; currentindex++) {
				for (int globalindex = 0; globalindex < typenum; globalindex++) {
					if (OnLineBookName[globalindex][currentindex] == null
							|| OnLineBookChildType[globalindex][currentindex] == null) {
						continue;
					}
					final ConnectivityManager manager = (ConnectivityManager) this
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// Polls every second and blocks this worker indefinitely until Wi-Fi reports
					// CONNECTED.
					State wifi = manager.getNetworkInfo(
							ConnectivityManager.TYPE_WIFI).getState();

					// 等待WIFI连接后再继续
					while (wifi != State.CONNECTED) {
						Log.i("m3bookback", "BACKSERVICE STOPED DUE TO NO WIFI");
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						wifi = manager.getNetworkInfo(
								ConnectivityManager.TYPE_WIFI).getState();
					}

					// k reaches the list size only when no earlier entry matched, so each book
					// name is fetched once per run; the name is recorded whatever the fetch
					// returned.
					int k = 0;
					for (k = 0; k < areadygetName.size(); k++) {
						if (areadygetName.get(k).compareTo(
								OnLineBookName[globalindex][currentindex]) == 0) {
							break;
						}
					}
					if (k >= areadygetName.size()) {
						this.Getpinlunforthisbook(packname,
								OnLineBookName[globalindex][currentindex],
								OnLineBookChildType[globalindex][currentindex],
								globalindex, currentindex);
						areadygetName
								.add(OnLineBookName[globalindex][currentindex]);
					}

					// Pauses 200 ms after every non-null entry, including names that were skipped
					// as duplicates.
					try {
						Thread.sleep(200);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
			Log.i("PinLunWrite", "此service执行结束");
		} else {
			Log.i("PinLunWrite", "此service执行结束");
		}

	}
}
