/*
 * Shows two fixed entries that open PlayListActivity, with their labels styled by a font loaded
 * from app assets. Clicking an entry starts the activity with a "list" String extra of "1" or "2".
 * That value is the only difference between the two launches, and no playlist data is loaded here.
 */
package com.zallevio.bhaskar.svara.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.activities.PlayListActivity;

/**
 This is the Fragment with entries for the last added and favourite playlists, each opening PlayListActivity
 */
public class PlayList extends Fragment {


    private View playlistView;
    private LinearLayout lastAdded;
    private LinearLayout favourite;

    private TextView tvLastAdded;
    private TextView tvFav;

    private Activity activity;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        playlistView = inflater.inflate(R.layout.frgment_playlist, container, false);

        // Stored before the listeners are built because they start the activity through this
        // reference.
        activity = getActivity();

        lastAdded = (LinearLayout) playlistView.findViewById(R.id._last_added);
        favourite = (LinearLayout) playlistView.findViewById(R.id._my_fav);

        tvLastAdded = (TextView) playlistView.findViewById(R.id.name);
        tvFav = (TextView) playlistView.findViewById(R.id.fav_name);

        // Loaded from assets again on every view creation and applied to both labels.
        Typeface font = Typeface.createFromAsset(activity.getResources().getAssets(), "GOTHIC.TTF");
        tvLastAdded.setTypeface(font);
        tvFav.setTypeface(font);

        lastAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayListActivity.class);
                // "1" marks the last-added entry and is passed as a String under the key "list".
                intent.putExtra("list", "1");
                activity.startActivity(intent);
            }
        });

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PlayListActivity.class);
                // "2" marks the favourite entry; it is also a String, so the receiver has to read
                // a String extra, not an int.
                intent.putExtra("list", "2");
                activity.startActivity(intent);
            }
        });
        return playlistView;
    }

}
