/*
 * Shows the no-network alert, titled with the app name, on the activity that Cocos2dxActivity's
 * onCreate last stored; the dialog is built in runOnUiThread, so any thread may call this.
 */
package com.selvevel.mathmeifyoucan.utility;

import android.app.Activity;
import android.app.AlertDialog;

import com.selvevel.mathmeifyoucan.R;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AlertUtility {

	/**
	 * Shows the no-network alert on the running activity.
	 */
	public static void showAlert() {
		final Activity activity = Cocos2dxActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// OK has no listener, so it only dismisses the alert.
				new AlertDialog.Builder(activity).setTitle(R.string.app_name).setMessage(R.string.no_network)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
}
