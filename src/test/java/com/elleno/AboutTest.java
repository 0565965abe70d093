/*
 * Robolectric tests of AboutScreen. They cover the HTML asset it loads, the gallery pager's pages,
 * arrows and full-screen dialog, the swipe that closes it, and its home and back buttons.
 */
package com.elleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AboutTest extends AppCase {

	static AboutScreen about(String fileName) {
		AboutScreen about = start(AboutScreen.class, intent(AboutScreen.class).putExtra("file_name", fileName));
		// Idling the main looper runs work posted during setup, such as the pager building its
		// pages.
		shadowOf(Looper.getMainLooper()).idle();
		return about;
	}

	@Test
	public void aboutShowsItsPageAndTheGalleryThreeToAPage() {
		AboutScreen about = about("credits.html");
		assertEquals("file:///android_asset/html/credits.html", shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
		// four images: a full page, then a page with the fourth alone
		assertEquals(2, AboutScreen.pager.getAdapter().getCount());
		// Both pages are children of the pager, so the first page's left arrow and the last page's
		// right arrow can be checked as hidden.
		ViewGroup first = (ViewGroup) AboutScreen.pager.getChildAt(0), last = (ViewGroup) AboutScreen.pager.getChildAt(1);
		assertEquals(View.GONE, first.findViewById(R.id.left_arrow).getVisibility());
		assertEquals(View.GONE, last.findViewById(R.id.right_arrow).getVisibility());
		assertNotNull(((BitmapDrawable) ((ImageView) last.findViewById(R.id.img1)).getDrawable()).getBitmap());
		assertNull(((ImageView) last.findViewById(R.id.img2)).getDrawable());
		assertNull(((ImageView) last.findViewById(R.id.img3)).getDrawable());
		// The right arrow on page 0 moves the pager to page 1. Tapping an image opens a
		// full-screen dialog, and tapping the full-screen image dismisses it.
		first.findViewById(R.id.right_arrow).performClick();
		assertEquals(1, AboutScreen.pager.getCurrentItem());

		first.findViewById(R.id.img2).performClick();
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full.isShowing());
		full.findViewById(R.id.img_full_screen).performClick();
		assertFalse(full.isShowing());
	}

	static void swipe(View view, float fromX, float toX) {
		// Sends a bare down and up at the same height, so only the horizontal travel differs
		// between calls.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 10, 0));
	}

	@Test
	public void aLeftToRightSwipeClosesAbout() {
		AboutScreen about = about("about.html");
		View root = about.findViewById(R.id.about_root);
		// A travel of 80 pixels leaves the screen open and 150 closes it, so the threshold lies
		// between the two.
		swipe(root, 100, 180);
		assertFalse(about.isFinishing());
		swipe(root, 100, 250);
		assertTrue(about.isFinishing());
	}

	@Test
	public void homeAndBackButtons() {
		AboutScreen about = about("about.html");
		about.findViewById(R.id.right_btn).performClick();
		assertEquals(MainActivity.class.getName(), started(about).getComponent().getClassName());
		assertTrue(about.isFinishing());
		about = about("about.html");
		about.findViewById(R.id.back_btn).performClick();
		assertTrue(about.isFinishing());
		// Back starts nothing, while home starts MainActivity; each also finishes the screen.
		assertNull(started(about));
	}
}
