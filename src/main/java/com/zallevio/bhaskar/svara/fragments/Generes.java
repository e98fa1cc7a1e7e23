/*
 * Lists the music genres known to MediaStore. onCreateView creates an empty genre list and has
 * getGeneres fill it with one GenereBean, holding an ID and a name, per distinct genre ID. It then
 * sorts the list by name and binds it through GenereAdapter to a linear RecyclerView with a fast
 * scroller attached. Because the list field is shared by both methods, it must exist before
 * getGeneres runs, and it is rebuilt every time the view is created.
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

import com.zallevio.bhaskar.svara.Bean.GenereBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.FastScroller.RecyclerFastScroller;
import com.zallevio.bhaskar.svara.adapters.GenereAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This is the Fragment to display Generes List and All the values of MediaStore Generes table will be extracted here and will display to user
 */
public class Generes extends Fragment {
    private RecyclerView rvGenere;
    private GenereAdapter genereAdapter;
    private View genereView;
    private ArrayList<GenereBean> genereList;
    RecyclerFastScroller fastScroller;
    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        genereView = inflater.inflate(R.layout.frgment_generes, container, false);
        rvGenere = (RecyclerView) genereView.findViewById(R.id.rv_genere);
        fastScroller = (RecyclerFastScroller) genereView.findViewById(R.id.fast_scroller);
        fastScroller.attachRecyclerView(rvGenere);

        // Must be created before getGeneres, which only appends.
        genereList = new ArrayList<>();

        activity = getActivity();
        getGeneres(activity);
        // Case-sensitive String.compareTo replaces the query's collated order, so "Rock" sorts
        // before "jazz".
        Collections.sort(genereList, new Comparator<GenereBean>() {
            @Override
            public int compare(GenereBean u1, GenereBean u2) {
                return u1.getGenereName().compareTo(u2.getGenereName());
            }
        });
        genereAdapter = new GenereAdapter(genereList, activity);
        RecyclerView.LayoutManager mSongLayout = new LinearLayoutManager(activity);
        rvGenere.setLayoutManager(mSongLayout);
        rvGenere.setAdapter(genereAdapter);
        rvGenere.setHasFixedSize(true);

        return genereView;
    }

    /***
     * Get Generes using MediaStore content URI
     *
     * @param context
     */
    public void getGeneres(Context context) {

        // columns from cursor that we need
        final String[] Projections = new String[]{
                MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME,
        };


        // Locale-aware name order from the provider, later replaced by the in-memory sort.
        final String sortOrder = MediaStore.Audio.Genres.NAME
                + " COLLATE LOCALIZED ASC";

        // No selection is passed, so every genre row is returned, including genres that may have
        // no tracks.
        Cursor mGenereCursor = context.getContentResolver().query(
                MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, Projections, null, null, sortOrder);

        if (mGenereCursor.moveToFirst()) {
            do {
                boolean isExist = false;

                long genereId = mGenereCursor.getLong(mGenereCursor.getColumnIndexOrThrow(MediaStore.Audio.Genres._ID));

                String genereName = mGenereCursor.getString(mGenereCursor.getColumnIndexOrThrow(MediaStore.Audio.Genres.NAME));


                //check whether type is already present in List or not

                for (int i = 0; i < genereList.size(); i++) {
                    // Each genre ID is kept once; a later row with the same ID is dropped, so the
                    // first name seen wins.
                    if (genereList.get(i).getGenereId() == genereId) {
                        isExist = true;
                    }
                }
                if (!isExist) {
                    GenereBean genereBean = new GenereBean(genereId, genereName);
                    genereList.add(genereBean);
                }
            } while (mGenereCursor.moveToNext());
        }
        // Closed after the loop whether or not any rows were read.
        mGenereCursor.close();
    }
}
