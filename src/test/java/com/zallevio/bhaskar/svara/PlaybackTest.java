/*
 * Tests playback end to end: a row tap in All Songs starts the player service, and the tests then
 * drive it from Now Playing, the notification's actions, media-button broadcasts and a phone call.
 * Player state is read from the static PlayerConstants fields and from the service that
 * Device.service refers to. Because work is posted to the main looper, each helper that acts idles
 * the looper before the test reads results. Tracks sort by title, so row 0 is A, and next and
 * previous wrap around the three rows.
 */
package com.zallevio.bhaskar.svara;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.activities.HomeBase;
import com.zallevio.bhaskar.svara.activities.NowPlaying;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.recivers.NotificationBroadcast;
import com.zallevio.bhaskar.svara.svaraDatabase.SvaraDataBase;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Playing a song from Home, the Now Playing screen, the notification and the media buttons. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The Robolectric application, used to send broadcasts, read system services and open the
     * database.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeBase home;
    /**
     * The id that addTrack returned for A song, compared with the playing song's id and used as
     * the favourites key.
     */
    private long idA;

    /** Three tracks; All Songs shows them by title: A (3:05), B (3:20), C (1:05). */
    @Before
    public void launchHome() {
        Device.install();
        Device.addTrack("B song", "Artist2", "Album2", "Pop", 200000, 200);
        idA = Device.addTrack("A song", "Artist1", "Album1", "Rock", 185000, 100);
        Device.addTrack("C song", "Artist3", "Album1", "Jazz", 65000, 300);
        // Home opens on tab 0, All Songs, which play and nowPlaying rely on to find rows.
        home = Device.openHome(0);
    }

    @Test
    public void tappingASongPlaysItShowsTheThumbnailAndPostsTheNotification() {
        play(0);
        assertTrue(player().isPng());
        // SONG_NUMBER indexes SONGS_LIST, the shared state that the player and screens read to
        // know the current song.
        assertEquals(idA, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId());
        assertEquals(185000, player().getDur());
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab_album).getVisibility());
        Notification n = notification();
        assertEquals("A song", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The three actions are, in order, previous, play or pause, and next, as the notification
        // test uses them.
        assertEquals(3, n.actions.length);
    }

    @Test
    public void nowPlayingShowsTheSongAndNextAndPreviousWrapRound() {
        NowPlaying np = nowPlaying(0);
        assertEquals("A song", text(np, R.id.tv_song_name));
        assertEquals("Artist1", text(np, R.id.tv_artist));
        assertEquals("03 : 05", text(np, R.id.textDuration));
        // Previous from row 0 wraps to the last row, C, and the player loads C's 65000 ms. Next
        // then wraps back to A.
        tap(np, R.id.iv_previous);
        assertEquals("C song", text(np, R.id.tv_song_name));
        assertEquals("01 : 05", text(np, R.id.textDuration));
        assertEquals(65000, player().getDur());
        tap(np, R.id.iv_next);
        assertEquals("A song", text(np, R.id.tv_song_name));
        assertEquals(185000, player().getDur());
    }

    @Test
    public void playAndPauseButtonsPauseAndResumeAndSwapPlaces() {
        NowPlaying np = nowPlaying(0);
        assertEquals(View.VISIBLE, np.findViewById(R.id.iv_play).getVisibility());
        // While playing, iv_play is the visible button, and tapping it pauses. The two buttons
        // then swap visibility.
        tap(np, R.id.iv_play);
        assertFalse(player().isPng());
        assertTrue(PlayerConstants.SONG_PAUSED);
        assertEquals(View.GONE, np.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.VISIBLE, np.findViewById(R.id.iv_pause).getVisibility());
        tap(np, R.id.iv_pause);
        assertTrue(player().isPng());
        assertEquals(View.VISIBLE, np.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, np.findViewById(R.id.iv_pause).getVisibility());
    }

    @Test
    public void swipingLeftPlaysTheNextSong() {
        NowPlaying np = nowPlaying(0);
        long t = SystemClock.uptimeMillis();
        // The x position falls from 600 to 100 at a fixed y, 33 ms apart: a leftward swipe of 500
        // px in about 100 ms.
        float[] xs = {600, 450, 250, 100};
        for (int i = 0; i < xs.length; i++) {
            // The first event is the press, the last is the release, and the ones between are
            // moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            np.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 33, action, xs[i], 800, 0));
        }
        idle();
        assertEquals("B song", text(np, R.id.tv_song_name));
        assertEquals(200000, player().getDur());
    }

    @Test
    public void releasingTheSeekBarSeeksThePlayer() {
        NowPlaying np = nowPlaying(0);
        // Lets one second of playback and its posted updates pass before the seek.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar bar = (SeekBar) np.findViewById(R.id.song_postion);
        bar.setProgress(120000);
        // setProgress alone doesn't seek, so the release callback is called directly, as a finger
        // lifting would call it.
        np.onStopTrackingTouch(bar);
        idle();
        // Allows up to a second of playback after the seek to 120000 ms.
        assertTrue(player().getPosn() >= 120000 && player().getPosn() < 121000);
    }

    @Test
    public void progressMovesTheBarAndTheElapsedTime() {
        NowPlaying np = nowPlaying(0);
        // Three seconds in, the elapsed time reads 00 : 03, and the bar's max equals A's 185000 ms
        // duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        SeekBar bar = (SeekBar) np.findViewById(R.id.song_postion);
        assertEquals("00 : 03", text(np, R.id.textBufferDuration));
        assertEquals(185000, bar.getMax());
        assertTrue(bar.getProgress() > 0);
    }

    @Test
    public void theHeartAddsTheSongToFavouritesAndASecondTapRemovesIt() {
        NowPlaying np = nowPlaying(0);
        tap(np, R.id.iv_fav);
        // IsFav returns "1" for a favourite and an empty string once the song is removed.
        assertEquals("1", new SvaraDataBase(app).IsFav(String.valueOf(idA)));
        assertEquals("Added to playlist", ShadowToast.getTextOfLatestToast());
        tap(np, R.id.iv_fav);
        assertEquals("", new SvaraDataBase(app).IsFav(String.valueOf(idA)));
        assertEquals("Removed from playlist", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNotificationActionReachesThePlayer() throws Exception {
        play(0);
        // Previous from A wraps to C.
        send(notification().actions[0].actionIntent);   // Previous
        assertEquals("C song", title());
        Notification n = notification();
        // The middle action's title shows what a tap will do, so the notification is read again
        // after each send to see it change.
        assertEquals("Pause", n.actions[1].title.toString());
        send(n.actions[1].actionIntent);
        assertFalse(player().isPng());
        assertTrue(PlayerConstants.SONG_PAUSED);
        n = notification();
        assertEquals("Play", n.actions[1].title.toString());
        send(n.actions[1].actionIntent);
        assertTrue(player().isPng());
        assertFalse(PlayerConstants.SONG_PAUSED);
        // Next from C wraps round to A, and the player loads A's duration again.
        send(notification().actions[2].actionIntent);   // Next
        assertEquals("A song", title());
        assertEquals(185000, player().getDur());
    }

    @Test
    public void headsetKeysToggleAndMove() {
        play(0);
        // Each press goes to NotificationBroadcast as a media-button Intent holding a key-down
        // event.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player().isPng());
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player().isPng());
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("B song", title());
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("A song", title());
        assertTrue(player().isPng());
    }

    @Test
    public void aRingingCallPauses() {
        play(0);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call state is delivered after idling, and it must leave the player paused,
        // with the pause flag set.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertFalse(player().isPng());
        assertTrue(PlayerConstants.SONG_PAUSED);
    }

    @Test
    public void dismissingThePausedNotificationStopsThePlayerAndHomeHasNothingToPlay() throws Exception {
        play(0);
        // The notification is dismissed only after a pause, so its delete Intent then ends the
        // service.
        send(notification().actions[1].actionIntent);   // Pause
        send(notification().deleteIntent);
        Device.runServices();
        // The service reference is gone, the deleted flag is set and no notification remains, so
        // the thumbnail has no song to open.
        assertNull(Device.service);
        assertTrue(PlayerConstants.NOTIFICATION_DELETED);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        home.findViewById(R.id.fab_album).performClick();
        assertEquals("No Song to Play", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theNotificationOpensHome() throws Exception {
        play(0);
        send(notification().contentIntent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeBase.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void shuffleKeepsTheSongWithinTheList() {
        NowPlaying np = nowPlaying(0);
        tap(np, R.id.iv_suffle);
        assertTrue(PlayerConstants.SUFFULE);
        Set<Integer> played = new HashSet<>();
        // Sixty shuffled skips over three songs. Each must stay a valid index that matches the
        // title on screen, and more than one index must come up.
        for (int i = 0; i < 60; i++) {
            tap(np, R.id.iv_next);
            assertTrue(PlayerConstants.SONG_NUMBER >= 0 && PlayerConstants.SONG_NUMBER < 3);
            assertEquals(title(), text(np, R.id.tv_song_name));
            played.add(PlayerConstants.SONG_NUMBER);
        }
        assertTrue(player().isPng());
        assertTrue(played.size() > 1);
    }

    @Test
    public void whenASongEndsTheNextOnePlays() {
        play(0);
        // 186000 ms runs just past A's 185000 ms, so completion moves to the next song by title,
        // B.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(186000));
        assertEquals("B song", title());
        assertEquals(200000, player().getDur());
        assertTrue(player().isPng());
    }

    /** Taps a row of All Songs and runs the service it starts. */
    private void play(int row) {
        RecyclerView all = (RecyclerView) home.findViewById(R.id.allsongs);
        all.getChildAt(row).findViewById(R.id.ll_song_layout).performClick();
        // The row tap only asks for the service. runServices makes it run so that playback has
        // begun when play returns.
        Device.runServices();
    }

    /** Plays a row, taps the thumbnail and opens the Now Playing screen it starts, bound to the player. */
    private NowPlaying nowPlaying(int row) {
        play(row);
        home.findViewById(R.id.fab_album).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NowPlaying.class.getName(), open.getComponent().getClassName());
        NowPlaying np = Robolectric.buildActivity(NowPlaying.class, open).setup().get();
        // Idles so that Now Playing's posted setup has run before the test reads its views.
        idle();
        return np;
    }

    private MySerice player() {
        // Fails with a NullPointerException once the service has been stopped, so it is only
        // called while playing.
        return Device.service.get();
    }

    private String title() {
        return PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification() {
        // Takes the first posted notification; these tests expect the player's notification to be
        // the only one.
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    private void send(android.app.PendingIntent intent) throws Exception {
        intent.send();
        idle();
    }

    private void key(int code) {
        Intent press = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        // setClass makes the broadcast explicit, so it reaches NotificationBroadcast directly.
        app.sendBroadcast(press.setClass(app, NotificationBroadcast.class));
        idle();
    }

    private static void tap(NowPlaying np, int id) {
        np.findViewById(id).performClick();
        idle();
    }

    private static String text(NowPlaying np, int id) {
        return ((TextView) np.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
