/*
 * Robolectric tests for the downloaded-videos grid under each storage-permission outcome: granted,
 * denied with a rationale, and denied permanently. The Media provider stands in for the device's
 * media store, and start builds MainActivity and finds the DownloadListFragment's grid. titles
 * collects the shown names into a set, so the tests check which files appear but not their order.
 * Each test waits with TestSupport.idleUntil because the grid fills in asynchronously.
 */
package com.obveria.app;

import android.app.AlertDialog;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.*;

import com.obveria.app.database.VideoItem;
import com.obveria.app.exoplayer.ui.OfflinePlayerActivity;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.justplay.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.util.*;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadListFragmentTest {
    /**
     * Every query returns all of rows with their _data path and _display_name columns, whatever
     * selection or sort is asked for.
     */
    public static class Media extends ContentProvider {
        public static List<String[]> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data", "_display_name"});
            for (String[] r : rows) c.addRow(r);
            return c;
        }
        public String getType(Uri u) { return null; }
        // a content://media/.../<n> Uri opens the file of row n
        public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            // The last path segment is used as an index into rows, so ".../1" opens the file of
            // the second row.
            return ParcelFileDescriptor.open(new File(rows.get(Integer.parseInt(u.getLastPathSegment()))[0]),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    MainActivity main;
    GridView grid;

    @Before
    public void setUp() {
        AppConstants.latestAppVersion = 0;
        // The WhatsApp row is there so the tests can show it is left out of the grid.
        Media.rows = new ArrayList<>(List.of(new String[]{"/sdcard/Movies/a.mp4", "a.mp4"},
                new String[]{"/sdcard/WhatsApp/Media/w.mp4", "w.mp4"}, new String[]{"/sdcard/DCIM/b.mp4", "b.mp4"}));
        Robolectric.setupContentProvider(Media.class, "media");
    }

    void start(boolean granted) {
        // Granted before the activity is built, so the permission check made at start sees it.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof DownloadListFragment) grid = f.getView().findViewById(R.id.list);
    }

    Set<String> titles() {
        Set<String> titles = new HashSet<>();
        // getView builds a fresh row for each position, so this works even for rows that are not
        // laid out.
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            titles.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.itemTitle)).getText().toString());
        return titles;
    }

    // Granted access shows the grid without WhatsApp videos, a tap plays, refresh reloads
    @Test
    public void grantedShowsGridTapPlaysRefreshReloads() {
        start(true);
        TestSupport.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
        // Three rows exist but only two titles appear: w.mp4 under WhatsApp is not listed.
        assertEquals(Set.of("a.mp4", "b.mp4"), titles());
        // Clicks position 1; the started intent's VideoItem must carry the same localPath as the
        // adapter item at that position.
        grid.performItemClick(null, 1, 1);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals("com.obveria.app.PLAY", play.getAction());
        assertEquals(OfflinePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(((VideoItem) grid.getAdapter().getItem(1)).localPath,
                play.<VideoItem>getParcelableExtra("VideoItem").localPath);
        Media.rows.add(new String[]{"/sdcard/c.mp4", "c.mp4"});
        ((ViewPager) main.findViewById(R.id.container)).setCurrentItem(1);
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        TestSupport.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 3);
        assertEquals(Set.of("a.mp4", "b.mp4", "c.mp4"), titles());
    }

    // a denial the user may be asked about again shows the rationale, whose OK asks again
    @Test
    public void deniedShowsRationaleThatAsksAgain() {
        start(false);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        // -1 is PERMISSION_DENIED; with the rationale flag set, the denial counts as one the user
        // may be asked about again.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.rationale_storage), shadowOf(rationale).getMessage().toString());
        rationale.getButton(BUTTON_POSITIVE).performClick();
        // Idling lets the request posted by the OK click run before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(asked, shadowOf(main).getLastRequestedPermission());
        // Only the low 16 bits are compared to 101, so bits set above them when a request goes
        // through a fragment do not affect the check.
        assertEquals(101, shadowOf(main).getLastRequestedPermission().requestCode & 0xffff);
        assertNull(grid.getAdapter());
    }

    // a permanent denial leads through the settings dialog; the return with access reloads
    @Test
    public void permanentDenialOpensSettingsAndReturnWithAccessReloads() {
        start(false);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // With no rationale, the denial counts as permanent and leads to the settings dialog
        // instead.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, false);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{-1});
        Intent holder = shadowOf(main).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), holder.getComponent().getClassName());
        // The holder activity is built from the started intent so that its settings dialog
        // appears.
        AppSettingsDialogHolderActivity dialogHost = Robolectric.buildActivity(AppSettingsDialogHolderActivity.class, holder).setup().get();
        AlertDialog settingsDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(pub.devrel.easypermissions.R.string.title_settings_dialog), shadowOf(settingsDialog).getTitle().toString());
        settingsDialog.getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(dialogHost).getNextStartedActivity().getAction());
        assertNull(grid.getAdapter());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        // Permission is granted first, so delivering the holder's result lets the fragment load
        // the grid.
        shadowOf(main).receiveResult(holder, 0, null);
        TestSupport.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
        assertEquals(Set.of("a.mp4", "b.mp4"), titles());
    }
}
