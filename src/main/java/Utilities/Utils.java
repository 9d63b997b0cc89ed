/*
 * Bundles helpers shared across the app: static helpers for validation, resources, network state,
 * intent building and corner-name formatting, plus instance methods tied to a Context. An instance
 * loads two typefaces in its constructor for the font helpers. It keeps one MediaPlayer that each
 * sound method replaces. It also reads and writes the default shared preferences under the keys
 * "user_id", "user_name", "IsAdmin" and "IsLogin".
 */
package Utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlafen.apppersonal804.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils
{
	/**
	 * A single player per instance: each play method resets and releases the previous one before
	 * creating the next, so a new sound cuts off the current one.
	 */
	MediaPlayer mp;
	Context c;
	Typeface bold,regular;
	public Utils(Context c)
	{
		this.c = c;
		// Both font files are read from assets on every construction of Utils, so creating
		// instances repeatedly repeats this work.
		bold = Typeface.createFromAsset(c.getAssets(),"font/texgyreherosbold.otf");
	    regular = Typeface.createFromAsset(c.getAssets(),"font/texgyreherosregular.otf");
	}

	public static String getOSname()
	{
		return System.getProperty("os.name");
	}

	public static boolean validateEmailAddress(String userEmail)
	{
		String expression = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		CharSequence inputStr = userEmail;
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		return matcher.matches();
	}

	public static String getAppId(Context c)
	{

		String applicationUserId = c.getResources().getString(R.string.user_id);
		return applicationUserId;

	}

	/**
	 * Compares the uid against the user_id string resource. This is separate from isAdmin() and
	 * getAdmin(), which read the stored "IsAdmin" preference. A null uid yields false.
	 */
	public static boolean IsAdmin(String uid, Context c)
	{
		String applicationUserId = getAppId(c);
		if (applicationUserId.equals(uid))
			return true;
		else
			return false;
	}

	public static int getAppColor(Context c)
	{
		int defColor = c.getResources().getColor(R.color.app_color);
		return defColor;
	}

	public String getUserId(Context c)
	{
		// Returns "0" when no user id has been stored.
		return PreferenceManager.getDefaultSharedPreferences(c).getString("user_id", "0");
	}

	public String getUserName(Context c)
	{
		return PreferenceManager.getDefaultSharedPreferences(c).getString("user_name", "");
	}

	public static String getAppName(Context c)
	{
		return c.getResources().getString(R.string.app_name);
	}

	public String getAppLink()
	{
		return "https://play.google.com/store/apps/details?id=" + c.getApplicationContext().getPackageName() + "&hl=en";
	}

	/**
	 * If the package is not installed, an os.name of "Linux" opens a market: URI and "qnx" opens
	 * an amzn: URI. Any other value starts nothing.
	 */
	public void launchInstalledApplication(String packagename)
	{
		if (check(packagename))
		{
			PackageManager pack = c.getPackageManager();
			Intent app = pack.getLaunchIntentForPackage(packagename);
			c.startActivity(app);
		}
		else
		{
			if (getOSname().equals("Linux"))
			{
				Intent marketIntent = new Intent(Intent.ACTION_VIEW);
				marketIntent.setData(Uri.parse("market://details?id=" + packagename));
				c.startActivity(marketIntent);
			}
			else if (getOSname().equals("qnx"))
			{
				c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + packagename)));
			}
		}
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for an absent package, which leaves the flag
	 * false.
	 */
	public boolean check(String packagename)
	{
		PackageManager pack = c.getPackageManager();
		boolean isPackageFound = false;
		try
		{
			pack.getApplicationInfo(packagename, 0);
			isPackageFound = true;
		}
		catch (PackageManager.NameNotFoundException k)
		{
		}
		return isPackageFound;

	}

	/**
	 * Puts the six strings under fixed keys; the receiving activity must read them back under the
	 * same names.
	 */
	public static Intent getIntent(Context c, String cornerName, String cornerId, String cornerNameBy, String cornerUserId, String ownercolor, String ownerimage, Class<?> clas)
	{

		Intent cornerzIntent = new Intent(c, clas);
		Bundle extras = new Bundle();
		extras.putString("cornerName", cornerName);
		extras.putString("cornerId", cornerId);
		extras.putString("cornerNameBy", cornerNameBy);
		extras.putString("cornerUserId", cornerUserId);
		extras.putString("ownercolor", ownercolor);
		extras.putString("ownerimage", ownerimage);
		cornerzIntent.putExtras(extras);
		return cornerzIntent;

	}

	public static boolean isNetworkAvailable(Context c)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, which yields false.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	public boolean isAdmin()
	{
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("IsAdmin", false);

	}

	public boolean isLogin()
	{
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("IsLogin", false);

	}

	public void playSwipeSound()
	{
		if (mp != null)
		{
			mp.reset();
			mp.release();
		}
		mp = MediaPlayer.create(c, R.raw.tuts);
		mp.start();
	}

	public void playButtonClickSound()
	{
		if (mp != null)
		{
			mp.reset();
			mp.release();
		}
		mp = MediaPlayer.create(c, R.raw.btn);
		mp.start();
	}

	public void playGhostSound()
	{
		if (mp != null)
		{
			mp.reset();
			mp.release();
		}
		mp = MediaPlayer.create(c, R.raw.ghost);
		mp.start();
	}

	public void playNotificationSound()
	{
		if (mp != null)
		{
			mp.reset();
			mp.release();
		}
		mp = MediaPlayer.create(c, R.raw.notificationold);
		mp.start();
	}

	public void playSplashSound()
	{
		if (mp != null)
		{
			mp.reset();
			mp.release();
		}
		mp = MediaPlayer.create(c, R.raw.splash);
		mp.start();
	}

	/**
	 * For "book CORNER" the last word matches case-insensitively, the whole name is lowercased,
	 * the trailing word is stripped to "book " and the result is capitalised to "Book". When the
	 * last word is not corner, the original casing is kept except that each word's first letter is
	 * raised.
	 */
	public static String removeCornerFromName(String name)
	{
		String[] nameArray= name.split("\\s+");
		String lastWord = nameArray[nameArray.length-1];
		if(lastWord.toLowerCase(Locale.ENGLISH).equals("corner"))
		{
		   name=name.toLowerCase().replaceAll("corner\\s*$", "");
		}
		name= capWords(name);
		return name;
	}
	
	/**
	 * Capitalises each word and appends " Corner", so "my shop" becomes "My Shop Corner".
	 */
	public static String addCornerFromName(String name)
	{
		name = capWords(name);
		return name+" Corner";
		
	}
	
    /**
     * Splits on single spaces and uppercases each word's first character, so "a  b" becomes "A  B"
     * with the double space kept. Only the outer spaces are trimmed at the end.
     */
    private static String capWords(String string)
    {
        StringBuffer res = new StringBuffer();
        String[] strArr = string.split(" ");
        for (String str : strArr) {
            char[] stringArray = str.trim().toCharArray();
            // empty words come from repeated spaces or an empty name
            if (stringArray.length > 0)
                stringArray[0] = Character.toUpperCase(stringArray[0]);
            str = new String(stringArray);
            res.append(str).append(" ");
        }
        return res.toString().trim();
    }
    
    public void setAdmin(boolean isAdmin)
	{
		// commit writes the preference synchronously before returning.
		PreferenceManager.getDefaultSharedPreferences(c).edit().putBoolean("IsAdmin",isAdmin).commit();
    }
    
    public boolean getAdmin()
	{
		return PreferenceManager.getDefaultSharedPreferences(c).getBoolean("IsAdmin",false);

    }
    
    /**
     * Uses the telephony device id when it is non-null, otherwise ANDROID_ID. Any exception while
     * reading, such as a SecurityException without the phone-state permission, falls back to
     * ANDROID_ID as well.
     */
    public String getUniqueID()
    {
    	String myAndroidDeviceId = "";
        try
        {
            TelephonyManager mTelephony = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null)
            {
                myAndroidDeviceId = mTelephony.getDeviceId();
            }
            else
            {
                myAndroidDeviceId = Settings.Secure.getString(c.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            myAndroidDeviceId = Settings.Secure.getString(c.getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
        }
        return myAndroidDeviceId;
    }

    /**
     * Views that are neither a Button nor a TextView are left unchanged.
     */
    public void ApplyRegularFont(View v)
    {
    	 if (v instanceof Button) {
             ((Button) v).setTypeface(regular);
         } else if (v instanceof TextView) {
             ((TextView) v).setTypeface(regular);
         }
    	
    }
    
    public void ApplyBoldFont(View v)
    {
    	if (v instanceof Button) {
            ((Button) v).setTypeface(bold);
        } else if (v instanceof TextView) {
            ((TextView) v).setTypeface(bold);
        }
    }

}
