/*
 * Robolectric tests that drive the users screen, the user-corners list, the app's dialogs, the
 * admin check and the device-token uploads against the backend held by AppHost. AppHost is started
 * before each test and stopped after it. The tests then check what reached the server through its
 * outbox, shares and deviceTokens lists. The helpers below open the search, pick a user, fill the
 * latest dialog and pop started intents. The app state set by the screens and tasks is read
 * through the singleton returned by sing().
 */
package com.renlafen.apppersonal804;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import CalvoTra.CheckAdminApp;
import CalvoTra.getUserCornersListAsyncTask;

import CustomComponents.Dialogs;

import ElraRen.UploadDeviceId;
import ElraRen.UploadTokenAsyncTask;

import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.UserModel;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class UsersTest {

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	static AppPersonalSingaleton sing() {
		return AppPersonalSingaleton.getInstance();
	}

	/**
	 * findViewById returns null when the id is not in that dialog's layout, so a wrong id fails
	 * here with a NullPointerException.
	 */
	static void tap(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	/**
	 * Always writes into the most recently shown dialog, so call this right after the email dialog
	 * has opened.
	 */
	static void typeEmail(String email) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.addcornernameet)).setText(email);
		tap(d, R.id.donebutton);
	}

	/**
	 * The typed prefix must match exactly one loaded user, since the count is asserted to be 1.
	 * Item 0 is clicked, and then the yes button of the dialog that click opens is pressed.
	 */
	static void tapUser(UsersActivity users, String name) {
		users.searchbutton.performClick();
		users.usersearchet.setText(name);
		assertEquals(View.VISIBLE, users.usersGrid.getVisibility());
		assertEquals(1, users.usersGrid.getAdapter().getCount());
		users.usersGrid.performItemClick(null, 0, 0);
		tap(ShadowDialog.getLatestDialog(), R.id.yesbutton);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so two calls in a row see two
	 * different starts. It fails when nothing was started.
	 */
	static Intent started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	@Test
	public void j22_usersSearchInviteAndShare() {
		UsersActivity users = Robolectric.buildActivity(UsersActivity.class).setup().get();
		// The user list is loaded asynchronously, so the search waits until all three users are in
		// the grid.
		AppHost.waitFor(() -> users.usersGrid.getAdapter() != null && users.usersGrid.getAdapter().getCount() == 3);
		tapUser(users, "al");
		assertEquals("Alice", ((UserModel) users.usersGrid.getAdapter().getItem(0)).getUser_name());
		AppHost.waitToast("Invitation sent to Alice");
		// The invitation to Alice is expected to be the first mail in the outbox, at index 0. The
		// invitation typed by hand below is expected at index 1.
		assertEquals("alice@prsy.test", AppHost.server.outbox.get(0).to);

		users.usersearchet.setText("en"); // inside "Renla Fen", but no name starts with it
		// When nothing matches, the grid gives way to the invite layout, whose message ends with
		// the typed text.
		assertEquals(View.VISIBLE, users.invitelayout.getVisibility());
		assertEquals("No users found with this name en", users.invitemessage.getText().toString());
		users.invitelink.performClick();
		typeEmail("friend@mail.test");
		AppHost.waitToast("Invitation sent");
		assertEquals("friend@mail.test", AppHost.server.outbox.get(1).to);

		// This activity is opened with an intent that carries a corner name and id "11". In this
		// case, tapping a user ends in "Corner shared", and corner 11 is recorded as shared with
		// user 806, not as an invitation.
		UsersActivity share = Robolectric.buildActivity(UsersActivity.class,
				Utils.getIntent(users, "Music Corner", "11", "", "", "", "", UsersActivity.class)).setup().get();
		tapUser(share, "bo");
		AppHost.waitToast("Corner shared");
		assertTrue(AppHost.server.shares.stream().anyMatch(s -> s.corner.equals("11") && s.user.equals("806")));
	}

	@Test
	public void j23_userCornersPickTheMessageCorner() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The user list is fetched straight from the server and index 1 is taken. The heading
		// asserted below shows this is Alice.
		UserModel alice = new JsonParser(ctx).parseUsersJson(new ServerRequest(AppHost.server.url() + Constants.USERSLISTMETHOD).executeGet()).get(1);
		ActivityController<UsersCornersListActivity> c = Robolectric.buildActivity(UsersCornersListActivity.class,
				new Intent(ctx, UsersCornersListActivity.class).putExtra("user", alice)).setup();
		assertEquals("Alice's Corners", ((TextView) c.get().findViewById(R.id.heading)).getText().toString());
		ListView list = (ListView) c.get().findViewById(R.id.userscornerslist);
		AppHost.waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View travel = list.getAdapter().getView(0, null, list);
		assertEquals("Travel Corner", StartTest.text(travel, R.id.cornername));
		assertEquals("Alice Corner", StartTest.text(list.getAdapter().getView(1, null, list), R.id.cornername));
		// Clicking a row sets the messaging state, which names corner 21 as the receiver, and
		// finishes the list activity.
		travel.performClick();
		assertTrue(sing().isMessaging);
		assertEquals("21", sing().messageObject.getReceiver_corner_id());
		assertTrue(c.get().isFinishing());

		sing().userCorners = null; // the splash screen's run of the task (no loading dialog, no list to fill)
		// userCorners was set to null just before, so the wait below only passes once this task
		// has stored a fresh list.
		new getUserCornersListAsyncTask(Robolectric.buildActivity(SplashActivity.class).setup().get()).execute(alice.getUser_id());
		AppHost.waitFor(() -> sing().userCorners != null);
		assertEquals(2, sing().userCorners.size());
	}

	@Test
	public void j24_callablePartsWork() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		HomeActivity home = AppHost.follow(splash, HomeActivity.class);
		Dialogs dialogs = new Dialogs(home);

		dialogs.showPrsyDialog();
		tap(ShadowDialog.getLatestDialog(), R.id.registerbutton);
		// The register button of this dialog opens the system location settings.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started(home).getAction());

		dialogs.showTagDialog();
		Dialog tags = ShadowDialog.getLatestDialog();
		assertEquals("Trends", ((TextView) tags.findViewById(R.id.dialog_title)).getText().toString());
		tap(tags, R.id.optiontwo);
		assertFalse(tags.isShowing());

		// Dropbox is installed first, so its row launches the app. Google Drive is not installed,
		// so its row opens a market page.
		AppHost.installApp("com.dropbox.android", "Dropbox");
		dialogs.showCloudDialog("Cloud", "Prsy Cloud", "Cloud Apps");
		tap(ShadowDialog.getLatestDialog(), R.id.optiontwo);
		// The tap on optiontwo opened a second dialog, which is now the latest one.
		Dialog cloud = ShadowDialog.getLatestDialog();
		tap(cloud, R.id.dropboxlayout);
		assertEquals("com.dropbox.android", started(home).getComponent().getPackageName());
		tap(cloud, R.id.googledrivelayout);
		assertEquals("market://details?id=com.google.android.apps.docs", started(home).getDataString());

		AppHost.installApp("com.htc.android.mail", "Mail");
		dialogs.showEmailDialog("Email", "", "HTC Mail");
		tap(ShadowDialog.getLatestDialog(), R.id.optiontwo);
		assertEquals("com.htc.android.mail.Main", started(home).getComponent().getClassName());
		dialogs.startApplication("com.dropbox.android");
		assertEquals("com.dropbox.android.Main", started(home).getComponent().getClassName());

		// The token file carries user id 804 and the package name. isLogin is reset so the
		// assertion below proves the task itself logged in.
		new ReadWriteTokenFile(home).WriteToken("tok.804." + home.getPackageName());
		sing().isLogin = false;
		new CheckAdminApp(splash).execute();
		// peekNextStartedActivity leaves the intent in place, so started(splash) can still take it
		// afterwards.
		AppHost.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(sing().isLogin && sing().isAdmin);
		assertEquals("804", sing().userId);

		// The first token goes through UploadTokenAsyncTask and the second through UploadDeviceId.
		// Each is written to the regid preference before its task runs, and the wait checks that
		// the server stored it for user 804.
		for (String token : new String[] { "reg-1", "reg-2" }) {
			PreferenceManager.getDefaultSharedPreferences(home).edit().putString("regid", token).commit();
			if (token.equals("reg-1"))
				new UploadTokenAsyncTask(home).execute();
			else
				new UploadDeviceId(home).execute();
			AppHost.waitFor(() -> AppHost.server.deviceTokens.stream().anyMatch(t -> t.user.equals("804") && t.token.equals(token)));
		}
	}

	@Test
	public void usersOfflineAndBadInput() {
		UsersActivity users = Robolectric.buildActivity(UsersActivity.class).setup().get();
		AppHost.waitFor(() -> users.usersGrid.getAdapter() != null);
		users.searchbutton.performClick();
		users.usersearchet.setText("zz");
		users.invitelink.performClick();
		// An address without a dot in its domain is rejected with a toast, and nothing is mailed.
		typeEmail("friend@mail");
		assertEquals("Enter valid email address", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.server.outbox.isEmpty());

		StartTest.offline();
		users.usersearchet.setText("a");
		users.usersGrid.performItemClick(null, 0, 0);
		assertEquals(Constants.NO_INTERNET_MESSAGE, ShadowToast.getTextOfLatestToast());
		// Clearing the loaded users means the new activity has no users to show, and being offline
		// gives the no-internet toast. The toast reset lets the assertion see only that new toast.
		sing().users.clear();
		ShadowToast.reset();
		UsersActivity none = Robolectric.buildActivity(UsersActivity.class).setup().get();
		assertEquals(Constants.NO_INTERNET_MESSAGE, ShadowToast.getTextOfLatestToast());
		none.searchbutton.performClick();
		none.usersearchet.setText("a"); // no users loaded: nobody found
		assertEquals(View.VISIBLE, none.invitelayout.getVisibility());
		ShadowToast.reset();
		UserModel nobody = new UserModel();
		// A user with no fields still reaches the network step. Offline, the toast comes
		// asynchronously, hence waitToast.
		Robolectric.buildActivity(UsersCornersListActivity.class,
				new Intent(users, UsersCornersListActivity.class).putExtra("user", nobody)).setup();
		AppHost.waitToast(Constants.NO_INTERNET_MESSAGE);
	}
}
