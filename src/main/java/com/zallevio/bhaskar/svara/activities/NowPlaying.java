/*
 * Shows the current song from the shared PlayerConstants list and sends playback commands to
 * PlayerControls and the bound MySerice. Views are held in static fields so the static changeUI,
 * updateUI and changeButton can refresh the screen without an instance, which means onCreate must
 * have run before any of them. Playback progress arrives as messages on the handler that init
 * publishes in PlayerConstants.PROGRESSBAR_HANDLER, and seek-bar releases go back to the service
 * through seekTo. Swipes and favourite taps act on the song at PlayerConstants.SONG_NUMBER, and
 * the favourite state is read from and written to SvaraDataBase.
 */
package com.zallevio.bhaskar.svara.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.SimpleGestureFilter;
import com.zallevio.bhaskar.svara.data.SimpleGestureListener;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.manager.PlayerControls;
import com.zallevio.bhaskar.svara.svaraDatabase.SvaraDataBase;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;

import java.util.concurrent.TimeUnit;

public class NowPlaying extends AppCompatActivity implements MediaController.MediaPlayerControl, SeekBar.OnSeekBarChangeListener,SimpleGestureListener {

    private static final String TAG = "SVARA";
    /**
     * Set only in onServiceConnected and null until the bind started in onStart completes; pause
     * and seekTo use it directly, so they depend on that connection having been made.
     */
    private MySerice musicSrv;
    private Intent playIntent;
    /**
     * True between onServiceConnected and onServiceDisconnected; the position and duration getters
     * test it together with musicSrv.
     */
    private boolean musicBound = false;

    private SimpleGestureFilter detector;
    private Handler mHandler = new Handler();
    /**
     * Last position received from the progress handler, in the same units as the seek bar's
     * progress.
     */
    static int currnetPostion;
    static RelativeLayout totalLayout;

    static LinearLayout parentLinear;

    static long totalTime = 0;

    static SeekBar songPostion;

    static ImageView ivPause, ivPlay, ivSuffle, ivNext, ivPrev,ivFav;
    static TextView tvSongName,tvArtistName;
    static TextView tvTotalTime, tvElapsedTime;

    ViewFlipper flipper;
    TextView tvSongPosition;

    /**
     * Holds the string IsFav returned for the current song; only "1" counts as a favourite, and
     * any other value counts as not.
     */
    private static String ISFAV;
    private SvaraDataBase svaraDataBase;
    /**
     * Static copy of this activity, used by the static updateUI to open the database and load
     * album art, and by suffle to skip songs.
     */
    static Context context;

    MySerice mySerice;

    static LinearLayout bottomLayout;
    /**
     * Binds all views, applies the asset font to the text views, shows the current song's
     * favourite state, installs the progress handler, and loads an ad only when the network is
     * available.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.now_playing);
        context=NowPlaying.this;
        //initializig swipe
        detector = new SimpleGestureFilter(this,this);

        ivSuffle = (ImageView) findViewById(R.id.iv_suffle);
        parentLinear = (LinearLayout) findViewById(R.id.ll_parent);

        ivPlay = (ImageView) findViewById(R.id.iv_play);
        songPostion = (SeekBar) findViewById(R.id.song_postion);


        /* Next and prevoious buttons */
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivPrev = (ImageView) findViewById(R.id.iv_previous);
        ivPause = (ImageView) findViewById(R.id.iv_pause);

        tvElapsedTime = (TextView) findViewById(R.id.textBufferDuration);
        tvTotalTime = (TextView) findViewById(R.id.textDuration);

        tvSongPosition = (TextView) findViewById(R.id.tv_timer);
        tvSongName = (TextView) findViewById(R.id.tv_song_name);
        tvArtistName = (TextView) findViewById(R.id.tv_artist);

        ivFav = (ImageView)findViewById(R.id.iv_fav);

        Typeface font = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");

        tvElapsedTime.setTypeface(font);
        tvTotalTime.setTypeface(font);
        tvSongPosition.setTypeface(font);
        tvSongName.setTypeface(font);
        tvArtistName.setTypeface(font);

        songPostion.setOnSeekBarChangeListener(this);

        svaraDataBase = new SvaraDataBase(this);
        // Reads the song at SONG_NUMBER, so PlayerConstants.SONGS_LIST must already hold it when
        // this screen opens.
        ISFAV = svaraDataBase.IsFav(String.valueOf(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId()));

        try{

        // Any exception here, including a null ISFAV, is swallowed and leaves the icon as the
        // layout defines it.
        if (ISFAV.equals("1")) {
            ivFav.setImageResource(R.drawable.ic_favorite_yes);
        } else {
            ivFav.setImageResource(R.drawable.ic_favorite_no);
        }

        }catch(Exception e){}
        init();

