/*
 * Shows users as the groups of an expandable list, with each user's corners as that group's
 * children. Each user's child list starts empty. Tapping a group expands it if that user's corners
 * are already loaded, or if the user is not in the singleton's messaging users. Otherwise the tap
 * starts UserCornersMessegingAsyncTask with this adapter and the group position, and updateData
 * later stores the corners and expands the group. Tapping a child writes the receiver user id and
 * corner id into the singleton's message object and finishes the activity. setInflater must run
 * before any row is drawn, because rows are inflated with minflater and group rows use utils.
 */
package Adapters;

import CalvoTra.UserCornersMessegingAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;
import ZalroDor.UserModel;

import Utilities.Constants;
import Utilities.Utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.MessageUsersActivity;
import com.renlafen.apppersonal804.R;

import java.util.ArrayList;

public class ExpandableUsersListAdapter extends BaseExpandableListAdapter {
	public Activity activity;
	public LayoutInflater minflater;
	public ArrayList<CornerModel> tempChild;
	public ArrayList<UserModel> groupItem;
	/**
	 * Holds one corner list per group, kept index-aligned with groupItem; getChildrenCount and
	 * updateData both index into it by group position.
	 */
	public ArrayList<ArrayList<CornerModel>> Childtem = new ArrayList<ArrayList<CornerModel>>();
	ImageLoader imageLoader;
	ExpandableListView list;
	/**
	 * Holds the last group tapped, or -1 before any tap, so that group can be collapsed when a
	 * different one is tapped.
	 */
	int previousPos=-1;
	Utils utils;
	/**
	 * The constructor replaces this with the singleton's messagingUsers list, which isInstalled
	 * searches.
	 */
	ArrayList<UserModel> installedUers=new ArrayList<UserModel>();
	MessageUsersActivity instance;
	public ExpandableUsersListAdapter(ArrayList<UserModel> grList,MessageUsersActivity instance) {
		imageLoader = AppController.getInstance().getImageLoader();
		groupItem = grList;
		this.instance=instance;
        installedUers=AppPersonalSingaleton.getInstance().messagingUsers;
		// Adds one empty slot per user, so every group reports zero children at first and
		// updateData can replace a slot by position with set.
		for (int i = 0; i < groupItem.size(); i++) {
			Childtem.add(new ArrayList<CornerModel>());
		}
	}

	/**
	 * Supplies the inflater, the activity used for toasts, network checks and launching, and the
	 * Utils instance used to apply the bold font.
	 */
	public void setInflater(LayoutInflater mInflater,Activity act) {
		this.minflater = mInflater;
		activity=act;
		utils= new Utils(activity);
		
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// tempChild is overwritten on every call, so it only holds the list of the row drawn last.
		tempChild = Childtem.get(groupPosition);
		final UserModel user=groupItem.get(groupPosition);
		if (convertView == null) {
			convertView = minflater.inflate(
					R.layout.additional_cornerz_list_item, null);
		}
		TextView text = (TextView) convertView
				.findViewById(R.id.additional_cornerz_corner);
		text.setText(tempChild.get(childPosition).getC_name());
		
		convertView.findViewById(R.id.additional_cornerz_by).setVisibility(View.GONE);
		RelativeLayout itmCont=(RelativeLayout)convertView.findViewById(R.id.itemcontainer);
		convertView.findViewById(R.id.additional_cornerz_corner_lockicon).setVisibility(View.INVISIBLE);
		// The user's app color string is matched case-insensitively against a fixed set of codes;
		// when none matches, no background is set and a recycled view keeps its old one.
		if(user.getapp_color().equalsIgnoreCase("#48B2F4")){
			itmCont.setBackgroundResource(R.drawable.cornerlblblue);
		}else if(user.getapp_color().equalsIgnoreCase("#BE324C")){
			itmCont.setBackgroundResource(R.drawable.cornerlblred);
		}else if(user.getapp_color().equalsIgnoreCase("#CD72FD")){
			itmCont.setBackgroundResource(R.drawable.cornerlblbgprpl);
		}else if(user.getapp_color().equalsIgnoreCase("#2FA606")){
			itmCont.setBackgroundResource(R.drawable.cornerlblgreen);
		}else if(user.getapp_color().equalsIgnoreCase("#d4af37")){
			itmCont.setBackgroundResource(R.drawable.cornerlblbggold);
		}else if(user.getapp_color().equalsIgnoreCase("#D24515")){
			itmCont.setBackgroundResource(R.drawable.cornerlblbgorange);
		}else if(user.getapp_color().equalsIgnoreCase("#00585C")){
			itmCont.setBackgroundResource(R.drawable.cornerlblbgturq);
		}else if(user.getapp_color().equalsIgnoreCase("#ffb6c1")){
			itmCont.setBackgroundResource(R.drawable.cornerlblbgpink);
		}
		// The listener reads Childtem when the row is clicked, not when it is drawn, so it picks
		// up corners stored after the row was bound.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppPersonalSingaleton.getInstance().isMessaging=true;
				AppPersonalSingaleton.getInstance().messageObject.setReceiver_id(user.getUser_id());
				AppPersonalSingaleton.getInstance().messageObject.setReceiver_corner_id(Childtem.get(groupPosition).get(childPosition).getC_id());
				// The activity is closed only after the receiver ids and the messaging flag are
				// stored in the singleton.
				instance.finish();
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return Childtem.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupItem.size();
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		
		super.onGroupExpanded(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded,
			View convertView, ViewGroup parent) {
		try{
		final UserModel user=groupItem.get(groupPosition);
		if (convertView == null) {
			convertView = minflater.inflate(R.layout.messageuserslistitem, null);
		}
		if (imageLoader == null)
			imageLoader = AppController.getInstance().getImageLoader();
		  Button download=(Button)convertView.findViewById(R.id.userdownload);
		  ImageView arrow=(ImageView)convertView.findViewById(R.id.arrow);
		  ImageView userthumbprsy=(ImageView)convertView.findViewById(R.id.userthumbprsy);
		  
		  // Users found in installedUers get the thumbnail and the expand arrow; all other users
		  // get only the download button.
		  if(isInstalled(user)){
			  userthumbprsy.setVisibility(View.VISIBLE);
		  download.setVisibility(View.INVISIBLE);
			  arrow.setVisibility(View.VISIBLE);
		  }else{
			  userthumbprsy.setVisibility(View.INVISIBLE);
			  download.setVisibility(View.VISIBLE);
			  arrow.setVisibility(View.INVISIBLE);
			  download.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
		           // Launches an installed application whose package name is a fixed prefix
		           // followed by this user's id.
		           new Utils(activity).launchInstalledApplication("com.renlafen.apppersonal"+user.getUser_id());
				}
			});  
		  }
		  // Keeps the parent list view so the click listener and updateData can expand and
		  // collapse groups; updateData depends on this having been set by at least one drawn
		  // group row.
		  list = (ExpandableListView) parent;
		NetworkImageView userImage = (NetworkImageView) convertView
				.findViewById(R.id.userthumb);
		ImageView userthumbover=(ImageView)convertView.findViewById(R.id.userthumbover);
		if (isExpanded){
			arrow.setImageResource(R.drawable.arrowup);
		}else{
			arrow.setImageResource(R.drawable.arrowdown);
		}
		TextView userName = (TextView) convertView.findViewById(R.id.username);
		userName.setText(groupItem.get(groupPosition).getUser_name());
		utils.ApplyBoldFont(userName);

