package com.renlafen.apppersonal804;

import android.support.v4.app.FragmentActivity;

// base of the app's screens: a FragmentActivity, so that HomeActivity can hold the corner pages
public class PrsyBaseActivity extends FragmentActivity {
}
