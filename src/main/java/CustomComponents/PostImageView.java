/*
 * A FeedImageView under its own type name, adding no behaviour of its own.
 */
package CustomComponents;

import android.content.Context;
import android.util.AttributeSet;

public class PostImageView extends FeedImageView {

	public PostImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
