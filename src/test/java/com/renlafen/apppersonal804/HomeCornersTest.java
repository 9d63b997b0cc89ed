/*
 * Robolectric tests for the home screen's list of corners: add, rename and delete, lock and
 * unlock, opening with a password, ghost corners, the first-visit tour and the owner picture. row
 * finds a corner's row by its label on a pager page, after idling the main looper so queued list
 * updates are drawn. rowPart waits until that row exists on page 0. answer fills and confirms the
 * latest dialog. toast waits for a message and then clears the toasts, so the next check cannot
 * match the same one. corner reads the server's record for a name, or null once it is gone.
 */
package com.renlafen.apppersonal804;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import Utilities.Constants;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.PrsyServer;

@RunWith(RobolectricTestRunner.class)
public class HomeCornersTest {

	@Before
	public void setUp() {
		AppHost.start();
	}

	@After
	public void tearDown() {
		AppHost.stop();
	}

	static View row(HomeActivity home, int page, String name) {
		// Without idling, adapter changes queued on the main looper would not yet be reflected in
		// the ListView's children.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = home.findFragmentByPosition(page).getView().findViewById(R.id.cornerslist);
		// Only the laid-out children are searched, so the result is null both for a missing corner
		// and for a row that is not currently on screen.
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.additional_cornerz_corner)).getText().toString().equals(name))
				return list.getChildAt(i);
		return null;
	}

	// the row of `name` as the list reuses it for the item at `position`
	static View reuse(HomeActivity home, int page, String name, int position) {
		// Passing an existing row as convertView for another position checks that the adapter
		// resets each view's state instead of inheriting it from the recycled row.
		AppHost.waitFor(() -> row(home, page, name) != null);
		ListView list = home.findFragmentByPosition(page).getView().findViewById(R.id.cornerslist);
		return list.getAdapter().getView(position, row(home, page, name), list);
	}

	static View rowPart(HomeActivity home, String name, int id) {
		AppHost.waitFor(() -> row(home, 0, name) != null);
		return row(home, 0, name).findViewById(id);
	}

	// fills the latest dialog's field and taps its button
	static void answer(int field, String text, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(field)).setText(text);
		d.findViewById(button).performClick();
	}

	static PrsyServer.Corner corner(String name) {
		// Takes the first corner whose name matches exactly. The delete test relies on the null
		// that orElse gives when no corner matches.
		return AppHost.server.corners.stream().filter(c -> c.name.equals(name)).findFirst().orElse(null);
	}

	static void toast(String text) {
		AppHost.waitToast(text);
		// Without the reset, a later toast call for the same text would pass at once on the old
		// toast.
		ShadowToast.reset();
	}

	/**
	 * A name of a single space is refused as empty, so blanks are not taken as a name. "garden" is
	 * stored as "Garden Corner", owned by user 804.
	 */
	@Test
	public void j5_addRenameDelete() {
		HomeActivity home = AppHost.launch();
		AppHost.logInOwner(home);
		home.home_corner.performClick();
		answer(R.id.addcornernameet, " ", R.id.donebutton);
		toast("Name can not be empty");
		answer(R.id.addcornernameet, "garden", R.id.donebutton);
		toast("Corner added successfuly");
		assertEquals("804", corner("Garden Corner").owner);

		// In edit mode, tapping the name opens a rename dialog, which uses the
		// access_dialog_password field for the new name.
		home.home_edit.performClick();
		rowPart(home, "Garden Corner", R.id.additional_cornerz_corner).performClick();
		answer(R.id.access_dialog_password, "", R.id.donebutton);
		toast("Name can not be empty");
		rowPart(home, "Garden Corner", R.id.additional_cornerz_corner).performClick();
		// "Fourteen chars" is exactly 14 characters, so the limit is under 14 and a 14-character
		// name is refused.
		answer(R.id.access_dialog_password, "Fourteen chars", R.id.donebutton);
		toast("Corner name must be less than 14 characters");
		rowPart(home, "Garden Corner", R.id.additional_cornerz_edit).performClick();
		// "patio" is stored as "Patio Corner", capitalised and suffixed in the same way as an
		// added name.
		answer(R.id.access_dialog_password, "patio", R.id.donebutton);
		toast("Corner edited successfuly");
		assertEquals("Patio Corner", corner("Patio Corner").name);
		AppHost.waitFor(() -> row(home, 0, "Patio Corner") != null);

		home.home_delete.performClick();
		rowPart(home, "Patio Corner", R.id.additional_cornerz_corner).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.yesbutton).performClick();
		toast("Corner deleted successfuly");
		assertNull(corner("Patio Corner"));
		// Waiting for Work Corner as well makes sure the list was redrawn without Patio Corner,
		// not just emptied.
		AppHost.waitFor(() -> row(home, 0, "Patio Corner") == null && row(home, 0, "Work Corner") != null);
	}

	/**
	 * With four extra corners, Extra4 is set to Locked on the server before launch. Rows at
	 * position 2 of page 0 and position 0 of page 1 must hide the edit icon, and position 2 of
	 * page 0 must hide the delete icon, even when the recycled view comes from Work Corner's row.
	 */
	@Test
	public void j5_reusedRowOfLockedCorner() {
		AppHost.addOwnerCorners(4);
		corner("Extra4 Corner").status = "Locked";
		HomeActivity home = AppHost.launch();
		AppHost.logInOwner(home);
		home.home_edit.performClick();
		assertEquals(View.INVISIBLE, reuse(home, 0, "Work Corner", 2).findViewById(R.id.additional_cornerz_edit).getVisibility());
		assertEquals(View.INVISIBLE, reuse(home, 1, "Travel Corner", 0).findViewById(R.id.additional_cornerz_edit).getVisibility());
		home.home_delete.performClick();
		assertEquals(View.INVISIBLE, reuse(home, 0, "Work Corner", 2).findViewById(R.id.additional_cornerz_delete).getVisibility());
	}

	@Test
	public void j6_lockUnlockOpenForgot() {
		HomeActivity home = AppHost.launch();
		// Before login, tapping the lock icon is refused with the not-admin toast.
		rowPart(home, "Work Corner", R.id.additional_cornerz_corner_lockicon).performClick();
		toast("You are not an admin user");
		AppHost.logInOwner(home);

		rowPart(home, "Work Corner", R.id.additional_cornerz_corner_lockicon).performClick();
		// A two-character password is refused; three characters, "xyz", is the shortest accepted.
		answer(R.id.access_dialog_password, "ab", R.id.donebutton);
		toast("Password should be minimum 3 charectars");
		answer(R.id.access_dialog_password, "xyz", R.id.donebutton);
		toast("Corner locked");
		assertEquals("Locked", corner("Work Corner").status);
		// The icon's tag changes from "unlock" to "lock" only after the list redraws, hence the
		// wait.
		AppHost.waitFor(() -> "lock".equals(rowPart(home, "Work Corner", R.id.additional_cornerz_corner_lockicon).getTag()));
		rowPart(home, "Work Corner", R.id.additional_cornerz_corner_lockicon).performClick();
		answer(R.id.access_dialog_password, "qqq", R.id.donebutton);
		toast("Wrong password");
		assertEquals("Locked", corner("Work Corner").status);
		rowPart(home, "Work Corner", R.id.additional_cornerz_corner_lockicon).performClick();
		answer(R.id.access_dialog_password, "xyz", R.id.donebutton);
		toast("Corner unlocked");
		assertEquals("Unlocked", corner("Work Corner").status);

		// Family Corner is locked with password abc. A wrong password starts nothing; the right
		// one starts PersonalCornerzActivity for corner 12.
		rowPart(home, "Family Corner", R.id.additional_cornerz_corner).performClick();
		answer(R.id.access_dialog_password, "bad", R.id.donebutton);
		toast("Wrong password");
		assertNull(shadowOf(home).getNextStartedActivity());
		rowPart(home, "Family Corner", R.id.additional_cornerz_corner).performClick();
		answer(R.id.access_dialog_password, "abc", R.id.donebutton);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(PersonalCornerzActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("12", open.getStringExtra("cornerId"));

		rowPart(home, "Family Corner", R.id.additional_cornerz_corner).performClick();
		// The forgot-password link on the access dialog leads to an email dialog. The server then
		// mails the corner's name and password to that address.
		ShadowDialog.getLatestDialog().findViewById(R.id.forgotpwd).performClick();
		answer(R.id.addcornernameet, "owner@prsy.test", R.id.donebutton);
		toast("Corner password sent to owner@prsy.test");
		PrsyServer.Mail mail = AppHost.server.outbox.get(AppHost.server.outbox.size() - 1);
		assertEquals("owner@prsy.test", mail.to);
		assertTrue(mail.body.contains("Family Corner\" is: abc"));
	}

	/**
	 * Creates a ghost corner named "Secret", listed as "Secret Ghost Corner", unlocked and
	 * visible; the ghost button hides two seconds later. Locking the ghost hides its row and shows
	 * the button again. A second create with the same name but a wrong password adds no new
	 * corner.
	 */
	@Test
	public void j7_ghostCorner() {
		HomeActivity home = AppHost.launch();
		AppHost.logInOwner(home);
		home.home_ghost.performClick();
		// The dialog's button reads Create while no ghost corner exists.
		assertEquals("Create", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ghostdonebutton)).getText().toString());
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ghost_dialog_cornername)).setText("Secret");
		answer(R.id.ghost_dialog_password, "boo", R.id.ghostdonebutton);
		View ghostIcon = rowPart(home, "Secret Ghost Corner", R.id.additional_cornerz_corner_lockicon);
		PrsyServer.Corner ghost = corner("Secret Ghost Corner");
		assertTrue(ghost.ghost);
		assertEquals("Unlocked", ghost.status);
		assertEquals(View.VISIBLE, row(home, 0, "Secret Ghost Corner").getVisibility());
		assertFalse(home.isFirstTime);
		// Advancing the looper clock by two seconds runs the delayed work that hides the ghost
		// button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, home.home_ghost.getVisibility());

		rowPart(home, "Secret Ghost Corner", R.id.additional_cornerz_corner).performClick();
		assertEquals(ghost.id, shadowOf(home).getNextStartedActivity().getStringExtra("cornerId"));

		ghostIcon.performClick();
		toast("Corner locked");
		assertEquals("Locked", ghost.status);
		AppHost.waitFor(() -> row(home, 0, "Secret Ghost Corner").getVisibility() != View.VISIBLE);
		// When the hidden ghost row is reused for position 1, the adapter must make it visible
		// again.
		assertEquals(View.VISIBLE, reuse(home, 0, "Secret Ghost Corner", 1).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, home.home_ghost.getVisibility());

		home.home_ghost.performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ghost_dialog_cornername)).setText("Secret");
		answer(R.id.ghost_dialog_password, "nope", R.id.ghostdonebutton);
		toast(Constants.NO_CORNER_MESSAGE);
		// After the failed attempt, the server still holds exactly one ghost corner.
		assertEquals(1, AppHost.server.corners.stream().filter(c -> c.ghost).count());
	}

	/**
	 * Without logging in, the first tap on Work Corner goes through InsideCornerActivity, whose
	 * menu opens corner 13. A later tap on Travel Corner, on page 1, starts
	 * PersonalCornerzActivity directly with id 21.
	 */
	@Test
	public void j8_firstVisitTour() {
		AppHost.addOwnerCorners(3);
		HomeActivity home = AppHost.launch();
		rowPart(home, "Work Corner", R.id.additional_cornerz_corner).performClick();
		InsideCornerActivity tour = AppHost.follow(home, InsideCornerActivity.class);
		tour.findViewById(R.id.menulayout).performClick();
		Intent next = shadowOf(tour).getNextStartedActivity();
		ActivityController<PersonalCornerzActivity> inside = Robolectric.buildActivity(PersonalCornerzActivity.class, next).setup();
		assertEquals("13", inside.get().cornerId);
		assertEquals("Work Corner", ((TextView) inside.get().findViewById(R.id.personal_corner_subheading)).getText().toString());
		inside.pause().stop().destroy();

		// With three extra corners, Travel Corner is on the second page.
		AppHost.waitFor(() -> row(home, 1, "Travel Corner") != null);
		row(home, 1, "Travel Corner").findViewById(R.id.additional_cornerz_corner).performClick();
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(PersonalCornerzActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("21", next.getStringExtra("cornerId"));
	}

	/**
	 * Travel Corner belongs to user 805. Tapping its owner picture opens the store page while
	 * package com.renlafen.apppersonal805 is missing, and launches that package's .Main activity
	 * once it is installed.
	 */
	@Test
	public void j9_ownerPictureLaunchesOwnersApp() {
		HomeActivity home = AppHost.launch();
		String pkg = "com.renlafen.apppersonal805";
		rowPart(home, "Travel Corner", R.id.shareduserthumb).performClick();
		assertEquals("market://details?id=" + pkg, shadowOf(home).getNextStartedActivity().getDataString());

		AppHost.installApp(pkg, "Prsy 805");
		rowPart(home, "Travel Corner", R.id.shareduserthumb).performClick();
		Intent launch = shadowOf(home).getNextStartedActivity();
		assertNotNull(launch.getComponent());
		assertEquals(pkg + ".Main", launch.getComponent().getClassName());
	}
}
