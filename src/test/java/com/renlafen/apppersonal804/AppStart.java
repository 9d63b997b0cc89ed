package com.renlafen.apppersonal804;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The start: runs the app on the Robolectric host against the server stand-in and prints the home screen.
// mvn -q test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		AppHost.start();
		try {
			AppHost.launch();
			System.out.println("Home screen of " + AppHost.server.url() + ":");
			for (CornerModel corner : AppPersonalSingaleton.getInstance().homeCorners)
				System.out.println("  " + corner.getC_name() + (corner.getPost_count().equals("0") ? "" : " (" + corner.getPost_count() + " new)")
						+ (corner.getC_isLocked().equals("Locked") ? " [locked]" : "") + (corner.getByname().isEmpty() ? "" : " by " + corner.getByname()));
		} finally {
			AppHost.stop();
		}
	}
}
