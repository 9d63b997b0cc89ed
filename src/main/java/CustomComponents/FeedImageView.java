package CustomComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

// an ImageView loaded through the Volley ImageLoader; the picture is set as a BitmapDrawable
public class FeedImageView extends ImageView implements ImageLoader.ImageListener {

	String url;
	ImageLoader.ImageContainer container;

	public FeedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url, ImageLoader imageLoader) {
		// the list rebinds its rows every few seconds: keep a picture that is loaded or loading
		if (url.equals(this.url))
			return;
		this.url = url;
		if (container != null)
			container.cancelRequest();
		setImageBitmap(null);
		if (url.length() > 0)
			container = imageLoader.get(url, this);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		if (response.getBitmap() != null)
			setImageBitmap(response.getBitmap());
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		url = null;
	}
}
