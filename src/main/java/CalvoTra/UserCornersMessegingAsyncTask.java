/*
 * Fetches a user's corner data from the sync endpoint in the background behind a loading dialog.
 * It then parses the reply and pushes the singleton's userCorners list into the expandable list
 * adapter at the given group position.
 */
package CalvoTra;

import Adapters.ExpandableUsersListAdapter;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.JsonParser;
import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

public class UserCornersMessegingAsyncTask extends AsyncTask<String, Integer, String> {

    Context c;
    JSONObject jsonResponse;
    String jsonData;
    Dialog d;
    ExpandableUsersListAdapter usersListAdapter;
    int position;
    AppPersonalSingaleton sing;

    public UserCornersMessegingAsyncTask(ExpandableUsersListAdapter usersListAdapter, int position, Context c) {
        this.c = c;
        this.position = position;
        this.usersListAdapter = usersListAdapter;
        sing = AppPersonalSingaleton.getInstance();
    }

    @Override
    protected void onPreExecute() {
        d = new Dialogs(c).showLoadingDialog();
        d.show();
    }

    @Override
    protected String doInBackground(String... params) {
        // Starts as the "NoInternet" marker so that onPostExecute can tell a missing connection
        // apart from a null reply from executePost.
        String jsonData = "NoInternet";
        if (Utils.isNetworkAvailable(c)) {
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.SYNC_METHOD);
            // params[0] is the id of the user to sync.
            client.addParam("user_id", params[0]);
            client.addHeader("content-type", "application/json");
            jsonData = client.executePost();
        }
        return jsonData;
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            Toast.makeText(c, Constants.NO_DATA_MESSAGE, Toast.LENGTH_LONG).show();
        } else if (result.equals("NoInternet")) {
            Toast.makeText(c, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
        } else {
            // Parsing runs before updateData, which reads AppPersonalSingaleton.userCorners, and
            // position tells the adapter which row the corners belong to.
            new JsonParser(c).parseUserCorners(result);
            usersListAdapter.updateData(AppPersonalSingaleton.getInstance().userCorners, position);
        }
        // Dismissed after each of the three branches.
        d.dismiss();
    }
}
