/*
 * Menu that opens FishCoralListing with the int extra "type": 1 for the fish button and 2 for the
 * coral button. Every other click, including back and home, goes to BaseActivity.click.
 */
package com.elleno;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

/**
 * Picks the listing: Fish opens FishCoralListing with type 1, Coral with type 2.
 */
public class FishCoralMain extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fish_coral_main);
		ImageButton mRightBtn = (ImageButton) findViewById(R.id.right_btn);
		mRightBtn.setBackgroundResource(R.drawable.home_icon);
	}

	@Override
	public void click(View v) {
		if (v.getId() == R.id.fish_btn || v.getId() == R.id.coral_btn) {
			Intent intent = new Intent(this, FishCoralListing.class);
			// The extra is an int here, while FishCoralDetail reads type as a string.
			intent.putExtra("type", v.getId() == R.id.fish_btn ? 1 : 2);
			startActivity(intent);
		} else {
			super.click(v);
		}
	}
}
