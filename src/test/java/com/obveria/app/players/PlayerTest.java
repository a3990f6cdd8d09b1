/*
 * Drives the online video flow through Robolectric: tapping a trending cell, choosing between the
 * web-view player and the official player, playing related videos, handling errors and launches
 * from outside the app. Every test first starts the stub server and turns ads off, then builds
 * activities and waits with idleUntil for lists that fill on background threads. Helpers set the
 * official-player preference and install a package record in the shadow package manager, build
 * minimal VideoItems, fake web requests for the web client, and read the ids of stored videos.
 * Assertions read views, the web view's last load, posted notifications and started intents.
 */
package com.obveria.app.players;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.obveria.app.MainActivity;
import com.obveria.app.SplashScreenActivity;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.justplay.R;
import com.obveria.app.search.ui.SearchFragment;
import com.raizlabs.android.dbflow.e.a.n;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.List;

import stubserver.StubServer;

import static com.obveria.app.TestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Runs before every test; AdManager.enabled is static, so it also stays false for whatever
     * runs later.
     */
    @Before
    public void setUp() {
        StubServer.start();
        AdManager.enabled = false;
    }

    /**
     * Builds MainActivity, finds its SearchFragment, waits for rows, taps the first thumbnail and
     * returns the intent that tap started, destroying the activity before returning.
     */
    private static Intent tapFirstTrending() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Fragment tab0 = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SearchFragment).findFirst().get();
        RecyclerView list = tab0.getView().findViewById(R.id.list);
        // Rows arrive in the background; the wait ends once more than one is laid out.
        idleUntil(() -> list.getChildCount() > 1);
        list.getChildAt(0).findViewById(R.id.thumbnail_image_view).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        c.destroy();
        return open;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * commit writes the official_player flag before returning, so the next read sees it. A null
     * youtubeEnabled installs nothing; true or false installs the package with
     * applicationInfo.enabled set to that value.
     */
    private static void officialPlayer(boolean on, Boolean youtubeEnabled) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("official_player", on).commit();
        if (youtubeEnabled == null) return;
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.youtube";
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = youtubeEnabled;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static VideoItem video(String id, String title) {
        VideoItem v = new VideoItem();
        v.videoId = id;
        v.title = title;
        return v;
    }

    // a page (main frame) or subresource request; the client asks nothing else of it
    private static WebResourceRequest request(boolean mainFrame) {
        // Every method call on the proxy returns the boxed mainFrame, so isForMainFrame reports
        // the chosen kind.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> mainFrame);
    }

    /**
     * Collects the videoId of each item the query chain yields, in the order it yields them, for
     * comparison with the ids a test opened.
     */
    private static List<String> stored() {
        return new n().a(VideoItem.class).<VideoItem>b().stream().map(v -> v.videoId).toList();
    }

    @Test
    public void tappingTrendingCellOpensWebPlayerWithDetailsRelatedAndHistory() {
        // With default settings the tap opens the web player and passes the item as a parcelable
        // extra.
        Intent open = tapFirstTrending();
        assertEquals(WebViewPlayerActivity.class.getName(), open.getComponent().getClassName());
        VideoItem tapped = open.getParcelableExtra("youtube_video");
        assertEquals("uvqdt7s8Stq", tapped.videoId);

        // setup() fills in the details for the passed item and loads an embed page for its id
        // through loadDataWithBaseURL.
        ActivityController<WebViewPlayerActivity> c = Robolectric.buildActivity(WebViewPlayerActivity.class, open).setup();
        WebViewPlayerActivity player = c.get();
        assertEquals("\"Perfect\" Pancakes in 10 Minutes", text(player, R.id.title_text_view));
        // Counts appear with thousands separators, and likes and dislikes are joined by a middle
        // dot.
        assertEquals("27,508,847 views", text(player, R.id.views_text_view));
        assertEquals("543,032 likes · 57,631 dislikes", text(player, R.id.like_dislike_textview));
        assertTrue(shadowOf((WebView) player.findViewById(R.id.video_webview))
                .getLastLoadDataWithBaseURL().data.contains("/embed/uvqdt7s8Stq?"));
        // Opening the player stores the played video's id.
        assertEquals(List.of("uvqdt7s8Stq"), stored());

        RecyclerView related = player.findViewById(R.id.recommended_list_view);
        // Related videos come in later, so the test waits for the first row.
        idleUntil(() -> related.getChildCount() > 0);
        assertEquals("Easy Homemade Pizza Dough",
                ((TextView) related.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
        // a closed player no longer takes lists from the bus
        c.pause().stop().destroy();
        // presenter is read directly; destroying the activity must unregister it from the default
        // EventBus.
        assertFalse(EventBus.getDefault().isRegistered(player.presenter));
    }

    @Test
    public void officialPlayerWhenSetAndYoutubeInstalledShowsVideoId() {
        // Preference on, package installed and enabled.
        officialPlayer(true, true);
        Intent open = tapFirstTrending();
        assertEquals(YouTubePlayerActivity.class.getName(), open.getComponent().getClassName());
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class, open).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.youtube_view);
        // The player view's first child is a TextView holding the video id, which shows which
        // video the view was given.
        assertEquals("uvqdt7s8Stq", ((TextView) view.getChildAt(0)).getText().toString());
        assertEquals("\"Perfect\" Pancakes in 10 Minutes", text(player, R.id.title_text_view));
        // With the app present, no install or enable dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        RecyclerView related = player.findViewById(R.id.recommended_list_view);
        idleUntil(() -> related.getChildCount() > 0);
        // Tapping a related item's image hands that id to the same player view.
        related.getChildAt(0).findViewById(R.id.item_image).performClick();
        assertEquals("zRA9a9SkpXz", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void settingOnWithoutYoutubeFallsBackToWebPlayer() {
        // With no package installed, the setting is passed over and the web player opens.
        officialPlayer(true, null);
        assertEquals(WebViewPlayerActivity.class.getName(), tapFirstTrending().getComponent().getClassName());
    }

    @Test
    public void officialPlayerWithoutYoutubeOffersInstallOrEnable() {
        // Built directly from an intent, with no package installed yet, so the dialog offers to
        // get the app.
        Intent open = new Intent().putExtra("youtube_video", video("KXSc7Tvo_hB", "Jazz Night at the Harbor"));
        YouTubePlayerActivity missing = Robolectric.buildActivity(YouTubePlayerActivity.class, open).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Get YouTube App", shadowOf(dialog).getTitle().toString());
        // The positive button starts the store page for a result.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(missing).getNextStartedActivityForResult().intent;
        assertEquals("market://details?id=com.google.android.youtube", store.getDataString());
        officialPlayer(true, true);
        // Installing the package and then delivering RESULT_OK makes the activity load the id into
        // the player view.
        shadowOf(missing).receiveResult(store, android.app.Activity.RESULT_OK, null);
        YouTubePlayerView view = missing.findViewById(R.id.youtube_view);
        assertEquals("KXSc7Tvo_hB", ((TextView) view.getChildAt(0)).getText().toString());

        // A disabled package gets the enable dialog, whose button opens the package's details
        // settings for a result.
        officialPlayer(true, false);
        YouTubePlayerActivity disabled = Robolectric.buildActivity(YouTubePlayerActivity.class, open).setup().get();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Enable YouTube App", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(disabled).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.google.android.youtube", settings.getDataString());
    }

    @Test
    public void tappingRelatedVideoPlaysItUpdatesDetailsAndNotifies() {
        Intent open = new Intent().putExtra("youtube_video", video("zRA9a9SkpXz", "Easy Homemade Pizza Dough"));
        WebViewPlayerActivity player = Robolectric.buildActivity(WebViewPlayerActivity.class, open).setup().get();
        RecyclerView related = player.findViewById(R.id.recommended_list_view);
        idleUntil(() -> related.getChildCount() > 0);
        // After two taps on the first related row, the details show the pancakes video, the stored
        // ids are the opened video then the tapped one, and exactly one notification is posted.
        related.getChildAt(0).findViewById(R.id.item_image).performClick();
        related.getChildAt(0).findViewById(R.id.item_image).performClick();

        assertEquals("\"Perfect\" Pancakes in 10 Minutes", text(player, R.id.title_text_view));
        assertTrue(shadowOf((WebView) player.findViewById(R.id.video_webview))
                .getLastLoadDataWithBaseURL().data.contains("/embed/uvqdt7s8Stq?"));
        assertEquals(List.of("zRA9a9SkpXz", "uvqdt7s8Stq"), stored());
        List<Notification> posted = shadowOf(player.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("\"Perfect\" Pancakes in 10 Minutes", shadowOf(posted.get(0)).getContentTitle().toString());
        // The notification's intent targets the splash screen with the id and title as extras, the
        // same extras the outside launch below feeds in.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("uvqdt7s8Stq", tap.getStringExtra("yt_video_id"));
        assertEquals("\"Perfect\" Pancakes in 10 Minutes", tap.getStringExtra("message"));
    }

    @Test
    public void webPlayerErrorPathsAndLinks() {
        // With no extra at all, the player shows a toast and finishes.
        WebViewPlayerActivity empty = Robolectric.buildActivity(WebViewPlayerActivity.class).setup().get();
        assertEquals("Something went wrong Please try again", ShadowToast.getTextOfLatestToast());
        assertTrue(empty.isFinishing());

        // The static key array is replaced for this block and restored in finally, so a failing
        // assertion cannot leave the change to later tests.
        String[] keys = AppConstants.apiKeys;
        AppConstants.apiKeys = new String[]{""};
        try {
            WebViewPlayerActivity player = Robolectric.buildActivity(WebViewPlayerActivity.class,
                    new Intent().putExtra("youtube_video", video("zRA9a9SkpXz", "Pizza"))).setup().get();
            // Once the progress bar is gone, the error toast and the empty related list are
            // checked.
            idleUntil(() -> player.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
            assertEquals("Error: Something went wrong", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) player.findViewById(R.id.recommended_list_view)).getChildCount());
            WebView web = player.findViewById(R.id.video_webview);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // A watch link is intercepted, returning true, and reloaded as the autoplay embed URL
            // for the same v parameter.
            assertTrue(client.shouldOverrideUrlLoading(web, "https://m.youtube.com/watch?v=KXSc7Tvo_hB"));
            assertEquals("https://www.youtube.com/embed/KXSc7Tvo_hB?autoplay=1", shadowOf(web).getLastLoadedUrl());
            WebResourceResponse notFound = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null);
            // A 404 on a subresource leaves the page as it was; the same error on the main frame
            // loads the bundled error page.
            client.onReceivedHttpError(web, request(false), notFound);
            assertEquals("https://www.youtube.com/embed/KXSc7Tvo_hB?autoplay=1", shadowOf(web).getLastLoadedUrl());
            client.onReceivedHttpError(web, request(true), notFound);
            assertEquals("file:///android_asset/error.html", shadowOf(web).getLastLoadedUrl());
        } finally {
            AppConstants.apiKeys = keys;
        }
    }

    @Test
    public void outsideIdAndMessageOpenMainThenPlayer() {
        // An outside launch carrying only an id and a message, as the notification's intent does.
        Intent outside = new Intent().putExtra("yt_video_id", "KXSc7Tvo_hB").putExtra("message", "Jazz tonight");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, outside).setup().get();
        // The splash starts both the player and MainActivity with CLEAR_TOP, then finishes.
        Intent play = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewPlayerActivity.class.getName(), play.getComponent().getClassName());
        Intent up = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());

        WebViewPlayerActivity player = Robolectric.buildActivity(WebViewPlayerActivity.class, play).setup().get();
        // The message becomes the title, while views and likes are filled in for the id and the id
        // is stored.
        assertEquals("Jazz tonight", text(player, R.id.title_text_view));
        assertEquals("532,931 views", text(player, R.id.views_text_view));
        assertEquals("3,402 likes · 235 dislikes", text(player, R.id.like_dislike_textview));
        assertEquals(List.of("KXSc7Tvo_hB"), stored());
    }

    @Test
    public void outsideParcelOpensOfficialPlayerWhenSet() {
        // With the setting on and the app installed, an outside parcel goes to the official
        // player, and its id and title pass through unchanged.
        officialPlayer(true, true);
        Intent outside = new Intent().putExtra("youtube_video", video("KXSc7Tvo_hB", "Jazz Night at the Harbor"));
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, outside).setup().get();
        Intent play = shadowOf(splash).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        VideoItem sent = play.getParcelableExtra("youtube_video");
        assertEquals("KXSc7Tvo_hB", sent.videoId);
        assertEquals("Jazz Night at the Harbor", sent.title);
    }
}
