/*
 * Lists songs in a RecyclerView and starts playback of the tapped one, while a popup menu on each
 * row queues a song or jumps to its album or artist. Each row's click listener writes the chosen
 * position and this adapter's list into the shared static PlayerConstants fields. It then calls
 * back into the host activity picked by tag, and either starts MySerice or signals its song-change
 * handler. The popup listener works on the same position and list, and isQueueEnabled keeps the
 * "play next" state for as long as this adapter lives.
 */
package com.zallevio.bhaskar.svara.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.zallevio.bhaskar.svara.Bean.SongBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.activities.Album;
import com.zallevio.bhaskar.svara.activities.ArtistActivity;
import com.zallevio.bhaskar.svara.activities.GenereActivity;
import com.zallevio.bhaskar.svara.activities.HomeBase;
import com.zallevio.bhaskar.svara.activities.PlayListActivity;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;
import com.zallevio.bhaskar.svara.viewholders.SongItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class AlbumSongsAdapter extends RecyclerView.Adapter<SongItem> {

    private ArrayList<SongBean> albumSongList;
    /**
     * Picks the class the click handler casts the host activity to: "0" HomeBase, "1" Album, "2"
     * ArtistActivity, "3" PlayListActivity, "4" GenereActivity. Any other value skips the activity
     * callback.
     */
    private String tag;
    private Activity activity;
    boolean isQueueEnabled=false;

    public AlbumSongsAdapter(ArrayList<SongBean> songslist, String tag,
                             Activity activity) {
        this.albumSongList = songslist;
        this.tag = tag;
        this.activity = activity;
    }

    @Override
    public SongItem onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so the root's layout params from XML are dropped;
        // explicit MATCH_PARENT by WRAP_CONTENT params make it span the list's width.
        View songView = LayoutInflater.from(activity).inflate(R.layout.song_view, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        songView.setLayoutParams(lp);
        return new SongItem(songView);
    }

    @Override
    public void onBindViewHolder(SongItem holder, final int position) {
        holder.songName.setText(albumSongList.get(position).getTitle());
        holder.songArtist.setText(albumSongList.get(position).getArtist());
        long duration = albumSongList.get(position).getDuration();
        // Formats milliseconds as zero-padded minutes and leftover seconds. For example, 185000 ms
        // gives 3 minutes and 185 - 180 = 5 seconds, shown as "03 : 05". Songs of 100 minutes or
        // more print three minute digits.
        String songduration = String.format("%02d : %02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(duration)));
        holder.songDuration.setText(songduration);
        // Album art is looked up by the song's album ID, with svaralogo as both placeholder and
        // error image.
        Picasso.with(activity).load(ProjectUtils.getAlbumArtUri(albumSongList.get(position).getAlbumID())).error(R.drawable.svaralogo)
                .fit().placeholder(R.drawable.svaralogo).fit()
                .into(holder.ivalbum);
        holder.songlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MySerice.class);
                intent.putExtra("position", position);
                intent.putExtra("list", albumSongList);
                // These shared fields are written before the activity callbacks and before the
                // service is signalled, so both see the new song number and list. SONG_PAUSED and
                // NOTIFICATION_DELETED are cleared for the new selection.
                PlayerConstants.SONG_NUMBER = position;
                PlayerConstants.SONGS_LIST = albumSongList;
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.NOTIFICATION_DELETED = false;
                // Each cast throws ClassCastException if the tag does not match the activity's
                // actual class. The Album branch is the only one that does not call
                // updateBackground.
                if (tag.equals("0")) {
                    ((HomeBase) activity).listItemClicked();
                    ((HomeBase) activity).updateBackground();
                } else if (tag.equals("1")) {
                    ((Album) activity).listItemClicked();
                } else if (tag.equals("2")) {
                    ((ArtistActivity) activity).listItemClicked();
                    ((ArtistActivity) activity).updateBackground();
                } else if (tag.equals("3")) {
                    ((PlayListActivity) activity).listItemClicked();
                    ((PlayListActivity) activity).updateBackground();
                } else if (tag.equals("4")) {
                    ((GenereActivity) activity).listItemClicked();
                    ((GenereActivity) activity).updateBackground();
                }
                // A stopped service is started with the intent, which carries position and list as
                // extras. A running service instead gets an empty message on SONG_CHANGE_HANDLER
                // and has to take the song from PlayerConstants, which is why those fields were
                // set first.
                if (!ProjectUtils.isServiceRunning(MySerice.class.getName(), activity.getApplicationContext())) {
                    activity.startService(intent);
                } else {
                    PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                }
            }
        });

        setOnPopupMenuListener(holder, position, albumSongList);
    }

    @Override
    public int getItemCount() {
        return albumSongList.size();
    }


    /**
     * Wires one row's menu icon to a song_selection popup. The position and SongListt are
     * captured, so each menu action acts on the song bound to that row.
     */
    private void setOnPopupMenuListener(SongItem itemHolder, final int position, final ArrayList<SongBean> SongListt) {

        itemHolder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(activity, v);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.play_next:

                                        // The first "play next" starts a new queue, and later ones
                                        // append to it; isQueueEnabled belongs to this adapter
                                        // instance.
                                        if (!isQueueEnabled) {
                                            PlayerConstants.SONGS_LIST=new ArrayList<>();
                                            PlayerConstants.SONGS_LIST.add(SongListt.get(position));
                                            isQueueEnabled=true;
                                        } else {
                                            PlayerConstants.SONGS_LIST.add(SongListt.get(position));
                                        }


                                break;
                            case R.id.popup_song_goto_album:
                                        Intent intent = new Intent(activity, Album.class);
                                        intent.putExtra("albumID", SongListt.get(position).getAlbumID());
                                        intent.putExtra("intentFrom", "album");
                                        activity.startActivity(intent);
                                break;
                            case R.id.popup_song_goto_artist:
                                        // ArtistActivity receives the artist ID under the
                                        // "composer" key, the same key ArtistAdapter uses.
                                        Intent intent1 = new Intent(activity, ArtistActivity.class);
                                        intent1.putExtra("composer", SongListt.get(position).getArtistId());
                                        intent1.putExtra("intentFrom", "album");
                                        activity.startActivity(intent1);
                                break;
                        }
                        // PopupMenu is told the click was not handled for every item, including
                        // the items acted on above.
                        return false;
                    }
                });
                menu.inflate(R.menu.song_selection);
                menu.show();
            }
        });
    }
}
