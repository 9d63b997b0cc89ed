/*
 * Deletes the selected posts of a corner on the server, then reloads that corner's data. The
 * selection lives in AppPersonalSingaleton: selectedObjectToDeleteArray flags, by index, which
 * entries of cornerDataList to delete. After a server reply, onPostExecute clears the selection,
 * turns off canDeleteContent and starts GetCornerDatRequest. A missing network is signalled by the
 * "NoInternet" marker, kept apart from a null reply.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renlafen.apppersonal804.PersonalCornerzActivity;

import org.json.JSONObject;

public class DeleteAsyncTask extends AsyncTask<String, Integer, String> {

	Dialog loadingDialog;
	JSONObject jsonResponse;
	String jsonData;
	PersonalCornerzActivity context;
	String c_id;
	AppPersonalSingaleton sing;
	public DeleteAsyncTask(PersonalCornerzActivity context, String c_id) {
		this.context = context;
		this.c_id = c_id;
		sing = AppPersonalSingaleton.getInstance();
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
				ServerRequest client = new ServerRequest(Constants.MAIN_URL+Constants.DELETE_CONTENT_METHOD);
				String ids = "";
				// Joins post_id values of flagged indices with commas, e.g. flags {true, false,
				// true} give "id0,id2". The flag array must be non-null and no longer than
				// cornerDataList. If nothing is flagged, an empty string is sent.
				for(int i=0;i<AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray.length;i++) {
					if(AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[i]) {
							if(ids.length() > 0) {
								ids = ids + "," + AppPersonalSingaleton.getInstance().cornerDataList.get(i).post_id;
							} else {
								ids = ids + AppPersonalSingaleton.getInstance().cornerDataList.get(i).post_id;
							}
					}
				}
				
				client.addParam("arrayid", ids);
				client.addParam("userid", sing.userId);
				client.addParam("cornerid", c_id);
				client.addHeader("content-type", "application/json");
				response = client.executePost();
			} else {
				// Marker string so onPostExecute can tell a missing network apart from a request
				// that returned null.
				response = "NoInternet";
			}
			return response;

	}

	@Override
	protected void onPostExecute(String result) {
		// Null here means the request ran but produced no reply, so the no-data message is shown
		// instead of no-internet.
		if (result == null) {
			Toast.makeText(context, Constants.NO_DATA_MESSAGE, Toast.LENGTH_LONG)
					.show();

		} else {
			if(result.equals("NoInternet")) {
				Toast.makeText(context, Constants.NO_INTERNET_MESSAGE,
						Toast.LENGTH_LONG).show();
			} else {
				try {
					JSONObject dataJSON = new JSONObject(result);
					Toast.makeText(context, dataJSON.getString("ResponseStatus"),
						Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when parsing fails, so any non-null reply ends delete mode and reloads
				// the corner.
				AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray = null;
				AppPersonalSingaleton.getInstance().canDeleteContent = false; 
				new GetCornerDatRequest(context).GetCornerData(false,false);
			}
			
				
			
		}
		loadingDialog.dismiss();
	}

	
}
