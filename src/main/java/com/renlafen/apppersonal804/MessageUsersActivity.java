/*
 * Lets the user pick a message receiver. Without a "userid" extra it runs
 * GetInstalledPrsyApplications with no preset list; with one it passes only the users from the
 * shared list whose id matches. setUsers fills the expandable list and shows the no-user message
 * only when the list is empty.
 */
package com.renlafen.apppersonal804;

import Adapters.ExpandableUsersListAdapter;

import ElraRen.GetInstalledPrsyApplications;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.UserModel;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

// picks the receiver of a message: a user, then one of that user's corners
public class MessageUsersActivity extends PrsyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messages_userslist);
		String userid = getIntent().getStringExtra("userid");
		if (userid == null) {
			new GetInstalledPrsyApplications(this, true, null, true).execute();
		} else {
			ArrayList<UserModel> selectedUser = new ArrayList<UserModel>();
			// Every user with a matching id is kept, so duplicates stay and no match gives an
			// empty list.
			for (UserModel user : AppPersonalSingaleton.getInstance().users) {
				if (user.getUser_id().equals(userid))
					selectedUser.add(user);
			}
			new GetInstalledPrsyApplications(this, false, selectedUser, true).execute();
		}
	}

	public void setUsers(ArrayList<UserModel> users) {
		ExpandableUsersListAdapter adapter = new ExpandableUsersListAdapter(users, this);
		adapter.setInflater(getLayoutInflater(), this);
		((ExpandableListView) findViewById(R.id.userslist)).setAdapter(adapter);
		findViewById(R.id.message_nousermsg).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
