/*
 * Shows the AboutScreen.images drawables three per page in a ViewPager. Arrow buttons move the
 * shared AboutScreen.pager, and tapping an image opens it in a full-screen dialog. instantiateItem
 * inflates each page, decodes up to three images scaled down toward 200x200 through
 * decodeSampledBitmapFromResource and calculateInSampleSize, and wires the listeners; destroyItem
 * removes the page again. The page count and the last-page test both come from images.length/3,
 * and the dialog field is the only state the tap handlers share.
 */
package com.velridor.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.elleno.AboutScreen;
import com.elleno.R;

public class MyPagerAdapter extends PagerAdapter {
	
	/**
	 * Supplies the inflater, the resources and the owner of each dialog for every page.
	 */
	Context context;
	/**
	 * Holds the dialog most recently opened by showFullScreenDialog; each tap replaces it, and its
	 * own close handler sets it back to null.
	 */
	Dialog dialog;
	/**
	 * Target size in pixels passed to the sampler, so thumbnails are halved only while they stay
	 * above it.
	 */
	private int reqHeight=200;
	private int reqWidth=200;
	public MyPagerAdapter(Context c){
		this.context=c;
	}
    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View v = inflater.inflate(R.layout.pager_item, null);
        // each page shows three consecutive images
        int pos = position*3;
        ImageView img1 = (ImageView) v.findViewById(R.id.img1);
        ImageView img2=(ImageView) v.findViewById(R.id.img2);
        ImageView img3=(ImageView) v.findViewById(R.id.img3);
        ImageButton arrow_left=(ImageButton) v.findViewById(R.id.left_arrow);
        ImageButton arrow_right=(ImageButton) v.findViewById(R.id.right_arrow);
        
        // The last page index equals images.length/3 because getCount is length/3+1; with 7 images
        // there are 3 pages and position 2 is last.
        if(position==0){
        	arrow_left.setVisibility(View.GONE);
        	arrow_right.setVisibility(View.VISIBLE);
        }else if((position)==(AboutScreen.images.length/3)){
        	arrow_left.setVisibility(View.VISIBLE);
        	arrow_right.setVisibility(View.GONE);
        }else{
        	arrow_left.setVisibility(View.VISIBLE);
        	arrow_right.setVisibility(View.VISIBLE);
        }
        // A slot is filled only when its index exists, so a short final page leaves the remaining
        // ImageViews blank; with 7 images, page 2 fills img1 from images[6] only.
        if(pos<AboutScreen.images.length)	
        {
        img1.setImageBitmap(decodeSampledBitmapFromResource(this.context.getResources(), AboutScreen.images[pos],reqWidth ,reqHeight));
        img1.setScaleType(ScaleType.FIT_XY);
        }
        if((pos+1<AboutScreen.images.length))
        {
        img2.setImageBitmap(decodeSampledBitmapFromResource(this.context.getResources(), AboutScreen.images[pos+1], reqWidth, reqHeight));
        img2.setScaleType(ScaleType.FIT_XY);
        }
        if((pos+2<AboutScreen.images.length))
        {
        img3.setImageBitmap(decodeSampledBitmapFromResource(this.context.getResources(), AboutScreen.images[pos+2], reqWidth, reqHeight));
        img3.setScaleType(ScaleType.FIT_XY);
        }
        // Listeners are attached even to blank slots, and showFullScreenDialog returns early for
        // indexes past the end of the array.
        img1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFullScreenDialog(pos);
			}
		});
        img2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFullScreenDialog(pos+1);
			}
		});
        
        img3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFullScreenDialog(pos+2);
			}
		});
        // Arrows move the shared pager by one page; the visibility checks above hide them on the
        // first and last pages.
        arrow_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutScreen.pager.setCurrentItem(position-1);
			}
		});
        arrow_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutScreen.pager.setCurrentItem(position+1);
			}
		});
       
        // The page must be added to the container before it is returned, and the returned view is
        // the key that isViewFromObject compares.
        collection.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * One page per full group of three plus one more: 7 images give 7/3+1 = 3 pages, and 6 images
     * also give 3, where the third page holds no image.
     */
    @Override
    public int getCount() {
        return (AboutScreen.images.length)/3+1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    
    /**
     * Opens images[pos] at full resolution, without sampling, in a themed dialog; tapping the
     * image clears it and dismisses the dialog.
     */
    private void showFullScreenDialog(int pos){
    	// empty slots on the last page have no image behind them
    	if(pos>=AboutScreen.images.length){
    		return;
    	}
    	dialog = new Dialog(context,R.style.DialogTheme);
		dialog.setContentView(R.layout.custom_pop_up);
		
	 final ImageView imgView = (ImageView) dialog.findViewById(R.id.img_full_screen);
	 imgView.setImageResource(AboutScreen.images[pos]);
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

	/**
	 * Decodes in two passes: the first fills only the bounds in options, and the second decodes
	 * with the sample size worked out from them, so large drawables are never held at full size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId,
		        int reqWidth, int reqHeight) {

		    // First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeResource(res, resId, options);

		    // Calculate inSampleSize
		    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		    Log.v("inSample", options.inSampleSize+"");
		    // Decode bitmap with inSampleSize set
		    options.inJustDecodeBounds = false;
		    return BitmapFactory.decodeResource(res, resId, options);
		}
	/**
	 * Returns the largest power of two that keeps both halved sides above the request. For
	 * 1600x1200 and 200x200 the halves are 800 and 600; the factor goes 1, 2, 4 and stops because
	 * 600/4=150 is not above 200, which yields a 400x300 bitmap. Images no larger than the request
	 * return 1.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
    final int height = options.outHeight;
    final int width = options.outWidth;
    int inSampleSize = 1;

    if (height > reqHeight || width > reqWidth) {

        // Calculate ratios of height and width to requested height and width
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while ((halfHeight / inSampleSize) > reqHeight
                && (halfWidth / inSampleSize) > reqWidth) {
            inSampleSize *= 2;
        }
    }

    return inSampleSize;
}

   
    
}
