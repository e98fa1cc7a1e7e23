/*
 * One-method callback contract that hands an integer seek bar position to implementers.
 */
package com.zallevio.bhaskar.svara.data;

public interface UpdateSeekBarPostion {
    void updateSeekBarPostion(int pos);
}
