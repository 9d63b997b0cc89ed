/*
 * Uploads a file as a corner attachment: the multipart request gets the UPLOADATTACHMENT command,
 * the file name as its text and false for the flag that the video uploads set true.
 */
package ElraRen;

import NetworkAccess.MultipartRequest;

import Utilities.Constants;

import com.android.volley.Response;
import com.renlafen.apppersonal804.PersonalCornerzActivity;

public class UploadFileRequest extends MultipartRequest {

	public UploadFileRequest(String url, PersonalCornerzActivity ctx, String filePath, String fileName, String cornerId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(url, filePath, cornerId, Constants.UPLOADATTACHMENT_CMD, fileName, false, listener, errorListener);
	}
}
