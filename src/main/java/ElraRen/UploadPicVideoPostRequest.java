/*
 * Uploads a photo or video post to the activity's current corner, with the post text passed as the
 * request's text.
 */
package ElraRen;

import NetworkAccess.MultipartRequest;

import Utilities.Constants;

import com.android.volley.Response;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

public class UploadPicVideoPostRequest extends MultipartRequest {

	public UploadPicVideoPostRequest(String url, String filePath, PersonalCornerzActivity ctx, Response.Listener<String> listener, Response.ErrorListener errorListener, String postText, String postContentCmd) {
		// The flag is true only for UPLOADPOSTVIDEO_CMD; any other command, UPLOADPOSTPIC_CMD
		// included, gets false.
		super(url, filePath, ctx.cornerId, postContentCmd, postText, postContentCmd.equals(Constants.UPLOADPOSTVIDEO_CMD), listener, errorListener);
	}
}
