package com.zallevio.bhaskar.svara;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;

import com.android.providers.media.MediaProvider;
import com.zallevio.bhaskar.svara.activities.HomeBase;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, which Robolectric leaves out: the media store with its tracks, the player
 * service that startService runs and stopService ends, the running services and tasks that
 * ActivityManager lists, and the length of each track that MediaPlayer plays.
 */
public class Device {

    /**
     * Null until runServices builds the player service for a started intent, and null again once
     * that service is destroyed or install runs. PlaybackTest reaches the player only through it.
     */
    public static ServiceController<MySerice> service;

    /** Every cursor that the media store has handed out since {@link #install()}. */
    private static final List<Cursor> cursors = new ArrayList<>();

    /**
     * Puts the media store stand-in in front of Robolectric's media provider, and gives the app
     * the shared player state of a new process.
     */
    public static void install() {
        // These statics outlive a single test, so each install resets them: an empty song list,
        // song 0, not paused, no shuffle.
        PlayerConstants.SONGS_LIST = new ArrayList<>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = false;
        PlayerConstants.NOTIFICATION_DELETED = false;
        PlayerConstants.SUFFULE = false;
        PlayerConstants.PROGRESSBAR_HANDLER = null;
        Application app = RuntimeEnvironment.getApplication();
        // Fetched before the wrapper is registered, so the wrapper holds the earlier provider
        // rather than itself.
        ContentProvider tracks = ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // The list is static, so cursors from an earlier test would otherwise count against this
        // one.
        cursors.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider(tracks) {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
                Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
                // Every query on the media authority is recorded, including those from pathOf and
                // idOf. Those two close theirs with try-with-resources, so they never fail
                // cursorsClosed.
                cursors.add(cursor);
                return cursor;
            }
        });
        // ActivityManager reports a single task with Home on top, as when the app is in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeBase.class);
        activityManager().setTasks(Collections.singletonList(task));
        // A service left from an earlier test would make runServices skip creating a fresh one.
        service = null;
    }

    /** Adds a music track, as the media scanner would, and returns its id. */
    public static long addTrack(String title, String artist, String album, String genre, int duration, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        // The id is looked up before the insert, so the new row is not counted. Equal names share
        // an id: albums Dawn, Night, Night get 1, 2, 2.
        values.put(MediaStore.Audio.Media.ARTIST_ID, idOf(MediaStore.Audio.Media.ARTIST_ID, MediaStore.Audio.Media.ARTIST, artist));
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.ALBUM_ID, idOf(MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ALBUM, album));
        values.put(MediaStore.Audio.Media.GENRE, genre);
        values.put(MediaStore.Audio.Media.GENRE_ID, idOf(MediaStore.Audio.Media.GENRE_ID, MediaStore.Audio.Media.GENRE, genre));
        values.put(MediaStore.Audio.Media.COMPOSER, artist);
        values.put(MediaStore.Audio.Media.DURATION, duration);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Robolectric's provider stamps the insert time, so the date is set afterwards.
        ContentValues added = new ContentValues();
        added.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
        resolver.update(uri, added, null, null);
        // Tells MediaPlayer how long a track at this path plays, ready with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pathOf(uri)), new ShadowMediaPlayer.MediaInfo(duration, 0));
        // The id is the last segment of the inserted uri, so ".../media/3" gives 3.
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** Whether every cursor that the media store handed out has been closed. */
    public static boolean cursorsClosed() {
        for (Cursor cursor : cursors) {
            if (!cursor.isClosed()) return false;
        }
        // With no cursors handed out, this is true.
        return true;
    }

    /** The path the media store gave to a track. */
    private static String pathOf(Uri track) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(track, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            // Assumes the track's row exists; the result of moveToFirst is not checked.
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    /** The id that tracks of this name already share, or the next free one. */
    private static long idOf(String idColumn, String nameColumn, String name) {
        // name must not be null, since name.equals is called on it.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{idColumn, nameColumn}, null, null, null)) {
            long max = 0;
            while (cursor.moveToNext()) {
                if (name.equals(cursor.getString(1))) {
                    return cursor.getLong(0);
                }
                max = Math.max(max, cursor.getLong(0));
            }
            // The first name gets 1 on an empty store; a new name gets one more than the largest
            // id seen.
            return max + 1;
        }
    }

    /**
     * Runs what the app asked of the player service since the last call: startService creates and
     * starts it and lists it as running, stopService destroys it.
     */
    public static void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        // Drains every start queued since the last call. Only the first one creates the service;
        // each start then delivers one startCommand to it.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MySerice.class, started).create();
                ComponentName name = new ComponentName(app, MySerice.class);
                // Registers the service's binder, so a later bindService from an activity connects
                // to this same instance.
                shadowOf(app).setComponentNameAndServiceForBindService(name, service.get().onBind(started));
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = name;
                activityManager().setServices(Collections.singletonList(info));
            }
            service.startCommand(0, 1);
        }
        // The stopped intent is taken before the null check, so a stop with no running service is
        // still consumed and ignored.
        if (shadowOf(app).getNextStoppedService() != null && service != null) {
            service.destroy();
            service = null;
            activityManager().setServices(Collections.<ActivityManager.RunningServiceInfo>emptyList());
        }
        // Runs the work the service posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user taps Allow on the permission request that the activity shows, which closes it. */
    public static void allow(Activity activity) {
        // Consumes the start of the permission screen, so the test's next getNextStartedActivity
        // sees only what the app starts afterwards.
        shadowOf(activity).getNextStartedActivity();
        // Needs a permission request to have been made; otherwise request is null.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The activity must implement the callback, or this cast fails.
        ActivityCompat.OnRequestPermissionsResultCallback callback = (ActivityCompat.OnRequestPermissionsResultCallback) activity;
        callback.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launches Home, taps Allow, and shows tab {@code page}. */
    public static HomeBase openHome(int page) {
        HomeBase home = Robolectric.buildActivity(HomeBase.class).setup().get();
        allow(home);
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Lets the pager lay out the chosen page before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static ShadowActivityManager activityManager() {
        return shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Application.ACTIVITY_SERVICE));
    }
}
