package com.zallevio.bhaskar.svara.data;

/**
 Interface to update UI ... it will be used when list item clicked by the user
 */

public interface UpdateUI {
    /**
     * Called after the user clicks a list item so the UI can refresh.
     */
    void listItemClicked();
}
