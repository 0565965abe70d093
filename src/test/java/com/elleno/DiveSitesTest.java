/*
 * Robolectric tests of the dive site screens against the bundled database. They cover the
 * sectioned site list and its search, an extra site without points, the section adapter's own
 * filter, the site detail and its map, the zoomable map with its markers, and the point pager.
 */
package com.elleno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velridor.utility.SeparatedListAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DiveSitesTest extends AppCase {

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void sitesAreSectionsOfTheirPointsAndSearchNarrowsThem() throws Exception {
		DiveSites sites = start(DiveSites.class, intent(DiveSites.class));
		final ListView list = sites.findViewById(R.id.list_dive);
		// 6 site headers and 36 points
		assertEquals(42, list.getCount());
		// Position 0 is Amed's header, 1 its first point, and 6 the next header, Menjangan, so
		// Amed has five points.
		assertEquals("Amed", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		View point = list.getAdapter().getView(1, null, list);
		assertEquals("Jemeluk Bay", text(point, R.id.point_title));
		assertEquals("5-30 m", text(point, R.id.depth));
		assertEquals("Beginner", text(point, R.id.level));
		assertEquals("Menjangan", ((TextView) list.getAdapter().getView(6, null, list)).getText().toString());

		EditText search = sites.findViewById(R.id.search_edit);
		search.setText("wreck");
		// Filtering is asynchronous, so the count is awaited: "wreck" leaves two headers with one
		// point each, with Tulamben's header at position 2.
		waitFor(() -> list.getCount() == 4);
		assertEquals("Tulamben", list.getAdapter().getItem(2));
		// The filtered row at 1 opens point "2", so click positions follow the filtered rows.
		list.performItemClick(null, 1, 1);
		Intent opened = started(sites);
		assertEquals("2", opened.getStringExtra("point_id"));

		search.setText("");
		waitFor(() -> list.getCount() == 42);
		// With the full list back, row 1 opens point 1 of site 1 in DivePointsDetail, and the
		// header at row 6 opens DiveSitesDetail for site 2.
		list.performItemClick(null, 1, 1);
		opened = started(sites);
		assertEquals(DivePointsDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("site_id"));
		assertEquals("1", opened.getStringExtra("point_id"));
		list.performItemClick(null, 6, 6);
		opened = started(sites);
		assertEquals(DiveSitesDetail.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("site_id"));
	}

	@Test
	public void aSiteWithoutPointsIsAnEmptySection() {
		// Adds a seventh site with no points directly to the database file before the screen
		// starts.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("dive_guide.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("INSERT INTO dive_sites_tbl VALUES ('7','7','Secret Bay','A new site.','','','')");
		db.close();
		DiveSites sites = start(DiveSites.class, intent(DiveSites.class));
		ListView list = sites.findViewById(R.id.list_dive);
		// The 42 rows plus one header with nothing under it, which ends up as the last row.
		assertEquals(43, list.getCount());
		assertEquals("Secret Bay", list.getAdapter().getItem(42));
	}

	@Test
	public void theSectionAdapterSearchShowsTheSitesOfTheMatchingPoints() throws Exception {
		start(DiveSites.class, intent(DiveSites.class));
		final SeparatedListAdapter adapter = new SeparatedListAdapter(RuntimeEnvironment.getApplication());
		adapter.getFilter().filter("wreck");
		// Amed's 5 points and Tulamben's 5, each under its header
		waitFor(() -> adapter.getCount() == 12);
		// One header plus five points per site puts Amed at 0 and Tulamben at 6, for 12 rows in
		// all.
		assertEquals("Amed", adapter.getItem(0));
		assertEquals("Tulamben", adapter.getItem(6));
		// After filtering, DiveSites' static site data still holds all six sites.
		assertEquals(6, DiveSites.mSiteData.size());
	}

	@Test
	public void siteDetailShowsItsRowAndOpensItsMap() {
		DiveSitesDetail detail = start(DiveSitesDetail.class, intent(DiveSitesDetail.class).putExtra("site_id", "1"));
		assertEquals("Amed", text(detail.getWindow().getDecorView(), R.id.text_title));
		ImageView picture = detail.findViewById(R.id.main_img);
		// The detail picture is decoded at 320 pixels wide; tapping it opens FullScreenActivity
		// with the site's map image name and the site id.
		assertEquals(320, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		picture.performClick();
		Intent map = started(detail);
		assertEquals(FullScreenActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("map_amed", map.getStringExtra("img_name"));
		assertEquals("1", map.getStringExtra("site_id"));
	}

	static MotionEvent touch(int action, float... xy) {
		// Builds a multi-pointer event from x, y pairs, one pointer per pair with ids 0, 1 and so
		// on, stamped with the current uptime.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	static void send(View view, MotionEvent event) {
		// Idles the main looper after each event, so posted work such as a click has run before
		// the next check.
		view.dispatchTouchEvent(event);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theSiteMapZoomsAndPansAndItsMarkersOpenTheirPoints() {
		FullScreenActivity map = start(FullScreenActivity.class,
				intent(FullScreenActivity.class).putExtra("img_name", "map_amed").putExtra("site_id", "1"));
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup container = map.findViewById(R.id.container);
		// The zoom view is the container's last child, and its only child holds the markers.
		ViewGroup zoom = (ViewGroup) container.getChildAt(container.getChildCount() - 1);
		ViewGroup content = (ViewGroup) zoom.getChildAt(0);
		// markers 0 and 1 of site 1 name no point; marker 3 names point 1
		content.getChildAt(1).performClick();
		assertNull(started(map));
		View marker = content.getChildAt(4);
		float x = marker.getLeft() + 10, y = marker.getTop() + 10;
		// A down and up at the same point, 10 pixels inside marker 4, never passes the touch slop,
		// so the tap reaches the marker, which opens point 1 of site 1.
		send(zoom, touch(MotionEvent.ACTION_DOWN, x, y));
		send(zoom, touch(MotionEvent.ACTION_UP, x, y));
		Intent point = started(map);
		assertEquals("1", point.getStringExtra("site_id"));
		assertEquals("1", point.getStringExtra("point_id"));

		// a pinch zooms, up to four times
		send(zoom, touch(MotionEvent.ACTION_DOWN, x, y));
		// The second finger lands 200 pixels right of the first, so the zoom view intercepts from
		// here on.
		send(zoom, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 200, y));
		for (int i = 1; i <= 20; i++) {
			// Each move spreads the fingers 80 pixels further apart, ending 1800 apart, nine times
			// the start, which the view clamps to 4.
			send(zoom, touch(MotionEvent.ACTION_MOVE, x - 40 * i, y, x + 200 + 40 * i, y));
		}
		send(zoom, touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 800, y, x + 1000, y));
		send(zoom, touch(MotionEvent.ACTION_UP, x - 800, y));
		assertEquals(4f, content.getScaleX(), 0.01f);
		assertNull(started(map));

		// a drag from a marker pans the map, no further than its edge, and opens nothing
		send(zoom, touch(MotionEvent.ACTION_DOWN, x, y));
		send(zoom, touch(MotionEvent.ACTION_MOVE, x + 30, y));
		send(zoom, touch(MotionEvent.ACTION_MOVE, x + 5000, y + 60));
		send(zoom, touch(MotionEvent.ACTION_UP, x + 5000, y + 60));
		// The rightward pan of 5000 stops at the bound of width times (4 - 1) / 2, that is 1.5
		// widths; the 60-pixel vertical move stays within its bound and is kept whole.
		assertEquals(content.getWidth() * 1.5f, content.getTranslationX(), 0.01f);
		assertEquals(60f, content.getTranslationY(), 0.01f);
		assertNull(started(map));
	}

	@Test
	public void thePointPagerOpensAtThePointAndSwitchesInfoAndDetail() {
		DivePointsDetail detail = start(DivePointsDetail.class,
				intent(DivePointsDetail.class).putExtra("site_id", "1").putExtra("point_id", "3"));
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = DivePointsDetail.mPager;
		// The pager starts at page 2 for point_id "3"; pages are found by title because the pager
		// also holds their neighbours.
		assertEquals(2, pager.getCurrentItem());
		View page = childShowing(pager, R.id.point_title, "Jemeluk Wall");
		assertEquals("Info", text(page, R.id.info_text));
		assertEquals(View.VISIBLE, page.findViewById(R.id.scroll_middle).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.detail_mid).getVisibility());
		// The info button switches the page from its scrolling info to the detail panel; the page
		// is looked up again after idling.
		page.findViewById(R.id.info).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		page = childShowing(pager, R.id.point_title, "Jemeluk Wall");
		assertEquals("Detail", text(page, R.id.info_text));
		assertEquals(View.GONE, page.findViewById(R.id.scroll_middle).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.detail_mid).getVisibility());

		page.findViewById(R.id.img1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		page.findViewById(R.id.site_map).performClick();
		Intent map = started(detail);
		// The map button opens an intent carrying site id "0" and the image map_amed.
		assertEquals("0", map.getStringExtra("site_id"));
		assertEquals("map_amed", map.getStringExtra("img_name"));
		// The right arrow on the page at 2 moves the pager to 3, whose title, Lipah Bay, is then
		// among the pager's children.
		page.findViewById(R.id.right_arrow).performClick();
		assertEquals(3, pager.getCurrentItem());
		assertNotNull(childShowing(pager, R.id.point_title, "Lipah Bay"));
		page.findViewById(R.id.right_back_btn).performClick();
		assertEquals(MainActivity.class.getName(), started(detail).getComponent().getClassName());
	}
}
