/*
 * Static wrappers that send debug and error messages to Android's Log under the caller's tag.
 */
package com.selvevel.mathmeifyoucan.utility;

import android.util.Log;

public class AppLog {

	public static void logString(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logErrorString(String tag, String message) {
		Log.e(tag, message);
	}
}
