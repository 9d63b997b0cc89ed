/*
 * Shows one icon cell for each application in the shared singleton's selectedApplication list.
 * Each call to getView builds a cell from the gallaryapp layout. The cell's delete icon is shown
 * or hidden by the singleton's canDeleteApp flag. The icon image is loaded from the application's
 * icon URL through the app-wide Volley ImageLoader.
 */
package Adapters;

import ZalroDor.AppPersonalSingaleton;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.R;

public class ApplicationPagerAdapter extends BaseAdapter {

	private Context context;
	LayoutInflater inflater;
	AppPersonalSingaleton appSing=AppPersonalSingaleton.getInstance();
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public ApplicationPagerAdapter(Context c) {
		this.context = c;
	}

	@Override
	public int getCount() {
		// The count is read from the shared singleton list on every call, so the adapter keeps no
		// list of its own.
		return appSing.selectedApplication.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the application object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.gallaryapp, container, false);
		// Locate the views in the item layout
		NetworkImageView imgicon = (NetworkImageView) viewLayout.findViewById(R.id.gallappicon);
		ImageView delicon = (ImageView) viewLayout.findViewById(R.id.gallappdel);
		// Fetches the loader again if the field was still null when the adapter was created.
		if (imageLoader == null) {
			imageLoader = AppController.getInstance().getImageLoader();
		}

		// INVISIBLE keeps the delete icon's space in the cell, unlike GONE.
		if(AppPersonalSingaleton.getInstance().canDeleteApp)
			delicon.setVisibility(View.VISIBLE);
		else
			delicon.setVisibility(View.INVISIBLE);
		
		try {
			// Spaces are encoded, so "my app.png" becomes "my%20app.png". An empty path skips the
			// network load, and any exception leaves the cell without an icon.
			String path = appSing.selectedApplication.get(position).getIconUrl().replaceAll(" ", "%20");
			if (path.length() > 0) {
				imgicon.setImageUrl(path, imageLoader);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return viewLayout;

	}

}
