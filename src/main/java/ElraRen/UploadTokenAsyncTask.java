/*
 * Sends this device's push token to the server on a background thread. doInBackground posts the
 * token stored under "regid", a device id, a device type and the app user id. It returns the raw
 * response, or null when there is no network. onPostExecute turns null into a no-internet toast
 * and otherwise only parses the reply as JSON.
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

public class UploadTokenAsyncTask extends AsyncTask<String, Integer, String> {
    Context context;

    public UploadTokenAsyncTask(Context mContext) {
        context = mContext;
    }

    @Override
    protected String doInBackground(String... arg0) {
        // Returning null here is how onPostExecute learns there was no network.
        if (Utils.isNetworkAvailable(context)) {
            ServerRequest client = new ServerRequest(Constants.MAIN_URL
                    + Constants.UPLOAD_TOKEN_METHOD);
            client.addParam("api_key", "YOUR_API_KEY");
            client.addParam(
                    "device_token",
                    PreferenceManager.getDefaultSharedPreferences(context)
                            .getString("regid", ""));
            client.addParam("device_id", new Utils(context).getUniqueID());
            // device_type is added only for the OS names "Linux" and "qnx"; any other name sends
            // no device_type parameter.
            if (Utils.getOSname().equals("Linux")) {
                client.addParam("device_type", "Android");
            } else if (Utils.getOSname().equals("qnx")) {
                client.addParam("device_type", "BlackBerry");
            }
            client.addParam("app_user_id", Utils.getAppId(context));

            client.addHeader("content-type", "application/json");

            return client.executePost();

        }

        return null;
    }

    @Override
    protected void onPostExecute(String response) {
        // Runs on the main thread, so a Toast can be shown here.
        if (response == null) {

            Toast.makeText(context, Constants.NO_INTERNET_MESSAGE,
                    Toast.LENGTH_LONG).show();

        } else {

            try {

                // Bad JSON or a missing "code" field is caught and only logged; the user is shown
                // nothing whether the call works or not.
                JSONObject mainObject = new JSONObject(response);

                // Only checks that the response carries a "code" field
                mainObject.getString("code");

            } catch (JSONException e) {

                e.printStackTrace();

            }

        }

    }

}
