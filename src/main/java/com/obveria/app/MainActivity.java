/*
 * Hosts the main screen: a toolbar, a tabbed ViewPager of fragments, a navigation drawer and the
 * options menu. onCreate wires the pager to the tab layout, loads the banner, offers the update
 * dialog and resets the reminder. Menu and drawer items either open URLs or settings, or select
 * the first tab and post a DownloadInfo naming a source on the default EventBus. Each time the
 * activity becomes visible, onStart may show a dialog built from the com.b.b classes, unless the
 * Amazon store flag is set.
 */
package com.obveria.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveria.app.adapter.TabPagerAdapter;
import com.obveria.app.model2.DownloadInfo;
import com.obveria.app.helpers.AdManager;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.helpers.AppUtils;
import com.obveria.app.justplay.R;
import com.obveria.app.scheduler.ReminderScheduler;
import com.obveria.app.settings.SettingsActivity;
import com.obveria.app.task.DownloadSource;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The first {@link TabLayout.Tab} of the tab layout.
     */
    public static TabLayout.Tab firstTab;

    /**
     * Snapshot of AppConstants.playStoreUrl taken in onCreate; the update, rate and share actions
     * all use it, so later changes to AppConstants are not seen until the activity is created
     * again.
     */
    private String downloadUrl;

    /**
     * The {@link TabPagerAdapter} that will
     * provide fragments for each of the
     * sections.
     */
    private TabPagerAdapter pagerAdapter;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_parent);
        // Overwrites the base context that AppClass stored in AppUtils with this activity.
        AppUtils.appContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), AppConstants.tabTitles);
        viewPager = (ViewPager) findViewById(R.id.container);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);
        // Must follow setAdapter, because setupWithViewPager builds the tabs from the adapter's
        // page titles.
        tabLayout.setupWithViewPager(viewPager);

        // Taken after setupWithViewPager, since the tabs do not exist before that call.
        firstTab = tabLayout.getTabAt(0);

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(mToggle);
        // sync the drawer indicator with the current drawer state
        mToggle.syncState();

        // Navigation view
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The version label is in the drawer header, the first header view of the NavigationView.
        TextView textView = navigationView.getHeaderView(0).findViewById(R.id.version);

        textView.setText("V25");

        AdManager.loadBanner(this, (RelativeLayout) findViewById(R.id.adContainer));
        // When launched from SplashScreenActivity, AppConstants.playStoreUrl has already been
        // assigned from remote config by the time this is read.
        downloadUrl = AppConstants.playStoreUrl;
        // Passes the remote latest version and the same URL that the update menu item opens.
        AppUtils.showUpdateDialog(this, AppConstants.latestAppVersion, downloadUrl);
        // Runs on every onCreate, so the reminder is cancelled and scheduled anew each time the
        // activity is created.
        ReminderScheduler.cancelReminder(this);
        ReminderScheduler.scheduleReminder(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.video_stream) {
            StreamUrlDialogFragment dialogStream = new StreamUrlDialogFragment();
            dialogStream.show(getSupportFragmentManager(),
                    "UrlStreamDialogFragment");
            return true;
        } else if (id == R.id.action_update) {
            AppUtils.openUrl(this, downloadUrl);
            return true;
        } else if (id == R.id.share_app) {
            AppUtils.shareApp(this, downloadUrl);
            return true;
        } else if (id == R.id.rate_me) {
            AppUtils.openUrl(this, downloadUrl);
            return true;
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            case R.id.trending_videos:
                // Trending and History share page 0: the page is selected, the tab is renamed, and
                // a DownloadInfo carrying the source is posted on the default EventBus.
                viewPager.setCurrentItem(0);
                tabLayout.getTabAt(0).setText("Trending");
                EventBus.getDefault().post(new DownloadInfo("Trending", DownloadSource.TRENDING));
                break;
            case R.id.recent_played:
                viewPager.setCurrentItem(0);
                tabLayout.getTabAt(0).setText("History");
                EventBus.getDefault().post(new DownloadInfo("history", DownloadSource.HISTORY));
                break;
            case R.id.nav_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_rate_me:
                AppUtils.openUrl(this, downloadUrl);
                break;
            case R.id.nav_share:
                AppUtils.shareApp(this, downloadUrl);
                break;
            case R.id.nav_privacy:
                AppUtils.openUrl(this, "https://gist.github.com/example-dev/privacy-policy");
                break;

            // As the last case it needs no break; control then reaches closeDrawer.
            case R.id.more_app:
                AppUtils.openUrl(this, "https://play.google.com/store/apps/developer?id=Example+Developer");
        }

        // Every id reaches this point, including ids that no case matches, so closeDrawer always
        // runs and true is returned.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so each return to the foreground repeats the check below; the
        // whole block is skipped when AppUtils.useAmazonStore is set.
        if (!AppUtils.useAmazonStore) {

            // e.a is called with this activity before e.b decides whether the dialog is built and
            // shown.
            com.b.b.e.a(this);
            if (com.b.b.e.b(this)) {

                com.b.b.d.a_2 builder =
                        new com.b.b.d.a_2(this.getPackageName(), this.getString(R.string.app_name));

                // Builder fields are assigned directly, and the colours are resolved through the
                // application context.
                builder.c = ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent);
                builder.e = ContextCompat.getColor(this.getApplicationContext(), R.color.white);
                builder.f = ContextCompat.getColor(this.getApplicationContext(), R.color.black);

                builder.j = R.mipmap.ic_launcher;
                builder.o = 4;

                builder.l = ContextCompat.getColor(this.getApplicationContext(), R.color.colorAccent);
                builder.n = ContextCompat.getColor(this.getApplicationContext(), R.color.dialog_primary_dark);

                // unset value falls back to the builder's color c
                if (builder.k == -1) {
                    builder.k = builder.c;
                }
                // The builder's fields a through s are passed by position, so their order must
                // match the constructor's parameter order; swapping two int fields would still
                // compile.
                com.b.b.d dialog = new com.b.b.d(builder.a, builder.b, builder.c, builder.d, builder.e,
                        builder.f, builder.g, builder.h, builder.i, builder.j, builder.k, builder.l,
                        builder.m, builder.n, builder.o, builder.p, builder.q, builder.r, builder.s);
                // Shown with the framework FragmentManager from getFragmentManager, not the
                // support one that the stream dialog in onOptionsItemSelected uses.
                dialog.show(this.getFragmentManager(), "custom-dialog");
            }
        }
    }


    @Override
    public void onBackPressed() {
        // When the drawer is open, back only closes it and the activity stays. Otherwise the default back
        // handling runs.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
