/*
 * One-method callback contract that implementers use to hide their interface.
 */
package com.zallevio.bhaskar.svara.data;

public interface HideUI {
    void hideUi();
}
