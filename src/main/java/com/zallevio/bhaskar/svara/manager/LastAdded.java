/*
 * Runs one media-store query for rows flagged as music, sorted by DATE_ADDED in descending order.
 * Each row becomes a SongBean, in the same order, and the cursor is closed before the list is
 * returned.
 */
package com.zallevio.bhaskar.svara.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zallevio.bhaskar.svara.Bean.SongBean;

import java.util.ArrayList;

/**
 * The music tracks on external storage, newest first by the date they were added.
 */
public class LastAdded {

    public static ArrayList<SongBean> getLastAddedSongs(Context context) {
        ArrayList<SongBean> songList = new ArrayList<SongBean>();
        // The order of this projection fixes the column indexes 0 to 7 read below; changing one
        // requires changing the other.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ARTIST_ID,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA
                }, MediaStore.Audio.Media.IS_MUSIC + "=1", null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // A null cursor or one with no rows yields an empty list, not null.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Uses the eight-argument SongBean constructor, so the artist id from column 5 is
                // kept.
                songList.add(new SongBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                        cursor.getLong(3), cursor.getString(4), cursor.getLong(5), cursor.getLong(6),
                        cursor.getString(7)));
            } while (cursor.moveToNext());
        }
        // Closes the cursor on both the empty and the filled path. A null cursor has nothing to
        // close.
        if (cursor != null) {
            cursor.close();
        }
        return songList;
    }
}
