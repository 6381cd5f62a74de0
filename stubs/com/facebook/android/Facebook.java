package com.facebook.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.Session;

/**
 * Stand-in for the Facebook SDK's web dialogs (a sign-in service, not rebuilt): an AlertDialog with
 * the action and its parameters, the session's access token among them when one is open. OK
 * completes the dialog, Cancel cancels it.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError error);

		void onCancel();
	}

	private Session session;

	public Facebook(String appId) {
	}

	public void setSession(Session session) {
		this.session = session;
	}

	public void dialog(Context context, String action, final Bundle parameters, final DialogListener listener) {
		if (session != null && session.isOpened()) {
			parameters.putString("access_token", session.getAccessToken());
		}
		StringBuilder text = new StringBuilder();
		for (String key : parameters.keySet()) {
			text.append(key).append('=').append(parameters.getString(key)).append('\n');
		}
		new AlertDialog.Builder(context).setTitle(action).setMessage(text)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onComplete(parameters);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				}).show();
	}
}
