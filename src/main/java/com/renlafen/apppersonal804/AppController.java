/*
 * Process-wide Application that records itself in onCreate, so getInstance returns null before
 * then. It builds one Volley RequestQueue and one ImageLoader lazily, on first request, and the
 * loader shares that queue.
 */
package com.renlafen.apppersonal804;

import Utilities.LruBitmapCache;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

	private static AppController mInstance;
	private RequestQueue mRequestQueue;
	private ImageLoader mImageLoader;
	public LruBitmapCache mLruBitmapCache;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
	}

	public static synchronized AppController getInstance() {
		return mInstance;
	}

	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}
		return mRequestQueue;
	}

	public ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// The bitmap cache is created only here, so mLruBitmapCache stays null until the first
			// getImageLoader call.
			mLruBitmapCache = new LruBitmapCache();
			mImageLoader = new ImageLoader(getRequestQueue(), mLruBitmapCache);
		}
		return mImageLoader;
	}
}
