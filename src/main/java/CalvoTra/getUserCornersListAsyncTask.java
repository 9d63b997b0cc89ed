/*
 * Fetches a user's corners list from the server in the background and hands the parsed result to
 * the corners list screen. The loading dialog is built first, then the GET runs off the main
 * thread with the user id from the first execute argument. onPostExecute parses the reply into the
 * shared singleton before refreshing the screen.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renlafen.apppersonal804.SplashActivity;
import com.renlafen.apppersonal804.UsersCornersListActivity;

public class getUserCornersListAsyncTask extends AsyncTask<String, Integer, String> {

    Activity c;
    Dialog d;

    public getUserCornersListAsyncTask(Activity contx) {
        c = contx;
    }

    @Override
    protected void onPreExecute() {
        d = new Dialogs(c).showLoadingDialog();
        // The splash screen runs this without showing the loading dialog
        if (!(c instanceof SplashActivity)) {
            d.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        // Stays null when the network check fails, which onPostExecute reports as no internet.
        String jsonData = null;

        if (Utils.isNetworkAvailable(c)) {
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.SELECTED_USERSCORNERS_METHOD);
            client.addParam("user_id", params[0]);

            jsonData = client.executeGet();
        }

        return jsonData;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            Toast.makeText(c, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        } else {
            // Parsing fills the singleton's userCorners, which the next line reads, so it must
            // come first; on screens other than the list, only the singleton is updated.
            new JsonParser(c).parseUserCorners(result);
            if (c instanceof UsersCornersListActivity)
                ((UsersCornersListActivity) c).setData(AppPersonalSingaleton.getInstance().userCorners);
        }

        // Dismissed on both branches; the dialog is built even on the splash screen, where it was
        // never shown.
        d.dismiss();
    }
}
