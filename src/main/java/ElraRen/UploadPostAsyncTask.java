/*
 * Sends a corner post whose kind is set by postContentCmd, together with its text and an optional
 * media path. When the command matches UPLOADPOSTPIC_CMD, the background step writes a
 * down-sampled JPEG copy of the picture into an Ap3ImagesThumb folder and passes that copy's path
 * on. For any other command, the path passes through unchanged. onPostExecute then queues an
 * UploadPicVideoPostRequest with the path, text and command, and dismisses the loading dialog on
 * success, on error, or when offline.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.ImageUtilities;
import Utilities.Utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

import java.io.File;
import java.io.FileOutputStream;

public class UploadPostAsyncTask extends AsyncTask<String, Integer, String> 
{
	String filepath="";
	String c_id="";
	String posttext="";
	String postContentCmd="";
	PersonalCornerzActivity context;
	AppPersonalSingaleton sing;
	Dialog progressDialog;
	public UploadPostAsyncTask(PersonalCornerzActivity contx,String filepathp,String c_idp,String posttext,String postContentCmd)
	{
		context=contx;
		c_id=c_idp;
		this.posttext = posttext;
		sing=AppPersonalSingaleton.getInstance();
		this.postContentCmd =postContentCmd;
		filepath = filepathp;
	}
	
	 protected void onPreExecute() 
	 {
		 progressDialog = new Dialogs(context).showLoadingDialog();
		 progressDialog.show();
	 }

	@Override
	protected String doInBackground(String... params) 
	{
		// When offline, the background step returns null without reading the file; onPostExecute
		// checks the network again and shows the toast in that case.
		if (Utils.isNetworkAvailable(context)==true )
		{
			// The match ignores case, so the command's letter case need not match the constant.
			if(postContentCmd.equalsIgnoreCase(Constants.UPLOADPOSTPIC_CMD)){
				File file = SaveImage(new File(filepath));
				return file.getAbsolutePath(); 	
			}	
			else
				return filepath;
		}
		else
			return null;
	}
	
     protected void onPostExecute(String result) 	 					
	 {
		
		// The network is tested again here, on the main thread, because the earlier test ran in
		// the background step.
		if (Utils.isNetworkAvailable(context)==true)
		{
			UploadPicVideoPostRequest mprtr=new UploadPicVideoPostRequest(Constants.MAIN_URL+Constants.CORNER_CONTENT_METHOD, result, context,new Response.Listener<String>() 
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
                 }
             }, posttext,postContentCmd);             
			 mprtr.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut, AppPersonalSingaleton.getInstance().numberOfTries, AppPersonalSingaleton.getInstance().DEFAULT_BACKOFF_MULT));
			 AppController.getInstance().getRequestQueue().add(mprtr);
		}
		else
		{
			 Toast.makeText(context, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();	
			 progressDialog.dismiss();
		}
	}
	
	 private File SaveImage(File file)
	  {
	         // Picture copies go to Ap3ImagesThumb at the root of external storage, created with
	         // any missing parents on first use.
	         File myDir=new File(Environment.getExternalStorageDirectory().toString()+"/Ap3ImagesThumb");
	         
	         if(!myDir.exists())
	         {
				 myDir.mkdirs();
			 }

	         File savedFile=new File (myDir.getAbsolutePath(),file.getName());
	         // An older copy with the same file name is deleted first, so each write starts from a
	         // fresh file.
	         if (savedFile.exists())
	         {
	        	 savedFile.delete();
	         }
	         // Exceptions from decoding, rotating or writing are only printed, so the target path
	         // is returned even when nothing was written.
	         try
	         {
	        	 Bitmap bitmap=get_Picture_bitmap(file);
	             try (FileOutputStream out = new FileOutputStream(savedFile)) {
	                 // JPEG at quality 50 out of 100; the stream is closed before recycle frees
	                 // the bitmap's pixels.
	                 bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
	                 out.flush();
	             }
	             bitmap.recycle();
	         }
	         catch (Exception e) 
	         {
	      	   e.printStackTrace();
	         }
	         
	         return savedFile;
	     }
	 
	 public Bitmap get_Picture_bitmap(File file) 
	 {
		Bitmap bitmap = null;
		Bitmap bitmap_falal;
		// Thousands of bytes by integer division; for example, 800,000 bytes gives 800, which
		// falls in the 501 to 1499 band.
		long size_file = (file.length()) / (1000);
		int ample_size = 1;

		// Up to 500 gives 1, below 1500 gives 4, below 3000 gives 8, up to 4500 gives 12, and
		// above that gives 16. So 800 decodes at about a quarter of the width and height.
		if (size_file <= 500) {
			ample_size = 1;
		} else if (size_file > 500 && size_file < 1500) {
			ample_size = 4;
		} else if (size_file >= 1500 && size_file < 3000) {
			ample_size = 8;
		} else if (size_file >= 3000 && size_file <= 4500) {
			ample_size = 12;
		} else if (size_file >= 4500) {
			ample_size = 16;
		}

		BitmapFactory.Options bitoption = new BitmapFactory.Options();

		bitoption.inSampleSize = ample_size;
		bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), bitoption);

		// The decoded bitmap is passed with the file's URI to rotatethebitmap, and its result is
		// what SaveImage compresses.
		bitmap_falal = new ImageUtilities(context).rotatethebitmap(bitmap,
				Uri.fromFile(file));

		return bitmap_falal;
	}
	 
	 
}
