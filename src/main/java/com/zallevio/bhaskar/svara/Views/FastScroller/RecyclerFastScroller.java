/*
 * Adds a fixed-size grey handle at the top right and moves it only through translationY.
 * attachRecyclerView must be called first. After that, scrolling the list moves the handle in
 * proportion to the scroll offset. Touching or dragging anywhere in this view does the reverse: it
 * places the handle under the finger and scrolls the list to the matching item.
 */
package com.zallevio.bhaskar.svara.Views.FastScroller;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A handle beside a RecyclerView that follows its scroll position and can be dragged to jump
 * through the list.
 */
public class RecyclerFastScroller extends FrameLayout {
    private static final int HANDLE_WIDTH_DP = 8;
    private static final int HANDLE_HEIGHT_DP = 48;
    private static final int HANDLE_COLOR = 0xFF888888;

    private final View handle;
    private RecyclerView recyclerView;

    public RecyclerFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The dp sizes are converted to pixels. At density 2 the handle is 16 by 96 pixels.
        float density = getResources().getDisplayMetrics().density;
        handle = new View(context);
        handle.setBackgroundColor(HANDLE_COLOR);
        // Gravity pins the handle's resting place to the top, so its translationY is its whole
        // distance down the track.
        addView(handle, new LayoutParams(Math.round(HANDLE_WIDTH_DP * density),
                Math.round(HANDLE_HEIGHT_DP * density), Gravity.TOP | Gravity.END));
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int offset = rv.computeVerticalScrollOffset();
                int range = rv.computeVerticalScrollRange();
                int extent = rv.computeVerticalScrollExtent();
                // When the content fits on screen there is nothing to scroll, and range minus
                // extent would be zero or negative, so the handle stays put.
                if (range <= extent) {
                    return;
                }
                // Example: a 1000 px tall view with a 96 px handle leaves 904 px of travel. With
                // range 5000, extent 1000 and offset 2000, the handle moves 904 × 2000 / 4000 =
                // 452 px.
                float available = getHeight() - handle.getHeight();
                handle.setTranslationY(available * offset / (range - extent));
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only after attachRecyclerView and a layout with a non-zero height.
        // Before that they go to FrameLayout, and the check also keeps the division below from
        // using a zero height.
        if (recyclerView == null || getHeight() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The fraction is clamped to 0..1, so a finger dragged above or below the view
                // pins the handle at the top or bottom.
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                handle.setTranslationY(fraction * (getHeight() - handle.getHeight()));
                // The adapter is set after attachRecyclerView, so read it only now.
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null && adapter.getItemCount() > 0) {
                    // The fraction maps onto the item indexes. With 50 items and fraction 0.5,
                    // Math.round(24.5) gives position 25.
                    recyclerView.scrollToPosition(Math.round(fraction * (adapter.getItemCount() - 1)));
                }
                // Consuming ACTION_DOWN is what makes the view receive the ACTION_MOVE events that
                // follow.
                return true;
            case MotionEvent.ACTION_UP:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
