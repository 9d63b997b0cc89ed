/*
 * Lists users in a grid, lets the user search them by name, and shares either a corner or the app
 * with the chosen user. The list comes from the shared AppPersonalSingaleton when it already holds
 * users; otherwise GetUsersAsyncTask is started, and setUsers copies the singleton's list into the
 * grid. The search button toggles a search mode in which each keystroke rebuilds a filtered
 * adapter. A grid tap chooses corner or app sharing depending on whether the launching intent
 * carried extras.
 */
package com.renlafen.apppersonal804;

import Adapters.UsersListAdapter;

import CalvoTra.GetUsersAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.UserModel;

import CustomComponents.Dialogs;

import Utilities.Constants;
import Utilities.Utils;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

public class UsersActivity extends PrsyBaseActivity {

	GridView usersGrid;
	TextView infomessage, prsyusersheading;
	/**
	 * Starts empty, so filtering before any users arrive finds nothing.
	 */
	ArrayList<UserModel> users = new ArrayList<UserModel>();
	EditText usersearchet;
	Button searchbutton;

	AppPersonalSingaleton sing;
	ArrayList<UserModel> filteredUsers;
	RelativeLayout invitelayout;
	TextView invitelink, invitemessage;
	UsersListAdapter usersAdapter;
	Utils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setListeners needs the views found here, and initObjects may call setUsers, which needs
		// usersGrid.
		initViews();

		setListeners();
		initObjects();

	}

	private void initViews() {
		setContentView(R.layout.activity_users);
		usersGrid = (GridView) findViewById(R.id.usersgrid);
		usersGrid.setVisibility(View.GONE);
		infomessage = (TextView) findViewById(R.id.infomessage);
		prsyusersheading = (TextView) findViewById(R.id.prsyusersheading);
		usersearchet = (EditText) findViewById(R.id.usersearchet);
		searchbutton = (Button) findViewById(R.id.searchbutton);
		invitelayout = (RelativeLayout) findViewById(R.id.invitelayout);
		invitelink = (TextView) findViewById(R.id.invitelink);
		invitemessage = (TextView) findViewById(R.id.invitemessage);
	}

	private void initObjects() {
		utils = new Utils(this);
		sing = AppPersonalSingaleton.getInstance();
		
		// Cached users skip the network; with none cached and no network, only a toast is shown
		// and the list stays empty.
		if (sing.users != null && sing.users.size() > 0) {
			
			setUsers();
		} else {
			if (Utils.isNetworkAvailable(this))
				new GetUsersAsyncTask(this).execute();

			else
				Toast.makeText(UsersActivity.this,
						Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_SHORT)
						.show();

		}
	}

	/**
	 * Needs the launching intent to carry extras; the item click calls this only when they exist.
	 */
	public String getCornerId() {
		return getIntent().getExtras().getString("cornerId");

	}

	public String getCornerName() {
		return getIntent().getExtras().getString("cornerName");

	}

	private void setListeners() {
		usersearchet.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Matching is a case-insensitive prefix test in the default locale; for example,
				// "an" matches "Anna" and "ANDY" but not "Dan".
				filteredUsers = new ArrayList<UserModel>();
				// Empty text hides the grid and shows the info message, and this includes the
				// reset that enableSearch and disableSearch perform.
				if (s.toString().isEmpty()) {
					usersGrid.setVisibility(View.GONE);
					infomessage.setVisibility(View.VISIBLE);

				} else {

					for (UserModel user : users) {
						if (user.getUser_name()
								.toLowerCase(Locale.getDefault())
								.startsWith(s.toString().toLowerCase(Locale.getDefault()))) {
							filteredUsers.add(user);

						}
					}
					if (s.length() > 0) {
						if (filteredUsers.size() > 0) {
							infomessage.setVisibility(View.INVISIBLE);
							invitelayout.setVisibility(View.INVISIBLE);
							usersAdapter = new UsersListAdapter(
									UsersActivity.this, filteredUsers);
							usersGrid.setAdapter(usersAdapter);

							usersGrid.setVisibility(View.VISIBLE);

						} else {
							// With no match, the invite layout names the typed text and its link
							// opens the email dialog.
							infomessage.setVisibility(View.INVISIBLE);
							usersGrid.setVisibility(View.INVISIBLE);
							invitelayout.setVisibility(View.VISIBLE);
							invitemessage
									.setText("No users found with this name "
											+ s.toString());

							invitelink.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Dialogs dd = new Dialogs(UsersActivity.this);
									dd.showEmailDialog(false, null, true, false);

								}
							});
						}

					} else {

						usersGrid.setAdapter(new UsersListAdapter(
								UsersActivity.this, users));
					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		usersGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each tap needs a network connection. The item is read from the grid's current
				// adapter, so position refers to the filtered list while searching.
				if (Utils.isNetworkAvailable(UsersActivity.this)) {
					utils.playButtonClickSound();
					// Extras present means a corner is being shared, and its id and name come from
					// those extras.
					if (getIntent().getExtras() != null) {
						Dialogs dd = new Dialogs(UsersActivity.this);
						dd.showShareCornerConfirmationDialog(getCornerId(), getCornerName(),((UserModel)usersGrid.getAdapter().getItem(position)).getUser_id()
										.toString());
						
					} else {
						Dialogs dd = new Dialogs(UsersActivity.this);
						dd.showShareAppConfirmationDialog(
								Utils.getAppId(UsersActivity.this),
								Utils.getAppName(UsersActivity.this),
								utils.getAppLink(),
								((UserModel) usersGrid.getAdapter()
										.getItem(position)).getUser_id()
										.toString(),
								((UserModel) usersGrid.getAdapter()
										.getItem(position)).getUser_name()
										.toString());

					}

				} else {
					Toast.makeText(UsersActivity.this,
							Constants.NO_INTERNET_MESSAGE, Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		searchbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				// The visibility of the search box decides the mode, so one button both opens and
				// cancels search.
				if (usersearchet.isShown())
					disableSearch();
				else
					enableSearch();
			}
		});

	}

	/**
	 * Entering search clears the grid adapter, so nothing shows until text is typed.
	 */
	private void enableSearch() {
		searchbutton.setText("Cancel");
		usersGrid.setVisibility(View.GONE);
		usersGrid.setAdapter(null);
		infomessage.setVisibility(View.VISIBLE);
		prsyusersheading.setVisibility(View.INVISIBLE);
		usersearchet.setVisibility(View.VISIBLE);
		usersearchet.setText("");

	}

	/**
	 * Leaving search restores the full-list adapter but keeps the grid hidden.
	 */
	private void disableSearch() {
		usersearchet.setText("");
		searchbutton.setText("Search");
		prsyusersheading.setVisibility(View.VISIBLE);
		infomessage.setVisibility(View.VISIBLE);
		invitelayout.setVisibility(View.GONE);
		usersearchet.setVisibility(View.GONE);
		usersGrid.setVisibility(View.GONE);
		usersAdapter = new UsersListAdapter(UsersActivity.this, users);
		usersGrid.setAdapter(usersAdapter);

	}

	/**
	 * Replaces the local list with the singleton's list object, so later filtering searches that
	 * list.
	 */
	public void setUsers() {
		users = sing.users;
		usersAdapter = new UsersListAdapter(UsersActivity.this, users);
		usersGrid.setAdapter(usersAdapter);

	}

	@Override
	public void onBackPressed() {
		// Back first closes search mode, and only a second press leaves the activity.
		if (usersearchet.isShown()) {
			disableSearch();
		} else {
			super.onBackPressed();
		}
	}

}
