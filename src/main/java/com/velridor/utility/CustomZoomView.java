/*
 * Holds one child and scales it between 1x and 4x by pinch and moves it by drag.
 * onInterceptTouchEvent lets a plain tap reach the child. It takes over the gesture once a second
 * finger lands or the finger moves past the touch slop, and onTouchEvent then feeds the scale
 * detector and pans. Both paths share lastX and lastY, and both scaling and panning go through
 * panBy, which keeps the translation in bounds.
 */
package com.velridor.utility;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pans and pinch-zooms its one child. The child is moved and scaled as a whole, so the views
 * inside it keep taking taps; a drag or a second finger is taken from them.
 */
public class CustomZoomView extends FrameLayout {

	static final float MAX_ZOOM = 4f;

	private final ScaleGestureDetector scaleDetector;
	private final int touchSlop;
	private float scale = 1f;
	private float lastX, lastY;

	public CustomZoomView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Multiplies the running scale by this step's factor and clamps it, so 3.0 times
				// 1.5 becomes 4. panBy(0, 0) then pulls the translation back inside the smaller
				// bounds after a zoom out.
				scale = Math.max(1f, Math.min(scale * detector.getScaleFactor(), MAX_ZOOM));
				getChildAt(0).setScaleX(scale);
				getChildAt(0).setScaleY(scale);
				panBy(0, 0);
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			return false;
		case MotionEvent.ACTION_POINTER_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			return Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		scaleDetector.onTouchEvent(ev);
		// No pan while a pinch is in progress; lastX and lastY update on every event, so each move
		// pans by the step since the previous one.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			panBy(ev.getX() - lastX, ev.getY() - lastY);
		}
		lastX = ev.getX();
		lastY = ev.getY();
		return true;
	}

	// Moves the child, keeping the zoomed picture over the whole view.
	private void panBy(float dx, float dy) {
		View child = getChildAt(0);
		// Scaling about the child's centre grows each side by half the extra size: a 400-pixel
		// child at scale 2 may shift 200 pixels either way, and at scale 1 not at all.
		float maxX = child.getWidth() * (scale - 1) / 2, maxY = child.getHeight() * (scale - 1) / 2;
		child.setTranslationX(Math.max(-maxX, Math.min(child.getTranslationX() + dx, maxX)));
		child.setTranslationY(Math.max(-maxY, Math.min(child.getTranslationY() + dy, maxY)));
	}
}
