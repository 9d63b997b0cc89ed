/*
 * Posts a user report to the server on a background thread while a loading dialog is shown, then
 * toasts the server's ResponseStatus text. onPreExecute shows the dialog, doInBackground posts
 * three caller arguments plus the user id from the shared singleton, and onPostExecute reports the
 * result and dismisses the dialog. A null result means no network was available.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

public class ReportUserAsyncTask  extends AsyncTask<String, Integer, String> 
{
	AppPersonalSingaleton sing;
	Activity context;
	Dialog progressDialog;
	public ReportUserAsyncTask(Activity contx) 
	{
		context=contx;
		sing=AppPersonalSingaleton.getInstance();
	}
	
	 protected void onPreExecute() 
	 {
		  // The dialog is kept in a field because onPostExecute must dismiss it; it is shown on
		  // the UI thread before the request starts.
		  progressDialog = new Dialogs(context).showLoadingDialog();
		  progressDialog.show();
	 }

	@Override
	protected String doInBackground(String... params) 
	{
		if (Utils.isNetworkAvailable(context)==true)
		{			
			ServerRequest sr=new ServerRequest(Constants.MAIN_URL+Constants.REPORT_USER_METHOD);
			sr.addParam("api_key", "YOUR_API_KEY");
			sr.addParam("user_id",sing.userId);
			// execute must receive report id, content id and report condition in that order; fewer
			// than three arguments throws an index exception here.
			sr.addParam("report_id",params[0]);
			sr.addParam("content_id",params[1]);
			sr.addParam("report_condition",params[2]);
			sr.addHeader("content-type", "application/json");
			return sr.executePost();
		}
		else
		{
			return null;
		}
	}
	
	 protected void onPostExecute(String result) 
	 {
		 if (result==null)
		 {
			 Toast.makeText(context,Constants.NO_INTERNET_MESSAGE,Toast.LENGTH_LONG).show();
		 }
		 else
		 {
			 try 
			 {
				 JSONObject mainobject=new JSONObject(result);
				 Toast.makeText(context,mainobject.getString("ResponseStatus").toString(),Toast.LENGTH_LONG).show();		
			} 
			 catch (Exception e)
			 {
				 e.printStackTrace();
			}		 					 			
		 }
		 // Runs after both branches, and parse errors are caught above, so the dialog is dismissed
		 // whatever the response.
		 progressDialog.dismiss();
	 }
	 
	}
