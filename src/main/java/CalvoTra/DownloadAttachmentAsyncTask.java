package CalvoTra;

import Utilities.FilepathsUtilities;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

// fetches an attachment once into /Ap3Attachments, where the "Open" button looks for it
public class DownloadAttachmentAsyncTask extends AsyncTask<String, Integer, String> {

	String url;

	public DownloadAttachmentAsyncTask(String url, Activity activity) {
		this.url = url;
	}

	@Override
	protected String doInBackground(String... params) {
		File file = new File(Environment.getExternalStorageDirectory().toString() + "/Ap3Attachments" + url.substring(url.lastIndexOf("/")));
		if (file.exists())
			return null;
		file.getParentFile().mkdirs();
		// downloaded under a name of its own and renamed when complete: no partial file is ever found
		File temp = new File(file.getPath() + "." + System.nanoTime() + ".part");
		try {
			FilepathsUtilities.copy(new URL(url.replaceAll(" ", "%20")).openStream(), new FileOutputStream(temp));
			temp.renameTo(file);
		} catch (IOException e) {
			temp.delete();
		}
		return null;
	}
}
