/*
 * Shows fish and coral rows as a list of titles with asset images, and narrows them by a name
 * search run against the database. The constructor copies the given rows into the static
 * mDataString, which the view methods read, and keeps the caller's list as mAllData. When
 * getFilter's filter runs, performFiltering queries the fish table, the coral table or both,
 * depending on type. publishResults then swaps mDataString and refreshes the list. Because
 * mDataString is static, all instances share whichever rows were set last.
 */
package com.velridor.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.elleno.MyApplication;
import com.elleno.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FishCoralListingAdapter extends BaseAdapter implements Filterable {

	/**
	 * Static, so a newer adapter or a newer filter result replaces the rows shown by every
	 * instance.
	 */
	public static ArrayList<ArrayList<String>> mDataString = null;
	/**
	 * Built fresh on each non-empty search; the fish and coral searches both append to it.
	 */
	ArrayList<ArrayList<String>> mFilterData;
	// every row, which an empty search brings back
	ArrayList<ArrayList<String>> mAllData;

	LayoutInflater inflater;
	Context context;

	int reqWidth = 100;
	int reqHeight = 100;

	/**
	 * "1" searches fish only, "2" searches coral only, and any other value searches both.
	 */
	String type = "0";

	public FishCoralListingAdapter(Context c,
			ArrayList<ArrayList<String>> data, String type) {
		context = c;
		this.type = type;
		inflater = LayoutInflater.from(c);
		mDataString = new ArrayList<ArrayList<String>>();
		// The copy keeps later filter swaps from being tied to the caller's list, while mAllData
		// keeps the caller's own reference for restoring the full set.
		mDataString.addAll(data);
		mAllData = data;
	}

	public int getCount() {

		return mDataString.size();
	}

	public Object getItem(int pos) {
		return pos;
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coral,parent, false);
			holder.mText = (TextView) convertView.findViewById(R.id.title);
			holder.mImage = (ImageView) convertView.findViewById(R.id.main_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mText.setText(mDataString.get(pos).get(1));

		// Column 2 names the image, so a value such as x loads the asset images/x.jpg.
		Bitmap bitmap = getBitmapFromAsset("images/"
				+ mDataString.get(pos).get(2) + ".jpg");
		if (bitmap != null) {

			holder.mImage.setImageBitmap(bitmap);
		} else {
			// A missing asset yields a null bitmap, so the row shows the no_image placeholder.
			holder.mImage.setImageResource(R.drawable.no_image);
		}
		
		holder.mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		
		return convertView;
	}

	static class ViewHolder {
		ImageView mImage;
		TextView mText;
	}
	/**
	 * If the asset cannot be opened, istr stays null and BitmapFactory.decodeStream returns null
	 * for it, so callers receive null rather than an exception.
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

	public Filter getFilter() {
		Filter filter = new Filter() {

			protected void publishResults(CharSequence prefix,
					FilterResults results) {
				if (results != null) {
					// Replaces the shown rows with the filter's list; notifyDataSetChanged then
					// makes the ListView re-read getCount and getView.
					mDataString = (ArrayList<ArrayList<String>>) results.values; // has
																					// the
																					// filtered
																					// values
					notifyDataSetChanged(); // notifies the data with new
											// filtered values
				}
			}

			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults(); // Holds the
																// results of a
																// filtering
																// operation in
																// values
				if (constraint != null && constraint.length() > 0) {
					// A new list per search keeps one search's rows from mixing with an earlier
					// search's rows.
					mFilterData = new ArrayList<ArrayList<String>>();
					
					if(type.equals("1")) {
						searchFishData(constraint.toString());
					} else if(type.equals("2")) {
						searchCoralData(constraint.toString());
					} else {
						// With a type other than "1" or "2", fish matches come first and coral
						// matches follow in one list.
						searchFishData(constraint.toString());
						searchCoralData(constraint.toString());
					}

					results.values = mFilterData;
					results.count = mFilterData.size();
				} else {

					// A null or empty search brings back every row the adapter was constructed
					// with.
					results.values = mAllData;
					results.count = mAllData.size();
				}
				return results;
			}
		};
		return filter;
	}

	/**
	 * Opens the shared helper, appends the first six columns of each matching row to mFilterData,
	 * and closes the cursor and then the helper. With both types, the helper is opened and closed
	 * twice per search.
	 */
	private void searchFishData(String constraint) {
		MyApplication.mDbHelper.open();

		Cursor c = MyApplication.mDbHelper.getFilteredFishData(constraint);

		if (c.moveToFirst()) {
			do {
				ArrayList<String> singleRow = new ArrayList<String>();
				singleRow.add(c.getString(0));
				singleRow.add(c.getString(1));
				singleRow.add(c.getString(2));
				singleRow.add(c.getString(3));
				singleRow.add(c.getString(4));
				singleRow.add(c.getString(5));

				mFilterData.add(singleRow);

			} while (c.moveToNext());
		}
		c.close();

		MyApplication.mDbHelper.close();
	}
	
	private void searchCoralData(String constraint) {
		MyApplication.mDbHelper.open();

		Cursor c = MyApplication.mDbHelper.getFilteredCoralData(constraint);

		if (c.moveToFirst()) {
			do {
				ArrayList<String> singleRow = new ArrayList<String>();
				singleRow.add(c.getString(0));
				singleRow.add(c.getString(1));
				singleRow.add(c.getString(2));
				singleRow.add(c.getString(3));
				singleRow.add(c.getString(4));
				singleRow.add(c.getString(5));

				mFilterData.add(singleRow);

			} while (c.moveToNext());
		}
		c.close();

		MyApplication.mDbHelper.close();
	}
}
