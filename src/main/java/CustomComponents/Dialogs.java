/*
 * Builds the app's pop-up dialogs, one public method per dialog, each bound to the Context given
 * to the constructor. Almost every method builds a full-screen translucent Dialog from a layout
 * and wires its buttons. A button either sets a flag on the shared AppPersonalSingaleton and
 * refreshes a list adapter, starts an activity or system intent, or launches an async task that
 * does the server work. Many listeners cast the context to PersonalCornerzActivity, HomeActivity
 * or Activity, so a method must be called from an instance built with that kind of context. The
 * methods that return a Dialog leave it unshown, and the caller must call show().
 */
package CustomComponents;

import Adapters.CornerContentListAdapter;
import Adapters.InstalledAppsGridAdapter;
import Adapters.InviteAppFriendAsyncTask;
import Adapters.ShareCornerAsyncTask;

import CalvoTra.ForgotLoginPasswordAsyncTask;
import CalvoTra.GetGhostCorner;
import CalvoTra.InviteFriendAsyncTask;
import CalvoTra.LoginUserAsyncTask;
import CalvoTra.ManupulateCornerAsyncTask;

import ElraRen.BlockUserAsyncTask;
import ElraRen.ForgotCornerPasswordAsyncTask;
import ElraRen.ReportUserAsyncTask;
import ElraRen.UploadAudioAsyncTask;
import ElraRen.UploadFileAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerDataModel;
import ZalroDor.CornerModel;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.apppersonal804.HomeActivity;
import com.renlafen.apppersonal804.PersonalCornerzActivity;
import com.renlafen.apppersonal804.R;
import com.renlafen.apppersonal804.UsersActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one Context per instance and loads both typefaces once in the constructor. The userid
 * field is shared by every report or block dialog shown from the same instance.
 */
public class Dialogs {

	/**
	 * Reason text sent with every report; nothing in this class assigns it again, so each report
	 * carries this value.
	 */
	String option = "Abusive Language";
	/**
	 * Written by showReportOptionsDialog each time it runs and read by the button listener only
	 * when clicked, so a click uses the id from the most recently prepared dialog of this
	 * instance.
	 */
	String userid = "";
	/**
	 * Both faces are loaded from the app's assets in the constructor; bold is applied to the
	 * report prompt.
	 */
	Typeface bold, regular;
	Context context;
	/**
	 * Cached singleton reference; the invite path reads sing.userId from it when the task is
	 * created.
	 */
	AppPersonalSingaleton sing;

	/**
	 * Typeface.createFromAsset throws when an asset path is not found, so both font files must
	 * exist or construction fails.
	 */
	public Dialogs(Context context) {
		this.context = context;
		sing = AppPersonalSingaleton.getInstance();
		bold = Typeface.createFromAsset(context.getAssets(),
				"font/texgyreherosbold.otf");
		regular = Typeface.createFromAsset(context.getAssets(),
				"font/texgyreherosregular.otf");
	}


