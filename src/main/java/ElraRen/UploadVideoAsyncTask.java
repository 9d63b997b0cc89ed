/*
 * Uploads a video file to the corner content endpoint while a loading dialog is shown. The
 * background step only hands the stored file path back to the UI thread. The post-execute step
 * then checks connectivity and queues an UploadVideo request on the app's Volley queue. The dialog
 * is dismissed on a response, on an error, or straight away when offline.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.UploadVideo;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

public class UploadVideoAsyncTask extends AsyncTask<String, Integer, String> {

    String filepath = "";
    String c_id = "";

    PersonalCornerzActivity activity;
    AppPersonalSingaleton singleton;
    Dialog loadingDialog;

    public UploadVideoAsyncTask(PersonalCornerzActivity activity, String filePath, String cornerId) {
        this.activity = activity;
        c_id = cornerId;
        singleton = AppPersonalSingaleton.getInstance();
        filepath = filePath;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is built and shown on the UI thread before the task runs, and every later
        // branch dismisses it.
        loadingDialog = new Dialogs(activity).showLoadingDialog();
        loadingDialog.show();
    }

    @Override
    protected String doInBackground(String... arg0) {
        // No work is done here, and the varargs given to execute are ignored; the path set in the
        // constructor becomes onPostExecute's argument.
        return filepath;
    }

    @Override
    protected void onPostExecute(String filePath) {
        // When there is no connection, no request is built and only the toast and the dismiss run.
        if (Utils.isNetworkAvailable(activity)) {
            UploadVideo mprtr = new UploadVideo(Constants.MAIN_URL
                    + Constants.CORNER_CONTENT_METHOD, filePath, activity, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The response body is not read; a reply only closes the dialog.
                    loadingDialog.dismiss();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingDialog.dismiss();
                    // String.valueOf turns a null error message into the text "null", so logging
                    // does not throw.
                    Log.v("Uploading Pic Error", String.valueOf(error.getMessage()));
                }
            });
            // The timeout, try count and backoff multiplier come from the shared singleton rather
            // than being fixed here.
            mprtr.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton
                    .getInstance().requestTimeOut, AppPersonalSingaleton
                    .getInstance().numberOfTries, AppPersonalSingaleton
                    .getInstance().DEFAULT_BACKOFF_MULT));
            // Adding the request to the queue sends it asynchronously, and Volley delivers the
            // listener callbacks on the main thread.
            AppController.getInstance().getRequestQueue().add(mprtr);
        } else {
            Toast.makeText(activity,
                    Constants.NO_INTERNET_MESSAGE,
                    Toast.LENGTH_LONG).show();
            // Without this dismiss the dialog would stay open when offline.
            loadingDialog.dismiss();
        }


    }
}
