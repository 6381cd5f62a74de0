package com.facebook;

/**
 * Stand-in for the Facebook SDK's response (a sign-in service, not rebuilt).
 */
public class Response {

	private final GraphObject graphObject;

	Response(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
