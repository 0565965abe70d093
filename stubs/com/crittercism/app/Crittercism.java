/*
 * Each initialize call overwrites appId.
 */
package com.crittercism.app;

import android.content.Context;

/**
 * Stand-in for the Crittercism crash-report agent: its service can't be reached from here and the
 * served agent refuses the app's placeholder id, so initialize only notes the id.
 */
public class Crittercism {

	public static String appId;

	public static void initialize(Context context, String appId) {
		Crittercism.appId = appId;
	}
}
