/*
 * Zooms its image by pinch through an image matrix that accumulates every step, keeping the total
 * zoom between 1 and maxZoom. It consumes every touch, so the detector sees whole gestures.
 */
package com.velridor.utility;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture zooms by pinch, up to the zoom that setMaxZoom sets. The caller
 * sets the MATRIX scale type.
 */
public class TouchImageView extends ImageView {

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector detector;
	private float zoom = 1f;
	private float maxZoom = 3f;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Limits the step so that zoom times factor stays in range: at zoom 2.5 with a max
				// of 3, a 1.5 step becomes 1.2. postScale around the focus keeps the point under
				// the fingers still.
				float factor = Math.max(1f / zoom, Math.min(d.getScaleFactor(), maxZoom / zoom));
				zoom *= factor;
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	public void setMaxZoom(float max) {
		maxZoom = max;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}
}
