package com.zallevio.bhaskar.svara;

import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() {
        Device.install();
        Device.addTrack("B song", "Artist1", "Album1", "Rock", 185000, 100);
        Device.addTrack("A song", "Artist2", "Album2", "Pop", 65000, 200);
        Device.addTrack("C song", "Artist1", "Album1", "Pop", 5000, 300);
        dump(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        dump(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "artist COLLATE LOCALIZED ASC");
        dump(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, "name COLLATE LOCALIZED ASC");
        dump(MediaStore.Audio.Genres.Members.getContentUri("external", 2), null);
    }

    private void dump(android.net.Uri uri, String sort) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, sort);
        System.out.println("== " + uri + " " + c.getCount());
        while (c.moveToNext()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) {
                String v = c.getString(i);
                if (v != null) sb.append(c.getColumnName(i)).append('=').append(v).append(' ');
            }
            System.out.println(sb);
        }
    }
}
