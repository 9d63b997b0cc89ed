/*
 * The home screen: buttons for log in and out, adding a corner, the edit and delete modes and the
 * ghost corner, over a pager of HomeFragment pages. All state lives in the shared
 * AppPersonalSingaleton; each button changes it, and setData rebuilds or refreshes the pages from
 * homeCorners. onCreate starts GetCornersAsyncTask, and the pager has no adapter until setData
 * first runs.
 */
package com.renlafen.apppersonal804;

import CalvoTra.GetCornersAsyncTask;
import CalvoTra.ManupulateCornerAsyncTask;

import ZalroDor.AppPersonalSingaleton;

import CustomComponents.Dialogs;

import Fragments.HomeFragment;

import Utilities.Constants;
import Utilities.ReadWriteTokenFile;
import Utilities.Utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class HomeActivity extends PrsyBaseActivity {

	/**
	 * HomeFragment slices homeCorners by this count, and setData derives the page count from it.
	 */
	public static final int CORNERS_PER_PAGE = 6;

	public boolean isFirstTime = true;
	public View home_ghost;
	public Button loginbtnhome;
	View home_corner, home_edit, home_delete;
	ViewPager cornerzPager;
	Dialog addCornerDialog;
	AppPersonalSingaleton sing;
	Utils utils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_layout);
		sing = AppPersonalSingaleton.getInstance();
		utils = new Utils(this);
		loginbtnhome = (Button) findViewById(R.id.loginbtnhome);
		home_corner = findViewById(R.id.home_corner);
		home_edit = findViewById(R.id.home_edit);
		home_delete = findViewById(R.id.home_delete);
		home_ghost = findViewById(R.id.home_ghost);
		cornerzPager = (ViewPager) findViewById(R.id.cornerzPager);
		cornerzPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				sing.selectedPage = position;
			}
		});
		loginbtnhome.setText(sing.isLogin ? "Log Out" : "Log In");
		setListeners();
		new GetCornersAsyncTask(this).execute();
	}

	public void setListeners() {
		loginbtnhome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				if (sing.isLogin) {
					// Logging out deletes the token file, clears the admin flag in Utils and in
					// the singleton, resets userId to "0", then rebuilds the pages so they redraw
					// in the logged-out state.
					new ReadWriteTokenFile(HomeActivity.this).deleteFile();
					utils.setAdmin(false);
					sing.isLogin = false;
					sing.isAdmin = false;
					sing.userId = "0";
					loginbtnhome.setText("Log In");
					setData();
				} else {
					new Dialogs(HomeActivity.this).showLoginDialog();
				}
			}
		});

		home_corner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				addCornerDialog = new Dialogs(HomeActivity.this).showAddCornerDialog("Add Corner", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String name = ((EditText) addCornerDialog.findViewById(R.id.addcornernameet)).getText().toString().trim();
						// The name is trimmed first, so one made only of spaces counts as empty
						// and the dialog stays open with a warning.
						if (name.length() > 0) {
							addCornerDialog.dismiss();
							name = Utils.addCornerFromName(Utils.removeCornerFromName(name));
							new ManupulateCornerAsyncTask(HomeActivity.this, true).execute(Constants.ADD_CMD, name, "", "", "Unlocked", "0");
						} else
							Toast.makeText(HomeActivity.this, "Name can not be empty", Toast.LENGTH_LONG).show();
					}
				});
				addCornerDialog.show();
			}
		});

		home_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				// Edit and delete are toggles that switch each other off, so at most one mode is
				// on; setData then refreshes the rows.
				sing.canEdit = !sing.canEdit;
				sing.canDelete = false;
				setData();
			}
		});

		home_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				sing.canDelete = !sing.canDelete;
				sing.canEdit = false;
				setData();
			}
		});

		home_ghost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				utils.playButtonClickSound();
				new Dialogs(HomeActivity.this).showAddGhostCornerDialog("Ghost Corner", null);
			}
		});
	}

	// (re)builds the pages of cornerzPager from AppPersonalSingaleton.homeCorners
	public void setData() {
		// Ceiling division with a floor of one page: 13 corners give (13 + 5) / 6 = 3 pages, 12
		// give 2, and none still give 1, an empty page.
		sing.fragmentsCount = Math.max(1, (sing.homeCorners.size() + CORNERS_PER_PAGE - 1) / CORNERS_PER_PAGE);
		if (cornerzPager.getAdapter() == null) {
			cornerzPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
				@Override
				public int getCount() {
					return sing.fragmentsCount;
				}

				@Override
				public Fragment getItem(int position) {
					HomeFragment page = new HomeFragment();
					Bundle args = new Bundle();
					args.putInt("page", position);
					page.setArguments(args);
					return page;
				}
			});
		} else {
			// FragmentPagerAdapter keeps the fragments it has made, so a new count alone does not
			// refresh them; each existing page is told to re-slice its corners, and pages not made
			// yet slice when they are created.
			cornerzPager.getAdapter().notifyDataSetChanged();
			for (int i = 0; i < sing.fragmentsCount; i++) {
				if (findFragmentByPosition(i) != null)
					((HomeFragment) findFragmentByPosition(i)).setData();
			}
		}
	}

	/**
	 * Returns null for a page the adapter has not created yet.
	 */
	public Fragment findFragmentByPosition(int position) {
		// the tag FragmentPagerAdapter gives its pages
		return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.cornerzPager + ":" + position);
	}
}
