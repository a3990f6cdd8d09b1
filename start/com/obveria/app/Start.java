/*
 * A Robolectric test runs the launcher tap against StubServer. It builds the splash activity from
 * a launcher intent and takes the intent that activity started from its shadow. It builds
 * MainActivity with that intent, then polls the main looper until the search fragment's list has
 * more than one item. The printed text and the picture are both taken from that loaded state.
 */
package com.obveria.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obveria.app.justplay.R;
import com.obveria.app.search.ui.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (run by the README's start command): Robolectric loads the app,
 * taps its launcher entry, follows the activity it starts, prints the main screen and writes a
 * picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Intent tap = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.obveria.app.justplay", SplashScreenActivity.class.getName());
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, tap).setup().get();
        // Robolectric only records activities that are started, so the splash screen's follow-up
        // intent is taken from its shadow and used to build MainActivity here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        RecyclerView list = null;
        // Each round sleeps 25 ms of real time, then advances the main looper 50 ms. The loop
        // stops once the fragment's list holds more than one item, or after 400 rounds.
        for (int i = 0; i < 400 && (list == null || list.getAdapter().getItemCount() <= 1); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof SearchFragment) list = f.getView().findViewById(R.id.list);
        }
        // A further second of main-looper time runs the work queued after the last update before
        // anything is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Title: " + main.getSupportActionBar().getTitle());
        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            StringBuilder line = new StringBuilder("Row " + i + ":");
            // Some rows lack some of these ids. findViewById gives null for those, and they are
            // skipped below. A Button is a TextView, so its label is read the same way.
            for (int id : new int[]{R.id.title_text_view, R.id.publish_date_text_view, R.id.video_duration_text_view,
                    R.id.views_text_view, R.id.thumbs_up_text_view, R.id.button}) {
                TextView text = row.findViewById(id);
                if (text != null) line.append(" | ").append(text.getText());
            }
            System.out.println(line);
        }
        View screen = main.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size. The NATIVE graphics mode on the class
        // makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist,
        // or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen picture: target/main-screen.png");
    }
}
