/*
 * Lists the device's artists from the MediaStore Artists table. onCreateView creates an empty list
 * and has getArtist fill it with ArtsistBean entries holding each artist's ID, name, album count,
 * track count and key. It sorts that list by name and binds it through ArtistAdapter, which
 * receives the flag "1", to a linear RecyclerView with a fast scroller. The list is replaced on
 * every view creation, and getArtist must run only after it exists.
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

import com.zallevio.bhaskar.svara.Bean.ArtsistBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.FastScroller.RecyclerFastScroller;
import com.zallevio.bhaskar.svara.adapters.ArtistAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 This is the Fragment to display Artist List in RecyclerView and All the values of MediaStore Artists table will be extracted here and will display to user
 */
public class Artist extends Fragment {
    private RecyclerView rvArtist;
    private ArtistAdapter artistAdapter;
    private View artistView;
    /**
     * Filled by getArtist and then shared with the adapter; rebuilt on each onCreateView.
     */
    private ArrayList<ArtsistBean> artistList;

    RecyclerFastScroller fastScroller;

    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        artistView = inflater.inflate(R.layout.artist, container, false);

        rvArtist = (RecyclerView) artistView.findViewById(R.id.rv_artist);

        fastScroller = (RecyclerFastScroller) artistView.findViewById(R.id.fast_scroller);
        fastScroller.attachRecyclerView(rvArtist);


        // Must be created before getArtist, which appends to it.
        artistList = new ArrayList<ArtsistBean>();

        activity = getActivity();
        getArtist(activity);

        // Re-sorts with String.compareTo, which is case-sensitive and not locale-aware, so the
        // order can differ from the query's collated order: "abba" moves after "ZZ Top".
        Collections.sort(artistList, new Comparator<ArtsistBean>() {
            @Override
            public int compare(ArtsistBean u1, ArtsistBean u2) {
                return u1.getArtsistName().compareTo(u2.getArtsistName());
            }
        });

        artistAdapter = new ArtistAdapter(artistList, activity, "1");
        RecyclerView.LayoutManager mSongLayout = new LinearLayoutManager(activity);
        rvArtist.setLayoutManager(mSongLayout);
        rvArtist.setAdapter(artistAdapter);
        // Tells the RecyclerView that adapter changes do not change its own size.
        rvArtist.setHasFixedSize(true);

        return artistView;
    }

    /**
     * Get Artist List using MediaStore Artists table
     *
     * @param context
     */
    public void getArtist(Context context) {

        // columns from cursor that we need
        final String[] Projections = new String[]{
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
                MediaStore.Audio.Artists.ARTIST_KEY

        };
        // Gives locale-collated artist order; the in-memory sort in onCreateView replaces it.
        final String sortOrder = MediaStore.Audio.Media.ARTIST
                + " COLLATE LOCALIZED ASC";

        // No selection or arguments are passed, so every artist row the provider exposes is read.
        Cursor mArtistCursor = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, Projections, null, null, sortOrder);

        if (mArtistCursor.moveToFirst()) {
            do {
                boolean isExist = false;

                long artstId = mArtistCursor.getLong(mArtistCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists._ID));

                String artistName = mArtistCursor.getString(mArtistCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST));

                // The album count is read as a String, while the track count below is read as a
                // long; ArtsistBean receives them in those types.
                String noOfAlbums = mArtistCursor.getString(mArtistCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS));

                String artsitKey = mArtistCursor.getString(mArtistCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST_KEY));

                long noOfSongs = mArtistCursor.getLong(mArtistCursor.getColumnIndexOrThrow(MediaStore.Audio.Artists.NUMBER_OF_TRACKS));


                //check whether type is already present in List or not

                for (int i = 0; i < artistList.size(); i++) {
                    // Keeps only the first row for each artist ID. The loop goes on after a match,
                    // but the flag stays true.
                    if (artistList.get(i).getArtistId() == artstId) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    ArtsistBean artBean = new ArtsistBean(artistName, artstId, noOfAlbums, noOfSongs, artsitKey);
                    artistList.add(artBean);
                }
            } while (mArtistCursor.moveToNext());
        }
        // Placed after the if, so the cursor is also closed when no artists were returned.
        mArtistCursor.close();
    }
}
