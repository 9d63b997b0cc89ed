/*
 * Binds a list of CornerModel entries to rows, each showing the corner name, a post-count badge, a
 * lock icon and, for corners owned by another user, an owner thumbnail. getView fills each row,
 * then calls setLock first because it stores the "lock" or "unlock" tag on the lock icon that
 * setEdit and setDelete read at once and that the row's click handler reads later. Flags on
 * AppPersonalSingaleton (canEdit, canDelete, isAdmin, isLogin) pick which buttons appear and what
 * a tap on the corner name does. Taps open Dialogs or start an activity.
 */
package Adapters;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;

import CustomComponents.Dialogs;

import Utilities.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.InsideCornerActivity;
import com.renlafen.apppersonal804.PersonalCornerzActivity;
import com.renlafen.apppersonal804.R;

import java.util.ArrayList;

public class AdditionalCornerzListAdapter extends BaseAdapter {

	Fragment fragment;
	private Context mContext;
	/**
	 * Fetched once when the adapter is built; getView fetches it again if it is null before
	 * loading an owner image.
	 */
	ImageLoader imageLoader = AppController.getInstance().getImageLoader();
	ArrayList<CornerModel> corners;
	Utils utils;
	public AdditionalCornerzListAdapter(Context c, ArrayList<CornerModel> corners,Fragment fragment) {
		this.mContext = c;
		this.corners = corners;
		this.fragment=fragment;
		utils=new Utils(mContext);
	}

	@Override
	public int getCount() {
		return corners.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;

		// A recycled row is reused as is, so every view below is reset on each call rather than
		// only at inflation.
		if (v == null) {
			LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.additional_cornerz_list_item, null);
		}

		TextView corner = (TextView) v.findViewById(R.id.additional_cornerz_corner);
		corner.setText(corners.get(position).getC_name());
		utils.ApplyBoldFont(corner);
		NetworkImageView userimg = (NetworkImageView) v.findViewById(R.id.additional_cornerz_ownerimage);
		ImageView userimgovr = (ImageView) v.findViewById(R.id.additional_cornerz_ownerimg_over);
		RelativeLayout ownerImgLayout = (RelativeLayout) v.findViewById(R.id.shareduserthumb);

