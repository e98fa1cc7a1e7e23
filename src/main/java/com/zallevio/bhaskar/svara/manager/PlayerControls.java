package com.zallevio.bhaskar.svara.manager;

import android.content.Context;

import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;

import java.util.Random;

/**
 * Play, pause, next and previous, sent to MySerice through its handlers. Each does nothing while
 * the service is not running.
 */
public class PlayerControls {

    public static void playControl(Context context) {
        playPause(context, false);
    }

    /**
     * SONG_PAUSED stays true while the player is paused.
     */
    public static void pauseControl(Context context) {
        playPause(context, true);
    }

    /**
     * Moves to the next song, wrapping to the first after the last; with shuffle on, any song of
     * the list.
     */
    public static void nextControl(Context context) {
        if (!ProjectUtils.isServiceRunning(MySerice.class.getName(), context)) {
            return;
        }
        // An empty list makes nextInt and % throw, so SONGS_LIST must hold at least one song.
        int size = PlayerConstants.SONGS_LIST.size();
        if (PlayerConstants.SUFFULE) {
            // Shuffle may pick the current song again.
            PlayerConstants.SONG_NUMBER = new Random().nextInt(size);
        } else {
            // With 5 songs, number 4 wraps to 0.
            PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER + 1) % size;
        }
        changeSong();
    }

    /**
     * Moves to the previous song, wrapping to the last before the first.
     */
    public static void previousControl(Context context) {
        if (!ProjectUtils.isServiceRunning(MySerice.class.getName(), context)) {
            return;
        }
        int size = PlayerConstants.SONGS_LIST.size();
        // Adding size keeps the value non-negative: from 0 with 5 songs, (0 - 1 + 5) % 5 = 4.
        PlayerConstants.SONG_NUMBER = (PlayerConstants.SONG_NUMBER - 1 + size) % size;
        changeSong();
    }

    private static void changeSong() {
        // A song change always plays, so the notification shows Pause.
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
    }

    private static void playPause(Context context, boolean pause) {
        if (!ProjectUtils.isServiceRunning(MySerice.class.getName(), context)) {
            return;
        }
        // Set before sending, so showNotification on the service's handler reads the new state.
        PlayerConstants.SONG_PAUSED = pause;
        PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, pause));
    }
}
