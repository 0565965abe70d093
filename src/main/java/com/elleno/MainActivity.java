/*
 * Builds the home screen menu from database rows. onCreate logs signing key hashes, copies each
 * row of the home-screen query into mData, then inflates one clickable row per entry into the
 * right-hand layout. Tapping a row opens a screen chosen by that row's position.
 */
package com.elleno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crittercism.app.Crittercism;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class MainActivity extends Activity {
	private ArrayList<ArrayList<String>> mData;
	private LinearLayout rightLayout;
	protected static final String TAG = "HOME_SCREEN_BALI_DIVE";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");

		getKeyHash();
		// mData must exist before accessDataFromDb fills it, and rightLayout must be found before
		// inflateData adds rows to it.
		mData=new ArrayList<ArrayList<String>>();
		rightLayout=(LinearLayout)findViewById(R.id.right_layout);
		accessDataFromDb();
		inflateData();
		
		
		
	}
	/**
	 * to access data from database 
	 */
	private void accessDataFromDb(){
		MyApplication.mDbHelper.open();
		Cursor data=MyApplication.mDbHelper.getHomeScreenData();
		// An empty cursor skips the loop and leaves mData empty, so no menu rows appear. Each row
		// keeps its first five columns as strings.
		if(data.moveToFirst()){
			do{
				ArrayList<String> singleRow=new ArrayList<String>();
				singleRow.add(data.getString(0));
				singleRow.add(data.getString(1));
				singleRow.add(data.getString(2));
				singleRow.add(data.getString(3));
				singleRow.add(data.getString(4));
				mData.add(singleRow);
			}while (data.moveToNext());
		}
		data.close();
		MyApplication.mDbHelper.close();
	}
	/**
	 * to inflate data in home screen
	 */
	private void inflateData(){
		for (int i = 0; i < mData.size(); i++) {
			View view=LayoutInflater.from(this).inflate(R.layout.home_list_row, null);
			TextView text_main=(TextView)view.findViewById(R.id.textview_top);
			TextView text_second=(TextView)view.findViewById(R.id.textview_second);
			// Column 1 fills the top line and column 2 the second line.
			text_main.setText(mData.get(i).get(1));
			text_second.setText(mData.get(i).get(2));
			final int pos=i;
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Targets depend on list position, not row content, so the query's row order
					// decides what each row opens. Position 0 and positions 4 onward open
					// AboutScreen with column 4 as the file name.
					if (pos==1) {
						Intent i =new Intent(MainActivity.this,DiveSites.class);
						startActivity(i);
					}else if(pos==2){
						Intent i =new Intent(MainActivity.this,PreDiveMain.class);
						startActivity(i);
					}else if(pos==3){
						Intent i =new Intent(MainActivity.this,FishCoralMain.class);
						startActivity(i);
					}
					else{
					Intent i =new Intent(MainActivity.this,AboutScreen.class);
					i.putExtra("file_name", mData.get(pos).get(4));
					startActivity(i);
					}
					
				}
			});
			rightLayout.addView(view);
		}
		
	}
	/**
	 * Writes a Base64 SHA digest of each signing certificate of this package to the debug log;
	 * lookup or algorithm errors are only logged.
	 */
	@SuppressLint("NewApi")
	private void getKeyHash(){
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 
					PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (NameNotFoundException e) {
			Log.e("name not found", e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} 
	}
}