		final ImageView lockicon = (ImageView) v.findViewById(R.id.additional_cornerz_corner_lockicon);
		// The owner thumbnail appears only when the corner has a non-empty user id that differs
		// from this app's id. For example, an empty id or the app's own id hides the thumbnail and
		// shows the lock icon instead.
		if (corners.get(position).getUser_id().length() > 0 && !corners.get(position).getUser_id().equals(Utils.getAppId(mContext))) {
			ownerImgLayout.setVisibility(View.VISIBLE);
			lockicon.setVisibility(View.INVISIBLE);
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
			// owner colors must be in a form such as "#FF0000".
			setUserIcon(Color.parseColor(corners.get(position).getOwner_color()), userimgovr);
			if (imageLoader == null) {
				imageLoader = AppController.getInstance().getImageLoader();
			}
			// Spaces become %20 so the image URL can be requested. An empty path is passed as null
			// rather than as an empty URL.
			String path = corners.get(position).getOwner_image().replaceAll(" ", "%20");
			userimg.setImageUrl(path.length() > 0 ? path : null, imageLoader);
			ownerImgLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The package to launch is the fixed prefix plus the owner's user id. For
					// example, id "12" gives "com.renlafen.apppersonal12".
					new Utils(mContext).launchInstalledApplication("com.renlafen.apppersonal" + corners.get(position).getUser_id());

				}
			});
		} else {
			lockicon.setVisibility(View.VISIBLE);
			ownerImgLayout.setVisibility(View.GONE);
		}

		final TextView count = (TextView) v.findViewById(R.id.count);
		// The post count is held as a string, and only the exact value "0" hides the badge.
		count.setText(corners.get(position).getPost_count()); 
		utils.ApplyBoldFont(count);
		if (corners.get(position).getPost_count().equals("0"))
			count.setVisibility(View.INVISIBLE);
		else
			count.setVisibility(View.VISIBLE);

		final ImageView delete = (ImageView) v.findViewById(R.id.additional_cornerz_delete);
		// Each button is tagged with its row's model so its click handlers can find the model's
		// current index with indexOf instead of relying on the captured position.
		delete.setTag(corners.get(position));

		final TextView edit = (TextView) v.findViewById(R.id.additional_cornerz_edit);
		edit.setTag(corners.get(position));

		setLock(lockicon, position, count);
		setCorner(lockicon, corner, position, delete, edit, count);
		setEdit(lockicon, edit);
		setDelete(lockicon, delete);
		
		return v;
	}

	private void setCorner(final ImageView lockicon, final TextView corner,
			final int position, final ImageView delete, final TextView edit,
			final TextView count) {
		// Checks run in a fixed order: a locked corner asks for its password, then delete mode,
		// then edit mode, then a one-time tutorial visit for users who are not logged in, and
		// otherwise the corner opens normally.
		corner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				if (lockicon.getTag().equals("lock"))
					new Dialogs(mContext).showCornerPasswordDialog("Password to access " + corners.get(position).getC_name(), lockicon, corners.get(position), false, count);	
				else if (AppPersonalSingaleton.getInstance().canDelete) {
					int indexof = corners.indexOf(delete.getTag());
					new Dialogs(mContext).showDeleteConfirmationDialog(corners.get(indexof)).show();
				} else if (AppPersonalSingaleton.getInstance().canEdit) {
					int index = corners.indexOf(edit.getTag());
					new Dialogs(mContext).showEditCornerDialog(corners.get(index)).show();
				} else if (!PreferenceManager.getDefaultSharedPreferences(mContext).getString("ToolsTut", "yes").equals("no")
						&& !AppPersonalSingaleton.getInstance().isLogin) {
					// Writing "no" means this branch runs only on the first qualifying tap, since
					// a missing key reads as "yes". commit saves synchronously, before the
					// activity starts.
					PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("ToolsTut", "no").commit();
					// InsideCornerActivity gets the selected corner through these singleton fields
					// rather than through intent extras.
					AppPersonalSingaleton.getInstance().selectedCornerHeading = corners.get(position).getC_name();
					AppPersonalSingaleton.getInstance().selectedCornerByHeading = corners.get(position).getByname();
					AppPersonalSingaleton.getInstance().selectedCornerUserId = corners.get(position).getUser_id();
					AppPersonalSingaleton.getInstance().selectedCorner = corners.get(position).getC_id();
					AppPersonalSingaleton.getInstance().selectedCornerOwnerColor = corners.get(position).getOwner_color();
					AppPersonalSingaleton.getInstance().selectedCornerOwnerImage = corners.get(position).getOwner_image();
					mContext.startActivity(new Intent(mContext, InsideCornerActivity.class));
				} else {
					// Both the badge and the model are zeroed, so the badge stays hidden when this
					// row is bound again.
					count.setVisibility(View.INVISIBLE);
					corners.get(position).setPost_count("0");
				
					mContext.startActivity(Utils.getIntent(mContext,corners.get(position).getC_name(), corners.get(position).getC_id(), corners.get(position).getByname(), 
							corners.get(position).getUser_id(), corners.get(position).getOwner_color(), corners.get(position).getOwner_image(), PersonalCornerzActivity.class));
				}
			}

		});
	}

	/**
	 * The edit button is shown only when edit mode is on and the corner is unlocked. Otherwise it
	 * stays invisible.
	 */
	private void setEdit(final ImageView lockicon, final TextView edit) {
		if (AppPersonalSingaleton.getInstance().canEdit) {
			edit.setVisibility(View.INVISIBLE);
			if (lockicon.getTag().equals("unlock")) {
				edit.setVisibility(View.VISIBLE);
				edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						utils.playButtonClickSound();
						// Clearing canEdit ends edit mode after a single edit, so rows bound
						// afterwards hide their edit buttons.
						AppPersonalSingaleton.getInstance().canEdit = false;
						int index = corners.indexOf(edit.getTag());
						new Dialogs(mContext).showEditCornerDialog(corners.get(index)).show();
					}

				});
			}
		} else
			edit.setVisibility(View.INVISIBLE);
	}

	/**
	 * Mirrors setEdit: the delete button is visible only in delete mode and for an unlocked
	 * corner.
	 */
	private void setDelete(final ImageView lockicon, final ImageView delete) {
		if (AppPersonalSingaleton.getInstance().canDelete) {
			delete.setVisibility(View.INVISIBLE);
			if (lockicon.getTag().equals("unlock")) {
				delete.setVisibility(View.VISIBLE);
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						utils.playButtonClickSound();
						// Clearing canDelete makes delete mode last for one deletion.
						AppPersonalSingaleton.getInstance().canDelete = false;
						int indexof = corners.indexOf(delete.getTag());
						new Dialogs(mContext).showDeleteConfirmationDialog(corners.get(indexof)).show();
					}
				});
			}
		} else
			delete.setVisibility(View.INVISIBLE);
	}

	/**
	 * Compares the parsed owner color with each palette resource color and picks the matching
	 * thumbnail. If no color matches, the image view keeps whatever it showed before, which on a
	 * recycled row is the previous row's image.
	 */
	private void setUserIcon(int color, ImageView userthumb) {
		if (color == mContext.getResources().getColor(R.color.red))
			userthumb.setImageResource(R.drawable.cred);
		else if (color == mContext.getResources().getColor(R.color.green))
			userthumb.setImageResource(R.drawable.cgreen);
		else if (color == mContext.getResources().getColor(R.color.blue))
			userthumb.setImageResource(R.drawable.cblue);
		else if (color == mContext.getResources().getColor(R.color.purple))
			userthumb.setImageResource(R.drawable.cpurple);
		else if (color == mContext.getResources().getColor(R.color.gold))
			userthumb.setImageResource(R.drawable.cgold);
		else if (color == mContext.getResources().getColor(R.color.orange))
			userthumb.setImageResource(R.drawable.corange);
		else if (color == mContext.getResources().getColor(R.color.turq))
			userthumb.setImageResource(R.drawable.cturq);
		else if (color == mContext.getResources().getColor(R.color.pink))
			userthumb.setImageResource(R.drawable.cpink);
	}

	private void setLock(final ImageView lockicon, final int position, final View count) {
		// Only the exact string "Locked" counts as locked; any other value gives the unlock icon
		// and the "unlock" tag.
		if (corners.get(position).getC_isLocked().equals("Locked")) {
			lockicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lock));
			lockicon.setTag("lock");
		} else {
			lockicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.unlock));
			lockicon.setTag("unlock");
		}

		lockicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				// Only admins may lock or unlock a corner. Here the password dialog gets true,
				// whereas the tap on the corner name passes false.
				if (AppPersonalSingaleton.getInstance().isAdmin) {
					if (lockicon.getTag().equals("lock")) {
						new Dialogs(mContext).showCornerPasswordDialog("Password to access " + corners.get(position).getC_name(), lockicon, corners.get(position), true, count);
					} else {
						// The same dialog is reused, with a different title, to set a lock on an
						// unlocked corner.
						new Dialogs(mContext).showCornerPasswordDialog("Password to lock " + corners.get(position).getC_name(), lockicon, corners.get(position), true, count);
					}
				} else
					Toast.makeText(mContext, "You are not an admin user", Toast.LENGTH_LONG).show();

			}
		});
	}

}
