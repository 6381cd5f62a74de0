package org.cocos2dx.lib;

import android.accounts.AccountManager;
import android.os.Bundle;

import com.android.billing.Billing;
import com.facebook.FacebookActivity;
import com.facebook.Session;
import com.selvevel.mathmeifyoucan.android.InAppPurchaseHelper;
import com.selvevel.mathmeifyoucan.utility.BaseConnection;

/**
 * The game's copy of the cocos2d-x engine's activity, holding only what the game's Java code
 * calls. It has no GL view and loads no native library.
 */
public class Cocos2dxActivity extends FacebookActivity {

	private static Cocos2dxActivity sInstance;
	public Session activeSession;

	public static Cocos2dxActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
	}

	@Override
	protected void onSessionStateChange(Session session) {
		activeSession = session;
	}

	/**
	 * Buys productId, reporting every ending through the natives of InAppPurchaseHelper.
	 */
	public void inAppRequest(final String productId) {
		final InAppPurchaseHelper helper = InAppPurchaseHelper.getInstance();
		if (!BaseConnection.isConnectedToNetwork()) {
			InAppPurchaseHelper.addNoNetworkMessage();
			endInAppRequest(helper);
		} else if (AccountManager.get(this).getAccountsByType("com.google").length == 0) {
			helper.addDialogIfNoAccountExists();
			endInAppRequest(helper);
		} else {
			Billing.purchase(this, productId, new Billing.Listener() {
				@Override
				public void onPurchased(boolean paid) {
					if (paid) {
						helper.getCoinsFromMarket(productId);
					}
					endInAppRequest(helper);
				}
			});
		}
	}

	private void endInAppRequest(InAppPurchaseHelper helper) {
		helper.removeActivityIndicator();
		helper.resetCanTouchOtherButton();
	}
}
