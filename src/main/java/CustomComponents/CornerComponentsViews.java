/*
 * Builds the list rows for a content feed, one method per kind of item: audio, file, image, video,
 * video post, picture post and message. Each method takes a CornerDataModel, a row view that may
 * be recycled, the item's list position and the parent ViewGroup, and returns a filled row with
 * its tap handlers attached. Shared flags on AppPersonalSingaleton decide which controls appear:
 * canDeleteContent, canShareContent, canReportContent and canBlock. Delete checkboxes write into
 * that singleton's selectedObjectToDeleteArray at the row's position. Handlers that clear a flag
 * cast the activity to PersonalCornerzActivity and call notifyDataSetChanged on its
 * cornercontentlist adapter, so every visible row is bound again under the new flags.
 */
package CustomComponents;

import Adapters.CornerContentListAdapter;

import CalvoTra.DownloadAttachmentAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerDataModel;

import Utilities.Constants;
import Utilities.LruBitmapCache;
import Utilities.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.MessageUsersActivity;
import com.renlafen.apppersonal804.PersonalCornerzActivity;
import com.renlafen.apppersonal804.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Keeps the fonts, colours and image loader fetched once in the constructor, so each bind call
 * reuses them instead of reloading them for every row.
 */
public class CornerComponentsViews {

	
	/**
	 * Read once when the object is built; the image and picture-post methods fetch it again if it
	 * is still null at bind time.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	Activity activity;
	Utils utils;
	AppPersonalSingaleton sing;
	/**
	 * Both faces come from font files in the activity's assets and are applied to labels only when
	 * a row is first inflated.
	 */
	Typeface bold , regular;
	LruBitmapCache cache;
	/**
	 * The app's theme colour; setImageBorder compares it against the eight palette ints below to
	 * choose a border drawable for the user's own items.
	 */
	int color ;
	/**
	 * Palette values, read only as comparison targets for the theme colour in setImageBorder.
	 */
	int red , green , blue , prpl , gold , orange , pink , turq;
	RequestQueue volleyRequestQue;

	/**
	 * The activity passed in must also be a PersonalCornerzActivity, because the click handlers
	 * cast it to reach its list adapter, its messaging fields and enableMessaging.
	 */
	public CornerComponentsViews(Activity c) {
		activity = c;
		utils = new Utils(activity);
		sing = AppPersonalSingaleton.getInstance();
		// Loading typefaces from assets is costly, which is why it happens here once rather than
		// in every bind call.
		bold =Typeface.createFromAsset(activity.getAssets(),"font/texgyreherosbold.otf");
		regular =Typeface.createFromAsset(activity.getAssets(),"font/texgyreherosregular.otf");
		cache = AppController.getInstance().mLruBitmapCache;
		// Colours are resolved to plain ints here, so setImageBorder can compare them with ==
		// without touching resources again.
		color = activity.getResources().getColor(R.color.app_color);
		red = activity.getResources().getColor(R.color.red);
		green = activity.getResources().getColor(R.color.green);
		blue = activity.getResources().getColor(R.color.blue);
		prpl = activity.getResources().getColor(R.color.purple);
		gold = activity.getResources().getColor(R.color.gold);
		orange = activity.getResources().getColor(R.color.orange);
		pink = activity.getResources().getColor(R.color.pink);
		turq = activity.getResources().getColor(R.color.turq);
		volleyRequestQue = AppController.getInstance()
				.getRequestQueue();
	}



