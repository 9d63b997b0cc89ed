/*
 * Logs a user in with email and password, sending the stored "regid" device token, a unique device
 * id and a device type derived from the OS name. A reply containing "200" goes to setPreferences,
 * which accepts only admin users: it writes a token file of multiLoginToken, user id and package
 * name joined by dots, reads the user id back into the singleton, and sets the admin and login
 * flags. Any other reply clears isAdmin and shows the server's ResponseStatus. The loading dialog
 * shown in onPreExecute is dismissed on every path of onPostExecute. The admin path casts the
 * context to HomeActivity.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUserAsyncTask extends AsyncTask<String, Integer, String> {

	JSONObject jsonResponse;
	String jsonData;
	Context context;
	Dialog loadingDialog;
	String email;
	String password;

	public LoginUserAsyncTask(Context contx, String email, String password) {
		this.context = contx;
		this.email = email;
		this.password = password;
	}

	@Override
	protected void onPreExecute() {

		loadingDialog = new Dialogs(context).showLoadingDialog();
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {

		String s = null;

		if (Utils.isNetworkAvailable(context)) {

			ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.LOGIN_METHOD);

			client.addParam("api_key", this.email);
			client.addParam("email", this.email);
			client.addParam("password", this.password);
			// Sends an empty token if no "regid" has been stored yet.
			client.addParam("device_token", PreferenceManager.getDefaultSharedPreferences(context).getString("regid", ""));
			client.addParam("device_id", new Utils(context).getUniqueID());
			// "Linux" maps to "Android" and "qnx" to another type; any other OS name sends no
			// device_type at all.
			if (Utils.getOSname().equals("Linux")) {
				client.addParam("device_type", "Android");
			} else if (Utils.getOSname().equals("qnx")) {
				client.addParam("device_type", "BlackBerry");
			}
			client.addHeader("content-type", "application/json");

			s = client.executePost();
		}
		return s;
	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			Toast.makeText(context, Constants.NO_INTERNET_MESSAGE,
					Toast.LENGTH_LONG).show();
		} else if (result.contains("200")) {
			setPreferences(result);
		} else {
			AppPersonalSingaleton.getInstance().isAdmin = false;
			// A non-JSON reply or one without ResponseStatus only logs the exception; no message
			// is shown.
			try {
				Toast.makeText(
						context,
						new JSONObject(result).getString("ResponseStatus"),
						Toast.LENGTH_LONG).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		loadingDialog.dismiss();

	}

	private void setPreferences(String result) {
		try {
			// setListeners on HomeActivity runs before the admin check, so non-admin logins also
			// get it; a non-HomeActivity context throws ClassCastException here, which the catch
			// below absorbs.
			JSONObject object = new JSONObject(result);

			((HomeActivity) context).setListeners();

			// Admin status is decided by Utils.IsAdmin from the reply's user_id.
			if (Utils.IsAdmin(new JSONObject(result).getString("user_id"),
					context)) {
				// token file format: <token>.<user id>.<package name>
				new ReadWriteTokenFile(context).WriteToken(object
						.getString("multiLoginToken")
						+ "."
						+ object.getString("user_id")
						+ "."
						+ context.getApplicationContext().getPackageName());
				
				// The id comes back from the file just written, not straight from the reply.
				AppPersonalSingaleton.getInstance().userId = new ReadWriteTokenFile(
						context).ReadTokenId();
				// The flag is saved through Utils and also mirrored in the singleton.
				new Utils(context).setAdmin(true);
				AppPersonalSingaleton.getInstance().isAdmin = true;
				((HomeActivity) context).loginbtnhome.setText("Log Out");
				AppPersonalSingaleton.getInstance().isLogin = true;
				Toast.makeText(context,
						new JSONObject(result).getString("ResponseStatus"),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(context,
						"You are not an admin user of this application",
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any JSON or cast failure stops the remaining steps; steps already done stay in
			// effect, and onPostExecute still closes the dialog.
			e.printStackTrace();
		}

	}
}
