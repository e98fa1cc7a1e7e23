/*
 * Shows every music track on the device as a vertical list sorted by title. onCreateView creates
 * an empty song list and has getSongList fill it with one SongBean per MediaStore row. It then
 * sorts the list and passes it, with the flag "0", to AlbumSongsAdapter on a linear RecyclerView
 * that has a fast scroller attached. No rows are merged here, so each MediaStore row becomes
 * exactly one entry.
 */
package com.zallevio.bhaskar.svara.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevio.bhaskar.svara.Bean.SongBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.FastScroller.RecyclerFastScroller;
import com.zallevio.bhaskar.svara.adapters.AlbumSongsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 This is the Fragment to display all the songs available in the device
 */
public class AllSongs extends Fragment {
    private RecyclerView rvSongs;
    private AlbumSongsAdapter albumSongsAdapter;
    private View songView;
    /**
     * Shared between getSongList and the adapter; a new list replaces it on every onCreateView.
     */
    private ArrayList<SongBean> songList;

    RecyclerFastScroller fastScroller;

    Activity activity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        songView = inflater.inflate(R.layout.allsongs, container, false);
        rvSongs = (RecyclerView) songView.findViewById(R.id.allsongs);
        fastScroller = (RecyclerFastScroller) songView.findViewById(R.id.fast_scroller);
        fastScroller.attachRecyclerView(rvSongs);

        // Must exist before getSongList runs, since that method only appends.
        songList = new ArrayList<>();

        activity = getActivity();
        getSongList(activity);

        // Replaces the album order from the query. Collections.sort is stable, so songs with equal
        // titles keep their album order. String.compareTo compares character codes and is
        // case-sensitive, so "Zebra" sorts before "apple".
        Collections.sort(songList, new Comparator<SongBean>() {
            @Override
            public int compare(SongBean u1, SongBean u2) {
                return u1.getTitle().compareTo(u2.getTitle());
            }
        });
        albumSongsAdapter = new AlbumSongsAdapter(songList, "0", activity);

        RecyclerView.LayoutManager mSongLayout = new LinearLayoutManager(activity);
        rvSongs.setLayoutManager(mSongLayout);

        rvSongs.setAdapter(albumSongsAdapter);

        return songView;
    }

    /***
     * Get songs from Device using MediaStore content URI
     *
     * @param context
     */
    public void getSongList(Context context) {
        // columns from cursor that we need

        final String[] projections = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ARTIST_ID
        };


        // Only rows flagged as music are read.
        final String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";
        // Orders rows by album with locale-aware collation; onCreateView re-sorts by title
        // afterwards.
        final String sortOrder = MediaStore.Audio.Media.ALBUM
                + " COLLATE LOCALIZED ASC";

        // Runs synchronously on the calling thread, so a large library delays the view being
        // returned.
        Cursor mAlbum = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projections, selection, null, sortOrder);
        if (mAlbum.moveToFirst()) {
            do {
                long albumId = mAlbum.getLong(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                int songId = mAlbum.getInt(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String artistName = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String albumName = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));

                String songTitle = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));

                String songPath = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));

                String album_artist = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));

                int duration = mAlbum.getInt(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

                long artistId = mAlbum.getLong(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));

                // Values are passed as id, title, artist, duration, album, artist ID, album ID and
                // file path; keep this order if the constructor call changes.
                SongBean allsongBean = new SongBean(songId, songTitle, artistName, duration, albumName, artistId, albumId, songPath);

                songList.add(allsongBean);

            } while (mAlbum.moveToNext());
        }
        // Placed after the if, so the cursor is also closed when the query returned no rows.
        mAlbum.close();
    }
}
