/*
 * Asks the server to start password recovery for an email address. The loading dialog is created
 * and shown in the constructor, not in onPreExecute, so the task must be built on the UI thread
 * and then executed, since only onPostExecute dismisses it. The reply's ResponseStatus is toasted
 * only when "code" is "200" and showMsg was true; other codes show nothing.
 */
package CalvoTra;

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

public class ForgotLoginPasswordAsyncTask extends AsyncTask<String, Integer, String> {

	Dialog loadingDialog;
	Context context;
	boolean showMessage = false;
	public ForgotLoginPasswordAsyncTask(Context context,boolean showMsg) {
		this.context = context;
		loadingDialog = new Dialogs(this.context).showLoadingDialog();
		loadingDialog.show();
		showMessage = showMsg;
	}
	@Override
	protected String doInBackground(String... params) {
			String response = null;
			if (Utils.isNetworkAvailable(context)) {
				ServerRequest client = new ServerRequest(Constants.MAIN_URL+Constants.FORGOT_LOGIN_PASSWORD_METHOD);
				// params[0] is the email address; no other parameters are read.
				client.addParam("email", params[0]);
			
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
			JSONObject mainObject;
			try {
				mainObject = new JSONObject(result);
				String code = mainObject.getString("code");
				// A missing "code" key throws JSONException, which is only printed, so no toast
				// appears.
				if(code.equals("200") && showMessage)Toast.makeText(context, mainObject.getString("ResponseStatus"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		loadingDialog.dismiss();
	}	
}
