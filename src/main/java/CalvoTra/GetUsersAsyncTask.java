/*
 * Loads the user list for the current activity and stores it in the singleton's users field.
 * onPreExecute creates a loading dialog and shows it unless the activity is the splash screen.
 * doInBackground performs a GET on the users endpoint. onPostExecute checks the network again and
 * sends a Volley POST with an empty JSON body to the same endpoint. Its response is parsed by
 * JsonParser, and a UsersActivity is asked to refresh with setUsers.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.CustomJson;
import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.SplashActivity;
import com.renlafen.apppersonal804.UsersActivity;

import org.json.JSONObject;

public class GetUsersAsyncTask extends AsyncTask<String, Integer, String> {

	Activity activity;
	Dialog loadingDialog;

	public GetUsersAsyncTask(Activity contx) {
		this.activity = contx;
	}

	@Override
	protected void onPreExecute() {

		// The dialog is always created, even on the splash screen where it stays hidden, so the
		// later dismiss calls have an object to act on.
		loadingDialog = new Dialogs(activity).showLoadingDialog();
		if (!(this.activity instanceof SplashActivity)) {
			loadingDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {

		String s = null;

		if (Utils.isNetworkAvailable(activity)) {

			ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.USERSLISTMETHOD);
			s = client.executeGet();

		}
		return s;
	}

	@Override
	protected void onPostExecute(String result) {

		// Checked again on the UI thread, so connectivity may differ from what doInBackground saw.
		if (Utils.isNetworkAvailable(activity)) {

			RequestQueue mQueue = AppController.getInstance().getRequestQueue();

			String url = Constants.MAIN_URL + Constants.USERSLISTMETHOD;
			CustomJson jsonRequest = new CustomJson(Method.POST, url,
					new JSONObject(),

					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							AppPersonalSingaleton.getInstance().users = new JsonParser(activity)
									.parseUsersJson(response.toString());

							if (loadingDialog != null) {
								// Only a UsersActivity is refreshed; other activities just get the
								// singleton field updated.
								if (activity instanceof UsersActivity) {
									((UsersActivity) activity).setUsers();
								}
								loadingDialog.dismiss();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {

							// On error the previous user list is kept.
							if (loadingDialog != null)
								loadingDialog.dismiss();

						}
					}

					);

			jsonRequest.setTag("CornerData");
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					AppPersonalSingaleton.getInstance().requestTimeOut,
					AppPersonalSingaleton.getInstance().numberOfTries,
					AppPersonalSingaleton.getInstance().DEFAULT_BACKOFF_MULT));
			mQueue.add(jsonRequest);

		} else {
			// Offline: a toast is shown and the dialog closed; no request is queued.
			Toast.makeText(activity, Constants.NO_INTERNET_MESSAGE,
					Toast.LENGTH_LONG).show();
			loadingDialog.dismiss();
		}
	}
}
