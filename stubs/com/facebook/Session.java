package com.facebook;

import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's session (a sign-in service, not rebuilt): open from its creation
 * until it is closed.
 */
public class Session {

	private final String accessToken = UUID.randomUUID().toString();
	private boolean opened = true;

	public boolean isOpened() {
		return opened;
	}

	public String getAccessToken() {
		return accessToken;
	}

	void close() {
		opened = false;
	}
}
