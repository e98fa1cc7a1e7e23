package com.zallevio.bhaskar.svara.data;

/**
 Interface to update background of the fragment UI
 */

public interface UpdateBackground {
    /**
     * Called to refresh the fragment background, with no data passed in.
     */
    void updateBackground();
}
