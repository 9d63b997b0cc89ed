/*
 * Handles taps on the corner screen's tools list, mapping each fixed adapter position from 0 to 11
 * to one tool. A tap goes on only when the network is available and the user is logged in. Before
 * that login check, it clears the shared mode and permission flags held in AppPersonalSingaleton.
 * It then either opens a Dialogs method, starts an activity for result on PersonalCornerzActivity,
 * or runs an async task. Positions 6 to 11 are limited to admins. Position 0 either opens the user
 * picker or opens the inline message layout after filling the shared message object.
 */
package Controller;

import CalvoTra.GetInstalledApplicationsAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.MessageModelNew;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.Utils;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.renlafen.apppersonal804.FilesActivity;
import com.renlafen.apppersonal804.MessageUsersActivity;
import com.renlafen.apppersonal804.PersonalCornerzActivity;
import com.renlafen.apppersonal804.PostActivity;

/**
 * Works directly on public fields and methods of the one PersonalCornerzActivity it is built with,
 * so it must be attached to that activity's tools list.
 */
public class ItemListener implements AdapterView.OnItemClickListener {

    PersonalCornerzActivity activity;
    Dialogs dialogs;
    Utils utils;

    public ItemListener(PersonalCornerzActivity activity) {
        this.activity = activity;

        // Built once per listener and reused on every tap.
        dialogs = new Dialogs(activity);
        utils = new Utils(activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // When offline, nothing else runs: no click sound, no flag reset, only the short
        // no-internet toast.
        if (Utils.isNetworkAvailable(activity)) {
            utils.playButtonClickSound();

            // Each online tap clears these seven flags, even for a logged-out user, so any delete,
            // share, report, block, reply or messaging state left from an earlier tool is dropped
            // before the new tool starts.
            AppPersonalSingaleton.getInstance().canDeleteApp = false;
            AppPersonalSingaleton.getInstance().isReply = false;
            AppPersonalSingaleton.getInstance().isMessaging = false;
            AppPersonalSingaleton.getInstance().canBlock = false;
            AppPersonalSingaleton.getInstance().canReportContent = false;
            AppPersonalSingaleton.getInstance().canShareContent = false;
            AppPersonalSingaleton.getInstance().canDeleteContent = false;
            if (!AppPersonalSingaleton.getInstance().isLogin) {
                Toast.makeText(activity, "Please Login to use tools", Toast.LENGTH_LONG).show();
            } else {
                switch (position) {
                    case 0:
                        // Compares the app's id with the logged-in user id. For example, with
                        // userId "42" and app id "42", the user picker opens. With app id "7", the
                        // inline composer opens with "7" as the receiver.
                        if (Utils.getAppId(activity).equals(AppPersonalSingaleton.getInstance().userId)) {
                            AppPersonalSingaleton.getInstance().messageObject = null;
                            // Gives the picker flow a fresh message object instead of one left
                            // over from an earlier message.
                            AppPersonalSingaleton.getInstance().messageObject = new MessageModelNew();
                            activity.startActivityForResult(new Intent(activity, MessageUsersActivity.class), Constants.SELECT_USER);
                        } else {
                            // This flag is on the activity and is separate from the singleton's
                            // isMessaging, which was just set to false above.
                            activity.isMessaging = true;
                            AppPersonalSingaleton.getInstance().canDeleteApp = false;
                            // Hides the menu and moves the tools before showing the writing
                            // layout, so the composer takes the menu's place.
                            activity.menulayout.setVisibility(View.GONE);
                            activity.moveToolsToBottom();
                            activity.writmessagelayout.setVisibility(View.VISIBLE);
                            // Sender is the logged-in user with an empty sender corner; receiver
                            // is the app id and the corner currently open.
                            AppPersonalSingaleton.getInstance().messageObject.setSender_id(AppPersonalSingaleton.getInstance().userId);
                            AppPersonalSingaleton.getInstance().messageObject.setSender_corner_id("");
                            AppPersonalSingaleton.getInstance().messageObject.setReceiver_id(Utils.getAppId(activity));
                            AppPersonalSingaleton.getInstance().messageObject.setReceiver_corner_id(activity.cornerId);
                        }
                        break;
                    case 1:
                        dialogs.showPicDialog();

                        // Refreshes the tools list after the picture dialog is opened.
                        activity.adapterTools.notifyDataSetChanged();
                        break;
                    case 2:
                        dialogs.showVideoDialog("Select Video", "Camera", "Gallery");
                        break;
                    case 3:
                        dialogs.showAudioDialog("Select Audio", "Record", "Music");
                        break;
                    case 4:
                        // The result comes back to the activity's onActivityResult under request
                        // code POST, as ATTACHMENT does for the files screen.
                        activity.startActivityForResult(new Intent(activity, PostActivity.class), Constants.POST);
                        break;
                    case 5:
                        activity.startActivityForResult(new Intent(activity, FilesActivity.class), Constants.ATTACHMENT);
                        break;
                    case 6:
                        // Positions 6 to 11 repeat the same admin check, and non-admins get the
                        // same long toast each time.
                        if (AppPersonalSingaleton.getInstance().isAdmin) {
                            dialogs.showEmailAppsDialog();
                        } else {
                            Toast.makeText(activity, "Only admin user can use this tool", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 7:
                        if (AppPersonalSingaleton.getInstance().isAdmin) {
                            dialogs.showcloudAppsDialog();
                        } else {
                            Toast.makeText(activity, "Only admin user can use this tool", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 8:
                        if (AppPersonalSingaleton.getInstance().isAdmin) {
                            // A new task instance is created on each tap because an Android
                            // AsyncTask can be executed only once.
                            new GetInstalledApplicationsAsyncTask(activity, true).execute();
                        } else {
                            Toast.makeText(activity, "Only admin user can use this tool", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 9:
                        if (AppPersonalSingaleton.getInstance().isAdmin) {
                            new Dialogs(activity).InviteDialog();
                        } else {
                            Toast.makeText(activity, "Only admin user can use this tool", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 10:
                        if (AppPersonalSingaleton.getInstance().isAdmin) {
                            dialogs.showDeleteDialog();
                        } else {
                            Toast.makeText(activity, "Only admin user can use this tool", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 11:
                        if (AppPersonalSingaleton.getInstance().isAdmin) {
                            // The null check comes before the id comparison. When the open corner
                            // is the ghost corner, sharing is refused; otherwise the share dialog
                            // gets the corner's id and name.
                            if (AppPersonalSingaleton.getInstance().ghostCorner != null
                                    && AppPersonalSingaleton.getInstance().ghostCorner.getC_id().equals(activity.cornerId)) {
                                Toast.makeText(activity, "Ghost corner can not be shared", Toast.LENGTH_LONG).show();
                            } else {
                                dialogs.ShareDialog(activity.cornerId, activity.cornerName);

                            }

                        } else {
                            Toast.makeText(activity, "Only admin user can use this tool", Toast.LENGTH_LONG).show();
                        }

                        break;
                    // Positions above 11 do nothing, but the flags were still cleared above.
                    default:
                        break;
                }

            }
        } else {
            Toast.makeText(activity, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_SHORT).show();
        }
    }
}
