/*
 * Checks that the equalizer button on Now Playing opens a screen with one label and one seek bar
 * per equalizer band, and that moving a bar sets only that band's level. A track is first played
 * from a playlist so that Now Playing has something to show. The test runs with EqualizerEngine
 * registered as a Robolectric shadow.
 */
package com.zallevio.bhaskar.svara;

import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.audiofx.EqualizerEngine;
import com.zallevio.bhaskar.svara.activities.BaseActivity;
import com.zallevio.bhaskar.svara.activities.NowPlaying;
import com.zallevio.bhaskar.svara.activities.PlayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerEngine.class)
public class EqualizerTest {

    @Test
    public void nowPlayingOpensOneBarPerBandThatSetsItsLevel() {
        Device.install();
        Device.addTrack("Song", "Asha", "Dawn", "Classical", 200000, 100);
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class, new Intent().putExtra("list", "1")).setup().get();
        ((RecyclerView) screen.findViewById(R.id.rv_play_list)).getChildAt(0).findViewById(R.id.ll_song_layout).performClick();
        // Runs the service that the row tap started, so that Now Playing opens on a song that is
        // playing.
        Device.runServices();
        NowPlaying nowPlaying = Robolectric.buildActivity(NowPlaying.class).setup().get();

        nowPlaying.findViewById(R.id.iv_equalizer).performClick();
        // The equalizer screen is only checked as an Intent here; it is then built by hand from
        // that same Intent so its extras reach it.
        Intent opened = shadowOf(nowPlaying).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), opened.getComponent().getClassName());
        BaseActivity screenOfBands = Robolectric.buildActivity(BaseActivity.class, opened).setup().get();
        ViewGroup bands = (ViewGroup) screenOfBands.findViewById(R.id.equalizer_bands);
        // Reads the activity's private equalizer field, so the assertions below query the same
        // instance that the bars drive.
        Equalizer equalizer = ReflectionHelpers.getField(screenOfBands, "equalizer");
        // Each band adds two children, a label and then its bar, so band 1 is children 2 and 3.
        assertEquals(2 * equalizer.getNumberOfBands(), bands.getChildCount());
        // getCenterFreq returns milliHertz, and dividing by 1000 gives the whole Hertz shown in
        // the label.
        assertEquals(equalizer.getCenterFreq((short) 1) / 1000 + " Hz", ((TextView) bands.getChildAt(2)).getText());

        SeekBar second = (SeekBar) bands.getChildAt(3);
        short min = equalizer.getBandLevelRange()[0];
        // The bar's range starts at zero, so its max is the width of the level range. Progress p
        // stands for the level min + p.
        assertEquals(equalizer.getBandLevelRange()[1] - min, second.getMax());
        // Full progress should map to the top of the level range, while band 0, untouched, stays
        // at level 0.
        second.setProgress(second.getMax());
        assertEquals(equalizer.getBandLevelRange()[1], equalizer.getBandLevel((short) 1));
        assertEquals(0, equalizer.getBandLevel((short) 0));
    }
}
