package com.elleno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import com.facebook.Facebook;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterServer;

public class ShareTest extends AppCase {

	static TwitterServer twitterServer;

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Taps the share button and picks Facebook (0) or Twitter (1) in the quick action. */
	static void share(View button, int choice) {
		button.performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Checks item 1 is Twitter, so the choice indices 0 and 1 mean what callers assume.
		assertEquals("Twitter", popup.getMenu().getItem(1).getTitle());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(choice));
	}

	@Test
	public void preDiveSharesItsMessageAndPictureOnFacebook() {
		Activity detail = start(PreDiveDetail.class, intent(PreDiveDetail.class)
				.putExtra("title", "Fish Signals").putExtra("file_name", "Fish_Signals").putExtra("type", "2"));
		share(detail.findViewById(R.id.right_btn), 0);
		assertEquals(string(R.string.fish_signal_fb_msg), Facebook.postedMessage);
		assertEquals(320, Facebook.postedPhoto.getWidth());
	}

	@Test
	public void preDiveTweetsThroughTheSignIn() throws Exception {
		if (twitterServer == null) {
			twitterServer = TwitterServer.start();
		}
		ActivityController<PreDiveDetail> controller = Robolectric.buildActivity(PreDiveDetail.class, intent(PreDiveDetail.class)
				.putExtra("title", "Dive Briefing").putExtra("file_name", "briefing.htm").putExtra("type", "1"));
		PreDiveDetail detail = controller.setup().get();
		share(detail.findViewById(R.id.right_btn), 1);
		final Intent[] browser = new Intent[1];
		// The browser intent may come later than the tap, so waitFor polls started until it gives
		// one; the one-element array lets the lambda keep it.
		waitFor(() -> (browser[0] = started(detail)) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());

		// the browser signs in and is sent back to the callback
		HttpURLConnection page = (HttpURLConnection) new URL(browser[0].getDataString()).openConnection();
		// Redirects are not followed, so the 302 and its Location can be read: the app's callback
		// with oauth_token and oauth_verifier appended.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(page.getHeaderField("Location")));
		// Checks that the callback URI resolves to PreDiveDetail, as a real browser redirect would
		// need.
		assertEquals(PreDiveDetail.class.getName(),
				detail.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
		// Delivers the callback to the running activity; from here the test expects the status to
		// reach the server and a "shared" toast to appear.
		controller.newIntent(callback);
		waitFor(() -> twitterServer.lastStatus != null);
		assertEquals(string(R.string.twitter_briefing), twitterServer.lastStatus);
		waitFor(() -> string(R.string.shared).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pointAndFishPagesShareTheirOwnMessage() {
		DivePointsDetail point = start(DivePointsDetail.class,
				intent(DivePointsDetail.class).putExtra("site_id", "1").putExtra("point_id", "1"));
		// Runs the queued main-looper work so the pager has built its pages before one is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		share(childShowing(DivePointsDetail.mPager, R.id.point_title, "Jemeluk Bay").findViewById(R.id.right_btn), 0);
		assertEquals(string(R.string.dive_points_share_msg), Facebook.postedMessage);
		assertEquals(320, Facebook.postedPhoto.getWidth());

		start(FishCoralDetail.class, intent(FishCoralDetail.class).putExtra("type", "1").putExtra("pos", 0));
		shadowOf(Looper.getMainLooper()).idle();
		share(childShowing(FishCoralDetail.mPager, R.id.point_title, "Clownfish").findViewById(R.id.right_btn), 0);
		assertEquals(string(R.string.fish_coral_fb_msg), Facebook.postedMessage);
		// The fish picture is expected at 160 pixels wide, half the 320 of the other shared
		// pictures.
		assertEquals(160, Facebook.postedPhoto.getWidth());
	}
}
