/*
 * Opens the point pager for the site in "site_id" at the point in "point_id", then registers this
 * screen's callback URL for sharing. The Twitter sign-in comes back here as a new intent, whose
 * data URI starts TwitterLoginTask.
 */
package com.elleno;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velridor.utility.PointsDetailPager;

/**
 * Pages through all dive points, opened at the point "point_id": ids run 1..N in table order.
 */
public class DivePointsDetail extends BaseActivity {

	private final String TWITTER_CALLBACK_URL_DIVE_POINTS_DETAIL = "oauth://t4jbalidivepointsdetail";

	public static ViewPager mPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_pager);
		Bundle extra = getIntent().getExtras();
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(new PointsDetailPager(this, extra.getString("site_id")));
		// point_id is a one-based string and pages are zero-based: "3" parses to 3 and opens page
		// 2.
		mPager.setCurrentItem(Integer.parseInt(extra.getString("point_id")) - 1);
		initQuickAction(this, TWITTER_CALLBACK_URL_DIVE_POINTS_DETAIL);
	}

	public static void callQuickAction(View v) {
		quickAction.show(v);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		final Uri uri = intent.getData();
		if (uri != null) {
			new TwitterLoginTask().execute(uri);
		}
	}
}
