/*
 * Lists genre names in a RecyclerView and opens GenereActivity for the tapped genre, reusing the
 * artist_genere_item row and ArtistGenere holder that ArtistAdapter uses. onBindViewHolder takes
 * the GenereBean at each position for both the displayed name and the click target. getItemCount
 * sizes the view from the same caller-owned list.
 */
package com.zallevio.bhaskar.svara.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevio.bhaskar.svara.Bean.GenereBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.activities.GenereActivity;
import com.zallevio.bhaskar.svara.viewholders.ArtistGenere;

import java.util.ArrayList;

public class GenereAdapter extends RecyclerView.Adapter<ArtistGenere> {

    private ArrayList<GenereBean> generetList;
    private Context context;


    public GenereAdapter(ArrayList<GenereBean> generetList, Context context) {
        this.generetList = generetList;
        this.context = context;
    }

    @Override
    public ArtistGenere onCreateViewHolder(ViewGroup parent, int viewType) {
        View artistView = LayoutInflater.from(context).inflate(
                R.layout.artist_genere_item, null, false);
        // These params are needed because the row is inflated with a null parent, which drops the
        // root's XML layout params.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        artistView.setLayoutParams(lp);
        return new ArtistGenere(artistView);
    }

    @Override
    public void onBindViewHolder(ArtistGenere holder, final int position) {
        holder.NAME.setText(generetList.get(position).getGenereName());
        holder.TOTALLAYOUT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GenereActivity.class);
                // The genre is passed as genere_id and its display name as genere_name. Both are
                // read from the list when the row is tapped, using the position captured when it
                // was bound.
                intent.putExtra("genere_id",generetList.get(position).getGenereId());
                intent.putExtra("genere_name",generetList.get(position).getGenereName());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return generetList.size();
    }


}
