/*
 * Shows one user's corners: onCreate inflates the layout and calls getData, which reads the "user"
 * extra, titles the screen and starts a fetch by user id; setData binds the corners it is given to
 * the list.
 */
package com.renlafen.apppersonal804;

import Adapters.UserCornersListAdapter;

import CalvoTra.getUserCornersListAsyncTask;

import ZalroDor.CornerModel;
import ZalroDor.UserModel;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class UsersCornersListActivity extends PrsyBaseActivity {

	/**
	 * Set in getData; setData passes it to the adapter, so getData must run first.
	 */
	UserModel user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercornerslistactivity);
		getData();
	}
	
	public void getData(){
		// The starting intent must carry a "user" parcelable.
		user = (UserModel) getIntent().getExtras().getParcelable("user");
		((TextView)findViewById(R.id.heading)).setText(user.getUser_name().trim()+"'s Corners");
		new getUserCornersListAsyncTask(this).execute(user.getUser_id());
	}
	
	
	public void setData(ArrayList<CornerModel> corners){
		((ListView)findViewById(R.id.userscornerslist)).setAdapter(new UserCornersListAdapter(this, corners,user));
	}
}
