/*
 * Base of the inner screens: button routing, a purchase flag kept in preferences, and sharing. A
 * screen calls initQuickAction with its own callback URL. Facebook posts the static message and
 * bitmap after login, while Twitter takes two steps. TwitterRequestTask stores the client and
 * request token in static fields and opens the sign-in page. When the browser comes back to the
 * callback, the screen's onNewIntent runs TwitterLoginTask, which finishes the exchange with those
 * statics and tweets tweet_message.
 */
package com.elleno;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.facebook.Facebook;
import com.velridor.billing.util.IabHelper;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;

/**
 * Base of the inner screens: the home and back buttons, the purchase status kept in the
 * preferences that initInApp opens, and the share quick action, which posts the static bitmap,
 * message and tweet_message that a screen sets before showing it.
 */
public class BaseActivity extends Activity {

	protected static final String TAG = "BALI_DIVE";
	private static final String PURCHASED = "purchased";
	// Placeholders, like the app's other ids
	public String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	private static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public IabHelper mHelper;
	public SharedPreferences preferences;

	/**
	 * These are static, so a share posts whatever the screen that set them last put there; they
	 * are read when the post happens, not when the menu opens.
	 */
	public static Bitmap bitmap;
	public static String message;
	public static String tweet_message;
	/**
	 * One shared instance: each initQuickAction call replaces it, so its activity and callback URL
	 * belong to the screen that called it last.
	 */
	public static QuickAction quickAction;
	// The request token waits here while the browser signs in; the callback finishes with it.
	static Twitter twitter;
	static RequestToken requestToken;

	/**
	 * preferences must be assigned before this or setPurchaseStatus is called; the flag reads
	 * false until setPurchaseStatus writes it.
	 */
	public boolean isPurchased() {
		return preferences.getBoolean(PURCHASED, false);
	}

	public void setPurchaseStatus() {
		preferences.edit().putBoolean(PURCHASED, true).commit();
	}

	/** Back to the home screen, closing every screen above it. */
	public void goToHomeScreen() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and closes the screens
		// above it instead of stacking a new home; finish also closes this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Layout click handler: back finishes this screen, and either right-hand button goes home. Any
	 * other id does nothing, so subclasses handle their own ids first and pass the rest here.
	 */
	public void click(View v) {
		if (v.getId() == R.id.back_btn) {
			finish();
		} else if (v.getId() == R.id.right_btn || v.getId() == R.id.right_back_btn) {
			goToHomeScreen();
		}
	}

	public void initQuickAction(Activity activity, String callbackUrl) {
		quickAction = new QuickAction(activity, callbackUrl);
	}

	/** Offers Facebook and Twitter at the tapped button. */
	public static class QuickAction implements PopupMenu.OnMenuItemClickListener {
		private static final int FACEBOOK = 1, TWITTER = 2;
		private final Activity activity;
		private final String callbackUrl;

		QuickAction(Activity activity, String callbackUrl) {
			this.activity = activity;
			this.callbackUrl = callbackUrl;
		}

		public void show(View anchor) {
			PopupMenu popup = new PopupMenu(activity, anchor);
			popup.getMenu().add(0, FACEBOOK, 0, "Facebook");
			popup.getMenu().add(0, TWITTER, 0, "Twitter");
			popup.setOnMenuItemClickListener(this);
			popup.show();
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			if (item.getItemId() == FACEBOOK) {
				final Facebook facebook = new Facebook(FACEBOOK_APP_ID);
				// The photo and the toast come only from onLogin, so a login that never reaches
				// onLogin posts nothing.
				facebook.authorize(activity, new Facebook.LoginListener() {
					public void onLogin() {
						facebook.postPhoto(message, bitmap);
						Toast.makeText(activity, R.string.shared, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				new TwitterRequestTask().execute();
			}
			return true;
		}

		// Gets a request token for the screen's callback and opens the sign-in page in the browser.
		private class TwitterRequestTask extends AsyncTask<Void, Void, RequestToken> {
			@Override
			protected RequestToken doInBackground(Void... none) {
				// Runs off the main thread because fetching the token is a network call. The
				// client and token stay in the statics for TwitterLoginTask, and any
				// TwitterException becomes a null result.
				try {
					twitter = new TwitterFactory().getInstance();
					twitter.setOAuthConsumer(TWITTER_CONSUMER_KEY, TWITTER_CONSUMER_SECRET);
					return requestToken = twitter.getOAuthRequestToken(callbackUrl);
				} catch (TwitterException e) {
					Log.e(TAG, "Twitter request token: " + e.getMessage());
					return null;
				}
			}

			@Override
			protected void onPostExecute(RequestToken token) {
				// A null token shows share_failed; otherwise the authorization URL opens in the
				// browser, which later returns to callbackUrl.
				if (token == null) {
					Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
				} else {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(token.getAuthorizationURL())));
				}
			}
		}
	}

	/** Finishes the Twitter sign-in from the callback URI and tweets tweet_message. */
	public class TwitterLoginTask extends AsyncTask<Uri, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Uri... uris) {
			try {
				// Needs twitter and requestToken from an earlier TwitterRequestTask in this
				// process. The verifier comes from the callback URI's oauth_verifier parameter,
				// and both the exchange and the tweet must succeed for a true result.
				twitter.getOAuthAccessToken(requestToken, uris[0].getQueryParameter("oauth_verifier"));
				twitter.updateStatus(tweet_message);
				return true;
			} catch (TwitterException e) {
				Log.e(TAG, "Twitter: " + e.getMessage());
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean posted) {
			Toast.makeText(BaseActivity.this, posted ? R.string.shared : R.string.share_failed, Toast.LENGTH_SHORT).show();
		}
	}
}
