/*
 * Creates the shared static database adapter at process start and runs createDatabase before
 * activities read it.
 */
package com.elleno;

import android.app.Application;

import com.velridor.db.MyDbAdapter;

public class MyApplication extends Application{
	
	public static MyDbAdapter mDbHelper;
	@Override
	public void onCreate() {
		super.onCreate();
		mDbHelper=new MyDbAdapter(getApplicationContext());
		mDbHelper.createDatabase();
		
	}

}
