/*
 * Asks the running activity's ConnectivityManager whether there is an active network and whether
 * it is connected.
 */
package com.selvevel.mathmeifyoucan.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BaseConnection {

	public static boolean isConnectedToNetwork() {
		ConnectivityManager manager = (ConnectivityManager) Cocos2dxActivity.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline instead of throwing.
		return info != null && info.isConnected();
	}
}
