/*
 * Builds a two-column grid of albums from the device's audio library. onCreateView creates a fresh
 * list and has getAlbums fill it by querying MediaStore for every music track, keeping one
 * AlbumBean per distinct album ID. It then hands that list to AlbumAdapter and the RecyclerView,
 * which also gets a fast scroller. Because the list field is shared by both methods, it must exist
 * before getAlbums runs, and it is replaced each time the view is rebuilt.
 */
package com.zallevio.bhaskar.svara.fragments;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevio.bhaskar.svara.Bean.AlbumBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.FastScroller.RecyclerFastScroller;
import com.zallevio.bhaskar.svara.adapters.AlbumAdapter;

import java.util.ArrayList;

public class Albums extends Fragment {
    private RecyclerView rvAlbum;
    private AlbumAdapter albumAdapter;
    private View albumView;

    Activity activity;

    /**
     * Filled by getAlbums and given to AlbumAdapter; a new list replaces it on every onCreateView,
     * so entries from an earlier view never carry over.
     */
    private ArrayList<AlbumBean> albumList;
    RecyclerFastScroller fastScroller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        albumView = inflater.inflate(R.layout.frgment_album, container, false);

        // Must be created before getAlbums, which only appends to it.
        albumList = new ArrayList<>();

        rvAlbum = (RecyclerView) albumView.findViewById(R.id.rv_albums);
        fastScroller = (RecyclerFastScroller) albumView.findViewById(R.id.fast_scroller);
        fastScroller.attachRecyclerView(rvAlbum);


        activity = getActivity();
        // The query runs on this thread, so the adapter below is built with a fully populated
        // list.
        getAlbums(activity);
        albumAdapter = new AlbumAdapter(albumList, activity);

        GridLayoutManager albumLayout = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        rvAlbum.setLayoutManager(albumLayout);
        rvAlbum.setHasFixedSize(true);

        rvAlbum.setAdapter(albumAdapter);

        return albumView;
    }


    /***
     * Get Albums using MediaStore content URI
     *
     * @param context
     */
    public void getAlbums(Context context) {
        // columns from cursor that we need
        final String[] projections = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION

        };


        // Only tracks flagged as music contribute albums.
        final String selection = MediaStore.Audio.Media.IS_MUSIC + "=1";
        // Rows arrive in locale-collated album-name order, and since the loop keeps the first row
        // per album, albumList ends up in that same order.
        final String sortOrder = MediaStore.Audio.Media.ALBUM
                + " COLLATE LOCALIZED ASC";


        Cursor mAlbum = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projections, selection, null, sortOrder);
        if (mAlbum.moveToFirst()) {
            do {
                boolean isAvailable = false;
                long albumId = mAlbum.getLong(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                int songId = mAlbum.getInt(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                String artistName = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                String albumName = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                String songTitle = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                String songPath = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                String album_artist = mAlbum.getString(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                int duration = mAlbum.getInt(mAlbum.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));

                //check whether type is already present in List or not

                for (int i = 0; i < albumList.size(); i++) {
                    // Scans the whole list instead of only the last entry, because two albums can
                    // share a name and their rows need not be adjacent; for example, rows with
                    // album IDs 7, 7, 9 leave 7 then 9.
                    if (albumList.get(i).getAlbumID() == albumId) {
                        isAvailable = true;
                    }
                }
                if (!isAvailable) {
                    // The artist is taken from the ARTIST column of the first track seen for this
                    // album ID.
                    AlbumBean alb = new AlbumBean(albumId, albumName, album_artist);
                    albumList.add(alb);
                }
            } while (mAlbum.moveToNext());
        }
        // Sits outside the if, so the cursor is also closed when no rows matched.
        mAlbum.close();
    }

}
