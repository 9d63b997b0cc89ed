/*
 * Robolectric tests for start-up and login. They cover the splash loading users and messaging
 * users before opening home, the home pages listing corners, an owner login that survives a
 * restart and then logs out, password reminders, refused logins, and starting without a network.
 * sing returns the app's shared singleton, which the app fills and the tests read. Calling
 * removeinstance drops it to simulate a restart while the token file and preferences stay. offline
 * clears the shadow ConnectivityManager's active network, so the app sees no connection.
 */
package com.renlafen.apppersonal804;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.UserModel;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PrsyServer;


@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

	static void offline() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void j1_splashFetchesUsersReportsAppsAndOpensHome() {
		AppHost.installApp("com.renlafen.apppersonal805", "Prsy 805");
		// setup() runs create, start and resume, so the splash begins loading at once.
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppHost.follow(splash, HomeActivity.class);
		assertTrue(splash.isFinishing());
		AppHost.waitFor(() -> sing().users.size() == 3);
		// The users come back in server order, with the owner first; only 805 is a messaging user.
		assertEquals("[Renla Fen, Alice, Bob]", sing().users.stream().map(UserModel::getUser_name).collect(Collectors.toList()).toString());
		assertEquals(1, sing().messagingUsers.size());
		assertEquals("805", sing().messagingUsers.get(0).getUser_id());
	}

	@Test
	public void j2_homePagesListTheCorners() {
		AppHost.addOwnerCorners(3);
		HomeActivity home = AppHost.launch();
		// With three extra corners the pager has two pages. Page 0 lists 7 rows, with row 0
		// invisible; page 1 holds only Travel Corner.
		assertEquals(2, home.cornerzPager.getAdapter().getCount());
		AppHost.waitFor(() -> home.findFragmentByPosition(1) != null && home.findFragmentByPosition(1).getView() != null);
		ListView first = (ListView) home.findFragmentByPosition(0).getView().findViewById(R.id.cornerslist);
		ListAdapter rows = first.getAdapter();
		assertEquals(7, rows.getCount());
		assertEquals(View.INVISIBLE, rows.getView(0, null, first).getVisibility());
		View music = rows.getView(1, null, first), family = rows.getView(2, null, first);
		assertEquals("Music Corner", text(music, R.id.additional_cornerz_corner));
		assertEquals("2", text(music, R.id.count));
		assertEquals(View.VISIBLE, music.findViewById(R.id.count).getVisibility());
		// The lock icon's tag, "unlock" or "lock", records each corner's lock state. The tests
		// read it in place of the drawable.
		assertEquals("unlock", music.findViewById(R.id.additional_cornerz_corner_lockicon).getTag());
		assertEquals("Family Corner", text(family, R.id.additional_cornerz_corner));
		assertEquals(View.INVISIBLE, family.findViewById(R.id.count).getVisibility());
		assertEquals("lock", family.findViewById(R.id.additional_cornerz_corner_lockicon).getTag());
		assertEquals(View.GONE, family.findViewById(R.id.shareduserthumb).getVisibility());

		ListView second = (ListView) home.findFragmentByPosition(1).getView().findViewById(R.id.cornerslist);
		assertEquals(1, second.getAdapter().getCount());
		View travel = second.getAdapter().getView(0, null, second);
		assertEquals("Travel Corner", text(travel, R.id.additional_cornerz_corner));
		assertEquals(View.VISIBLE, travel.findViewById(R.id.shareduserthumb).getVisibility());
		// Travel Corner is shared by 805, so its row shows the cred overlay and loads that user's
		// picture from the local server's files path.
		assertEquals(R.drawable.cred, shadowOf(((ImageView) travel.findViewById(R.id.additional_cornerz_ownerimg_over)).getDrawable()).getCreatedFromResId());
		assertEquals(AppHost.server.url() + "files/u805.png", ((NetworkImageView) travel.findViewById(R.id.additional_cornerz_ownerimage)).getImageURL());
	}

	@Test
	public void j3_logInAsOwnerStaysAfterRestartAndLogsOut() {
		HomeActivity home = AppHost.launch();
		assertEquals("Log In", home.loginbtnhome.getText().toString());
		// The regid preference is stored before login so the login can send it as this device's
		// push token.
		PreferenceManager.getDefaultSharedPreferences(home).edit().putString("regid", "reg-804").commit();
		AppHost.logIn(home, "owner@prsy.test", "secret804");
		AppHost.waitFor(() -> home.loginbtnhome.getText().toString().equals("Log Out"));
		assertTrue(sing().isAdmin && sing().isLogin);
		assertEquals("804", new ReadWriteTokenFile(home).ReadTokenId());
		PrsyServer.Token device = AppHost.server.deviceTokens.get(0); // the login sends this device's push token, id and type
		assertEquals("804 reg-804 Android", device.user + " " + device.token + " " + device.type);

		// Dropping the singleton and launching again simulates a restart. Log Out shows because
		// the token file still holds 804.
		sing().removeinstance();
		HomeActivity again = AppHost.launch();
		assertEquals("Log Out", again.loginbtnhome.getText().toString());
		assertTrue(sing().isAdmin && sing().isLogin);
		again.loginbtnhome.performClick();
		assertEquals("Log In", again.loginbtnhome.getText().toString());
		assertFalse(sing().isLogin || sing().isAdmin);
		// Logging out deletes the token file, so the next start is logged out.
		assertFalse(new ReadWriteTokenFile(again).isFileExists());
	}

	@Test
	public void j4_forgotLoginPasswordSendsReminder() {
		HomeActivity home = AppHost.launch();
		home.loginbtnhome.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.loginforgotpwd).performClick();
		Dialog email = ShadowDialog.getLatestDialog();
		((EditText) email.findViewById(R.id.addcornernameet)).setText("owner@prsy.test");
		email.findViewById(R.id.donebutton).performClick();
		AppHost.waitToast("Password reminder sent to owner@prsy.test");
		assertEquals("owner@prsy.test", AppHost.server.outbox.get(0).to);
		assertTrue(AppHost.server.outbox.get(0).body.contains("secret804"));
	}

	/**
	 * A non-admin account and a wrong password are both refused, and no login state or token file
	 * is kept. The emails "" and "owner@prsy" are refused locally: the same login dialog stays
	 * showing and no new dialog opens.
	 */
	@Test
	public void loginRefusals() {
		HomeActivity home = AppHost.launch();
		AppHost.logIn(home, "alice@prsy.test", "alice805");
		AppHost.waitToast("You are not an admin user of this application");
		AppHost.logIn(home, "owner@prsy.test", "wrong");
		AppHost.waitToast("Invalid email or password");
		assertEquals("Log In", home.loginbtnhome.getText().toString());
		assertFalse(sing().isLogin || sing().isAdmin || new ReadWriteTokenFile(home).isFileExists());
		for (String bad : new String[] { "", "owner@prsy" }) {
			Dialog d = AppHost.logIn(home, bad, "secret804");
			assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
			assertTrue(d.isShowing());
			assertSame(d, ShadowDialog.getLatestDialog());
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.loginforgotpwd).performClick();
		Dialog email = ShadowDialog.getLatestDialog();
		((EditText) email.findViewById(R.id.addcornernameet)).setText("owner@");
		email.findViewById(R.id.donebutton).performClick();
		assertEquals("Enter valid email address", ShadowToast.getTextOfLatestToast());
		assertSame(email, ShadowDialog.getLatestDialog());
	}

	@Test
	public void offlineSplashStaysAndHomeShowsCachedCorners() {
		// One online launch first loads the corners. Then the singleton is dropped and the network
		// cut, so the splash shows two toasts, the last being NO_INTERNET_MESSAGE, and does not
		// move on. Home still lists the four corners from the earlier launch, in order.
		AppHost.launch();
		sing().removeinstance();
		offline();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AppHost.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals(Constants.NO_INTERNET_MESSAGE, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		AppHost.waitFor(() -> home.cornerzPager.getAdapter() != null);
		assertEquals("[Music Corner, Family Corner, Work Corner, Travel Corner]",
				sing().homeCorners.stream().map(c -> c.getC_name()).collect(Collectors.toList()).toString());
	}
}
