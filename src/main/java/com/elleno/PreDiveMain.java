/*
 * Lists the pre-dive entries read from the database and opens a detail screen for the tapped
 * entry. onCreate loads every row into mPreDiveData before attaching the adapter, because the
 * adapter's count and row views and the click handler all read that list directly. Each row holds
 * the first five cursor columns as strings. Columns 1 and 2 fill a list row, and columns 1, 3 and
 * 4 are passed on to PreDiveDetail.
 */
package com.elleno;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class PreDiveMain extends BaseActivity {

	private ListView mList;
	/**
	 * One entry per pre-dive table row, each a list of the first five column strings in cursor
	 * order; filled once in onCreate and read by the adapter and the click handler.
	 */
	ArrayList<ArrayList<String>> mPreDiveData;
	ImageButton mRightBtn; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_dive);
		mList = (ListView) findViewById(R.id.list); 
		mList.setDivider(null);
		
		mRightBtn = (ImageButton) findViewById(R.id.right_btn);
		mRightBtn.setVisibility(View.INVISIBLE); 
		// access data db
		accessDataDb();
		
		// The adapter is attached only after accessDataDb has run, since getCount reads
		// mPreDiveData.size() and would fail on a null list.
		mList.setAdapter(new EfficientAdapter(this));
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				Intent i = new Intent(PreDiveMain.this,PreDiveDetail.class);
				// The clicked position is used directly as the list index, because the adapter
				// reports its position as the item and shows rows in list order; column 1 goes out
				// as the title, 3 as the file name and 4 as the type.
				i.putExtra("title", mPreDiveData.get(pos).get(1));
				i.putExtra("file_name", mPreDiveData.get(pos).get(3));
				i.putExtra("type", mPreDiveData.get(pos).get(4));
				
				startActivity(i);
				
			}
			
		});

	}

	/**
	 * Opens the shared helper, copies each cursor row, then closes the cursor and the helper in
	 * that order. On an empty table moveToFirst is false, so the list stays empty and the screen
	 * shows no rows.
	 */
	private void accessDataDb() {
		mPreDiveData = new ArrayList<ArrayList<String>>();
		
		MyApplication.mDbHelper.open();
		
		Cursor c = MyApplication.mDbHelper.getPreDiveData();
		
		if(c.moveToFirst()) {
			do {
				
			     ArrayList<String> singleRow =new ArrayList<String>();
			     singleRow.add(c.getString(0)); 			
			     singleRow.add(c.getString(1));  
			     singleRow.add(c.getString(2));
			     singleRow.add(c.getString(3));
			     singleRow.add(c.getString(4));
			     
			     mPreDiveData.add(singleRow);
				
				
			} while(c.moveToNext());
		}
		c.close();
		
		MyApplication.mDbHelper.close();
		
		
	}
	private class EfficientAdapter extends BaseAdapter {
		LayoutInflater lInflater = null;
		
		public EfficientAdapter(Context context) {
			lInflater =(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public int getCount() {
			return mPreDiveData.size(); 
		}

		/**
		 * Returns the position itself rather than a row, so callers must index mPreDiveData
		 * themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder holder;
			/*
			 * Check to see if the view exists.
			 * If it doesn't exist then inflate the view and set up our holder.
			 * If it exists then grab our holder from the view using getTag()
			 */
			if (convertView == null) {
				holder = new Viewholder();
				// Reuse through the tag means a row's two TextViews are looked up only once;
				// recycled rows are refilled below.
				convertView = lInflater.inflate(R.layout.home_list_row, parent, false);

				holder.mtitle = (TextView) convertView.findViewById(R.id.textview_top);
				holder.mDesc = (TextView) convertView.findViewById(R.id.textview_second);

				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}
			
			// Column 1 is the title and column 2 is the description line.
			holder.mtitle.setText(mPreDiveData.get(position).get(1));
			holder.mDesc.setText(mPreDiveData.get(position).get(2));
			
			return convertView;
		}
		
	}
	
	static class Viewholder {
		TextView mDesc;
		TextView mtitle;
	}
}
