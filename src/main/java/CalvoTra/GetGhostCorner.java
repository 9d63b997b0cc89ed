/*
 * Sends a ghost-corner request to the server in the background and, when the reply's code is
 * "200", builds a CornerModel from the reply and stores it as the shared AppPersonalSingaleton's
 * ghostCorner. It then tells the home fragment on the selected page to redraw. The loading dialog
 * opened in onPreExecute is dismissed at the end of onPostExecute, whatever the result.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;

import CustomComponents.Dialogs;

import Fragments.HomeFragment;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGhostCorner extends AsyncTask<String, Integer, String> {

	Context context;

	Dialog loadingDialog;
	String cornername = "";

	public GetGhostCorner(Context contx) {
		this.context = contx;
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

			ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.TOOL_METHOD);

			client.addParam("user_id", AppPersonalSingaleton.getInstance().userId);
			client.addParam("command", "GHOST");
			// Callers must pass three strings in this order: corner name, password and is_ghost
			// flag. Fewer than three raises ArrayIndexOutOfBoundsException on this background
			// thread.
			client.addParam("corner_name", params[0]);
			client.addParam("password", params[1]);
			client.addParam("corner_id", "");
			client.addParam("status", "LOCKED");
			client.addParam("is_ghost", params[2]);
			client.addHeader("content-type", "application/json");

			s = client.executePost();

		}
		return s;
	}

	@Override
	protected void onPostExecute(String result) {

		// A null result, which doInBackground returns when no network is available, leads to the
		// no-internet toast.
		if (result == null) {
			Toast.makeText(context, Constants.NO_INTERNET_MESSAGE,
					Toast.LENGTH_LONG).show();
		} else {

			try {
				JSONObject mainObject = new JSONObject(result);

				if (mainObject.getString("code").equals("200")) {

					CornerModel cornerObject = new CornerModel();

					cornerObject.setC_id(mainObject.getString("corner_id"));
					cornerObject.setC_name(mainObject
							.getString("corner_name"));
					// The locked state is left blank here and filled from the reply's status field
					// once the object is stored.
					cornerObject.setC_isLocked("");
					cornerObject.setIs_ghost("1");
					cornerObject.setPassword("");
					cornerObject.setPost_count("0");
					cornerObject.setUser_id(mainObject.getString("user_id"));

					AppPersonalSingaleton.getInstance().ghostCorner = null;
					AppPersonalSingaleton.getInstance().ghostCorner = cornerObject;

					// This cast chain requires the context to be a HomeActivity, and the fragment
					// at selectedPage to be a HomeFragment.
					AppPersonalSingaleton.getInstance().ghostCorner
							.setC_isLocked(mainObject.getString("status"));

					((HomeFragment) ((HomeActivity) context)
							.findFragmentByPosition(AppPersonalSingaleton.getInstance().selectedPage))
							.setData();
				} else {
					Toast.makeText(context, Constants.NO_CORNER_MESSAGE,
							Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				// A missing key or a non-JSON body is only printed. Control then falls through, so
				// the dialog is still dismissed.
				e.printStackTrace();
			}

		}
		loadingDialog.dismiss();

	}
}
