/*
 * Requests a corner password reset for an email address and a corner id. A loading dialog opens in
 * the constructor, before execute is called, and closes when the reply has been handled.
 */
package ElraRen;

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

public class ForgotCornerPasswordAsyncTask extends AsyncTask<String, Integer, String> {

    Context c;
    Dialog d;
    boolean showMessage;

    public ForgotCornerPasswordAsyncTask(Context mContext, boolean showMsg) {
        this.c = mContext;
        // The dialog is shown here instead of in onPreExecute, so constructing the task already
        // puts it on screen, and the constructor has to run on the UI thread.
        d = new Dialogs(c).showLoadingDialog();
        d.show();
        showMessage = showMsg;
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonData = null;

        if (Utils.isNetworkAvailable(c)) {
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.FORGOT_PASSWORD_METHOD);
            client.addParam("api_key", "YOUR_API_KEY");
            // params[0] is the email address and params[1] is the corner id.
            client.addParam("email", params[0]);
            client.addParam("corner_id", params[1]);
            client.addHeader("content-type", "application/json");

            jsonData = client.executePost();
        }

        return jsonData;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            Toast.makeText(c, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        } else {
            try {
                JSONObject job = new JSONObject(result);
                // Only a reply whose code field equals "200" can produce a toast, and only when
                // showMessage is true. Other codes are silently ignored, and a missing field falls
                // to the catch.
                if (job.getString("code").equals("200")) {
                    if (showMessage)
                        Toast.makeText(c, job.getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Dismisses the constructor's dialog for every outcome.
        d.dismiss();
    }
}
