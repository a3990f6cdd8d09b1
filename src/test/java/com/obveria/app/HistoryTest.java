/*
 * Robolectric tests of the recently-played list in the first tab, backed by the VideoItem table.
 * Each test starts StubServer and builds MainActivity with ads off, then waits for the trending
 * list. shown reads the adapter's video ids in display order, and openHistory picks the drawer's
 * recently-played item.
 */
package com.obveria.app;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obveria.app.adapter.VideoListAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.justplay.R;
import com.obveria.app.players.WebViewPlayerActivity;
import com.obveria.app.search.ui.SearchFragment;
import com.raizlabs.android.dbflow.e.a.n;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.StubServer;

import static com.obveria.app.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private ActivityController<MainActivity> c;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        StubServer.start();
        AdManager.enabled = false;
        main = (c = Robolectric.buildActivity(MainActivity.class).setup()).get();
        Fragment tab0 = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
        list = tab0.getView().findViewById(R.id.list);
        // At least two rows must be laid out, because the first test clicks rows 0 and 1.
        idleUntil(() -> list.getChildCount() > 1);
    }

    @After
    public void tearDown() {
        // Destroying the controller ends the activity before the next test builds a new one.
        c.destroy();
    }

    private List<String> shown() {
        return ((VideoListAdapter) list.getAdapter()).items.stream().map(v -> ((VideoItem) v).videoId).toList();
    }

    private void openHistory() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.recent_played, 0);
    }

    @Test
    public void recentPlayedRelabelsTabAndListsPlayedVideosNewestFirst() {
        for (int row = 0; row < 2; row++) {
            list.getChildAt(row).findViewById(R.id.thumbnail_image_view).performClick();
            // The player activity is set up from the started intent, and playing a video there is
            // what puts it in the history.
            Robolectric.buildActivity(WebViewPlayerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        }
        openHistory();
        assertEquals("History", ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(0).getText().toString());
        idleUntil(() -> shown().size() == 2);
        // Newest first: the video played second, from row 1, leads the list.
        assertEquals(List.of("alHlsZfYcMM", "uvqdt7s8Stq"), shown());
        // The title is polled for rather than read at once, since the row is bound asynchronously.
        idleUntil(() -> ((TextView) list.getChildAt(0).findViewById(R.id.title_text_view)).getText()
                .toString().equals("Night Market Street Food Walk"));
    }

    @Test
    public void historyTrimsTableToNewest30() {
        for (int i = 0; i < 32; i++) {
            VideoItem v = new VideoItem();
            v.videoId = "v" + i;
            v.save();
        }
        openHistory();
        idleUntil(() -> shown().get(0).equals("v31"));
        // kept holds the video ids left in the table once history is shown.
        List<String> kept = new n().a(VideoItem.class).<VideoItem>b().stream().map(v -> v.videoId).toList();
        // 32 rows saved minus 30 kept means two were dropped, and they are the oldest, v0 and v1,
        // while v2 through v31 remain.
        assertEquals(30, kept.size());
        assertFalse(kept.contains("v0") || kept.contains("v1"));
        assertTrue(kept.contains("v2") && kept.contains("v31"));
    }
}
