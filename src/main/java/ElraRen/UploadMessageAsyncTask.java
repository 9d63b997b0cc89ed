/*
 * Sends a chat message to a corner in the background while a loading dialog is shown. The
 * constructor stores the message, the command, the edit flag, the corner id and the language.
 * doInBackground posts only when the command equals the upload-message command, passing the post
 * id from the first execute argument. getMessageRequestClient chooses sender and receiver from
 * singleton state. onPostExecute toasts the server's status for code "100" and always dismisses
 * the dialog.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Dialog;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.renlafen.apppersonal804.PersonalCornerzActivity;

import org.json.JSONObject;

public class UploadMessageAsyncTask extends AsyncTask<String, Integer, String> 
{
	Dialog progressDialog;
	String cmd="";
	String addEditCmd="";
	String message="";
	String c_id="";
	String locale;
	PersonalCornerzActivity context;
	public UploadMessageAsyncTask(PersonalCornerzActivity contx, String message,String cmd,String addEditCmd,String c_id,String locale) 
	{
		context=contx;
		this.cmd=cmd;
		this.addEditCmd=addEditCmd;
		this.c_id=c_id;
		this.message=message;
		this.locale=locale;
	}
	
	 protected void onPreExecute() 
	 {
		 progressDialog = new Dialogs(context).showLoadingDialog();
		 progressDialog.show();
	 }

	@Override
	protected String doInBackground(String... params) 
	{
		ServerRequest sr = null;
		if (Utils.isNetworkAvailable(context)==true )
		{
			// Any other command skips the request and falls through to return null, which
			// onPostExecute reports with the same no-internet toast as a missing network.
			if(cmd.equals(Constants.UPLOADMESSAGE_CMD))
			{
			    Log.wtf("mesage===================================","starting request====================================");
				sr=getMessageRequestClient(message,params[0],locale);
				return sr.executePost();
			}
		}
		return null;
	}
	
	 protected void onPostExecute(String result) 	 					
	 {
		 Log.wtf("mesage========================","request done===============================");
		 Log.wtf("mesage========================","request response==="+result);
		 if (result==null)
		 {
			 Toast.makeText(context,Constants.NO_INTERNET_MESSAGE,Toast.LENGTH_LONG).show();
		 }
		 else
		 {
			 try 
			 {
				JSONObject mainobject=new JSONObject(result);
				// Only code "100" produces a toast; other codes finish silently, and a missing
				// field throws into the catch.
				if (mainobject.getString("code").equals("100"))
				{
					Toast.makeText(context,mainobject.getString("ResponseStatus"),Toast.LENGTH_LONG).show();
				}
				 	
			} 
			 catch (Exception e)
			 {
				 e.printStackTrace();
			}		 					 			
		 }
		 // Reached after both branches because exceptions are caught above, so the dialog never
		 // stays open after a response.
		 progressDialog.dismiss();
	 }
	 
	 
	private ServerRequest getMessageRequestClient(String message,String postid,String locale)
	{
		ServerRequest sr=new ServerRequest(Constants.MAIN_URL+Constants.MESSAGE_SEND_METHOD);
		sr.addParam("api_key", "YOUR_API_KEY");
		// isReply is checked first, so it wins even when isAdmin is also true. A reply swaps the
		// roles of the stored message: its sender becomes the receiver and its receiver becomes
		// the sender.
		if (AppPersonalSingaleton.getInstance().isReply==true)
	     {
			sr.addParam("receiver_corner_id",AppPersonalSingaleton.getInstance().messageObject.getSender_corner_id());			
			sr.addParam("receiver_id",AppPersonalSingaleton.getInstance().messageObject.getSender_id());
			sr.addParam("sender_id",AppPersonalSingaleton.getInstance().messageObject.getReceiver_id());
			sr.addParam("sender_corner_id",AppPersonalSingaleton.getInstance().messageObject.getReceiver_corner_id());	    	    	
	     }
	    else if (AppPersonalSingaleton.getInstance().isAdmin==true)
	    {
	    	 sr.addParam("receiver_corner_id",AppPersonalSingaleton.getInstance().messageObject.getReceiver_corner_id());
	    	 sr.addParam("receiver_id",AppPersonalSingaleton.getInstance().messageObject.getReceiver_id());
	    	 sr.addParam("sender_id",AppPersonalSingaleton.getInstance().userId);
	    	 sr.addParam("sender_corner_id",c_id);
	    }
	    else
	    {
	    	 // The default case also sends to the stored message's receiver, but with an empty
	    	 // sender corner id.
	    	 sr.addParam("receiver_corner_id",AppPersonalSingaleton.getInstance().messageObject.getReceiver_corner_id());
	    	 sr.addParam("receiver_id",AppPersonalSingaleton.getInstance().messageObject.getReceiver_id());
	    	 sr.addParam("sender_id",AppPersonalSingaleton.getInstance().userId);
			 sr.addParam("sender_corner_id","");
	    }
	    sr.addParam("user_name","");
		sr.addParam("caption", Utils.getAppName(context));
		// Coordinates come from the singleton as last stored there; this method does not refresh
		// them.
		sr.addParam("longitude", AppPersonalSingaleton.getInstance().longi);
		sr.addParam("latitude",AppPersonalSingaleton.getInstance().lati);
		sr.addParam("timestamp", Long.toString(System.currentTimeMillis()/ 1000));
		sr.addParam("text", message);
		sr.addParam("cmd",Constants.UPLOADMESSAGE_CMD);
		sr.addParam("edit", addEditCmd);
		sr.addParam("post_id", postid);
		sr.addParam("language", locale);
		// A fixed fallback string is sent instead of an empty value when no registration id has
		// been saved.
		sr.addParam("sender_device_token", PreferenceManager.getDefaultSharedPreferences(context).getString("regid","daddy_mummy_hani_ghar_py"));
		sr.addHeader("content-type", "application/json");
		return sr;
	}
	
}
