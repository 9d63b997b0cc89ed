/*
 * Lists a user's corners, each row showing the corner name in bold beside the user's own network
 * image, with an overlay frame picked from the user's app color. Tapping a row switches the shared
 * AppPersonalSingaleton into messaging mode, records that corner's id as the message receiver, and
 * closes the hosting screen. The context must therefore be a UsersCornersListActivity, since the
 * click handler casts it to one.
 */
package Adapters;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;
import ZalroDor.UserModel;

import Utilities.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.R;
import com.renlafen.apppersonal804.UsersCornersListActivity;

import java.util.ArrayList;

public class UserCornersListAdapter extends BaseAdapter {

	ImageLoader imageLoader;

	Utils utils;

	private Context context;

	ArrayList<CornerModel> corners;

	String appColor = "";

	UserModel user;

	public UserCornersListAdapter(Context cntx,
			ArrayList<CornerModel> corners, UserModel user) {
		imageLoader = AppController.getInstance().getImageLoader();

		this.context = cntx;

		this.corners = corners;

		utils = new Utils(context);

		this.user = user;

		appColor = user.getapp_color();

	}

	public int getCount() {

		return corners.size();
	}

	public Object getItem(int position) {
		return corners.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			v = vi.inflate(R.layout.usercornerslistitem, null);

		}

		// Covers the case where the loader was not yet available when the constructor ran.
		if (imageLoader == null) {

			imageLoader = AppController.getInstance().getImageLoader();

		}

		final NetworkImageView userthumb = (NetworkImageView) v
				.findViewById(R.id.userthumb);
		final ImageView userthumbHover = (ImageView) v
				.findViewById(R.id.userthumbover);

		final TextView cornerName = (TextView) v.findViewById(R.id.cornername);

		cornerName.setText(corners.get(position).getC_name());
		utils.ApplyBoldFont(cornerName);

		// Matched case-insensitively, so "#48b2f4" also picks the blue overlay; a color outside
		// these eight leaves the overlay's current image untouched.
		if (appColor.equalsIgnoreCase("#48B2F4")) {
			userthumbHover.setImageResource(R.drawable.cblue);
		} else if (appColor.equalsIgnoreCase("#BE324C")) {
			userthumbHover.setImageResource(R.drawable.cred);
		} else if (appColor.equalsIgnoreCase("#CD72FD")) {
			userthumbHover.setImageResource(R.drawable.cpurple);
		} else if (appColor.equalsIgnoreCase("#2FA606")) {
			userthumbHover.setImageResource(R.drawable.cgreen);
		} else if (appColor.equalsIgnoreCase("#d4af37")) {
			userthumbHover.setImageResource(R.drawable.cgold);
		} else if (appColor.equalsIgnoreCase("#D24515")) {
			userthumbHover.setImageResource(R.drawable.corange);
		} else if (appColor.equalsIgnoreCase("#00585C")) {
			userthumbHover.setImageResource(R.drawable.cturq);
		} else if (appColor.equalsIgnoreCase("#ffb6c1")) {
			userthumbHover.setImageResource(R.drawable.cpink);
		}

		// Spaces are escaped as %20 so the path works as a URL for the image request, e.g. "a
		// b.png" becomes "a%20b.png"; an empty path skips loading.
		String path = user.getImg_path().replaceAll(" ", "%20");
		
		if (path.length() > 0)

		{

			userthumb.setImageUrl(path, imageLoader);

		}
		
		// position is final so the listener reads the corner for the row as it was bound; a
		// recycled view gets a new listener on each rebind.
		v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            	
            	AppPersonalSingaleton.getInstance().isMessaging = true;
        		AppPersonalSingaleton.getInstance().messageObject.setReceiver_corner_id(corners.get(position).getC_id());
        		((UsersCornersListActivity) context).finish();
      
          
            }
          });
 

		return v;
	}

}
