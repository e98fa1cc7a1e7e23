/*
 * Main screen: a tabbed ViewPager of song, album, artist, genre and playlist lists, drawn over a
 * randomly chosen blurred background. On Android M and later the pager is built only once every
 * listed permission is granted: checkPermissions requests any missing ones, and
 * onRequestPermissionsResult builds the pager on approval. A circular now-playing button shows the
 * current song's art taken from PlayerConstants. When that button is refreshed on resume, the
 * background switches to the song's blurred cover. Leaving with Back shows a preloaded
 * interstitial ad whose close handler finishes the activity.
 */
package com.zallevio.bhaskar.svara.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zallevio.bhaskar.svara.R;
import com.zallevio.bhaskar.svara.Views.CircularImageView;
import com.zallevio.bhaskar.svara.Views.ZoomOutSlideTransformer;
import com.zallevio.bhaskar.svara.data.HideUI;
import com.zallevio.bhaskar.svara.data.UpdateBackground;
import com.zallevio.bhaskar.svara.data.UpdateUI;
import com.zallevio.bhaskar.svara.fragments.Albums;
import com.zallevio.bhaskar.svara.fragments.AllSongs;
import com.zallevio.bhaskar.svara.fragments.Artist;
import com.zallevio.bhaskar.svara.fragments.Generes;
import com.zallevio.bhaskar.svara.fragments.PlayList;
import com.zallevio.bhaskar.svara.manager.MySerice;
import com.zallevio.bhaskar.svara.svaraDatabase.SvaraDataBase;
import com.zallevio.bhaskar.svara.utils.BlurImage;
import com.zallevio.bhaskar.svara.utils.PlayerConstants;
import com.zallevio.bhaskar.svara.utils.ProjectUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HomeBase extends AppCompatActivity implements UpdateUI, HideUI, UpdateBackground{

    private static final float MIN_ALPHA = 0.5F;
    private static final float MIN_SCALE = 0.85F;
    private static final String TAG="SVARA";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    public CircularImageView fabAlbum;
    private long albumID;
    private int position;
    private CoordinatorLayout parentLayout;
    Context context;
    String albumid;
    private Random random;
    private int backGroundId;

    /**
     * Every entry is checked by checkPermissions, and only those not yet granted are requested.
     */
    String[] permissions = new String[]{
            "android.permission.WAKE_LOCK",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET",
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_PHONE_STATE"
    };

    private InterstitialAd mInterstitialAd;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homebase);
        this.context = this;
        new SvaraDataBase(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        fabAlbum = (CircularImageView) findViewById(R.id.fab_album);
        parentLayout = (CoordinatorLayout) findViewById(R.id.co_ordinate);

        random = new Random();

        // nextInt(6) gives 0 to 5. Value 5 falls to the default branch of showBackground, so
        // drawable five is used for both 0 and 5, two chances in six.
        backGroundId = random.nextInt(6);
        showBackground(backGroundId);
        // The ad object must exist before loadInterstitial runs, since loading calls straight into
        // mInterstitialAd.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // When checkPermissions returns false it has already sent the request, and the pager
            // is built later in onRequestPermissionsResult.
            if (this.checkPermissions()) {
                setupViewPager(viewPager);
                tabLayout.setupWithViewPager(viewPager);
            } else {
                Toast.makeText(this, "Please grant permissions!!!", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Below M, permissions are granted at install, so the pager is built at once.
            setupViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only with the player service running is the shared song list expected to hold a current
        // song, so the button and background are restored from it.
        if (ProjectUtils.isServiceRunning(MySerice.class.getName(),this)) {
            fabAlbum.setVisibility(View.VISIBLE);
            updateBackground();
            Picasso.with(context)
                    .load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID()))
                    .error(R.drawable.svaralogo)
                    .fit().placeholder(R.drawable.svaralogo)
                    .fit()
                    .into(fabAlbum);
        }
    }

    /**
     * Tabs appear in the order the fragments are added. setCurrentItem(1) opens on the Albums tab
     * rather than All Songs.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new AllSongs(), "All Songs");
        adapter.addFrag(new Albums(), "ALBUMS");
        adapter.addFrag(new Artist(), "Artists");
        adapter.addFrag(new Generes(), "Genres");
        adapter.addFrag(new PlayList(), "Playlists");

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
    }

    @Override
    public void listItemClicked() {
        fabAlbum.setVisibility(View.VISIBLE);
        Picasso.with(context)
                .load(ProjectUtils.getAlbumArtUri(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID()))
                .error(R.drawable.svaralogo)
                .fit().placeholder(R.drawable.svaralogo)
                .fit()
                .into(fabAlbum);
    }

    @Override
    public void hideUi() {
        fabAlbum.setVisibility(View.GONE);
    }

    @Override
    public void updateBackground() {

        Bitmap bm = ProjectUtils.albumcover(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID(), this);
        try {
            if (bm != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Bitmap blurredBitmap = BlurImage.blur(this, bm);
                    parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
                }

            } else {
                Bitmap bmp;
                if (PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getAlbumID() % 2 == 0){
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.three);
                }else {
                    bmp = BitmapFactory.decodeResource(getResources(), R.drawable.five);
                }


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Bitmap blurredBitmap = BlurImage.blur(this, bmp);
                    parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap));
                }

            }
        } catch (Exception e) {

        }

    }

    /**
     * Keeps fragments and their tab titles in two parallel lists. addFrag appends to both, so the
     * same position indexes a fragment and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Collects every permission not yet granted. If there are any, it requests just those with
     * request code 100 and returns false. It returns true only when nothing is missing.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 100:
                // Only the first result is checked, i.e. the first permission that was missing
                // when asked. An empty result array, as when the request is interrupted, leaves
                // the pager unbuilt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupViewPager(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                }
                break;
        }
    }

    public void goTOPlayActivity(View view) {

        // The flag marks that the playback notification was removed, in which case there is
        // nothing to open the player for.
        if (!PlayerConstants.NOTIFICATION_DELETED) {
            Intent intent = new Intent(this, NowPlaying.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "No Song to Play", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, so the ad, if loaded, is shown as the activity is
        // leaving. Closing the ad calls finish through the listener.
        super.onBackPressed();
        showInterstitial();
    }

    /**
     * Builds the interstitial with the ad unit id from string resources. Failed loads only log the
     * error code. Closing the ad finishes this activity, which is what ends the screen after
     * showInterstitial.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.unitBhanuInter));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                String error =
                        String.valueOf(errorCode);
                Log.d("ErrorCode:",error);
            }

            @Override
            public void onAdClosed() {
                finish();
            }

        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready, otherwise just thank the user.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Toast.makeText(this,"Thank You!!!",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts loading as soon as the activity is created, so the ad may be ready by the time Back
     * is pressed. This request adds no test device.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showBackground(int randomNumber) {

        switch (randomNumber) {
            case 0:
                Bitmap bmp1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.five);
                Bitmap blurredBitmap1 = BlurImage.blur(this, bmp1);
                parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap1));
                break;


            case 1:

                Bitmap bmp2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.one);
                Bitmap blurredBitmap2 = BlurImage.blur(this, bmp2);
                parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap2));

                break;

            case 2:
                Bitmap bmp3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.two);
                Bitmap blurredBitmap3 = BlurImage.blur(this, bmp3);
                parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap3));

                break;

            case 3:
                Bitmap bmp4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.three);
                Bitmap blurredBitmap4 = BlurImage.blur(this, bmp4);
                parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap4));

                break;

            case 4:
                Bitmap bmp5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.four);
                Bitmap blurredBitmap5 = BlurImage.blur(this, bmp5);
                parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmap5));

                break;


            default:
                Bitmap bmpcover = BitmapFactory.decodeResource(context.getResources(), R.drawable.five);
                Bitmap blurredBitmapcover = BlurImage.blur(this, bmpcover);
                parentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), blurredBitmapcover));

                break;
        }
    }

}
