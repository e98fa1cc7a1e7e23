/*
 * Shows the tracks of one album, or of one artist when the caller's "intentFrom" extra is not
 * "album", with the cover art, a blurred cover as the backdrop and a banner ad. onCreate reads the
 * extras into albumId and intentFrom, loads the art, then calls getAlbums, which queries the
 * device's audio store, fills albumSongList and writes the header labels; only after that is the
 * list handed to the adapter. The UpdateUI and HideUI callbacks and onResume show or hide a round
 * now-playing thumbnail whose art comes from the shared PlayerConstants queue and index.
 */
package com.zallevio.bhaskar.svara.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zallevio.bhaskar.svara.Bean.SongBean;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.CircularImageView;
import com.zallevio.bhaskar.svara.adapters.AlbumSongsAdapter;
import com.zallevio.bhaskar.svara.data.HideUI;
import com.zallevio.bhaskar.svara.data.UpdateUI;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.utils.BlurImage;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class Album extends AppCompatActivity implements UpdateUI,HideUI {
    private ImageView ivAlbum;
    private TextView tvNoOfTracks, tvAlbumName, tvArtistName;
    private RelativeLayout llAlbum;
    private LinearLayout headerLayout;
    private RecyclerView rvAlbumSongs;
    private Context context;
    private ArrayList<SongBean> albumSongList;
    private AlbumSongsAdapter albumSongsAdapter;
    private CircularImageView civNowPlaying;
    private long albumId;
    private long artistId;
    /**
     * getAlbums compares this with "album" to choose whether albumId is matched against the album
     * or the artist column, and onCreate compares it with "artsit" to hide the header.
     */
    private String intentFrom;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_songs);
        context = this;
        ivAlbum = (ImageView)findViewById(R.id.iv_album);
        tvNoOfTracks = (TextView)findViewById(R.id.tv_no_of_tracks);
        tvAlbumName = (TextView)findViewById(R.id.tv_album_name);
        tvArtistName = (TextView)findViewById(R.id.tv_artist_name);
        llAlbum = (RelativeLayout)findViewById(R.id.ll_album);
        rvAlbumSongs = (RecyclerView) findViewById(R.id.rv_album_song_list);
        civNowPlaying = (CircularImageView)findViewById(R.id.civ_nowPlaying);
        headerLayout = (LinearLayout)findViewById(R.id.header_layout);

        Typeface tfGOTHIC = Typeface.createFromAsset(getAssets(), "GOTHIC.TTF");
        tvNoOfTracks.setTypeface(tfGOTHIC);
        tvAlbumName.setTypeface(tfGOTHIC);
        tvArtistName.setTypeface(tfGOTHIC);
        albumSongList =new ArrayList<SongBean>();
        Intent i = getIntent();
        Bundle b = i.getExtras();
        if(b!=null)
        {
            albumId = b.getLong("albumID");
            intentFrom = b.getString("intentFrom");
            // For the "artsit" caller the header is made INVISIBLE rather than GONE, so it keeps
            // its slot in the layout.
            if (intentFrom.equals("artsit"))
            {
                artistId = b.getLong("artistId");
                headerLayout.setVisibility(View.INVISIBLE);
            }
        }

        try {
            // A Uri that is not absolute has no scheme, so it is treated as having no art and the
            // bundled album1 image is shown instead.
            Uri sArtworkUri = ProjectUtils.getAlbumArtUri(albumId);
            if(sArtworkUri.isAbsolute())
            {
                Bitmap artwork = MediaStore.Images.Media.getBitmap(context.getContentResolver(), sArtworkUri);
                if (artwork != null) {
                    ivAlbum.setImageBitmap(artwork);
                }
            }else{
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.album1);
                ivAlbum.setImageBitmap(bitmap);
            }
        }catch(IOException e){
            e.printStackTrace();
        }

        // The backdrop is a blurred copy of the album's cover, or of the bundled three image when
        // albumcover returns null; below API 17 neither branch sets it, so the layout's own
        // background remains.
        Bitmap blurd_img = ProjectUtils.albumcover(albumId, this);
        if (blurd_img != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                Bitmap artwork_blur1 = BlurImage.blur(this, blurd_img);
                llAlbum.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur1));
            }
        }else
        {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.three);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                Bitmap artwork_blur1 = BlurImage.blur(this, bm);
                llAlbum.setBackgroundDrawable(new BitmapDrawable(getResources(),artwork_blur1));
            }
        }

        // Both branches make the same call; getAlbums itself reads intentFrom to pick the column
        // it filters on.
        if (intentFrom.equals("artsit"))
        {
            getAlbums(albumId);
        }else{
            getAlbums(albumId);
        }

        // getAlbums has already filled albumSongList by this point, so the adapter starts with
        // every queried track.
        albumSongsAdapter = new AlbumSongsAdapter(albumSongList,"1",this);
        RecyclerView.LayoutManager mSongLayout = new LinearLayoutManager(this);
        rvAlbumSongs.setLayoutManager(mSongLayout);
        rvAlbumSongs.setAdapter(albumSongsAdapter);
        AdView mAdView = (AdView) findViewById(R.id.adView1);
        // The ad is requested only when a network is available; otherwise the view is set to GONE
        // so it takes no space. The emulator is registered as a test device, so requests from it
        // get test ads.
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
     * The View parameter gives this the signature Android requires for an onClick handler named in
     * a layout.
     */
    public void goTOPlayActivityfromAlbumSongs(View v) {
        Intent intent=new Intent(this,NowPlaying.class);
        startActivity(intent);
    }

    /**
     * The argument shadows the field of the same name. Rows are appended to albumSongList without
     * clearing it, so each call adds the matched tracks again.
     */
    public void getAlbums(long albumId)
    {
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[] {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.COMPOSER,
                MediaStore.Audio.Media.ARTIST_ID
                };
        String selection = "";
        // With albumId 42 and intentFrom "album" the filter becomes "album_id = 42"; any other
        // intentFrom gives "artist_id = 42".
        if (intentFrom.equals("album"))
        {
            selection = MediaStore.Audio.Media.ALBUM_ID+" = "+albumId;
        }else
        {
            selection = MediaStore.Audio.Media.ARTIST_ID+" = "+albumId;
        }
        // Rows are ordered by album name under the device's localized collation, so an artist's
        // tracks come grouped by album.
        final String sortOrder = MediaStore.Audio.AudioColumns.ALBUM + " COLLATE LOCALIZED ASC";
        Cursor cursor = null;
        cursor = getContentResolver().query(uri, projection, selection, null, sortOrder);
        // The query result is assumed non-null. An empty result skips the loop, so the track count
        // and labels keep their layout defaults.
        if(cursor.moveToFirst()) {
            while (!cursor.isAfterLast()){
            long thisAlbumId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
            int songId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
            String thisArtist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                String thisAlbum = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ALBUM));
                String thisTitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                String thisPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                // The duration is read as an int and widened to long before it goes into the
                // SongBean.
                long songDuration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION));
            String thisComposer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.COMPOSER));
            long thisArtistId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID));
                albumSongList.add(new SongBean(songId,thisTitle,thisArtist,songDuration,thisAlbum,thisArtistId,thisAlbumId,thisPath));
                // These labels are rewritten on every row, so after the loop they show the last
                // row's album and composer; the artist label comes from the COMPOSER column, not
                // ARTIST.
                if (intentFrom.equals("album")) {
                    tvAlbumName.setText("Name : "+thisAlbum);
                }else {
                    tvAlbumName.setVisibility(View.INVISIBLE);
                }
                tvArtistName.setText("Artist : "+thisComposer);
                cursor.moveToNext();
            }
            // The count is the list size, so three matching rows give "Tracks : 3"; rows left from
            // an earlier call are counted too.
            tvNoOfTracks.setText("Tracks : "+albumSongList.size());
        }
        cursor.close();
    }

    /**
     * The UpdateUI callback shows the thumbnail with the art of the track at
     * PlayerConstants.SONG_NUMBER in SONGS_LIST, which must be a valid index. Picasso shows the
     * app logo while loading and when the art cannot be loaded.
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
        // The thumbnail is restored only while the playback service runs. Any exception, such as
        // an index outside the queue, is swallowed, leaving the thumbnail visible without new art.
        if (ProjectUtils.isServiceRunning(MySerice.class.getName(),this))
        {
            try{
                civNowPlaying.setVisibility(View.VISIBLE);
                Picasso.with(context).load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID())).error(R.drawable.svaralogo).fit().placeholder(R.drawable.svaralogo).fit().into(civNowPlaying);
            }catch(Exception e){}

        }

    }

    /**
     * The HideUI callback uses GONE, so the thumbnail also frees its layout space.
     */
    @Override
    public void hideUi() {
        civNowPlaying.setVisibility(View.GONE);
    }
}