		// This overlay mapping covers only five color codes; any other code leaves the image that
		// was already in the view.
		if(user.getapp_color().equalsIgnoreCase("#48B2F4")){
			userthumbover.setImageResource(R.drawable.cblue);
		}else if(user.getapp_color().equalsIgnoreCase("#BE324C")){
			userthumbover.setImageResource(R.drawable.cred);
		}else if(user.getapp_color().equalsIgnoreCase("#CD72FD")){
			userthumbover.setImageResource(R.drawable.cpurple);
		}else if(user.getapp_color().equalsIgnoreCase("#2FA606")){
			userthumbover.setImageResource(R.drawable.cgreen);
		}else if(user.getapp_color().equalsIgnoreCase("#d4af37")){
			userthumbover.setImageResource(R.drawable.cgold);
		}
		// Spaces are escaped as %20 before loading; an empty path leaves the network image unset.
		String url = user.getImg_path().replaceAll(" ", "%20");
		if (url.length() > 0)
			userImage.setImageUrl(url, imageLoader);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(activity)) {
					// The tapped group is collapsed first, then the group tapped before it. For
					// example, tapping group 2 after group 0 collapses 2 and 0 and sets
					// previousPos to 2.
					list.collapseGroup(groupPosition);
					if (previousPos != -1
							&& groupPosition != previousPos)
						list.collapseGroup(previousPos);
					previousPos = groupPosition;
					// The group expands when its corners are already loaded or when the user is
					// not installed. An installed user with an empty list instead triggers a fetch
					// of that user's corners by user id.
					if (Childtem.size() > 0
							&& Childtem
									.get(groupPosition) != null
							&& (Childtem.get(groupPosition).size() > 0 || !isInstalled(user))) {
						// isExpanded is the state captured when the row was drawn, not the state
						// after the collapse above.
						if (!isExpanded)
							list.expandGroup(groupPosition);
					} else {
						new UserCornersMessegingAsyncTask(
								ExpandableUsersListAdapter.this,
								groupPosition,activity).execute(user.getUser_id());
					}
				} else
					Toast.makeText(activity, Constants.NO_INTERNET_MESSAGE,
							Toast.LENGTH_SHORT).show();
			}
		});
		}catch(Exception e){
			// Any exception while binding is printed, and the view is returned in whatever state
			// it reached.
			e.printStackTrace();
		}

		return convertView;
	}
	/**
	 * Does a linear search by user id with equals, so ids in installedUers are compared against
	 * the given user's id.
	 */
	private boolean isInstalled(UserModel user){
    	boolean isInstalled=false;
    	for(UserModel oneuser:installedUers){
    		if(oneuser.getUser_id().equals(user.getUser_id())){
    			isInstalled=true;
    			break;
    		}
    	}
    	return isInstalled;
    }

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * Stores the corners fetched for the group at position, redraws the list, and expands that
	 * group through the saved list view.
	 */
	public void updateData(ArrayList<CornerModel> corners,int position) {
		Childtem.set(position,corners);
		notifyDataSetChanged();
		list.expandGroup(position);
	}
}
