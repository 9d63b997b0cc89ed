/*
 * Turns server answers into app data: parseData maps the "data" array into model objects through
 * Gson, the corner parsers store the result in the shared AppPersonalSingaleton, the user parsers
 * return it, and getApplications builds PInfo entries by hand into the singleton's
 * selectedApplication list.
 */
package NetworkAccess;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;
import ZalroDor.PInfo;
import ZalroDor.UserModel;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	Context context;
	AppPersonalSingaleton sing;

	public JsonParser(Context context) {
		this.context = context;
		this.sing = AppPersonalSingaleton.getInstance();
	}

	// the "data" array of a server answer; empty when the answer is empty or holds none
	private <T> ArrayList<T> parseData(String json, Class<T[]> type) {
		try {
			// Gson fills a T[] from the array text, which is then copied into a growable
			// ArrayList; any failure, such as invalid JSON or a missing "data" key, lands in the
			// catch.
			return new ArrayList<T>(Arrays.asList(new Gson().fromJson(new JSONObject(json).getJSONArray("data").toString(), type)));
		} catch (Exception e) {
			return new ArrayList<T>();
		}
	}

	public void parseCorners(String json) {
		sing.homeCorners = parseData(json, CornerModel[].class);
	}

	public void parseUserCorners(String json) {
		sing.userCorners = parseData(json, CornerModel[].class);
	}

	public ArrayList<UserModel> parseUsersJson(String json) {
		return parseData(json, UserModel[].class);
	}

	public ArrayList<UserModel> parseMessageUsers(String json) {
		return parseData(json, UserModel[].class);
	}

	public void getApplications(String json) throws Exception {
		// A missing "data" key throws here, before the clear, so the old list is kept; a missing
		// field in an entry throws midway and leaves only the entries read before it.
		JSONArray data = new JSONObject(json).getJSONArray("data");
		sing.selectedApplication.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject app = data.getJSONObject(i);
			PInfo appInfo = new PInfo();
			appInfo.setAppId(app.getString("app_id"));
			appInfo.setAppname(app.getString("app_name"));
			appInfo.setIconUrl(app.getString("icon"));
			appInfo.setPname(app.getString("pkg_name"));
			appInfo.setCalssName(app.getString("intent"));
			sing.selectedApplication.add(appInfo);
		}
	}
}
