/*
 * Caches the views of one song row for a RecyclerView. These are three text views, a circular
 * album image, the row layout and a menu icon, all found by id in the constructor.
 */
package com.zallevio.bhaskar.svara.viewholders;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.CircularImageView;

public class SongItem extends RecyclerView.ViewHolder {
    public TextView songName, songArtist, songDuration;
    public CircularImageView ivalbum;
    public RelativeLayout songlayout;
    public ImageView ivMenu;

    public SongItem(View itemView) {
        super(itemView);
        songName = (TextView) itemView.findViewById(R.id.songname);
        songArtist = (TextView) itemView.findViewById(R.id.songartist);
        songDuration = (TextView) itemView.findViewById(R.id.songduration);
        // The cast needs the albumart view in the row layout to be a CircularImageView, otherwise
        // construction fails with a ClassCastException.
        ivalbum = (CircularImageView) itemView.findViewById(R.id.albumart);
        songlayout = (RelativeLayout) itemView.findViewById(R.id.ll_song_layout);
        ivMenu = (ImageView) itemView.findViewById(R.id.popup_menu);
        // The menu icon is made focusable so it can take focus separately from the row.
        ivMenu.setFocusable(true);
        // All three text views share one Typeface, read from the app assets each time a holder is
        // built.
        Typeface tp = Typeface.createFromAsset(itemView.getResources().getAssets(), "GOTHIC.TTF");
        songName.setTypeface(tp);
        songArtist.setTypeface(tp);
        songDuration.setTypeface(tp);

    }
}
