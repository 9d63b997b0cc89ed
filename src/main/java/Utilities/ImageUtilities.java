/*
 * Bitmap helpers for the app's pictures: circular pictures with a white ring, EXIF-based rotation,
 * centred square and 16:9 crops, and scaling to the screen width. The crops draw the source
 * centred onto a new bitmap of the target size, and the circle builds on cropToSquare.
 */
package Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;

public class ImageUtilities {

	Context context;

	public ImageUtilities(Context context) {
		this.context = context;
	}

	/**
	 * A 200x100 picture is cropped to 100x100 and filled as a circle of radius 50, and the ring is
	 * drawn at radius 50 minus half the border so the whole stroke stays inside the bitmap.
	 */
	public Bitmap getCircularBitmapWithWhiteBorder(Bitmap bitmap, int borderWidth) {
		Bitmap square = cropToSquare(bitmap);
		float radius = square.getWidth() / 2f;
		Bitmap output = Bitmap.createBitmap(square.getWidth(), square.getWidth(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setShader(null);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(borderWidth);
		canvas.drawCircle(radius, radius, radius - borderWidth / 2f, paint);
		return output;
	}

	// turns the picture upright from the EXIF orientation of the file behind the Uri
	public Bitmap rotatethebitmap(Bitmap bitmap, Uri uri) {
		String path = FilepathsUtilities.getPath(context, uri);
		// With no bitmap given, the picture is decoded from the resolved path.
		if (bitmap == null)
			bitmap = BitmapFactory.decodeFile(path);
		int degrees = 0;
		try {
			// Only the three plain rotations are handled; flipped or transposed orientations fall
			// through and keep 0 degrees, as does a read failure.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degrees = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (degrees == 0)
			return bitmap;
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public Bitmap cropToSquare(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return crop(bitmap, size, size);
	}

	// centred 16:9 landscape frame
	public Bitmap cropToRect(Bitmap bitmap) {
		// Width is capped by the width that 16:9 allows for the height; 400x300 gives min(400,
		// 533) = 400 and height 225, while 1000x400 gives min(1000, 711) = 711 and height 399.
		int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * 16 / 9);
		return crop(bitmap, width, width * 9 / 16);
	}

	// always a new bitmap: the callers recycle the source right after
	private Bitmap crop(Bitmap bitmap, int width, int height) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// Negative offsets shift the source so its middle lands in the frame; cropping 200x100 to
		// 100x100 draws it at x = -50, y = 0.
		new Canvas(output).drawBitmap(bitmap, (width - bitmap.getWidth()) / 2f, (height - bitmap.getHeight()) / 2f, null);
		return output;
	}

	// fits the picture to the screen width
	public void scaleImage(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		// The height keeps the aspect ratio: 500x250 on a 1080-pixel-wide screen becomes 1080x540.
		// The view must hold a BitmapDrawable or the cast fails.
		view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true));
	}
}
