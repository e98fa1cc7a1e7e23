/*
 * Loads every MediaStore audio row whose artist id matches the given id and turns each row into a
 * SongBean. makeArtistSongCursor fixes the column order of the query, and getSongsForArtist reads
 * those columns by position, so the two must change together. As it reads, the loader also writes
 * the artist name into the supplied TextView, then closes the cursor before returning the list.
 */
package com.zallevio.bhaskar.svara.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.Bean.SongBean;

import java.util.ArrayList;

/**
 * Reads MediaStore audio rows for one artist id and turns them into SongBean objects for display.
 */
public class ArtistSongsLoder {

    /**
     * Reads columns by index 0 to 7 in projection order, so index 2 is the artist and index 7 the
     * file path; a null or empty cursor gives an empty list.
     */
    public static ArrayList<SongBean> getSongsForArtist(Context context, long artistID, TextView aname){
        Cursor cursor = makeArtistSongCursor(context, artistID);
        ArrayList<SongBean> songsList = new ArrayList<SongBean>();

        String name = null;
        if (cursor != null && cursor.moveToFirst()) {

            do {
                int SONGID = cursor.getInt(0);
                String SONGNAME = cursor.getString(1);
                String ARTISTNAME = cursor.getString(2);
                name = cursor.getString(2);
                String ALBUMNAME = cursor.getString(3);
                int DURATION_INT = cursor.getInt(4);
                int TRACKNUMBER = cursor.getInt(5);
                // The album id is read as an int and widened to long, so album ids beyond the int
                // range would not survive.
                long ALBUMID = cursor.getInt(6);
                String _PATH_ = cursor.getString(7);
                // The artist id comes from the parameter rather than the cursor, since every
                // returned row was selected by that id.
                long ARTISTID = artistID;
                SongBean songBean = new SongBean(SONGID, SONGNAME, ARTISTNAME, DURATION_INT, ALBUMNAME, ARTISTID, ALBUMID, _PATH_);
                songsList.add(songBean);
            } while (cursor.moveToNext());
        }
        // name holds the artist column of the last row read; with no rows it is still null when
        // passed to setText.
        aname.setText(name);
        if(cursor!=null)
        {
            cursor.close();
        }
        return songsList;
    }

    /**
     * Returns the open cursor, which the caller must close. The query gives no sort order, so rows
     * come in the provider's default order.
     */
    public static Cursor makeArtistSongCursor(final Context context, final long artistID){

        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // The id is matched against the artist id column, so every song of that artist comes back.
        final String selection = MediaStore.Audio.Media.ARTIST_ID + " = " + artistID ;
        return resolver.query(uri, new String[] {
                        BaseColumns._ID,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DURATION,
                        MediaStore.Audio.Media.TRACK,
                        MediaStore.Audio.Media.ALBUM_ID,
                        MediaStore.Audio.Media.DATA
                }, selection, null, null);

    }

}
