package com.facebook;

import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's graph object (a sign-in service, not rebuilt): a JSON object.
 */
public class GraphObject {

	private final JSONObject inner;

	GraphObject(JSONObject inner) {
		this.inner = inner;
	}

	public JSONObject getInnerJSONObject() {
		return inner;
	}
}
