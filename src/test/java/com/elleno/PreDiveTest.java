/*
 * Checks the pre-dive screens: PreDiveMain lists six topics, and a row click opens PreDiveDetail
 * with title, file_name and type extras. PreDiveDetail picks its view from type: "1" loads an HTML
 * asset into the WebView and hides image and title, while "2" hides the WebView and shows the
 * title and a picture. Screens come from AppCase's start and intent helpers, and started reads the
 * intent a tap launched.
 */
package com.elleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class PreDiveTest extends AppCase {

	@Test
	public void theListShowsTheTopicsAndOpensOne() {
		PreDiveMain main = start(PreDiveMain.class, intent(PreDiveMain.class));
		ListView list = main.findViewById(R.id.list);
		assertEquals(6, list.getCount());
		// Builds row 4 straight from the adapter with no recycled view, so its texts are read
		// without laying out the list.
		View row = list.getAdapter().getView(4, null, list);
		assertEquals("Fish Signals", ((TextView) row.findViewById(R.id.textview_top)).getText().toString());
		assertEquals("Signs for common fish", ((TextView) row.findViewById(R.id.textview_second)).getText().toString());
		// The position doubles as the id; a type "2" row carries file_name Fish_Signals with no
		// extension, which names a picture rather than a page.
		list.performItemClick(null, 4, 4);
		Intent opened = started(main);
		assertEquals(PreDiveDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals("Fish Signals", opened.getStringExtra("title"));
		assertEquals("Fish_Signals", opened.getStringExtra("file_name"));
		assertEquals("2", opened.getStringExtra("type"));
	}

	static PreDiveDetail detail(String title, String fileName, String type) {
		return start(PreDiveDetail.class, intent(PreDiveDetail.class)
				.putExtra("title", title).putExtra("file_name", fileName).putExtra("type", type));
	}

	@Test
	public void aPageRowShowsItsPageAndAPictureRowItsPicture() {
		PreDiveDetail page = detail("Buddy Check", "buddy_check.htm", "1");
		WebView web = page.findViewById(R.id.web_view);
		assertEquals("file:///android_asset/html/buddy_check.htm", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.img_view).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.text_title).getVisibility());

		PreDiveDetail picture = detail("Hand Signals", "Hand_Signals", "2");
		assertEquals(View.GONE, picture.findViewById(R.id.web_view).getVisibility());
		TextView title = picture.findViewById(R.id.text_title);
		assertEquals("Hand Signals", title.getText().toString());
		ImageView image = picture.findViewById(R.id.img_view);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The Hand_Signals bitmap is expected 320 pixels wide, and the hidden WebView has loaded
		// nothing at all.
		assertEquals(320, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		assertNull(shadowOf((WebView) picture.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
