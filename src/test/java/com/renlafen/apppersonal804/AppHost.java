package com.renlafen.apppersonal804;

import static org.robolectric.Shadows.shadowOf;

import ZalroDor.AppPersonalSingaleton;

import Utilities.Constants;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import server.PrsyServer;

// The host's part of the phone, for the start and the tests: the server stand-in on a loopback port,
// the media player's info, the launcher, and waiting for the app's answers on the main looper.
public class AppHost {

	public static PrsyServer server;

	public static void start() {
		AppPersonalSingaleton.getInstance().removeinstance();
		server = new PrsyServer();
		server.start(0);
		Constants.MAIN_URL = server.url();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	public static void stop() {
		server.stop();
	}

	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the app did not answer in time");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	// the activity that `from` starts next, once it has started one
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!next[0].getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("started " + next[0].getComponent());
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	// launches the app as a phone would and follows the splash screen to the home screen with its corners
	public static HomeActivity launch() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		HomeActivity home = follow(splash, HomeActivity.class);
		waitFor(() -> home.cornerzPager.getAdapter() != null);
		return home;
	}

	// installs another app as a phone would list it: a launcher activity, its label and a 1-pixel icon
	public static void installApp(String pkg, String label) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		pm.setUnbadgedApplicationIcon(pkg, new BitmapDrawable(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
	}

	public static Dialog logIn(HomeActivity home, String email, String password) {
		home.loginbtnhome.performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.login_dialog_email)).setText(email);
		((EditText) d.findViewById(R.id.login_dialog_password)).setText(password);
		d.findViewById(R.id.logindonebutton).performClick();
		return d;
	}

	public static void logInOwner(HomeActivity home) {
		logIn(home, "owner@prsy.test", "secret804");
		waitFor(() -> AppPersonalSingaleton.getInstance().isAdmin);
	}

	public static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// the loading dialog that the app just showed closes, with the no-network toast
	public static void loadingClosedOffline() {
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		if (!Constants.NO_INTERNET_MESSAGE.equals(ShadowToast.getTextOfLatestToast()))
			throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast());
	}

	// more corners of the owner on the server, so that the home screen needs a second page
	public static void addOwnerCorners(int count) {
		for (int i = 1; i <= count; i++) {
			PrsyServer.Corner c = new PrsyServer.Corner();
			c.id = "9" + i;
			c.owner = "804";
			c.name = "Extra" + i + " Corner";
			server.corners.add(c);
		}
	}
}
