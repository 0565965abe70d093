/*
 * Each postPhoto replaces both static fields, so only the latest post stays.
 */
package com.facebook;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * Stand-in for the Facebook sign-in and sharing service, with just the calls the app makes. It
 * signs in at once and keeps the last post here, where a run can read it; nothing leaves the
 * machine.
 */
public class Facebook {

	public interface LoginListener {
		void onLogin();
	}

	public static String postedMessage;
	public static Bitmap postedPhoto;

	private final String appId;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public void authorize(Activity activity, LoginListener listener) {
		listener.onLogin();
	}

	public void postPhoto(String message, Bitmap photo) {
		postedMessage = message;
		postedPhoto = photo;
	}
}
