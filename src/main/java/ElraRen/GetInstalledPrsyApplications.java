/*
 * Scans the device's installed launcher apps, settles the login state from the stored token file,
 * and reports the related apps it found to the server, whose reply supplies the messaging users
 * list. doInBackground reads the package manager and writes userId, isLogin and isAdmin into the
 * shared singleton. onPostExecute then posts the app list with device details through the Volley
 * queue. The showDialog flag selects the caller: true means the context is a MessageUsersActivity
 * that shows a loading dialog and receives the user list. False means a SplashActivity that moves
 * on to HomeActivity when the request finishes or fails.
 */
package ElraRen;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.PInfo;
import ZalroDor.UserModel;

import CustomComponents.Dialogs;

import NetworkAccess.CustomJson;
import NetworkAccess.JsonParser;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.HomeActivity;
import com.renlafen.apppersonal804.MessageUsersActivity;
import com.renlafen.apppersonal804.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetInstalledPrsyApplications extends AsyncTask<String, Integer, JSONArray> {

    Context c;
    Dialog d;
    /**
     * When true, the screen is refreshed with the whole server list; when false, with selectedUser
     * instead.
     */
    boolean setData = false;
    ArrayList<UserModel> selectedUser;
    boolean isAdminExists = false;
    /**
     * Package name stored in the login file, read in the constructor so the scan can check whether
     * that app is still installed.
     */
    String adminPkg = "";
    boolean showDialog = false;

    public GetInstalledPrsyApplications(Context contx, boolean setData, ArrayList<UserModel> selectedUser, boolean showDialog) {
        this.setData = setData;
        this.selectedUser = selectedUser;
        c = contx;
        this.showDialog = showDialog;
        adminPkg = new ReadWriteTokenFile(c).getLoginFilePackage();
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            d = new Dialogs(c).showLoadingDialog();
            d.show();
        }
    }

    @Override
    protected JSONArray doInBackground(String... params) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();
        PackageManager pm = c.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Only activities in the launcher category are returned, so apps with no launcher entry
        // are never seen; GET_META_DATA also loads their metadata.
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        for (int i = 0; i < apps.size(); i++) {
            ResolveInfo p = apps.get(i);
            if (!isSystemPackage(p)) {
                // The admin check covers every non-system app, before the family filter below.
                if (p.activityInfo.packageName.equals(adminPkg)) {
                    isAdminExists = true;
                }
                // Keeps apps whose package name contains the fixed family string and skips this
                // app's own package, so a sibling install is listed while this app is not.
                if (p.activityInfo.packageName.contains("com.renlafen.apppersonal") && !p.activityInfo.packageName.equals(c.getApplicationContext().getPackageName())) {
                    PInfo newInfo = new PInfo();
                    newInfo.setAppname(p.activityInfo.applicationInfo.loadLabel(c.getPackageManager()).toString());
                    newInfo.setPname(p.activityInfo.packageName);
                    newInfo.setIntent(c.getPackageManager().getLaunchIntentForPackage(p.activityInfo.applicationInfo.packageName));
                    newInfo.setIcon(p.activityInfo.applicationInfo.loadIcon(c.getPackageManager()));
                    res.add(newInfo);
                }
            }
        }

        // If the login file's package is not among the installed apps, the token file is deleted,
        // so the read below finds no token and the user ends up logged out.
        if (!isAdminExists) {
            new ReadWriteTokenFile(c).deleteFile();
        }

        // The token id read here decides the login state; with none, userId becomes the string 0
        // so later requests still carry a value.
        AppPersonalSingaleton.getInstance().userId = new ReadWriteTokenFile(c).ReadTokenId();
        if (AppPersonalSingaleton.getInstance().userId != null) {
            AppPersonalSingaleton.getInstance().isLogin = true;
            AppPersonalSingaleton.getInstance().isAdmin = Utils.IsAdmin(AppPersonalSingaleton.getInstance().userId, c);
        } else {
            AppPersonalSingaleton.getInstance().isLogin = false;
            AppPersonalSingaleton.getInstance().userId = "0";
        }

        // Only name and package go to the server; an entry that fails to serialize is logged and
        // left out.
        JSONArray appsArray = new JSONArray();
        for (int i = 0; i < res.size(); i++) {
            try {
                JSONObject appJson = new JSONObject();
                appJson.put("app_name", res.get(i).getAppname());
                appJson.put("pkg_name", res.get(i).getPname());
                appsArray.put(appJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appsArray;
    }

    @Override
    protected void onPostExecute(JSONArray result) {
        // This callback runs on the main thread, so the network check and queueing happen there,
        // while Volley performs the request itself off it.
        if (Utils.isNetworkAvailable(c)) {
            RequestQueue mQueue = AppController.getInstance().getRequestQueue();
            String strRequest = Constants.MAIN_URL + Constants.UPLOAD_INSTALLED_APPLICATIONS_METHOD;
            JSONObject params = new JSONObject();
            try {
                params.put("api_key", "YOUR_API_KEY");
                params.put("installed_app", result);
                params.put("app_id", Utils.getAppId(c));
                params.put("device_id", new Utils(c).getUniqueID());
                params.put("device_type", "android");
                params.put("multidevice_login_token", new ReadWriteTokenFile(c).ReadTokenOnly());
            } catch (Exception e) {
                e.printStackTrace();
            }

            CustomJson jsonRequest = new CustomJson(Request.Method.POST, strRequest, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response is parsed into the singleton's messagingUsers before either
                    // branch uses it.
                    AppPersonalSingaleton.getInstance().messagingUsers = new JsonParser(c).parseMessageUsers(response.toString());
                    if (showDialog) {
                        if (setData) {
                            ((MessageUsersActivity) c).setUsers(AppPersonalSingaleton.getInstance().messagingUsers);
                        } else {
                            ((MessageUsersActivity) c).setUsers(selectedUser);

                        }
                        // d exists only when showDialog is true, which is why each dismiss sits
                        // inside that check.
                        d.dismiss();
                    } else {
                        c.startActivity(new Intent(c, HomeActivity.class));
                        ((SplashActivity) c).finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (showDialog) {
                        d.dismiss();
                    } else {
                        c.startActivity(new Intent(c, HomeActivity.class));
                        ((SplashActivity) c).finish();
                    }
                }
            });
            // The tag lets queued requests of this kind be cancelled together with the queue's
            // cancelAll.
            jsonRequest.setTag("CornerData");
            // Timeout, retry count and backoff multiplier are read from the singleton.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppPersonalSingaleton.getInstance().requestTimeOut,
                    AppPersonalSingaleton.getInstance().numberOfTries,
                    AppPersonalSingaleton.getInstance().DEFAULT_BACKOFF_MULT));
            mQueue.add(jsonRequest);
        } else {
            // Offline, only the toast and the dialog dismissal happen; with showDialog false
            // nothing else is done here.
            Toast.makeText(c, Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
            if (showDialog) {
                d.dismiss();
            }
        }
    }

    /**
     * Tests the FLAG_SYSTEM bit of the app's flags: a value with that bit set gives true, and the
     * scan skips that app.
     */
    private boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }
}
