package com.android.billing;

import android.app.Activity;

/**
 * Stand-in for Google Play billing (not rebuilt): every purchase answers unpaid.
 */
public class Billing {

	public interface Listener {
		void onPurchased(boolean paid);
	}

	public static void purchase(Activity activity, String productId, Listener listener) {
		listener.onPurchased(false);
	}
}
