/*
 * Fetches the entries of one corner (identified by the activity's cornerId) with a Volley POST to
 * the data-sync endpoint, either as a full reload or as an incremental fetch that sends the last
 * known timestamp and appends the new entries to the cached ones. A successful response is parsed
 * with Gson into cornerDatObject, given display times, written back to the default
 * SharedPreferences under the cornerId key, copied into the singleton's cornerDataList and handed
 * to the activity's setCornerContent. Without a network, the cached JSON for that corner is loaded
 * instead and a no-internet toast is shown. The activity, the singleton list and the preference
 * entry are state shared with the rest of the app.
 */
package CalvoTra;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerDataModel;

import CustomComponents.Dialogs;

import NetworkAccess.CustomJson;

import Utilities.Constants;
import Utilities.Utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCornerDatRequest {
	/**
	 * Taken from AppController on each online call, so every request goes through the app-wide
	 * queue.
	 */
	private RequestQueue mQueue;
	Gson gson;
	PersonalCornerzActivity activity;
	/**
	 * Working list reused across calls: the online path clears it before filling, while the
	 * offline path appends without clearing and then installs this same object as the singleton's
	 * list.
	 */
	ArrayList<CornerDataModel> cornerDatObject;
	Dialog loadingDialog;

	/**
	 * Day, short month, year, then 12-hour time with an am/pm marker; timeFormater uppercases the
	 * marker afterwards.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat sdf = new SimpleDateFormat("dd, MMM yyyy   hh:mm a");

	public GetCornerDatRequest(PersonalCornerzActivity activity) {

		this.activity = activity;
		this.cornerDatObject = new ArrayList<CornerDataModel>();
		this.gson = new Gson();
	}

	/**
	 * showLoading decides whether a loading dialog is shown and later dismissed; sendTimeStamp
	 * chooses an incremental fetch merged with the cache (true) or a full replacement (false).
	 */
	public void GetCornerData(final boolean showLoading,
			final boolean sendTimeStamp) {

		if (Utils.isNetworkAvailable(activity)) {
			if (showLoading) {
				loadingDialog = new Dialogs(activity).showLoadingDialog();
				loadingDialog.show();
			}
			mQueue = AppController.getInstance().getRequestQueue();

			String url = Constants.MAIN_URL + Constants.DATA_SYNC_METHOD;

			JSONObject params = new JSONObject();
			try {
				params.put("user_id", Utils.getAppId(activity));
				params.put("api_key", "YOUR_API_KEY");
				params.put("corner_id", activity.cornerId);
				// A full reload sends an empty timestamp; an incremental one sends the singleton's
				// lastObjectTimeStamp.
				if (sendTimeStamp) {
					params.put("timestamp",
							AppPersonalSingaleton.getInstance().lastObjectTimeStamp);
				} else {
					params.put("timestamp", "");
				}

			} catch (Exception e) {

				e.printStackTrace();

			}

			CustomJson jsonRequest = new CustomJson(Method.POST, url, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							try {
								JSONObject mainObject = new JSONObject(
										response.toString());

								// Computed before the list is replaced, so it compares against the
								// old size: with 10 old entries, lastposition 9 gives true.
								if (activity.lastposition == AppPersonalSingaleton.getInstance().cornerDataList
										.size() - 1) {
									activity.scrollToBOttom = true;
								} else {
									activity.scrollToBOttom = false;
								}

								// Full reload: the list holds only the server's "data" array.
								if (!sendTimeStamp) {
									cornerDatObject.clear();
									cornerDatObject
											.addAll(Arrays.asList(gson.fromJson(
													mainObject
															.getJSONArray(
																	"data")
															.toString(),
													CornerDataModel[].class)));
								} else {
									// merge the cached entries with the newly received ones
									cornerDatObject.clear();
									// Cached entries are added first and the server's new ones
									// after them, keeping the older-then-newer order.
									cornerDatObject
											.addAll(Arrays.asList(gson.fromJson(
													PreferenceManager
															.getDefaultSharedPreferences(
																	activity)
															.getString(
																	activity.cornerId,
																	""),
													CornerDataModel[].class)));
									cornerDatObject
											.addAll(Arrays.asList(gson.fromJson(
													mainObject
															.getJSONArray(
																	"data")
															.toString(),
													CornerDataModel[].class)));
								}
							} catch (JSONException e1) {
								e1.printStackTrace();
								if (showLoading) {
									loadingDialog.dismiss();
								}
								return;
							}
							// Runs before saving so the stored JSON already carries the formatted
							// times.
							timeFormater();
							PreferenceManager
									.getDefaultSharedPreferences(activity)
									.edit()
									.remove(activity.cornerId).apply();
							// Clears and refills the existing singleton list instead of assigning
							// a new one, so holders of that reference see the new entries.
							AppPersonalSingaleton.getInstance().cornerDataList
									.clear();
							AppPersonalSingaleton.getInstance().cornerDataList
									.addAll(cornerDatObject);
							// commit() writes synchronously, so the cache is on disk before the
							// activity is refreshed.
							PreferenceManager
									.getDefaultSharedPreferences(activity)
									.edit()
									.putString(
											activity.cornerId,
											gson.toJson(cornerDatObject)
													.toString()).commit();
							activity.setCornerContent(AppPersonalSingaleton
									.getInstance().cornerDataList);
							if (showLoading) {
								loadingDialog.dismiss();
							}
						}
					}, new Response.ErrorListener() {
						// A failed request only closes the dialog; list and cache keep their
						// previous contents.
						@Override
						public void onErrorResponse(VolleyError error) {
							if (showLoading) {
								loadingDialog.dismiss();
							}
						}

					}

					);

			// Volley can cancel all requests with this tag; GetUsersAsyncTask uses the same tag.
			jsonRequest.setTag("CornerData");
			// Timeout, retry count and backoff multiplier all come from the singleton.
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
					AppPersonalSingaleton.getInstance().requestTimeOut,
					AppPersonalSingaleton.getInstance().numberOfTries,
					AppPersonalSingaleton.getInstance().DEFAULT_BACKOFF_MULT));

			mQueue.add(jsonRequest);

		} else {
			String s = PreferenceManager.getDefaultSharedPreferences(activity)
					.getString(activity.cornerId, null);

			// With no cached entry, or an empty one, nothing is shown and no toast appears.
			if (s != null && s.length() > 0) {
				cornerDatObject.addAll(Arrays.asList(gson.fromJson(s,
						CornerDataModel[].class)));
				AppPersonalSingaleton.getInstance().cornerDataList = cornerDatObject;
				activity.setCornerContent(AppPersonalSingaleton.getInstance().cornerDataList);
				Toast.makeText(activity, Constants.NO_INTERNET_MESSAGE,
						Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Each timestamp is epoch seconds as a string; a null or non-numeric value makes
	 * Long.parseLong throw NumberFormatException, which nothing here catches.
	 */
	private void timeFormater() {

		for (int i = 0; i < cornerDatObject.size(); i++) {
			String timeSeconds = cornerDatObject.get(i).timestamp;
			// Seconds become milliseconds: "1500" gives 1500000 ms before formatting in the device
			// time zone.
			cornerDatObject.get(i).formate = sdf.format(
					Long.parseLong(timeSeconds) * 1000).replace("am", "AM")
					.replace("pm", "PM");
		}
	}
}
