/*
 * Shows the dive sites as list sections, each followed by its dive points, filters them as the
 * search text changes, and opens a detail screen for the tapped site or point. onCreate loads
 * sites first, then each site's points, builds the sectioned adapter from both, and finally builds
 * mItemClickData, the flat list that clicks are resolved against. Entries whose id is "1" or "2"
 * always open; any other entry opens only when isPurchased() is true, or else offers the purchase.
 * A purchase runs billing setup, then the purchase flow, a fresh inventory query and consumption,
 * and ends by reopening the last clicked row.
 */
package com.elleno;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.velridor.billing.util.IabHelper;
import com.velridor.billing.util.IabResult;
import com.velridor.billing.util.Inventory;
import com.velridor.billing.util.Purchase;
import com.velridor.utility.Config;
import com.velridor.utility.ListAdapter;
import com.velridor.utility.SeparatedListAdapter_new;

import java.util.ArrayList;
import java.util.HashMap;

public class DiveSites extends BaseActivity {

	EditText mSearchEdit;
	 SeparatedListAdapter_new adapter;
	 ImageButton mRightBtn;
	 ListView mList;
	 /**
	  * One row per site, holding columns 0 to 6 of getDiveScreenSites; column 1 is the id used to
	  * query points, and column 2 is the name used as section title and map key.
	  */
	 public static ArrayList<ArrayList<String>> mSiteData;
		/**
		 * Keyed by site name, so two sites with the same name share one entry, and the later
		 * site's points replace the earlier ones.
		 */
		public static HashMap<String, ArrayList<ArrayList<String>>> mData;
		/**
		 * Site names in the same order as mSiteData; renderList reads both with the same index. It
		 * is assigned only when the cursor has rows.
		 */
		public static ArrayList<String> mSites;
		/**
		 * Grows by the number of site rows found on each checkItemPos call, and is reset to 0 only
		 * after a point detail screen opens.
		 */
		private int previousPos = 0;
		/**
		 * Kept so that the consume callback can reopen the row that started the purchase.
		 */
		private int lastPosClicked = 0;
		/**
		 * Set to true only by a successful billing setup; until then initiatePurchase shows a
		 * toast instead.
		 */
		private boolean checkInAppSupport = false;
		/**
		 * Indexed by list position in clickItemCall; site rows are {id, name, "site"} and point
		 * rows are full point records.
		 */
		public static ArrayList<ArrayList<String>> mItemClickData;
	 /**
	  * The load order matters: points are queried for each entry of mSiteData, and both renderList
	  * and setItemclickData read mSiteData and mData. initInApp only starts billing setup, and its
	  * callbacks arrive later.
	  */
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dive_sites);
			
			mRightBtn = (ImageButton) findViewById(R.id.right_btn);
			mRightBtn.setBackgroundResource(R.drawable.home_icon);
			
			mList = (ListView) findViewById(R.id.list_dive);
			mList.setDivider(null);
			mSearchEdit = (EditText) findViewById(R.id.search_edit);
			initInApp();
			accessSitesfromDb();
			accessPointsfromDb();
			
			renderList();
			setItemclickData();
			mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					clickItemCall(pos);
				}
			});

			mSearchEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int start, int before, int count) {
						// Each keystroke re-filters the sectioned adapter with the full current
						// text.
						adapter.getFilter().filter(cs);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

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
		 * Copies every row of getDiveScreenSites into mSiteData and closes the cursor before the
		 * helper. If there are no rows, mSiteData stays empty and every later loop does nothing.
		 */
		private void accessSitesfromDb() {
			mSiteData = new ArrayList<ArrayList<String>>();
			MyApplication.mDbHelper.open();
			Cursor data = MyApplication.mDbHelper.getDiveScreenSites();
			if (data.moveToFirst()) {
				mSites = new ArrayList<String>();
				do {
					ArrayList<String> singleSite = new ArrayList<String>();
					singleSite.add(data.getString(0));
					singleSite.add(data.getString(1));
					singleSite.add(data.getString(2));
					singleSite.add(data.getString(3));
					singleSite.add(data.getString(4));
					singleSite.add(data.getString(5));
					singleSite.add(data.getString(6));
					mSites.add(data.getString(2));
					mSiteData.add(singleSite);
				} while (data.moveToNext());
			}
			data.close();
			MyApplication.mDbHelper.close();
		}

		/**
		 * Opens the helper once for the whole loop and runs one points query per site, using the
		 * site id in column 1. Each point keeps columns 0 to 8.
		 */
		private void accessPointsfromDb() {
			mData = new HashMap<String, ArrayList<ArrayList<String>>>();
			MyApplication.mDbHelper.open();
			for (int i = 0; i < mSiteData.size(); i++) {
				Cursor data = MyApplication.mDbHelper.getDiveScreenPoints(mSiteData.get(i).get(1));
				ArrayList<ArrayList<String>> mPoints = new ArrayList<ArrayList<String>>();
				// a site without points keeps an empty list
				mData.put(mSiteData.get(i).get(2), mPoints);
				if (data.moveToFirst()) {
					do {
						ArrayList<String> singlePoint = new ArrayList<String>();
						singlePoint.add(data.getString(0));
						singlePoint.add(data.getString(1));
						singlePoint.add(data.getString(2));
						singlePoint.add(data.getString(3));
						singlePoint.add(data.getString(4));
						singlePoint.add(data.getString(5));
						singlePoint.add(data.getString(6));
						singlePoint.add(data.getString(7));
						singlePoint.add(data.getString(8));
						mPoints.add(singlePoint);
						mData.put(mSiteData.get(i).get(2), mPoints);
					} while (data.moveToNext());
				}
				data.close();
			}
			MyApplication.mDbHelper.close();
		}

		/**
		 * Adds one section per site, titled with its name, over an adapter for that site's point
		 * list. The get never returns null here, because accessPointsfromDb stores a list for
		 * every site.
		 */
		private void renderList() {
			adapter = new SeparatedListAdapter_new(this);
			for (int i = 0; i < mSiteData.size(); i++) {
				adapter.addSection(mSites.get(i), new ListAdapter(this, mData.get(mSites.get(i))));
			}
			mList.setAdapter(adapter);
		}
		
		// Flattens sites and their points in list order: a site row is {id, name, "site"},
		// a point row is the full point record.
		private void setItemclickData(){
			// Example: site A with two points and site B with none gives [A, A-point1, A-point2,
			// B], in the same order as the sections and points given to the adapter.
			mItemClickData = new ArrayList<ArrayList<String>>();
			if(mSiteData != null){
				for(int i = 0; i < mSiteData.size(); i++){
					ArrayList<String> mSingleRow = new ArrayList<String>();
					mSingleRow.add(mSiteData.get(i).get(1));
					mSingleRow.add(mSiteData.get(i).get(2));
					// This marker at index 2 is what checkItemPos and clickItemCall test to tell a
					// site row from a point row.
					mSingleRow.add("site");
					mItemClickData.add(mSingleRow);
					ArrayList<ArrayList<String>> pointsData = mData.get(mSiteData.get(i).get(2));
				for(int j = 0; j < pointsData.size(); j++){
					ArrayList<String> mSingleRow1 = new ArrayList<String>();
					mSingleRow1.addAll(pointsData.get(j));
					mItemClickData.add(mSingleRow1);
				}
				}
			}
		}
		
		/**
		 * Counts the site rows in positions 0 through pos and adds the count to previousPos. With
		 * the layout [A, A-point1, A-point2, B], pos 2 adds 1 and pos 3 adds 2.
		 */
		private void checkItemPos(int pos){
			for(int i = 0; i <= pos; i++){
				if(mItemClickData.get(i).get(2).equals("site")){
					previousPos++;
				}
			}
		}

	/**
	 * Index 0 is the site id for a site row and the point's column 0 for a point row, so the free
	 * check compares different ids for the two kinds of row.
	 */
	public void clickItemCall(int pos) {
		System.out.println("pos : " + pos);
		lastPosClicked = pos;
		// The first two entries are free, the rest need the purchase
		if(mItemClickData.get(pos).get(0).equals("1") || mItemClickData.get(pos).get(0).equals("2")|| isPurchased()) {
			checkItemPos(pos);
			int i = pos - previousPos;
			// A site row opens DiveSitesDetail; a point row sends its column 1 as site_id and its
			// column 0 as point_id to DivePointsDetail.
			if(mItemClickData.get(pos).get(2).equalsIgnoreCase("site")){
				Intent intent = new Intent(this, DiveSitesDetail.class);
				intent.putExtra("site_id", mItemClickData.get(pos).get(0));
				startActivity(intent);
			}else{
				Intent intent = new Intent(this, DivePointsDetail.class);
				intent.putExtra("site_id", mItemClickData.get(pos).get(1));
				intent.putExtra("point_id", mItemClickData.get(pos).get(0));
				startActivity(intent);
				previousPos = 0;
			}
		}else{
			showOptionAlert(this);
		}
	}
	
	/**
	 * The dialog cannot be cancelled, so the user must pick an option: option index 1 only closes
	 * it, and any other index starts the purchase.
	 */
	public void showOptionAlert(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle(getResources().getString(R.string.purchase_error_alert));
	    builder.setCancelable(false);
	    builder.setItems(Config.options, new DialogInterface.OnClickListener() {
	    	
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 1){
					dialog.dismiss();
				}else{
					initiatePurchase();
				}
			}
			
		});
	    
	    builder.show();
	}
	
	 @Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Pass on the activity result to the helper for handling
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled by the billing helper
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	 
	 /**
	  * Keeps an existing helper if mHelper is already set. The setup result is delivered
	  * asynchronously, so the flag and the inventory check are set only after it finishes.
	  */
	 public void initInApp() {

			// Retrieve the shared preferences
			preferences = getSharedPreferences("purchase_preference", MODE_PRIVATE);
			
			// Setup Inapp Billing
			if (mHelper == null)
				mHelper = new IabHelper(this, base64EncodedPublicKey);

			mHelper.enableDebugLogging(false);

			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.d(TAG, "In-app Billing setup failed: " + result);
					} else {
						Log.d(TAG, "In-app Billing is set up OK : " + result.getResponse());
						checkInAppSupport = true;

						// IAB is fully set up. Now, let's get an inventory of stuff we own.
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		}
	 
	// Listener that's called when we finish querying the items and
		// subscriptions we own
		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				if (result.isFailure()) {
				} else {
					// Ownership is recorded through setPurchaseStatus; a failed query or a missing
					// purchase changes nothing.
					boolean check = inventory.hasPurchase("bali_inapp_item");
					if (check)
						setPurchaseStatus();
				}
			}
		};

		/**
		 * The purchase result returns through onActivityResult, where mHelper.handleActivityResult
		 * receives it before the purchase listener runs.
		 */
		public void initiatePurchase() {
			if (checkInAppSupport) {
				mHelper.launchPurchaseFlow(DiveSites.this, "bali_inapp_item", 10001, mPurchaseFinishedListener, getResources().getString(R.string.purchase_token));
			} else {
				Toast.makeText(this, getResources().getString(R.string.in_app_not_supported), Toast.LENGTH_SHORT).show();
			}
		}

		IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				// 7: item already owned
				if (result.getResponse() == 7) {
					// This check comes before the failure return, so code 7 is recorded whatever
					// isFailure reports for it.
					setPurchaseStatus();
				}

				if (result.isFailure()) {
					return;
				}

				// Only this SKU leads to consumption; a successful purchase of any other item is
				// ignored.
				if (purchase.getSku().equals("bali_inapp_item")) {
					consumeItem();
				}
			}
		};

		/**
		 * Queries the inventory again so that mReceivedInventoryListener can get the Purchase
		 * object to consume.
		 */
		public void consumeItem() {
			mHelper.queryInventoryAsync(mReceivedInventoryListener);

		}

		/**
		 * The helper is disposed and cleared when the activity goes away; initInApp creates a new
		 * one if mHelper is null.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (mHelper != null)
				mHelper.dispose();
			mHelper = null;
		}
		
		IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				// Is it a failure?
				if (result.isFailure()) {
					return;
				}

					// Consumes the purchase for this SKU taken from the fresh inventory; the
					// result arrives in mConsumeFinishedListener.
					mHelper.consumeAsync(inventory.getPurchase("bali_inapp_item"), mConsumeFinishedListener);
			}
		};

		// Called when consumption is complete
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			// A failed consumption leaves the status unchanged and opens nothing.
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isSuccess()) {
					// successfully consumed: unlock and open the item that was clicked
					setPurchaseStatus();
					clickItemCall(lastPosClicked);
				} else {
				}
			}
		};
}
