/*
 * Runs the whole launch as one Robolectric test. Device installs the media store, the shared
 * player state and the permission tap. HomeBase is driven through its full lifecycle, and settle
 * drains the work posted to the main thread. The find and texts helpers then walk the view tree to
 * print the rows that the shown tab has laid out, before the decor view is drawn to a PNG.
 */
package com.zallevio.bhaskar.svara;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallevio.bhaskar.svara.activities.HomeBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs Svara in Robolectric as a phone would. It puts the tracks of a tracks
 * file into the media store (one track a line, tab-separated: title, artist, album, genre,
 * duration in ms, date added; stubs/tracks.tsv unless -Dtracks=FILE), launches HomeBase through
 * the launcher intent, taps Allow on its permission request, prints the tab titles and the rows
 * of the shown tab, and saves the window as target/svara.png.
 *
 * <pre>mvn test -Dtest=Start [-Dtracks=FILE]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // Must run before the tracks are added: it resets PlayerConstants and registers the media
        // store that addTrack inserts into and queries.
        Device.install();
        // The default path is relative to the working directory, normally the module root under
        // Maven.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("tracks", "stubs/tracks.tsv")), StandardCharsets.UTF_8)) {
            String[] track = line.split("\t");
            // Any line without exactly six fields is skipped. A blank line splits to one empty
            // field, so it is ignored rather than failing.
            if (track.length == 6) {
                // The duration and date fields must be plain integers; anything else throws
                // NumberFormatException and ends the run.
                Device.addTrack(track[0], track[1], track[2], track[3], Integer.parseInt(track[4]), Long.parseLong(track[5]));
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the activity that the manifest marks as the launcher, so the app starts from
        // the same intent a home screen would use.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start, post-create, resume and making it
        // visible.
        HomeBase home = Robolectric.buildActivity(HomeBase.class, launcher).setup().get();
        Device.allow(home);
        settle();

        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Brackets mark the tab the pager is showing.
            System.out.println((i == pager.getCurrentItem() ? "[" + tabs.getTabAt(i).getText() + "]" : tabs.getTabAt(i).getText()));
        }
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        // Takes the first RecyclerView found depth-first in the page.
        RecyclerView list = find(page, RecyclerView.class);
        // Only the attached child views are printed, meaning the rows laid out on screen, not
        // every item in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)));
        }

        View window = home.getWindow().getDecorView();
        // The bitmap matches the decor view. At w360dp-h640dp-xhdpi, with 2 pixels per dp, that is
        // 720 by 1280.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The target directory must already exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/svara.png")) {
            // PNG is lossless, so the quality of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/svara.png");
    }

    /** Lets Picasso's threads hand their images to the main thread. */
    private static void settle() throws InterruptedException {
        // Ten rounds of a 100 ms sleep followed by idling the main looper give background work
        // about a second. Results posted during any sleep are run in the next round.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Pre-order depth-first search: the view itself is checked before its children, and null
        // is returned when nothing matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        // Any TextView subclass, such as a Button, counts as a leaf, and its children are not
        // searched.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder row = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts are skipped, so no separators pile up. Example: children with texts
                // "A", "" and "B" give "A | B".
                if (!text.isEmpty()) {
                    row.append(row.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return row.toString();
    }
}
