/*
 * Pages through all fish or all coral entries, with one page per database row loaded in the
 * constructor. Each page shows a title, a description and an asset image. Its arrows move
 * FishCoralDetail's static pager one page back or forward. Its right button first stores that
 * page's image and share messages in BaseActivity's static fields, and only then opens the quick
 * action. The left arrow is hidden on the first page and the right arrow on the last, which keeps
 * the arrows inside the page range.
 */
package com.velridor.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elleno.BaseActivity;
import com.elleno.FishCoralDetail;
import com.elleno.MyApplication;
import com.elleno.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FishCoralPager extends PagerAdapter {

	ArrayList<ArrayList<String>> mData;

	Context context;
	/**
	 * "1" loads fish rows; any other value loads coral rows.
	 */
	String type = "1";

	public FishCoralPager(Context context,String type) {
		this.context = context;
		this.type = type;
		// Rows are loaded here, before the pager can ask for getCount.
		accessDataDB(type);
	}

	public int getCount() {
		return mData.size();
	}

	public Object instantiateItem(ViewGroup container, final int position) {

		// Inflated without a parent and attached below with addView, since the pager adds and
		// removes page views itself.
		View v = LayoutInflater.from(context).inflate(R.layout.fish_coral_pager, null);
		
		TextView title = (TextView) v.findViewById(R.id.point_title);
		TextView desc = (TextView) v.findViewById(R.id.text_desc);
		ImageView img = (ImageView) v.findViewById(R.id.img);
		ImageButton arrow_left = (ImageButton) v.findViewById(R.id.left_arrow);
		ImageButton right_back_btn = (ImageButton) v.findViewById(R.id.right_back_btn);
		ImageButton arrow_right = (ImageButton) v.findViewById(R.id.right_arrow);

		right_back_btn.setVisibility(View.VISIBLE);
		
		ImageButton rightBtn = (ImageButton) v.findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			
			
			public void onClick(View v) {
				
				// Share data is set before the quick action opens, so the static fields describe
				// the page whose button was pressed.
				setShareData(position);
				FishCoralDetail.callQuickAction(v);
			}
		});
		
		title.setText(mData.get(position).get(1));

		// Column 1 is the title, column 3 the description, and column 2 the image name.
		desc.setText(mData.get(position).get(3));

		if (position == 0) {
			arrow_left.setVisibility(View.INVISIBLE);
			arrow_right.setVisibility(View.VISIBLE);
		} else if (position == mData.size() - 1) {
			arrow_left.setVisibility(View.VISIBLE);
			arrow_right.setVisibility(View.INVISIBLE);
		} else {
			arrow_left.setVisibility(View.VISIBLE);
			arrow_right.setVisibility(View.VISIBLE);
		}

		arrow_left.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// position is the final value captured for this page, so the arrow always moves
				// relative to the page it sits on, not to the page currently shown.
				FishCoralDetail.mPager.setCurrentItem(position - 1);

			}
		});

		arrow_right.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				FishCoralDetail.mPager.setCurrentItem(position + 1);

			}
		});

		Bitmap bitmap = getBitmapFromAsset("images/"+mData.get(position).get(2)+".jpg");
		if(bitmap != null) {
			
			img.setImageBitmap(bitmap);
		} else {
			img.setImageResource(R.drawable.no_image);
		}
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		
		
		container.addView(v);
		// The returned view doubles as the page key, which isViewFromObject compares by identity
		// and destroyItem removes.
		return v;

	}

	public void setShareData(int pos) {

		// Overwrites the shared static bitmap and messages, so they hold only the last page whose
		// button was pressed.
		BaseActivity.bitmap = getBitmapFromAsset("images/"+mData.get(pos).get(2)+".jpg");
		BaseActivity.message = context.getResources().getString(R.string.fish_coral_fb_msg);
		BaseActivity.tweet_message = context.getResources().getString(R.string.twitter_fish_coral);
	}
	
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Opens the shared helper, copies the first six columns of every fish or coral row, then
	 * closes the cursor and the helper. An empty table gives zero pages.
	 */
	private void accessDataDB(String type) {
		mData = new ArrayList<ArrayList<String>>();
		
		MyApplication.mDbHelper.open();
		
		Cursor c;
		if(type.equals("1")) {
			c = MyApplication.mDbHelper.getFishData();
		} else {
			c = MyApplication.mDbHelper.getCoralData();
		}
		
		if(c.moveToFirst()) {
			do {
				
			     ArrayList<String> singleRow =new ArrayList<String>();
			     singleRow.add(c.getString(0));
			     singleRow.add(c.getString(1));
			     singleRow.add(c.getString(2));
			     singleRow.add(c.getString(3));
			     singleRow.add(c.getString(4));
			     singleRow.add(c.getString(5));
			     
			     mData.add(singleRow);
				
				
			} while(c.moveToNext());
		}
		c.close();
		
		MyApplication.mDbHelper.close();
	}

	/**
	 * Returns null when the asset cannot be opened or decoded, and callers then show the no_image
	 * placeholder.
	 */
	public Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = context.getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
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
