/*
 * Posts the given email and user id to the invite endpoint in the background and shows the
 * server's ResponseStatus text as a long toast. A loading dialog spans the request and is
 * dismissed after the reply is handled.
 */
package CalvoTra;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendAsyncTask extends AsyncTask<String, Integer, String> {

	JSONObject jsonResponse;
	String jsonData;
	Context context;
	Dialog loadingDialog;
	String email;
	String userId;

	public InviteFriendAsyncTask(Context contx, String email, String userId) {
		this.context = contx;
		this.email = email;
		this.userId = userId;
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

			ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.INVITEEMAIL_METHOD);

			client.addParam("email", this.email);
			client.addParam("user_id", this.userId);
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
		}

		else {
			try {

				// This tests the raw text for "200" anywhere in it, not a parsed code. Both
				// branches toast the same ResponseStatus field.
				if (result.contains("200")) {
					Toast.makeText(
							context,
							new JSONObject(result).getString("ResponseStatus"),
							Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(context,
							new JSONObject(result).getString("ResponseStatus"),
							Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				// A reply that is not JSON or lacks ResponseStatus shows no toast, but the dialog
				// below is still dismissed.
				e.printStackTrace();
			}
		}
		loadingDialog.dismiss();

	}
}