	/**
	 * Offers two delete modes and only switches the screen into the chosen mode; nothing is
	 * deleted here. The context must be a PersonalCornerzActivity because both listeners cast it.
	 */
	public void showDeleteDialog() {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.deletedialoglayout);
		((TextView)d.findViewById(R.id.dialog_title)).setText("Delete");
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText("Delete Content");
		optionOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Enters content-selection mode: the flag is set before the adapter refresh below
				// so the rows redraw with selection enabled.
				AppPersonalSingaleton.getInstance().canDeleteContent=true;
				// One slot per current item of cornerDataList; with 4 items the array becomes
				// {false,false,false,false}.
				AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray = new Boolean[AppPersonalSingaleton.getInstance().cornerDataList.size()];
				// Needed because a new Boolean[] starts with null entries, not false, and unboxing
				// a null Boolean throws.
				Arrays.fill(AppPersonalSingaleton.getInstance().selectedObjectToDeleteArray, false);
				((PersonalCornerzActivity)context).moveToolsToBottom();
				((PersonalCornerzActivity)context).dellayout.setVisibility(View.VISIBLE);
				((CornerContentListAdapter)((PersonalCornerzActivity)context).cornercontentlist.getAdapter()).notifyDataSetChanged();
				d.dismiss();
			}
		});
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// App delete mode is only flagged and the grid adapter is refreshed to redraw;
				// this class never clears canDeleteApp.
				AppPersonalSingaleton.getInstance().canDeleteApp=true;
				((PersonalCornerzActivity)context).adapter.notifyDataSetChanged();
				d.dismiss();
			}
		});
		d.show();
	}


	/**
	 * Confirms either a report or a block against the user behind object. isMessage selects which
	 * fields name that user, and isReporting selects the label and the task started.
	 */
	public void showReportOptionsDialog(final CornerDataModel object, final boolean isReporting, boolean isMessage) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.reportoptionsdialoglayout);
		TextView msg = (TextView) d.findViewById(R.id.prsy_dialog_message);
		msg.setTypeface(bold);
		Button b = (Button) d.findViewById(R.id.reportbtn);
		String userName;
		// For a message the target is the sender (user_name_from, senderid); otherwise it is the
		// poster (user_name, user_id).
		if (isMessage) {
			userName = object.user_name_from;
			userid = object.senderid;
		} else {
			userName = object.user_name;
			userid = object.user_id;
		}
		
		// Only the button label and prompt differ between the two modes; the layout and cancel
		// button are shared.
		if (isReporting) {
			b.setText("Report");
			msg.setText("Are you sure you want to report? \n" + userName);
		} else {
			b.setText("Block");
			msg.setText("Are you sure you want to block? \n" + userName);
		}
		b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Report sends userid, post id, the fixed option reason and corner id, and needs
				// an Activity context. Block sends this app's id from Utils.getAppId and userid.
				if (isReporting)
					new ReportUserAsyncTask((Activity) context).execute(userid,
							object.post_id, option, object.corner_id);
				else
					new BlockUserAsyncTask(context).execute(
							Utils.getAppId(context), userid);
				d.dismiss();
			}
		});
		d.findViewById(R.id.cancelbtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});
		// Report mode is turned off as soon as the dialog appears, so cancelling also leaves
		// report mode off; InviteDialog is what turns it back on.
		AppPersonalSingaleton.getInstance().canReportContent=false;
		d.show();
	}


	/**
	 * Prompt whose register button opens the system location-source settings screen; the link and
	 * cancel buttons only close the dialog.
	 */
	public void showPrsyDialog() {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.prsydialoglayout);
		d.findViewById(R.id.prsy_dialog_link).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});

		d.findViewById(R.id.registerbutton).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts the settings screen first and then dismisses, so the dialog is
						// gone when the user returns.
						context.startActivity(new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						d.dismiss();
					}
				});
		d.findViewById(R.id.canclebutton).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						d.dismiss();
					}
				});
		d.show();
	}

	/**
	 * Lets the user pick an image source. Both choices start an activity for result on
	 * PersonalCornerzActivity, which receives PICK_FROM_CAMERA or PICK_FROM_FILE.
	 */
	public void showPicDialog() {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cornor_tooldialog);
		((TextView)d.findViewById(R.id.dialog_title)).setText("Select Image");
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText("Camera");
		optionOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Builds a unique target path in a folder under external storage. mkdirs returns
				// false when the folder already exists, and that is ignored here. The name is Ap3_
				// plus the current millisecond count, with .jpg added.
				String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
				File myDir = new File(dir + "/Ap3ImagesTemp");        
				myDir.mkdirs();
				File file = new   File(myDir +"/Ap3_"+String.valueOf(System.currentTimeMillis()) +".jpg");
				((PersonalCornerzActivity)context).imageFileUri = Uri.fromFile(file);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, ((PersonalCornerzActivity)context).imageFileUri);
				// When no camera app can take the intent, the start call throws; the catch shows a
				// toast, and the dialog is still dismissed below.
				try {
					((PersonalCornerzActivity)context).startActivityForResult(intent,Constants.PICK_FROM_CAMERA);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "Cannot open the camera", Toast.LENGTH_LONG).show();
				}
				
				d.dismiss();
			}
		});
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText("Gallery");
		optionTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Picks from the system image collection; the chosen item's Uri comes back in the
				// result for PICK_FROM_FILE.
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				((PersonalCornerzActivity)context).startActivityForResult(i, Constants.PICK_FROM_FILE);
				d.dismiss();
			}
		});
		
		d.show();
	}




	/**
	 * One email prompt serves three jobs. isForgot with forgotLogin starts a login password reset.
	 * isForgot without forgotLogin starts a corner password reset for cornerId. Without isForgot
	 * it invites a friend by email. showMsg is passed on to both reset tasks.
	 */
	public void showEmailDialog(final boolean isForgot, final String cornerId, final boolean showMsg, final boolean forgotLogin) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.addcornerdialoglayout);
		final EditText email = (EditText) d.findViewById(R.id.addcornernameet);
		// Sets the email keyboard while keeping plain text class bits, so the field stays
		// single-line text.
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		if(isForgot){
			email.setHint("Enter your email address");
		}else{
			email.setHint("Enter friends email address");
		}
		d.findViewById(R.id.donebutton).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The isEmpty test runs first; either failure shows a toast and leaves the
						// dialog open for correction.
						if(email.getText().toString().isEmpty()||!Utils.validateEmailAddress(email.getText().toString())){
							Toast.makeText(context, "Enter valid email address", Toast.LENGTH_SHORT).show();
						}else{
							if(isForgot){
									if(forgotLogin){
										// The login reset takes no corner, so an empty string
										// fills the second argument.
										new ForgotLoginPasswordAsyncTask(context,showMsg).execute(email.getText().toString(),"");
									}else{
										new ForgotCornerPasswordAsyncTask(context,showMsg).execute(email.getText().toString(),cornerId);
									}
							}
							else
								new InviteFriendAsyncTask(context, email.getText().toString(),sing.userId).execute();
							// Reached only after a task was started, so invalid input never closes
							// the dialog.
							d.dismiss();
						}
					}
				});

		d.show();
	}

	/**
	 * Four-option menu; every listener wraps its action in a try with an empty catch and then
	 * dismisses, so a failure closes the menu silently.
	 */
	public void InviteDialog() {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.sharedialoglayout);
		((TextView)d.findViewById(R.id.dialog_title)).setText("Invite");
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText("Invite non-prsy user to join");
		optionOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// false, null, true, false selects the friend-invite path of the email dialog
					// with no corner id.
					showEmailDialog(false,null,true,false);
				} catch (Exception e) {
				}
				d.dismiss();
			}
		});
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText("Invite prsy user to join");
		optionTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Opens the user list screen, from which an existing user can be chosen.
					context.startActivity(new Intent(context, UsersActivity.class));
				} catch (Exception e) {
				}
				d.dismiss();
			}
		});
		
		TextView optionThree = (TextView) d.findViewById(R.id.optionthree);
		optionThree.setText("Report Abusive/Spam");
		optionThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Turns on report mode for the content list and refreshes it;
					// showReportOptionsDialog clears the flag again when it opens.
					AppPersonalSingaleton.getInstance().canReportContent=true;
					((CornerContentListAdapter)((PersonalCornerzActivity)context).cornercontentlist.getAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
				}
				d.dismiss();
			}
		});
		TextView optionfourth = (TextView) d.findViewById(R.id.optionfourth);
		// The trailing newlines add blank space under the last option's label.
		optionfourth.setText("Block User\n\n");
		optionfourth.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Block mode is flagged for the list adapter; no method here resets canBlock.
					AppPersonalSingaleton.getInstance().canBlock=true;
					((CornerContentListAdapter)((PersonalCornerzActivity)context).cornercontentlist.getAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
				}
				d.dismiss();
			}
		});
		d.show();
	}
	
	/**
	 * Reuses the invite layout with two share options and hides the other two.
	 */
	public void ShareDialog(final String corneriD,final String cornerName) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.sharedialoglayout);
		((TextView)d.findViewById(R.id.dialog_title)).setText("Share");
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText("Share Corner (Prsy User)");
		optionOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Opens the user list carrying this corner's name and id; the four empty
					// strings fill fields that Utils.getIntent also takes for owner details.
					context.startActivity(Utils.getIntent(context,cornerName,corneriD,"","","","", UsersActivity.class));
				} catch (Exception e) {
				}
				d.dismiss();
			}
		});
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText("Share Content (Social Media)\n\n");
		optionTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Puts the content list into share mode and redraws it; the rows decide what
					// sharing does.
					AppPersonalSingaleton.getInstance().canShareContent=true;
					((CornerContentListAdapter)((PersonalCornerzActivity)context).cornercontentlist.getAdapter()).notifyDataSetChanged();
				} catch (Exception e) {
				}
				d.dismiss();
			}
		});
		
		TextView optionThree = (TextView) d.findViewById(R.id.optionthree);
		// Options three and four exist in the shared layout, so they are hidden to leave only the
		// share choices.
		optionThree.setVisibility(View.GONE);
		
		TextView optionFour = (TextView) d.findViewById(R.id.optionfourth);
		optionFour.setVisibility(View.GONE);
		d.show();
	}


	/**
	 * Runs the login from the login dialog. With no network it only shows a toast. Bad input
	 * leaves the dialog open, since validateAndLogin has already shown its own toast. Valid input
	 * hides the keyboard, closes the dialog and starts LoginUserAsyncTask.
	 */
	public void login(String email, String pwd, EditText emailET, Dialog d) {
		if (Utils.isNetworkAvailable(context)) 
		{
			boolean valid = validateAndLogin(email, pwd);
			if (valid) 
			{
				// HIDE KEYBOARD			
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Uses the email field's window token, so it runs while the dialog's window still
				// exists, before d.dismiss().
				imm.hideSoftInputFromWindow(emailET.getWindowToken(), 0);
				d.dismiss();
				new LoginUserAsyncTask(context, email, pwd).execute();
			}
		} else {
			Toast.makeText(context, "Please check your internet connection", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Only validates and never logs in. It returns true just when the email is non-empty and
	 * passes Utils.validateEmailAddress and the password is non-empty. It shows a toast for the
	 * first failed check, so a valid email with an empty password gives the password toast.
	 */
	private boolean validateAndLogin(String email, String password) {
		boolean res = false;
		if (email.isEmpty() || !Utils.validateEmailAddress(email)) {
			Toast.makeText(context, "Please enter valid email address", Toast.LENGTH_SHORT).show();
		}
		else if (password.isEmpty()) {
			Toast.makeText(context, "Password should not be empty", Toast.LENGTH_SHORT).show();
		}
		else
			res = true;
		return res;
	}

	/**
	 * Login form prefilled with the last email saved under the "email" preference key. The forgot
	 * link swaps this dialog for the reset email dialog.
	 */
	public void showLoginDialog(){
		final Dialog d = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.logindialog);
		final EditText loginemail = (EditText) d.findViewById(R.id.login_dialog_email);
		// The empty-string default leaves the field blank on first use.
		loginemail.setText(PreferenceManager.getDefaultSharedPreferences(context).getString("email", ""));
		final EditText loginpwd = (EditText) d.findViewById(R.id.login_dialog_password);
		TextView forgotlink = (TextView) d.findViewById(R.id.loginforgotpwd);
				forgotlink.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// true, "", true, true selects the login-password reset path.
						showEmailDialog(true,"",true,true);
						d.dismiss();
					}
				});
		d.findViewById(R.id.logindonebutton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Saves the typed email before validating, so the next login dialog is
						// prefilled even when this attempt fails. commit writes synchronously.
						PreferenceManager.getDefaultSharedPreferences(context)
						.edit()
						.putString("email",
								loginemail.getText()
										.toString()).commit();
						
						login(loginemail.getText().toString(), loginpwd.getText().toString(),loginemail,d);
					}
					});
		d.show();
	}

	/**
	 * Password prompt for a corner, driven by the tag of v: "lock" gives the unlock hint, anything
	 * else the lock hint. v must carry a non-null tag or getTag().equals throws. callservice
	 * chooses between a server lock command and a local password check.
	 */
	public void showCornerPasswordDialog(String message, final View v, final CornerModel corner, final boolean callservice,final View count){	
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.corner_password_dialog);
		TextView forgotlink = (TextView) d.findViewById(R.id.forgotpwd);
		forgotlink.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Corner reset path, using this corner's id; the password dialog is
						// closed.
						showEmailDialog(true,corner.getC_id(),true,false);
						d.dismiss();
						}
				});
		final EditText pwd = ((EditText)d.findViewById(R.id.access_dialog_password));
		// Combines the password variation with the text class so input is masked.
		pwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT );
		if(v.getTag().equals("lock"))
			pwd.setHint("Password to unlock");
		else
			pwd.setHint("Password to lock");
		d.findViewById(R.id.donebutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
					public void onClick(View arg0) {
				String password = pwd.getText().toString().trim();
				// Length is checked after trim, so " ab " becomes "ab", length 2, which shows the
				// toast and keeps the dialog open.
				if(password.length()>=3){
					if(callservice){
						// The status string is picked from the tag and sent with LOCK_CMD, the
						// corner's name, id and ghost flag. The cast needs a HomeActivity context.
						if(v.getTag().equals("lock")){
							new ManupulateCornerAsyncTask((HomeActivity) context, true).execute(Constants.LOCK_CMD, corner.getC_name(), password, corner.getC_id(),"Unlocked", corner.getIs_ghost());
						} else {
							new ManupulateCornerAsyncTask((HomeActivity) context, true).execute(Constants.LOCK_CMD, corner.getC_name(), password, corner.getC_id(),"Locked", corner.getIs_ghost());
						}
					} else {
						// Local check against the password held on the corner model. On a match
						// the count view is hidden and the corner screen opens with the corner's
						// owner details.
						if(corner.getPassword().equals(password)){
							count.setVisibility(View.INVISIBLE);
							context.startActivity(Utils.getIntent(context, corner.getC_name(), corner.getC_id(), corner.getByname(), corner.getUser_id(), corner.getOwner_color(), corner.getOwner_image(), PersonalCornerzActivity.class));
						}
						else
							Toast.makeText(context, "Wrong password", Toast.LENGTH_LONG).show();
					}
					// Runs for every password of three or more characters, including a wrong one,
					// so a mismatch shows its toast and still closes the dialog.
					d.dismiss();
					} else {
						Toast.makeText(context, "Password should be minimum 3 charectars", Toast.LENGTH_LONG).show();
				}
			}
		});
		d.show();
	}
	
	
	/**
	 * Returns the add-corner dialog unshown with the caller's listener on the done button; the
	 * caller must call show() and read the input itself.
	 */
	public Dialog showAddCornerDialog(String message, OnClickListener doneClickListener){
		
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.addcornerdialoglayout);
		d.findViewById(R.id.donebutton).setOnClickListener(doneClickListener);
		return d;
	}
	
	
	/**
	 * Prompts for a ghost corner name and password, creating the corner first when the user is an
	 * admin and no ghost corner is held yet. It then always starts the lookup.
	 */
	public void showAddGhostCornerDialog(String message, final String cornerid) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.ghostcornerdialog);
		final EditText ghostCornerName = ((EditText)d .findViewById(R.id.ghost_dialog_cornername));
		final EditText ghostPassword = ((EditText)d .findViewById(R.id.ghost_dialog_password));
		Button donebtn = (Button) d.findViewById(R.id.ghostdonebutton);
		TextView forgot = (TextView) d.findViewById(R.id.forgotpwdghost);
		// The forgot link stays visible only when a corner id was given; with null it is hidden.
		if(cornerid!=null){
		}else{
			forgot.setVisibility(View.GONE);
		}
		// The label only reflects whether the click will also create the corner, using the same
		// condition checked there.
		if(AppPersonalSingaleton.getInstance().ghostCorner==null
				&&AppPersonalSingaleton.getInstance().isAdmin){
			donebtn.setText("Create");
		}else{
			donebtn.setText("Done");
		}
		donebtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String corname = ghostCornerName.getText().toString().trim();
				String password = ghostPassword.getText().toString().trim();
				
				// The suffix checks are case-sensitive. "My" becomes "My Ghost Corner". "Ghostly"
				// only gains " Corner". "GHOST" matches neither form and becomes "GHOST Ghost
				// Corner".
				if(!(corname.contains("ghost")||corname.contains("Ghost"))){
					corname += " Ghost";
				}
				
				if(!(corname.contains("corner")||corname.contains("Corner"))){
					corname += " Corner";
				}
				
				// Tests the raw field instead of corname, because corname is never empty once the
				// suffixes are added.
				if(ghostCornerName.getText().toString().trim().length()>0 && password.length()>0){
					if(AppPersonalSingaleton.getInstance().isAdmin
							&&AppPersonalSingaleton.getInstance().ghostCorner==null){
						// The create command gets the suffixed name as typed, an empty id, status
						// "Locked" and ghost flag "1".
						new ManupulateCornerAsyncTask(context, true).execute(Constants.ADD_CMD, corname, password, "", "Locked", "1");
					}
					// Both tasks are started from the same click. The lookup sends the lowercased
					// name, so "My Ghost Corner" is sent as "my ghost corner".
					new GetGhostCorner(context).execute(corname.toLowerCase(),password,"1");
					d.dismiss();
				} else {
					Toast.makeText(context, "Fields can not be empty", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		forgot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Corner reset for cornerid with showMsg false; this dialog is not dismissed, so
				// it remains under the email prompt.
				showEmailDialog(true,cornerid,false,false);
				}
		});
		d.show();
	}
	
	/**
	 * Reuses the password layout as a file-name prompt. type "audio" uploads through
	 * UploadAudioAsyncTask and any other value through UploadFileAsyncTask. type must be non-null
	 * and the context a PersonalCornerzActivity.
	 */
	public void showFileNameDialog(final String filepath, final String cornerId, final String type) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.corner_password_dialog);
		
		final EditText filenameEt = ((EditText)d .findViewById(R.id.access_dialog_password));
		// Plain capitalised text, so the reused field no longer masks input.
		filenameEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
		filenameEt.setHint("File name");
		
		((TextView) d.findViewById(R.id.forgotpwd)).setVisibility(View.GONE);
		
		d.findViewById(R.id.donebutton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String filename = filenameEt.getText().toString().trim();
						// The name is trimmed first; a blank name shows the toast and keeps the
						// dialog open.
						if(filename.length()>0) {
							if(type.equals("audio"))
								new UploadAudioAsyncTask((PersonalCornerzActivity)context, filepath, filename, cornerId).execute();
							else
								new UploadFileAsyncTask((PersonalCornerzActivity)context, filepath, filename, cornerId).execute();
							d.dismiss();
						}
						else
							Toast.makeText(context, "File name should not be empty", Toast.LENGTH_LONG).show();
					}
				});
		d.show();
	}
	
	/**
	 * Returns a yes/no dialog unshown. Yes closes it, clears canDelete and sends DELETE_CMD with
	 * an empty password and status; no only closes it.
	 */
	public Dialog showDeleteConfirmationDialog(final CornerModel corner) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.deleteconfirmationdialog);
		
		d.findViewById(R.id.yesbutton).setOnClickListener(new View.OnClickListener() {
			
			@Override
					public void onClick(View arg0) {
				d.dismiss();
				AppPersonalSingaleton.getInstance().canDelete = false;
				new ManupulateCornerAsyncTask(context, true).execute(Constants.DELETE_CMD, corner.getC_name(), "", corner.getC_id(),"", corner.getIs_ghost());
					}
				});
		d.findViewById(R.id.nobutton).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
						d.dismiss();
					}
				});
		
		return d;
	}

	/**
	 * Yes clears canDelete and starts ShareCornerAsyncTask with the user id first and the corner
	 * id second; no only closes.
	 */
	public void showShareCornerConfirmationDialog(final String cornerID, final String cornerName, final String userID) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.deleteconfirmationdialog);
		((TextView) d.findViewById(R.id.access_dialog_message)).setText("Are you sure you want to share this corner with ");
		d.findViewById(R.id.yesbutton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						d.dismiss();
						AppPersonalSingaleton.getInstance().canDelete = false;
						new ShareCornerAsyncTask(context).execute(userID,cornerID);
					}
				});
		d.findViewById(R.id.nobutton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						d.dismiss();
					}
				});

		d.show();
	}
	
	/**
	 * Confirms sending an app invitation to receiverName. Yes clears canDelete and passes all five
	 * values to InviteAppFriendAsyncTask in the order received.
	 */
	public void showShareAppConfirmationDialog(final String userID, final String userName, final String appLink,final String receiverId, final String receiverName) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.deleteconfirmationdialog);
		TextView access_dialog_message = (TextView) d.findViewById(R.id.access_dialog_message);
		access_dialog_message.setText("Your invititation to download your application will be sent to " + receiverName);
		d.findViewById(R.id.yesbutton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						d.dismiss();
						AppPersonalSingaleton.getInstance().canDelete = false;
						new InviteAppFriendAsyncTask(context).execute(userID,userName,appLink,receiverId,receiverName);
					}
				});
		d.findViewById(R.id.nobutton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						d.dismiss();
					}
				});

		d.show();
	}

	/**
	 * Returns an unshown rename dialog whose field starts with the corner name as returned by
	 * Utils.removeCornerFromName. Done validates and sends EDIT_CMD; a HomeActivity context is
	 * required.
	 */
	public Dialog showEditCornerDialog(final CornerModel corner) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.corner_password_dialog);
		String s = Utils.removeCornerFromName(corner.getC_name());
		EditText et = (EditText)d.findViewById(R.id.access_dialog_password);
		et.setText(s);
		et.setHint("Corner Name");
		((TextView) d.findViewById(R.id.forgotpwd)).setVisibility(View.GONE);
		d.findViewById(R.id.donebutton).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String name = ((EditText)d.findViewById(R.id.access_dialog_password)).getText().toString().trim();
						if(name.length()>0) {
							// Stripped again in case the user typed it back. The limit applies to
							// the stripped value before Utils.addCornerFromName runs, so 13
							// characters pass and 14 are rejected.
							name = Utils.removeCornerFromName(name);
							if(name.length()>13)
								Toast.makeText(context, "Corner name must be less than 14 characters", Toast.LENGTH_LONG).show();
							else {
								name = Utils.addCornerFromName(name);
								d.dismiss();
								// The edit flag is cleared before the task starts, and the dialog
								// is already closed.
								AppPersonalSingaleton.getInstance().canEdit = false;
								new ManupulateCornerAsyncTask((HomeActivity)context, true).execute(Constants.EDIT_CMD, name, "", corner.getC_id(), "", corner.getIs_ghost());
							}
						}
						else
							Toast.makeText(context, "Name can not be empty", Toast.LENGTH_LONG).show();
					}
				});
		return d;
	}

	/**
	 * Builds the installed-apps grid and hands the dialog to the adapter through setDialog. Any
	 * exception is only printed, and the dialog is still returned unshown and possibly without
	 * content.
	 */
	public Dialog showInstalledApps(String message, InstalledAppsGridAdapter adapter) {
		Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		try {
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.installedappsgrid);
			
			((TextView)d.findViewById(R.id.headingname)).setText("Installed Applications");
			((TextView)d.findViewById(R.id.access_dialog_message)).setText(message);
			((GridView)d.findViewById(R.id.installedappsgridview)).setAdapter(adapter);
			adapter.setDialog(d);
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return d;
	}
	
	
	/**
	 * Trends menu where only the second option has a listener; the first shows its label but
	 * nothing here handles its click.
	 */
	public void showTagDialog() {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cornor_tooldialog);
		((TextView)d.findViewById(R.id.dialog_title)).setText("Trends");
		((TextView) d.findViewById(R.id.optionone)).setText("Prsy Trends");
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText("Others");
		optionTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}

	/**
	 * Overload with string arguments: option one is hidden. Option two looks for one fixed package
	 * among launchable activities and opens the first match in a new task. Finding none, or any
	 * exception, just closes the dialog.
	 */
	public void showEmailDialog(final String message, String optionOneLbl, String optionTwoLbl) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cornor_tooldialog);
		((TextView)d.findViewById(R.id.dialog_title)).setText(message);
		
		((TextView) d.findViewById(R.id.optionone)).setVisibility(View.GONE);
		
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText(optionTwoLbl);
		optionTwo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				try {
					
				    // MAIN plus LAUNCHER makes queryIntentActivities return the activities shown
				    // in the launcher.
				    Intent i = new Intent(Intent.ACTION_MAIN);
				    i.addCategory(Intent.CATEGORY_LAUNCHER);
				    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

				    final List<ResolveInfo> installedpackages = context.getPackageManager()
				            .queryIntentActivities(i, 0);

				    for (ResolveInfo info : installedpackages)
				    {

				        // Matches the package name case-insensitively and stops at the first hit.
				        if(info.activityInfo.packageName.equalsIgnoreCase("com.htc.android.mail"))
				        {
				        	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				        	launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				        	launchIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
				        	launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				            context.startActivity(launchIntent);
							break;
				        }
				    }
				} catch (Exception e) {

				}
				d.dismiss();
			}
		});

		d.show();
	}

	/**
	 * Launches the launcher activity of packageName through launchApp and returns after the first
	 * match. With no match it returns silently; the toast in the catch appears only when the
	 * lookup throws.
	 */
	public void startApplication(String packageName) {
		try {
			
		    Intent i = new Intent(Intent.ACTION_MAIN);
		    i.addCategory(Intent.CATEGORY_LAUNCHER);
		    i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

		    final List<ResolveInfo> installedpackages = context.getPackageManager()
		            .queryIntentActivities(i, 0);

		    for (ResolveInfo info : installedpackages)
		    {

		        if(info.activityInfo.packageName.equalsIgnoreCase(packageName))
		        {
					Toast.makeText(context, "Gmail opened", Toast.LENGTH_LONG).show();

		        	launchApp(info.activityInfo.packageName,info.activityInfo.name);
					return;
		        }
		    }
		} catch (Exception e) {
		    Toast.makeText(context, "Can't find Gmail", Toast.LENGTH_LONG).show();
		}
    }
	
	/**
	 * Explicit component intent for a known package and activity. setFlags replaces all flags with
	 * NEW_TASK, which starting an activity needs when the context is not an Activity.
	 */
	private void launchApp(String package_name, String activity_name){
    	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
    	launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	launchIntent.setComponent(new ComponentName(package_name, activity_name));
    	launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launchIntent);
	}

	/**
	 * Video source menu: record with the camera or pick an existing video. Both start for result
	 * on an Activity context with the PICK_VIDEO request codes.
	 */
	public void showVideoDialog(String message, String optionOneLbl, String optionTwoLbl) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cornor_tooldialog);
		((TextView)d.findViewById(R.id.dialog_title)).setText(message);
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText(optionOneLbl);
		optionOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality 0 asks for low quality. The size limit is given in bytes as a long, and
				// the duration limit in seconds, here 10.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT,5491520L);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,10);
				((Activity)context).startActivityForResult(intent,Constants.PICK_VIDEO_FROM_CAMERA);
				d.dismiss();
			}
		});
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText(optionTwoLbl);
		optionTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setType("video/*");
				((Activity)context).startActivityForResult(intent,Constants.PICK_VIDEO_FROM_FILE);
				d.dismiss();
			}
		});
		d.show();
	}
	
	/**
	 * Audio source menu: record with the system recorder or pick from the audio media collection.
	 * The results arrive with RECORD_AUDIO or PICK_AUDIO_FROM_FILE.
	 */
	public void showAudioDialog(String message, String optionOneLbl, String optionTwoLbl) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cornor_tooldialog);
		((TextView)d.findViewById(R.id.dialog_title)).setText(message);
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText(optionOneLbl);
		optionOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
				((Activity)context).startActivityForResult(intent, Constants.RECORD_AUDIO);
				d.dismiss();
			}
		});
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText(optionTwoLbl);
		optionTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				((Activity)context).startActivityForResult(intent, Constants.PICK_AUDIO_FROM_FILE);
				d.dismiss();
			}
		});
		d.show();
	}
	
	/**
	 * Option one only closes. Option two opens the cloud-apps list first and then closes this
	 * dialog, so the new dialog is already up.
	 */
	public void showCloudDialog(String message, String optionOneLbl,String optionTwoLbl) {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cornor_tooldialog);
		((TextView)d.findViewById(R.id.dialog_title)).setText(message);
		TextView optionOne = (TextView) d.findViewById(R.id.optionone);
		optionOne.setText(optionOneLbl);
		optionOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		TextView optionTwo = (TextView) d.findViewById(R.id.optiontwo);
		optionTwo.setText(optionTwoLbl);
		optionTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showcloudAppsDialog();
				d.dismiss();
			}
		});
		d.show();
	}

	/**
	 * Uses the default theme, unlike the other dialogs, and a transparent window background so
	 * only the spinner shows. The spinner is tinted with app_color by MULTIPLY; the dialog is
	 * returned unshown and can be cancelled with back.
	 */
	public Dialog showLoadingDialog() {
		final Dialog d = new Dialog(context);
		d.setCancelable(true);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.loading);
		d.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		ProgressBar v = (ProgressBar) d.findViewById(R.id.progressBar1);
		v.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.app_color), PorterDuff.Mode.MULTIPLY);
		return d;
	}
	
	/**
	 * Each row starts a fixed package through Utils.launchInstalledApplication and then closes the
	 * list; a new Utils is made for every click.
	 */
	public void showcloudAppsDialog() {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.cloudlistlayout);
		d.findViewById(R.id.googledrivelayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					 new Utils(context).launchInstalledApplication("com.google.android.apps.docs");
					 d.dismiss();
					}
				});

		d.findViewById(R.id.dropboxlayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Utils(context).launchInstalledApplication("com.dropbox.android");
						d.dismiss();
					}
				});
		
		d.findViewById(R.id.boxlayout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Utils(context).launchInstalledApplication("com.box.android");
						d.dismiss();
					}
				});
		d.findViewById(R.id.megalayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Utils(context).launchInstalledApplication("nz.mega.android");
				d.dismiss();
			}
		});
		d.findViewById(R.id.onrdrivelayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Utils(context).launchInstalledApplication("com.microsoft.skydrive");
				d.dismiss();
			}
		});
		d.findViewById(R.id.copylayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Utils(context).launchInstalledApplication("com.copy");
				d.dismiss();
			}
		});
		d.show();
	}
	
	/**
	 * Mail-app list on the same pattern: each row hands one fixed package name to
	 * Utils.launchInstalledApplication and then closes the dialog.
	 */
	public void showEmailAppsDialog() {
		final Dialog d = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.emaillistlayout);
		d.findViewById(R.id.gmaillayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Utils(context).launchInstalledApplication("com.google.android.gm");
						d.dismiss();
					}
				});
		d.findViewById(R.id.yahoolayout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Utils(context).launchInstalledApplication("com.yahoo.mobile.client.android.mail");
						d.dismiss();
					}
				});
		d.findViewById(R.id.outlooklayout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new Utils(context).launchInstalledApplication("com.microsoft.office.outlook");
						d.dismiss();
					}
				});
		d.findViewById(R.id.aollayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Utils(context).launchInstalledApplication("com.aol.mobile.aolapp");
				d.dismiss();
			}
		});
		d.findViewById(R.id.otheremaillayout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new Utils(context).launchInstalledApplication("com.android.email");
				d.dismiss();
			}
		});
		d.show();
	}
}
