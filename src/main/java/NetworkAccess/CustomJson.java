/*
 * Wraps Volley's JsonObjectRequest without change, passing every argument straight to its
 * constructor.
 */
package NetworkAccess;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class CustomJson extends JsonObjectRequest {

	public CustomJson(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
}
