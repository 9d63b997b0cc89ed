/*
 * Collects every launcher activity on the device in the background, wrapping each in a PInfo with
 * its label, package name, launch intent and icon. It then opens a grid dialog of them through
 * InstalledAppsGridAdapter. A loading dialog covers the scan and is dismissed only after the
 * picker is shown.
 */
package CalvoTra;

import Adapters.InstalledAppsGridAdapter;

import ZalroDor.PInfo;

import CustomComponents.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetInstalledApplicationsAsyncTask extends
		AsyncTask<String, Integer, ArrayList<PInfo>> {

	Dialog loadingDialog;
	Context context;

	public GetInstalledApplicationsAsyncTask(Context contx,  boolean showDialog) {
		this.context = contx;
	}

	@Override
	protected void onPreExecute() {

		loadingDialog = new Dialogs(context).showLoadingDialog();
		loadingDialog.show();
		
	}

	@Override
	protected ArrayList<PInfo> doInBackground(String... params) {

		ArrayList<PInfo> res = new ArrayList<PInfo>();
		final PackageManager pm = context.getPackageManager();
		// get a list of launcher activities of installed apps.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		// Filtering on ACTION_MAIN plus CATEGORY_LAUNCHER keeps only activities with a launcher
		// entry. An app with two such activities yields two entries.
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		final List<ResolveInfo> apps = pm.queryIntentActivities(intent,
				PackageManager.GET_META_DATA);

		for (int i = 0; i < apps.size(); i++) {
			ResolveInfo resolveInfo = apps.get(i);

			PInfo newInfo = new PInfo();
			newInfo.setAppname(resolveInfo.activityInfo.applicationInfo
					.loadLabel(context.getPackageManager()).toString());
			newInfo.setPname(resolveInfo.activityInfo.packageName);
			// getLaunchIntentForPackage returns null when the package has no launch intent, so the
			// stored intent can be null.
			newInfo.setIntent(context.getPackageManager()
					.getLaunchIntentForPackage(
							resolveInfo.activityInfo.applicationInfo.packageName));
			newInfo.setIcon(resolveInfo.activityInfo.applicationInfo
					.loadIcon(context.getPackageManager()));

			res.add(newInfo);
		}

		return res;
	}

	@Override
	protected void onPostExecute(final ArrayList<PInfo> apps) {

		// The picker opens even when the list is empty.
		new Dialogs(context).showInstalledApps("Select application to add in your corner",
				new InstalledAppsGridAdapter(context, apps)).show();
		
		loadingDialog.dismiss();
		
	}
}
