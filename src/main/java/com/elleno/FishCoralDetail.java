/*
 * Same flow as the point pager, for fishes or corals. The "type" string goes to FishCoralPager,
 * the int "pos" picks the first page, and sharing is set up with this screen's callback URL.
 */
package com.elleno;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velridor.utility.FishCoralPager;

/**
 * Pages through the fishes (type "1") or the corals, opened at the page "pos".
 */
public class FishCoralDetail extends BaseActivity {

	private final String TWITTER_CALLBACK_URL_FISH_CORAL_DETAIL = "oauth://t4jbalidivefishcoraldetail";

	public static ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_pager);
		Bundle extra = getIntent().getExtras();
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new FishCoralPager(this, extra.getString("type")));
		// pos is already zero-based, unlike point_id in DivePointsDetail, and a missing extra
		// reads as 0.
		mPager.setCurrentItem(extra.getInt("pos"));
		initQuickAction(this, TWITTER_CALLBACK_URL_FISH_CORAL_DETAIL);
	}

	public static void callQuickAction(View v) {
		quickAction.show(v);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current; only an intent carrying a data URI, the sign-in
		// callback, starts the login task.
		setIntent(intent);
		final Uri uri = intent.getData();
		if (uri != null) {
			new TwitterLoginTask().execute(uri);
		}
	}
}
