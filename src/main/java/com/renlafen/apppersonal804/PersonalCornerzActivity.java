/*
 * Shows one corner's content list, a bottom tool menu with an optional application gallery, and a
 * message input, and keeps the content list refreshed. The corner's identity comes from the
 * launching intent's extras or, when there are none, from AppPersonalSingaleton. That shared
 * object also holds the mode flags (messaging, reply, app deletion, content deletion, blocking,
 * reporting, sharing) that the click handlers, the back button and onDestroy read and reset. On
 * resume, content is first shown from JSON cached in default shared preferences.
 * GetCornerDatRequest then fetches it once at start and every 3 seconds from a Timer whose
 * callbacks run on the UI thread and are gated by getData. The menu is positioned through its top
 * margin, and menuStep records whether it is raised (3) or lowered so only the slide arrow shows
 * (2).
 */
package com.renlafen.apppersonal804;

import Adapters.ApplicationPagerAdapter;
import Adapters.CornerContentListAdapter;
import Adapters.MenuGridAdapter;

import CalvoTra.DeleteAsyncTask;
import CalvoTra.GetApplicationAsyncTask;
import CalvoTra.GetCornerDatRequest;

import ElraRen.DeleteApplicationAsyncTask;
import ElraRen.UpdateCornerCheckOutTime;
import ElraRen.UploadDownloadPicsAsyncTask;
import ElraRen.UploadMessageAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerDataModel;
import ZalroDor.UserModel;

