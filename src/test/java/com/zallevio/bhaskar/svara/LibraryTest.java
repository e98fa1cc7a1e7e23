/*
 * Drives the library screens through Robolectric. Each test seeds tracks with Device.addTrack,
 * opens Home on one tab, and reads the visible rows of that tab's RecyclerView. Taps on rows or
 * entries are followed through the Intent that Home starts, and that activity is then built and
 * checked. The home field links openTab to tap: tap reads Home's started activities, so openTab
 * must run first.
 */
package com.zallevio.bhaskar.svara;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.activities.Album;
import com.zallevio.bhaskar.svara.activities.ArtistActivity;
import com.zallevio.bhaskar.svara.activities.GenereActivity;
import com.zallevio.bhaskar.svara.activities.HomeBase;
import com.zallevio.bhaskar.svara.activities.PlayListActivity;
import com.zallevio.bhaskar.svara.svaraDatabase.SvaraDataBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library screens: Home's five tabs and the lists each of them opens. The screen is taller
 * than Robolectric's default, so that a song list below Album's header shows more than one row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LibraryTest {

    /**
     * Set by openTab or by the launch test; tap reads the activities this Home started, so it is
     * null until then.
     */
    private HomeBase home;

    @Before
    public void setUp() {
        Device.install();
    }

    @Test
    public void launchAsksForPermissionThenShowsFiveTabsOnAlbums() {
        // On a first launch without the permission, Home shows no tabs, asks for a permission and
        // toasts a reminder.
        home = Robolectric.buildActivity(HomeBase.class).setup().get();
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        assertEquals(0, tabs.getTabCount());
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        assertEquals("Please grant permissions!!!", ShadowToast.getTextOfLatestToast());

        // Once the permission is allowed, the five tabs appear, and the pager opens on index 1,
        // ALBUMS.
        Device.allow(home);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getText().toString());
        assertEquals(Arrays.asList("All Songs", "ALBUMS", "Artists", "Genres", "Playlists"), titles);
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertNotNull(home.findViewById(R.id.co_ordinate).getBackground());

        // Back on Home shows a farewell toast rather than anything the test checks further.
        home.onBackPressed();
        assertEquals("Thank You!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allSongsListsEveryTrackByTitleWithArtistAndDuration() {
        Device.addTrack("Sunrise", "Asha", "Dawn", "Pop", 185000, 1);
        Device.addTrack("Blue", "Kishore", "Night", "Jazz", 61000, 2);
        Device.addTrack("Moon", "Asha", "Night", "Jazz", 3599000, 3);
        // Tracks are added out of order. The list sorts them by title, so Blue, Moon, Sunrise.
        RecyclerView list = openTab(0, R.id.allsongs);
        assertEquals(Arrays.asList("Blue", "Moon", "Sunrise"), texts(list, R.id.songname));
        assertEquals(Arrays.asList("Kishore", "Asha", "Asha"), texts(list, R.id.songartist));
        // Durations are milliseconds shown as minutes and seconds: 61000 is 01 : 01, 3599000 is 59
        // : 59, and 185000 is 03 : 05.
        assertEquals(Arrays.asList("01 : 01", "59 : 59", "03 : 05"), texts(list, R.id.songduration));
    }

    @Test
    public void tappingAnAlbumOpensItsTracks() {
        Device.addTrack("Sunrise", "Asha", "Dawn", "Pop", 185000, 1);
        Device.addTrack("Blue", "Kishore", "Night", "Jazz", 61000, 2);
        Device.addTrack("Moon", "Asha", "Night", "Jazz", 120000, 3);
        RecyclerView grid = openTab(1, R.id.rv_albums);
        // Two tracks share the album Night, so the grid shows two cells, not three.
        assertEquals(Arrays.asList("Dawn", "Night"), texts(grid, R.id.tv_album_name));

        // Cell 1 is Night. Its Album screen lists only Night's tracks, sorted by title, and counts
        // them.
        Album album = tap(grid.getChildAt(1).findViewById(R.id.album), Album.class);
        assertEquals(2L, album.getIntent().getLongExtra("albumID", -1));
        assertEquals("album", album.getIntent().getStringExtra("intentFrom"));
        assertEquals(Arrays.asList("Blue", "Moon"), texts((RecyclerView) album.findViewById(R.id.rv_album_song_list), R.id.songname));
        assertEquals("Tracks : 2", text(album.findViewById(R.id.tv_no_of_tracks)));
        assertEquals("Name : Night", text(album.findViewById(R.id.tv_album_name)));
        // Checks that the queries run while opening Home and the Album screen left no cursor open.
        assertTrue(Device.cursorsClosed());
    }

    @Test
    public void artistsAreSortedAndATapOpensThatArtistsTracks() {
        Device.addTrack("Sunrise", "Zakir", "Dawn", "Pop", 185000, 1);
        Device.addTrack("Blue", "Asha", "Night", "Jazz", 61000, 2);
        Device.addTrack("Moon", "Lata", "Night", "Jazz", 120000, 3);
        Device.addTrack("Rain", "Asha", "Dawn", "Pop", 90000, 4);
        RecyclerView list = openTab(2, R.id.rv_artist);
        assertEquals(Arrays.asList("Asha", "Lata", "Zakir"), texts(list, R.id.name));

        ArtistActivity artist = tap(list.getChildAt(0).findViewById(R.id.artistgenerelayout), ArtistActivity.class);
        RecyclerView songs = (RecyclerView) artist.findViewById(R.id.rv_artist_song_list);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Blue", "Rain"), texts(songs, R.id.songname));
        assertEquals("Asha", text(artist.findViewById(R.id._artist_name)));
    }

    @Test
    public void genresAreSortedAndATapOpensThatGenresTracks() {
        Device.addTrack("Sunrise", "Zakir", "Dawn", "Pop", 185000, 1);
        Device.addTrack("Blue", "Asha", "Night", "Jazz", 61000, 2);
        Device.addTrack("Moon", "Lata", "Night", "Rock", 120000, 3);
        Device.addTrack("Rain", "Asha", "Dawn", "Jazz", 90000, 4);
        RecyclerView list = openTab(3, R.id.rv_genere);
        assertEquals(Arrays.asList("Jazz", "Pop", "Rock"), texts(list, R.id.name));
        // All four tabs with a media query have now been shown.
        assertTrue(Device.cursorsClosed());

        // Jazz sorts first, so cell 0 opens the genre with Blue and Rain. Genres reuse the artist
        // layout's ids.
        GenereActivity genre = tap(list.getChildAt(0).findViewById(R.id.artistgenerelayout), GenereActivity.class);
        RecyclerView songs = (RecyclerView) genre.findViewById(R.id.rv_artist_song_list);
        assertEquals(2, songs.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Blue", "Rain"), texts(songs, R.id.songname));
        assertEquals("Jazz", text(genre.findViewById(R.id._artist_name)));
    }

    @Test
    public void playlistsShowLastAddedNewestFirstAndTheFavourites() {
        // The expected Last added order, Blue, Moon, Sunrise, follows the last addTrack argument
        // in descending order: 300, 200, 100.
        Device.addTrack("Sunrise", "Zakir", "Dawn", "Pop", 185000, 100);
        Device.addTrack("Blue", "Asha", "Night", "Jazz", 61000, 300);
        Device.addTrack("Moon", "Lata", "Night", "Rock", 120000, 200);
        // Writes a favourite straight into the app's database. Its duration is a string, "240000",
        // and it must still be shown as 04 : 00.
        new SvaraDataBase(RuntimeEnvironment.getApplication()).InsertIntoMyFav(7, "Starlight", "Sky", 4, "Asha", 2, "240000", "1", "/music/star.mp3");
        // The playlists tab has no list to return, so listId 0 is passed and its entries are found
        // by id on Home.
        openTab(4, 0);

        PlayListActivity last = tap(home.findViewById(R.id._last_added), PlayListActivity.class);
        assertEquals(Arrays.asList("Blue", "Moon", "Sunrise"), texts((RecyclerView) last.findViewById(R.id.rv_play_list), R.id.songname));
        assertEquals("Last added", text(last.findViewById(R.id.tv_name)));

        PlayListActivity fav = tap(home.findViewById(R.id._my_fav), PlayListActivity.class);
        RecyclerView favs = (RecyclerView) fav.findViewById(R.id.rv_play_list);
        assertEquals(Arrays.asList("Starlight"), texts(favs, R.id.songname));
        assertEquals(Arrays.asList("04 : 00"), texts(favs, R.id.songduration));
        assertEquals("My favourites", text(fav.findViewById(R.id.tv_name)));
    }

    @Test
    public void albumsGridHasOneCellPerAlbumInTwoColumns() {
        // Six tracks over Album 0, 1 and 2 (i % 3) give three albums, each with two tracks.
        for (int i = 0; i < 6; i++) Device.addTrack("Song " + i, "Asha", "Album " + i % 3, "Pop", 60000, i);
        RecyclerView grid = openTab(1, R.id.rv_albums);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = grid.getChildAt(0), second = grid.getChildAt(1), third = grid.getChildAt(2);
        // With two columns, cells 0 and 1 share a row, and cell 2 wraps to the left edge of the
        // next row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() > first.getLeft());
        assertTrue(third.getTop() > first.getTop());
        assertEquals(first.getLeft(), third.getLeft());
    }

    @Test
    public void draggingTheFastScrollerToTheBottomShowsTheLastTrack() {
        // The %02d padding makes the title order match the numeric order, so Track 39 sorts last.
        for (int i = 0; i < 40; i++) Device.addTrack(String.format("Track %02d", i), "Asha", "Dawn", "Pop", 60000, i);
        RecyclerView list = openTab(0, R.id.allsongs);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Even on the tall screen, 40 rows don't all fit, so the last one starts off screen.
        assertTrue(layout.findLastVisibleItemPosition() < 39);

        View scroller = ((View) list.getParent()).findViewById(R.id.fast_scroller);
        long now = SystemClock.uptimeMillis();
        // A single touch-down at the scroller's bottom edge, one pixel inside its height, should
        // jump the list to its end.
        scroller.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, scroller.getWidth() / 2f, scroller.getHeight() - 1, 0));
        // Runs the scroll work that the touch posted to the main looper before the last visible
        // row is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39, layout.findLastVisibleItemPosition());
        assertEquals("Track 39", text(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.songname)));
    }

    /** Launches Home, allows, and shows tab {@code page}; returns the list {@code listId} on it. */
    private RecyclerView openTab(int page, int listId) {
        home = Device.openHome(page);
        // listId 0 returns null for tabs whose views the caller finds by itself.
        return listId == 0 ? null : (RecyclerView) home.findViewById(listId);
    }

    /** Taps {@code clickable} and opens the activity that Home started, which must be a {@code type}. */
    private <T extends Activity> T tap(View clickable, Class<T> type) {
        clickable.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails the test when the tap started no activity, or a different one.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Reads only the attached children, that is the rows now laid out, not every adapter item. A
     * short screen would cut these lists off.
     */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(text(list.getChildAt(i).findViewById(id)));
        return out;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
