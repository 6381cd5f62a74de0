package com.selvevel.mathmeifyoucan.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.selvevel.mathmeifyoucan.utility.AppLog;

/**
 * Logs the action of every broadcast it receives, then compares the key code of the key event that
 * it carries with the volume key codes.
 */
public class VolumeReceiver extends BroadcastReceiver { 
	
    private static final String TAG = "VolumeReceiver";

	@Override
    public void onReceive(Context context, Intent intent) {
		System.out.println(" --- VolumeReceiver onReceive --- " + intent.getAction().toString());
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN){
			AppLog.logString(TAG, "KEYCODE_VOLUME_DOWN");
		}
		if(event != null && event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP){
			AppLog.logString(TAG, "KEYCODE_VOLUME_UP");
		}
	}
}
