/*
 * Lists artist names in a RecyclerView and opens ArtistActivity for the tapped artist.
 * onCreateViewHolder inflates the shared artist_genere_item row into an ArtistGenere holder.
 * onBindViewHolder sets the name and a click listener from the ArtsistBean at that position, and
 * getItemCount sizes the view from the same caller-owned list.
 */
package com.zallevio.bhaskar.svara.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevio.bhaskar.svara.Bean.ArtsistBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.activities.ArtistActivity;
import com.zallevio.bhaskar.svara.viewholders.ArtistGenere;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistGenere> {

    private ArrayList<ArtsistBean> artistList;
    private Context context;
    private String tag;


    public ArtistAdapter(ArrayList<ArtsistBean> artistList, Context context, String tag) {
        this.artistList = artistList;
        this.context = context;
        this.tag = tag;
    }

    @Override
    public ArtistGenere onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so MATCH_PARENT by WRAP_CONTENT params are set by
        // hand to make it span the list's width.
        View artistView = LayoutInflater.from(context).inflate(
                R.layout.artist_genere_item, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        artistView.setLayoutParams(lp);
        return new ArtistGenere(artistView);
    }

    @Override
    public void onBindViewHolder(ArtistGenere holder, final int position) {
        holder.NAME.setText(artistList.get(position).getArtsistName());
        // The ID is copied into a final local at bind time, so the listener opens the artist shown
        // in this row. ArtistActivity receives it under the "composer" key.
        final long artistId = artistList.get(position).getArtistId();
        holder.TOTALLAYOUT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ArtistActivity.class);
                intent.putExtra("composer", artistId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }


}
