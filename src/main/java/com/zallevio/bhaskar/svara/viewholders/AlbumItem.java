/*
 * Holds the views of one album row for a RecyclerView. The image, the two text views and the
 * layout are found once in the constructor, so an adapter can fill them without repeated lookups.
 */
package com.zallevio.bhaskar.svara.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.R;

public class AlbumItem extends RecyclerView.ViewHolder {

    public ImageView ivalbums;
    public TextView tvalbumname, tvalbumartist;
    public RelativeLayout llalbumlayout;
    public AlbumItem(View itemView) {
        super(itemView);
        ivalbums = (ImageView) itemView.findViewById(R.id.icon);
        tvalbumname = (TextView) itemView.findViewById(R.id.tv_album_name);
        tvalbumartist = (TextView) itemView.findViewById(R.id.tv_artist_name);
        llalbumlayout = (RelativeLayout) itemView.findViewById(R.id.album);
        // Both text views share one Typeface, read from the GOTHIC.TTF asset again each time a
        // holder is built.
        Typeface tp = Typeface.createFromAsset(itemView.getResources().getAssets(), "GOTHIC.TTF");
        tvalbumname.setTypeface(tp);
        tvalbumartist.setTypeface(tp);
    }
}
