/*
 * Builds an Intent that carries the source image Uri as its data and the destination under
 * MediaStore.EXTRA_OUTPUT, then starts CropImageActivity with it for a result. Call of, then
 * optionally asSquare, then start.
 */
package crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

// the app's own crop: the source is the Intent data, the destination the "output" extra
public class Crop {

	/**
	 * Extra key that CropImageActivity reads to decide whether to crop the saved image to a
	 * square.
	 */
	static final String SQUARE = "square";

	Intent cropIntent = new Intent();

	public static Crop of(Uri source, Uri destination) {
		Crop crop = new Crop();
		crop.cropIntent.setData(source);
		crop.cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, destination);
		return crop;
	}

	public Crop asSquare() {
		cropIntent.putExtra(SQUARE, true);
		return this;
	}

	public void start(Activity activity, int requestCode) {
		cropIntent.setClass(activity, CropImageActivity.class);
		activity.startActivityForResult(cropIntent, requestCode);
	}

	public static Uri getOutput(Intent result) {
		return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
	}
}
