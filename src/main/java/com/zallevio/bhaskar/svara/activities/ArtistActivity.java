/*
 * Reads the artist id from the extras, asks ArtistSongsLoder for that artist's songs and shows
 * them through AlbumSongsAdapter in its "2" mode, with a banner ad when a network is available.
 * onCreate sets the random blurred backdrop before the list is loaded. onResume, while the
 * playback service runs, shows a round now-playing thumbnail and swaps the backdrop for the
 * blurred cover of the current track, both read from the shared PlayerConstants queue and index.
 * The UpdateUI, HideUI and UpdateBackground callbacks let other code refresh or hide these views.
 */
package com.zallevio.bhaskar.svara.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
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
import com.zallevio.bhaskar.svara.manager.ArtistSongsLoder;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.utils.BlurImage;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

/**
 * Lists the songs for the artist id passed in the extras. The background starts as a random
 * bundled image and is replaced by the current track's blurred cover once playback is active.
 */
public class ArtistActivity extends AppCompatActivity implements UpdateUI,HideUI,UpdateBackground {
    private RecyclerView rvAlbumSongs;
    private CircularImageView civNowPlaying;
    private TextView artistName;
    private Context context;
    private AlbumSongsAdapter albumSongsAdapter;
    private ArrayList<SongBean> artistSongList;
    /**
     * The artist id, sent under the "composer" extra; it stays 0 when the intent has no extras.
     */
    private long THISARTIST;
    private LinearLayout layoutTotal;
    /**
     * Holds the index chosen in onCreate, 0 to 4, which showBackground maps to a bundled image.
     */
    private int backGroundId;
    private Random random;
    /**
     * The annotation is needed because showBackground, itself marked for API 17 and up, is called
     * here with no version check.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        context = this;
        rvAlbumSongs = (RecyclerView) findViewById(R.id.rv_artist_song_list);
        civNowPlaying = (CircularImageView)findViewById(R.id.civ_nowPlaying);
        artistName = (TextView)findViewById(R.id._artist_name);
        layoutTotal = (LinearLayout)findViewById(R.id._ll_album);
        random = new Random();
        // nextInt(5) returns 0 to 4. Value 0 lands in the default branch, so each of the five
        // images can appear.
        backGroundId = random.nextInt(5);
        showBackground(backGroundId);
        artistSongList =new ArrayList<SongBean>();
        Intent i = getIntent();
        Bundle b = i.getExtras();
        if(b!=null)
        {
            THISARTIST = b.getLong("composer");
        }
        // Marking the name view selected lets it scroll when the layout gives it marquee
        // ellipsizing, which only runs on a selected view.
        artistName.setSelected(true);
        // This replaces the empty list created above. The loader also fills the name view with the
        // artist's name.
        artistSongList = ArtistSongsLoder.getSongsForArtist(context, THISARTIST, artistName);
        // The adapter gets the loader's list, already filled at this point.
        albumSongsAdapter = new AlbumSongsAdapter(artistSongList,"2",this);
        RecyclerView.LayoutManager mSongLayout = new LinearLayoutManager(this);
        rvAlbumSongs.setLayoutManager(mSongLayout);
        rvAlbumSongs.setAdapter(albumSongsAdapter);
        AdView mAdView = (AdView) findViewById(R.id.adViewArtist);
        // The ad is requested only with a network present; otherwise the view is removed from the
        // layout with GONE. The emulator is registered as a test device.
        if (ProjectUtils.isNetworkAvailable(getApplicationContext()))
        {
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template")
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();
            mAdView.loadAd(adRequest);
        }else
        {
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * The UpdateUI callback shows the thumbnail with art for the track at SONG_NUMBER in
     * SONGS_LIST, using the app logo as placeholder and on load errors.
     */
    @Override
    public void listItemClicked()
    {
        civNowPlaying.setVisibility(View.VISIBLE);
        Picasso.with(context).load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID())).error(R.drawable.svaralogo).fit().placeholder(R.drawable.svaralogo).fit().into(civNowPlaying);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SONG_NUMBER must index SONGS_LIST here, since nothing catches a failed lookup; after the
        // thumbnail is set, the random backdrop is replaced by the current track's cover.
        if (ProjectUtils.isServiceRunning(MySerice.class.getName(),this))
        {
                civNowPlaying.setVisibility(View.VISIBLE);
                Picasso.with(context).load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID())).error(R.drawable.svaralogo).fit().placeholder(R.drawable.svaralogo).fit().into(civNowPlaying);
                updateBackground();
        }
    }


    @Override
    public void hideUi() {
        civNowPlaying.setVisibility(View.GONE);
    }


    /**
     * The View parameter gives this the signature Android requires for a layout onClick handler.
     */
    public void goTOPlayActivityfromArtistSongs(View v) {
        Intent intent=new Intent(this,NowPlaying.class);
        startActivity(intent);
    }

    /**
     * The UpdateBackground callback blurs the cover of the current track's album, or the bundled
     * three image when albumcover returns null; below API 17 the backdrop set earlier stays.
     */
    @Override
    public void updateBackground()
    {
        Bitmap blurd_img = ProjectUtils.albumcover(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID(), this);
        if (blurd_img != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                Bitmap artwork_blur1 = BlurImage.blur(this, blurd_img);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur1));
            }
        }else
        {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.three);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                Bitmap artwork_blur1 = BlurImage.blur(this, bm);
                layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur1));
            }
        }
    }

    /**
     * Decodes the bundled image for the number, blurs it and sets it as the layout backdrop; for
     * example 3 selects drawable three, and any value outside 1 to 4 selects five. It has no
     * version check of its own, so callers must run on API 17 or later.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showBackground(int randomNumber)
    {
        switch (randomNumber)
        {
            case 1:
                    Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.one);
                    Bitmap artwork_blur = BlurImage.blur(this, icon);
                    layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur));
                break;
            case 2:
                    Bitmap icon1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.two);
                    Bitmap artwork_blur1 = BlurImage.blur(this, icon1);
                    layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur1));
                break;
            case 3:
                    Bitmap icon2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.three);
                    Bitmap artwork_blur2 = BlurImage.blur(this, icon2);
                    layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur2));
                break;
            case 4:
                    Bitmap icon3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.four);
                    Bitmap artwork_blur3 = BlurImage.blur(this, icon3);
                    layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur3));
                break;
            default:
                    Bitmap icon4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.five);
                    Bitmap artwork_blur4 = BlurImage.blur(this, icon4);
                    layoutTotal.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur4));
                break;
        }
    }
}
