/*
 * The bands are built once in onCreate, with one frequency label and one SeekBar added per band to
 * the equalizer_bands layout. The Equalizer is kept in a field so that the SeekBar listeners can
 * change levels while the screen is open, and so that onDestroy can release it.
 */
package com.zallevio.bhaskar.svara.activities;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.R;

/**
 * Equalizer screen: one SeekBar per band of an Equalizer on the audio session that NowPlaying
 * reports (0, the output mix), each labelled with its centre frequency.
 */
public class BaseActivity extends AppCompatActivity {

    private Equalizer equalizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equalizer);
        LinearLayout bands = (LinearLayout) findViewById(R.id.equalizer_bands);

        // The first argument is the effect priority, 0, and the second is the audio session.
        equalizer = new Equalizer(0, 0);
        equalizer.setEnabled(true);
        // Band levels are in millibels, and the range typically straddles zero, such as -1500 to
        // 1500.
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];

        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView frequency = new TextView(this);
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. Example: 60000
            // becomes "60 Hz".
            frequency.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            bands.addView(frequency);

            SeekBar level = new SeekBar(this);
            // A SeekBar starts at 0, so levels are shifted by the minimum. With a range of
            // -1500..1500, the maximum is 3000 and a level of 0 shows as progress 1500.
            level.setMax(maxLevel - minLevel);
            level.setProgress(equalizer.getBandLevel(band) - minLevel);
            // The anonymous listener can only capture a final variable, so the loop index is
            // copied here.
            final short thisBand = band;
            level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // This undoes the shift applied to the progress. Example: progress 1800 with a
                    // minimum of -1500 sets the band to 300 millibels.
                    equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The listener is attached after setProgress, so setting the starting position does
            // not write the level back to the equalizer.
            bands.addView(level);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the native effect; after this the equalizer object cannot be used.
        equalizer.release();
        super.onDestroy();
    }
}
