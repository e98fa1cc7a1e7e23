/*
 * A started and bindable service that owns a single MediaPlayer. It reads the shared playlist and
 * index from PlayerConstants. Other code drives it through two handlers that it installs in
 * PlayerConstants in onCreate: SONG_CHANGE_HANDLER replays the current index, and
 * PLAY_PAUSE_HANDLER pauses or resumes. Each change refreshes the notification and, if NowPlaying
 * exists, its UI. A one-second loop reports progress, and a finished song advances through
 * PlayerControls.nextControl.
 */
package com.zallevio.bhaskar.svara.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.zallevio.bhaskar.svara.Bean.SongBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.activities.NowPlaying;
import com.zallevio.bhaskar.svara.recivers.NotificationBroadcast;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;

import java.io.IOException;

/**
 * Plays the song at PlayerConstants.SONG_NUMBER of SONGS_LIST, posts its progress to
 * PROGRESSBAR_HANDLER, and keeps a notification with previous, play or pause, and next.
 */
public class MySerice extends Service implements MediaPlayer.OnCompletionListener {

    /**
     * notify and cancel use the same id, so each call replaces the one notification rather than
     * adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Each notification button's action is this prefix plus a verb such as "next".
     */
    private static final String ACTION = "com.zallevio.bhaskar.svara.";

    private final IBinder musicBind = new MusicBinder();
    /**
     * Created while the service is being built on the main thread, so the progress loop runs on
     * the main looper.
     */
    private final Handler progressHandler = new Handler();
    private MediaPlayer mp;
    private AudioManager audioManager;
    private ComponentName mediaButtons;

    /**
     * Every second, while the song plays, hands {position, duration} to the progress handler.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mp.isPlaying() && PlayerConstants.PROGRESSBAR_HANDLER != null) {
                // The message carries {position, duration} in milliseconds as an Integer array in
                // msg.obj.
                PlayerConstants.PROGRESSBAR_HANDLER.sendMessage(PlayerConstants.PROGRESSBAR_HANDLER.obtainMessage(0,
                        new Integer[]{mp.getCurrentPosition(), mp.getDuration()}));
            }
            // Reposts itself whether or not a song is playing, so the loop lasts until onDestroy
            // removes it.
            progressHandler.postDelayed(this, 1000);
        }
    };

    public class MusicBinder extends Binder {
        /**
         * Lets a bound client call this service's methods directly.
         */
        public MySerice getService() {
            return MySerice.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return musicBind;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One player is reused for every song; playSong resets it before each new source.
        mp = new MediaPlayer();
        mp.setOnCompletionListener(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Registers the receiver class named by NotificationBroadcast for hardware media buttons.
        // onDestroy undoes this.
        mediaButtons = new ComponentName(getPackageName(), new NotificationBroadcast().ComponentName());
        audioManager.registerMediaButtonEventReceiver(mediaButtons);

        // The handlers live in static PlayerConstants fields so that PlayerControls can reach the
        // service without a reference to it. They are created here so they are bound to the main
        // looper.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                playSong();
            }
        };
        // msg.obj is true to pause and false to play.
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The Boolean is the value PlayerControls.playPause sends. PlayerControls sets
                // SONG_PAUSED before sending, so showNotification below already sees the new
                // state.
                if ((Boolean) msg.obj) {
                    mp.pause();
                } else {
                    mp.start();
                }
                showNotification();
                refreshNowPlaying();
            }
        };
        // Starts the progress loop as soon as the service exists, before any song is playing.
        progressHandler.post(progress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command restarts the song at SONG_NUMBER from the beginning. START_STICKY
        // asks the system to recreate the service if it is killed.
        playSong();
        return START_STICKY;
    }

    private void playSong() {
        // SONG_NUMBER must index an entry of SONGS_LIST; an empty list or out-of-range index
        // throws here.
        SongBean song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        try {
            // A used MediaPlayer only accepts a new data source after reset returns it to the idle
            // state.
            mp.reset();
            mp.setDataSource(song.getPath());
            // prepare is synchronous and blocks until the file is ready.
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            // If the source cannot be loaded the song does not play, but the notification and UI
            // are still updated below.
            e.printStackTrace();
        }
        showNotification();
        refreshNowPlaying();
    }

    /**
     * NowPlaying installs PROGRESSBAR_HANDLER when it is created; until then its views are null
     * and there is nothing to refresh.
     */
    private void refreshNowPlaying() {
        if (PlayerConstants.PROGRESSBAR_HANDLER != null) {
            NowPlaying.changeUI();
        }
    }

    private void showNotification() {
        SongBean song = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.svaralogo)
                .setContentTitle(song.getTitle())
                .setContentText(song.getArtist())
                .setContentIntent(broadcast("open"))
                .setDeleteIntent(broadcast("delete"))
                .addAction(R.drawable.ic_previous, "Previous", broadcast("previous"));
        // Shows Play while paused and Pause while playing, so the middle action always does the
        // opposite of the current state.
        if (PlayerConstants.SONG_PAUSED) {
            builder.addAction(R.drawable.ic_play, "Play", broadcast("play"));
        } else {
            builder.addAction(R.drawable.ic_pause, "Pause", broadcast("pause"));
        }
        builder.addAction(R.drawable.ic_next, "Next", broadcast("next"));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * A broadcast of com.zallevio.bhaskar.svara.&lt;action&gt;, which NotificationBroadcast handles.
     */
    private PendingIntent broadcast(String action) {
        // The action string is what distinguishes the buttons. setClass makes the broadcast go
        // only to NotificationBroadcast.
        Intent intent = new Intent(ACTION + action).setClass(this, NotificationBroadcast.class);
        // Every intent uses request code 0, but their actions differ, so each button gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of an existing match.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Finishing a song goes through the same path as the Next button: a new index, then a
        // message to SONG_CHANGE_HANDLER, which calls playSong.
        PlayerControls.nextControl(getApplicationContext());
    }

    public void pausePlayer() {
        mp.pause();
    }

    /**
     * Position and duration values from these accessors are in milliseconds.
     */
    public boolean isPng() {
        return mp.isPlaying();
    }

    public int getDur() {
        return mp.getDuration();
    }

    public int getPosn() {
        return mp.getCurrentPosition();
    }

    public void seek(int position) {
        mp.seekTo(position);
    }

    @Override
    public void onDestroy() {
        // The loop is stopped before the player is released, so the runnable never calls isPlaying
        // on a released player.
        progressHandler.removeCallbacks(progress);
        mp.release();
        audioManager.unregisterMediaButtonEventReceiver(mediaButtons);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        super.onDestroy();
    }
}
