/*
 * Shows one dive site's title, description and image, looked up by the site_id extra. Tapping the
 * image opens FullScreenActivity with the image name and site id, and the header buttons go home
 * or close the screen.
 */
package com.elleno;

import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class DiveSitesDetail extends BaseActivity{

	ImageView mMainImg;
	TextView mTitle, mDesc;
	ImageButton mRightBtn;
	String title;
	String desc;
	String image_name;
	String site_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dive_site_detail);
		
		// The intent must carry extras; site_id selects the row that fetchData reads.
		site_id = getIntent().getExtras().getString("site_id");

		mRightBtn = (ImageButton) findViewById(R.id.right_btn);
		mRightBtn.setBackgroundResource(R.drawable.home_icon);
		
		mTitle = (TextView) findViewById(R.id.text_title);
		mDesc = (TextView) findViewById(R.id.text_desc);
		mMainImg = (ImageView) findViewById(R.id.main_img);
		
		
		// This must run after the views are found, because it writes into them.
		fetchData();
		mMainImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(DiveSitesDetail.this, FullScreenActivity.class);
					intent.putExtra("img_name", image_name);
					intent.putExtra("site_id", site_id);
					startActivity(intent);
				}
			});
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.right_btn) {
			goToHomeScreen();
		} else if (v.getId() == R.id.back_btn) {
			finish();
		}

	}

	/**
	 * Uses only the first row: column 2 is the title, 3 the description and 5 the image name. With
	 * no row, the views keep their layout defaults and image_name stays null.
	 */
	private void fetchData() {
		MyApplication.mDbHelper.open();
		Cursor data = MyApplication.mDbHelper.getFilteredDiveScreenSites(site_id);
		if (data.moveToFirst()) {
				 title = data.getString(2);
				 desc = data.getString(3);
				 image_name = data.getString(5);
				 mTitle.setText(title);
				 mDesc.setText(desc);
				 // A blank image name hides the image. Otherwise, a name such as reef is loaded
				 // from images/reef.jpg in the assets.
				 if(image_name.trim().equals("")){
					 mMainImg.setVisibility(View.GONE);
				 }else{
					 mMainImg.setImageBitmap(getBitmapFromAsset(image_name + ".jpg"));
					 mMainImg.setScaleType(ImageView.ScaleType.FIT_XY);
				 }
			} 
		data.close();
		MyApplication.mDbHelper.close();
	}
	
	/**
	 * Opens images/ plus the given name from the assets, decodes it, and closes the stream once
	 * decoding is done. If open throws, the stack trace is printed and the stream stays null.
	 */
	public Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/" + strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	
}
