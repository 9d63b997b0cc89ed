/*
 * Removes one app from a corner on the server and, when the server answers 200, from the shared
 * selected-apps list as well. The request carries the app's server id and the corner id read from
 * the context, which must be a PersonalCornerzActivity. After a 200 reply, that activity's adapter
 * is told about the list change. The loading dialog is shown before the post and dismissed after
 * the reply is handled.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.PInfo;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renlafen.apppersonal804.PersonalCornerzActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteApplicationAsyncTask extends AsyncTask<String, Integer, String> {

    Context c;
    PInfo appObject;
    Dialog d;
    AppPersonalSingaleton sing;

    public DeleteApplicationAsyncTask(Context mContext, PInfo appObject) {
        this.c = mContext;
        this.appObject = appObject;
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
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.DELETE_APPLICATION_METHOD);
            client.addParam("api_key", "YOUR_API_KEY");
            client.addParam("app_id", appObject.getAppId());
            client.addParam("corner_id", ((PersonalCornerzActivity) c).cornerId);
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
                JSONObject mainObject = new JSONObject(result);
                // Non-200 codes are dropped without any message to the user.
                if (mainObject.getString("code").equals("200")) {

                    // indexOf matches with equals, so the entry is removed only if this object, or
                    // one equal to it, is still in the list; -1 leaves the list unchanged, though
                    // the adapter is still notified.
                    int index = AppPersonalSingaleton.getInstance().selectedApplication.indexOf(appObject);
                    if (index >= 0 && AppPersonalSingaleton.getInstance().selectedApplication != null && AppPersonalSingaleton.getInstance().selectedApplication.size() > index) {
                        AppPersonalSingaleton.getInstance().selectedApplication.remove(index);
                    }
                    ((PersonalCornerzActivity) c).adapter.notifyDataSetChanged();
                    Toast.makeText(c, mainObject.getString("ResponseStatus"), Toast.LENGTH_LONG).show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs after both the null and the parsed paths, including after a JSONException.
        this.d.dismiss();
    }
}
