/*
 * Re-encodes a picture into a smaller JPEG copy in a temp folder on external storage, working on a
 * background thread. Back on the main thread, it queues a MultipartRequest that sends the copy's
 * path to the corner-content endpoint. The source is either a File passed in directly or a
 * PostModel's URI resolved to a filesystem path. get_Picture_bitmap picks a decode sample size
 * from the file size and rotates the result through ImageUtilities, and SaveImage writes that
 * bitmap at quality 60. The loading dialog shown in onPreExecute is dismissed on success, on
 * error, or when offline.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.PostModel;

import CustomComponents.Dialogs;

import NetworkAccess.MultipartRequest;

import Utilities.Constants;
import Utilities.FilepathsUtilities;
import Utilities.ImageUtilities;
import Utilities.Utils;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UploadDownloadPicsAsyncTask extends AsyncTask<String, Integer, String> 
{
	PostModel postModel;
	File file;
	PersonalCornerzActivity context;
	AppPersonalSingaleton sing;
	String c_id="";
	Dialog progressDialog;
	
	public UploadDownloadPicsAsyncTask(PersonalCornerzActivity contx, PostModel postModel,String c_id) 
	{
		context=contx;
		this.postModel = postModel;
		// The URI string is parsed and resolved to a path here, at construction, so the file to
		// read is fixed before the task runs.
		this.file = new File(FilepathsUtilities.getPath(contx, Uri.parse(postModel.getPostURI())));
		this.c_id=c_id;
	}
	
	public UploadDownloadPicsAsyncTask(PersonalCornerzActivity contx, File file,String c_id) 
	{
		context=contx;
		this.file = file;
		sing=AppPersonalSingaleton.getInstance();
		this.c_id = c_id;
	}
	
	 protected void onPreExecute() 
	 {
		 progressDialog = new Dialogs(context).showLoadingDialog();
		 progressDialog.show();
	 }

	@Override
	protected String doInBackground(String... params) 
	{
		// Runs off the main thread; the absolute path of the re-encoded copy becomes the result
		// passed to onPostExecute.
		return SaveImage(file).getAbsolutePath();
	}
	
	 protected void onPostExecute(String result) 	 					
	 {
		// Network is checked only after the copy is written; when offline, the copy stays on disk
		// and a toast is shown.
		if (Utils.isNetworkAvailable(context)==true)
		{
			MultipartRequest mprtr=new MultipartRequest(Constants.MAIN_URL+Constants.CORNER_CONTENT_METHOD, result, context, new Response.Listener<String>() 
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
             });
			 deleteFiles(result);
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
	         Log.wtf("Saving Image",""+System.currentTimeMillis());
	         // Copies go to the Ap3ImagesTemp folder at the root of external storage; mkdirs
	         // creates it, and any missing parents, on first use.
	         File myDir=new File(Environment.getExternalStorageDirectory().toString()+"/Ap3ImagesTemp");
	         
	         if(!myDir.exists())
	         {
				 myDir.mkdirs();
			 }

	         // The copy keeps the source's file name, so a later image with the same name replaces
	         // the earlier copy, because FileOutputStream truncates an existing file.
	         File savedFile=new File (myDir.getAbsolutePath(),file.getName());
	         try
	         {
	        	 // Any exception from decoding, rotating or writing is caught below and only
	        	 // printed, so the returned File is the target path even when nothing was written.
	        	 Bitmap bitmap=get_Picture_bitmap(file);
	             try (FileOutputStream out = new FileOutputStream(savedFile)) {
	                 // JPEG at quality 60 out of 100; try-with-resources closes the stream before
	                 // recycle frees the bitmap's pixel memory.
	                 bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
	                 out.flush();
	             }
	             bitmap.recycle();
	         }
	         catch (Exception e) 
	         {
	      	   e.printStackTrace();
	         }
	         Log.wtf("Saving Image Done",""+System.currentTimeMillis());		 
	         return savedFile;
	     }


	 /**
	  * Removes the path recursively by starting the external rm -r command, and only if the path
	  * exists right now. Runtime.exec returns without waiting for rm to finish, and an IOException
	  * from starting it is ignored.
	  */
	 public static void deleteFiles(String path)
	 {
		  
	         File file = new File(path);
	        
	             if(file.exists())
	             {
	                 Runtime runtime=Runtime.getRuntime();
	                 try 
	                 {
	                    // path passed as a single argument so spaces in it stay intact
	                    runtime.exec(new String[] {"rm", "-r", path});
	                 } 
	                 catch (IOException e) 
	                 {
	                 
	                 }
	            }
	     }
	 
	 public Bitmap get_Picture_bitmap(File file)
	    {
	        Bitmap bitmap =null;
	        Bitmap bitmap_falal;
	        // Size in thousands of bytes by integer division; for example, a 2,000,000-byte file
	        // gives 2000.
	        long size_file=(file.length())/(1000);
	        int ample_size = 1;
	        
	        // Bands: up to 500 gives 1, 501 to 1499 gives 4, 1500 to 2999 gives 8, 3000 to 4500
	        // gives 12, and above 4500 gives 16. Exactly 4500 lands in the 12 band because that
	        // test comes first. A size of 2000 gives 8.
	        if (size_file <= 500)
	        {
	           ample_size = 1;  
	        }
	        else if (size_file > 500 && size_file < 1500)
	        {
	            ample_size = 4;  
	        }
	        else if (size_file >= 1500 && size_file < 3000)
	        {
	            ample_size = 8;  
	        }
	        else if (size_file >=3000 && size_file <= 4500)
	        {
	            ample_size = 12;  
	        }
	        else if (size_file >=4500)
	        {
	            ample_size = 16;  
	        }
	       
	        BitmapFactory.Options bitoption = new BitmapFactory.Options();
	        
	        // An inSampleSize of n makes the decoder keep about one pixel in n along each side, so
	        // a sample of 8 decodes roughly 1/64 of the pixels.
	        bitoption.inSampleSize=ample_size;
	        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(),bitoption);
	        

	        // The decoded bitmap and the file's URI are passed to rotatethebitmap, and its result
	        // is returned rather than the raw decode.
	        bitmap_falal = new ImageUtilities(context).rotatethebitmap(bitmap,Uri.fromFile(file));     

	        return bitmap_falal;
	    }


}
