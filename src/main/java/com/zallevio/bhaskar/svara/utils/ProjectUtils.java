package com.zallevio.bhaskar.svara.utils;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.zallevio.bhaskar.svara.R;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Helpers shared by the screens and the player: running-service check, album art and durations.
 */
public class ProjectUtils {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the full class name; MAX_VALUE asks for every running service.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The media store's album-art URI for that album.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * The album's cover, or null when it has none.
     */
    public static Bitmap albumcover(long albumId, Context context) {
        return getAlbumart(context, albumId);
    }

    public static Bitmap getAlbumart(Context context, long albumId) {
        // Any failure, including an album with no cover, gives null instead of an exception.
        try {
            InputStream in = context.getContentResolver().openInputStream(getAlbumArtUri(albumId));
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // Closed in finally so the stream is released even when decoding throws.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The bundled default cover, for a song whose album has none.
     */
    public static Bitmap getDefaultAlbumArt(Context context, int songId) {
        // Decodes a fresh bitmap on every call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.album1);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Whole minutes, then the leftover seconds, as "mm : ss".
     */
    public static String getDuration(long duration) {
        // 185000 ms gives 3 minutes and 185 - 180 = 5 seconds, "03 : 05"; minutes are not capped,
        // so 3725000 ms gives "62 : 05".
        return String.format("%02d : %02d",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
    }
}
