/*
 * Registers this device with the server in the background, sending the stored push registration
 * id, a unique device id, a device type taken from the OS name, and the app id. A null result,
 * which means no network, shows the no-internet toast. Otherwise the JSON code field is read, and
 * malformed JSON is caught and printed.
 */
package ElraRen;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDeviceId extends 
		AsyncTask<String, Integer, String> {
	
	Context context;

	public UploadDeviceId(Context mContext) {
		this.context = mContext;
	}

	@Override
	protected String doInBackground(String... params) {

		if (Utils.isNetworkAvailable(context) == true) {
			ServerRequest sr = new ServerRequest(Constants.MAIN_URL
					+ Constants.UPLOAD_DEVICE_TOKEN_METHOD);
			sr.addParam("api_key", "YOUR_API_KEY");
			// Falls back to an empty string when no "regid" preference has been saved, so the
			// parameter is always present.
			sr.addParam("device_token",
					PreferenceManager.getDefaultSharedPreferences(context)
							.getString("regid", ""));
			sr.addParam("device_id", new Utils(context).getUniqueID());

			// An OS name other than these two values sends no device_type parameter at all.
			if (Utils.getOSname().equals("Linux")) {
				sr.addParam("device_type", "Android");
			} 
			else if (Utils.getOSname().equals("qnx")) {
				sr.addParam("device_type", "BlackBerry");
			}
			sr.addParam("app_user_id", Utils.getAppId(context));
			sr.addHeader("content-type", "application/json");
			return sr.executePost();
		} else {
			return null;
		}
	}

	protected void onPostExecute(String result) {
		if (result == null) {
			Toast.makeText(context, Constants.NO_INTERNET_MESSAGE,
					Toast.LENGTH_LONG).show();
		} 
		else {
			try {
				JSONObject mainObject = new JSONObject(result);
				// getString throws JSONException when "code" is absent, which the catch below
				// handles.
				mainObject.getString("code");

				if (mainObject.getString("code").equals("200")) {
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
