package com.facebook;

import android.app.Activity;

/**
 * Stand-in for the Facebook SDK's activity (a sign-in service, not rebuilt): login opens a session at
 * once, with no login screen, and logout closes it; either way the activity learns of it.
 */
public class FacebookActivity extends Activity {

	private Session session;

	public void openSession() {
		session = new Session();
		onSessionStateChange(session);
	}

	public void closeSessionAndClearTokenInformation() {
		if (session != null) {
			session.close();
		}
		onSessionStateChange(session);
	}

	protected void onSessionStateChange(Session session) {
	}
}
