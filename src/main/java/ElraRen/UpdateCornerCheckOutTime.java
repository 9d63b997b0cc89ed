/*
 * Sends a corner's check-out time to the server in the background, with the multi-device login
 * token read from the token file; the response is ignored because onPostExecute is empty.
 */
package ElraRen;

import NetworkAccess.ServerRequest;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.content.Context;
import android.os.AsyncTask;

public class UpdateCornerCheckOutTime extends AsyncTask<String, Integer, String> 
{
 
	Context context;
	public UpdateCornerCheckOutTime(Context mContext)
	{
		this.context = mContext;
	}	
	@Override
	protected String doInBackground(String... params) 
	{
		if (Utils.isNetworkAvailable(context)==true)
		{
			ServerRequest sr=new ServerRequest(Constants.MAIN_URL+Constants.UPLOAD_CORNER_CHECKOUT_TIME_METHOD);
			sr.addParam("api_key", "YOUR_API_KEY");
			// Unix time in whole seconds: for example, 1234567 ms divided by 1000 gives 1234,
			// because integer division drops the remainder.
			sr.addParam("timestamp", Long.toString(System.currentTimeMillis()/1000));
			// The corner id is the only argument read from execute, so at least one must be
			// passed.
			sr.addParam("corner_id", params[0]);
			sr.addParam("multidevice_login_token",new ReadWriteTokenFile(context).ReadTokenOnly());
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
	 }
}
