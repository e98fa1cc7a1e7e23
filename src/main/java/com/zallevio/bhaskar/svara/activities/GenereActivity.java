/*
 * Shows the songs of one genre, whose id and display name arrive as Intent extras, over a randomly
 * chosen blurred background. onCreate reads the extras, fills genereSongList from the MediaStore
 * genre-members query and only then hands the list to the adapter. When a song is picked or the
 * player service is already running, the now-playing circle shows the current song's album art.
 * The background then switches to that song's blurred cover, taken from the shared
 * PlayerConstants.SONGS_LIST and SONG_NUMBER.
 */
package com.zallevio.bhaskar.svara.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zallevio.bhaskar.svara.Bean.SongBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.CircularImageView;
import com.zallevio.bhaskar.svara.adapters.AlbumSongsAdapter;
import com.zallevio.bhaskar.svara.data.HideUI;
import com.zallevio.bhaskar.svara.data.UpdateBackground;
import com.zallevio.bhaskar.svara.data.UpdateUI;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.utils.BlurImage;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class GenereActivity extends AppCompatActivity implements UpdateUI,HideUI, UpdateBackground {


    private RecyclerView rvAlbumSongs;
    private CircularImageView civNowPlaying;
    private AlbumSongsAdapter albumSongsAdapter;
    /**
     * Filled once by getGenereSongs before the adapter is built, so the adapter starts with the
     * full genre list.
     */
    private ArrayList<SongBean> genereSongList;
    private TextView artistName;
    private Context context;
    private LinearLayout layoutTotal;
    private Random random;
    private int backGroundId;

    /**
     * MediaStore genre id from the "genere_id" extra; stays 0 when the Intent has no extras.
     */
    private long THISGENERE;
    private String THISGENERENAME;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        this.context=this;

        random=new Random();
        // nextInt(5) returns 0 to 4, so each launch picks one of the five background cases.
        backGroundId =random.nextInt(5);

        rvAlbumSongs = (RecyclerView) findViewById(R.id.rv_artist_song_list);
        civNowPlaying =(CircularImageView) findViewById(R.id.civ_nowPlaying);
        artistName=(TextView) findViewById(R.id._artist_name);
        layoutTotal=(LinearLayout)findViewById(R.id._ll_album);

        genereSongList = new ArrayList<>();

        Intent i= getIntent();
        Bundle b= i.getExtras();
        if (b!=null) {
            // Without extras both fields keep their defaults: id 0 and a null name, so the title
            // shows empty.
            THISGENERE = b.getLong("genere_id");
            THISGENERENAME =b.getString("genere_name");
        }

        showBackground(backGroundId);

        artistName.setText(THISGENERENAME);


        // Must run before the adapter is created below, because the adapter receives the list as
        // it stands at that point.
        getGenereSongs();

        albumSongsAdapter = new AlbumSongsAdapter(genereSongList,"4",this);
        RecyclerView.LayoutManager mSongLayout = new LinearLayoutManager(this);
        rvAlbumSongs.setLayoutManager(mSongLayout);
        rvAlbumSongs.setAdapter(albumSongsAdapter);

        AdView adView = (AdView) findViewById(R.id.adViewArtist);
        // The banner is only requested with a network; otherwise it is hidden so the layout does
        // not keep an empty ad slot.
        if(ProjectUtils.isNetworkAvailable(getApplicationContext())){
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template").addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            adView.loadAd(adRequest);
        }
        else{
            adView.setVisibility(View.GONE);
        }

    }

    /**
     * Queries the members of genre THISGENERE on the external volume and appends one SongBean per
     * row to genereSongList. An empty genre makes moveToFirst return false, so nothing is added
     * and the list stays empty. Each column index is looked up with getColumnIndexOrThrow, so a
     * column missing from the projection throws instead of returning -1.
     */
    public void getGenereSongs() {

        String[] proj2 = {
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.COMPOSER,
                MediaStore.Audio.Media.ARTIST_ID};


        Uri uri = MediaStore.Audio.Genres.Members.getContentUri("external", THISGENERE);
        // managedQuery ties the cursor to this activity's lifecycle, so it is not closed here.
        Cursor tempcursor = managedQuery(uri , proj2, null, null, null);

        if (tempcursor.moveToFirst()) {
            String displayName;
            long albumid;
            int songId;
            String artist;
            String album;
            String track;
            String data;
            long duration;
            String composer;
            long artistid;

            do {
                displayName = tempcursor.getString(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                albumid = tempcursor.getLong(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
                songId = tempcursor.getInt(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                artist = tempcursor.getString(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                album = tempcursor.getString(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
                track = tempcursor.getString(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
                data = tempcursor.getString(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // Duration is read as an int and widened to long for SongBean.
                duration = (tempcursor.getInt(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                composer = tempcursor.getString(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.COMPOSER));
                artistid = tempcursor.getLong(tempcursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));

                // Constructor order is id, title, artist, duration, album, artist id, album id,
                // file path.
                genereSongList.add(new SongBean(songId, track, artist, duration, album, artistid, albumid, data));


            } while (tempcursor.moveToNext());
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showBackground(int randomNumber){

        switch (randomNumber) {
            case 0:
                Bitmap bmpTwo = BitmapFactory.decodeResource(context.getResources(), R.drawable.five);
                Bitmap blurredBitmapTwo = BlurImage.blur(this, bmpTwo);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmapTwo));
                break;

            case 1:
                Bitmap bmpOne = BitmapFactory.decodeResource(context.getResources(), R.drawable.one);
                Bitmap blurredBitmapOne = BlurImage.blur(this, bmpOne);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmapOne));
                break;

            case 2:
                Bitmap bmpThree = BitmapFactory.decodeResource(context.getResources(), R.drawable.two);
                Bitmap blurredBitmapThree = BlurImage.blur(this, bmpThree);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmapThree));
                break;

            case 3:
                Bitmap bmpFour = BitmapFactory.decodeResource(context.getResources(), R.drawable.three);
                Bitmap blurredBitmapFour = BlurImage.blur(this, bmpFour);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmapFour));
                break;

            case 4:
                Bitmap bmpFive = BitmapFactory.decodeResource(context.getResources(), R.drawable.four);
                Bitmap blurredBitmapFive = BlurImage.blur(this, bmpFive);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmapFive));

                break;

            default:
                Bitmap bmpDefault = BitmapFactory.decodeResource(context.getResources(), R.drawable.five);
                Bitmap blurredBitmapDefault = BlurImage.blur(this, bmpDefault);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmapDefault));

                break;
        }
    }

    @Override
    public void hideUi() {
        civNowPlaying.setVisibility(View.GONE);
    }

    @Override
    public void updateBackground() {
        // Reads the shared playback state, so SONGS_LIST must already hold an entry at index
        // SONG_NUMBER.
        Bitmap bm = ProjectUtils.albumcover(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID(), this);
        if (bm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Bitmap blurredBitmap = BlurImage.blur(this, bm);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
            }
        } else {
            Bitmap bmp;
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.three);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Bitmap blurredBitmap = BlurImage.blur(this, bmp);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
            }
        }
    }

    @Override
    public void listItemClicked() {
        civNowPlaying.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID()))
                .error(R.drawable.svaralogo)
                .fit().placeholder(R.drawable.svaralogo)
                .fit()
                .into(civNowPlaying);
        updateBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when the player service is running is the shared song list assumed to hold the
        // current song, so the circle and background are restored from it.
        if (ProjectUtils.isServiceRunning(MySerice.class.getName(),this)) {
            civNowPlaying.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID()))
                    .error(R.drawable.svaralogo)
                    .fit().placeholder(R.drawable.svaralogo)
                    .fit()
                    .into(civNowPlaying);
            updateBackground();
        }

    }

    /**
     * The View parameter matches the signature of an android:onClick handler declared in a layout.
     */
    public void goTOPlayActivityfromArtistSongs(View view){
        Intent intent= new Intent(this,NowPlaying.class);
        startActivity(intent);
    }
}
