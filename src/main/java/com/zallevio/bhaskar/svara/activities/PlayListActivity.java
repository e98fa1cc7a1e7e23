/*
 * Lists either recently added songs or favourite songs, chosen by the "list" extra, in a
 * RecyclerView backed by AlbumSongsAdapter. The background starts as a blurred random drawable and
 * is replaced by the blurred album cover of the current song whenever the player service is
 * running or a list item is clicked. The activity implements the UpdateUI, HideUI and
 * UpdateBackground callbacks and passes itself to the adapter, and goTOPlayActivityfromPlaylist
 * opens NowPlaying.
 */
package com.zallevio.bhaskar.svara.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.zallevio.bhaskar.svara.manager.LastAdded;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.svaraDatabase.SvaraDataBase;
import com.zallevio.bhaskar.svara.utils.BlurImage;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class PlayListActivity extends AppCompatActivity implements UpdateUI,HideUI,UpdateBackground {

    private CircularImageView civNowPlaying;
    private RecyclerView rvPlayListSongs;
    private AlbumSongsAdapter albumSongsAdapter;
    private LinearLayout rlTotalLayout;
    /**
     * Stays null when the extra is neither "1" nor "2", and is then handed to the adapter as it
     * is.
     */
    private ArrayList<SongBean> songList;
    private Random random;
    private int backGroundId;
    /**
     * "1" selects last added songs and "2" selects favourites; the value is read once in onCreate.
     */
    private String list;
    private TextView tvName;

    /**
     * Reads the list choice, loads the matching songs and title, paints a random blurred
     * background, attaches the adapter and requests an ad. It needs API 17 because showBackground
     * blurs without a version check.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_play_list);
        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "GOTHIC.TTF");

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
          list = bundle.getString("list");
        }

        SvaraDataBase svaraDataBase = new SvaraDataBase(this);


        rvPlayListSongs = (RecyclerView)findViewById(R.id.rv_play_list);
        civNowPlaying = (CircularImageView)findViewById(R.id.civ_nowPlaying);
        rlTotalLayout = (LinearLayout)findViewById(R.id._rl_total);
        tvName = (TextView)findViewById(R.id.tv_name);
       tvName.setTypeface(font);

        // list must be non-null here, so the activity relies on being started with the "list"
        // extra.
        if (list.equals("1")){
            // to get Last added songs//
            songList = LastAdded.getLastAddedSongs(this);
            tvName.setText(getResources().getString(R.string.lastAdded));
        }else if (list.equals("2")){
            //to get favourite songs//
            songList = svaraDataBase.getFavSongs();
            tvName.setText(getResources().getString(R.string.My_fav));
        }



        random = new Random();
        // nextInt(5) returns 0 to 4. A 0 falls through to the default case (drawable five).
        backGroundId = random.nextInt(5);
        showBackground(backGroundId);


        // The adapter receives the song list, the string "3" and this activity, which implements
        // the three callback interfaces.
        albumSongsAdapter = new AlbumSongsAdapter(songList,"3",this);
        RecyclerView.LayoutManager mSongLayout = new LinearLayoutManager(this);
        rvPlayListSongs.setLayoutManager(mSongLayout);
        rvPlayListSongs.setAdapter(albumSongsAdapter);

        AdView adView=(AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().setRequestAgent("android_studio:ad_template")
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
        adView.loadAd(adRequest);

    }

    public void goTOPlayActivityfromPlaylist(View view)
    {
        Intent launchPlayer = new Intent(PlayListActivity.this,NowPlaying.class);
        startActivity(launchPlayer);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The now-playing image and album background appear only while the service runs and
        // SONGS_LIST holds a current song; otherwise the random background stays.
        if(ProjectUtils.isServiceRunning(MySerice.class.getName(),this))
        {
            civNowPlaying.setVisibility(View.VISIBLE);
            // Picasso shows the logo while loading and again if the album art URI fails to load.
            Picasso.with(this).load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get
                    (PlayerConstants.SONG_NUMBER).getAlbumID())).error(R.drawable.svaralogo).fit().placeholder(R.drawable.svaralogo).fit().into(civNowPlaying);
            updateBackground();
        }
    }

    @Override
    public void hideUi() {
        // Hides the now-playing image when called through HideUI.
        civNowPlaying.setVisibility(View.GONE);
    }

    /**
     * Shows the now-playing image for the song at SONG_NUMBER and repaints the background, the
     * same steps onResume takes while the service is running.
     */
    @Override
    public void listItemClicked() {
        civNowPlaying.setVisibility(View.VISIBLE);
        Picasso.with(this).load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get
                (PlayerConstants.SONG_NUMBER).getAlbumID())).error(R.drawable.svaralogo).fit().placeholder(R.drawable.svaralogo).fit().into(civNowPlaying);
        updateBackground();
    }

    @Override
    public void updateBackground() {
        // Falls back to drawable five when the album has no cover; below API 17 the background is
        // left as it was in both branches.
        Bitmap bm = ProjectUtils.albumcover(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID(), PlayListActivity.this);
        Bitmap blurred=null;
        if (bm != null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
              blurred = BlurImage.blur(PlayListActivity.this, bm);
                rlTotalLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));
            }
        } else{
            bm = BitmapFactory.decodeResource(getResources(), R.drawable.five);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                blurred = BlurImage.blur(PlayListActivity.this, bm);
                rlTotalLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showBackground(int randomNumber) {
        Bitmap blurred;
        // Values 1 to 4 pick drawables one to four; for example, a random value of 3 decodes
        // drawable three, blurs it and sets it as the layout background.
        switch (randomNumber) {
            case 1:
            {
                Bitmap largeIcon1 = BitmapFactory.decodeResource(getResources(), R.drawable.one);
                 blurred = BlurImage.blur(this, largeIcon1);
                        rlTotalLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));

            }
            break;
            case 2:
            {
                Bitmap largeIcon2 = BitmapFactory.decodeResource(getResources(), R.drawable.two);
                blurred = BlurImage.blur(this, largeIcon2);
                rlTotalLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));

            }
            break;
            case 3:
            {
                Bitmap largeIcon3= BitmapFactory.decodeResource(getResources(), R.drawable.three);
                blurred = BlurImage.blur(this, largeIcon3);
                rlTotalLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));

            }
            break;
            case 4:
            {
                Bitmap largeIcon4= BitmapFactory.decodeResource(getResources(), R.drawable.four);
                blurred = BlurImage.blur(this, largeIcon4);
                rlTotalLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));

            }
            break;
            default:
            {
                Bitmap largeIcon5= BitmapFactory.decodeResource(getResources(), R.drawable.five);
                blurred = BlurImage.blur(this, largeIcon5);
                rlTotalLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurred));
            }
            break;

        }


    }
}
