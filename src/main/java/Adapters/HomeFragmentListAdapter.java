/*
 * Binds a list of corners to rows, with one extra leading row for the ghost corner held in the
 * singleton. getView maps list position p to corner index p-1, so row 0 shows the ghost corner or
 * is hidden, and row p shows corners.get(p-1). For each row it fills the texts and the count
 * badge, then calls setLock, setCorner, setEdit and setDelete in that order. setLock writes the
 * "lock"/"unlock" tag on the lock icon, and the other three read that tag to decide what to show
 * or do. Singleton flags (isAdmin, canEdit, canDelete, isLogin) choose the dialogs and buttons,
 * and the edit and delete handlers clear their flag once used.
 */
package Adapters;

import CalvoTra.ManupulateCornerAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.CornerModel;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.Utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.renlafen.apppersonal804.AppController;
import com.renlafen.apppersonal804.HomeActivity;
import com.renlafen.apppersonal804.InsideCornerActivity;
import com.renlafen.apppersonal804.PersonalCornerzActivity;
import com.renlafen.apppersonal804.R;

import java.util.ArrayList;

public class HomeFragmentListAdapter extends BaseAdapter {
	Fragment fragment;
	AppPersonalSingaleton sing;
	/**
	 * Held by reference, so post counts reset to "0" on click change the CornerModel objects in
	 * the caller's list too.
	 */
	ArrayList<CornerModel>corners;
	/**
	 * Frame animation used as the row background during the one-time ghost reveal; its frame
	 * durations set the timing of the fades.
	 */
	AnimationDrawable ghostAnimation;
	Utils utils;
	private Context mContext;
    /**
     * Fetched when the adapter is built; getView fetches it again if it is null.
     */
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

	public HomeFragmentListAdapter(Context c, ArrayList<CornerModel>corners,Fragment fragment) {
		mContext = c;
		this.corners= corners;
		this.fragment=fragment;
		utils=new Utils(mContext);
		sing=AppPersonalSingaleton.getInstance();
	}

	public int getCount() {
		// One more than the list size to leave room for the ghost row at position 0; an empty list
		// still gives a count of 1.
		return corners.size() +1;
	}

