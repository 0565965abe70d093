/*
 * Prints one line per child of the home screen's right_layout, numbered from 0, as "index. title -
 * subtitle".
 */
package com.elleno;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would, on Robolectric's phone, and prints the home screen: Android has
 * created MyApplication from the manifest; an installed package is signed, so it gets a signature;
 * then MainActivity, the launcher, starts. Run with mvn -B -q -Prun test.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// The package record is edited before MainActivity is built, so any code that asks the
		// package manager for this package's signatures finds one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
				new Signature[] { new Signature("0a0b0c") };
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup rows = home.findViewById(R.id.right_layout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView title = rows.getChildAt(i).findViewById(R.id.textview_top);
			TextView subtitle = rows.getChildAt(i).findViewById(R.id.textview_second);
			System.out.println(i + ". " + title.getText() + " - " + subtitle.getText());
		}
	}
}
