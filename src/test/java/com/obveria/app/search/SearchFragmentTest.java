/*
 * Robolectric tests that start StubServer, build MainActivity and check the search fragment's list
 * against the data that server returns: the first listing, paging with the load-more row,
 * submitted and blank queries, suggestions and channel listings. The setup finds the
 * SearchFragment through the fragment manager and waits until its list shows more than one row.
 * After that, every test reads the same list and loading-panel views. Searches hide the list and
 * show the loading panel at once, so awaitList must be called right after a search starts, while
 * the list is still hidden.
 */
package com.obveria.app.search;

import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.obveria.app.MainActivity;
import com.obveria.app.adapter.VideoListAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.justplay.R;
import com.obveria.app.search.ui.SearchFragment;
import com.obveria.app.task.DownloadSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.obveria.app.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    /**
     * Title of the first trending row. It is compared both with row text and with adapter items.
     */
    private static final String PANCAKES = "\"Perfect\" Pancakes in 10 Minutes";
    /**
     * The three titles, in order, that a "coffee" search returns. They fit in one page, so loading
     * more adds nothing.
     */
    private static final List<String> COFFEE = Arrays.asList("Morning Coffee Jazz Playlist",
            "How to Brew Better Coffee at Home", "Best Coffee Shops in the Old Town");
    /**
     * Set in openTrendingTab before each test and run down again in close.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Assigned inside the wait condition of openTrendingTab, the first time a SearchFragment with
     * a view is seen.
     */
    private SearchFragment fragment;
    private RecyclerView list;
    private View loading;

    @Before
    public void openTrendingTab() {
        StubServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The lambda both finds the fragment and reports whether the list is ready, so both are
        // evaluated again on each check.
        idleUntil(() -> {
            for (Fragment f : controller.get().getSupportFragmentManager().getFragments())
                if (f instanceof SearchFragment && f.getView() != null) fragment = (SearchFragment) f;
            // The && assigns list only once fragment is set, so the view lookup never runs on a
            // null fragment. getChildCount counts laid-out rows, not adapter items.
            return fragment != null && (list = fragment.getView().findViewById(R.id.list)).getChildCount() > 1;
        });
        loading = fragment.getView().findViewById(R.id.loadingPanel);
    }

    @After
    public void close() {
        // Runs the activity down through its lifecycle in order, so each test starts from a fresh
        // activity.
        controller.pause().stop().destroy();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's items field directly, so it covers items that are not laid out. Any
        // item that is not a VideoItem would throw ClassCastException here.
        for (Object o : ((VideoListAdapter) list.getAdapter()).items) titles.add(((VideoItem) o).title);
        return titles;
    }

    /**
     * row is a child index among the views laid out on screen, not an adapter position, so only
     * visible rows can be read.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void tapLoadMore() {
        // The last adapter position is the row carrying the load-more button.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // The row at that position only gets a view holder after a layout pass. Without this wait,
        // findViewHolderForAdapterPosition returns null and the click throws.
        idleUntil(() -> list.findViewHolderForAdapterPosition(last) != null);
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.button).performClick();
    }

    private SearchView openSearch() {
        MenuItem item = ((Toolbar) controller.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Expanding the toolbar's search item is what creates the SearchView as its action view.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    private void awaitList(List<String> expected) {
        // Precondition: the list is hidden, meaning a search has just started. Then the test waits
        // for it to reappear with the loading panel gone and the expected titles.
        assertEquals(View.GONE, list.getVisibility());
        idleUntil(() -> list.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(expected, titles());
    }

    // Tab 0 lists the most viewed videos first with their details.
    @Test
    public void trendingShowsMostViewedWithDetails() {
        // Whole days from the row's fixed publish instant to now, divided by 365 with integer
        // division. For example, 2000 days gives 5, matching the "5 years ago" label.
        long years = ChronoUnit.DAYS.between(Instant.parse("2019-01-01T23:41:06Z"), Instant.now()) / 365;
        assertEquals(PANCAKES, text(0, R.id.title_text_view));
        assertEquals(years + " years ago", text(0, R.id.publish_date_text_view));
        assertEquals("5:27", text(0, R.id.video_duration_text_view));
        assertEquals("27,508,847 views", text(0, R.id.views_text_view));
        assertEquals("90%", text(0, R.id.thumbs_up_text_view));
        assertEquals("Night Market Street Food Walk", text(1, R.id.title_text_view));
        assertEquals("What Makes Music Sound Good?", titles().get(2));
        assertEquals(30, titles().size());
        View thumbnailBox = (View) list.getChildAt(0).findViewById(R.id.thumbnail_image_view).getParent();
        // The thumbnail's container keeps a 16:9 shape, using integer math: a width of 320 gives a
        // height of 180.
        assertEquals(thumbnailBox.getWidth() * 9 / 16, thumbnailBox.getHeight());
        // The Crashlytics stub logs each report under this tag, so an empty list means nothing was
        // reported while loading.
        assertEquals(List.of(), ShadowLog.getLogsForTag("Crashlytics"));
    }

    // The load-more row appends the next page after the first.
    @Test
    public void loadMoreAppendsNextPage() {
        tapLoadMore();
        // The toast appears on the tap itself, before the next page arrives.
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> titles().size() > 30);
        assertEquals(PANCAKES, titles().get(0));
        // The first page holds 30 items, so positions 30 and 31 are the first two items of the
        // second page.
        assertEquals(Arrays.asList("Violin and Piano Duet", "Morning Coffee Jazz Playlist"), titles().subList(30, 32));
    }

    // Load more past the last page, of trending and of a one-page search, adds nothing.
    @Test
    public void loadMoreStopsAtTheLastPage() {
        tapLoadMore();
        // The second page adds exactly two items, and the next tap finds no further page.
        idleUntil(() -> titles().size() == 32);
        tapLoadMore();
        idleUntil(() -> "End of result : No more Videos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(32, titles().size());
        // Passing true submits the query through SearchView, not just typing it.
        openSearch().setQuery("coffee", true);
        awaitList(COFFEE);
        // Clears the end-of-result toast from the trending list, so the next wait can only match a
        // toast from the coffee search.
        ShadowToast.reset();
        tapLoadMore();
        idleUntil(() -> "End of result : No more Videos".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(COFFEE, titles());
    }

    // A submitted query replaces the list; a blank one starts nothing.
    @Test
    public void searchReplacesListAndBlankQueryDoesNothing() {
        // SearchView passes a submit to its listener only when the trimmed query is not empty. So
        // the app's own listener is pulled from the private field and called directly, to check
        // the app's own handling of a blank query.
        SearchView searchView = openSearch();
        ((SearchView.OnQueryTextListener) ReflectionHelpers.getField(searchView, "mOnQueryChangeListener"))
                .onQueryTextSubmit("   ");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(PANCAKES, titles().get(0));
        searchView.setQuery("coffee", true);
        // The loading panel shows as soon as the query is submitted, before any results come back.
        assertEquals(View.VISIBLE, loading.getVisibility());
        awaitList(COFFEE);
    }

    // Typing fetches suggestions; the arrow fills the box, the text submits it.
    @Test
    public void suggestionArrowFillsAndTextSubmits() {
        SearchView searchView = openSearch();
        // Passing false only changes the text, which starts the suggestion fetch without
        // submitting.
        searchView.setQuery("coffee", false);
        // The suggestions adapter is set only once the fetched suggestions arrive.
        idleUntil(() -> searchView.getSuggestionsAdapter() != null);
        CursorAdapter suggestions = searchView.getSuggestionsAdapter();
        assertEquals(3, suggestions.getCount());
        // Builds and binds row 0 from the adapter's cursor without a parent list.
        View row = suggestions.getView(0, null, searchView);
        TextView suggestion = row.findViewById(R.id.suggest);
        assertEquals(COFFEE.get(0), suggestion.getText().toString());
        // The arrow copies the suggestion into the box without searching, so the list stays
        // visible.
        row.findViewById(R.id.put_in_search_box).performClick();
        assertEquals(COFFEE.get(0), searchView.getQuery().toString());
        assertEquals(View.VISIBLE, list.getVisibility());
        // Tapping the text submits that exact phrase. Its results are four titles, led by one that
        // the plain "coffee" search does not return.
        suggestion.performClick();
        awaitList(Arrays.asList("Jazz Night at the Harbor", COFFEE.get(0), COFFEE.get(1), COFFEE.get(2)));
    }

    // A channel listing shows that channel's videos newest first; a later search spans all channels.
    @Test
    public void channelListsNewestFirst() {
        // Calls the presenter directly with a channel id. The expected eight titles omit two of
        // the COFFEE titles.
        fragment.presenter.search("UCyEZDz_TddJ8HyS5SUkCnD8", DownloadSource.CHANNEL);
        awaitList(Arrays.asList("Crème Brûlée at Home", "Easy Homemade Pizza Dough", "Summer Salad Ideas",
                "Chocolate Cake Without an Oven", "Sourdough Bread Step by Step", "Vegetable Curry for Beginners",
                "How to Brew Better Coffee at Home", PANCAKES));
        // Those two titles come back here, which shows the later SEARCH call no longer keeps to
        // the channel.
        fragment.presenter.search("coffee", DownloadSource.SEARCH);
        awaitList(COFFEE);
    }
}
