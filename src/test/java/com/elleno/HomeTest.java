/*
 * Checks the home screen's five menu rows, the second titled Dive Sites, and that each row starts
 * its screen, passing a file name only to the two AboutScreen rows.
 */
package com.elleno;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppCase {

	@Test
	public void homeShowsTheMenuRowsAndRoutesEachRow() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup rows = home.findViewById(R.id.right_layout);
		assertEquals(5, rows.getChildCount());
		TextView title = rows.getChildAt(1).findViewById(R.id.textview_top);
		TextView subtitle = rows.getChildAt(1).findViewById(R.id.textview_second);
		assertEquals("Dive Sites", title.getText().toString());
		assertEquals("Where to dive", subtitle.getText().toString());

		Class<?>[] screens = { AboutScreen.class, DiveSites.class, PreDiveMain.class, FishCoralMain.class, AboutScreen.class };
		// Rows 0 and 4 both open AboutScreen, with about.html and credits.html; the other rows
		// carry no file_name, so it reads null.
		String[] files = { "about.html", null, null, null, "credits.html" };
		for (int i = 0; i < 5; i++) {
			rows.getChildAt(i).performClick();
			Intent next = started(home);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(files[i], next.getStringExtra("file_name"));
		}
	}

}
