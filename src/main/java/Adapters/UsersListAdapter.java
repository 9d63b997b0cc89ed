/*
 * Builds list rows for users, choosing the row layout by the hosting context. Each row shows a
 * Volley NetworkImageView thumbnail, an overlay drawable picked from the user's app colour, and
 * the name in bold. getItem returns the UserModel at that position, while getItemId returns the
 * position. Rows are inflated anew on each getView call, so convertView is never reused.
 */
package Adapters;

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
import com.renlafen.apppersonal804.UsersActivity;

import java.util.ArrayList;

public class UsersListAdapter extends BaseAdapter {

	ImageLoader imageLoader;

	Utils utils;

	private Context context;

	ArrayList<UserModel> users;

	public UsersListAdapter(Context cntx, ArrayList<UserModel> users) {
		imageLoader = AppController.getInstance().getImageLoader();

		this.context = cntx;

		this.users = users;

		utils = new Utils(context);

	}

	public int getCount() {

		return users.size();
	}

	public Object getItem(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final View v;
		// UsersActivity gets userslistitem and any other context gets messageuserslistitem; both
		// layouts must define userthumb, userthumbover and username, since the lookups below cast
		// them without checks.
		if (context instanceof UsersActivity) {
			v = vi.inflate(R.layout.userslistitem, null);
		} else {
			v = vi.inflate(R.layout.messageuserslistitem, null);
		}

		final NetworkImageView userThumb = (NetworkImageView) v
				.findViewById(R.id.userthumb);
		final ImageView userThumbOver = (ImageView) v
				.findViewById(R.id.userthumbover);
		// Loads and Display Image
		if (imageLoader == null) {

			imageLoader = AppController.getInstance().getImageLoader();

		}

		// Matches the colour case-insensitively against eight fixed hex strings, so "#48b2f4"
		// still selects cblue. A colour outside the list sets no overlay resource, leaving the
		// layout's own image; a null colour throws here.
		if (users.get(position).getapp_color()
				.equalsIgnoreCase("#48B2F4")) {
			userThumbOver.setImageResource(R.drawable.cblue);
		} else if (users.get(position).getapp_color()
				.equalsIgnoreCase("#BE324C")) {
			userThumbOver.setImageResource(R.drawable.cred);
		} else if (users.get(position).getapp_color()
				.equalsIgnoreCase("#CD72FD")) {
			userThumbOver.setImageResource(R.drawable.cpurple);
		} else if (users.get(position).getapp_color()
				.equalsIgnoreCase("#2FA606")) {
			userThumbOver.setImageResource(R.drawable.cgreen);
		} else if (users.get(position).getapp_color()
				.equalsIgnoreCase("#D2A539")) {
			userThumbOver.setImageResource(R.drawable.cgold);
		} else if (users.get(position).getapp_color()
				.equalsIgnoreCase("#D24515")) {
			userThumbOver.setImageResource(R.drawable.corange);
		} else if (users.get(position).getapp_color()
				.equalsIgnoreCase("#00585C")) {
			userThumbOver.setImageResource(R.drawable.cturq);
		} else if (users.get(position).getapp_color()
				.equalsIgnoreCase("#ffb6c1")) {
			userThumbOver.setImageResource(R.drawable.cpink);
		}

		// Spaces are encoded for the URL, e.g. "a b.png" becomes "a%20b.png", and an empty path
		// below skips loading.
		String path = users.get(position).getImg_path()
				.replaceAll(" ", "%20");

		if (path.length() > 0)

		{

			userThumb.setImageUrl(path, imageLoader);

		}

		final TextView appname = (TextView) v.findViewById(R.id.username);
		appname.setText(users.get(position).getUser_name());
		utils.ApplyBoldFont(appname);

		return v;
	}

}
