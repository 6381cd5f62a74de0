/*
 * Starts an in-app purchase of a product id through the game activity on its UI thread, and
 * declares the native callbacks used by the purchase flow.
 */
package com.selvevel.mathmeifyoucan.android;

import com.selvevel.mathmeifyoucan.utility.BaseConnection;

import org.cocos2dx.lib.Cocos2dxActivity;

public class InAppPurchaseHelper {

	private static final String TAG = "InAppPurchaseHelper";
	/**
	 * One eager shared instance, returned by getInstance.
	 */
	static InAppPurchaseHelper obj = new InAppPurchaseHelper();
	
	public static InAppPurchaseHelper getInstance(){
		return obj;
	}

	public static void sendInAppRequest(final int coins, final String productId) {
		
		// Both branches post the same inAppRequest; the offline branch only adds console output.
		if(BaseConnection.isConnectedToNetwork()){
			Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivity.getInstance().inAppRequest(productId);
				}
			});
		}
		else{
			System.out.println("No netWork in APP");
			Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivity.getInstance().inAppRequest(productId);
				}
			});
			System.out.println(" No netWork in APP");
		}
	}
	
	/**
	 * Native instance methods, so they need an object such as the shared one.
	 */
	public native void removeActivityIndicator();
	public native void addDialogIfNoAccountExists();
	public native void resetCanTouchOtherButton();
	public native void getCoinsFromMarket(String productId);
	
	public static native void addNoNetworkMessage();
}
