/*
 * Routes the results of activities started from the personal corner screen by request code, either
 * uploading the chosen media or asking for a file name through a dialog. Picked or captured images
 * first pass through a square crop, whose own result comes back here under a second request code
 * before the upload starts. Audio recordings over the size limit are sent to a cutter activity,
 * whose result also returns here. Every path reads the corner id, context and camera image URI
 * from the one activity instance passed to the constructor.
 */
package Utilities;

import ElraRen.UploadDownloadPicsAsyncTask;
import ElraRen.UploadPostAsyncTask;
import ElraRen.UploadVideoAsyncTask;

import ZalroDor.PostModel;

import CustomComponents.Dialogs;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.renlafen.apppersonal804.PersonalCornerzActivity;

import crop.Crop;

import java.io.File;

public class PersonalCornerActivityResultHandler
{
	/**
	 * Shared host activity: it supplies the context, cornerId, imageFileUri and
	 * startActivityForResult for every handler below.
	 */
	PersonalCornerzActivity activityInstance;
	public PersonalCornerActivityResultHandler(PersonalCornerzActivity activityInstance)
	{
		this.activityInstance= activityInstance;
	}

	/**
	 * Cancelled or failed results are ignored. CUT_AUDIO and ATTACHMENT are checked as independent
	 * ifs; the remaining codes form one else-if chain, so at most one of them runs.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == Activity.RESULT_OK)
		{


			if (requestCode == Constants.CUT_AUDIO)
				audioCutterResults(data);

			if (requestCode == Constants.ATTACHMENT)
				attachmentResults(data);

			if (requestCode == Constants.RECORD_AUDIO && data != null)
				audioRecordResults(data);

			else if (requestCode == Constants.PICK_AUDIO_FROM_FILE && data != null)
				audioFileResults(data);

			else if (requestCode == Constants.POST && data != null)
				addPost(data);

			else if (requestCode == Constants.PICK_FROM_FILE)
			{
				// The crop output goes to app-private storage, named by the current Unix time in
				// seconds. The crop returns under request code 6709, which the 6709 branch below
				// matches.
				final Uri destination = Uri.fromFile(new File(activityInstance.getFilesDir(), Long.toString(System.currentTimeMillis() / 1000) + ".JPEG"));
				Crop.of(data.getData(), destination).asSquare().start(activityInstance, 6709);
			}
			else if (requestCode == Constants.PICK_FROM_CAMERA)
			{
				final Uri destination = Uri.fromFile(new File(activityInstance.getFilesDir(), Long.toString(System.currentTimeMillis() / 1000) + ".JPEG"));
				// imageFileUri must already have been set by the activity when it launched the
				// camera. The scan registers the new JPEG with the media store before it is
				// cropped under code 6799.
				MediaScannerConnection.scanFile(activityInstance, new String[] { activityInstance.imageFileUri.getPath().toString() }, new String[] { "image/jpeg" }, null);
				Crop.of(activityInstance.imageFileUri, destination).asSquare().start(activityInstance, 6799);
			}
			else if (requestCode == Constants.PICK_VIDEO_FROM_FILE)
				videoFromFileResults(data);

			else if (requestCode == Constants.PICK_VIDEO_FROM_CAMERA)
				videoFromCameraResults(data);

			else if (requestCode == Constants.PICK_VIDEO_FROM_CAMERA)
				videoFromCameraResults(data);
			else if (requestCode == 6709) // cropped gallery picture
				pictureFromGalleryResults(data);
			else if (requestCode == 6799) // cropped camera picture
				pictureFromCameraResults(data);
		}
	}

	/**
	 * Sizes are compared in whole KiB after integer division. A 5,000,000-byte clip gives 4882,
	 * which is not over 4915, so it uploads.
	 */
	private void videoFromCameraResults(Intent data)
	{
		File f = new File(FilepathsUtilities.getPath(activityInstance, data.getData()));
		long length = f.length() / 1024;
		if (length > 4915)
		{
			Toast.makeText(activityInstance, Constants.FILE_SIZE_LIMIT_MESSAGE, Toast.LENGTH_LONG).show();

		}
		else
		{
			// Requests a media scan of the external storage root before the upload task starts.
			String[] path = { Environment.getExternalStorageDirectory().getAbsolutePath() + "/" };
			String[] mediaType = { "image/jpeg" };
			MediaScannerConnection.scanFile(activityInstance, path, mediaType, null);
			ThumbnailUtils.createVideoThumbnail(f.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
			new UploadVideoAsyncTask(activityInstance, f.getAbsolutePath(), activityInstance.cornerId).execute();
		}
	}

	private void videoFromFileResults(Intent data)
	{
		File f = new File(FilepathsUtilities.getPath(activityInstance, data.getData()));

		long length = f.length() / 1024;
		if (length > 4915)
		{
			Toast.makeText(activityInstance, Constants.FILE_SIZE_LIMIT_MESSAGE, Toast.LENGTH_LONG).show();

		}
		else
		{
			new UploadVideoAsyncTask(activityInstance, f.getAbsolutePath(), activityInstance.cornerId).execute();
		}
	}

	/**
	 * The cropped output URI is resolved to a file path and uploaded without the isFile check that
	 * the gallery path makes.
	 */
	private void pictureFromCameraResults(Intent data)
	{
		File f = new File(FilepathsUtilities.getPath(activityInstance, Crop.getOutput(data)));
		sendImageToServer(f);
	}

	private void pictureFromGalleryResults(Intent data)
	{
		File f = new File(FilepathsUtilities.getPath(activityInstance, Crop.getOutput(data)));
		// If the cropped output is not a regular file, no upload starts and the user sees a toast.
		if (f.isFile())
			sendImageToServer(f);
		else
		{
			Toast.makeText(activityInstance, "Can not access this file", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Audio uses a lower limit of 4500 KiB. A 4,700,000-byte file gives 4589 and is rejected with
	 * a toast.
	 */
	private void audioFileResults(Intent data)
	{
		File f = new File(FilepathsUtilities.getPath(activityInstance, data.getData()));
		long length = f.length() / 1024;
		if (length > 4500)
		{
			Toast.makeText(activityInstance, Constants.FILE_SIZE_LIMIT_MESSAGE, Toast.LENGTH_LONG).show();

		}
		else
			new Dialogs(activityInstance).showFileNameDialog(f.getAbsolutePath(), activityInstance.cornerId, "audio");
	}

	private void audioRecordResults(Intent data)
	{
		File f = new File(FilepathsUtilities.getPath(activityInstance, data.getData()));
		long length = f.length() / 1024;
		// Over-limit recordings open the cutter instead of being rejected. Its result returns as
		// CUT_AUDIO and reaches audioCutterResults, which shows the name dialog with no size
		// check.
		if (length > 4500)
		{
			final Intent cuttingIntent = new Intent(Intent.ACTION_EDIT, Uri.fromFile(f));
			cuttingIntent.putExtra("was_get_content_intent", false);
			cuttingIntent.setClassName("com.apppersonal", "com.apppersonal.AudioCutterActivity");
			activityInstance.startActivityForResult(cuttingIntent, Constants.CUT_AUDIO);
			return;
		}
		else
			new Dialogs(activityInstance).showFileNameDialog(f.getAbsolutePath(), activityInstance.cornerId, "audio");
	}

	private void attachmentResults(Intent data)
	{
		// The attachment path arrives as the "file" extra rather than as data. It is wrapped in a
		// file URI only to measure its size, and the dialog receives the raw extra string.
		String file = data.getExtras().getString("file");
		File f = new File(FilepathsUtilities.getPath(activityInstance, Uri.fromFile(new File(file))));
		long length = f.length() / 1024;
		if (length > 4915)
		{
			Toast.makeText(activityInstance, Constants.FILE_SIZE_LIMIT_MESSAGE, Toast.LENGTH_LONG).show();

		}
		else
			new Dialogs(activityInstance).showFileNameDialog(data.getExtras().getString("file"), activityInstance.cornerId, "attachment");
	}

	private void audioCutterResults(Intent data)
	{
		File f = new File(FilepathsUtilities.getPath(activityInstance, data.getData()));
		new Dialogs(activityInstance).showFileNameDialog(f.getAbsolutePath(), activityInstance.cornerId, "audio");
	}

	private void addPost(Intent data)
	{
		// The post is read from the intent as a serialized PostModel. Its type selects the video
		// or picture upload command, and any other type starts nothing.
		PostModel post= (PostModel) data.getSerializableExtra(Constants.POSTKEY);
		File f = new File(FilepathsUtilities.getPath(activityInstance, Uri.parse(post.getPostURI())));
		if (post.getPostType().equals(Constants.POSTTYPEVIDEO))
		{
			new UploadPostAsyncTask(activityInstance, f.getAbsolutePath(), activityInstance.cornerId, post.getPostCaption(), Constants.UPLOADPOSTVIDEO_CMD).execute();
		}
		else if (post.getPostType().equals(Constants.POSTTYPEPHOTO))
		{
			new UploadPostAsyncTask(activityInstance, f.getAbsolutePath(), activityInstance.cornerId, post.getPostCaption(), Constants.UPLOADPOSTPIC_CMD).execute();
		}
	
	}
	private void sendImageToServer(File f)
	{
		new UploadDownloadPicsAsyncTask(activityInstance, f, activityInstance.cornerId).execute();
	}

	/**
	 * Looks up the MediaStore DATA column for the URI. It returns null when the query yields no
	 * cursor or the cursor has no rows, and closes the cursor before returning.
	 */
	public String getPath(Uri uri)
	{
		String s = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activityInstance.getContentResolver().query(uri, projection, null, null, null);
		if (cursor != null)
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst())
				s = cursor.getString(column_index);
			cursor.close();
			return s;
		}
		else
			return null;

	}
}
