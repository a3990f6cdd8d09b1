/*
 * Lists the device's video files in a grid and opens the tapped one in the player. When the
 * activity is created it checks the read-storage permission: if granted, it runs a background
 * MediaStore query; if not, it requests the permission under code 101. On denial, a(List) either
 * asks again with a rationale or opens the app settings under code 16061, and onActivityResult
 * reloads on return if access was then granted. The task fills the shared videos field off the
 * main thread, and onPostExecute builds the adapter from it and wires clicks to start playback.
 * The refresh menu item reruns the same task.
 */
package com.obveria.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.obveria.app.adapter.LocalVideoGridAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.exoplayer.ui.OfflinePlayerActivity;
import com.obveria.app.justplay.R;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import pub.devrel.easypermissions.a.e;
import pub.devrel.easypermissions.d;

/**
 * A fragment showing the videos found on external storage in a grid.
 */
public class DownloadListFragment extends Fragment implements pub.devrel.easypermissions.c.a_2 {


    private static final String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static DownloadListFragment instance;
    private int position;
    private File directory = new File("/");
    LocalVideoGridAdapter adapter;
    private GridView gridView;
    ArrayList<VideoItem> videos = new ArrayList<>();
    LinearLayout loadingPanel;
    private String tag = DownloadListFragment.class.getSimpleName();