import Controller.ItemListener;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.ImageUtilities;
import Utilities.PersonalCornerActivityResultHandler;
import Utilities.Utils;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PersonalCornerzActivity extends PrsyBaseActivity implements OnClickListener {

	/**
	 * Public so that collaborators given this activity, such as the async tasks and the result
	 * handler, can reach these views and corner values directly.
	 */
	public RelativeLayout cornerCont, writmessagelayout, bannerlayout,
			dellayout;
	public String cornerId, cornerName, cornerNameBy, cornerUserId, ownercolor,
			ownerimage;
	private RequestQueue mQueue;

	public ViewGroup menulayout;
	public ApplicationPagerAdapter adapter;
	public MenuGridAdapter adapterTools;
	public UserModel selectedUser;
	ImageUtilities imageUtilities;
	ImageView addreomveicon;
	public ListView cornercontentlist;
	ScrollView cornercontainerscroll;

	Button message_send;
	GridView menuGrid;
	Gallery appsGallery;
	EditText messageinput;
	TextView personalCornerBy, subHeading, deletecontent, cancledelete;
	NetworkImageView personal_cornerz_ownerimage;
	ImageView personal_cornerz_ownerimg_over, slidearrow;
	public String selectedCornerId;
	Dialogs dialogs;
	Dialog d;
	Utils utils;
	/**
	 * When true, the next setApps call shifts the menu up by the gallery height. It is set back to
	 * true once the gallery adapter has no items left.
	 */
	public boolean isFirsttime = true;
	/**
	 * menuLayoutHeight is the height the menu is raised by. setLayout(false) re-reads it from the
	 * laid-out menu, and the first setApps call adds galleryHeight to it.
	 */
	int galleryHeight, menuLayoutHeight, totalheight, gridheight, gridheight2;
	public boolean isDownend = false, isUpend = false, isVissibleTool = true;
	/**
	 * 3 means the menu is raised to its full height; 2 means it is lowered so only the slide arrow
	 * stays visible above the container's bottom edge.
	 */
	int menuStep = 3;
	public boolean isMessaging = false;
	public String message;
	int turn = 0;

	/**
	 * Passed as the execute argument of UploadMessageAsyncTask when a message is sent; an empty
	 * string unless something else assigns it.
	 */
	public String postid = "";
	public String receiverIdMsg = "";
	public boolean scrollToBOttom = false;
	public int lastposition = 0;

	/**
	 * Gates the periodic refresh. It is cleared in onPause, onStop and onDestroy and set again in
	 * onResume, so timer ticks while the activity is in the background do nothing.
	 */
	public boolean getData = true;
	RelativeLayout shareduserthumb;

	ClipboardManager cm;
	public Uri imageFileUri;
	Timer timer;

	Button pastebtn;
	
	Location mCurrentLocation;

	/**
	 * The order matters. initViews must create menuGrid before initDataMembers sets its adapter,
	 * and setData needs the corner values that initDataMembers fills in.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores imageFileUri, which onSaveInstanceState stores, so the value survives the
		// activity being recreated.
		if (savedInstanceState != null)
			imageFileUri = savedInstanceState.getParcelable("imageFileUri");
		setParentView();
		initViews();
		initDataMembers();
		setListeners();
		setData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageFileUri", imageFileUri);
	}

	private void setParentView() {
		setContentView(R.layout.cornerlayout);
	}

	private void initObjects() {
		imageUtilities = new ImageUtilities(this);
		dialogs = new Dialogs(this);
		utils = new Utils(this);
		adapterTools = new MenuGridAdapter(this, getResources()
				.getStringArray(R.array.toolsnamesarray),
				getResources().obtainTypedArray(R.array.toolsiconsarray));
		adapter = new ApplicationPagerAdapter(this);
	}

	private void initViews() {
		initObjects();
		personal_cornerz_ownerimg_over = (ImageView) findViewById(R.id.personal_cornerz_ownerimg_over);
		personal_cornerz_ownerimage = (NetworkImageView) findViewById(R.id.personal_cornerz_ownerimage);
		shareduserthumb = (RelativeLayout) findViewById(R.id.shareduserthumb);
		cornercontentlist = (ListView) findViewById(R.id.cornercontentlist);
		subHeading = (TextView) findViewById(R.id.personal_corner_subheading);
		personalCornerBy = (TextView) findViewById(R.id.personal_corner_by);
		cancledelete = (TextView) findViewById(R.id.cancledelete);
		pastebtn = (Button) findViewById(R.id.pastebtn);
		deletecontent = (TextView) findViewById(R.id.deletecontent);
		menulayout = (ViewGroup) findViewById(R.id.menulayout);
		writmessagelayout = (RelativeLayout) findViewById(R.id.writmessagelayout);
		messageinput = (EditText) findViewById(R.id.messageinput);
		bannerlayout = (RelativeLayout) findViewById(R.id.bannerlayout);
		dellayout = (RelativeLayout) findViewById(R.id.dellayout);
		addreomveicon = (ImageView) findViewById(R.id.addreomveicon);
		cornerCont = (RelativeLayout) findViewById(R.id.corners_containert);
		message_send = (Button) findViewById(R.id.message_send);
		slidearrow = (ImageView) findViewById(R.id.slidearrow);

		menuGrid = (GridView) menulayout.findViewById(R.id.bottom_menu_grid);
		menuGrid.setDrawSelectorOnTop(true);

		// Measuring with a zero spec (UNSPECIFIED) gives a natural size before any layout pass has
		// run, which is why the real menu height is read again later in setLayout.
		menulayout.measure(0, 0);

		gridheight = menulayout.getMeasuredHeight();

		menuGrid.measure(0, 0);

		appsGallery = (Gallery) findViewById(R.id.appsgallary);

		appsGallery.setSpacing(1);
		appsGallery.measure(0, 0);
		galleryHeight = appsGallery.getMeasuredHeight();

		// The paste button is shown only when the clipboard text contains the "Ap3ImagesThumb"
		// marker. Any exception from the clipboard service is ignored, which leaves the button as
		// the layout defines it.
		try {
			cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if (cm.getText() != null && cm.getText().toString().length() > 0) {
				if (cm.getText().toString().contains("Ap3ImagesThumb")) {
					pastebtn.setVisibility(View.VISIBLE);
				} else {
					pastebtn.setVisibility(View.GONE);
				}
			} else {
				pastebtn.setVisibility(View.GONE);
			}

		} catch (Exception ex) {

		}
		// If app_color matches none of the colors checked in setArrowIcon, the arrow keeps the
		// image set in the layout.
		setArrowIcon(getResources().getColor(R.color.app_color));
		setLayout(false);
		setAdds();
		applyFonts();
	}

	private void applyFonts() {
			utils.ApplyBoldFont(subHeading);
			utils.ApplyBoldFont(pastebtn);
			utils.ApplyRegularFont(messageinput);
			utils.ApplyRegularFont(personalCornerBy);
			utils.ApplyBoldFont(message_send);
			utils.ApplyBoldFont(cancledelete);
			utils.ApplyBoldFont(deletecontent);
	}

	/**
	 * Picks the arrow drawable by comparing exact resolved color ints; a color with no matching
	 * branch leaves the image unchanged.
	 */
	private void setArrowIcon(int ownerColor) {
		if (ownerColor == getResources().getColor(R.color.red)) {
			slidearrow.setImageResource(R.drawable.upparrowberg);
		} else if (ownerColor == getResources().getColor(R.color.green)) {
			slidearrow.setImageResource(R.drawable.upparrowg);
		} else if (ownerColor == getResources().getColor(R.color.blue)) {
			slidearrow.setImageResource(R.drawable.upparrowb);
		} else if (ownerColor == getResources().getColor(R.color.purple)) {
			slidearrow.setImageResource(R.drawable.upparrowp);
		} else if (ownerColor == getResources().getColor(R.color.gold)) {
			slidearrow.setImageResource(R.drawable.upparrowgold);
		} else if (ownerColor == getResources().getColor(R.color.orange)) {
			slidearrow.setImageResource(R.drawable.upparrowo);
		} else if (ownerColor == getResources().getColor(R.color.turq)) {
			slidearrow.setImageResource(R.drawable.upparrowt);
		} else if (ownerColor == getResources().getColor(R.color.pink)) {
			slidearrow.setImageResource(R.drawable.upparrowpink);
		}
	}

	/**
	 * Starts UpdateCornerCheckOutTime for this corner and stops timer ticks from fetching data
	 * while the activity is paused.
	 */
	@Override
	protected void onPause() {

		new UpdateCornerCheckOutTime(this).execute(cornerId);

		getData = false;
		super.onPause();
	}

	/**
	 * Reapplies the messaging mode from the singleton, then replaces the shared content list with
	 * the JSON array stored under the corner id and displays it. Nothing is shown if no cache
	 * exists or the array is empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		getData = true;
		enableMessaging();
		String corDtajson = PreferenceManager.getDefaultSharedPreferences(this)
				.getString(cornerId, null);

		if (corDtajson != null && corDtajson.length() > 0) {
			Gson gson = new Gson();

			AppPersonalSingaleton.getInstance().cornerDataList.clear();
			AppPersonalSingaleton.getInstance().cornerDataList.addAll(Arrays
					.asList(gson.fromJson(corDtajson, CornerDataModel[].class)));
			if (AppPersonalSingaleton.getInstance().cornerDataList.size() > 0) {
				setCornerContent(AppPersonalSingaleton.getInstance().cornerDataList);
			}

		}

	}

	/**
	 * Cancels pending Volley requests tagged "CornerData", but only when mQueue has been assigned.
	 */
	@Override
	protected void onStop() {

		getData = false;
		if(mQueue!=null){
			mQueue.cancelAll("CornerData");
		}
		super.onStop();
	}

	/**
	 * Entering messaging also turns off app-deletion mode and lowers the menu so the input layout
	 * has room.
	 */
	public void enableMessaging() {
		if (AppPersonalSingaleton.getInstance().isMessaging) {
			isMessaging = true;
			AppPersonalSingaleton.getInstance().canDeleteApp = false;

			moveToolsToBottom();
			writmessagelayout.setVisibility(View.VISIBLE);

		} else {
			writmessagelayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Animates the menu's top margin over 300 ms from its current value to the container height
	 * minus the arrow height. For example, a 1000 px container and a 60 px arrow give a target
	 * margin of 940. Each frame requests a new layout so the change is drawn.
	 */
	public void moveToolsToBottom() {
		final RelativeLayout.LayoutParams layoutParams = (LayoutParams) menulayout
				.getLayoutParams();
		ValueAnimator mAnimator = ValueAnimator.ofInt(
				layoutParams.topMargin,
				cornerCont.getHeight()
						- (slidearrow.getHeight()));
		mAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						layoutParams.topMargin = (Integer) valueAnimator
								.getAnimatedValue();
						menulayout.requestLayout();
					}
				});
		mAnimator.setDuration(300);

		mAnimator.start();

		menuStep = 2;

	}

	/**
	 * Always starts from the lowered position (container height minus arrow height) and ends at
	 * container height minus menuLayoutHeight. For example, with 1000, 60 and 300 it animates from
	 * 940 to 700.
	 */
	public void moveToolsToTop() {
		final RelativeLayout.LayoutParams layoutParams = (LayoutParams) menulayout
				.getLayoutParams();
		ValueAnimator mAnimator = ValueAnimator.ofInt((cornerCont.getHeight()
				- (slidearrow.getHeight())), (cornerCont.getHeight() - menuLayoutHeight));
		mAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						layoutParams.topMargin = (Integer) valueAnimator
								.getAnimatedValue();
						menulayout.requestLayout();
					}
				});
		mAnimator.setDuration(300);

		mAnimator.start();

		menuStep = 3;

	}

	private void setListeners() {

		// Deletion runs only while the singleton's canDeleteContent flag is set. The delete bar is
		// hidden before the task starts.
		deletecontent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				if (AppPersonalSingaleton.getInstance().canDeleteContent) {
					dellayout.setVisibility(View.INVISIBLE);
					new DeleteAsyncTask(PersonalCornerzActivity.this, cornerId)
							.execute();
				}

			}
		});

		// The clipboard text is treated as a file path. The upload starts only if the canonical
		// path contains the thumbnail marker. The clipboard is then cleared and the button hidden
		// whether or not an upload started.
		pastebtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				File pastedFile = new File(cm.hasText() ? cm.getText().toString() : "");
				if (isThumbnailFile(pastedFile)) {
					new UploadDownloadPicsAsyncTask(PersonalCornerzActivity.this,
							pastedFile, cornerId).execute();
				}
				cm.setText("");
				pastebtn.setVisibility(View.INVISIBLE);

			}
		});

		// Leaves content-deletion mode and refreshes the list so its rows redraw without the
		// deletion state.
		cancledelete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				if (AppPersonalSingaleton.getInstance().canDeleteContent) {
					AppPersonalSingaleton.getInstance().canDeleteContent = false;
					dellayout.setVisibility(View.INVISIBLE);
					((CornerContentListAdapter) cornercontentlist.getAdapter())
							.notifyDataSetChanged();
				}

			}
		});

		menuGrid.setOnItemClickListener(new ItemListener(
				PersonalCornerzActivity.this));

		// In app-deletion mode a tap deletes the tapped application and ends the mode at once, so
		// each delete needs the mode to be entered again. Otherwise the tap launches the app by
		// its package name from selectedApplication at the same position.
		appsGallery.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				utils.playButtonClickSound();

				if (AppPersonalSingaleton.getInstance().canDeleteApp) {
					AppPersonalSingaleton.getInstance().canDeleteApp = false;
					new DeleteApplicationAsyncTask(
							PersonalCornerzActivity.this, AppPersonalSingaleton
									.getInstance().selectedApplication
									.get(position)).execute();
					// When the gallery adapter has no items, isFirsttime is set so the next
					// setApps call again raises the menu by the gallery height. setLayout(false)
					// then re-reads the menu height.
					if (adapter.getCount() < 1) {
						isFirsttime = true;
					}
					setLayout(false);
				} else {
					new Utils(PersonalCornerzActivity.this)
							.launchInstalledApplication(AppPersonalSingaleton
									.getInstance().selectedApplication
									.get(position).getPname());
				}

			}
		});

		// Hides the banner and repositions the menu while keeping the stored menuLayoutHeight,
		// because setLayout(true) skips re-measuring. menuStep becomes 3 to match the raised
		// position.
		addreomveicon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				utils.playButtonClickSound();
				bannerlayout.setVisibility(View.GONE);
				if (menuStep == 2) {
					menuStep = 3;
				}

				setLayout(true);

			}
		});

		// Toggles the menu between its raised state (menuStep 3) and its lowered state (menuStep
		// 2).
		slidearrow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();

				if (menuStep == 3) {
					moveToolsToBottom();
				} else if (menuStep == 2) {
					moveToolsToTop();
				}

			}
		});

		menuGrid.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		// Consuming ACTION_MOVE keeps the grid from scrolling, while taps still reach the item
		// click listener.
		menuGrid.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}

		});

		// Sends only non-blank text and only in messaging mode. The input is cleared after the
		// upload task starts.
		message_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				if (isMessaging) {

					String messageDta = ((EditText) findViewById(R.id.messageinput))
							.getText().toString();
					if (messageDta.trim().length() > 0) {

						InputMethodManager imm = (InputMethodManager) getSystemService(PersonalCornerzActivity.INPUT_METHOD_SERVICE);
						InputMethodSubtype ims = imm
								.getCurrentInputMethodSubtype();
						// The message language comes from the keyboard's current subtype locale,
						// or the default locale if there is no subtype. Only the part before "_"
						// is kept, so "en_US" becomes "en", which is then shown as a display
						// language name such as "English".
						String lang = ims != null ? ims.getLocale() : Locale.getDefault().toString(); // en, fr, en_US, ...
						Locale locale = new Locale(lang.split("_")[0]);
						String msgLang = locale.getDisplayLanguage();

						new UploadMessageAsyncTask(
								PersonalCornerzActivity.this, messageDta,
								Constants.UPLOADMESSAGE_CMD, "ADD", cornerId,msgLang).execute(
								postid);
						((EditText) findViewById(R.id.messageinput)).setText("");
					}
				}

			}
		});

		// Records the last visible row whenever the scroll state changes.
		cornercontentlist.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lastposition = cornercontentlist.getLastVisiblePosition();

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

	private void setAdds() {

	}

	/**
	 * Uses the canonical path so "." and ".." segments are resolved before the marker check. An
	 * IOException counts as not a thumbnail.
	 */
	private boolean isThumbnailFile(File file) {
		try {
			return file.getCanonicalPath().contains("Ap3ImagesThumb");
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Runs after the next layout pass, so the container and menu heights are real. The menu is
	 * placed so its bottom aligns with the container, e.g. 1000 - 300 gives a top margin of 700.
	 */
	private void setLayout(final boolean isLaunchedFromApp) {
		menulayout.post(new Runnable() {
			@Override
			public void run() {
				LayoutParams layoutParams2 = (LayoutParams) menulayout
						.getLayoutParams();
				layoutParams2.leftMargin = 0;
				totalheight = cornerCont.getHeight();
				if (!isLaunchedFromApp) {
					// When isLaunchedFromApp is true, the earlier height is kept, which may
					// already include the gallery height added by setApps.
					menuLayoutHeight = menulayout.getHeight();
				}
				layoutParams2.topMargin = cornerCont.getHeight()
						- menuLayoutHeight;
				layoutParams2.rightMargin = 0;
				layoutParams2.bottomMargin = 0;
				menulayout.setLayoutParams(layoutParams2);

				menulayout.postInvalidate();
			}
		});

	}

	/**
	 * Intent extras take priority. Only when the intent has no extras at all are all six corner
	 * values copied from the singleton's current selection.
	 */
	private void initDataMembers() {

		if (getIntent().getExtras() == null) {
			cornerId = AppPersonalSingaleton.getInstance().selectedCorner;
			cornerName = AppPersonalSingaleton.getInstance()
					.selectedCornerHeading;
			cornerNameBy = AppPersonalSingaleton.getInstance()
					.selectedCornerByHeading;
			cornerUserId = AppPersonalSingaleton.getInstance()
					.selectedCornerUserId;
			ownercolor = AppPersonalSingaleton.getInstance()
					.selectedCornerOwnerColor;
			ownerimage = AppPersonalSingaleton.getInstance()
					.selectedCornerOwnerImage;
		} else {
			cornerId = getIntent().getExtras().getString("cornerId");
			cornerName = getIntent().getExtras().getString("cornerName");
			cornerNameBy = getIntent().getExtras().getString("cornerNameBy");
			cornerUserId = getIntent().getExtras().getString("cornerUserId");
			ownercolor = getIntent().getExtras().getString("ownercolor");
			ownerimage = getIntent().getExtras().getString("ownerimage");
		}

		menuGrid.setAdapter(adapterTools);

		// The listener removes itself on its first call, so the grid height is computed once,
		// after the grid has its first children.
		menuGrid.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						menuGrid.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						View lastItem = menuGrid.getChildAt(menuGrid
								.getChildCount() - 1);
						if (lastItem != null) {
							float itemCount = (float) menuGrid.getAdapter()
									.getCount();
							float columns = (float) menuGrid.getNumColumns();
							// The row count rounds up. For example, 7 tools in 4 columns gives
							// ceil(1.75) = 2 rows, and gridheight2 is the first item's height
							// times 2.
							int rows = (int) Math.ceil(itemCount / columns);
							gridheight2 = ((View) menuGrid.getAdapter().getItem(0))
									.getHeight()
									* rows;
						}
					}
				});
	}

	/**
	 * Resets the gallery adapter on every call. The menu is raised by the gallery height only on
	 * the first call, or after the gallery became empty.
	 */
	public void setApps() {
		appsGallery.setAdapter(adapter);

		if (isFirsttime) {
			isFirsttime = false;
			// The one-second delay lets the gallery fill before it is measured. The menu is then
			// raised by the gallery height, and menuLayoutHeight grows to match. For example, with
			// a 1000 container, 300 menu and 120 gallery, the margin becomes 580 and
			// menuLayoutHeight becomes 420.
			menulayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					appsGallery.measure(0, 0);

					galleryHeight = appsGallery.getMeasuredHeight();
					LayoutParams layoutParams2 = (LayoutParams) menulayout
							.getLayoutParams();
					layoutParams2.leftMargin = 0;
					layoutParams2.topMargin = cornerCont.getHeight()
							- (menuLayoutHeight + galleryHeight);
					layoutParams2.rightMargin = 0;
					layoutParams2.bottomMargin = 0;
					menulayout.setLayoutParams(layoutParams2);
					menulayout.invalidate();

					menuLayoutHeight = menuLayoutHeight + galleryHeight;
					menuStep = 3;

				}
			}, 1000);

		}
		// Centers the gallery on the middle application; for example, 5 apps select index 2.
		// Integer division gives 0 for an empty list.
		appsGallery.setSelection(AppPersonalSingaleton.getInstance().selectedApplication
				.size() / 2);
	}

	/**
	 * Both show and hide use view animations with setFillAfter, so the menu is drawn at the end
	 * offset while its layout params stay unchanged.
	 */
	private void showTools() {
		isVissibleTool = true;
		Animation anim = new TranslateAnimation(0, 500, totalheight,
				totalheight + menuLayoutHeight);
		anim.setDuration(1000);
		anim.setFillAfter(true);
		menulayout.startAnimation(anim);
		menulayout.setVisibility(View.VISIBLE);
	}

	private void hideTools() {
		isVissibleTool = false;
		Animation anim = new TranslateAnimation(0, 0, totalheight
				- menuLayoutHeight, totalheight - 200);

		anim.setDuration(3000);
		anim.setFillAfter(true);
		menulayout.startAnimation(anim);

	}

	/**
	 * Fills the heading and owner details, loads the application list for admins, requests corner
	 * data once, and then starts the periodic refresh.
	 */
	private void setData() {
		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}
		subHeading.setText(cornerName);
		// Owner details are shown only for a corner whose user id is non-empty and differs from
		// this device's app id.
		if (cornerUserId.length() > 0
				&& !cornerUserId.equals(Utils.getAppId(this))) {
			personalCornerBy.setText(cornerNameBy);
			shareduserthumb.setVisibility(View.VISIBLE);
			personalCornerBy.setVisibility(View.VISIBLE);

			// Spaces in the owner image URL are escaped as %20 before the image is loaded.
			String filterOwnerImage = ownerimage.replaceAll(" ", "%20");
			if (filterOwnerImage.length() > 0) {

				personal_cornerz_ownerimage.setImageUrl(filterOwnerImage,
						imageLoader);
				setUserIcon(Color.parseColor(ownercolor),
						personal_cornerz_ownerimg_over);

				personal_cornerz_ownerimage.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						new Utils(PersonalCornerzActivity.this)
								.launchInstalledApplication("com.renlafen.apppersonal"
										+ cornerUserId);

					}
				});

			}
		} else {
			shareduserthumb.setVisibility(View.GONE);
			personalCornerBy.setVisibility(View.GONE);
		}

		// The application list is requested only for admins.
		if (AppPersonalSingaleton.getInstance().isAdmin) {
			new GetApplicationAsyncTask(this).execute();
		}

		GetCornerData(false, false);
		startHandler();

	}

	/**
	 * Chooses the owner overlay drawable by exact color match; colors with no branch leave the
	 * overlay unchanged.
	 */
	private void setUserIcon(int ownerColor, ImageView imageView) {
		if (ownerColor == getResources().getColor(R.color.red)) {
			imageView.setImageResource(R.drawable.cred);
		} else if (ownerColor == getResources().getColor(R.color.green)) {
			imageView.setImageResource(R.drawable.cgreen);
		} else if (ownerColor == getResources().getColor(R.color.blue)) {
			imageView.setImageResource(R.drawable.cblue);
		} else if (ownerColor == getResources().getColor(R.color.purple)) {
			imageView.setImageResource(R.drawable.cpurple);
		} else if (ownerColor == getResources().getColor(R.color.orange)) {
			imageView.setImageResource(R.drawable.corange);
		} else if (ownerColor == getResources().getColor(R.color.turq)) {
			imageView.setImageResource(R.drawable.cturq);
		} else if (ownerColor == getResources().getColor(R.color.pink)) {
			imageView.setImageResource(R.drawable.cpink);
		}
	}

	/**
	 * Initialized when the activity is constructed; setData fills it again only if it is null.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	/**
	 * The first call installs the adapter and scrolls to the end. Later calls refresh it and
	 * scroll only when scrollToBOttom is set. A non-null cornerData becomes the singleton's
	 * content list.
	 */
	public void setCornerContent(ArrayList<CornerDataModel> cornerData) {

		if (cornercontentlist.getAdapter() == null) {
			cornercontentlist.setAdapter(new CornerContentListAdapter(this));
			scrollMyListViewToBottom();
		} else {
			((CornerContentListAdapter) cornercontentlist.getAdapter())
					.notifyDataSetChanged();
			if (scrollToBOttom) {
				scrollMyListViewToBottom();
			}
		}
		if (cornerData != null) {
			AppPersonalSingaleton.getInstance().cornerDataList = new ArrayList<CornerDataModel>();
			AppPersonalSingaleton.getInstance().cornerDataList = cornerData;
		}
	}

	/**
	 * Posted so the scroll happens after the list has laid out its items. An empty adapter gives a
	 * lastposition of -1.
	 */
	private void scrollMyListViewToBottom() {
		cornercontentlist.post(new Runnable() {
			@Override
			public void run() {
				lastposition = ((CornerContentListAdapter) cornercontentlist
						.getAdapter()).getCount() - 1;
				cornercontentlist
						.setSelection(((CornerContentListAdapter) cornercontentlist
								.getAdapter()).getCount() - 1);
			}
		});
	}

	/**
	 * Toggles the menu with the view animations in hideTools and showTools, using isVissibleTool
	 * to choose the direction.
	 */
	@Override
	public void onClick(View v) {

		utils.playButtonClickSound();

		switch (v.getId()) {

		case R.id.slidearrow:
			if (isVissibleTool) {
				hideTools();
			} else {
				showTools();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		new PersonalCornerActivityResultHandler(this).onActivityResult(
				requestCode, resultCode, data);
	}

	/**
	 * Each press undoes one state, in this priority order: app deletion, messaging, blocking,
	 * reporting, sharing, raised menu, and content deletion. The activity closes only when none of
	 * these apply.
	 */
	@Override
	public void onBackPressed() {

		utils.playButtonClickSound();

		if (AppPersonalSingaleton.getInstance().canDeleteApp) {
			AppPersonalSingaleton.getInstance().canDeleteApp = false;
			adapter.notifyDataSetChanged();
		}

		else if (isMessaging) {
			AppPersonalSingaleton.getInstance().isReply = false;
			isMessaging = false;
			menulayout.setVisibility(View.VISIBLE);
			slidearrow.performClick();
			writmessagelayout.setVisibility(View.GONE);
			dellayout.setVisibility(View.GONE);
			AppPersonalSingaleton.getInstance().isMessaging = false;
		} else if (AppPersonalSingaleton.getInstance().canBlock) {
			AppPersonalSingaleton.getInstance().canBlock = false;
			((CornerContentListAdapter) cornercontentlist.getAdapter())
					.notifyDataSetChanged();

		} else if (AppPersonalSingaleton.getInstance().canReportContent) {
			AppPersonalSingaleton.getInstance().canReportContent = false;
			((CornerContentListAdapter) cornercontentlist.getAdapter())
					.notifyDataSetChanged();

		} else if (AppPersonalSingaleton.getInstance().canShareContent) {
			AppPersonalSingaleton.getInstance().canShareContent = false;
			((CornerContentListAdapter) cornercontentlist.getAdapter())
					.notifyDataSetChanged();

		} else if (menuStep != 2) {
			// Content-deletion mode is cleared only on a later press, once the menu is already
			// lowered.
			moveToolsToBottom();
		} else if (AppPersonalSingaleton.getInstance().canDeleteContent) {
			AppPersonalSingaleton.getInstance().canDeleteContent = false;
			adapter.notifyDataSetChanged();
			((CornerContentListAdapter) cornercontentlist.getAdapter())
					.notifyDataSetChanged();
			dellayout.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Clears every singleton mode flag and the selected applications, so a later corner screen
	 * starts with none of this screen's modes active.
	 */
	@Override
	protected void onDestroy() {
		removeHandler();
		getData = false;
		AppPersonalSingaleton.getInstance().canDeleteApp = false;
		AppPersonalSingaleton.getInstance().isReply = false;
		AppPersonalSingaleton.getInstance().isMessaging = false;
		AppPersonalSingaleton.getInstance().canBlock = false;
		AppPersonalSingaleton.getInstance().canReportContent = false;
		AppPersonalSingaleton.getInstance().canShareContent = false;
		AppPersonalSingaleton.getInstance().canDeleteContent = false;
		AppPersonalSingaleton.getInstance().selectedApplication.clear();
		super.onDestroy();
	}

	/**
	 * purge then cancel stops the refresh timer; a cancelled Timer cannot be scheduled again.
	 */
	public void removeHandler() {

		if (timer != null) {
			timer.purge();
			timer.cancel();
		}

	}

	/**
	 * The refresh timer is created only if the network is available when this runs; otherwise no
	 * periodic refresh happens for this activity instance.
	 */
	public void startHandler() {
		if (Utils.isNetworkAvailable(this)) {
			timer = new Timer();
			// The first run is after 10 seconds and then every 3 seconds. Each tick hops to the UI
			// thread, where getData is checked before the refresh request is made.
			timer.scheduleAtFixedRate(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (getData) {
								GetCornerData(false, true);
							}

						}
					});
				}
			}, 10000, 3000);
		}

	}

	/**
	 * Delegates to a new GetCornerDatRequest each time, passing the first-request and refresh
	 * flags unchanged.
	 */
	private void GetCornerData(boolean isFirstRequest,
			boolean isRefreshRequest) {

		GetCornerDatRequest getCorDat = new GetCornerDatRequest(this);
		getCorDat.GetCornerData(isFirstRequest,isRefreshRequest);

	}

}
