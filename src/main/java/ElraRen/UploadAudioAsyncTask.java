/*
 * Shows a loading dialog, then uploads an audio file by queuing an UploadAudioRequest, with the
 * file path, file name and c_id, to the corner-content endpoint on the app's shared Volley queue.
 * The background step only passes filepath through unchanged, so onPostExecute receives the
 * constructor's path. AsyncTask runs onPreExecute before onPostExecute, so progressDialog exists
 * before any branch dismisses it. It is dismissed on success, on a Volley error, or at once when
 * no network is found.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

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

public class UploadAudioAsyncTask extends AsyncTask<String, Integer, String> 
{
	String filepath="";
	String c_id="";
	PersonalCornerzActivity context;
	AppPersonalSingaleton sing;
    String filename;
	Dialog progressDialog;
	public UploadAudioAsyncTask(PersonalCornerzActivity contx,String filepathp,String filename,String c_idp) 
	{
		context=contx;
		c_id=c_idp;
		filepath=filepathp;
		sing=AppPersonalSingaleton.getInstance();
        this.filename = filename;
	}
	
	 protected void onPreExecute() 
	 {
		  progressDialog = new Dialogs(context).showLoadingDialog();
		  progressDialog.show();
	 }

	@Override
	protected String doInBackground(String... params) 
	{
		return filepath;
	}
	
	 protected void onPostExecute(String result) 	 					
	 {
		// Network is checked only here, at send time; when offline, no request is built and a
		// toast is shown instead.
		if (Utils.isNetworkAvailable(context)==true)
		{
			UploadAudioRequest mprtr=new UploadAudioRequest(Constants.MAIN_URL+Constants.CORNER_CONTENT_METHOD, context, result,filename,c_id, new Response.Listener<String>() 
			{
                 @Override
                 public void onResponse(String response) 
                 {
                      progressDialog.dismiss();
                 }
             }, new Response.ErrorListener()
             {
                 @Override
                 public void onErrorResponse(VolleyError error) 
                 {
                	 progressDialog.dismiss();	 
                	 // Concatenating with "" turns a null error message into the text "null", so
                	 // Log.v never gets a null message.
                	 Log.v("Uploading Pic Error", "" + error.getMessage());
                 }
             });
			 // The timeout in milliseconds, the retry count and the backoff multiplier all come
			 // from the shared singleton, so this upload uses the same policy as the other tasks.
			 mprtr.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut, AppPersonalSingaleton.getInstance().numberOfTries, AppPersonalSingaleton.getInstance().DEFAULT_BACKOFF_MULT));
			 AppController.getInstance().getRequestQueue().add(mprtr);
		}
		else
		{
			Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
		}
	}

}