    /**
     * The page position goes into the arguments under "position", the same key that onCreate
     * reads back.
     */
    public static DownloadListFragment newInstance(int position) {
        // The static field is overwritten on each call, so it holds only the most recently created
        // fragment.
        instance = new DownloadListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        instance.setArguments(args);
        return instance;
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The restored list and position are read before the arguments. A "position" argument
        // therefore overrides any restored position.
        if ((savedInstanceState != null) && savedInstanceState.containsKey("ItemListFragment:Items")) {
            videos = (ArrayList<VideoItem>) savedInstanceState.get("ItemListFragment:Items");
            position = savedInstanceState.getInt("ItemListFragment:fileName");

        }
        Bundle args = getArguments();
        if (args != null) {
            position = args.getInt("position");
        }
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked,
        // and the refresh item would not appear.
        setHasOptionsMenu(true);

    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_download_list, container, false);
        loadingPanel = (LinearLayout) view.findViewById(R.id.loadingPanel);
        gridView = (GridView) view.findViewById(R.id.list);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so loadingPanel and gridView are set before the task's
        // onPreExecute touches them. The query reruns on every activity creation, even when a
        // saved list was restored.
        loadVideoFromStorage();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_download_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {

            // Uses AsyncTask's default executor and skips the permission check that
            // loadVideoFromStorage makes. The super result is returned, so the selection is not
            // marked as handled here.
            new LoadVideosTask().execute();

        }
        return super.onOptionsItemSelected(item);
    }

    // Loads the video list, asking for storage access first if it is missing
    @pub.devrel.easypermissions.a_2(a = 101)
    private void loadVideoFromStorage() {
        // The request code 101 here is the same one used by the annotation and by the rationale
        // request built in a(List), so every path reports under one code.
        if (hasStoragePermission()) {
            new LoadVideosTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Need permission to get list of videos from Storage
            requestPermissions(storagePermissions, 101);
        }
    }

    private static boolean hasStoragePermission() {
        // Checks against the static application context, so it needs no attached fragment and can
        // be static.
        return pub.devrel.easypermissions.c.a(AppClass.appContext, storagePermissions);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes this as the receiver, so results are routed back to the callback methods this
        // class implements, including a(List).
        pub.devrel.easypermissions.c.a(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void a(List<String> perms) {
        // Handle Permission Denial
        e<Fragment> permissionHelper = e.a(this);

        // The loop stops at the first denied permission for which permissionHelper.a returns
        // false. A single such permission selects the settings-dialog branch.
        boolean permissionDeniedPermanently = false;
        // Iterate through denied permissions to see whether the user has selected Never Ask Again
        for (String perm : perms) {
            if (!permissionHelper.a(perm)) {
                permissionDeniedPermanently = true;
                break;
            }
        }

        if (permissionDeniedPermanently) {
            // there's no point showing a rationale since the user has chosen Never ask Again for the permission
            // so show the dialog leading to the app settings
            pub.devrel.easypermissions.b.a_2 settingsBuilder = new pub.devrel.easypermissions.b.a_2(this);
            // Each builder text keeps a non-empty value and falls back to a string resource only
            // when empty. Cancel, for example, becomes android.R.string.cancel.
            settingsBuilder.d = TextUtils.isEmpty(settingsBuilder.d)
                    ? settingsBuilder.b.getString(pub.devrel.easypermissions.e.a_2.rationale_ask_again)
                    : settingsBuilder.d;
            settingsBuilder.e = TextUtils.isEmpty(settingsBuilder.e)
                    ? settingsBuilder.b.getString(pub.devrel.easypermissions.e.a_2.title_settings_dialog)
                    : settingsBuilder.e;
            settingsBuilder.f = TextUtils.isEmpty(settingsBuilder.f)
                    ? settingsBuilder.b.getString(android.R.string.ok)
                    : settingsBuilder.f;
            settingsBuilder.g = TextUtils.isEmpty(settingsBuilder.g)
                    ? settingsBuilder.b.getString(android.R.string.cancel)
                    : settingsBuilder.g;
            // 16061 is the request code used when returning from the settings screen
            settingsBuilder.h = settingsBuilder.h > 0 ? settingsBuilder.h : 16061;
            // FLAG_ACTIVITY_NEW_TASK is added only when the builder's i flag is set; otherwise no
            // flags are passed.
            int intentFlags = settingsBuilder.i ? Intent.FLAG_ACTIVITY_NEW_TASK : 0;
            pub.devrel.easypermissions.b settingsDialog = new pub.devrel.easypermissions.b(settingsBuilder.a,
                    settingsBuilder.c, settingsBuilder.d, settingsBuilder.e, settingsBuilder.f, settingsBuilder.g,
                    settingsBuilder.h, intentFlags, (byte) 0);
            // The intent comes from the dialog's stored context i and the dialog itself. The
            // request code passed to startActivityForResult is the dialog's f, which carries the
            // 16061 default set above.
            Intent settingsIntent = AppSettingsDialogHolderActivity.a(settingsDialog.i, settingsDialog);
            // The launch depends on the host's type; a host that is neither an Activity nor a Fragment
            // starts nothing.
            if (settingsDialog.h instanceof Activity) {
                ((Activity) settingsDialog.h).startActivityForResult(settingsIntent, settingsDialog.f);
            } else if (settingsDialog.h instanceof Fragment) {
                ((Fragment) settingsDialog.h).startActivityForResult(settingsIntent, settingsDialog.f);
            }
        } else {
            // user had simply decided to deny the access, not choosing never ask again
            // so request the permission again with a rationale
            String rationale = getResources().getString(R.string.rationale_storage);
            String[] perm = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            // Reuses request code 101, so a result from this second request comes back through
            // onRequestPermissionsResult like the first one.
            d.a_2 requestBuilder = new d.a_2(this, 101, perm);
            requestBuilder.d = rationale;
            // The rationale is a resource string, so this fallback applies only if that lookup
            // yields null. The ok and cancel texts below follow the same null-only fallback.
            if (requestBuilder.d == null) {
                requestBuilder.d = requestBuilder.a.a().getString(pub.devrel.easypermissions.e.a_2.rationale_ask);
            }
            if (requestBuilder.e_3 == null) {
                requestBuilder.e_3 = requestBuilder.a.a().getString(android.R.string.ok);
            }
            if (requestBuilder.f == null) {
                requestBuilder.f = requestBuilder.a.a().getString(android.R.string.cancel);
            }
            d request = new d(requestBuilder.a, requestBuilder.c, requestBuilder.b, requestBuilder.d,
                    requestBuilder.e_3, requestBuilder.f, requestBuilder.g, (byte) 0);

            // If the check passes, no dialog is shown. A grant result is built for each permission
            // and sent straight to the callbacks. With the single storage permission, that gives
            // grantResults = {PERMISSION_GRANTED} under code 101.
            if (pub.devrel.easypermissions.c.a(request.a.a(), request.a())) {
                // Already granted: report every requested permission as granted
                Object host = request.a.a;
                int requestCode = request.b;
                String[] requestPerms = request.a();
                int[] grantResults = new int[requestPerms.length];
                for (int i = 0; i < requestPerms.length; i++) {
                    grantResults[i] = PackageManager.PERMISSION_GRANTED;
                }
                pub.devrel.easypermissions.c.a(requestCode, requestPerms, grantResults, host);
                return;
            }

            e requestHelper = request.a;
            String rationaleText = request.c;
            String positiveText = request.d;
            String negativeText = request.e_3;
            int themeId = request.f;
            int requestCode = request.b;
            String[] requestPerms = request.a();

            // If requestHelper.a is true for any requested permission, the call that also takes
            // the rationale, button texts and theme is used; otherwise the bare request call is
            // used.
            boolean showRationale = false;
            for (String requestPerm : requestPerms) {
                if (requestHelper.a(requestPerm)) {
                    showRationale = true;
                    break;
                }
            }
            if (showRationale) {
                requestHelper.a(rationaleText, positiveText, negativeText, themeId, requestCode, requestPerms);
            } else {
                requestHelper.a(requestCode, requestPerms);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Returning from the app settings screen
        if (requestCode == 16061 && hasStoragePermission()) {
            // Requires both the settings request code and a granted permission. Returning from
            // settings without granting it does nothing, which avoids another request loop.
            loadVideoFromStorage();
        }
    }

    /**
     * Async Task to load Video metadata from external storage
     * using the MediaStore Content Resolver
     */
    final class LoadVideosTask extends AsyncTask {
        @Override
        protected final java.lang.Object doInBackground(java.lang.Object[] params) {
            // Returns null; the results reach onPostExecute through the videos field, not through
            // the return value.
            return queryVideos();
        }


        @Override
        protected final void onPreExecute() {
            super.onPreExecute();

            // Show Loading Indicator while Async Task is Running
            loadingPanel.setVisibility(View.VISIBLE);
            // The grid stays hidden until onPostExecute finds at least one video.
            gridView.setVisibility(View.GONE);
        }

        private Void queryVideos() {

            // Because the items go through a HashSet, the list's order is the set's iteration
            // order, not the MediaStore row order.
            HashSet<VideoItem> fileSet = new HashSet<>();
            final String[] projection = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME
            };
            // Has no selection and no sort order, so every external video row is returned.
            Cursor cursor = getContext().getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    null);
            try {
                // If the cursor has no rows, moveToFirst fails, and the first getString throws
                // into the catch. fileSet stays empty, so videos becomes an empty list.
                cursor.moveToFirst();
                // Inside a do-while, continue jumps to the moveToNext condition, so a skipped row
                // still advances the cursor.
                do {
                    // data is the file path
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    // Skip all videos from WhatsApp
                    if (path.contains("WhatsApp")) continue;

                    VideoItem item = new VideoItem();
                    item.localPath = path;
                    item.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                    fileSet.add(item);
                } while (cursor.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The close runs in the finally block, so the cursor is released on both the
                // normal path and the exception path.
                if (cursor != null) cursor.close();
            }

            // Replaces the field with a new list rather than clearing it, so a previously built
            // adapter keeps its old list.
            videos = new ArrayList<>(fileSet);
            return null;

        }


        @Override
        protected final void onPostExecute(java.lang.Object result) {

            // Hide Loading Indicator on Finishing Async Task
            loadingPanel.setVisibility(View.GONE);
            // A null or empty list returns before any adapter is set. The panel is already hidden
            // and the grid stays GONE, so the screen shows neither.
            ArrayList<VideoItem> videos = DownloadListFragment.this.videos;
            if (videos == null) return;
            if (videos.size() == 0) return;

            // Initialize the grid view.
            else DownloadListFragment.this.videos = videos;
            // Passes the page position from the arguments, not a grid index.
            adapter =
                    new LocalVideoGridAdapter(getActivity(), DownloadListFragment.this.videos, position);

            if (gridView != null) {
                gridView.setAdapter(adapter);

            }
            // The click handler's position parameter shadows the field and is the tapped grid
            // index. It indexes the same list the adapter was given.
            gridView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public final void onItemClick(AdapterView parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OfflinePlayerActivity.class);
                            // Sends the tapped item with the "com.obveria.app.PLAY" action and its
                            // index as "currentPosition", so the player can tell local playback
                            // apart from a stream URL.
                            intent.putExtra("VideoItem", DownloadListFragment.this.videos.get(position));
                            intent.putExtra("currentPosition", position);
                            intent.setAction("com.obveria.app.PLAY");
                            DownloadListFragment.this.startActivity(intent);
                        }
                    });
            if (!DownloadListFragment.this.videos.isEmpty()) {
                // Show Video Items in the GridView
                gridView.setVisibility(View.VISIBLE);
                // Hide Loading once there's content to show
                loadingPanel.setVisibility(View.GONE);
            }


        }

    }

}
