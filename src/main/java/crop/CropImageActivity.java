/*
 * Decodes the image at the launching Intent's data Uri and shows it. When the done button is
 * pressed, it writes the image as a JPEG to the EXTRA_OUTPUT Uri's file path, squared when the
 * Crop.SQUARE extra is true, and returns that Uri with RESULT_OK.
 */
package crop;

import Utilities.ImageUtilities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.renlafen.apppersonal804.PrsyBaseActivity;
import com.renlafen.apppersonal804.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends PrsyBaseActivity {

	Bitmap source;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop__activity_crop);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			source = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A failed open or a stream that cannot be decoded leaves source null, so the activity
		// closes without setting a result.
		if (source == null) {
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);
		findViewById(R.id.cropedonebtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveAndFinish();
			}
		});
	}

	void saveAndFinish() {
		Uri output = Crop.getOutput(getIntent());
		Bitmap result = getIntent().getBooleanExtra(Crop.SQUARE, false) ? new ImageUtilities(this).cropToSquare(source) : source;
		try {
			// Only the Uri's path is used, so the destination must be a file Uri.
			FileOutputStream out = new FileOutputStream(output.getPath());
			result.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the write fails, no result is set before the activity finishes.
		finish();
	}
}
