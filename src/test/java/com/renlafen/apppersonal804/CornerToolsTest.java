/*
 * Robolectric tests for the tools inside a corner screen, run against the in-process PrsyServer
 * reached through AppHost.server. Each test logs in, opens a corner with the statically imported
 * open helper, picks a tool by its number and then an option from the dialog that tool shows. It
 * then checks toasts, started intents and the records the server keeps (apps, outbox, reports,
 * blocks). The dialog and option helpers read whichever dialog was shown last, so a tool must be
 * tapped before option is called. Every ActivityController is paused, stopped and destroyed before
 * a corner is opened again.
 */
package com.renlafen.apppersonal804;

import static com.renlafen.apppersonal804.CornerContentTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import NetworkAccess.ServerRequest;
import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import ZalroDor.AppPersonalSingaleton;
import ZalroDor.UserModel;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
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

import server.PrsyServer;

@RunWith(RobolectricTestRunner.class)
public class CornerToolsTest {

	@Before
	public void up() { AppHost.start(); }

	@After
	public void down() { AppHost.stop(); }

	/**
	 * Returns the dialog shown most recently. It is only the intended dialog right after the click
	 * that opened it.
	 */
	static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

	/**
	 * If the latest dialog has no view with this id, findViewById returns null and the click
	 * throws NullPointerException.
	 */
	static void option(int id) { dialog().findViewById(id).performClick(); }

