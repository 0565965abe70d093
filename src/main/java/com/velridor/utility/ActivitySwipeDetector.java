/*
 * Classifies a touch as a swipe by comparing the press and release coordinates against
 * MIN_DISTANCE. Only a left-to-right swipe has an effect: it finishes the activity passed to the
 * constructor, and the other directions only log. Consuming ACTION_DOWN by returning true is what
 * keeps the view delivering the later ACTION_UP to this listener.
 */
package com.velridor.utility;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ActivitySwipeDetector implements View.OnTouchListener {

    private Activity activity;
    static final String logTag = "ActivitySwipeDetector";
    private float downX, downY, upX, upY;
    /**
     * MotionEvent coordinates are in pixels, and the distance must exceed 100 strictly, so a move
     * of exactly 100 does not count.
     */
    static final int MIN_DISTANCE = 100;

    public ActivitySwipeDetector(Activity activity){
        this.activity = activity;
    }

    public void onRightToLeftSwipe(){
        Log.i(logTag, "RightToLeftSwipe!");
    }

    public void onLeftToRightSwipe(){
        Log.i(logTag, "LeftToRightSwipe!");
        activity.finish();
    }

    public void onTopToBottomSwipe(){
        Log.i(logTag, "onTopToBottomSwipe!");
    }

    public void onBottomToTopSwipe(){
        Log.i(logTag, "onBottomToTopSwipe!");
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            case MotionEvent.ACTION_UP: {
                upX = event.getX();
                upY = event.getY();

                // A positive delta means the finger moved left or up. For example, down at x=300
                // and up at x=150 gives deltaX=150, which is more than 100, so onRightToLeftSwipe
                // runs.
                float deltaX = downX - upX;
                float deltaY = downY - upY;

                // swipe horizontal?
                if(Math.abs(deltaX) > MIN_DISTANCE){
                    // left or right
                    if(deltaX < 0) { this.onLeftToRightSwipe(); return true; }
                    if(deltaX > 0) { this.onRightToLeftSwipe(); return true; }
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                    return false; // We don't consume the event
                }

                // swipe vertical?
                if(Math.abs(deltaY) > MIN_DISTANCE){
                    // top or down
                    if(deltaY < 0) { this.onTopToBottomSwipe(); return true; }
                    if(deltaY > 0) { this.onBottomToTopSwipe(); return true; }
                }
                else {
                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                    return false; // We don't consume the event
                }

                return true;
            }
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }

}
