/*
 * Shows albums in a RecyclerView, one AlbumBean per row, and opens the Album screen for the tapped
 * one. onCreateViewHolder inflates album_item into an AlbumItem holder. onBindViewHolder fills the
 * name, artist and cover art from the list entry at that position and wires the row click.
 * getItemCount sizes the view from the same list, which is held by reference, so the caller must
 * notify the adapter after changing it.
 */
package com.zallevio.bhaskar.svara.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevio.bhaskar.svara.Bean.AlbumBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.activities.Album;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;
import com.zallevio.bhaskar.svara.viewholders.AlbumItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumItem> {

    private ArrayList<AlbumBean> albumList;
    private Context context;
    private String tag;


    public AlbumAdapter(ArrayList<AlbumBean> albumList, Context context) {
        this.albumList = albumList;
        this.context = context;
    }

    @Override
    public AlbumItem onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.album_item, null);

        AlbumItem rcv = new AlbumItem(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(AlbumItem holder, final int position) {
        String albumName = albumList.get(position).getAlbumName();
        holder.tvalbumname.setText(albumName);
        holder.tvalbumartist.setText(albumList.get(position).getAlbumArtist());
        long id = albumList.get(position).getAlbumID();

        // Cover art is found by album ID through ProjectUtils.getAlbumArtUri. songthumb1 shows
        // while the art loads and also when it cannot be loaded, and fit() scales the image to the
        // ImageView's size.
        Picasso.with(context).load(ProjectUtils.getAlbumArtUri(id)).error(R.drawable.songthumb1)
                .fit().placeholder(R.drawable.songthumb1).fit()
                .into(holder.ivalbums);

        holder.llalbumlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Album screen learns which album to show from the albumID extra, and the
                // intentFrom value "album" names where it was opened from.
                Intent intent = new Intent(context, Album.class);
                intent.putExtra("albumID", albumList.get(position).getAlbumID());
                intent.putExtra("intentFrom", "album");
                context.startActivity(intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

}
