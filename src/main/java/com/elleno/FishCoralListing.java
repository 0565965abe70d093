/*
 * Lists fish or coral entries, chosen by the int extra type, filters them as the search text
 * changes, and opens FishCoralDetail for the tapped entry. Rows are read from the database into
 * mData and handed to FishCoralListingAdapter, but clicks read the adapter's static mDataString,
 * not mData. Entries with id "1" or "2" always open; the others need isPurchased() to be true or
 * lead to the purchase dialog. The purchase runs billing setup, the purchase flow, an inventory
 * query and consumption, and then reopens the last clicked row.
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
import android.widget.TextView;
import android.widget.Toast;

import com.velridor.billing.util.IabHelper;
import com.velridor.billing.util.IabResult;
import com.velridor.billing.util.Inventory;
import com.velridor.billing.util.Purchase;
import com.velridor.utility.Config;
import com.velridor.utility.FishCoralListingAdapter;

import java.util.ArrayList;

public class FishCoralListing extends BaseActivity {
	/**
	 * One row per entry, holding columns 0 to 5 of the fish or coral query; column 0 is the id
	 * that clickItemCall parses as a number.
	 */
	private ArrayList<ArrayList<String>> mData;
	private TextView mText;
	private ListView mList;
	/**
	 * The text form of the type extra: "1" means fish, and any other value means coral.
	 */
	String type;
	ImageButton mRightBtn;
	EditText mSearchEdit;
	private boolean checkInAppSupport = false;
	private int lastPosClicked = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fish_coral_listing);
		
		// Bundle.getInt gives 0 when the key is missing, and 0 takes the coral branch.
		type = String.valueOf(getIntent().getExtras().getInt("type"));
		
		mSearchEdit = (EditText) findViewById(R.id.search_edit);
		mRightBtn = (ImageButton) findViewById(R.id.right_btn);
		mRightBtn.setBackgroundResource(R.drawable.home_icon);
		mText = (TextView) findViewById(R.id.text_title);
		if(type.equals("1")){
			mText.setText(getResources().getString(R.string.fish));
		}else{
			mText.setText(getResources().getString(R.string.coral));
		}
		// type must be set before this query, and mData must be filled before the adapter is built
		// from it.
		accessDatafromDb();
		initInApp();
		mList = (ListView) findViewById(R.id.list_fish_coral);
	    mList.setAdapter(new FishCoralListingAdapter(this, mData, type));
	   
	    mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				lastPosClicked = pos;
				clickItemCall(pos);
			}
		});
	   
		 mSearchEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence cs, int start, int before, int count) {
					 // an empty text filters too, which brings every row back
					 ((FishCoralListingAdapter)mList.getAdapter()).getFilter().filter(cs.toString());
						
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
	 * Chooses the cursor by type and copies six columns per row. If there are no rows, mData stays
	 * empty.
	 */
	private void accessDatafromDb(){
		mData = new ArrayList<ArrayList<String>>();
		MyApplication.mDbHelper.open();
		Cursor c = null;
		if(type.equals("1")){
			c = MyApplication.mDbHelper.getFishData();
		}else{
			c = MyApplication.mDbHelper.getCoralData();
		}
			if(c.moveToFirst()){
				do{
					ArrayList<String> singleRow = new ArrayList<String>();
					singleRow.add(c.getString(0));
					singleRow.add(c.getString(1));
					singleRow.add(c.getString(2));
					singleRow.add(c.getString(3));
					singleRow.add(c.getString(4));
					singleRow.add(c.getString(5));
					mData.add(singleRow);
				}while(c.moveToNext());
			}
			c.close();
			MyApplication.mDbHelper.close();
	}
	
	/**
	 * The pos extra is the entry's id minus one, so id "5" sends 4. Integer.parseInt throws if the
	 * id is not a whole number.
	 */
	public void clickItemCall(int pos) {
		System.out.println("FISH CORAL listing pos : " + pos);
		lastPosClicked = pos;
		// The first two entries are free, the rest need the purchase
		if(FishCoralListingAdapter.mDataString.get(pos).get(0).equals("1") || FishCoralListingAdapter.mDataString.get(pos).get(0).equals("2")|| isPurchased()) {
			Intent intent = new Intent(this, FishCoralDetail.class);
			// type goes out as a String extra here, although this screen received it as an int.
			intent.putExtra("type", type);
			intent.putExtra("pos", Integer.parseInt(FishCoralListingAdapter.mDataString.get(pos).get(0)) -1);
			startActivity(intent);
		}else{
			showOptionAlert(this);
		}
	}
	
	/**
	 * The dialog cannot be cancelled: option index 1 only closes it, and any other index starts
	 * the purchase.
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
	  * Setup is asynchronous; checkInAppSupport turns true, and the owned items are checked, only
	  * after a successful result.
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
					// If the item is already owned, setPurchaseStatus records it; a failed query
					// changes nothing.
					boolean check = inventory.hasPurchase("bali_inapp_item");
					if (check)
						setPurchaseStatus();
				}
			}
		};

		
		/**
		 * The request code 10001 goes with the purchase, and the result comes back through
		 * onActivityResult to mHelper.handleActivityResult.
		 */
		public void initiatePurchase() {
			if (checkInAppSupport) {
				mHelper.launchPurchaseFlow(FishCoralListing.this, "bali_inapp_item", 10001, mPurchaseFinishedListener, getResources().getString(R.string.purchase_token));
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

				if (purchase.getSku().equals("bali_inapp_item")) {
					consumeItem();
				}
			}
		};

		/**
		 * Queries the inventory again to get the Purchase object that mReceivedInventoryListener
		 * consumes.
		 */
		public void consumeItem() {
			mHelper.queryInventoryAsync(mReceivedInventoryListener);

		}

		/**
		 * Disposes of and clears the helper so that nothing keeps using it after the activity is
		 * destroyed.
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

					// Consumes this SKU's purchase taken from the fresh inventory; the result is
					// delivered to mConsumeFinishedListener.
					mHelper.consumeAsync(inventory.getPurchase("bali_inapp_item"), mConsumeFinishedListener);
			}
		};

		// Called when consumption is complete
		IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			// After a successful consumption, lastPosClicked is opened again through
			// clickItemCall; a failure does nothing.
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
