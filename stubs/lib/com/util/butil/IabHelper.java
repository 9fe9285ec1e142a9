// Stand-in for the app's in-app billing helper (Google's IAB v3 sample helper, with getService()): no Play store here; the store stand-in owns nothing unless a test calls setTestPurchase, so a purchase flow ends unpaid.
package com.util.butil;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	// The one purchase the store stand-in holds as paid. Only a test sets it; consuming it clears it.
	static Purchase ownedPurchase = null;

	// Test hook (no main code calls it): the store now holds p as paid (null: nothing paid).
	public static void setTestPurchase(Purchase p) {
		ownedPurchase = p;
	}

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}
	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}
	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}
	public interface OnConsumeFinishedListener {
		public void onConsumeFinished(Purchase purchase, IabResult result);
	}

	Context mContext;
	String mSignatureBase64;
	boolean mSetupDone = false;
	IInAppBillingService mService = null;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener = null;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		if (mSetupDone) throw new IllegalStateException("IAB helper is already set up.");
		// Builds an in-process service that answers only getSkuDetails, listing no products, where
		// Google's helper binds to the Play billing service; setup here always reports success.
		mService = new IInAppBillingService() {
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
				// the store stand-in lists no products, so every sku keeps its default price
				Bundle b = new Bundle();
				b.putInt(RESPONSE_CODE, apiVersion >= 3 ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE);
				b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
				return b;
			}
		};
		mSetupDone = true;
		if (listener != null) {
			mHandler.post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				}
			});
		}
	}

	public IInAppBillingService getService() {
		return mService;
	}

	/**
	 * Only clears fields, where Google's helper also unbinds from the billing service.
	 */
	public void dispose() {
		mSetupDone = false;
		mService = null;
		mPurchaseListener = null;
	}

	void checkSetupDone(String operation) {
		if (!mSetupDone) throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		launchPurchaseFlow(act, sku, requestCode, listener, "");
	}

	// No store screen opens: the store's answer comes back at once through handleActivityResult.
	public void launchPurchaseFlow(Activity act, String sku, final int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		final Intent data = new Intent();
		final int resultCode;
		if (ownedPurchase != null && ownedPurchase.getSku().equals(sku)) {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			data.putExtra(RESPONSE_INAPP_PURCHASE_DATA, ownedPurchase.getOriginalJson());
			data.putExtra(RESPONSE_INAPP_SIGNATURE, ownedPurchase.mSignature);
			resultCode = Activity.RESULT_OK;
		} else {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
			resultCode = Activity.RESULT_CANCELED;
		}
		// This stub posts handleActivityResult itself. Google's helper opens the store's buy
		// screen and waits for the activity to pass its onActivityResult on, and refuses a second
		// async operation while one runs, which this stub does not check.
		mHandler.post(new Runnable() {
			public void run() {
				handleActivityResult(requestCode, resultCode, data);
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode) return false;
		OnIabPurchaseFinishedListener l = mPurchaseListener;
		mPurchaseListener = null;
		if (l == null) return true;
		if (data == null) {
			l.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}
		int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			Purchase p;
			try {
				p = new Purchase(data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA), data.getStringExtra(RESPONSE_INAPP_SIGNATURE));
			} catch (Exception e) {
				l.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			// in place of the signature check: only what the store holds as paid counts
			if (ownedPurchase == null || !ownedPurchase.getOriginalJson().equals(p.getOriginalJson())) {
				l.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + p.getSku()), p);
				return true;
			}
			l.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), p);
		} else if (resultCode == Activity.RESULT_OK) {
			l.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			l.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			l.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		final Inventory inv = new Inventory();
		if (ownedPurchase != null) inv.addPurchase(ownedPurchase);
		// Answers on the main looper with no sku details, where Google's helper queries on a
		// background thread.
		mHandler.post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		final IabResult result;
		if (ownedPurchase != null && purchase != null && ownedPurchase.getOriginalJson().equals(purchase.getOriginalJson())) {
			ownedPurchase = null;
			result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
		} else {
			result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + (purchase == null ? null : purchase.getSku()));
		}
		mHandler.post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}
}
