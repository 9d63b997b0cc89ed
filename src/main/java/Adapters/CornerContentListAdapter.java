/*
 * Builds the rows of the corner content feed from the shared singleton's cornerDataList. Each
 * entry is sent by its type, or by its text for video and picture posts, to a matching
 * CornerComponentsViews builder. An entry that matches none of them, or fails while its row is
 * built, gets the nocontntview layout. Building the final row also copies that entry's timestamp
 * into the singleton.
 */
package Adapters;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.CornerComponentsViews;

import Utilities.Constants;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renlafen.apppersonal804.PersonalCornerzActivity;
import com.renlafen.apppersonal804.R;

public class CornerContentListAdapter extends BaseAdapter {

	public PersonalCornerzActivity mContext;
	CornerComponentsViews views;
	AppPersonalSingaleton sing;

	public CornerContentListAdapter(PersonalCornerzActivity c) {
		this.mContext = c;
		this.views = new CornerComponentsViews(mContext);
		sing=AppPersonalSingaleton.getInstance();
	}

	@Override
	public int getCount() {
		return sing.cornerDataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are built straight from the singleton list, so getItem and getItemId return no real
		// item data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		try {

			// Runs only when the last position is rendered, and leaves the timestamp of the last
			// listed entry in the singleton for other code to read.
			if (position == sing.cornerDataList.size() - 1)
				sing.lastObjectTimeStamp = sing.cornerDataList.get(position).timestamp;

			// Order matters here. The audio, picture and video checks on type run first. The post
			// checks then compare text, so an entry whose type already matched UPLOADPIC_CMD never
			// reaches the post-picture branch.
			if (sing.cornerDataList.get(position).type.equalsIgnoreCase(Constants.UPLOADAUDIO_CMD))
				view = views.GetSetAudioView(sing.cornerDataList.get(position), convertView, position, parent);
			else if (sing.cornerDataList.get(position).type.equalsIgnoreCase(Constants.UPLOADPIC_CMD))
				view = views.GetSetImageView(sing.cornerDataList.get(position), convertView, position, parent);
			else if (sing.cornerDataList.get(position).type.equalsIgnoreCase(Constants.UPLOADVID_CMD))
				view = views.GetSetVideoThumb(sing.cornerDataList.get(position), convertView, position, parent);
			else if (sing.cornerDataList.get(position).text.equalsIgnoreCase(Constants.UPLOADPOSTVIDEO_CMD))
				view = views.GetSetVideoPostThumb(sing.cornerDataList.get(position), convertView, position, parent);
			else if (sing.cornerDataList.get(position).text.equalsIgnoreCase(Constants.UPLOADPOSTPIC_CMD))
				view = views.GetSetPicPostThumb(sing.cornerDataList.get(position), convertView, position, parent);
			else if (sing.cornerDataList.get(position).type.equalsIgnoreCase(Constants.UPLOADATTACHMENT_CMD))
				view = views.GetSetFileView(sing.cornerDataList.get(position), convertView, position, parent);
			else if (sing.cornerDataList.get(position).type.equalsIgnoreCase(Constants.UPLOADMESSAGE_CMD))
				view = views.getSetMessageView(sing.cornerDataList.get(position), convertView, position, parent);
			else
				view = mContext.getLayoutInflater().inflate(R.layout.nocontntview, parent, false);
		} catch (Exception e) {
			// Any exception, such as a null type or text on an entry, shows the empty-content row
			// instead of stopping the list.
			view = mContext.getLayoutInflater().inflate(R.layout.nocontntview, parent, false);
		}

		return view;

	}
}
