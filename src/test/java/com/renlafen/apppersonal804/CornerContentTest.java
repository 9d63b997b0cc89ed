package com.renlafen.apppersonal804;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;
import ZalroDor.AppPersonalSingaleton;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ExpandableListView;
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

import server.PrsyServer;

@RunWith(RobolectricTestRunner.class)
public class CornerContentTest {

	@Before
	public void up() { AppHost.start(); }

	@After
	public void down() { AppHost.stop(); }

	static ActivityController<PersonalCornerzActivity> open(String id, String name) {
		Context c = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(PersonalCornerzActivity.class,
				Utils.getIntent(c, name, id, "", "804", "#48B2F4", "", PersonalCornerzActivity.class)).setup();
	}

	static int count(PersonalCornerzActivity a) {
		return a.cornercontentlist.getAdapter() == null ? -1 : a.cornercontentlist.getAdapter().getCount();
	}

	// the row the list draws for item i
	static View row(PersonalCornerzActivity a, int i) {
		return a.cornercontentlist.getAdapter().getView(i, null, a.cornercontentlist);
	}

	static void tool(PersonalCornerzActivity a, int pos) {
		a.menuGrid.performItemClick(a.menuGrid.getAdapter().getView(pos, null, a.menuGrid), pos, 0);
	}

	@Test
	public void j10_contentCachePollCheckout() {
		ActivityController<PersonalCornerzActivity> ac = open("11", "Music Corner");
		PersonalCornerzActivity a = ac.get();
		AppHost.waitFor(() -> count(a) == 2);
		View r = row(a, 0);
		assertEquals("Hi! Loved your playlist.", ((TextView) r.findViewById(R.id.messagsent)).getText().toString());
		assertNotNull(r.findViewById(R.id.replymsg));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("11", "").contains("Any jazz"));
		tool(a, 1);
		assertEquals("Please Login to use tools", ShadowToast.getTextOfLatestToast());

