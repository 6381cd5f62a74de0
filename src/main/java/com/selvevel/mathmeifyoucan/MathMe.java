/*
 * Mirrors each session change reported by the activity into a static field, after the superclass
 * call has already stored the same session as activeSession.
 */
package com.selvevel.mathmeifyoucan;

import com.facebook.Session;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity.
 */
public class MathMe extends Cocos2dxActivity {

	public static Session sSession;

	@Override
	protected void onSessionStateChange(Session session) {
		super.onSessionStateChange(session);
		sSession = session;
	}
}
