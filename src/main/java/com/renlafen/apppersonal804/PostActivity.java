/*
 * Lets the user attach one photo or video with a caption and returns it to the caller as a
 * PostModel. The buttons wired in setListeners open a camera or gallery chooser. onActivityResult
 * sends each returned photo through a square crop and each video through a size check, and
 * addImage or addVideoThumb then shows a single preview in contentContainer. postType, postURI and
 * postCaption come from whichever preview was added last, and setPost reads them when the post
 * button calls sendPost. mImageCaptureUri carries the file location through the camera, crop and
 * preview steps and is kept in the saved instance state.
 */
package com.renlafen.apppersonal804;

import ZalroDor.PostModel;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.FilepathsUtilities;
import Utilities.ImageUtilities;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import crop.Crop;

import java.io.File;
import java.io.IOException;

public class PostActivity extends PrsyBaseActivity implements View.OnClickListener {
	
	/**
	 * Set to the photo or video type by addImage or addVideoThumb, then copied into the PostModel
	 * by setPost.
	 */
	private String postType;
	
	EditText postCaption;
	Uri postURI;
	
	/**
	 * Holds at most one preview layout, because each add clears it first; sendPost treats an empty
	 * container as nothing to post.
	 */
	LinearLayout contentContainer;
	Dialogs dialogs;
	/**
	 * Holds the camera output file first, then the crop destination; onActivityResult reads it
	 * after the crop to know which file to preview.
	 */
	private Uri mImageCaptureUri;
	
	ImageUtilities imageUtilities;
	Utils utils;
	PostModel post;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored because the activity can be destroyed and recreated while the camera or crop
		// screen is in front; without it the returned result would have no file to work on.
		if (savedInstanceState != null)
			mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
		// The layout is set first so that setListeners can find the buttons.
		initViews();
		initObjects();
		setListeners();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
	}
	public void initViews(){
		setContentView(R.layout.writepostlayout);
		contentContainer=(LinearLayout)findViewById(R.id.postcontainer);
	
	}
	public void initObjects(){
		dialogs=new Dialogs(this);
		utils=new Utils(this);
		imageUtilities=new ImageUtilities(this);
		
	}
	private void setListeners() {
		findViewById(R.id.post_image).setOnClickListener(this);
		findViewById(R.id.post_video).setOnClickListener(this);
		findViewById(R.id.pot_post).setOnClickListener(this);
	}
	
	/**
	 * Builds a two-option dialog on the corner tool layout. Camera writes a full-size JPEG to a
	 * timestamped file and requests PICK_FROM_CAMERA. Gallery requests PICK_FROM_FILE. Both
	 * options close the dialog.
	 */
	public void showPicDialog() {
		final Dialog d = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cornor_tooldialog);

		TextView title = (TextView) d.findViewById(R.id.dialog_title);
		title.setText("Select Image");
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText("Camera");
		optionOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				String dir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				// mkdirs leaves an existing folder in place, so repeated captures share it; the
				// millisecond timestamp keeps each file name distinct.
				File myDir = new File(dir + "/Ap3ImagesTemp");
				myDir.mkdirs();
				File file = new File(myDir + "/Ap3_"
						+ String.valueOf(System.currentTimeMillis()) + ".jpg");
				// Stored in the field because the camera app writes to this URI and only the
				// result code comes back.
				mImageCaptureUri = Uri.fromFile(file);

				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				// If no app can take the picture, the launch throws and a toast is shown instead;
				// the dialog still closes.
				try {
					startActivityForResult(intent, Constants.PICK_FROM_CAMERA);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(PostActivity.this, "Cannot open the camera", Toast.LENGTH_LONG).show();
				}
				d.cancel();
				d.dismiss();

			}
		});

		TextView optiontwo = (TextView) d.findViewById(R.id.optiontwo);
		optiontwo.setText("Gallery");
		optiontwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				utils.playButtonClickSound();
				Intent i = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(i, Constants.PICK_FROM_FILE);
				d.dismiss();
			}
		});
		d.show();
	}	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == RESULT_OK) {
				if (requestCode == 6709) {
					// Handles the crop of a gallery pick: the cropped file is decoded, rotated
					// through imageUtilities and previewed under mImageCaptureUri, which the
					// gallery branch below set to this same crop destination.
					File f=new File(FilepathsUtilities.getPath(this, Crop.getOutput(data)));
					Bitmap bitmapPhoto = BitmapFactory.decodeFile(f.getAbsolutePath(), null);
					Bitmap b = imageUtilities.rotatethebitmap(bitmapPhoto,	Crop.getOutput(data));
					addImage(b, mImageCaptureUri);
					b.recycle();				
				}
				
				else if (requestCode == 6799) {
					// Handles the crop of a camera shot: no decoded bitmap is passed, so
					// rotatethebitmap works from the crop destination URI alone.
					addImage(imageUtilities.rotatethebitmap(null, mImageCaptureUri), mImageCaptureUri);
				}
				if (requestCode == Constants.PICK_FROM_FILE) {
					File f = new File(FilepathsUtilities.getPath(this,
							data.getData()));
					if (f.isFile()) {
						// The crop output goes to app-private storage and is named by the current
						// second; for example, 12345678 ms becomes 12345.JPEG.
						Uri destination = Uri.fromFile(new File(getFilesDir(),Long.toString(System.currentTimeMillis() / 1000)+ ".JPEG"));

						Crop.of(data.getData(),destination).asSquare().start(this, 6709);
						// Updated after the crop starts so that the 6709 result can find the
						// destination file.
						mImageCaptureUri = destination;
					} else {
						Toast.makeText(this, "Cannot access this file",
								Toast.LENGTH_LONG).show();
					}
				}

				else if (requestCode == Constants.PICK_FROM_CAMERA) {			
				
					Uri destination = Uri.fromFile(new File(getFilesDir(),Long.toString(System.currentTimeMillis() / 1000)+ ".JPEG"));
					// Registers the captured photo with the media scanner before it is cropped.
					MediaScannerConnection.scanFile(this,new String[] { mImageCaptureUri.getPath().toString() }, new String[] { "image/jpeg" }, null);
				    
					// The capture file becomes the crop source, and the field then switches to the
					// destination for the 6799 result.
					Crop.of(mImageCaptureUri, destination).asSquare().start(this,6799);
					mImageCaptureUri = destination;
				}
				
				// file size limit in KB
				if (requestCode == Constants.PICK_VIDEO_FROM_FILE) {					
					File f=new File(FilepathsUtilities.getPath(this, data.getData()));
					// Integer division floors the size to whole kilobytes, so files up to 4915 KB
					// plus 1023 bytes (5,033,983 bytes) pass; larger files only show the limit
					// message.
					if(f.length()/1024<=4915){	
						addVideoThumb(data.getData());
					}
					else{
						Toast.makeText(this, Constants.FILE_SIZE_LIMIT_MESSAGE, Toast.LENGTH_LONG).show();
					}
					
				}
				
				else if (requestCode == Constants.PICK_VIDEO_FROM_CAMERA) {
					// Uses the same limit and preview path as a gallery video.
					File f=new File(FilepathsUtilities.getPath(this, data.getData()));
					if(f.length()/1024<=4915){	
						addVideoThumb(data.getData());						
					}				
					else{
						Toast.makeText(this, Constants.FILE_SIZE_LIMIT_MESSAGE, Toast.LENGTH_LONG).show();
					}
				}
			
			}
		
	
	}
	/**
	 * Shows one photo preview with a caption box and a remove button. The bitmap is cropped square
	 * for display, and any earlier preview is removed before this one is added.
	 */
	private void addImage(Bitmap bmp,final Uri uri) {
		postType=Constants.POSTTYPEPHOTO;
		postURI=uri;
		View imageLayout=getLayoutInflater().inflate(R.layout.post_captionlayout, null);
		ImageView image=(ImageView)imageLayout.findViewById(R.id.post_content);
		image.setImageBitmap(imageUtilities.cropToSquare(bmp));
		postCaption=(EditText)imageLayout.findViewById(R.id.postcaption);
		imageLayout.findViewById(R.id.post_remove).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				clearContainer();						
			}
		});
		imageUtilities.scaleImage(image);
		clearContainer();
		contentContainer.addView(imageLayout);		
	}
