/*
 * Sends a friend invite in the background while a loading dialog is shown, then toasts the
 * server's reply. onPreExecute shows the dialog, doInBackground posts five positional parameters,
 * and onPostExecute shows ResponseStatus and dismisses the dialog.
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

public class InviteAppFriendAsyncTask extends AsyncTask<String, Integer, String> {
	Context c;
    Dialog d;
    String jsonData;
    JSONObject jsonResponse;

	public InviteAppFriendAsyncTask(Context contx) {
		c=contx;
	}

	@Override
    protected void onPreExecute() 
    {
        super.onPreExecute();
        d=new Dialogs(c).showLoadingDialog();
        d.show();
    }

	/**
	 * The params must come as user id, user name, app link, receiver id, receiver name; fewer than
	 * five throw an index exception.
	 */
	@Override
	protected String doInBackground(String... params) {

		// Stays null without a network, which makes onPostExecute show the no-internet message.
		String response = null;
		if(Utils.isNetworkAvailable(c)){
			ServerRequest sh= new ServerRequest(Constants.MAIN_URL + Constants.INVITE_FRIEND_METHOD);
			sh.addParam("userID", params[0]);
			sh.addParam("userName", params[1]);
			sh.addParam("appLink", params[2]);
			sh.addParam("receiverId", params[3]);
			sh.addParam("receiverName", params[4]);
			
			sh.addHeader("content-type","application/json");
			
			response =sh.executePost();
		}
		return response;
	}
	
	@Override
    protected void onPostExecute(String result) 
    {
		 if(result==null){
			 Toast.makeText(c, Constants.NO_INTERNET_MESSAGE,Toast.LENGTH_LONG).show();
		 }else{
		 	 try {
		 		JSONObject jObj=new JSONObject(result);
				String status=jObj.getString("ResponseStatus");
				Toast.makeText(c, status,Toast.LENGTH_LONG).show();
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
		 }
        d.dismiss();
    }
}
