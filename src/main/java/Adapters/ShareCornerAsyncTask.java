/*
 * Shares a corner with another user through a server POST run as an AsyncTask. onPreExecute shows
 * a loading dialog, and doInBackground sends the request only when the network is available.
 * onPostExecute then toasts either the no-internet message or the reply's "ResponseStatus" before
 * dismissing the dialog. Any null result is reported as no internet.
 */
package Adapters;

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

public class ShareCornerAsyncTask extends AsyncTask<String, Integer, String> {

	Dialog loadingDialog;
	JSONObject jsonResponse;
	String jsonData;
	Context context;
	
	public ShareCornerAsyncTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = new Dialogs(context).showLoadingDialog();
		loadingDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {

		
			String response = null;
			if (Utils.isNetworkAvailable(context)) {
				ServerRequest client = new ServerRequest(Constants.MAIN_URL+Constants.SHARE_CORNER_METHOD);
				
				// params[0] is sent as suid and params[1] as cid, so execute must be given at
				// least two strings or this throws ArrayIndexOutOfBoundsException.
				client.addParam("suid", params[0]);
				client.addParam("cid", params[1]);
				client.addHeader("content-type", "application/json");
				response = client.executePost();
			}
			
			return response;

	}

	@Override
	protected void onPostExecute(String result) {
		if (result == null) {
			Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG)
					.show();

		} else {
				
				// Show the alert with the type of response
				try {
					JSONObject dataJSON = new JSONObject(result);
					Toast.makeText(context, dataJSON.getString("ResponseStatus"), Toast.LENGTH_LONG)
					.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
								
			
		}
		// Reached on every path, including a JSON parse failure, which only prints the stack trace
		// and shows no toast.
		loadingDialog.dismiss();
	}

	
}
