/*
 * Keeps mutable state in static fields shared by all code in the process: a song list, an int
 * position, several boolean flags and four Handler references. The handlers stay null until some
 * code assigns them.
 */
package com.zallevio.bhaskar.svara.utils;

import android.os.Handler;

import com.zallevio.bhaskar.svara.Bean.SongBean;

import java.util.ArrayList;

public class PlayerConstants {

    public static Handler PROGRESSBAR_HANDLER;
    /**
     * The list starts empty rather than null, so it can be sized or iterated before anything fills
     * it.
     */
    public static ArrayList<SongBean> SONGS_LIST = new ArrayList<>();
    public static int SONG_NUMBER=0;
    public static boolean NOTIFICATION_DELETED = false;
    public static Handler SEEKBAR_HANDLER_POSITION;
    public static Handler SONG_CHANGE_HANDLER;
    public static Handler PLAY_PAUSE_HANDLER;
    public static  boolean SONG_PAUSED= false;
    public static boolean SUFFULE = false;
    public static boolean SONG_CHANGED= false;
}
