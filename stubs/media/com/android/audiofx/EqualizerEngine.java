// Stand-in for the device's audio effect engine behind android.media.audiofx.Equalizer. The host
// knows an equalizer's number of bands but not its level range, band levels or centre
// frequencies: this answers those as a five-band engine would, and leaves every level set
// through the Equalizer to the host, which keeps it.
package com.android.audiofx;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

@Implements(Equalizer.class)
public class EqualizerEngine extends ShadowEqualizer {

    private static final int PARAM_LEVEL_RANGE = 1;
    private static final int PARAM_BAND_LEVEL = 2;
    private static final int PARAM_CENTER_FREQ = 3;
    /** Lowest and highest band level, in millibels. */
    private static final short MIN_LEVEL = -1500;
    private static final short MAX_LEVEL = 1500;
    /** Centre frequency of each band, in milliHertz. */
    private static final int[] CENTRE_FREQUENCIES = {60000, 230000, 910000, 3600000, 14000000};

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        ByteBuffer param = parameter.duplicate().order(ByteOrder.nativeOrder());
        switch (param.getInt(0)) {
            case PARAM_LEVEL_RANGE:
                // Fixed range of ±15 dB; a real device reports its own engine's range.
                return value(buffer(4).putShort(MIN_LEVEL).putShort(MAX_LEVEL));
            case PARAM_BAND_LEVEL:
                return value(buffer(2).putShort((short) 0));
            case PARAM_CENTER_FREQ:
                return value(buffer(4).putInt(CENTRE_FREQUENCIES[param.getInt(4)]));
            default:
                return super.getDefaultParameter(parameter);
        }
    }

    private static Optional<ByteBuffer> value(ByteBuffer written) {
        written.flip();
        return Optional.of(written);
    }

    private static ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }
}
