package CustomComponents;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;

// a video thumbnail that plays its video when tapped
public class VIdeoThumbView extends FeedImageView implements View.OnClickListener {

	String videoUrl;

	public VIdeoThumbView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * The video URL is stored before the call, even when an unchanged thumbnail URL makes the
	 * inherited method return early.
	 */
	public void setImageUrl(String thumbUrl, ImageLoader imageLoader, String videoUrl) {
		this.videoUrl = videoUrl;
		setImageUrl(thumbUrl, imageLoader);
	}

	@Override
	public void onClick(View v) {
		getContext().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(videoUrl), "video/*"));
	}
}
