/*
 * Builds one ViewPager page per dive point read from the database, showing its title, description,
 * tips, depth, level and up to three photos from assets, with arrows that move
 * DivePointsDetail.mPager. The constructor loads every row into mData as nine strings, and
 * getCount and each page index into that list. A shared infoType flag picks either the text scroll
 * or the photo detail view. Toggling it calls notifyDataSetChanged, and because getItemPosition
 * returns POSITION_NONE the pager rebuilds every page in the new mode. Photos load through
 * getBitmapFromAsset, and taps open them in dialogs or start FullScreenActivity.
 */
package com.velridor.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elleno.BaseActivity;
import com.elleno.DivePointsDetail;
import com.elleno.FullScreenActivity;
import com.elleno.MyApplication;
import com.elleno.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PointsDetailPager extends PagerAdapter {

	
	Context context;
	Dialog dialog;
	/**
	 * Page mode shared by all pages: "info" shows the text scroll, and any other value shows the
	 * photo detail layout.
	 */
	String infoType="info";
	/**
	 * One list of nine column strings per dive point: 2 title, 3 depth, 4 level, 5 description, 6
	 * tips, 7 map image name, 8 comma-separated photo names.
	 */
	ArrayList<ArrayList<String>> mData ;
	/**
	 * The database is read here, so mData is filled before the pager first calls getCount.
	 */
	public PointsDetailPager(Context c,String site_id){
		this.context=c;
		accessDataFromDb();
		
	}

	@Override
	public int getCount() {
		return mData.size();
	}
	@Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(R.layout.points_detail_pager, null);
        final ScrollView mScroll =(ScrollView) v.findViewById(R.id.scroll_middle);
        final LinearLayout mDetail=(LinearLayout) v.findViewById(R.id.detail_mid);
        final TextView title=(TextView) v.findViewById(R.id.point_title);
        final TextView desc=(TextView) v.findViewById(R.id.point_desc);
        final TextView tips=(TextView) v.findViewById(R.id.point_tips);
        final TextView depth=(TextView) v.findViewById(R.id.depth_text);
        final TextView level=(TextView) v.findViewById(R.id.level_text);
        ImageButton rightBtn = (ImageButton) v.findViewById(R.id.right_btn);
        /**
		 * Setting quickAction over here
		 */
		rightBtn.setOnClickListener(new OnClickListener() {

			// Share data is stored before the quick action opens, so it belongs to this page's
			// dive point.
			public void onClick(View v) {
				setShareData(position);
				DivePointsDetail.callQuickAction(v);

			}
		});
		ImageButton info=(ImageButton) v.findViewById(R.id.info);
		ImageButton site_map=(ImageButton) v.findViewById(R.id.site_map);
        final TextView infoText=(TextView) v.findViewById(R.id.info_text);
        ImageButton arrow_left=(ImageButton) v.findViewById(R.id.left_arrow);
        final ImageButton right_back_btn=(ImageButton) v.findViewById(R.id.right_back_btn);
        right_back_btn.setVisibility(View.VISIBLE);
        ImageButton arrow_right=(ImageButton) v.findViewById(R.id.right_arrow);
        final ImageView img1 = (ImageView) v.findViewById(R.id.img1);
        final ImageView img2=(ImageView) v.findViewById(R.id.img2);
        final ImageView img3=(ImageView) v.findViewById(R.id.img3);
        title.setText(mData.get(position).get(2));
        desc.setText(mData.get(position).get(5));
        depth.setText(mData.get(position).get(3));
        level.setText(mData.get(position).get(4));
        // split never returns null. An empty column gives one empty name, and a column of only
        // commas gives length 0.
        final String arrImg[]=mData.get(position).get(8).split(",");
        // Tips are set only when non-blank; otherwise the layout's own text stays.
        if(!mData.get(position).get(6).trim().equals(""))
        tips.setText(mData.get(position).get(6));
        // INVISIBLE, unlike GONE, keeps each arrow's space in the layout on the first and last
        // pages.
        if(position==0){
        	arrow_left.setVisibility(View.INVISIBLE);
        	arrow_right.setVisibility(View.VISIBLE);
        }else if((position)==(mData.size()-1)){
        	arrow_left.setVisibility(View.VISIBLE);
        	arrow_right.setVisibility(View.INVISIBLE);
        }else{
        	arrow_left.setVisibility(View.VISIBLE);
        	arrow_right.setVisibility(View.VISIBLE);
        }
        // New pages take the current shared mode, which is how a rebuild after a toggle carries
        // the mode to every page.
        if(infoType.equals("info")){
        	infoText.setText("Info");
        	mScroll.setVisibility(View.VISIBLE);
        	mDetail.setVisibility(View.GONE);
        }
        else{
        	infoText.setText("Detail");
        	mScroll.setVisibility(View.GONE);
        	mDetail.setVisibility(View.VISIBLE);
        }
        
        // Opens the map image named in column 7 in FullScreenActivity and passes site_id as the
        // string "0".
        site_map.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, FullScreenActivity.class);
				i.putExtra("img_name", mData.get(position).get(7));
				i.putExtra("site_id", "0");
				context.startActivity(i);
			}
		});
        
        info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The visible page switches at once; notifyDataSetChanged then has the pager
				// rebuild the other live pages in the new mode through getItemPosition.
				if(infoType.equals("info")){
					infoType="detail";
					infoText.setText("Detail");
					mScroll.setVisibility(View.GONE);
		        	mDetail.setVisibility(View.VISIBLE);
				}
				else{
					infoType="info";
					infoText.setText("Info");
					mScroll.setVisibility(View.VISIBLE);
		        	mDetail.setVisibility(View.GONE);
				}
				notifyDataSetChanged();
				
				
				
			}
		});
        arrow_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DivePointsDetail.mPager.setCurrentItem(position-1);
			}
		});
        arrow_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DivePointsDetail.mPager.setCurrentItem(position+1);
			}
		});
        // Photos fill slots in order, and an asset that is missing or unreadable hides its slot.
        // With more than three names, none of the branches run, so no photo is loaded.
        if(arrImg!= null){
        	if(arrImg.length==0){
        		// Reached only when column 8 holds nothing but commas.
        		mDetail.setVisibility(View.INVISIBLE);
        	}
        	else if(arrImg.length==1){
        		Bitmap bitmap1=getBitmapFromAsset(arrImg[0]+".jpg");
        	if (bitmap1 != null)
        	{
        		img1.setImageBitmap(bitmap1);
        	}	
        	else{
        		img1.setVisibility(View.INVISIBLE);
        	}
        		img2.setVisibility(View.INVISIBLE);
        		img3.setVisibility(View.INVISIBLE);
        	}
        	else if(arrImg.length==2){
        		Bitmap bitmap1=getBitmapFromAsset(arrImg[0]+".jpg");
        		if (bitmap1 != null)
        		{
        			img1.setImageBitmap(bitmap1);
        		}	
        		else{
        			img1.setVisibility(View.INVISIBLE);
        		}
        		Bitmap bitmap2=getBitmapFromAsset(arrImg[1]+".jpg");
        		if (bitmap2 != null)
        		{
        			img2.setImageBitmap(bitmap2);
        		}	
        		else{
        			img2.setVisibility(View.INVISIBLE);
        		}
        		img3.setVisibility(View.INVISIBLE);
        	}
        	else if(arrImg.length==3){
        		Bitmap bitmap1=getBitmapFromAsset(arrImg[0]+".jpg");
        		if (bitmap1 != null)
        		{
        			img1.setImageBitmap(bitmap1);
        		}	
        		else{
        			img1.setVisibility(View.INVISIBLE);
        		}
        		Bitmap bitmap2=getBitmapFromAsset(arrImg[1]+".jpg");
        		if (bitmap2 != null)
        		{
        			img2.setImageBitmap(bitmap2);
        		}	
        		else{
        			img2.setVisibility(View.INVISIBLE);
        		}
        		Bitmap bitmap3=getBitmapFromAsset(arrImg[2]+".jpg");
        		if (bitmap3 != null)
        		{
        			img3.setImageBitmap(bitmap3);
        		}	
        		else{
        			img3.setVisibility(View.INVISIBLE);
        		}
        	}
        }
        
        // Each tap reloads the named asset for the dialog; the branches above make slots past the
        // last name invisible.
        img1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFullScreenDialogCustom(arrImg[0]+".jpg");
			}
		});
        img2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFullScreenDialogCustom(arrImg[1]+".jpg");
			}
		});
        
        img3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFullScreenDialogCustom(arrImg[2]+".jpg");
			}
		});
    	
        // The page must be in the container before it is returned, since isViewFromObject matches
        // on this view.
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

 

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
	
	/**
	 * Returning POSITION_NONE for every object makes each notifyDataSetChanged destroy and
	 * re-create all live pages, reloading their bitmaps each time.
	 */
	@Override
	public int getItemPosition(Object object) {
		
		return POSITION_NONE;
	}
	
	private void accessDataFromDb() {
		
		// The list is rebuilt from scratch; an empty cursor leaves it empty, so getCount returns
		// 0.
		mData = new ArrayList<ArrayList<String>>();
		MyApplication.mDbHelper.open();
		Cursor data = MyApplication.mDbHelper.getAllDivePoints();
		// Columns 0 to 8 are copied by index, so the query's column order fixes what each list
		// slot means.
		if (data.moveToFirst()) {
			do {
				ArrayList<String> singleItem = new ArrayList<String>();
				singleItem.add(data.getString(0));
				singleItem.add(data.getString(1));
				singleItem.add(data.getString(2));
				singleItem.add(data.getString(3));
				singleItem.add(data.getString(4));
				singleItem.add(data.getString(5));
				singleItem.add(data.getString(6));
				singleItem.add(data.getString(7));
				singleItem.add(data.getString(8));
				mData.add(singleItem);
			} while (data.moveToNext());
		}
		// The cursor is closed before the helper, the reverse of the order in which they were
		// opened.
		data.close();
		MyApplication.mDbHelper.close();
	}
	
	/**
	 * Writes this point's map image and the share strings into BaseActivity's static fields,
	 * replacing whatever an earlier share left there.
	 */
	public void setShareData(int pos) {
		
		BaseActivity.bitmap=getBitmapFromAsset(mData.get(pos).get(7)+".jpg");	
		BaseActivity.message = this.context.getResources().getString(R.string.dive_points_share_msg);
		BaseActivity.tweet_message = this.context.getResources().getString(R.string.twitter_dive_sites);

	}
	
	/**
	 * Zoomable map viewer with a 5x zoom limit and MATRIX scaling so the view can apply its own
	 * transform. The map loads only when column 7 is non-blank. The tap listener is empty, so a
	 * tap does not close the dialog.
	 */
	private void showFullScreenDialog(int pos){
    	dialog = new Dialog(this.context,R.style.DialogTheme);
		dialog.setContentView(R.layout.custom_zoom_pop_up);
		
	 final TouchImageView imgView = (TouchImageView) dialog.findViewById(R.id.img_full_screen);
	 imgView.setMaxZoom(5.0f);
	 if(!mData.get(pos).get(7).trim().equals("")){
		 Bitmap mapimg=getBitmapFromAsset(mData.get(pos).get(7)+".jpg");
		 imgView.setImageBitmap(mapimg);
		 imgView.setScaleType(ScaleType.MATRIX);
	 }
	 	dialog.show();
	 	imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
    }
	
	/**
	 * Reads assets/images/<name>. If opening fails, the stream stays null and decodeStream returns
	 * null, which callers check to hide slots. The stream is closed once it has been decoded.
	 */
	public Bitmap getBitmapFromAsset(String strName)
    {
        AssetManager assetManager = this.context.getAssets();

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
	 * Loads the photo by asset file name into a tap-to-close dialog; setImageResource(0) clears
	 * the image before dismissing, and the dialog field is then reset to null.
	 */
	private void showFullScreenDialogCustom(String filename){
    	dialog = new Dialog(this.context,R.style.DialogTheme);
		dialog.setContentView(R.layout.custom_pop_up);
		
	 final ImageView imgView = (ImageView) dialog.findViewById(R.id.img_full_screen);
	 imgView.setImageBitmap(getBitmapFromAsset(filename));
	 	dialog.show();
	 	imgView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgView.setImageResource(0);
				dialog.dismiss();
				dialog=null;
				
			}
		});
    }
	
}
