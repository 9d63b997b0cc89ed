/*
 * Uploads a video file to the activity's current corner with the UPLOADVID command, empty text and
 * the flag set true.
 */
package NetworkAccess;

import Utilities.Constants;

import com.android.volley.Response;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

public class UploadVideo extends MultipartRequest {

	public UploadVideo(String url, String filePath, PersonalCornerzActivity activity, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, filePath, activity.cornerId, Constants.UPLOADVID_CMD, "", true, listener, errorListener);
	}
}
