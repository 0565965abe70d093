/*
 * Robolectric tests of the fish and coral screens. They cover the menu's type extras, the coral
 * listing with its thumbnails and name search, and opening the detail pager from a listing row for
 * each type.
 */
package com.elleno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class FishCoralTest extends AppCase {

	@Test
	public void fishAndCoralOpenTheirListings() {
		FishCoralMain main = start(FishCoralMain.class, intent(FishCoralMain.class));
		main.findViewById(R.id.fish_btn).performClick();
		Intent fish = started(main);
		assertEquals(FishCoralListing.class.getName(), fish.getComponent().getClassName());
		// The menu sends type as an int; the default 0 would mean the extra is missing.
		assertEquals(1, fish.getIntExtra("type", 0));
		main.findViewById(R.id.coral_btn).performClick();
		assertEquals(2, started(main).getIntExtra("type", 0));
	}

	static String name(ListView list, int pos) {
		return ((TextView) list.getAdapter().getView(pos, null, list).findViewById(R.id.title)).getText().toString();
	}

	@Test
	public void theListingShowsTheRowsAndSearchesByName() throws Exception {
		FishCoralListing corals = start(FishCoralListing.class, intent(FishCoralListing.class).putExtra("type", 2));
		assertEquals("Coral", ((TextView) corals.findViewById(R.id.text_title)).getText().toString());
		final ListView list = corals.findViewById(R.id.list_fish_coral);
		// The coral listing has five rows; the first is Brain Coral, with a thumbnail 160 pixels
		// wide.
		assertEquals(5, list.getCount());
		assertEquals("Brain Coral", name(list, 0));
		ImageView thumb = list.getAdapter().getView(0, null, list).findViewById(R.id.main_img);
		assertEquals(160, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());
		EditText search = corals.findViewById(R.id.search_edit);
		search.setText("fan");
		// The name filter runs off the main thread, so the count is awaited; "fan" leaves only Sea
		// Fan.
		waitFor(() -> list.getCount() == 1);
		assertEquals("Sea Fan", name(list, 0));
		// clearing the search brings every row back
		search.setText("");
		waitFor(() -> list.getCount() == 5);
		assertEquals("Brain Coral", name(list, 0));
	}

	@Test
	public void aFreeEntryOpensTheDetailAtItsPage() {
		String[] types = { "1", "2" }, names = { "Moorish Idol", "Staghorn Coral" };
		for (int t = 0; t < 2; t++) {
			FishCoralListing listing = start(FishCoralListing.class,
					intent(FishCoralListing.class).putExtra("type", Integer.parseInt(types[t])));
			((ListView) listing.findViewById(R.id.list_fish_coral)).performItemClick(null, 1, 1);
			Intent opened = started(listing);
			assertEquals(types[t], opened.getStringExtra("type"));
			assertEquals(1, opened.getIntExtra("pos", -1));

			// The captured intent itself starts the detail, so the pager opens at the page the
			// listing asked for.
			start(FishCoralDetail.class, opened);
			shadowOf(Looper.getMainLooper()).idle();
			ViewPager pager = FishCoralDetail.mPager;
			assertEquals(1, pager.getCurrentItem());
			View page = childShowing(pager, R.id.point_title, names[t]);
			page.findViewById(R.id.right_arrow).performClick();
			assertEquals(2, pager.getCurrentItem());
			// Each page's arrows move relative to that page: after the pager moved to 2, the left
			// arrow of the page at 1 goes to 0.
			page.findViewById(R.id.left_arrow).performClick();
			assertEquals(0, pager.getCurrentItem());
		}
	}
}
