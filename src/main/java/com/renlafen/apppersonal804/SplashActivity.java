/*
 * Splash screen that starts background loading of users and installed applications. It then shows
 * the splash icon as a white-bordered circle while a fade-out animation plays with a sound.
 */
package com.renlafen.apppersonal804;

import CalvoTra.GetUsersAsyncTask;

import ElraRen.GetInstalledPrsyApplications;

import ZalroDor.AppPersonalSingaleton;

import Utilities.ImageUtilities;
import Utilities.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashActivity extends PrsyBaseActivity {
		
	AppPersonalSingaleton sing;
	Utils utils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		  // Both tasks start before the animation, so loading overlaps the splash.
		  new GetUsersAsyncTask(this).execute();
		  new GetInstalledPrsyApplications(this, false, null, false).execute();

		// sing and utils are assigned within onCreate, before any animation callback runs, so the
		// listener can use them.
		sing = AppPersonalSingaleton.getInstance();
		utils = new Utils(this);
		ImageViewAnimatedChange(SplashActivity.this, (ImageView)findViewById(R.id.splashicon), null);
		
		((ImageView)findViewById(R.id.splashicon)).setImageBitmap(new ImageUtilities(this).getCircularBitmapWithWhiteBorder(BitmapFactory.decodeResource(getResources(), R.drawable.splashb), 5));
	}

	/**
	 * Plays the fadeout animation on v. The splash sound starts with the animation, and the
	 * first-run flag is read from the default shared preferences when it ends.
	 */
	public void ImageViewAnimatedChange(Context c, final ImageView v, final Bitmap new_image) {
		final Animation anim_out = AnimationUtils.loadAnimation(c, R.animator.fadeout);
		anim_out.setAnimationListener(new Animation.AnimationListener()
		{
			
			@Override public void onAnimationStart(Animation animation) {
				
				utils.playSplashSound();
			}
			@Override public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationEnd(Animation animation)
			{
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this);
		        // True only when "isFirstTimemain" is stored as "no"; a missing key defaults to
		        // "yes" and counts as a first run.
		        boolean notFirstTime = prefs.getString("isFirstTimemain","yes").equals("no");
		        
				if (!notFirstTime)
				{
					if (sing.isLogin)
					{
					}
				}				
			}
		});

		v.startAnimation(anim_out);
	}
	
	@Override
	public void onBackPressed() {
		utils.playButtonClickSound();
		super.onBackPressed();
	}
	
}