	/**
	 * Rows are built straight from corners in getView, so the item is null and the id is 0 for
	 * every row.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps the visibility, tags and listeners of the row it last showed, so
		// the branches below reset them.
		View v = convertView;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.additional_cornerz_list_item, null);
		}
		
		
		final RelativeLayout itemcontainer=(RelativeLayout)v.findViewById(R.id.itemcontainer);
		final TextView corner = (TextView)v.findViewById(R.id.additional_cornerz_corner);
		utils.ApplyBoldFont(corner);
		final TextView count = (TextView)v.findViewById(R.id.count);
		utils.ApplyBoldFont(count);
		final ImageView lockicon = (ImageView)v.findViewById(R.id.additional_cornerz_corner_lockicon);
		final ImageView delete = (ImageView)v.findViewById(R.id.additional_cornerz_delete);
		final TextView edit = (TextView)v.findViewById(R.id.additional_cornerz_edit);
		final View animbg = v.findViewById(R.id.animbg);
		final NetworkImageView userimg = (NetworkImageView) v.findViewById(R.id.additional_cornerz_ownerimage);
		ImageView userimgovr = (ImageView) v.findViewById(R.id.additional_cornerz_ownerimg_over);
		final RelativeLayout ownerImgLayout=(RelativeLayout)v.findViewById(R.id.shareduserthumb);

		// Position 0 gives index -1, the ghost row; position 3 gives corners.get(2).
		if((position-1) < 0){
			if(sing.ghostCorner != null){
				count.setText(sing.ghostCorner.getPost_count());
				// The badge is hidden only when the post count string is exactly "0".
				if(sing.ghostCorner.getPost_count().equals("0")){
					count.setVisibility(View.INVISIBLE);
				}else{
					count.setVisibility(View.VISIBLE);
				}
				corner.setText(sing.ghostCorner.getC_name());
				delete.setTag(sing.ghostCorner);
				edit.setTag(sing.ghostCorner);
				// The ghost row shows only when the ghost corner is unlocked (case-insensitive)
				// and the user is admin; otherwise the row is hidden below.
				if(sing.ghostCorner.getC_isLocked().equalsIgnoreCase("UNLOCKED") && AppPersonalSingaleton.getInstance().isAdmin){
					// isFirstTime is cleared at once, so later getView calls for this row skip the
					// reveal; a click on the ghost lock icon sets it back to true.
					if(((HomeActivity) mContext).isFirstTime && !AppPersonalSingaleton.getInstance().canEdit){
						((HomeActivity) mContext).isFirstTime = false;

						utils.playGhostSound();

						//Animating ghost
				   		ghostAnimation = (AnimationDrawable)mContext.getResources().getDrawable(R.drawable.frame_animation);

				   		// Fades in the activity's home_ghost view and hides it when the fade ends.
				   		Animation anim_in=AnimationUtils.loadAnimation(mContext, R.animator.fadein);
				    	anim_in.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {}
							@Override
							public void onAnimationRepeat(Animation animation) {}
							@Override
							public void onAnimationEnd(Animation animation) {
								((HomeActivity)mContext).home_ghost.setVisibility(View.GONE);
							}
						});
				    	((HomeActivity)mContext).home_ghost.startAnimation(anim_in);
						
						// The frame animation plays as the row background until the delayed
						// runnable swaps the normal background back in.
						itemcontainer.setBackgroundDrawable(ghostAnimation);
						
						// Sums the frame lengths; for example three 100 ms frames give 300 ms, so
						// the alpha fade runs 200 ms and the runnable fires at 300 ms, after the
						// last frame.
						long totalDuration = 0;
						for (int i=0; i < ghostAnimation.getNumberOfFrames(); i++)
							totalDuration += ghostAnimation.getDuration(i);
						
						AlphaAnimation animation = new AlphaAnimation(0.2f, 1 ); //fade in from faint to fully visible
						animation.setDuration(totalDuration-100);
						animation.setStartOffset(0);
						
						final Handler handler = new Handler();
						Runnable runnable = new Runnable() {
						  @Override
						  public void run() {
							  // Drops any further pending posts of this runnable, then hides the
							  // overlay, restores the label background and fades the row in over
							  // one second.
							  handler.removeCallbacks(this);

							  animbg.setVisibility(View.GONE);
							  itemcontainer.setBackgroundResource(R.drawable.cornerlablebg);

							  AlphaAnimation animation = new AlphaAnimation(0.2f, 1 ); //fade in from faint to fully visible
							  animation.setDuration(1000);
							  animation.setStartOffset(0);
							  itemcontainer.startAnimation(animation);
						  }
						};
						handler.postDelayed(runnable,totalDuration);
						
						v.setVisibility(View.VISIBLE);
						animbg.setVisibility(View.VISIBLE);
						animbg.startAnimation(animation);
						ghostAnimation.start();
					}
				}else{
					v.setVisibility(View.INVISIBLE);
				}
				// Index -1 sends setLock and setCorner down their ghost branches, and leaves the
				// edit and delete buttons hidden because their checks need an index of 0 or more.
				setLock(lockicon, position-1,count);
				setCorner(lockicon, corner, delete, edit , position-1,count);
				setEdit(lockicon, edit, position-1);
				setDelete(lockicon, delete, position-1);
			}else{
				v.setVisibility(View.INVISIBLE);
			}
		}else{
			v.setVisibility(View.VISIBLE);
			count.setText(corners.get(position-1).getPost_count());
			corner.setText(corners.get(position - 1).getC_name());
			if(corners.get(position-1).getPost_count().equals("0")){
				count.setVisibility(View.INVISIBLE);
			}else{
				count.setVisibility(View.VISIBLE);
			}
			//If corner is shared and admin is not the user
		 	if(corners.get(position-1).getUser_id().length() > 0 && !corners.get(position-1).getUser_id().equals(Utils.getAppId(mContext))){
		 		ownerImgLayout.setVisibility(View.VISIBLE);
		 		lockicon.setVisibility(View.INVISIBLE);
		 		// The owner colour string is parsed to an int, and setUserIcon picks the overlay
		 		// whose colour resource matches it.
		 		setUserIcon(Color.parseColor(corners.get(position-1).getOwner_color()),userimgovr);
				if(imageLoader==null){
					imageLoader = AppController.getInstance().getImageLoader();
				}
				// Spaces are encoded as %20; an empty path passes a null URL to the image view.
				String path=corners.get(position-1).getOwner_image().replaceAll(" " , "%20");
				userimg.setImageUrl(path.length() > 0 ? path : null, imageLoader);

		 		ownerImgLayout.setOnClickListener(new View.OnClickListener() {
		 			@Override
		 			public void onClick(View v) {
		 				Utils utils=new Utils(mContext);
		 				// Opens the installed app whose package name is this fixed prefix followed
		 				// by the owner's user id.
		 				utils.launchInstalledApplication("com.renlafen.apppersonal"+corners.get(position-1).getUser_id());
		 			}
		 		});
		 	}else{
		 		ownerImgLayout.setVisibility(View.GONE);
		 		lockicon.setVisibility(View.VISIBLE);
		 	}

			// The tags carry the CornerModel so click handlers can find the corner again with
			// indexOf, which compares with equals.
			delete.setTag(corners.get(position-1));
			edit.setTag(corners.get(position-1));
			setLock(lockicon, position-1,count);
			setCorner(lockicon, corner, delete, edit , position-1,count);
			setEdit(lockicon, edit, position-1);
			setDelete(lockicon, delete, position-1);
		}

		return v;
	}

	/**
	 * Click priority: ghost row opens its corner if unlocked; a locked corner asks for a password;
	 * otherwise delete mode, then edit mode, then the one-time tutorial path, then a normal open
	 * that clears the unread count.
	 */
	private void setCorner(final ImageView lockicon, final  TextView corner, final ImageView delete, final TextView edit, final int position,final TextView count) {
		corner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();

				if(position < 0){
					if(sing.ghostCorner != null){
						
						// The tag is read at click time, not at bind time, so a change to the tag
						// after binding decides what this click does.
						if ( lockicon.getTag().equals("lock") ) {
				        	//Locked
						}else{
							sing.ghostCorner.setPost_count("0");
							count.setVisibility(View.INVISIBLE);

							mContext.startActivity(Utils.getIntent(mContext, sing.ghostCorner.getC_name(), sing.ghostCorner.getC_id(), sing.ghostCorner.getByname(),sing.ghostCorner.getUser_id(),sing.ghostCorner.getOwner_color(),sing.ghostCorner.getOwner_image(),PersonalCornerzActivity.class));
				        }
					}
				}else{
					if ( lockicon.getTag().equals("lock") ) {
						new Dialogs(mContext).showCornerPasswordDialog("Password to access "+corners.get(position).getC_name(),lockicon,corners.get(position),false,count);
					}else{
				        //Canedit canDelete case starts
			        	if(AppPersonalSingaleton.getInstance().canDelete){
							// The corner is found through the button's tag rather than by
							// position.
							int indexof = corners.indexOf(delete.getTag());
							new Dialogs(mContext).showDeleteConfirmationDialog(corners.get(indexof)).show();
						}else if(AppPersonalSingaleton.getInstance().canEdit){
							int index = corners.indexOf(edit.getTag());
							new Dialogs(mContext).showEditCornerDialog(corners.get(index)).show();
						}else if (!PreferenceManager.getDefaultSharedPreferences(mContext).getString("ToolsTut", "yes").equals("no") && !AppPersonalSingaleton.getInstance().isLogin) {

				    		PreferenceManager.getDefaultSharedPreferences(mContext).edit().putString("ToolsTut", "no").commit();

				    		// This path copies the corner's fields into the singleton and starts
				    		// InsideCornerActivity with a plain intent, while the other paths hand
				    		// the fields to Utils.getIntent.
				    		AppPersonalSingaleton.getInstance().selectedCornerHeading=corners.get(position).getC_name();
				    		AppPersonalSingaleton.getInstance().selectedCornerByHeading=corners.get(position).getByname();
				    		AppPersonalSingaleton.getInstance().selectedCornerUserId=corners.get(position).getUser_id();
				    		AppPersonalSingaleton.getInstance().selectedCorner=corners.get(position).getC_id();

				    		AppPersonalSingaleton.getInstance().selectedCornerOwnerColor = corners.get(position).getOwner_color();
							AppPersonalSingaleton.getInstance().selectedCornerOwnerImage = corners.get(position).getOwner_image();

				    		mContext.startActivity(new Intent(mContext,InsideCornerActivity.class));
						}else{
							corners.get(position).setPost_count("0");
							count.setVisibility(View.INVISIBLE);
							mContext.startActivity(Utils.getIntent(mContext, corners.get(position).getC_name(), corners.get(position).getC_id(), corners.get(position).getByname(),corners.get(position).getUser_id(),corners.get(position).getOwner_color(),corners.get(position).getOwner_image(),PersonalCornerzActivity.class));
						}
				        //Canedit canDelete case ends
					}//End of lock unlock else
				}//End of position <0 else
			}
			
		});
	}

	/**
	 * Edit shows only in edit mode, on a non-ghost row, for a corner with no user id or one equal
	 * to this app's id, and only when setLock has tagged it "unlock".
	 */
	private void setEdit(final ImageView lockicon, final TextView edit, final int position) {
		if(AppPersonalSingaleton.getInstance().canEdit){
			edit.setVisibility(View.INVISIBLE);
			if(position >= 0){
				int index = corners.indexOf(edit.getTag());
				// Same as: the user id is empty or equals this app's id.
				if((corners.get(index).getUser_id().length()>0 && corners.get(index).getUser_id().equals(Utils.getAppId(mContext)) ) || corners.get(index).getUser_id().length() <= 0 ){
					if ( lockicon.getTag().equals("unlock") ) {
						edit.setVisibility(View.VISIBLE);
						edit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								utils.playButtonClickSound();

								// Clearing canEdit ends edit mode after one use; edit buttons
								// already shown on other rows stay until those rows are bound
								// again.
								AppPersonalSingaleton.getInstance().canEdit=false;
								int index = corners.indexOf(edit.getTag());
								new Dialogs(mContext).showEditCornerDialog(corners.get(index)).show();
							}
						});
					}
				}
			}
		}else{
			edit.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Uses the same rules as setEdit, gated by canDelete instead.
	 */
	private void setDelete(final  ImageView lockicon, final  ImageView delete, final int position) {
		if(AppPersonalSingaleton.getInstance().canDelete){
			delete.setVisibility(View.INVISIBLE);
			int indexof = corners.indexOf(delete.getTag());

			if(position >= 0){
				if((corners.get(indexof).getUser_id().length()>0 && corners.get(indexof).getUser_id().equals(Utils.getAppId(mContext)) ) || corners.get(indexof).getUser_id().length() <= 0 ){
					if ( lockicon.getTag().equals("unlock") ) {
						delete.setVisibility(View.VISIBLE);
						delete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								utils.playButtonClickSound();

								// Clearing canDelete ends delete mode after one use.
								sing.canDelete = false;
								int indexof = corners.indexOf(delete.getTag());
								new Dialogs(mContext).showDeleteConfirmationDialog(corners.get(indexof)).show();
							}
						});
					}
				}
			}

		}else{
			delete.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Compares the parsed owner colour with each colour resource in turn; the first match sets the
	 * overlay, and no match leaves the current image in place.
	 */
	private void setUserIcon(int color,ImageView userthumb){
		if(color==mContext.getResources().getColor(R.color.red))
			userthumb.setImageResource(R.drawable.cred);
		else if(color==mContext.getResources().getColor(R.color.green))
			userthumb.setImageResource(R.drawable.cgreen);
		else if(color==mContext.getResources().getColor(R.color.blue))
			userthumb.setImageResource(R.drawable.cblue);
		else if(color==mContext.getResources().getColor(R.color.purple))
			userthumb.setImageResource(R.drawable.cpurple);
		else if(color==mContext.getResources().getColor(R.color.gold))
			userthumb.setImageResource(R.drawable.cgold);
		else if(color==mContext.getResources().getColor(R.color.orange))
			userthumb.setImageResource(R.drawable.corange);
		else if(color==mContext.getResources().getColor(R.color.turq))
			userthumb.setImageResource(R.drawable.cturq);
		else if(color==mContext.getResources().getColor(R.color.pink))
			userthumb.setImageResource(R.drawable.cpink);
	}

	/**
	 * Ghost branch: the tag comes from a case-insensitive "locked" check; a click locks the ghost
	 * corner, hides its row and shows home_ghost 100 ms later.
	 */
	private void setLock(final ImageView lockicon, final int position, final View count) {
		if(position < 0 && sing.ghostCorner != null){
			if(sing.ghostCorner.getC_isLocked().equalsIgnoreCase("locked")){
				lockicon.setTag("lock");
			}else{
				lockicon.setTag("unlock");
			}
			lockicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ghost_btn));
			lockicon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					utils.playButtonClickSound();

					if (AppPersonalSingaleton.getInstance().isAdmin) {
                        // Only admins send the lock command to the server, but the local lock,
                        // isFirstTime reset and row hiding below run for any user.
                        new ManupulateCornerAsyncTask((HomeActivity)mContext,true).execute(new String[]{
                                Constants.LOCK_CMD,
                                sing.ghostCorner.getC_name(),
                                sing.ghostCorner.getPassword(),
                                sing.ghostCorner.getC_id(),
                                "Locked",
                                sing.ghostCorner.getIs_ghost()
                        });
					}
					sing.ghostCorner.setC_isLocked("LOCKED");
					((HomeActivity)mContext).isFirstTime = true;
					((View) lockicon.getParent()).setVisibility(View.INVISIBLE);
					final Handler handler = new Handler();
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							((HomeActivity)mContext).home_ghost.setVisibility(View.VISIBLE);
						}
					};
					handler.postDelayed(runnable,100);
				}
			});
		}else{
			// Exact, case-sensitive match on "Locked" here, while the ghost branch ignores case.
			if(corners.get(position).getC_isLocked().equals("Locked")){
				lockicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.lock));
				lockicon.setTag("lock");
			}else{
				lockicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.unlock));
				lockicon.setTag("unlock");
			}
			lockicon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					utils.playButtonClickSound();

					// Admins get a password dialog asking to access a locked corner or to lock an
					// unlocked one; other users get a toast.
					if (AppPersonalSingaleton.getInstance().isAdmin) {
						if ( lockicon.getTag().equals("lock") ) {
							new Dialogs(mContext).showCornerPasswordDialog("Password to access "+corners.get(position).getC_name(),lockicon,corners.get(position),true,count);
				        }else{
				        	if(AppPersonalSingaleton.getInstance().isAdmin){
				        		new Dialogs(mContext).showCornerPasswordDialog("Password to lock "+corners.get(position).getC_name(),lockicon,corners.get(position),true,count);
				        	}
				        }
					}else{
						Toast.makeText(mContext, "You are not an admin user", Toast.LENGTH_LONG).show();
					}	
				}
			});
		}
	}
}