	// taps the app called `name` in the installed-apps grid the App tool shows
	static void addApp(PersonalCornerzActivity a, String name) {
		// Tool 8 shows the installed-apps grid. The grid may appear after the tap returns, which
		// is why the next line waits for it.
		tool(a, 8);
		AppHost.waitFor(() -> dialog().findViewById(R.id.installedappsgridview) != null);
		GridView grid = dialog().findViewById(R.id.installedappsgridview);
		// Cells are built with getView and a null convertView, so every adapter position is
		// checked, not only the laid-out children. Every cell whose label matches is clicked, so
		// two apps with the same label would both be tapped.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.appname)).getText().toString().equals(name))
				cell.performClick();
		}
	}

	/**
	 * Adds Notes once, checks that a second add is refused, then reopens the corner to launch the
	 * app from the gallery and delete it through tool 10.
	 */
	@Test
	public void j18_apps() {
		AppHost.installApp("com.example.notes", "Notes");
		AppHost.logInOwner(AppHost.launch());
		ActivityController<PersonalCornerzActivity> ac = open("13", "Work Corner");
		addApp(ac.get(), "Notes");
		AppHost.waitToast("Application added");
		assertEquals(1, AppHost.server.apps.size());
		assertEquals("com.example.notes", AppHost.server.apps.get(0).pkg_name);
		// Adding the same package again must give the duplicate toast and leave the server list at
		// one entry.
		addApp(ac.get(), "Notes");
		AppHost.waitToast("This application already exists");
		assertEquals(1, AppHost.server.apps.size());
		ac.pause().stop().destroy();

		// A fresh activity loads appsGallery from the server, so the earlier add is seen as stored
		// and not only shown.
		ac = open("13", "Work Corner");
		PersonalCornerzActivity a = ac.get();
		AppHost.waitFor(() -> a.appsGallery.getAdapter() != null && a.appsGallery.getAdapter().getCount() == 1);
		a.appsGallery.performItemClick(null, 0, 0);
		assertEquals("com.example.notes", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		// After tool 10's second option, the same gallery tap deletes the app instead of launching
		// it, as the toast and the empty lists show.
		tool(a, 10);
		option(R.id.optiontwo);
		a.appsGallery.performItemClick(null, 0, 0);
		AppHost.waitToast("Application deleted");
		assertTrue(AppHost.server.apps.isEmpty());
		assertEquals(0, a.appsGallery.getAdapter().getCount());
		ac.pause().stop().destroy();
	}

	/**
	 * A token for user 805 is written before launch, so the app starts as a non-admin user. Every
	 * tool from 6 to 11 must answer with the admin-only toast. After logging in as the owner, tool
	 * 6 opens Gmail and tool 7 sends the user to a store page.
	 */
	@Test
	public void j19_emailCloudAdminOnly() {
		AppHost.installApp("com.renlafen.apppersonal805", "Prsy 805");
		new ReadWriteTokenFile(RuntimeEnvironment.getApplication()).WriteToken("tok805.805.com.renlafen.apppersonal805");
		HomeActivity home = AppHost.launch();
		ActivityController<PersonalCornerzActivity> ac = open("11", "Music Corner");
		for (int p = 6; p <= 11; p++) {
			// Clearing the toasts here means the assertion can only match the toast of this tool,
			// not one left from the previous pass of the loop.
			ShadowToast.reset();
			tool(ac.get(), p);
			assertEquals("Only admin user can use this tool", ShadowToast.getTextOfLatestToast());
		}
		ac.pause().stop().destroy();

		// Gmail is installed only now so the email option can resolve it. No Drive package is
		// installed, so the cloud option falls back to the market link checked below.
		AppHost.installApp("com.google.android.gm", "Gmail");
		home.loginbtnhome.performClick();
		AppHost.logInOwner(home);
		ac = open("11", "Music Corner");
		PersonalCornerzActivity a = ac.get();
		tool(a, 6);
		option(R.id.gmaillayout);
		assertEquals("com.google.android.gm", shadowOf(a).getNextStartedActivity().getComponent().getPackageName());
		tool(a, 7);
		option(R.id.googledrivelayout);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.google.android.apps.docs", store.getDataString());
		ac.pause().stop().destroy();
	}

	/**
	 * Covers the user tool (9): email invitation, user list, report and block on corner rows, and
	 * which rows show a report button.
	 */
	@Test
	public void j20_inviteReportBlock() {
		AppHost.logInOwner(AppHost.launch());
		ActivityController<PersonalCornerzActivity> ac = open("11", "Music Corner");
		PersonalCornerzActivity a = ac.get();
		AppHost.waitFor(() -> count(a) == 2);
		tool(a, 9);
		option(R.id.optionone);
		Dialog mail = dialog();
		((EditText) mail.findViewById(R.id.addcornernameet)).setText("friend@example");
		// "friend@example" has no dot after the @, so it is refused at once. The toast is read
		// without waiting, and nothing should reach the outbox.
		mail.findViewById(R.id.donebutton).performClick();
		assertEquals("Enter valid email address", ShadowToast.getTextOfLatestToast());
		((EditText) mail.findViewById(R.id.addcornernameet)).setText("friend@example.com");
		mail.findViewById(R.id.donebutton).performClick();
		AppHost.waitToast("Invitation sent");
		assertEquals(1, AppHost.server.outbox.size());
		assertEquals("friend@example.com", AppHost.server.outbox.get(0).to);

		tool(a, 9);
		option(R.id.optiontwo);
		Intent users = shadowOf(a).getNextStartedActivity();
		assertEquals(UsersActivity.class.getName(), users.getComponent().getClassName());
		// The plain user list is started with no extras, unlike the share picker in j21_share,
		// which carries cornerId.
		assertNull(users.getExtras());

		tool(a, 9);
		option(R.id.optionthree);
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.msgreportlayout).getVisibility());
		row(a, 0).findViewById(R.id.msgreportbtn).performClick();
		option(R.id.reportbtn);
		AppHost.waitToast("User reported");
		// The report stores user 805 as report_id and 31 as content_id, which the test expects to
		// be the item in row 0.
		assertEquals("805", AppHost.server.reports.get(0).report_id);
		assertEquals("31", AppHost.server.reports.get(0).content_id);

		tool(a, 9);
		option(R.id.optionfourth);
		row(a, 1).findViewById(R.id.msgblockbtn).performClick();
		option(R.id.reportbtn);
		AppHost.waitToast("User blocked");
		// The blocker is the logged-in owner, 804; the blocked user, 806, is the author of row 1.
		assertEquals("804", AppHost.server.blocks.get(0).blocker);
		assertEquals("806", AppHost.server.blocks.get(0).blocked);
		ac.pause().stop().destroy();

		// Adds two audio posts to Work Corner, with ids 5805 and 5804. The post by 805 has the
		// earlier timestamp, 1718000100 against 1718000200, and the test expects it in row 0 and
		// the owner's own post in row 1.
		for (String user : new String[] { "805", "804" }) {
			PrsyServer.Item i = new PrsyServer.Item();
			i.post_id = "5" + user; i.corner_id = "13"; i.type = Constants.UPLOADAUDIO_CMD; i.user_id = user;
			i.timestamp = user.equals("805") ? "1718000100" : "1718000200";
			AppHost.server.items.add(i);
		}
		ac = open("13", "Work Corner");
		PersonalCornerzActivity w = ac.get();
		AppHost.waitFor(() -> count(w) == 2);
		tool(w, 9);
		option(R.id.optionthree);
		View theirs = row(w, 0);
		assertEquals(View.VISIBLE, theirs.findViewById(R.id.audioreportbtn).getVisibility());
		// Because the convertView comes from the other user's row, where the report button was
		// VISIBLE, this checks that the adapter sets the button to GONE for the owner's post
		// instead of keeping the old state.
		View mine = w.cornercontentlist.getAdapter().getView(1, theirs, w.cornercontentlist); // the list reuses the row
		assertEquals(View.GONE, mine.findViewById(R.id.audioreportbtn).getVisibility());
		ac.pause().stop().destroy();
	}

	/**
	 * Shares Music Corner with Bob through UsersActivity and confirms it on the server. It then
	 * shares a message through the system chooser and checks that a ghost corner refuses the share
	 * tool.
	 */
	@Test
	public void j21_share() throws Exception {
		HomeActivity home = AppHost.launch();
		AppHost.logInOwner(home);
		ActivityController<PersonalCornerzActivity> ac = open("11", "Music Corner");
		PersonalCornerzActivity a = ac.get();
		AppHost.waitFor(() -> count(a) == 2);
		tool(a, 11);
		option(R.id.optionone);
		Intent pick = shadowOf(a).getNextStartedActivity();
		// The picker is told which corner to share, so choosing a user in UsersActivity shares
		// this corner.
		assertEquals("11", pick.getStringExtra("cornerId"));
		UsersActivity u = Robolectric.buildActivity(UsersActivity.class, pick).setup().get();
		GridView grid = u.findViewById(R.id.usersgrid);
		AppHost.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
		// Three users are listed in the order Renla Fen, Alice, Bob, so Bob is position 2, the
		// same order StartTest checks on the singleton.
		assertEquals("Bob", ((UserModel) grid.getAdapter().getItem(2)).getUser_name());
		grid.performItemClick(null, 2, 2);
		option(R.id.yesbutton);
		AppHost.waitToast("Corner shared");
		// Calls the server's sync endpoint directly as user 806 to prove that the share reached
		// Bob. The response must hold one entry for corner 11, carrying the sharer's name and
		// colour.
		ServerRequest sync = new ServerRequest(AppHost.server.url() + "sync");
		sync.addParam("user_id", "806");
		JSONArray bob = new JSONObject(sync.executePost()).getJSONArray("data");
		assertEquals(1, bob.length());
		assertEquals("11", bob.getJSONObject(0).getString("c_id"));
		assertEquals("Renla Fen", bob.getJSONObject(0).getString("by_name"));
		assertEquals("#48B2F4", bob.getJSONObject(0).getString("owner_color"));

		tool(a, 11);
		option(R.id.optiontwo);
		row(a, 1).findViewById(R.id.sharemessagereceived).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. Its text is the message
		// of row 1.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Any jazz recommendations?", send.getStringExtra(Intent.EXTRA_TEXT));
		ac.pause().stop().destroy();

		// A ghost corner named "Secret" is created from the home screen and is listed as "Secret
		// Ghost Corner". Creation completes later, so the test waits for the singleton's
		// ghostCorner before opening it.
		home.home_ghost.performClick();
		((EditText) dialog().findViewById(R.id.ghost_dialog_cornername)).setText("Secret");
		((EditText) dialog().findViewById(R.id.ghost_dialog_password)).setText("pw");
		dialog().findViewById(R.id.ghostdonebutton).performClick();
		AppHost.waitFor(() -> AppPersonalSingaleton.getInstance().ghostCorner != null);
		ac = open(AppPersonalSingaleton.getInstance().ghostCorner.getC_id(), "Secret Ghost Corner");
		tool(ac.get(), 11);
		assertEquals("Ghost corner can not be shared", ShadowToast.getTextOfLatestToast());
		ac.pause().stop().destroy();
	}
}
