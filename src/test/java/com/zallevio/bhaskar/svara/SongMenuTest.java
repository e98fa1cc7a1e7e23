/*
 * Robolectric tests of the popup menu on song rows: each seeds tracks through Device, opens a list
 * screen, opens a row's menu with openMenu and fires one item with click. Album and artist items
 * are checked through the intent the screen starts, and play next through
 * PlayerConstants.SONGS_LIST. click acts on the latest popup, so it must follow the openMenu of
 * the row it means.
 */
package com.zallevio.bhaskar.svara;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.activities.Album;
import com.zallevio.bhaskar.svara.activities.ArtistActivity;
import com.zallevio.bhaskar.svara.activities.HomeBase;
import com.zallevio.bhaskar.svara.activities.PlayListActivity;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {

    @Test
    public void rowMenuPlaysNextAndGoesToAlbumAndArtist() {
        Device.install();
        // The asserts expect row 0 to show Newer, the second track added, so row 0's album id is 2
        // and row 1's artist id is 1.
        Device.addTrack("Older", "Asha", "Dawn", "Classical", 200000, 100);
        Device.addTrack("Newer", "Kabir", "City", "Electronic", 300000, 200);
        Intent lastAdded = new Intent().putExtra("list", "1");
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class, lastAdded).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_play_list);

        Menu menu = openMenu(list, 0);
        assertEquals(3, menu.size());
        assertEquals("Play next", menu.findItem(R.id.play_next).getTitle());

        click(R.id.popup_song_goto_album);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(Album.class.getName(), album.getComponent().getClassName());
        assertEquals(2L, album.getLongExtra("albumID", 0));
        assertEquals("album", album.getStringExtra("intentFrom"));

        openMenu(list, 1);
        click(R.id.popup_song_goto_artist);
        Intent artist = shadowOf(screen).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(1L, artist.getLongExtra("composer", 0));

        // Play next on row 0 then row 1 must give Newer then Older, so the queue is expected empty
        // here and the second pick lands after the first.
        openMenu(list, 0);
        click(R.id.play_next);
        assertEquals(1, PlayerConstants.SONGS_LIST.size());
        assertEquals("Newer", PlayerConstants.SONGS_LIST.get(0).getTitle());
        openMenu(list, 1);
        click(R.id.play_next);
        assertEquals(2, PlayerConstants.SONGS_LIST.size());
        assertEquals("Older", PlayerConstants.SONGS_LIST.get(1).getTitle());
    }

    @Test
    public void goToArtistFromAllSongsShowsThatArtistsSongs() {
        Device.install();
        // Nila Rao owns two of the three tracks, so the artist screen must list 2 whichever of her
        // songs sits at row 0.
        Device.addTrack("Ember", "Nila Rao", "Embers", "Folk", 200000, 1);
        Device.addTrack("Glass", "Omar Quill", "Panes", "Pop", 180000, 2);
        Device.addTrack("Monsoon Song", "Nila Rao", "Rains", "Folk", 240000, 3);
        HomeBase home = Device.openHome(0);
        RecyclerView allSongs = (RecyclerView) home.findViewById(R.id.allsongs);

        openMenu(allSongs, 0);
        click(R.id.popup_song_goto_artist);
        Intent next = shadowOf(home).getNextStartedActivity();
        // The started intent is only recorded, not run, so the artist screen is built from it
        // here.
        ArtistActivity artist = Robolectric.buildActivity(ArtistActivity.class, next).setup().get();
        assertEquals("Nila Rao", ((TextView) artist.findViewById(R.id._artist_name)).getText().toString());
        assertEquals(2, ((RecyclerView) artist.findViewById(R.id.rv_artist_song_list)).getAdapter().getItemCount());
    }

    private static Menu openMenu(RecyclerView list, int row) {
        // getChildAt counts attached views, so row equals adapter position only while the list
        // shows from its top, as right after setup.
        list.getChildAt(row).findViewById(R.id.popup_menu).performClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static void click(int item) {
        // An item id absent from the menu reaches the listener as null, since findItem returns
        // null for it.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }
}
