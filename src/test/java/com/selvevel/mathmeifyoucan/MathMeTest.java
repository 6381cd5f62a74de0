/*
 * Drives MathMe under Robolectric the way the game's native side would, calling the Facebook and
 * purchase bridges and checking what comes back. The shadows replace the native callback methods
 * of FBConnect and InAppPurchaseHelper with recorders that append to the shared calls list, and
 * each test compares that list with the expected sequence. startGame resets the shared static
 * state before building a fresh activity, which also becomes Cocos2dxActivity's instance. Friend
 * requests and broadcasts are queued on the main looper, so their results appear only after idle
 * drains it.
 */
package com.selvevel.mathmeifyoucan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.billing.Billing;
import com.facebook.Request;
import com.facebook.Session;
import com.selvevel.mathmeifyoucan.android.FBConnect;
import com.selvevel.mathmeifyoucan.android.InAppPurchaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the native game's part: starts MathMe, calls the bridges as native code does, and sees the
 * native callbacks through the shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MathMeTest.NativeFBConnect.class, MathMeTest.NativeInAppPurchaseHelper.class})
public class MathMeTest {

	// Static because Robolectric, not the test, creates the shadow instances; startGame clears it
	// so each test starts empty.
	static final List<String> calls = new ArrayList<>();
	/** A purchase's ending: both natives in one entry, in this order. */
	static final String END = "removeActivityIndicator resetCanTouchOtherButton";

	@Implements(FBConnect.class)
	public static class NativeFBConnect {
		@Implementation
		protected void addFriendsList(String[] names, String[] ids, String[] installedNames, String[] installedIds, long pointer) {
			// Records both friend groups as sorted name=id sets followed by the pointer, e.g.
			// "friends [a=1, c=3, e=5][b=2, d=4]9".
			calls.add("friends " + pairs(names, ids) + pairs(installedNames, installedIds) + pointer);
		}

		@Implementation
		protected void addDialogIfFreindlistIsNull(long pointer) {
			calls.add("no friends " + pointer);
		}

		@Implementation
		protected void addNoNetworkDialogForFacebookCommmonScreen(long pointer) {
			calls.add("no network " + pointer);
		}
	}

	@Implements(InAppPurchaseHelper.class)
	public static class NativeInAppPurchaseHelper {
		@Implementation
		protected void removeActivityIndicator() {
			calls.add("removeActivityIndicator");
		}

		@Implementation
		protected void resetCanTouchOtherButton() {
			// Joins the previous entry instead of adding one, so a purchase ending shows as the
			// single END entry only when removeActivityIndicator came just before; on an empty
			// list this throws.
			calls.set(calls.size() - 1, calls.get(calls.size() - 1) + " resetCanTouchOtherButton");
		}

		@Implementation
		protected void addDialogIfNoAccountExists() {
			calls.add("addDialogIfNoAccountExists");
		}

		@Implementation
		protected void getCoinsFromMarket(String productId) {
			calls.add("getCoinsFromMarket " + productId);
		}

		@Implementation
		protected static void addNoNetworkMessage() {
			// Static, matching the static call that Cocos2dxActivity makes when there is no
			// network.
			calls.add("addNoNetworkMessage");
		}
	}

	/** Google Play answering paid: for the paid purchase test alone. */
	@Implements(Billing.class)
	public static class PaidBilling {
		@Implementation
		public static void purchase(Activity activity, String productId, Billing.Listener listener) {
			// Answers inside purchase itself, so the coins and the ending are recorded with no
			// idle needed.
			listener.onPurchased(true);
		}
	}

	private MathMe game;

	@Before
	public void startGame() {
		calls.clear();
		// sSession is static and outlives each activity; without this reset, logsIn could pass on
		// a session opened by an earlier test.
		MathMe.sSession = null;
		// setup runs onCreate, which stores this game as the instance that AlertUtility and
		// BaseConnection look up.
		game = Robolectric.buildActivity(MathMe.class).setup().get();
	}

	@Test
	public void startsTheGame() {
		assertSame(game, Cocos2dxActivity.getInstance());
	}

	@Test
	public void logsIn() {
		new FBConnect().connectToFB();
		assertTrue(MathMe.sSession.isOpened());
		// Both fields must hold the same session, since MathMe's override calls super before
		// storing it.
		assertSame(MathMe.sSession, game.activeSession);
	}

	@Test
	public void logsOutAndThenHasNoFriends() throws Exception {
		FBConnect fb = new FBConnect();
		fb.connectToFB(7L);
		Session session = MathMe.sSession;
		// Friends are set before logout, so the empty result below comes from the closed session
		// and not from missing data.
		Request.friends = new JSONArray("[{id:'1',name:'a'}]");
		FBConnect.logoutOfFB();
		fb.fetchFriendsList(9L);
		idle();
		assertFalse(session.isOpened());
		// A closed session makes Request return no users, and an empty list must give the
		// no-friends callback with the fetch's pointer 9.
		assertEquals(List.of("no friends 9"), calls);
	}

