/*
 * Uploads one app chosen for a corner to the server and, on success, adds the server's record of
 * it to the shared selected-apps list. The constructor takes the app and caches the singleton,
 * onPreExecute shows the loading dialog, doInBackground builds and posts the request, and
 * onPostExecute reads the reply on the main thread. The context must be a PersonalCornerzActivity,
 * since its cornerId is read during the post and setApps is called after it.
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
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Base64;
import android.widget.Toast;

import com.renlafen.apppersonal804.PersonalCornerzActivity;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AddApplicationAsyncTask extends AsyncTask<String, Integer, String> {

    Context c;
    PInfo appObject;
    Dialog d;
    AppPersonalSingaleton sing;

    public AddApplicationAsyncTask(Context mContext, PInfo appObject) {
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
            ServerRequest client = new ServerRequest(Constants.MAIN_URL + Constants.ADD_APPLICATION_METHOD);
            client.addParam("api_key", "YOUR_API_KEY");
            client.addParam("app_name", appObject.getAppname());
            client.addParam("pkg_name", appObject.getPname());

            // Sends the class name of the activity that the app's launch intent resolves to, so
            // the server can store how to open it.
            String className = appObject.getIntent().resolveActivity(c.getPackageManager()).getClassName();
            client.addParam("intent", className);
            client.addParam("user_id", sing.userId);
            // The icon drawable must be a BitmapDrawable for this cast; it is encoded as PNG,
            // where the quality 100 has no effect, then as Base64 with DEFAULT flags, which breaks
            // lines every 76 characters.
            Bitmap icon = ((BitmapDrawable) appObject.getIcon()).getBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            icon.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
            client.addParam("icon", encoded);

            // Maps the OS name to a platform tag: Linux gives Android, qnx gives BlackBerry, and
            // any other value sends no os parameter at all.
            if (Utils.getOSname().equals("Linux")) {
                client.addParam("os", "Android");
            } else if (Utils.getOSname().equals("qnx")) {
                client.addParam("os", "BlackBerry");
            }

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
                if (mainObject.getString("code").equals("200")) {

                    // The new entry is built from the server's data, so it carries an icon URL and
                    // a class name instead of the drawable and intent of the uploaded object.
                    PInfo appInfoObject = new PInfo();

                    JSONObject appObject = mainObject.getJSONObject("data");

                    appInfoObject.setAppId(appObject.getString("app_id"));
                    appInfoObject.setAppname(appObject.getString("app_name"));
                    appInfoObject.setIconUrl(appObject.getString("icon"));
                    appInfoObject.setPname(appObject.getString("pkg_name"));
                    appInfoObject.setCalssName(appObject.getString("intent"));

                    // Appended before setApps so the screen redraws with the new app included.
                    AppPersonalSingaleton.getInstance().selectedApplication.add(appInfoObject);
                    ((PersonalCornerzActivity) c).setApps();
                    Toast.makeText(c, mainObject.getString("ResponseStatus"), Toast.LENGTH_LONG).show();

                } else {
                    // Any code other than 200 only shows the server's ResponseStatus text.
                    Toast.makeText(c, mainObject.getString("ResponseStatus"), Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                // A malformed reply is only logged; the dismiss below still runs.
                e.printStackTrace();
            }
        }
        d.dismiss();
    }
}
