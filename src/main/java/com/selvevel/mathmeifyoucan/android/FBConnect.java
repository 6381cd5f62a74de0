/*
 * Bridges the Cocos2d-x game to Facebook: login, logout, app requests and feed posts are each
 * posted to the game activity's UI thread, and each shows a no-network dialog or alert when
 * offline. Friend loading is a chain of two async Graph requests. fetchFriendList resets mUserMap,
 * getAllFriendsList fills it with every friend, and getInstalledFriends splits it into installed
 * and non-installed friends. The result goes back through native methods, together with the long
 * handle the native caller supplied. loginPointer and mPointer hold those handles between the
 * calls and the async callbacks.
 */
package com.selvevel.mathmeifyoucan.android;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.GraphUser;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.selvevel.mathmeifyoucan.MathMe;
import com.selvevel.mathmeifyoucan.R;
import com.selvevel.mathmeifyoucan.utility.AlertUtility;
import com.selvevel.mathmeifyoucan.utility.AppLog;
import com.selvevel.mathmeifyoucan.utility.BaseConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FBConnect extends FacebookActivity {

	private static final String TAG = "FBConnect";
	/**
	 * Maps friend id to name, filled by the all-friends request; after the installed pass it holds
	 * only friends not found installed.
	 */
	private Map<String, String> mUserMap = null;
	/**
	 * Native handle saved by connectToFB(long); the no-arg overload and every friend-fetch
	 * no-network path also pass it back.
	 */
	public static long loginPointer;
	public static boolean isFBLoginCancelled;
	/**
	 * Native handle from fetchFriendsList, read later by the async callback that ends the friend
	 * chain.
	 */
	private long mPointer;
	public static String sPushId = null;
	
	/**
	 * Uses whatever loginPointer the last connectToFB(long) stored, or 0 if none ran yet.
	 */
	public void connectToFB()
	{
		AppLog.logString(TAG, "connectToFB");
		if(BaseConnection.isConnectedToNetwork())
		{
			// Only schedules openSession on the UI thread; this method returns before the session
			// opens.
			Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivity.getInstance().openSession();
				}
			});
		}
		else{
			addNoNetworkDialogForFacebookCommmonScreen(loginPointer);
		}
	}
	
	public void connectToFB(long pointer)
	{
		AppLog.logString(TAG, "connectToFB");
		// Stored before the network check, so the no-network dialog and later no-arg calls get
		// this handle.
		loginPointer=pointer;
		System.out.println("pointeer in math me "+loginPointer);
		if(BaseConnection.isConnectedToNetwork())
		{
			Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivity.getInstance().openSession();
				}
			});
		}
		else{
			addNoNetworkDialogForFacebookCommmonScreen(loginPointer);
		}
	}
	
	/**
	 * Takes no handle, so offline it shows the generic alert instead of a native dialog.
	 */
	public static void logoutOfFB()
	{
		AppLog.logString(TAG, "logoutOfFB");
	    if(BaseConnection.isConnectedToNetwork())
	    {
	    	Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
	    		@Override
	    		public void run() {
	    			Cocos2dxActivity.getInstance().closeSessionAndClearTokenInformation();
	    		}
	    	});
	    }
	    else
	    {
	    	AlertUtility.showAlert();
	    }
	}

	public void fetchFriendsList(long pointer) {
		System.out.println(" --- pointer ---- " + pointer);
		// Set before the async chain starts; a second call before the first finishes replaces the
		// handle both will report to.
		mPointer = pointer;
		AppLog.logString(TAG, "fetchFriendsList");
		if(BaseConnection.isConnectedToNetwork()){
			Cocos2dxActivity.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					fetchFriendList();
				}
			});
		}else{
			addNoNetworkDialogForFacebookCommmonScreen(loginPointer);
		}

	}

	public static void sendAppRequest(final String id) {
		AppLog.logString(TAG, "sendAppRequest : " + "id " + id);
		final Activity context = Cocos2dxActivity.getInstance();
		if(BaseConnection.isConnectedToNetwork()){
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A new legacy Facebook object on each call, bound to the activity's active
					// session so the dialog acts for the logged-in user.
					final Facebook facebook = new Facebook(context.getResources().getString(R.string.app_id));
					facebook.setSession(Cocos2dxActivity.getInstance().activeSession); 

					final Bundle parameters = new Bundle();

					parameters.putString("message", "Let's play Math Me If You Can! The free social game.");
					// The request dialog is addressed to this one id; outcomes are only logged,
					// nothing is reported to native code.
					parameters.putString("to", id);

					facebook.dialog(context, "apprequests", parameters, new Facebook.DialogListener() {

						@Override
						public void onFacebookError(FacebookError error) {
							AppLog.logErrorString(TAG, "onFacebookError :  " + error.getMessage());
						}

						@Override
						public void onError(DialogError error) {
							AppLog.logErrorString(TAG, "onError :  " + error.getMessage());
						}

						@Override
						public void onComplete(Bundle values) {
							AppLog.logString(TAG, "onComplete");
						}

						@Override
						public void onCancel() {
							AppLog.logString(TAG, "onCancel");
						}
					});
				}
			});
		}
		else{
			AlertUtility.showAlert();
		}
	}

	// fetching facebook friend lists	
	private void fetchFriendList() {
		// A fresh map on each fetch keeps friends from an earlier fetch out of this result.
		mUserMap = new HashMap<String, String>();
		if(BaseConnection.isConnectedToNetwork()){
			getAllFriendsList();
		}else{
			addNoNetworkDialogForFacebookCommmonScreen(loginPointer);
		}
	}

	// get all friends
	private void getAllFriendsList(){
		// The installed-friends request starts from this callback, so it runs only after mUserMap
		// is filled.
		Request.newMyFriendsRequest(MathMe.sSession,
				new Request.GraphUserListCallback() {

			@Override
			public void onCompleted(List<GraphUser> users, Response response) {
				// A null list still goes on to the installed request, with an empty map.
				if (users != null) {
					for (GraphUser user : users) {
						String name = user.getName();
						String id = user.getId();
						mUserMap.put(id, name);
					}
				}else{
					AppLog.logErrorString(TAG, "users null" );
				}
				if(BaseConnection.isConnectedToNetwork()){
					getInstalledFriends();
				}else{
					addNoNetworkDialogForFacebookCommmonScreen(loginPointer);
				}
			}
		}).executeAsync();
	}

	// get only installed friends
	private void getInstalledFriends(){
		Request.newMyFriendsRequestForAppInstalled(MathMe.sSession,
				new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> users, Response response) {
				ArrayList<String> installedNameList = new ArrayList<String>();
				ArrayList<String> installedIdList = new ArrayList<String>();

				// A null list, or no friends at all, goes to the empty-list dialog. With no installed
				// friends, those in mUserMap still go on as the non-installed list.
				if (users != null && (users.size() != 0 || mUserMap.size() != 0)) {
					// i walks the raw "data" array in step with users, so entry i is read as user
					// i.
					int i = 0;
					for (GraphUser user : users) {
						try {
							// A missing "installed" key makes getString throw, so that friend
							// stays in mUserMap as non-installed.
							String id = response.getGraphObject().getInnerJSONObject().getJSONArray("data").getJSONObject(i).getString("id");
							String installed = response.getGraphObject().getInnerJSONObject().getJSONArray("data").getJSONObject(i).getString("installed");

							if(installed != null){
								installedIdList.add(id);
								installedNameList.add(mUserMap.get(id));
								// Example: map {A, B, C}, response marks B installed; installed
								// becomes [B], and A and C remain as non-installed.
								mUserMap.remove(id);
							}
						} catch (Exception e) {
							// entries without an "installed" field are friends who have not installed the app
						}					
						i++;
					}
					String[] nonInstalledIds = new String[mUserMap.size()];
					String[] nonInstalledNames = new String[mUserMap.size()];
					if(mUserMap != null && mUserMap.size() != 0){
						// keySet and values of the same unmodified HashMap iterate in the same
						// order, so ids[k] matches names[k].
						nonInstalledIds = mUserMap.keySet().toArray(nonInstalledIds);
						nonInstalledNames = mUserMap.values().toArray(nonInstalledNames);
					}
					String[] installedIds = installedIdList.toArray(new String[installedIdList.size()]);
					String[] installedNames = installedNameList.toArray(new String[installedNameList.size()]);
					AppLog.logString(TAG, "mInstalledIds - " + installedIds.length + " mInstalledNames " + installedNames.length);    	
					// All four arrays go to native code with mPointer, the handle from
					// fetchFriendsList.
					addFriendsList(nonInstalledNames, nonInstalledIds, installedNames, installedIds, mPointer);
				}else{
					AppLog.logErrorString(TAG, "users null" );
					addDialogIfFreindlistIsNull(mPointer);

				}
			}
		}).executeAsync();
	}

	/**
	 * Implemented in native code; each receives the handle the native side passed in.
	 */
	public native void addFriendsList(String[] nonInstalledNames,String[] nonInstalledIds, String[] installedNames, String[] installedIds, long pointer);
	public native void addDialogIfFreindlistIsNull(long pointer);
	public native void addNoNetworkDialogForFacebookCommmonScreen(long pointer);
	
	/**
	 * Opens a feed dialog with fixed text and scoreInfo as the caption; unlike sendAppRequest, no
	 * session is set on the Facebook object.
	 */
	public static void postGameInfo(final String scoreInfo){
		final Activity context = Cocos2dxActivity.getInstance();
		if(BaseConnection.isConnectedToNetwork()){
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {

					@SuppressWarnings("deprecation")
					final Facebook facebook = new Facebook(context.getResources().getString(R.string.app_id));
					System.out.println("Score Posting Running------------------->");
					Bundle params = new Bundle();
					params.putString("message", "MathMe message post");
					params.putString("picture", "http://images.example/s/img/emotionheader.png");
					params.putString("link", "https://www.facebook.com/exampleGameStudio");
					params.putString("name", "MathMe");
					params.putString("description", "Mathme is puyo style puzzle game ");
					params.putString("caption", scoreInfo);

					facebook.dialog(context, "feed", params, new Facebook.DialogListener() {

						@Override
						public void onFacebookError(FacebookError error) {
							AppLog.logErrorString(TAG, "onFacebookError :  " + error.getMessage());
						}

						@Override
						public void onError(DialogError error) {
							AppLog.logErrorString(TAG, "onError :  " + error.getMessage());
						}

						@Override
						public void onComplete(Bundle values) {
							AppLog.logString(TAG, "onComplete");
						}

						@Override
						public void onCancel() {
							AppLog.logString(TAG, "onCancel");
						}
					});
				}
			});
		}
		else{
			AlertUtility.showAlert();
		}
	}
	
}