	@Test
	public void fetchesFriendsSplitByInstalled() throws Exception {
		FBConnect fb = new FBConnect();
		fb.connectToFB(7L);
		// b and d carry installed, so they form the second group and a, c, e the first.
		Request.friends = new JSONArray("[{id:'1',name:'a'},{id:'2',name:'b',installed:true},{id:'3',name:'c'},"
				+ "{id:'4',name:'d',installed:true},{id:'5',name:'e'}]");
		fb.fetchFriendsList(9L);
		idle();
		Request.friends = new JSONArray("[{id:'1',name:'a'}]");
		fb.fetchFriendsList(9L);
		idle();
		// Request.friends is static and startGame does not reset it, so each test sets it before
		// fetching.
		Request.friends = new JSONArray();
		fb.fetchFriendsList(9L);
		idle();
		assertEquals(List.of("friends [a=1, c=3, e=5][b=2, d=4]9", "friends [a=1][]9", "no friends 9"), calls);
	}

	@Test
	public void invitesAFriendOnTheSession() {
		new FBConnect().connectToFB(7L);
		// The dialog text is the action, then one key=value line per parameter, so "\nto=42\n"
		// matches the whole to value; the token is present only because connectToFB left a session
		// open.
		FBConnect.sendAppRequest("42");
		String text = dialogText();
		assertTrue(text, text.startsWith("apprequests\n") && text.contains("\nto=42\n")
				&& text.contains("message=Let's play Math Me If You Can!")
				&& text.contains("access_token=" + game.activeSession.getAccessToken()));
		// OK calls the listener's onComplete, which FBConnect is expected to log under its tag.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(logs("FBConnect").contains("onComplete"));
	}

	@Test
	public void postsAScore() {
		// No login here, so only the action and caption are checked.
		FBConnect.postGameInfo("Score 120");
		String text = dialogText();
		assertTrue(text, text.startsWith("feed\n") && text.contains("\ncaption=Score 120\n"));
	}

	@Test
	public void offlineJobsReportNoNetwork() {
		// A null active network makes BaseConnection report offline.
		shadowOf(game.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		FBConnect fb = new FBConnect();
		fb.connectToFB(7L);
		fb.connectToFB();
		fb.fetchFriendsList(9L);
		FBConnect.logoutOfFB();
		FBConnect.sendAppRequest("42");
		FBConnect.postGameInfo("Score 120");
		InAppPurchaseHelper.sendInAppRequest(100, "coins_100");
		// Three native no-network callbacks arrive, all with the pointer 7 given to connectToFB;
		// the purchase adds addNoNetworkMessage followed by its ending.
		assertEquals(List.of("no network 7", "no network 7", "no network 7", "addNoNetworkMessage", END), calls);
		// Three alert dialogs are shown, and each must carry the no_network message.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		for (Dialog alert : ShadowDialog.getShownDialogs()) {
			assertEquals(game.getString(R.string.no_network), shadowOf((AlertDialog) alert).getMessage());
		}
	}

	@Test
	public void buyingCoinsNeedsAnAccountAndPayment() {
		// With no com.google account the first request stops at addDialogIfNoAccountExists; the
		// second passes the check, but Billing answers unpaid, so only END is recorded.
		InAppPurchaseHelper.sendInAppRequest(100, "coins_100");
		shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.google"));
		InAppPurchaseHelper.sendInAppRequest(100, "coins_100");
		assertEquals(List.of("addDialogIfNoAccountExists", END, END), calls);
	}

	@Test
	@Config(shadows = PaidBilling.class)
	public void buysCoins() {
		// Without this account the purchase would stop at the account check.
		shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.google"));
		InAppPurchaseHelper.sendInAppRequest(100, "coins_100");
		assertEquals(List.of("getCoinsFromMarket coins_100", END), calls);
	}

	@Test
	public void logsVolumeKeys() {
		for (int key : new int[] {KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_VOLUME_UP}) {
			// Each key goes out as a media button broadcast; once idle delivers them,
			// VolumeReceiver is expected to log each key's constant name in sending order.
			game.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
		idle();
		assertEquals(List.of("KEYCODE_VOLUME_DOWN", "KEYCODE_VOLUME_UP"), logs("VolumeReceiver"));
	}

	static String pairs(String[] names, String[] ids) {
		TreeSet<String> pairs = new TreeSet<>();
		for (int i = 0; i < ids.length; i++) {
			// A TreeSet sorts the pairs, so the order in which the arrays are filled does not
			// matter: names {c, a} with ids {3, 1} give [a=1, c=3]. Equal pairs collapse into one,
			// and names must be at least as long as ids.
			pairs.add(names[i] + "=" + ids[i]);
		}
		return pairs.toString();
	}

	static void idle() {
		// Runs every task queued on the main looper, such as the callbacks posted by
		// Request.executeAsync.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String dialogText() {
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Only the latest alert is read; for Facebook dialogs the title is the action and the
		// message is the parameter lines.
		return dialog.getTitle() + "\n" + dialog.getMessage();
	}

	static List<String> logs(String tag) {
		// Keeps only the message text, in logging order, dropping level and tag.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
	}
}
