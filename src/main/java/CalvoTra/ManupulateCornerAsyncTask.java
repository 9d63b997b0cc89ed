/*
 * Sends one corner command (add, delete, edit or lock, with the corner's fields) to the tool
 * endpoint on a background thread and handles the reply on the UI thread. doInBackground stores
 * the command and corner id in fields so that onPostExecute can branch on them after the request
 * returns. A successful reply starts a GetCornersAsyncTask to reload the corner list. A delete
 * also blanks the shared preference keyed by the corner id. All result handling, including the
 * loading dialog, happens only when showLoading is true.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ManupulateCornerAsyncTask extends AsyncTask<String, Integer, String> {

    Context c;
    JSONObject jsonResponse;
    String jsonData;
    Dialog d;
    /**
     * When false, no dialog is created and onPostExecute does nothing at all, so the request is
     * sent silently with no toast and no list refresh.
     */
    boolean showLoading = true;
    String CMD = "";
    String cid = "";
    AppPersonalSingaleton sing;

    public ManupulateCornerAsyncTask(Context contx, boolean showLoading) {
        this.c = contx;
        this.showLoading = showLoading;
        sing = AppPersonalSingaleton.getInstance();
    }

    @Override
    protected void onPreExecute() {
        if (showLoading) {
            d = new Dialogs(c).showLoadingDialog();
            d.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String jsonData = null;

        if (Utils.isNetworkAvailable(c)) {
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.TOOL_METHOD);
            // params must hold six entries in this order: command, corner name, password, corner
            // id, status, is_ghost; fewer throws ArrayIndexOutOfBoundsException. CMD and cid are
            // kept for onPostExecute.
            CMD = params[0];
            client.addParam("user_id", sing.userId);
            client.addParam("command", params[0]);
            client.addParam("corner_name", params[1]);
            client.addParam("password", params[2]);
            cid = params[3];
            client.addParam("corner_id", params[3]);
            client.addParam("status", params[4]);
            client.addParam("is_ghost", params[5]);
            client.addHeader("content-type", "application/json");

            jsonData = client.executePost();
        }

        return jsonData;
    }

    @Override
    protected void onPostExecute(String result) {
        if (showLoading) {
            // Null means either the network check failed or executePost returned null, and both
            // cases get the no-internet message.
            if (result == null) {
                Toast.makeText(c, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
            } else {
                // Success is any reply whose text contains "200" anywhere, not a parsed code
                // field.
                if (result.contains("200")) {
                    // The context is cast to HomeActivity, so the task must be built with that
                    // activity whenever a successful reply is possible, or the cast throws
                    // ClassCastException.
                    new GetCornersAsyncTask((HomeActivity) c).execute();
                    if (CMD.equals(Constants.ADD_CMD)) {
                        Toast.makeText(c, "Corner added successfuly", Toast.LENGTH_LONG).show();
                    } else if (CMD.equals(Constants.DELETE_CMD)) {
                        // Overwrites the value stored under the deleted corner's id with an empty
                        // string and commits synchronously.
                        PreferenceManager.getDefaultSharedPreferences(c).edit().putString(cid, "").commit();
                        Toast.makeText(c, "Corner deleted successfuly", Toast.LENGTH_LONG).show();
                    } else if (CMD.equals(Constants.EDIT_CMD)) {
                        Toast.makeText(c, "Corner edited successfuly", Toast.LENGTH_LONG).show();
                    } else if (CMD.equals(Constants.LOCK_CMD)) {
                        try {
                            JSONObject job = new JSONObject(result);
                            Toast.makeText(c, job.getString("ResponseStatus"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    try {
                        JSONObject job = new JSONObject(result);
                        Toast.makeText(c, job.getString("ResponseStatus"), Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Reached for every outcome while showLoading is true, including JSON parse failures.
            d.dismiss();
        }
    }
}
