/*
 * Base for the Robolectric tests. Before each test it gives the app's package info a signature.
 * Its helpers build intents, start a screen through create, start and resume, read the next intent
 * a screen started, wait for work from other threads, and find a pager or list child by its text.
 */
package com.elleno;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's part for the tests: a signed package, screens started with intents, background work awaited. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	@Before
	public void signPackage() {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
				new Signature[] { new Signature("0a0b0c") };
	}

	static Intent intent(Class<? extends Activity> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static Intent started(Activity activity) {
		// Each call takes the next recorded intent off the queue, so it returns null once none is
		// left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Runs the main looper until done holds: filters and AsyncTasks work on other threads. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean done = false;
		// Up to 500 rounds of a 10 ms sleep followed by idling the main looper, about five seconds
		// in all, so posted results get delivered. The loop stops as soon as the condition holds,
		// and the test fails if it never does.
		for (int i = 0; i < 500 && !(done = condition.getAsBoolean()); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done);
	}

	/** The child of a pager or list whose TextView id shows text. */
	static View childShowing(ViewGroup parent, int id, String text) {
		// A pager's children are only the pages it has built, and their order need not match their
		// positions, so the page is found by its text.
		for (int i = 0; i < parent.getChildCount(); i++) {
			TextView view = parent.getChildAt(i).findViewById(id);
			if (view != null && text.contentEquals(view.getText())) {
				return parent.getChildAt(i);
			}
		}
		throw new AssertionError("nothing shows " + text);
	}
}
