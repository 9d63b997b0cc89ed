/*
 * Turns a caller-owned list of UserModel entries into rows that show each user's thumbnail, loaded
 * through Volley's shared ImageLoader, and the user's name in bold. The adapter keeps the caller's
 * list rather than a copy. getView inflates a fresh row on each call and ignores convertView.
 */
package Adapters;

import ZalroDor.UserModel;

import Utilities.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.R;

import java.util.ArrayList;

public class SharedUsersListAdapter extends BaseAdapter {

	ImageLoader imageLoader;
    

   
    Utils utils;
        
        private Context context;
        

       

	ArrayList<UserModel> users;

	public SharedUsersListAdapter(Context cntx,
			ArrayList<UserModel> users) {  
		imageLoader = AppController.getInstance().getImageLoader();
        
		
		this.context = cntx;

		this.users = users;
		
		utils = new Utils(context);
		
		

	}

	public int getCount() {

		return users.size();
	}

	/**
	 * Returns the position itself rather than the UserModel, so callers get an Integer here and
	 * must index the list to reach the user.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v;
		LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		v = vi.inflate(R.layout.shareduserslistitem, null);

		// Loads and Display Image
		
		if (imageLoader == null) {

			// Guard for the case where the singleton returned no loader when the adapter was
			// constructed.
			imageLoader = AppController.getInstance().getImageLoader();

		}
		
		final NetworkImageView userThumb = (NetworkImageView) v
				.findViewById(R.id.userthumb);
		
		// Spaces become %20 so the URL can be requested, e.g. "my pic.png" becomes "my%20pic.png";
		// the path must not be null.
		String path = users.get(position).getImg_path()
				.replaceAll(" ", "%20");
		
		// An empty path skips loading and leaves the image view as inflated.
		if (path.length() > 0)

		{
		
			userThumb.setImageUrl(path, imageLoader);
			
		}

		final TextView appname = (TextView) v.findViewById(R.id.username);
		utils.ApplyBoldFont(appname);
		appname.setText(users.get(position).getUser_name());
	
		

		
		return v;
	}

	

}
