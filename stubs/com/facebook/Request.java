package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's friends requests (a sign-in service, not rebuilt). Both answer
 * from friends, which a test or a try sets; the installed request gives only the friends who have
 * the game, with their "installed" field. A null or closed session gets no users.
 */
public class Request {

	/** JSON objects with id, name, and installed:true for those who have the game. */
	public static JSONArray friends = new JSONArray();

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final boolean withInstalled;
	private final GraphUserListCallback callback;

	private Request(Session session, boolean withInstalled, GraphUserListCallback callback) {
		this.session = session;
		this.withInstalled = withInstalled;
		this.callback = callback;
	}

	public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
		return new Request(session, false, callback);
	}

	public static Request newMyFriendsRequestForAppInstalled(Session session, GraphUserListCallback callback) {
		return new Request(session, true, callback);
	}

	/** Calls back on the main thread, with the raw JSON under "data". */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				List<GraphUser> users = new ArrayList<GraphUser>();
				JSONArray data = new JSONArray();
				try {
					for (int i = 0; session != null && session.isOpened() && i < friends.length(); i++) {
						JSONObject friend = friends.getJSONObject(i);
						if (withInstalled && !friend.has("installed")) {
							continue;
						}
						JSONObject user = new JSONObject().put("id", friend.get("id")).put("name", friend.get("name"));
						if (withInstalled) {
							user.put("installed", friend.get("installed"));
						}
						users.add(new GraphUser(user));
						data.put(user);
					}
					callback.onCompleted(users, new Response(new GraphObject(new JSONObject().put("data", data))));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}
}
