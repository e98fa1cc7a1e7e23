/*
 * Callback contract that receives either an integer swipe direction or a double tap.
 */
package com.zallevio.bhaskar.svara.data;

public interface SimpleGestureListener {
    void onSwipe(int direction);

    void onDoubleTap();
}
