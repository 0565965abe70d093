/*
 * Builds the about screen from its intent. The web view loads the HTML asset named by the
 * "file_name" extra, and the pager gets a MyPagerAdapter. A swipe detector listens on the root.
 * The home icon on right_btn is handled by BaseActivity.click, which goes to the home screen.
 */
package com.elleno;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.velridor.utility.ActivitySwipeDetector;
import com.velridor.utility.MyPagerAdapter;

/**
 * Shows assets/html/<file_name> above a gallery of the images, three to a page. A left-to-right
 * swipe closes the screen.
 */
public class AboutScreen extends BaseActivity {

	/**
	 * The four drawables in the gallery; at three to a page they fill two pages.
	 */
	public static int[] images = { R.drawable.about_1, R.drawable.about_2, R.drawable.about_3, R.drawable.about_4 };
	/**
	 * Static, so it holds the pager of the most recently created AboutScreen; the tests read it
	 * from here.
	 */
	public static ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_screen);
		findViewById(R.id.about_root).setOnTouchListener(new ActivitySwipeDetector(this));

		ImageButton mRightBtn = (ImageButton) findViewById(R.id.right_btn);
		mRightBtn.setBackgroundResource(R.drawable.home_icon);

		WebView mWeb = (WebView) findViewById(R.id.web_view);
		mWeb.loadUrl("file:///android_asset/html/" + getIntent().getExtras().getString("file_name"));

		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new MyPagerAdapter(this));
	}
}
