package com.zallevio.bhaskar.svara.Views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transformer that shrinks and fades the pages on either side of the current one.
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Page is off screen.
            page.setAlpha(0f);
            return;
        }
        // At 0.15 or more from the centre the scale holds at 0.85.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);

        // Shrinking opens a gap on each side; pull the page back towards the centre by that gap.
        float horizontalMargin = page.getWidth() * (1 - scale) / 2;
        page.setTranslationX(position < 0 ? horizontalMargin : -horizontalMargin);

        // Alpha rises linearly from 0.5 at MIN_SCALE to 1 at full size; scale 0.925 gives 0.75.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