	/**
	 * Binds an audio item: the caption, user name and formate text, colours chosen by ownership,
	 * then the delete, share, report, block and play controls. Returns the row to show, which is
	 * either the recycled view or a newly inflated one.
	 */
	public View GetSetAudioView(final CornerDataModel audioObject , View parent, final int position,
			ViewGroup viewGroup) {
		AudioHolder h;

		// A recycled view is reused only if its tag is an AudioHolder; the list mixes layouts, so
		// a row built for another kind of item gets inflated fresh instead of having its ids
		// looked up in the wrong layout.
		if (parent != null && parent.getTag() instanceof AudioHolder)
			h = (AudioHolder) parent.getTag();
		else {
			// attachToRoot is false because the list adds the returned row itself; viewGroup is
			// passed only so the layout parameters resolve against it.
			parent = activity.getLayoutInflater().inflate(
					R.layout.addaudio, viewGroup,
					false);

			h = new AudioHolder();
			h.imageDelete = (CheckBox) parent.findViewById(R.id.deleteaudio);
			h.shareaudio = (ImageView) parent.findViewById(R.id.shareaudio);
			h.audioblocklayout = (RelativeLayout) parent.findViewById(R.id.audioblocklayout);
			h.audioblockbtn = (TextView) parent.findViewById(R.id.audioblockbtn);
			h.audioblockbtn.setTypeface(regular);
			h.reportLayout = (RelativeLayout) parent.findViewById(R.id.audioreportlayout);
			h.audioreportbtn = (TextView) parent.findViewById(R.id.audioreportbtn);
			h.audioreportbtn.setTypeface(regular);
			h.audiolayout = (RelativeLayout) parent.findViewById(R.id.audiolayout);
			h.audiolbl = (TextView) parent.findViewById(R.id.audiolbl);
			h.audiolbl.setTypeface(bold);
			h.play = (Button) parent.findViewById(R.id.playbtnimg);
			h.play.setTypeface(bold);
			h.audiousername = (TextView) parent.findViewById(R.id.audiousername);
			h.audiousername.setTypeface(regular);
			h.audiotimestamp = (TextView) parent.findViewById(R.id.audiotimestamp);
			h.audiotimestamp.setTypeface(regular);
			// Storing the holder as the row's tag is what lets the check above skip findViewById
			// the next time this row is recycled.
			parent.setTag(h);

		}

		// Captured as final so the share and play listeners created below can read it after this
		// method returns.
		final String url = audioObject.url;
		
		h.audiolbl.setText(audioObject.caption);
		h.audiousername.setText(audioObject.user_name);
		h.audiotimestamp.setText(audioObject.formate);
		 // Items not owned by the id that Utils.getAppId returns get the light bar with black
		 // text; the user's own items get the other bar, theme-coloured play text and a white
		 // label.
		 if(!audioObject.user_id.equals(Utils.getAppId(activity))){
			 h.audiolayout.setBackgroundResource(R.drawable.topbarbgg);
			 	h.play.setTextColor(Color.parseColor("#000000"));
				h.audiolbl.setTextColor(Color.parseColor("#000000"));
			 }else{
				 h.audiolayout.setBackgroundResource(R.drawable.topbarbg);
				 	h.play.setTextColor((activity.getResources().getColor(R.color.app_color)));
					h.audiolbl.setTextColor(Color.parseColor("#ffffff"));
			 }
		 
		/* 
		 * Handling the deletion of items
		 */
		if (AppPersonalSingaleton.getInstance().canDeleteContent) {
			// The listener is replaced before setChecked runs, so the change event fired by
			// setChecked reaches the listener for the current position rather than one left over
			// from the row's previous item.
			h.imageDelete.setVisibility(View.VISIBLE);
			h.imageDelete
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								// Requires selectedObjectToDeleteArray to hold at least position +
								// 1 entries, or the write throws ArrayIndexOutOfBoundsException.
								AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = true;
							} else {
								AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = false;
							}
						}
					});
			
			// Restores the saved checked state for this position, so scrolling a recycled row into
			// view does not carry over another item's tick.
			h.imageDelete.setChecked((AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position]));
		} else {
			// With deletion off the box is unticked and removed from the layout, so it takes no
			// space.
			h.imageDelete.setChecked(false);
			h.imageDelete.setVisibility(View.GONE);
		}
		
		
		
		// Handling audio sharing
				if (AppPersonalSingaleton.getInstance().canShareContent) {
					// The share button sends only the item's URL as plain text through a chooser,
					// not the audio data itself.
					h.shareaudio.setVisibility(View.VISIBLE);
					h.shareaudio.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (Utils.isNetworkAvailable(activity)) {
								Intent i = new Intent(Intent.ACTION_SEND);
								i.setType("text/plain");
								i.putExtra(Intent.EXTRA_SUBJECT, "Shared Audio By PRSY App");
								// Only spaces are escaped: for example "my clip.mp3" becomes
								// "my%20clip.mp3"; other characters pass through unchanged.
								i.putExtra(Intent.EXTRA_TEXT, url.replaceAll(" ", "%20"));
								activity.startActivity(Intent.createChooser(i, "Share URL"));
								// Sharing turns off share mode for the whole list; the adapter
								// refresh then rebinds every row, and the else branch below hides
								// all share buttons.
								AppPersonalSingaleton.getInstance().canShareContent = false;
								((CornerContentListAdapter)
										 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
										 .notifyDataSetChanged();
							} else {
								// With no network the share intent is never sent and share mode
								// stays on.
								Toast.makeText(activity,
										Constants.NO_INTERNET_MESSAGE,
										Toast.LENGTH_SHORT).show();
							}

						}
					});
				} else {
					h.shareaudio.setVisibility(View.GONE);
				}
				
				if (AppPersonalSingaleton.getInstance().canReportContent) {
					// Both views are hidden first because a recycled row may still show them from
					// an earlier item; they are shown again only for content owned by someone
					// else.
					h.reportLayout.setVisibility(View.GONE);
					h.audioreportbtn.setVisibility(View.GONE);
					if(!audioObject.user_id.equals(Utils.getAppId(activity))){
						h.reportLayout.setVisibility(View.VISIBLE);
						h.audioreportbtn.setVisibility(View.VISIBLE);
						h.audioreportbtn.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// The second argument is true here and false in the block handler;
								// the third is true only in the message view.
								new Dialogs(activity).showReportOptionsDialog(audioObject, true, false);
								// Reporting clears canShareContent, not canReportContent, then
								// refreshes the list so all rows are bound again with that flag.
								AppPersonalSingaleton.getInstance().canShareContent = false;
								((CornerContentListAdapter)
										 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
										 .notifyDataSetChanged();

							}
						});
					}
				} else {
					h.reportLayout.setVisibility(View.GONE);
					h.audioreportbtn.setVisibility(View.GONE);
				}

				if (AppPersonalSingaleton.getInstance().canBlock) {
					// Same hide-then-show order as the report controls, so the user's own items
					// never show a block button.
					h.audioblocklayout.setVisibility(View.GONE);
					h.audioblockbtn.setVisibility(View.GONE);
					if(!audioObject.user_id.equals(Utils.getAppId(activity))){
						h.audioblocklayout.setVisibility(View.VISIBLE);
						h.audioblockbtn.setVisibility(View.VISIBLE);
						h.audioblockbtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								new Dialogs(activity).showReportOptionsDialog(audioObject, false, false);
								// Blocking ends block mode: after the refresh every row takes the
								// else branch and hides its block controls.
								AppPersonalSingaleton.getInstance().canBlock = false;
								((CornerContentListAdapter) ((PersonalCornerzActivity) activity).cornercontentlist
										.getAdapter()).notifyDataSetChanged();
							}

						});
					}
				} else {
					h.audioblocklayout.setVisibility(View.GONE);
					h.audioblockbtn.setVisibility(View.GONE);
				}
		
		

		// The play handler is attached on every bind, whichever flags are set.
		h.play.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(activity)) {

					Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
					 intent.setDataAndType(Uri.parse(url.replaceAll(" ", "%20")), "audio/*");
					activity.startActivity(intent);
				} else {
					Toast.makeText(activity,
							Constants.NO_INTERNET_MESSAGE,
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		
		// The same view returned here is the one passed in on later recycling, carrying its
		// AudioHolder tag.
		return parent;
	}

	/**
	 * Caches the audio row's child views; the report and block controls each have their own layout
	 * here, unlike the image and video rows.
	 */
	class AudioHolder {
		TextView audiolbl,audiousername,audiotimestamp;
		Button play;
		ProgressBar loading;
		CheckBox imageDelete;
		ImageView shareaudio;
		RelativeLayout audioblocklayout;
		TextView audioblockbtn;
		RelativeLayout audiolayout;
		TextView audioreportbtn;
		RelativeLayout reportLayout;
	}

	/**
	 * Binds a file attachment row the same way as the audio row, then starts a
	 * DownloadAttachmentAsyncTask for the file's URL on every bind.
	 */
	public View GetSetFileView(final CornerDataModel fileObject , View parent, final int position,
			ViewGroup viewGroup) {
		AttachmentHolder h;

		// Only a view tagged with an AttachmentHolder is reused; any other recycled view is
		// replaced by a fresh inflate of the attachment layout.
		if (parent != null && parent.getTag() instanceof AttachmentHolder)
			h = (AttachmentHolder) parent.getTag();
		else {
			parent = activity.getLayoutInflater().inflate(
					R.layout.addatachment, viewGroup,
					false);

			h = new AttachmentHolder();
			h.filelbl = (TextView) parent.findViewById(R.id.filelbl);
			h.filelbl.setTypeface(bold);
			h.imageDelete = (CheckBox) parent.findViewById(R.id.deletefile);
			h.shareFile = (ImageView) parent.findViewById(R.id.sharefile);
			h.open = (Button) parent.findViewById(R.id.openimg);
			h.open.setTypeface(bold);
			h.attachlayout = (RelativeLayout) parent.findViewById(R.id.attachlayout);
			h.filereportLayout = (RelativeLayout) parent.findViewById(R.id.filereportlayout);
			h.fileblocklayout = (RelativeLayout) parent.findViewById(R.id.fileblocklayout);
			h.filereportbtn = (TextView) parent.findViewById(R.id.filereportbtn);
			h.filereportbtn.setTypeface(regular);
			h.fileblockbtn = (TextView) parent.findViewById(R.id.fileblockbtn);
			h.fileblockbtn.setTypeface(regular);
			h.attachusername = (TextView) parent.findViewById(R.id.attachusername);
			h.attachusername.setTypeface(regular);
			h.attachtimestamp = (TextView) parent.findViewById(R.id.attachtimestamp);
			h.attachtimestamp.setTypeface(regular);
			parent.setTag(h);

		}
		h.filelbl.setText(fileObject.caption);

		h.attachusername.setText(fileObject.user_name);
		h.attachtimestamp.setText(fileObject.formate);
		 // The ownership test compares user_id with the id from Utils.getAppId; a null user_id
		 // would throw before any other control is set.
		 if(!fileObject.user_id.equals(Utils.getAppId(activity))){
			 h.attachlayout.setBackgroundResource(R.drawable.topbarbgg);
			 	h.open.setTextColor(Color.parseColor("#000000"));
				h.filelbl.setTextColor(Color.parseColor("#000000"));
			 }else{
				 h.attachlayout.setBackgroundResource(R.drawable.topbarbg);
				 	h.open.setTextColor((activity.getResources().getColor(R.color.app_color)));
					h.filelbl.setTextColor(Color.parseColor("#ffffff"));
			 }
		
		if (AppPersonalSingaleton.getInstance().canDeleteContent) {
			h.imageDelete.setVisibility(View.VISIBLE);
			h.imageDelete
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = true;
							} else {
								AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = false;
							}
						}
					});
			
			// Called after the listener is set, so the event it fires writes back to this row's
			// own position.
			h.imageDelete.setChecked((AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position]));
		} else {
			h.imageDelete.setChecked(false);
			h.imageDelete.setVisibility(View.GONE);
		}
		
		if (AppPersonalSingaleton.getInstance().canReportContent) {
			// The report controls start hidden and are shown only when the file belongs to someone
			// else.
			h.filereportLayout.setVisibility(View.GONE);
			h.filereportbtn.setVisibility(View.GONE);
			if(!fileObject.user_id.equals(Utils.getAppId(activity))){
				h.filereportLayout.setVisibility(View.VISIBLE);
				h.filereportbtn.setVisibility(View.VISIBLE);
				h.filereportbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the report choice; afterwards the list is refreshed with
						// canShareContent cleared.
						new Dialogs(activity).showReportOptionsDialog(fileObject, true, false);
						AppPersonalSingaleton.getInstance().canShareContent = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();

					}
				});
			}
		} else {
			h.filereportLayout.setVisibility(View.GONE);
			h.filereportbtn.setVisibility(View.GONE);
		}


		if (AppPersonalSingaleton.getInstance().canBlock) {
			// Hidden first, so a recycled row from the user's own file never keeps a visible block
			// button.
			h.fileblocklayout.setVisibility(View.GONE);
			h.fileblockbtn.setVisibility(View.GONE);
			if(!fileObject.user_id.equals(Utils.getAppId(activity))){
				h.fileblocklayout.setVisibility(View.VISIBLE);
				h.fileblockbtn.setVisibility(View.VISIBLE);
				h.fileblockbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Opens the block choice and leaves block mode on return, so no row keeps
						// its block button after the refresh.
						new Dialogs(activity).showReportOptionsDialog(fileObject, false, false);
						AppPersonalSingaleton.getInstance().canBlock = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();

					}
				});
			}
		} else {
			h.fileblocklayout.setVisibility(View.GONE);
			h.fileblockbtn.setVisibility(View.GONE);
		}
		
		// Handling file sharing
		if (AppPersonalSingaleton.getInstance().canShareContent) {
			// Offered only while share mode is on; a successful share turns the mode off for the
			// whole list.
			h.shareFile.setVisibility(View.VISIBLE);
			h.shareFile.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.isNetworkAvailable(activity)) {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "Shared File By PRSY App");
						// Reads fileObject.url again at click time rather than a copy taken at
						// bind time.
						i.putExtra(Intent.EXTRA_TEXT, fileObject.url.replaceAll(" ", "%20"));
						activity.startActivity(Intent.createChooser(i, "Share URL"));
						AppPersonalSingaleton.getInstance().canShareContent = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();
					} else {
						Toast.makeText(activity,
								Constants.NO_INTERNET_MESSAGE,
								Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else {
			h.shareFile.setVisibility(View.GONE);
		}
		
		
		
		
		
		// Opens a local copy of the file if one exists; it never fetches the file itself.
		h.open.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(activity)) {
					String url = fileObject.url;
					// The substring keeps the leading slash: for a URL ending in
					// "/docs/report.pdf", fname is "/report.pdf". A URL with no slash gives
					// lastIndexOf -1, and substring then throws.
					String fname = url.substring(url.lastIndexOf("/"),url.length());
					// Joining "/Ap3Attachments/" with a name that starts with a slash gives a
					// doubled separator, which java.io.File collapses to one.
					File attachmentFile = new File(Environment.getExternalStorageDirectory().toString()
			                   + "/Ap3Attachments/"+fname );
					// The file is looked up under the name taken from the URL, so only a copy
					// saved under that exact name counts as downloaded.
					if(attachmentFile.exists()){
						Intent intent = new Intent(Intent.ACTION_VIEW);
						if(url.toLowerCase().endsWith(".pdf")){
							
							intent.setDataAndType(Uri.fromFile(attachmentFile), "application/pdf");
						}else if(url.toLowerCase().endsWith(".txt")){
							
							intent.setDataAndType(Uri.fromFile(attachmentFile), "text/plain");
						}else if(url.toLowerCase().endsWith(".doc") ||
								url.toLowerCase().endsWith(".docx")){
							
							intent.setDataAndType(Uri.fromFile(attachmentFile), "application/msword");
						}else{
							intent.setDataAndType(Uri.fromFile(attachmentFile), "*/*");
						}
						activity.startActivity(intent);
					}else{
						// When no local copy exists yet, the user only sees this toast; the
						// download for this URL is the task started at the end of binding.
						Toast.makeText(activity, "Downloading file", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity,
							Constants.NO_INTERNET_MESSAGE,
							Toast.LENGTH_SHORT).show();
				}

			}
		});

		// A new task is created and run each time this row is bound, including every time it
		// scrolls back into view.
		new DownloadAttachmentAsyncTask(fileObject.url, activity).execute();
		return parent;
	}

	/**
	 * Caches the attachment row's child views; report and block each have their own layout.
	 */
	class AttachmentHolder {
		TextView filelbl,attachusername,attachtimestamp;
		Button open;
		CheckBox imageDelete;
		ImageView shareFile;
		RelativeLayout attachlayout;
		RelativeLayout filereportLayout;
		TextView filereportbtn;
		RelativeLayout fileblocklayout;
		TextView fileblockbtn;
	}

	/**
	 * Binds an image row: border by ownership, report and block controls, then in a try block the
	 * delete box, share button, thumbnail, text and tap and long-press handlers.
	 */
	public View GetSetImageView(final CornerDataModel imageObject , View parent, final int position,
			ViewGroup viewGroup) {

		// Guards against the field still being null at bind time by asking AppController again.
		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
			
		}
		ImageHolder h;

		if (parent != null && parent.getTag() instanceof ImageHolder)
			h = (ImageHolder) parent.getTag();

		else {

			parent = activity.getLayoutInflater().inflate(
					R.layout.addimage, viewGroup,
					false);
			h = new ImageHolder();
			// The thumbnail is a FeedImageView from the layout; the cast fails if the layout puts
			// another view type at this id.
			h.imgImgThumb = (FeedImageView) parent
					.findViewById(R.id.imagecont);
			h.imgImageDelete = (CheckBox) parent.findViewById(R.id.deleteimage);
			h.shareImage = (ImageView) parent.findViewById(R.id.shareimage);
			h.username = (TextView) parent.findViewById(R.id.picusername);
			h.username.setTypeface(regular);
			h.picreportbtn = (TextView) parent.findViewById(R.id.picreportbtn);
			h.picreportbtn.setTypeface(bold);
			h.picblockbtn = (TextView) parent.findViewById(R.id.picblockbtn);
			h.picblockbtn.setTypeface(bold);
			h.picreportlayout = (RelativeLayout) parent.findViewById(R.id.picreportlayout);
			h.timestamp = (TextView) parent.findViewById(R.id.pictimestamp);
			h.timestamp.setTypeface(regular);
			h.imagecontfake = (ImageView) parent.findViewById(R.id.imagecontfake);
			parent.setTag(h);

		}
		
		// Called for every bind, so a recycled row gets the border that matches the current item's
		// owner.
		setImageBorder(h.imagecontfake, imageObject.user_id);
		
		if (AppPersonalSingaleton.getInstance().canReportContent) {

			// The report and block buttons share picreportlayout as their container, so both
			// sections below change its visibility.
			h.picreportlayout.setVisibility(View.GONE);
			h.picreportbtn.setVisibility(View.GONE);
			if (!imageObject.user_id.equals(Utils.getAppId(activity))) {
				h.picreportlayout.setVisibility(View.VISIBLE);
				h.picreportbtn.setVisibility(View.VISIBLE);
				h.picreportbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Dialogs(activity).showReportOptionsDialog(imageObject, true, false);
						AppPersonalSingaleton.getInstance().canShareContent = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();

					}
				});
			}
		} else {
			h.picreportlayout.setVisibility(View.GONE);
			h.picreportbtn.setVisibility(View.GONE);
		}


		if (AppPersonalSingaleton.getInstance().canBlock) {
			// The layout shown by the report section is hidden again here before the ownership
			// test, and shown again for others' items.
			h.picreportlayout.setVisibility(View.GONE);
			h.picblockbtn.setVisibility(View.GONE);
			if(!imageObject.user_id.equals(Utils.getAppId(activity))){
				h.picreportlayout.setVisibility(View.VISIBLE);
				h.picblockbtn.setVisibility(View.VISIBLE);
				h.picblockbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Dialogs(activity).showReportOptionsDialog(imageObject, false, false);
						AppPersonalSingaleton.getInstance().canBlock = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();

					}
				});
			}
		} else {
			// The shared container is hidden only when reporting is off too, so this branch does
			// not undo the report section's choice.
			if (!AppPersonalSingaleton.getInstance().canReportContent)
				h.picreportlayout.setVisibility(View.GONE);
			h.picblockbtn.setVisibility(View.GONE);
		}
		// Any exception from here on is printed and the row is returned partly bound, rather than
		// failing the list.
		try {

			final String url = imageObject.url;
			
			// Same order as in the other rows: listener first, then restoring the saved state for
			// this position.
			if (AppPersonalSingaleton.getInstance().canDeleteContent) { 
				
				h.imgImageDelete.setVisibility(View.VISIBLE);
				h.imgImageDelete
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = true;
								} else {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = false;
								}
							}
						});
				h.imgImageDelete.setChecked((AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position]));
			} else {
				h.imgImageDelete.setChecked(false);
				h.imgImageDelete.setVisibility(View.GONE);
			}
			// Handling image sharing
			if (AppPersonalSingaleton.getInstance().canShareContent) {
				// The image share posts the escaped URL as text, like the other share buttons.
				h.shareImage.setVisibility(View.VISIBLE);
				h.shareImage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "Shared Image By PRSY App");
						i.putExtra(Intent.EXTRA_TEXT, imageObject.url.replaceAll(" ", "%20"));
						activity.startActivity(Intent.createChooser(i, "Share URL"));
						AppPersonalSingaleton.getInstance().canShareContent = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();

					}
				});
			} else {
				h.shareImage.setVisibility(View.GONE);
			}

			// The escaped URL goes to the FeedImageView with the shared image loader.
			h.imgImgThumb.setImageUrl(url.replaceAll(" ", "%20"),imageLoader);
			h.imgImgThumb.setVisibility(View.VISIBLE);
			// The raw URL is tagged on the thumbnail, not the row, so the row's tag stays the
			// ImageHolder that recycling depends on.
			h.imgImgThumb
					.setTag(url);
			h.username.setText(imageObject.user_name);
			h.timestamp.setText(imageObject.formate);
			h.imgImgThumb.setOnClickListener(new OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					if(Utils.isNetworkAvailable(activity)){
						Intent intent = new Intent();
			            intent.setAction(android.content.Intent.ACTION_VIEW);
			            intent.setDataAndType(Uri.parse(url.replaceAll(" ", "%20")), "image/*");
			            activity.startActivity(intent);
					}
					else{
						Toast.makeText(activity,Constants.NO_INTERNET_MESSAGE,
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			// A final copy of the holder, so the anonymous long-press listener below can reach the
			// thumbnail.
			final ImageHolder holder=h;
			h.imgImgThumb.setOnLongClickListener(new OnLongClickListener() {

				@SuppressLint("SdCardPath")
				@Override
				public boolean onLongClick(View v) {
					// Reads the bitmap that is currently displayed; if it is null, the method
					// returns false and the long press is not consumed.
					Bitmap bitmap=((BitmapDrawable)holder.imgImgThumb.getDrawable()).getBitmap();
					if(bitmap==null)
						return false;
					// The name is the day, month, year, an underscore, then hour and minute, with
					// no extension, so two long presses within the same minute write to the same
					// file.
					File pictureFile = new File(Environment.getExternalStorageDirectory().toString()
			                   + "/Ap3ImagesThumb/"+new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) );
			           // Creates the Ap3ImagesThumb folder if needed; the return value is ignored,
			           // and a failure shows up as the FileNotFoundException below.
			           pictureFile.getParentFile().mkdirs();
			           try {
			               FileOutputStream fos = new FileOutputStream(pictureFile);
			               // PNG is lossless, so the quality value 90 has no effect on the output.
			               bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
			               fos.close();
			           } catch (FileNotFoundException e) {
			        	   // A failed write returns false before anything is put on the clipboard.
			        	   return false;
			           } catch (IOException e) {
			        	   return false;
			           }
			           // This uses the older android.text.ClipboardManager, and it copies the
			           // saved file's path as text, not the image itself.
			           ClipboardManager clipboard = (ClipboardManager) 
			            		activity.getSystemService(Context.CLIPBOARD_SERVICE);
			            clipboard.setText(pictureFile.getAbsolutePath());
			            Toast.makeText(activity, "Image Copied", Toast.LENGTH_SHORT).show();
						return true;
				}
			});

		} catch (Exception e) {
			// Only the stack trace is printed; the row is still returned with whatever was bound
			// before the failure.
			e.printStackTrace();
		}
		return parent;
	}

	/**
	 * Caches the image row's child views; picreportlayout holds both the report and the block
	 * buttons.
	 */
	class ImageHolder {
		ProgressBar imgLoading;
		FeedImageView imgImgThumb;
		CheckBox imgImageDelete;
		TextView username,timestamp;
		ImageView shareImage,imagecontfake;
		TextView picreportbtn;
		RelativeLayout picreportlayout;
		TextView picblockbtn;
	}

	/**
	 * Binds a video row: border, delete, report, block and share controls, user and formate text,
	 * then the thumbnail, with all of it inside one try block.
	 */
	public View GetSetVideoThumb(final CornerDataModel videoObject , View parent, final int position,
			ViewGroup viewGroup) {
		VideoHolder h;

		// Reuse requires a VideoHolder tag; any other recycled view gets the video layout inflated
		// fresh.
		if (parent != null && parent.getTag() instanceof VideoHolder)
			h = (VideoHolder) parent.getTag();

		else {

			parent = activity.getLayoutInflater().inflate(
					R.layout.addvide, viewGroup,
					false);
			h = new VideoHolder();
			h.videoThumb = (VIdeoThumbView) parent
					.findViewById(R.id.videothumbcont);
			h.videoImageDelete = (CheckBox) parent.findViewById(R.id.deletevideo);
			h.shareVideo = (ImageView) parent.findViewById(R.id.sharevideo);
			h.videothumbcontfake = (ImageView) parent.findViewById(R.id.videothumbcontfake);
			h.vidreportbtn = (TextView) parent.findViewById(R.id.vidreportbtn);
			h.vidreportbtn.setTypeface(bold);
			h.vidblockbtn = (TextView) parent.findViewById(R.id.vidblockbtn);
			h.vidblockbtn.setTypeface(bold);
			h.vidreportlayout = (RelativeLayout) parent.findViewById(R.id.vidreportlayout);
			h.videousername = (TextView) parent.findViewById(R.id.videousername);
			h.videousername.setTypeface(regular);
			h.videotimestamp = (TextView) parent.findViewById(R.id.videotimestamp);
			h.videotimestamp.setTypeface(regular);
			parent.setTag(h);

		}

		try {
			// The border helper runs inside the try, so a null user_id is caught here instead of
			// ending the bind.
			setImageBorder(h.videothumbcontfake, videoObject.user_id);
			
			if (AppPersonalSingaleton.getInstance().canDeleteContent) {
				h.videoImageDelete.setVisibility(View.VISIBLE);
				h.videoImageDelete
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = true;
								} else {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = false;
								}
							}
						});
				
				// Restores this position's delete state after the listener for this position is
				// attached.
				h.videoImageDelete.setChecked((AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position]));
			} else {
				h.videoImageDelete.setChecked(false);
				h.videoImageDelete.setVisibility(View.GONE);
			}
			
			if (AppPersonalSingaleton.getInstance().canReportContent) {
				// The report and block buttons share vidreportlayout, so the report section sets
				// it and the block section may change it again.
				h.vidreportlayout.setVisibility(View.GONE);
				h.vidreportbtn.setVisibility(View.GONE);
				if(!videoObject.user_id.equals(Utils.getAppId(activity))){
					h.vidreportlayout.setVisibility(View.VISIBLE);
					h.vidreportbtn.setVisibility(View.VISIBLE);
					h.vidreportbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new Dialogs(activity).showReportOptionsDialog(videoObject, true, false);
							AppPersonalSingaleton.getInstance().canShareContent = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();

						}
					});
				}
			} else {
				h.vidreportlayout.setVisibility(View.GONE);
				h.vidreportbtn.setVisibility(View.GONE);
			}


			if (AppPersonalSingaleton.getInstance().canBlock) {
				// Hides the shared container before the ownership test, then shows it again for
				// others' videos so the block button has a visible parent.
				h.vidreportlayout.setVisibility(View.GONE);
				h.vidblockbtn.setVisibility(View.GONE);
				if(!videoObject.user_id.equals(Utils.getAppId(activity))){
					h.vidreportlayout.setVisibility(View.VISIBLE);
					h.vidblockbtn.setVisibility(View.VISIBLE);
					h.vidblockbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new Dialogs(activity).showReportOptionsDialog(videoObject, false, false);
							AppPersonalSingaleton.getInstance().canBlock = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();

						}
					});
				}
			} else {
				// Leaves the container alone when reporting is on, so the report section's choice
				// stands.
				if (!AppPersonalSingaleton.getInstance().canReportContent)
					h.vidreportlayout.setVisibility(View.GONE);
				h.vidblockbtn.setVisibility(View.GONE);
			}
			
			if (AppPersonalSingaleton.getInstance().canShareContent) {
				h.shareVideo.setVisibility(View.VISIBLE);
				h.shareVideo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (Utils.isNetworkAvailable(activity)) {
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_SUBJECT, "Shared Video By PRSY App");
							// The shared text is the video's escaped URL.
							i.putExtra(Intent.EXTRA_TEXT, videoObject.url.replaceAll(" ", "%20"));
							activity.startActivity(Intent.createChooser(i, "Share URL"));
							AppPersonalSingaleton.getInstance().canShareContent = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();
						} else {
							Toast.makeText(activity,
									Constants.NO_INTERNET_MESSAGE,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
			} else {
				h.shareVideo.setVisibility(View.GONE);
			}
			
			
			
			h.videousername.setText(videoObject.user_name);
			h.videotimestamp.setText(videoObject.formate);

			// Passes both the escaped thumbnail URL and the escaped video URL to VIdeoThumbView
			// along with the image loader.
			h.videoThumb.setImageUrl(videoObject.thumbnailurl.replaceAll(" ", "%20"),imageLoader,videoObject.url.replaceAll(" ", "%20"));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return parent;
	}

	/**
	 * Caches the video row's child views; vidreportlayout contains both the report and block
	 * buttons.
	 */
	class VideoHolder {
		TextView videotimestamp, vidreportbtn, vidblockbtn;
		ProgressBar videoLoading;
		VIdeoThumbView videoThumb;
		CheckBox videoImageDelete;
		ImageView shareVideo,videothumbcontfake;
		RelativeLayout vidreportlayout;
		TextView videousername;
	}

	/**
	 * Binds a video post: caption with ownership colours and a tap to expand it, the play icon,
	 * delete, report, block and share controls, text, and the thumbnail with its video URL.
	 */
	public View GetSetVideoPostThumb(final CornerDataModel postVideoObject, View parent, final int position,
			ViewGroup viewGroup) {

		PostVideoHolder postVideo;

		// Only a view tagged with a PostVideoHolder is reused; otherwise the post video layout is
		// inflated.
		if (parent != null && parent.getTag() instanceof PostVideoHolder)
			postVideo = (PostVideoHolder) parent.getTag();

		else {

			parent = activity.getLayoutInflater().inflate(
					R.layout.postvide, viewGroup,
					false);
			postVideo = new PostVideoHolder();
			postVideo.videoCaption = (TextView) parent.findViewById(R.id.post_video_caption_post);
			postVideo.videoCaption.setTypeface(bold);
			postVideo.videoPlayBtn = (ImageView) parent.findViewById(R.id.post_video_play);
			postVideo.post_video_content_post_fake = (ImageView) parent.findViewById(R.id.post_video_content_post_fake);
			postVideo.videoThumb = (VIdeoThumbView) parent
					.findViewById(R.id.post_video_content_post);
			postVideo.videoImageDelete = (CheckBox) parent.findViewById(R.id.deletepostvideo);
			postVideo.shareVideoPost = (ImageView) parent.findViewById(R.id.sharepostvideo);
			postVideo.postvidreportbtn = (TextView) parent.findViewById(R.id.postvidreportbtn);
			postVideo.postvidreportbtn.setTypeface(bold);
			postVideo.postvidblockbtn = (TextView) parent.findViewById(R.id.postvidblockbtn);
			postVideo.postvidblockbtn.setTypeface(bold);
			postVideo.postvidreportlayout = (RelativeLayout) parent.findViewById(R.id.postvidreportlayout);
			postVideo.postvidusername = (TextView) parent.findViewById(R.id.postvidusername);
			postVideo.postvidusername.setTypeface(regular);
			postVideo.postvidtimestamp = (TextView) parent.findViewById(R.id.postvidtimestamp);
			postVideo.postvidtimestamp.setTypeface(regular);
			parent.setTag(postVideo);

		}

		try {
			// Others' posts get a light grey caption with black text; the user's own posts get the
			// theme colour with white text.
			if (!postVideoObject.user_id.equals(Utils.getAppId(activity))) {
				postVideo.videoCaption
						.setBackgroundColor(activity.getResources()
								.getColor(
										R.color.gray_light));
				postVideo.videoCaption.setTextColor(Color
						.parseColor("#000000"));

			} else {
				postVideo.videoCaption
						.setBackgroundColor(activity.getResources()
								.getColor(
										R.color.app_color));
				postVideo.videoCaption.setTextColor(Color
						.parseColor("#FFFFFF"));
			}
			
			// The fake image behind the thumbnail carries the border drawable chosen by ownership.
			setImageBorder(postVideo.post_video_content_post_fake, postVideoObject.user_id);
			
			postVideo.videoCaption.setText(postVideoObject
					.caption);
			// Tapping the caption toggles between four lines and the full text
			postVideo.videoCaption.setOnClickListener(new OnClickListener() {

				// A caption showing exactly four lines is taken as collapsed and expands to full
				// length; any other count collapses it to four lines with an ellipsis. For
				// example, a ten-line caption shows four, expands to ten on the first tap, and
				// collapses on the second.
				@Override
				public void onClick(View v) {
					// A caption of two lines is never at four, so each tap takes the collapse
					// branch, which leaves it looking the same.
					if (((TextView) v).getLineCount() == 4) {
						((TextView) v).setEllipsize(null);
						((TextView) v)
								.setMaxLines(Integer.MAX_VALUE);
					} else {
						((TextView) v)
								.setEllipsize(TextUtils.TruncateAt.END);
						((TextView) v).setMaxLines(4);
					}
					((TextView) v).setText(postVideoObject
							.caption);
				}
			});

			// Set on every bind, so a recycled row always shows the play icon.
			postVideo.videoPlayBtn.setVisibility(View.VISIBLE);
			
			if (AppPersonalSingaleton.getInstance().canDeleteContent) {
				postVideo.videoImageDelete.setVisibility(View.VISIBLE);
				postVideo.videoImageDelete
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = true;
								} else {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = false;
								}
							}
						});
				
				// Restores the saved tick for this position; the listener above is already the one
				// for this row.
				postVideo.videoImageDelete.setChecked((AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position]));
			} else {
				postVideo.videoImageDelete.setChecked(false);
				postVideo.videoImageDelete.setVisibility(View.GONE);
			}
			
			if (AppPersonalSingaleton.getInstance().canReportContent) {
				// Hidden first, so the user's own posts never keep a report button left over from
				// a recycled row.
				postVideo.postvidreportlayout.setVisibility(View.GONE);
				postVideo.postvidreportbtn.setVisibility(View.GONE);
				if(!postVideoObject.user_id.equals(Utils.getAppId(activity))){
					postVideo.postvidreportlayout.setVisibility(View.VISIBLE);
					postVideo.postvidreportbtn.setVisibility(View.VISIBLE);
					postVideo.postvidreportbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new Dialogs(activity).showReportOptionsDialog(postVideoObject, true, false);
							AppPersonalSingaleton.getInstance().canShareContent = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();

						}
					});
				}
			} else {
				postVideo.postvidreportlayout.setVisibility(View.GONE);
				postVideo.postvidreportbtn.setVisibility(View.GONE);
			}


			if (AppPersonalSingaleton.getInstance().canBlock) {
				// The block button shares postvidreportlayout with the report button, so this
				// section re-hides the container before checking ownership.
				postVideo.postvidreportlayout.setVisibility(View.GONE);
				postVideo.postvidblockbtn.setVisibility(View.GONE);
				if(!postVideoObject.user_id.equals(Utils.getAppId(activity))){
					postVideo.postvidreportlayout.setVisibility(View.VISIBLE);
					postVideo.postvidblockbtn.setVisibility(View.VISIBLE);
					postVideo.postvidblockbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new Dialogs(activity).showReportOptionsDialog(postVideoObject, false, false);
							AppPersonalSingaleton.getInstance().canBlock = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();

						}
					});
				}
			} else {
				// The container is hidden here only when reporting is also off.
				if (!AppPersonalSingaleton.getInstance().canReportContent)
					postVideo.postvidreportlayout.setVisibility(View.GONE);
				postVideo.postvidblockbtn.setVisibility(View.GONE);
			}
			
			// Handling video post sharing
			if (AppPersonalSingaleton.getInstance().canShareContent) {
				postVideo.shareVideoPost.setVisibility(View.VISIBLE);
				postVideo.shareVideoPost.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Utils.isNetworkAvailable(activity)) {
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_SUBJECT, "Shared Video Post By PRSY App");
							i.putExtra(Intent.EXTRA_TEXT, postVideoObject.url.replaceAll(" ", "%20"));
							// Besides the URL, the caption is sent as EXTRA_TITLE; the subject
							// line is fixed text.
							i.putExtra(Intent.EXTRA_TITLE, postVideoObject.caption);
							activity.startActivity(Intent.createChooser(i, "Share URL"));
							AppPersonalSingaleton.getInstance().canShareContent = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();
						} else {
							Toast.makeText(activity,
									Constants.NO_INTERNET_MESSAGE,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
			} else {
				postVideo.shareVideoPost.setVisibility(View.GONE);
			}
			
			
			postVideo.postvidusername.setText(postVideoObject.user_name);
			postVideo.postvidtimestamp.setText(postVideoObject.formate);

			// The thumbnail URL and video URL are both escaped before being passed with the image
			// loader.
			postVideo.videoThumb.setImageUrl(postVideoObject.thumbnailurl
					.replaceAll(" ", "%20"),imageLoader,postVideoObject.url.replaceAll(" ", "%20"));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parent;
	}

	/**
	 * Binds a picture post: caption with ownership colours and a tap to expand it, delete, report,
	 * block and share controls, text, and the picture loaded from its escaped URL.
	 */
	public View GetSetPicPostThumb(final CornerDataModel postPicObject, View parent, final int position,
			ViewGroup viewGroup) {

		// The same null guard as in the image row, taken before any use of the loader.
		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}
		PostPicHolder postPic;

		if (parent != null && parent.getTag() instanceof PostPicHolder)
			postPic = (PostPicHolder) parent.getTag();

		else {

			parent = activity.getLayoutInflater().inflate(
					R.layout.post, viewGroup,
					false);
			postPic = new PostPicHolder();
			postPic.picCaption = (TextView) parent.findViewById(R.id.post_caption_post);
			postPic.picCaption.setTypeface(bold);
			postPic.picThumb = (PostImageView) parent
					.findViewById(R.id.post_content_post);
			postPic.post_content_post_fake = (ImageView) parent.findViewById(R.id.post_content_post_fake);
			// The progress bar is looked up on inflate, but this method never changes its
			// visibility.
			postPic.picLoading = (ProgressBar) parent
					.findViewById(R.id.addpostpicprogress);
			postPic.picImageDelete = (CheckBox) parent.findViewById(R.id.deletepostpic);
			postPic.shareImagePost = (ImageView) parent.findViewById(R.id.sharepostimage);
			postPic.postpicreportbtn = (TextView) parent.findViewById(R.id.postpicreportbtn);
			postPic.postpicreportbtn.setTypeface(bold);
			postPic.postpicblockbtn = (TextView) parent.findViewById(R.id.postpicblockbtn);
			postPic.postpicblockbtn.setTypeface(bold);
			postPic.postpicreportlayout = (RelativeLayout) parent.findViewById(R.id.postpicreportlayout); 
			postPic.postpicusername = (TextView) parent.findViewById(R.id.postpicusername);
			postPic.postpicusername.setTypeface(regular);
			postPic.postpictimestamp = (TextView) parent.findViewById(R.id.postpictimestamp);
			postPic.postpictimestamp.setTypeface(regular);
			parent.setTag(postPic);

		}

		try {
			// Caption colouring follows the same ownership rule as the video post: grey and black
			// for others, theme colour and white for the user.
			if (!postPicObject.user_id.equals(Utils.getAppId(activity))) {
				postPic.picCaption.setBackgroundColor(activity
						.getResources().getColor(
								R.color.gray_light));
				postPic.picCaption.setTextColor(Color
						.parseColor("#000000"));
			} else {
				postPic.picCaption
						.setBackgroundColor(activity
								.getResources()
								.getColor(
										R.color.app_color));
				postPic.picCaption.setTextColor(Color
						.parseColor("#FFFFFF"));
			}
			
			setImageBorder(postPic.post_content_post_fake, postPicObject.user_id);
			
			// Read once here, used for the thumbnail at the end of the try block.
			String url = postPicObject.url;
			postPic.picCaption.setText(postPicObject
					.caption);
			// Tapping the caption toggles between four lines and the full text
			postPic.picCaption.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The same four-line toggle as the video post caption, with the text reset in
					// both branches so the new line limit takes effect.
					if (((TextView) v).getLineCount() == 4) {
						((TextView) v).setEllipsize(null);
						((TextView) v)
								.setMaxLines(Integer.MAX_VALUE);
						((TextView) v).setText(postPicObject
								.caption);
					} else {
						((TextView) v)
								.setEllipsize(TextUtils.TruncateAt.END);
						((TextView) v).setMaxLines(4);
						((TextView) v).setText(postPicObject
								.caption);
					}
				}
			});

			if (AppPersonalSingaleton.getInstance().canDeleteContent) {
				postPic.picImageDelete.setVisibility(View.VISIBLE);
				postPic.picImageDelete
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (isChecked) {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = true;
								} else {
									AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = false;
								}
							}
						});
				
				// Restores the delete tick for this position after its own listener is in place.
				postPic.picImageDelete.setChecked((AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position]));
			} else {
				postPic.picImageDelete.setChecked(false);
				postPic.picImageDelete.setVisibility(View.GONE);
			}
			
			if (AppPersonalSingaleton.getInstance().canReportContent) {
				// Report controls start hidden and are shown only for posts by other users.
				postPic.postpicreportlayout.setVisibility(View.GONE);
				postPic.postpicreportbtn.setVisibility(View.GONE);
				if(!postPicObject.user_id.equals(Utils.getAppId(activity))){
					postPic.postpicreportlayout.setVisibility(View.VISIBLE);
					postPic.postpicreportbtn.setVisibility(View.VISIBLE);
					postPic.postpicreportbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new Dialogs(activity).showReportOptionsDialog(postPicObject, true, false);
							AppPersonalSingaleton.getInstance().canShareContent = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();

						}
					});
				}
			} else {
				postPic.postpicreportlayout.setVisibility(View.GONE);
				postPic.postpicreportbtn.setVisibility(View.GONE);
			}


			if (AppPersonalSingaleton.getInstance().canBlock) {
				// The report and block buttons share postpicreportlayout, so it is hidden here and
				// shown again for others' posts.
				postPic.postpicreportlayout.setVisibility(View.GONE);
				postPic.postpicblockbtn.setVisibility(View.GONE);
				if(!postPicObject.user_id.equals(Utils.getAppId(activity))){
					postPic.postpicreportlayout.setVisibility(View.VISIBLE);
					postPic.postpicblockbtn.setVisibility(View.VISIBLE);
					postPic.postpicblockbtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							new Dialogs(activity).showReportOptionsDialog(postPicObject, false, false);
							AppPersonalSingaleton.getInstance().canBlock = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();

						}
					});
				}
			} else {
				// Leaves postpicreportlayout as the report section set it when reporting is on.
				if (!AppPersonalSingaleton.getInstance().canReportContent)
					postPic.postpicreportlayout.setVisibility(View.GONE);
				postPic.postpicblockbtn.setVisibility(View.GONE);
			}
			
			// Handling image post sharing
			if (AppPersonalSingaleton.getInstance().canShareContent) {
				postPic.shareImagePost.setVisibility(View.VISIBLE);
				postPic.shareImagePost.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (Utils.isNetworkAvailable(activity)) {
							Intent i = new Intent(Intent.ACTION_SEND);
							i.setType("text/plain");
							i.putExtra(Intent.EXTRA_SUBJECT, "Shared Image Post By PRSY App");
							i.putExtra(Intent.EXTRA_TEXT, postPicObject.url.replaceAll(" ", "%20"));
							// The caption travels as EXTRA_TITLE alongside the escaped URL.
							i.putExtra(Intent.EXTRA_TITLE, postPicObject.caption);
							activity.startActivity(Intent.createChooser(i, "Share URL"));
							AppPersonalSingaleton.getInstance().canShareContent = false;
							((CornerContentListAdapter)
									 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
									 .notifyDataSetChanged();
						} else {
							Toast.makeText(activity,
									Constants.NO_INTERNET_MESSAGE,
									Toast.LENGTH_SHORT).show();
						}

					}
				});
			} else {
				postPic.shareImagePost.setVisibility(View.GONE);
			}
			
			
			postPic.postpicusername.setText(postPicObject.user_name);
			postPic.postpictimestamp.setText(postPicObject.formate);
			// The picture is loaded into the PostImageView from the escaped URL with the shared
			// loader.
			postPic.picThumb.setImageUrl(url.replaceAll(" ", "%20"),imageLoader);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return parent;
	}

	/**
	 * Caches the video post row's child views; postvidreportlayout contains both the report and
	 * block buttons.
	 */
	class PostVideoHolder {
		TextView videoCaption;
		TextView postvidreportbtn;
		TextView postvidblockbtn;
		RelativeLayout postvidreportlayout;
		ImageView videoPlayBtn,post_video_content_post_fake;
		VIdeoThumbView videoThumb;
		ProgressBar videoLoading;
		CheckBox videoImageDelete;
		ImageView shareVideoPost;
		TextView postvidusername,postvidtimestamp;
	}

	/**
	 * Caches the picture post row's child views; postpicreportlayout contains both the report and
	 * block buttons.
	 */
	class PostPicHolder {
		TextView picCaption;
		PostImageView picThumb;
		ProgressBar picLoading;
		ImageView post_content_post_fake;
		TextView postpicreportbtn;
		TextView postpicblockbtn;
		RelativeLayout postpicreportlayout;
		CheckBox picImageDelete;
		TextView postpicusername,postpictimestamp;
		ImageView shareImagePost;
	}

	/**
	 * Binds a message row. Unlike the other kinds, it ignores the passed view and always inflates
	 * a new one, choosing the received or sent layout by sender, then wires reply, copy, location,
	 * delete, report, block and share.
	 */
	public View getSetMessageView(final CornerDataModel messageObject, View parent, final int position,
			ViewGroup viewGroup) {

		// A new holder each call; it is never stored as a tag because the row is never reused.
		final MessageHolder messageHolder = new MessageHolder();
		// Messages whose senderid differs from the app id use the received layout; the rest use
		// the sent layout.
		if (!messageObject.senderid.equals(Utils.getAppId(activity))) {
			parent = activity.getLayoutInflater().inflate(
					R.layout.messagereceived, viewGroup,
					false);

			messageHolder.shareMessage = (ImageView) parent.findViewById(R.id.sharemessagereceived);
			messageHolder.name = (TextView) parent
					.findViewById(R.id.name);
			messageHolder.name.setTypeface(bold);
			messageHolder.seen = (TextView) parent
					.findViewById(R.id.seen);
			messageHolder.seen.setTypeface(regular);
			messageHolder.messagec = (TextView) parent
					.findViewById(R.id.messagsent);
			messageHolder.messagec.setTypeface(regular);
			messageHolder.time = (TextView) parent
					.findViewById(R.id.time);
			messageHolder.time.setTypeface(bold);
			messageHolder.imageDelete = (CheckBox) parent
					.findViewById(R.id.deletemsgpic);
			messageHolder.msgArrow = (ImageView) parent
					.findViewById(R.id.corneriv);
			// Only the received layout has a reply button; in the sent layout the reply field
			// stays null, which the check further down relies on.
			messageHolder.reply = (Button) parent.findViewById(R.id.replymsg);
			// The reply button is made INVISIBLE rather than GONE, so it keeps its space in the
			// layout.
			if(messageObject.senderid.equals(AppPersonalSingaleton.getInstance().userId)){
				messageHolder.reply.setVisibility(View.INVISIBLE);
			}
			messageHolder.locationpin = (ImageView) parent.findViewById(R.id.msglocationpin); 
			messageHolder. msgreportlayout = (RelativeLayout) parent.findViewById(R.id.msgreportlayout);
			messageHolder.msgreportbtn = (TextView) parent.findViewById(R.id.msgreportbtn);
			messageHolder.msgreportbtn.setTypeface(bold);
			messageHolder.msgblockbtn = (TextView) parent.findViewById(R.id.msgblockbtn);
			messageHolder.msgblockbtn.setTypeface(bold);
			// The location pin is shown on received messages and made invisible on sent ones.
			messageHolder.locationpin.setVisibility(View.VISIBLE);
			// Shows sender and receiver names joined by " To ", for example "Ana To Ben".
			messageHolder.name.setText(messageObject.user_name_from+" To "+messageObject.user_name_to);
		} else {
			parent = activity.getLayoutInflater().inflate(
					R.layout.messagesent, viewGroup,
					false);

			messageHolder.shareMessage = (ImageView) parent.findViewById(R.id.sharemessagesent);
			messageHolder.name = (TextView) parent
					.findViewById(R.id.name);
			messageHolder.name.setTypeface(bold);
			messageHolder.seen = (TextView) parent
					.findViewById(R.id.seen);
			messageHolder.seen.setTypeface(regular);
			messageHolder.messagec = (TextView) parent
					.findViewById(R.id.messagsent);
			messageHolder.messagec.setTypeface(regular);
			messageHolder.time = (TextView) parent
					.findViewById(R.id.time);
			messageHolder.time.setTypeface(bold);
			messageHolder.imageDelete = (CheckBox) parent
					.findViewById(R.id.deletemsgpic);
			messageHolder.msgArrow = (ImageView) parent
					.findViewById(R.id.corneriv);
			messageHolder.locationpin = (ImageView) parent.findViewById(R.id.msglocationpin);
			messageHolder. msgreportlayout = (RelativeLayout) parent.findViewById(R.id.msgreportlayout);
			messageHolder.msgreportbtn = (TextView) parent.findViewById(R.id.msgreportbtn);
			messageHolder.msgreportbtn.setTypeface(bold);
			messageHolder.msgblockbtn = (TextView) parent.findViewById(R.id.msgblocksentbtn);
			messageHolder.msgblockbtn.setTypeface(bold);
			// Sent messages get a chat arrow matching the theme colour; received messages keep the
			// layout's default arrow.
			setMessageArrowIcon((activity.getResources()
					.getColor(
							R.color.app_color)), messageHolder.msgArrow);
			messageHolder.locationpin.setVisibility(View.INVISIBLE);
			messageHolder.name.setText(messageObject.user_name_from+" To "+messageObject.user_name_to);
		}
		
		// Skipped for sent messages, whose layout has no reply button.
		if(messageHolder.reply!=null){
			messageHolder.reply.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A user who is not logged in only gets a toast, and no reply state changes.
					if (!AppPersonalSingaleton.getInstance().isLogin) {
						Toast.makeText(activity, "Please Login to use tools", Toast.LENGTH_LONG).show();
					} else {
						String userId = AppPersonalSingaleton.getInstance().userId;
						// && binds tighter than ||, so this reads: (the user is the app id and
						// sender_corner_id is "0") or (the user is neither receiver nor sender).
						// For example, a user equal to receiver_id but not to the app id fails
						// both parts and takes the in-place reply branch.
						if (userId.equals(Utils.getAppId(activity))
								&& messageObject.sender_corner_id.equals("0")
								|| !userId.equals(messageObject.receiver_id)
								&& !userId.equals(messageObject.senderid)) {

							// Starts the user picker for a result with Constants.SELECT_USER,
							// passing the sender's id as "userid".
							AppPersonalSingaleton.getInstance().isReply = false;
							Intent intent = new Intent(activity, MessageUsersActivity.class);
							intent.putExtra("userid", messageObject.senderid);
							activity.startActivityForResult(intent,
									Constants.SELECT_USER);
						} else {
							// Copies the message's sender and receiver ids and corner ids into the
							// shared messageObject before enabling messaging, so the reply goes
							// back along the same pair.
							AppPersonalSingaleton.getInstance().isReply = true;
							AppPersonalSingaleton.getInstance().messageObject.setSender_id(messageObject.senderid);
							AppPersonalSingaleton.getInstance().messageObject.setSender_corner_id(messageObject.sender_corner_id);
							AppPersonalSingaleton.getInstance().messageObject.setReceiver_id(messageObject.receiver_id);
							AppPersonalSingaleton.getInstance().messageObject.setReceiver_corner_id(messageObject.receiver_corner_id);
							utils.playButtonClickSound();
							AppPersonalSingaleton.getInstance().isMessaging = true;
							((PersonalCornerzActivity) activity).postid = messageObject.post_id;
							((PersonalCornerzActivity) activity).receiverIdMsg = messageObject.senderid;
							((PersonalCornerzActivity)activity).enableMessaging();
						}
					}
				}
			});
		}
		
		

			// Long-pressing the text copies it through android.content.ClipboardManager and
			// consumes the press by returning true.
			messageHolder.messagec.setOnLongClickListener(new OnLongClickListener() {
				
				@SuppressWarnings("deprecation")
				@Override
				public boolean onLongClick(View v) {
					 	android.content.ClipboardManager cm = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			            cm.setText(messageHolder.messagec.getText().toString());
			            Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
						return true;
				}
			});
		
		// Requires the text view to sit in a LinearLayout in both message layouts; otherwise this
		// cast throws.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageHolder.messagec
				.getLayoutParams();

		messageHolder.time.setText(messageObject.formate);
		
		

		// These margins are in pixels, not dp, and take effect only when the params are set back
		// on the view near the end.
		params.leftMargin = 0;
		params.rightMargin = 15;
		params.topMargin = 0;
		params.bottomMargin = 5;
		
		
		// handling the location of the messages
				messageHolder.locationpin.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Checks the raw string before parsing: it must be non-empty and
								// not exactly "0.0", and the author must differ from the logged-in
								// user, or no one must be logged in. A value such as "0" passes
								// this test and reaches the numeric check below.
								if(!messageObject.lati.isEmpty()
										&& !messageObject.lati.equals("0.0") &&
										(AppPersonalSingaleton.getInstance().userId == null ||
										!AppPersonalSingaleton.getInstance().userId.equals(messageObject.user_id))){
									
									
									// The location is shown if either coordinate parses to
									// non-zero; a value that is not a number makes parseDouble
									// throw inside the click.
									if(Double.parseDouble(messageObject.lati)!=0.0 || 
											Double.parseDouble(messageObject.longi)!=0.0){
										double latitude = Double.parseDouble(messageObject.lati);
									    double longitude = Double.parseDouble(messageObject.longi);
									    // For latitude 12.5 and longitude -3.25, this builds
									    // "geo:12.5,-3.25?q=12.5%2C-3.25()&z=16"; Uri.encode
									    // escapes the comma but leaves the parentheses as they
									    // are.
									    String uriBegin = "geo:" + latitude + "," + longitude;
										String query = latitude + "," + longitude + "()";
										String encodedQuery = Uri.encode(query);
										String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
										Uri uri = Uri.parse(uriString);
							            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
							            activity.startActivity(intent);
									}else{
										Toast.makeText(activity, "No location available", Toast.LENGTH_LONG).show();
									}
								}else{
									Toast.makeText(activity, "Location is not available", Toast.LENGTH_LONG).show();
								}
								
							}
						});

		
		// Handling the deletion of messages
		if (AppPersonalSingaleton.getInstance().canDeleteContent) {
			// Same delete box as the other rows; the tick is stored at this message's position in
			// the shared array.
			messageHolder.imageDelete.setVisibility(View.VISIBLE);
			messageHolder.imageDelete
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = true;
							} else {
								AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position] = false;
							}
						}
					});
			
			messageHolder.imageDelete.setChecked((AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray[position]));
		} else {
			messageHolder.imageDelete.setChecked(false);
			messageHolder.imageDelete.setVisibility(View.GONE);
		}
		
		if (AppPersonalSingaleton.getInstance().canReportContent) {
			// Report controls are shown only on messages from someone else; nothing here hides
			// them on the user's own messages.
			if(!messageObject.senderid.equals(Utils.getAppId(activity))){
				messageHolder.msgreportlayout.setVisibility(View.VISIBLE);
				messageHolder.msgreportbtn.setVisibility(View.VISIBLE);
				messageHolder.msgreportbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The final true marks the dialog call as coming from a message.
						new Dialogs(activity).showReportOptionsDialog(messageObject, true, true);
						AppPersonalSingaleton.getInstance().canShareContent = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();

					}
				});
			}
		} else {
			messageHolder.msgreportlayout.setVisibility(View.GONE);
			messageHolder.msgreportbtn.setVisibility(View.GONE);
		}


		if (AppPersonalSingaleton.getInstance().canBlock) {
			if(!messageObject.senderid.equals(Utils.getAppId(activity))){
				// Block shows the same msgreportlayout as report, so the container is visible if
				// either mode is on.
				messageHolder.msgreportlayout.setVisibility(View.VISIBLE);
				messageHolder.msgblockbtn.setVisibility(View.VISIBLE);
				messageHolder.msgblockbtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						new Dialogs(activity).showReportOptionsDialog(messageObject, false, true);
						AppPersonalSingaleton.getInstance().canBlock = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();

					}
				});
			}
		} else {
			// The shared container is hidden only when reporting is also off.
			if (!AppPersonalSingaleton.getInstance().canReportContent)
				messageHolder.msgreportlayout.setVisibility(View.GONE);
			messageHolder.msgblockbtn.setVisibility(View.GONE);
		}

		// Handling message sharing
		if (AppPersonalSingaleton.getInstance().canShareContent) {
			messageHolder.shareMessage.setVisibility(View.VISIBLE);
			messageHolder.shareMessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.isNetworkAvailable(activity)) {
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("text/plain");
						i.putExtra(Intent.EXTRA_SUBJECT, "Shared Message By PRSY App");
						// Messages share their text rather than a URL.
						i.putExtra(Intent.EXTRA_TEXT, messageObject.text);
						activity.startActivity(Intent.createChooser(i, "Share Message"));
						AppPersonalSingaleton.getInstance().canShareContent = false;
						((CornerContentListAdapter)
								 ((PersonalCornerzActivity)activity).cornercontentlist.getAdapter())
								 .notifyDataSetChanged();
					} else {
						Toast.makeText(activity,
								Constants.NO_INTERNET_MESSAGE,
								Toast.LENGTH_SHORT).show();
					}

				}
			});
		} else {
			messageHolder.shareMessage.setVisibility(View.GONE);
		}
		

		

		// Applies the margin changes made above to the text view.
		messageHolder.messagec.setLayoutParams(params);
		messageHolder.messagec.setText(messageObject.text
				);

		return parent;
	}
	
	/**
	 * Chooses a border drawable for a content image: the user's own items get the drawable for the
	 * theme colour, and others' items get the plain one. If the theme colour matches none of the
	 * eight palette ints, the background is left as it was, possibly from a recycled row.
	 */
	private void setImageBorder(ImageView iv , String contentUserId){
		if (contentUserId.equals(Utils.getAppId(activity))) {
			 // The checks run in a fixed order, so if two palette entries resolve to the same int,
			 // the first match wins.
			 if(color == red){
				 iv.setBackgroundResource(R.drawable.fakered);
			 }else if(color==blue){ 
				 iv.setBackgroundResource(R.drawable.fakeblue);
			 }else if(color==green){ 
				 iv.setBackgroundResource(R.drawable.fakegreen);
			 }else if(color==prpl){ 
				 iv.setBackgroundResource(R.drawable.fakeprpl);
			 }else if(color==gold){ 
				 iv.setBackgroundResource(R.drawable.fakegold);
			 }else if(color==orange){ 
				 iv.setBackgroundResource(R.drawable.fakeorange);
			 }else if(color==pink){ 
				 iv.setBackgroundResource(R.drawable.fakepink);
			 }else if(color==turq){ 
				 iv.setBackgroundResource(R.drawable.faketurq);
			 }
			 
			
		} else {
			iv.setBackgroundResource(R.drawable.fake);
		}
		
	}

	/**
	 * Sets the chat arrow image for a colour by comparing it with palette colours read from
	 * resources; if nothing matches, the arrow keeps the image from the layout.
	 */
	private void setMessageArrowIcon(int color, ImageView arrowView) {
		if (color == activity.getResources().getColor(R.color.red))
			arrowView.setImageResource(R.drawable.burgandy_chat_arrow);
		else if (color == activity.getResources()
				.getColor(R.color.green))
			arrowView.setImageResource(R.drawable.green_chat_arrow);
		else if (color == activity.getResources()
				.getColor(R.color.blue))
			arrowView.setImageResource(R.drawable.blue_chat_arrow);
		else if (color == activity.getResources().getColor(
				R.color.purple))
			arrowView.setImageResource(R.drawable.purple_chat_arrow);
		else if (color == activity.getResources()
				.getColor(R.color.gold))
			arrowView.setImageResource(R.drawable.gold_chat_arrow);
		else if (color == activity.getResources()
				.getColor(R.color.orange))
			arrowView.setImageResource(R.drawable.orange_chat_arrow);
		else if (color == activity.getResources()
				.getColor(R.color.pink))
			arrowView.setImageResource(R.drawable.pink_chat_arrow);
		else if (color == activity.getResources().getColor(
				R.color.turq))
			arrowView.setImageResource(R.drawable.turq_chat_arrow);
	}
	
	/**
	 * Caches one message row's child views; reply is null for sent messages, and msgreportlayout
	 * contains both the report and block buttons.
	 */
	class MessageHolder {
		TextView name;
		TextView seen;
		TextView messagec;
		TextView time;
		CheckBox imageDelete;
		ImageView shareMessage;
		ImageView msgArrow;
		Button reply;
		ImageView locationpin;
		TextView msgblockbtn;
		TextView msgreportbtn;
		RelativeLayout msgreportlayout;
	}
}
