/*
 * Robolectric tests of the launch path and the main screen: the splash applying the remote config,
 * the banner, the back key, switching the drawer between trending and history, the menu and drawer
 * links, and the update and rate dialogs. Several tests change static fields of AdManager,
 * AppConstants or AppUtils and set them back before asserting, so a value does not leak into later
 * tests that share the JVM.
 */
package com.obveria.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.i;
import com.obveria.app.adapter.VideoListAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.helpers.AppUtils;
import com.obveria.app.justplay.R;
import com.obveria.app.search.ui.SearchFragment;
import com.obveria.app.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh MainActivity, created, started and resumed.
     */
    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void launcherAppliesConfigAndOpensMainScreen() {
        // Values the splash should overwrite; reading 5, 6 and false afterwards shows that the
        // config replaced them.
        AppConstants.latestAppVersion = 99;
        AppConstants.itemsPerAd = 1;
        AdManager.enabled = true;
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertEquals(5, AppConstants.latestAppVersion);
        assertEquals(6, AppConstants.itemsPerAd);
        assertFalse(AdManager.enabled);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The main screen is built from the intent the splash started, as a real launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("JustPlay", ((Toolbar) main.findViewById(R.id.toolbar)).getTitle().toString());
        NavigationView nav = main.findViewById(R.id.nav_view);
        // The drawer header shows the installed version as "V25".
        assertEquals("V25", ((TextView) nav.getHeaderView(0).findViewById(R.id.version)).getText().toString());
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertTrue(tabs.getTabCount() >= 2);
        assertEquals("Trending", tabs.getTabAt(0).getText().toString());
        // Ads were turned off by the config, so the ad container is empty.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.adContainer)).getChildCount());
        assertNotNull(shadowOf(main.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        // This is the first counted launch in the rate_dialog preferences.
        assertEquals(1, main.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE).getInt("launches", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerShownWhenAdsEnabled() {
        AdManager.enabled = true;
        ViewGroup slot = main().findViewById(R.id.adContainer);
        // Reset before the assert so later tests start with ads off; the banner is already in
        // place, because AdManager.loadBanner only adds its view while enabled.
        AdManager.enabled = false;
        assertTrue(slot.getChildAt(0) instanceof i);
    }

    @Test
    public void backWithOpenDrawerStaysOtherwiseLeaves() {
        MainActivity main = main();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A second activity, with its drawer closed, checks the other branch of onBackPressed.
        MainActivity other = main();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void drawerTrendingRelabelsFirstTabAndReloads() {
        StubServer.start();
        MainActivity main = main();
        SearchFragment trending = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SearchFragment) trending = (SearchFragment) f;
        RecyclerView list = trending.getView().findViewById(R.id.list);
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        TestSupport.idleUntil(() -> !adapter.items.isEmpty());
        String first = ((VideoItem) adapter.items.get(0)).videoId;
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        TabLayout tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.container);

        drawer.performIdentifierAction(R.id.recent_played, 0);
        // History has no rows in this test, so the list empties.
        TestSupport.idleUntil(() -> adapter.items.isEmpty());
        assertEquals("History", tabs.getTabAt(0).getText().toString());
        // Moving to page 1 first shows that choosing trending also brings the pager back to page
        // 0.
        pager.setCurrentItem(1);
        drawer.performIdentifierAction(R.id.trending_videos, 0);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Trending", tabs.getTabAt(0).getText().toString());
        TestSupport.idleUntil(() -> !adapter.items.isEmpty() && list.isShown());
        // Trending reloads with the same first video it showed before history.
        assertEquals(first, ((VideoItem) adapter.items.get(0)).videoId);
    }

    @Test
    public void menuAndDrawerLinksStartTheirIntents() {
        MainActivity main = main();
        String store = Intent.ACTION_VIEW + " " + AppConstants.playStoreUrl;
        String share = Intent.ACTION_SEND + " " + AppConstants.playStoreUrl;
        String settings = SettingsActivity.class.getName();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Each case gives a menu, an item id and the expected text built from the intent that item
        // starts.
        Object[][] cases = {{menu, R.id.action_update, store}, {menu, R.id.rate_me, store},
                {menu, R.id.share_app, share}, {menu, R.id.action_settings, settings},
                {drawer, R.id.nav_rate_me, store}, {drawer, R.id.nav_share, share},
                {drawer, R.id.nav_settings, settings},
                {drawer, R.id.nav_privacy, Intent.ACTION_VIEW + " https://gist.github.com/example-dev/privacy-policy"},
                {drawer, R.id.more_app, Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id=Example+Developer"}};
        for (Object[] c : cases) {
            assertTrue(((Menu) c[0]).performIdentifierAction((int) c[1], 0));
            Intent started = shadowOf(main).getNextStartedActivity();
            Intent send = started.getParcelableExtra(Intent.EXTRA_INTENT);
            // An explicit component is compared by its class name. A chooser is compared by the
            // action and text of its EXTRA_INTENT, as AppUtils.shareApp builds it. Any other
            // intent is compared by its action and data url.
            assertEquals(c[2], started.getComponent() != null ? started.getComponent().getClassName()
                    : send != null ? send.getAction() + " " + send.getStringExtra(Intent.EXTRA_TEXT)
                    : started.getAction() + " " + started.getDataString());
        }
    }

    @Test
    public void updateDialogOnlyWhenConfiguredVersionIsNewer() {
        // 25 gives no dialog and 26 gives one, so the check is against an installed version code
        // of 25.
        AppConstants.latestAppVersion = 25;
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        AppConstants.latestAppVersion = 26;
        MainActivity main = main();
        // Reset before the asserts so later tests get no update dialog, since 0 is never above the
        // installed version.
        AppConstants.latestAppVersion = 0;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update available", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(AppConstants.playStoreUrl, open.getDataString());
    }

    @Test
    public void rateDialogOnFifthLaunchButNotForAmazonStore() {
        AppUtils.useAmazonStore = false;
        for (int n = 1; n <= 4; n++)
            assertNull(main().getFragmentManager().findFragmentByTag("custom-dialog"));
        AppUtils.useAmazonStore = true;
        MainActivity amazon = main();
        // Reset at once so the next launch and later tests run with useAmazonStore off.
        AppUtils.useAmazonStore = false;
        assertNull(amazon.getFragmentManager().findFragmentByTag("custom-dialog"));
        // The launch after the one with useAmazonStore set shows the dialog tagged
        // "custom-dialog".
        DialogFragment rate = (DialogFragment) main().getFragmentManager().findFragmentByTag("custom-dialog");
        assertTrue(rate.getDialog().isShowing());
    }
}