        // add Advertising View//
        AdView adView=(AdView)findViewById(R.id.adView);

        boolean val=ProjectUtils.isNetworkAvailable(getApplicationContext());
        if(val)
        {
            AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template")
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adView.loadAd(adRequest);
        }
    }

    private void init(){

        // Replaces whatever handler was published before, so progress updates reach the most
        // recently created NowPlaying.
        PlayerConstants.PROGRESSBAR_HANDLER = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                // msg.obj must be an Integer array with the position at index 0 and the maximum at
                // index 1; the max is set first so the new progress is not clamped against the
                // previous song's length.
                Integer[] i = (Integer[]) msg.obj;
                currnetPostion = i[0];
                songPostion.setMax(i[1]);
                songPostion.setProgress(currnetPostion);
                tvElapsedTime.setText(ProjectUtils.getDuration(i[0]));
            }

        };
    }





    @Override
    protected void onStart() {
        super.onStart();
        // Flags 0: binds to the running player without creating it.
        playIntent = new Intent(this, MySerice.class);
        bindService(playIntent, musicConnection, 0);
    }

    @Override
    protected void onDestroy() {
        // Releases the same connection object that onStart passed to bindService.
        unbindService(musicConnection);
        super.onDestroy();
    }
    public void equilizer(View view){
        Intent intent = new Intent(this,BaseActivity.class);
        startActivity(intent);
    }

    public void pause(View view){
        PlayerControls.playControl(getApplicationContext());
    }

    public void play(View view){
        PlayerControls.pauseControl(getApplicationContext());
    }

    public void playPrevious(View view){

        PlayerControls.previousControl(getApplicationContext());
    }


    public void playNext(View view){
        PlayerControls.nextControl(getApplicationContext());
    }


    /**
     * Exactly one of the two buttons is visible: iv_pause while SONG_PAUSED is true, and iv_play
     * otherwise.
     */
    public static void changeButton()
    {
        if(PlayerConstants.SONG_PAUSED)
        {
            ivPlay.setVisibility(View.GONE);
            ivPause.setVisibility(View.VISIBLE);
        }
        else
        {
            ivPlay.setVisibility(View.VISIBLE);
            ivPause .setVisibility(View.GONE);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The screen is refreshed only while the player service runs, because updateUI and
        // changeButton read the shared playback state in PlayerConstants.
        boolean isMyServiceRunning = ProjectUtils.isServiceRunning(MySerice.class.getName(),getApplicationContext());
        if(isMyServiceRunning){
            updateUI();
            changeButton();
        }
    }

    /**
     * Static entry point that refreshes the title, artist, duration, favourite icon, background
     * and play button from outside this activity.
     */
    public static void changeUI(){

        updateUI();
        changeButton();
}
    private static void updateUI(){
        /* Update view for song list items */
        try {
            // A new database helper is opened on each call because the static method cannot reach
            // the instance's svaraDataBase.
            SvaraDataBase sq = new SvaraDataBase(context);
            ISFAV = sq.IsFav(String.valueOf(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId()));

            String songTitle = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
            String songArtist = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getArtist();

            tvSongName.setText(songTitle);
            tvArtistName.setText(songArtist);

            long dur = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getDuration();

            if (ISFAV.equals("1")) {
                ivFav.setImageResource(R.drawable.ic_favorite_yes);
            } else {
                ivFav.setImageResource(R.drawable.ic_favorite_no);
            }

            // Formats milliseconds as minutes plus leftover seconds with no hour field: for 185000
            // ms, minutes is 3 and seconds is 185 minus 180, giving "03 : 05", while 3725000 ms
            // gives "62 : 05".
            String hms = String.format("%02d : %02d",
                    TimeUnit.MILLISECONDS.toMinutes(dur),
                    TimeUnit.MILLISECONDS.toSeconds(dur) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(dur))

                    );

            tvTotalTime.setText(hms);
        }catch (Exception e){
            e.printStackTrace();
        }
        // A separate try means a failure loading album art does not undo the text already set
        // above.
        try {
            long currentSong = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID();

            Bitmap bitmap = ProjectUtils.getAlbumart(context, currentSong);
            // When the album has no art, a default image built from the song id is used instead.
            if (bitmap != null)
                parentLinear.setBackgroundDrawable(new BitmapDrawable(bitmap));
            else
                parentLinear.setBackgroundDrawable(new BitmapDrawable(ProjectUtils.getDefaultAlbumArt(context,
                        PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId())));


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {

        musicSrv.pausePlayer();
    }

    @Override
    public int getDuration() {
        // Returns 0 unless the service is bound and playing, so a paused song reports a duration
        // of 0.
        if(musicSrv!=null && musicBound && musicSrv.isPng()){
            return musicSrv.getDur();
        }
        else {
            return 0;
        }

    }

    @Override
    public int getCurrentPosition() {
        // Follows the same rule as getDuration, returning 0 while paused or unbound.
        if(musicSrv!=null && musicBound && musicSrv.isPng()){
            return musicSrv.getPosn();
        }
        else {
            return 0;
        }
    }

    @Override
    public void seekTo(int pos) {
        musicSrv.seek(pos);
    }

    @Override
    public boolean isPlaying() {
        // Returns false while unbound, even though musicSrv still holds its reference after
        // onServiceDisconnected.
        if(musicSrv!=null && musicBound){
            return musicSrv.isPng();
        }
        else {
            return false;
        }
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }



    private ServiceConnection musicConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to MySerice.MusicBinder, so this connection works only with a
            // service that returns that binder type.
            MySerice.MusicBinder binder = (MySerice.MusicBinder)service;
            //get service
            musicSrv = binder.getService();
            musicBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // musicSrv keeps its last reference, and the getters rely on this flag to stop using
            // it.
            musicBound = false;
        }
    };




    /**
     * Turning shuffle on also skips straight to the next song through the static context; turning
     * it off leaves the current song playing.
     */
    public void suffle(View view){

        if (PlayerConstants.SUFFULE==true){
            PlayerConstants.SUFFULE=false;
        }else{
        PlayerConstants.SUFFULE=true;

            PlayerControls.nextControl(context);
        }

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks only when the user lets go of the thumb, so dragging does not issue a seek at
        // every step.
        seekTo(seekBar.getProgress());
    }


    /**
     * Toggles the current song's favourite row. It re-reads the state from the database and
     * deletes the row when the state is "1"; otherwise it inserts the song's id, title, album,
     * artist, duration and path with the flag "1".
     */
    public void addtoFav(View view) {

int id = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId();
        String name = PlayerConstants.SONGS_LIST.get( PlayerConstants.SONG_NUMBER ).getTitle();
int albumId = (int) PlayerConstants.SONGS_LIST.get( PlayerConstants.SONG_NUMBER ).getAlbumID();
        String albumName = PlayerConstants.SONGS_LIST.get( PlayerConstants.SONG_NUMBER ).getAlbumName();
        String artistName = PlayerConstants.SONGS_LIST.get( PlayerConstants.SONG_NUMBER ).getArtist();
int artistId = (int) PlayerConstants.SONGS_LIST.get( PlayerConstants.SONG_NUMBER ).getArtistId();
        String diration = String.valueOf( PlayerConstants.SONGS_LIST.get( PlayerConstants.SONG_NUMBER ).getDuration());
        String path = PlayerConstants.SONGS_LIST.get( PlayerConstants.SONG_NUMBER ).getPath();

      ISFAV = svaraDataBase.IsFav(String.valueOf(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId()));
       // Stays false on the delete path, so the check below fires only after a successful insert.
       boolean  isInserted = false;
        if (ISFAV.equals("1")){
            Integer rows = svaraDataBase.deleteFav(String.valueOf(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getId()));
            // deleteFav's count of removed rows decides the message, and zero rows leaves the icon
            // unchanged.
            if (rows != 0){
                Toast.makeText(this, "Removed from playlist", Toast.LENGTH_SHORT).show();
                ivFav.setImageResource(R.drawable.ic_favorite_no);
            }else {
                Toast.makeText(this, "Playlist", Toast.LENGTH_SHORT).show();
            }
        } else {
          String isfav = "1" ;
            isInserted = svaraDataBase.InsertIntoMyFav(id,name,albumName,albumId,artistName,artistId,diration,isfav,path);
        }


      if (isInserted == true){
          ivFav.setImageResource(R.drawable.ic_favorite_yes);
          Toast.makeText(this, "Added to playlist", Toast.LENGTH_SHORT).show();


      }
    }




    //for swiping
    @Override
    public boolean dispatchTouchEvent(MotionEvent me){
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        // Every touch goes to the gesture filter first and is then dispatched as usual, so swipes
        // are detected over child views while those views still receive their events.
        return super.dispatchTouchEvent(me);
    }
    @Override
    public void onSwipe(int direction) {
        // swipe directions as reported by SimpleGestureFilter
        switch (direction) {

            // A left swipe goes to the next song and a right swipe to the previous one. Any other
            // direction is ignored.
            case SimpleGestureFilter.SWIPE_LEFT : PlayerControls.nextControl(getApplicationContext());
                break;
            case SimpleGestureFilter.SWIPE_RIGHT :
                PlayerControls.previousControl(getApplicationContext());
                break;


        }
    }

    /**
     * Double taps reported by the filter are ignored.
     */
    @Override
    public void onDoubleTap() {

    }
}
