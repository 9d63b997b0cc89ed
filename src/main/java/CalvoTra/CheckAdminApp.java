/*
 * Runs off the main thread while the splash screen is up, scanning launcher apps and, for each
 * non-system one, loading the stored token id into AppPersonalSingaleton and setting its login and
 * admin flags from it. Once done it opens HomeActivity and finishes the splash activity. The
 * returned list is always empty.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.PInfo;

import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.renlafen.apppersonal804.HomeActivity;
import com.renlafen.apppersonal804.SplashActivity;

import java.util.ArrayList;
import java.util.List;

public class CheckAdminApp extends AsyncTask<String, Integer, ArrayList<PInfo>> {
	Dialog loadingDialog;
	SplashActivity activity;

	public CheckAdminApp(SplashActivity context) {
		activity = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected ArrayList<PInfo> doInBackground(String... params) {
		ArrayList<PInfo> res = new ArrayList<PInfo>();
		PackageManager pm = activity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = pm.queryIntentActivities(intent,
				PackageManager.GET_META_DATA);
		for (int i = 0; i < apps.size(); i++) {

			ResolveInfo p = apps.get(i);
			// The session flags are only written inside this check, so they stay untouched if
			// every launcher app is a system package.
			if (!isSystemPackage(p)) {
				if (p.activityInfo.packageName.equals(activity
						.getApplicationContext().getPackageName())) {
				} else {
				}

				AppPersonalSingaleton.getInstance().userId = new ReadWriteTokenFile(activity).ReadTokenId();
				if (AppPersonalSingaleton.getInstance().userId != null) {
					
					AppPersonalSingaleton.getInstance().isLogin = true;
					AppPersonalSingaleton.getInstance().isAdmin = Utils.IsAdmin(
							AppPersonalSingaleton.getInstance().userId, activity);
				} else {
					AppPersonalSingaleton.getInstance().isLogin = false;
					// With no stored token the user is treated as logged out and given the id "0".
					AppPersonalSingaleton.getInstance().userId = "0";
				}

			}
		}
		return res;
	}

	@Override
	protected void onPostExecute(ArrayList<PInfo> apps) {
		activity.startActivity(new Intent(activity, HomeActivity.class));
		activity.finish();
	}

	private boolean isSystemPackage(ResolveInfo r) {
		// Tests the FLAG_SYSTEM bit of the owning application's flags.
		return ((r.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	}
}
