/*
 * Asks the block-user endpoint to block one user. A loading dialog is shown while the request
 * runs, and a toast with the server's ResponseStatus appears when it answers.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;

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

public class BlockUserAsyncTask extends AsyncTask<String, Integer, String> {

    Context c;
    Dialog d;
    AppPersonalSingaleton sing;

    public BlockUserAsyncTask(Context mContext) {
        this.c = mContext;
        sing = AppPersonalSingaleton.getInstance();
    }

    @Override
    protected void onPreExecute() {
        d = new Dialogs(c).showLoadingDialog();
        d.show();
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonData = null;

        if (Utils.isNetworkAvailable(c)) {
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.BLOCK_USER_METHOD);
            client.addParam("api_key", "YOUR_API_KEY");
            // params[0] is sent as appId and params[1] as the id of the user to block, and both
            // are required.
            client.addParam("appId", params[0]);
            client.addParam("blocked_user_id", params[1]);
            client.addHeader("content-type", "application/json");

            jsonData = client.executePost();
        }

        return jsonData;
    }

    @Override
    protected void onPostExecute(String result) {
        // Null covers both a missing connection and a null reply from executePost.
        if (result == null) {
            Toast.makeText(c, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject job = new JSONObject(result);
                // ResponseStatus is shown whatever code the server returned, and a reply that is
                // not JSON or lacks that key is only logged.
                Toast.makeText(c, job.getString("ResponseStatus"), Toast.LENGTH_LONG).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after every branch of the result handling, so the dialog closes on success and
        // failure alike.
        d.dismiss();
    }
}
