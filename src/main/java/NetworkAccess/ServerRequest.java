/*
 * Runs one blocking HTTP call with ordered parameters and headers and returns the answer body as
 * text, or null on failure. executePost sends the parameters as a JSON object body; executeGet
 * appends them URL-encoded to the address. Both go through execute, which reads the body whatever
 * the status code.
 */
package NetworkAccess;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerRequest {

	String url;
	/**
	 * Insertion-ordered, so the query string follows the order of addParam calls; a repeated name
	 * replaces the value but keeps its first position.
	 */
	Map<String, String> params = new LinkedHashMap<String, String>();
	Map<String, String> headers = new LinkedHashMap<String, String>();

	public ServerRequest(String url) {
		this.url = url;
	}

	public void addParam(String name, String value) {
		// a missing value (no login file, say) is left out
		if (value != null)
			params.put(name, value);
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public String executePost() {
		// The body is JSON text; no Content-Type header is sent unless one is added with
		// addHeader.
		return execute("POST", url, new JSONObject(params).toString());
	}

	public String executeGet() {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> p : params.entrySet())
				query.append(query.length() == 0 ? "?" : "&").append(p.getKey()).append("=").append(URLEncoder.encode(p.getValue(), "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		return execute("GET", url + query, null);
	}

	private String execute(String method, String address, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			for (Map.Entry<String, String> h : headers.entrySet())
				connection.setRequestProperty(h.getKey(), h.getValue());
			if (body != null) {
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Codes of 400 and above read the error stream, so an error page comes back as a
			// normal string; a null error stream gives an empty string.
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1;)
				result.write(buffer, 0, n);
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
