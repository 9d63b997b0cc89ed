/*
 * Background task that loads the home screen's corner list: online it posts the user id and stored
 * multi-device login token to the sync endpoint and caches a successful reply under "cornersJson";
 * offline it returns that cached reply instead. On the UI thread the result is parsed into the
 * singleton's homeCorners by JsonParser, and HomeActivity.setData then renders it.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;

import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;

import org.json.JSONObject;

public class GetCornersAsyncTask extends AsyncTask<String, Integer, String> {

	HomeActivity homeActivity;
	JSONObject jsonResponse;
	String jsonData;
	AppPersonalSingaleton sing;

	public GetCornersAsyncTask (HomeActivity contx)
	{		
		this.homeActivity = contx;
		this.sing = AppPersonalSingaleton.getInstance();
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {

		String s = "";

		if (Utils.isNetworkAvailable(homeActivity)) {

			ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.SYNC_METHOD);

			client.addParam("user_id", Utils.getAppId(homeActivity));
			client.addParam("multidevice_login_token",
					new ReadWriteTokenFile(homeActivity)
							.ReadTokenOnly());
			client.addHeader("content-type", "application/json");

			s = client.executePost();

			// Success is a plain substring test: any reply whose text contains "200" anywhere is
			// cached.
			if (s != null && s.contains("200"))
				PreferenceManager.getDefaultSharedPreferences(homeActivity)
						.edit().putString("cornersJson", s).commit();

		} else {
			// offline: fall back to the last cached response
			s = PreferenceManager.getDefaultSharedPreferences(homeActivity)
					.getString("cornersJson", "");
		}

		// Offline with no cache this is "", not null, so onPostExecute still parses it.
		return s;

	}

	@Override
	protected void onPostExecute(String result) {

		// Only an online request can produce null here.
		if (result == null) {
			Toast.makeText(homeActivity, Constants.NO_DATA_MESSAGE,
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			PreferenceManager.getDefaultSharedPreferences(homeActivity)
					.getString("cornersJson", "");

			// The page limit is reset before parsing, so each load starts counting from zero.
			sing.cornersLimitPerPage = 0;
			new JsonParser(homeActivity).parseCorners(result);
			if (sing.homeCorners.size() <= 0) {
				Toast.makeText(homeActivity, "No corners found", Toast.LENGTH_SHORT).show();
			}

			homeActivity.setData();
		}

	}
}
