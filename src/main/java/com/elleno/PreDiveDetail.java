/*
 * Shows one pre-dive topic either as an asset HTML page or as a titled image, and prepares content
 * for the share menu. onCreate picks the mode from the "type" extra and sets the inherited bitmap,
 * message and tweet_message fields according to the file name. It then calls initQuickAction with
 * this screen's callback URI. Clicks route to the home screen, back, or the share menu, and a data
 * URI delivered through onNewIntent is passed to TwitterLoginTask.
 */
package com.elleno;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class PreDiveDetail extends BaseActivity {
	
	private final String TWITTER_CALLBACK_URL_PRE_DIVE_DETAIL="oauth://t4jbalidivepredivedetail";
	
	private ImageView mImageView;
	private WebView mWeb;
	private TextView mtitle;
	String type, title, file_name;
	ImageButton mBackRightBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pre_dive_detail);
		Bundle extra =getIntent().getExtras();
		file_name =extra.getString("file_name");
		type =extra.getString("type");
		title =extra.getString("title");
		mImageView =(ImageView)findViewById(R.id.img_view);
		mtitle =(TextView)findViewById(R.id.text_title);

		mBackRightBtn =(ImageButton)findViewById(R.id.right_back_btn);
		mBackRightBtn.setVisibility(View.VISIBLE);
		mWeb =(WebView)findViewById(R.id.web_view);
		mWeb.setBackgroundColor(Color.TRANSPARENT);
		// Type "1" shows html/<file_name> from assets in the WebView; any other type shows
		// images/<file_name>.png under the title.
		if(type.equals("1")){
			mImageView.setVisibility(View.GONE);
			mtitle.setVisibility(View.GONE);
			mWeb.setVisibility(View.VISIBLE);
			mWeb.loadUrl("file:///android_asset/html/"+ file_name);
			// Only these four names set share content, and any other HTML file leaves bitmap and
			// both messages unchanged. Briefing and buddy check share briefing_fb_msg but use
			// different tweet strings.
			if (file_name.equals("briefing.htm")){
				bitmap = getBitmapFromAsset("icon.png");
				message = getResources().getString(R.string.briefing_fb_msg);
				tweet_message = getResources().getString(R.string.twitter_briefing);
			}else if (file_name.equals("buddy_check.htm")){
				bitmap = getBitmapFromAsset("icon.png");
				message = getResources().getString(R.string.briefing_fb_msg);
				tweet_message = getResources().getString(R.string.twitter_buddy_check);
			}else if (file_name.equals("code_of_conduct.html")){
				bitmap = getBitmapFromAsset("icon.png");
				message = getResources().getString(R.string.code_of_conduct_fb_msg);
				tweet_message = getResources().getString(R.string.twitter_code_of_conduct);
			}else if (file_name.equals("conservation.html")){
				bitmap = getBitmapFromAsset("icon.png");
				message = getResources().getString(R.string.conversation_fb_msg);
				tweet_message = getResources().getString(R.string.twitter_conversation);
			}
		}else{
			mWeb.setVisibility(View.GONE);
			mtitle.setVisibility(View.VISIBLE);
			mImageView.setVisibility(View.VISIBLE);
			mtitle.setText(title);
			mImageView.setImageBitmap(getBitmapFromAsset(file_name+".png"));
			mImageView.setScaleType(ScaleType.FIT_XY);
			// The same asset is decoded a second time for sharing rather than reusing the bitmap
			// set on the view.
			bitmap = getBitmapFromAsset(file_name+".png");
			
			// Any image name other than Fish_Signals gets the hand-signal messages.
			if (file_name.equals("Fish_Signals")){
				message = getResources().getString(R.string.fish_signal_fb_msg);
				tweet_message = getResources().getString(R.string.twitter_fish_sign);
			}else{
				message = getResources().getString(R.string.hand_signal_fb_msg);
				tweet_message = getResources().getString(R.string.twitter_hand_sign);
			}
			
		}
		initQuickAction(this, TWITTER_CALLBACK_URL_PRE_DIVE_DETAIL);
	}
	
	public Bitmap getBitmapFromAsset(String strName)
	{
		AssetManager assetManager = getAssets();
		   InputStream istr = null;
		    try {
		        istr = assetManager.open("images/"+strName);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    Bitmap bitmap = BitmapFactory.decodeStream(istr);
		    try {
		        if (istr != null) istr.close();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    return bitmap;
	}
	@Override
	public void click(View v) {
		if(v.getId() == R.id.right_back_btn){
			goToHomeScreen();
		}else if(v.getId() == R.id.back_btn){
			finish();
		}else if(v.getId() == R.id.right_btn){
			quickAction.show(v);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one that first
		// created the activity.
		setIntent(intent);
		final Uri uri = intent.getData();
		// Intents without data skip the login step.
		if (uri != null) {
			new TwitterLoginTask().execute(uri);
		}
	}
}
