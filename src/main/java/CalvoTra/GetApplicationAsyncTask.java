/*
 * Fetches the application list for the current corner and hands it to the activity. The context
 * must be a PersonalCornerzActivity, since doInBackground reads its cornerId and onPostExecute
 * calls setApps on it. With a "code" of "200", JsonParser.getApplications receives the raw reply
 * before setApps runs. Other codes and parse errors only print or do nothing, and no loading
 * dialog is shown.
 */
package CalvoTra;

import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renlafen.apppersonal804.PersonalCornerzActivity;

import org.json.JSONObject;

public class GetApplicationAsyncTask extends
		AsyncTask<String, Integer, String> {

	Context context;

	public GetApplicationAsyncTask(Context context) {
		this.context = context;

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {

		// Stays null when the network is unavailable, which onPostExecute reports as no internet.
		String response = null;
		if (Utils.isNetworkAvailable(context)) {
			ServerRequest client = new ServerRequest(
					Constants.MAIN_URL + Constants.GET_APPLICATION_METHOD);
			client.addParam("api_key", "YOUR_API_KEY");
			client.addParam("corner_id", ((PersonalCornerzActivity) context).cornerId);
			// "Linux" is sent as Android and "qnx" as BlackBerry; any other OS name sends no os
			// parameter at all.
			if(Utils.getOSname().equals("Linux")) {
				client.addParam("os", "Android");
			} else if(Utils.getOSname().equals("qnx")) {
				client.addParam("os", "BlackBerry");
			}
			client.addHeader("content-type", "application/json");
			response = client.executePost();
		}
		return response;

	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			{
				Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG)
				.show();
			}

		} else {
			JSONObject mainObject;
			try {
				mainObject = new JSONObject(result);
				String code = mainObject.getString("code");
				if(code.equals("200")) {
					// Passes the full raw string, not mainObject, so the parser reads the reply on
					// its own.
					new JsonParser(context).getApplications(result);
					((PersonalCornerzActivity) context).setApps();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
		}
	}
}
