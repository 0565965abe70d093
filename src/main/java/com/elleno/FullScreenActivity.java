/*
 * Shows a site map image full screen inside a zoomable view and overlays invisible tap targets on
 * the map's dive points. onCreate reads an image name and a numeric site id from the launching
 * intent. It puts the image and, for known site ids, a set of transparent buttons into one
 * RelativeLayout, then wraps that layout in a CustomZoomView placed in the screen's container.
 * Each site method positions its buttons at fixed percentages of the display size and maps each
 * one to a point id. Tapping a button whose id is not "0" opens DivePointsDetail with the site and
 * point ids.
 */
package com.elleno;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velridor.utility.CustomZoomView;

import java.io.IOException;
import java.io.InputStream;

public class FullScreenActivity extends Activity {

	/**
	 * Holds the site id exactly as received from the intent. onCreate parses it as an int to pick
	 * the marker set, and every click listener forwards this same string as the "site_id" extra.
	 */
	String site_id="0";
	int i=0;
	RelativeLayout mContainer;
	CustomZoomView zoomView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.custom_zoom_pop_up);
			
			// Both extras are expected here. A null getExtras() or a missing img_name throws on
			// first use, and site_id must parse as an int at the switch below.
			Bundle extra=getIntent().getExtras();
			String map_img=extra.getString("img_name");
			site_id=extra.getString("site_id");
			mContainer = (RelativeLayout) findViewById(R.id.container);
				
				LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				View v = layoutInflater.inflate(R.layout.zoomableview, null, false);
				v.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				RelativeLayout layout_zoom_container=new RelativeLayout(this);
				layout_zoom_container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
				// A blank image name skips loading, leaving the inflated ImageView without a
				// bitmap while markers are still added.
				if(!map_img.trim().equals("")){
					ImageView img = (ImageView) v.findViewById(R.id.img);
					// The name gets a .jpg suffix here, and getBitmapFromAsset prefixes the
					// images/ folder.
					img.setImageBitmap(getBitmapFromAsset(map_img+".jpg"));
					
					}
				// The map view is added before any marker, so RelativeLayout draws the buttons
				// above the image.
				layout_zoom_container.addView(v);
				// Only ids 1, 2, 3, 4 and 6 have marker sets, and any other number leaves just the
				// map. A non-numeric id throws NumberFormatException here.
				switch (Integer.parseInt(site_id)) {
				case 1:
					// this site have 6 marker
					siteAmedArea(layout_zoom_container);
					break;
				case 2:
					// this site have 7 marker
					siteMenzaganArea(layout_zoom_container);
					break;
				case 3:
					// this site have 11 marker
					siteNusaArea(layout_zoom_container);
					break;
				case 4:
					// this site have 5 marker
					sitePadangarea(layout_zoom_container);
					break;
				case 6:
					// this site have 5 marker
					siteTulambenArea(layout_zoom_container);
					break;
	
				default:
					break;
				}
				// The zoom wrapper is built last so it receives the layout with image and markers
				// together, letting both scale and pan as one.
				setFinalLayout(layout_zoom_container);
				
		}
	
	
	
	/**
	 * Opens images/<strName> from the app assets and decodes it. If opening fails, the IOException
	 * is only printed and decoding is still called with a null stream. The stream is closed after
	 * decoding, and close errors are also just printed.
	 */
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
	
	/**
	 * Wraps the given view in a new CustomZoomView sized to fill its parent, keeps it in zoomView,
	 * and adds it to the container from the content layout.
	 */
	private void setFinalLayout(View v){
		zoomView=new CustomZoomView(this);
		zoomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		zoomView.addView(v);
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.container);
		mainLayout.addView(zoomView);
	}
	//markers for the AMED AREA site
	private void siteAmedArea(View v) {
			// b holds the six buttons and pointId the detail id each one opens; the index i ties
			// the two arrays together.
			Button[] b=new Button[6];
			String[] pointId=new String[6];
			for (int i = 0; i < b.length; i++) {
				b[i]=new Button(getApplicationContext());
				b[i].setBackgroundColor(Color.TRANSPARENT);
				RelativeLayout.LayoutParams params ;
				// Buttons 2 to 4 use a smaller 90 by 62 pixel target and the rest are 150 by 64.
				// Sizes are fixed pixels, while positions scale with the screen.
				if (i==2||i==3||i==4) {
					params = new RelativeLayout.LayoutParams(90, 62);
				}
				else
					params = new RelativeLayout.LayoutParams(150, 64);
				// Margins are percentages of the full display size, computed with integer
				// division. On a 1080 by 1920 display, button 0 gets leftMargin 1080*35/100 = 378
				// and topMargin 1920*1/100 = 19.
				Display display =getWindowManager().getDefaultDisplay();
				int width=display.getWidth();
				int height=display.getHeight();
				if (i==0) {
					params.leftMargin=(width*35)/100;
					params.topMargin=(height*1)/100;
					b[i].setLayoutParams(params);
					// Point id "0" marks a button that is laid out but ignored on tap; buttons 0
					// and 1 of this site carry it.
					pointId[i]="0";	
				}
				else if(i==1){
					params.leftMargin=(width*38)/100;
					params.topMargin=(height*8)/100;
					b[i].setLayoutParams(params);
					pointId[i]="0";
				}
				else if(i==2){
					params.leftMargin=(width*46)/100;
					params.topMargin=(height*23)/100;
					b[i].setLayoutParams(params);
					pointId[i]="3";
				}
				else if(i==3){
					params.leftMargin=(width*52)/100;
					params.topMargin=(height*27)/100;
					b[i].setLayoutParams(params);
					pointId[i]="1";
				}
				else if(i==4){
					params.leftMargin=(width*56)/100;
					params.topMargin=(height*32)/100;
					b[i].setLayoutParams(params);
					pointId[i]="2";
				}
				else if(i==5){
					params.leftMargin=(width*70)/100;
					params.topMargin=(height*65)/100;
					b[i].setLayoutParams(params);
					pointId[i]="4";
				}
					// The for-loop variable changes each pass and cannot be captured by the
					// listener. Its value is copied into a final local that selects this button's
					// point id when tapped.
					final int pos=i;
					b[i].setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Only a point id other than "0" starts DivePointsDetail; the extras
							// carry the activity's site id and this button's point id.
							if(!pointId[pos].equals("0")){
							Intent intent=new Intent(FullScreenActivity.this,DivePointsDetail.class);
							intent.putExtra("site_id", site_id);
							intent.putExtra("point_id", pointId[pos]);
							startActivity(intent);
							}
						}
					});
					((RelativeLayout)v).addView(b[i]);
			}
			
			
	
		}
	
	//markers for the PADANG AREA site
	private void sitePadangarea(View v){
		// Uses the same scheme as the Amed markers, with five buttons. The first three stack at
		// 28% from the left, 6% of the height apart, with 160 by 55 pixel targets; the last two
		// are 100 by 100. All five have nonzero point ids, so every tap opens a detail screen.
		Button[] b=new Button[5];
		String[] pointId=new String[5];
		for (int i = 0; i < b.length; i++) {
			b[i]=new Button(getApplicationContext());
			b[i].setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params ;
			if (i==0||i==1||i==2) {
				params = new RelativeLayout.LayoutParams(160, 55);
			}
			else
				params = new RelativeLayout.LayoutParams(100, 100);
			Display display =getWindowManager().getDefaultDisplay();
			int width=display.getWidth();
			int height=display.getHeight();
			if (i==0) {
				params.leftMargin=(width*28)/100;
				params.topMargin=(height*52)/100;
				b[i].setLayoutParams(params);
				pointId[i]="29";	
			}
			else if(i==1){
				params.leftMargin=(width*28)/100;
				params.topMargin=(height*58)/100;
				b[i].setLayoutParams(params);
				pointId[i]="26";
			}
			else if(i==2){
				params.leftMargin=(width*28)/100;
				params.topMargin=(height*64)/100;
				b[i].setLayoutParams(params);
				pointId[i]="30";
			}
			else if(i==3){
				params.leftMargin=(width*56)/100;
				params.topMargin=(height*54)/100;
				b[i].setLayoutParams(params);
				pointId[i]="27";
			}
			else if(i==4){
				params.leftMargin=(width*66)/100;
				params.topMargin=(height*60)/100;
				b[i].setLayoutParams(params);
				pointId[i]="28";
			}
				final int pos=i;
				b[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!pointId[pos].equals("0")){
						Intent intent=new Intent(FullScreenActivity.this,DivePointsDetail.class);
						intent.putExtra("site_id", site_id);
						intent.putExtra("point_id", pointId[pos]);
						startActivity(intent);
						}
					}
				});
				((RelativeLayout)v).addView(b[i]);
		}
		
		
	}
	
	//markers for the MENZAGAN AREA site
	private void siteMenzaganArea(View v){
		// Seven buttons: indices 0 and 2 to 5 are narrow 70 by 85 targets, while 1 and 6 are 150
		// by 55.
		Button[] b =new Button[7];
		String[] pointId=new String[7];
		for (int i = 0; i < b.length; i++) {
			b[i]=new Button(getApplicationContext());
			b[i].setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params ;
			if (i==0||i==2||i==3||i==4||i==5) {
				params = new RelativeLayout.LayoutParams(70, 85);
			} 
			else
				params = new RelativeLayout.LayoutParams(150, 55);
			Display display =getWindowManager().getDefaultDisplay();
			int width=display.getWidth();
			int height=display.getHeight();
			if (i==0) {
				params.leftMargin=(width*31)/100;
				params.topMargin=(height*50)/100;
				b[i].setLayoutParams(params);
				pointId[i]="14";
			}
			else if(i==1){
				params.leftMargin=(width*35)/100;
				params.topMargin=(height*14)/100;
				b[i].setLayoutParams(params);
				pointId[i]="8";
			}
			else if(i==2){
				params.leftMargin=(width*46)/100;
				params.topMargin=(height*10)/100;
				b[i].setLayoutParams(params);
				pointId[i]="6";
			}
			else if(i==3){
				params.leftMargin=(width*45)/100;
				params.topMargin=(height*20)/100;
				b[i].setLayoutParams(params);
				pointId[i]="9";
			}
			else if(i==4){
				params.leftMargin=(width*49)/100;
				params.topMargin=(height*22)/100;
				b[i].setLayoutParams(params);
				pointId[i]="7";
			}
			else if(i==5){
				params.leftMargin=(width*53)/100;
				params.topMargin=(height*22)/100;
				b[i].setLayoutParams(params);
				// Buttons 3 and 5 share point id "9", so both open the same detail screen.
				pointId[i]="9";
			}
			else if(i==6){
				params.leftMargin=(width*80)/100;
				params.topMargin=(height*28)/100;
				b[i].setLayoutParams(params);
				pointId[i]="10";
			}
				final int pos=i;
				b[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!pointId[pos].equals("0")){
						Intent intent=new Intent(FullScreenActivity.this,DivePointsDetail.class);
						intent.putExtra("site_id", site_id);
						intent.putExtra("point_id", pointId[pos]);
						startActivity(intent);
						}
					}
				});
				((RelativeLayout)v).addView(b[i]);
		}
		
		
	}
	
	
	//markers for the NUSA AREA site
	private void siteNusaArea(View v) {
		
		// Eleven buttons: indices 3 to 5 are 50 by 70 pixel targets placed side by side at 11% of
		// the height, and the others are 100 by 80.
		Button[] b=new Button[11];
		String[] pointId=new String[11];
		for (int i = 0; i < b.length; i++) {
			b[i]=new Button(getApplicationContext());
			b[i].setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params ;
			if (i==3||i==4||i==5) {
				params = new RelativeLayout.LayoutParams(50, 70);
			}else{
					params = new RelativeLayout.LayoutParams(100, 80);
			}
			Display display =getWindowManager().getDefaultDisplay();
			int width=display.getWidth();
			int height=display.getHeight();
			if (i==0) {
				params.leftMargin=(width*25)/100;
				params.topMargin=(height*9)/100;
				b[i].setLayoutParams(params);
				pointId[i]="16";	
			}
			else if(i==1){
				params.leftMargin=(width*32)/100;
				params.topMargin=(height*6)/100;
				b[i].setLayoutParams(params);
				pointId[i]="23";
				
			}
			else if(i==2){
				params.leftMargin=(width*37)/100;
				params.topMargin=(height*12)/100;
				b[i].setLayoutParams(params);
				pointId[i]="33";
			}
			else if(i==3){
				params.leftMargin=(width*46)/100;
				params.topMargin=(height*11)/100;
				b[i].setLayoutParams(params);
				pointId[i]="22";
			}
			else if(i==4){
				params.leftMargin=(width*49)/100;
				params.topMargin=(height*11)/100;
				b[i].setLayoutParams(params);
				pointId[i]="21";
			}
			else if(i==5){
				params.leftMargin=(width*53)/100;
				params.topMargin=(height*11)/100;
				b[i].setLayoutParams(params);
				pointId[i]="25";
			}else if(i==6){
				params.leftMargin=(width*28)/100;
				params.topMargin=(height*33)/100;
				b[i].setLayoutParams(params);
				pointId[i]="17";
			}else if(i==7){
				params.leftMargin=(width*27)/100;
				params.topMargin=(height*44)/100;
				b[i].setLayoutParams(params);
				pointId[i]="19";
			}else if(i==8){
				params.leftMargin=(width*44)/100;
				params.topMargin=(height*70)/100;
				b[i].setLayoutParams(params);
				pointId[i]="20";
			}else if(i==9){
				params.leftMargin=(width*73)/100;
				params.topMargin=(height*52)/100;
				b[i].setLayoutParams(params);
				pointId[i]="18";
			}else if(i==10){
				params.leftMargin=(width*72)/100;
				params.topMargin=(height*62)/100;
				b[i].setLayoutParams(params);
				pointId[i]="15";
			}
				final int pos=i;
				b[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!pointId[pos].equals("0")){
						Intent intent=new Intent(FullScreenActivity.this,DivePointsDetail.class);
						intent.putExtra("site_id", site_id);
						intent.putExtra("point_id", pointId[pos]);
						startActivity(intent);
						}
					}
				});
				((RelativeLayout)v).addView(b[i]);
		}
		
		
	}

	//markers for the TULAMBEN AREA site
	private void siteTulambenArea(View v) {
		Button[] b=new Button[5];
		String[] pointId=new String[5];
		for (int i = 0; i < b.length; i++) {
			b[i]=new Button(getApplicationContext());
			b[i].setBackgroundColor(Color.TRANSPARENT);
			RelativeLayout.LayoutParams params ;
			
			// Every button of this site uses the same 120 by 120 pixel target, so there is no size
			// branch.
			params = new RelativeLayout.LayoutParams(120, 120);
			Display display =getWindowManager().getDefaultDisplay();
			int width=display.getWidth();
			int height=display.getHeight();
			if (i==0) {
				params.leftMargin=(width*25)/100;
				params.topMargin=(height*5)/100;
				b[i].setLayoutParams(params);
				pointId[i]="36";	
			}
			else if(i==1){
				params.leftMargin=(width*32)/100;
				params.topMargin=(height*22)/100;
				b[i].setLayoutParams(params);
				pointId[i]="32";
			}
			else if(i==2){
				params.leftMargin=(width*39)/100;
				params.topMargin=(height*34)/100;
				b[i].setLayoutParams(params);
				pointId[i]="33";
			}
			else if(i==3){
				params.leftMargin=(width*63)/100;
				params.topMargin=(height*53)/100;
				b[i].setLayoutParams(params);
				// Buttons 3 and 4 carry "0", so they are placed but taps on them do nothing.
				pointId[i]="0";
			}
			else if(i==4){
				params.leftMargin=(width*65)/100;
				params.topMargin=(height*67)/100;
				b[i].setLayoutParams(params);
				pointId[i]="0";
			}
				final int pos=i;
				b[i].setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(!pointId[pos].equals("0")){
						Intent intent=new Intent(FullScreenActivity.this,DivePointsDetail.class);
						intent.putExtra("site_id", site_id);
						intent.putExtra("point_id", pointId[pos]);
						startActivity(intent);
						}
					}
				});
				((RelativeLayout)v).addView(b[i]);
		}
	
	}
}
