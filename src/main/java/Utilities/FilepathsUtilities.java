/*
 * Resolves a content Uri to a readable file path and copies streams. getPath tries the file
 * scheme, then the media store's DATA column, and falls back to copying the content into the cache
 * dir, naming the copy from the Uri's hash and its MIME extension.
 */
package Utilities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilepathsUtilities {

	// never null: a content the media store does not place on disk is copied into the cache dir (no file there if that fails)
	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		String path = null, extension = null;
		try {
			Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst())
					path = cursor.getString(0);
				cursor.close();
			}
			extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (path != null && new File(path).canRead())
			return path;
		// The same Uri maps to the same cache file, so a later call overwrites the earlier copy; a
		// Uri of type image/jpeg gets a hex hash name ending in .jpg.
		File copy = new File(context.getCacheDir(), Integer.toHexString(uri.hashCode()) + (extension == null ? "" : "." + extension));
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			copy(in, new FileOutputStream(copy));
		} catch (IOException e) {
			e.printStackTrace();
			copy.delete();
		}
		return copy.getAbsolutePath();
	}

	/**
	 * Closes both streams in every case, so the caller hands over both and must not use them
	 * afterwards.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
