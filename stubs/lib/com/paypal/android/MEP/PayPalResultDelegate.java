// Stand-in for the PayPal mobile payments library's result callback.
package com.paypal.android.MEP;

public interface PayPalResultDelegate {
	public void onPaymentSucceeded(String payKey, String paymentStatus);
	public void onPaymentFailed(String paymentStatus, String errorMessage);
	public void onPaymentCanceled(String paymentStatus);
}