/**
 * Takes the frame at five seconds (5,000,000 microseconds) as a thumbnail; tapping it opens the
 * video through ACTION_VIEW. If no frame comes back, only a toast is shown and the container stays
 * as it was.
 */
private void addVideoThumb(final Uri uri){
		
		postType=Constants.POSTTYPEVIDEO;
		postURI=uri;
		
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
		mediaMetadataRetriever.setDataSource(FilepathsUtilities.getPath(this, uri));
		Bitmap bmFrame = mediaMetadataRetriever.getFrameAtTime(5000000); //unit in microsecond
		try {
			mediaMetadataRetriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bmFrame != null) {
			View imageLayout=getLayoutInflater().inflate(R.layout.post_video_captionlayout, null);
			imageLayout.findViewById(R.id.post_play).setVisibility(View.VISIBLE);
			postCaption=(EditText)imageLayout.findViewById(R.id.postcaption);
			ImageView image=(ImageView)imageLayout.findViewById(R.id.post_content);
			image.setImageBitmap(imageUtilities.cropToRect(bmFrame));
			image.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					utils.playButtonClickSound();
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW,uri);
					startActivity(intent);					
				}
			});
			imageLayout.findViewById(R.id.post_remove).setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					utils.playButtonClickSound();
					clearContainer();						
				}
			});
			
			clearContainer();
			contentContainer.addView(imageLayout);					
			
			
		} else {
			Toast.makeText(this, "Unable to get video frame", Toast.LENGTH_LONG).show();
		}
	
		
	}
	/**
	 * Removing the preview is what makes sendPost return RESULT_CANCELED.
	 */
	private void clearContainer(){
		if(contentContainer.getChildCount()>0){
			contentContainer.removeAllViews();
		}
	}
	@Override
	public void onClick(View v) {
		utils.playButtonClickSound();
		switch (v.getId()) {
		case R.id.post_image:
			showPicDialog();
			
			break;
		case R.id.post_video:
			dialogs.showVideoDialog("Select Video", "Camera", "Gallery");
			
			break;
			
		case R.id.pot_post:
			
			sendPost();
			break;

		default:
			break;
		}
		
	}
	/**
	 * The caption is read from the most recently inflated preview, and the post id is the fixed
	 * string "1". postURI is set by addImage and addVideoThumb, the only methods that add a
	 * preview.
	 */
	private void setPost(){
		post=new PostModel();
		post.setPost_id("1");
		post.setPostCaption(postCaption.getText().toString());
		post.setPostType(postType);
		post.setPostURI(postURI.toString());
	}
	
	/**
	 * The caller receives the PostModel under Constants.POSTKEY with RESULT_OK only while a
	 * preview is showing; otherwise it gets RESULT_CANCELED. The activity finishes in both cases.
	 */
	private void sendPost(){
		
		if(contentContainer.getChildCount()>0){
			setPost();
			Intent data=new Intent();
			data.putExtra(Constants.POSTKEY,post);
			setResult(RESULT_OK,data);
		}else{
			setResult(RESULT_CANCELED, null);
		}
		finish();
	}
	@Override
	public void onBackPressed() {
		utils.playButtonClickSound();
		super.onBackPressed();
	}
	}
