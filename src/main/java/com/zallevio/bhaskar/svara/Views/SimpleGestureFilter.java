/*
 * Wraps a GestureDetector that calls back into this object. The owner passes raw touch events to
 * onTouchEvent, the detector recognises flings and double taps, and this class turns them into one
 * of the four SWIPE constants or a double-tap call on the listener.
 */
package com.zallevio.bhaskar.svara.Views;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zallevio.bhaskar.svara.data.SimpleGestureListener;

/**
 * Turns touch events into swipe directions and double taps for a SimpleGestureListener.
 */
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {
    public static final int SWIPE_UP = 1;
    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_LEFT = 3;
    public static final int SWIPE_RIGHT = 4;

    /**
     * Both thresholds are in raw pixels and pixels per second, not dp, so the distance needed
     * feels shorter on denser screens.
     */
    private static final int SWIPE_MIN_DISTANCE = 100;
    private static final int SWIPE_MIN_VELOCITY = 100;

    private final GestureDetector detector;
    private final SimpleGestureListener listener;

    public SimpleGestureFilter(Activity activity, SimpleGestureListener listener) {
        this.listener = listener;
        // The detector reports to this object, so every gesture passes through onFling and
        // onDoubleTap below.
        this.detector = new GestureDetector(activity, this);
    }

    public void onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can deliver a fling without its starting event, and no direction can be
        // worked out without it.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // Horizontal wins only when the movement is wider than it is tall. Example: dx = -150, dy
        // = 40 and velocityX = -800 pass every test and give SWIPE_LEFT.
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_MIN_VELOCITY) {
            listener.onSwipe(dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
            return true;
        } else if (Math.abs(dy) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_MIN_VELOCITY) {
            listener.onSwipe(dy < 0 ? SWIPE_UP : SWIPE_DOWN);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }
}
