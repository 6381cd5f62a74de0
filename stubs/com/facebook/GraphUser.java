package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph user (a sign-in service, not rebuilt).
 */
public class GraphUser extends GraphObject {

	GraphUser(JSONObject inner) {
		super(inner);
	}

	public String getId() {
		return getInnerJSONObject().optString("id");
	}

	public String getName() {
		return getInnerJSONObject().optString("name");
	}
}