		PrsyServer.Item i = new PrsyServer.Item();
		i.post_id = "90"; i.corner_id = "11"; i.type = "UPLOADMESSAGE"; i.text = "New tune"; i.timestamp = "1718000120";
		i.sender_id = "806"; i.user_id = "806"; i.latitude = "-33.87"; i.longitude = "151.21";
		AppHost.server.items.add(i);
		AppHost.waitFor(() -> count(a) == 3); // the timer's poll (from 10 s on) adds only the newer item
		assertEquals("New tune", ((TextView) row(a, 2).findViewById(R.id.messagsent)).getText().toString());
		row(a, 2).findViewById(R.id.msglocationpin).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("geo:-33.87,151.21?"));

		ac.pause();
		PrsyServer.Corner music = AppHost.server.corners.stream().filter(x -> x.id.equals("11")).findFirst().get();
		AppHost.waitFor(() -> music.checkout > 0);
		ac.stop().destroy();

		PrsyServer.Item broken = new PrsyServer.Item(); // its timestamp breaks the server's data_sync: an error answer, no data
		broken.corner_id = "11"; broken.timestamp = "soon";
		AppHost.server.items.add(broken);
		ActivityController<PersonalCornerzActivity> failed = open("11", "Music Corner");
		long answered = System.currentTimeMillis() + 2000;
		AppHost.waitFor(() -> System.currentTimeMillis() > answered);
		assertEquals(3, count(failed.get())); // the shown and cached posts are kept
		failed.pause().stop().destroy();

		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		AppPersonalSingaleton.getInstance().cornerDataList.clear();
		ActivityController<PersonalCornerzActivity> off = open("11", "Music Corner");
		AppHost.waitFor(() -> count(off.get()) == 3);
		assertEquals(Constants.NO_INTERNET_MESSAGE, ShadowToast.getTextOfLatestToast());
		off.pause().stop().destroy();
	}

	static PrsyServer.Item send(PersonalCornerzActivity a, String text) {
		a.messageinput.setText(text);
		a.message_send.performClick();
		PrsyServer.Item[] got = new PrsyServer.Item[1];
		AppHost.waitFor(() -> (got[0] = AppHost.server.items.stream().filter(i -> i.text.equals(text)).findFirst().orElse(null)) != null);
		return got[0];
	}

	// the user picker that `a` started: taps its one user and waits for that user's corners
	static ExpandableListView picker(PersonalCornerzActivity a, int corners) {
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		ExpandableListView list = Robolectric.buildActivity(MessageUsersActivity.class, pick).setup().get().findViewById(R.id.userslist);
		AppHost.waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		AppHost.waitFor(() -> list.getChildCount() == 1 + corners);
		return list;
	}

	@Test
	public void j11_messages() {
		Context c = RuntimeEnvironment.getApplication();
		AppHost.installApp("com.renlafen.apppersonal805", "Prsy 805");
		new ReadWriteTokenFile(c).WriteToken("tok805.805.com.renlafen.apppersonal805");
		HomeActivity home = AppHost.launch();
		assertTrue(AppPersonalSingaleton.getInstance().isLogin);
		assertFalse(AppPersonalSingaleton.getInstance().isAdmin);
		ActivityController<PersonalCornerzActivity> ac = open("11", "Music Corner");
		PersonalCornerzActivity a = ac.get();
		tool(a, 0);
		assertEquals(View.VISIBLE, a.writmessagelayout.getVisibility());
		PrsyServer.Item m = send(a, "Hello from Alice");
		assertEquals("11", m.corner_id);
		assertEquals("805", m.sender_id);
		assertEquals("804", m.receiver_id);
		assertEquals("English", m.language); // no keyboard subtype reported: the phone's language
		shadowOf(c.getSystemService(InputMethodManager.class)).setCurrentInputMethodSubtype(
				new InputMethodSubtype.InputMethodSubtypeBuilder().setSubtypeLocale("en_US").build());
		PrsyServer.Block b = new PrsyServer.Block();
		b.blocker = "804"; b.blocked = "805";
		AppHost.server.blocks.add(b);
		int n = AppHost.server.items.size();
		a.messageinput.setText("Again");
		a.message_send.performClick();
		AppHost.waitFor(() -> "You are blocked by this user".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(n, AppHost.server.items.size());
		ac.pause().stop().destroy();

		home.loginbtnhome.performClick();
		AppHost.logInOwner(home);
		ac = open("11", "Music Corner");
		PersonalCornerzActivity o = ac.get();
		AppHost.waitFor(() -> count(o) == 3);
		tool(o, 0);
		ac.pause();
		ExpandableListView list = picker(o, 2);
		assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.username)).getText().toString());
		assertEquals("Travel Corner", ((TextView) list.getChildAt(1).findViewById(R.id.additional_cornerz_corner)).getText().toString());
		list.getChildAt(1).performClick();
		assertTrue(((MessageUsersActivity) list.getContext()).isFinishing());
		ac.resume();
		m = send(o, "Hello Travel Corner");
		assertEquals("21", m.corner_id);
		assertEquals("804", m.sender_id);
		assertEquals("11", m.sender_corner_id);

		row(o, 0).findViewById(R.id.replymsg).performClick();
		m = send(o, "Thanks Alice");
		assertEquals("22", m.corner_id);
		assertEquals("805", m.receiver_id);
		assertEquals("English", m.language); // from the subtype "en_US"

		PrsyServer.Corner bob = new PrsyServer.Corner();
		bob.id = "41"; bob.owner = "806"; bob.name = "Bob Corner";
		AppHost.server.corners.add(bob);
		AppHost.installApp("com.renlafen.apppersonal806", "Prsy 806");
		row(o, 1).findViewById(R.id.replymsg).performClick(); // Bob wrote from no corner: pick one of his
		ac.pause();
		picker(o, 1).getChildAt(1).performClick();
		ac.resume();
		m = send(o, "Hello Bob");
		assertEquals("41", m.corner_id);
		assertEquals("804", m.sender_id);
		ac.pause().stop().destroy();

		StartTest.offline();
		Robolectric.buildActivity(MessageUsersActivity.class).setup();
		AppHost.loadingClosedOffline();
	}

	@Test
	public void j17_deleteContent() {
		AppHost.logInOwner(AppHost.launch());
		ActivityController<PersonalCornerzActivity> ac = open("11", "Music Corner");
		PersonalCornerzActivity a = ac.get();
		AppHost.waitFor(() -> count(a) == 2);
		tool(a, 10);
		TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.optionone);
		assertEquals("Delete Content", content.getText().toString());
		content.performClick();
		assertEquals(View.VISIBLE, a.dellayout.getVisibility());
		row(a, 0).findViewById(R.id.deletemsgpic).performClick();
		a.deletecontent.performClick();
		AppHost.waitFor(() -> "Content deleted".equals(ShadowToast.getTextOfLatestToast()) && count(a) == 1);
		assertTrue(AppHost.server.items.stream().noneMatch(i -> i.post_id.equals("31")));
		assertEquals("Any jazz recommendations?", ((TextView) row(a, 0).findViewById(R.id.messagsent)).getText().toString());

		tool(a, 10);
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.optionone)).performClick();
		assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.deletemsgpic).getVisibility());
		a.cancledelete.performClick();
		assertEquals(View.GONE, row(a, 0).findViewById(R.id.deletemsgpic).getVisibility());
		assertNotEquals(View.VISIBLE, a.dellayout.getVisibility());
		ac.pause().stop().destroy();
	}
}
