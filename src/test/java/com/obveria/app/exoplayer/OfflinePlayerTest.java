/*
 * Exercises the offline player activity end to end with real audio files. setUp writes two short
 * WAV files into a temporary folder and lists them through the test's Media content provider, so
 * the grid of local videos finds two entries. The player helper waits on the player attached to a
 * PlayerView until it reports an expected duration and readiness, and the touch helper sends
 * synthetic events to the scrub bar. The tests cover playing, switching, scrub previews, play-all,
 * fullscreen toggling, the grid adapter's per-position rows, opening by URL or share intent, and
 * the media source class chosen for a URI.
 */
package com.obveria.app.exoplayer;

import android.content.*;
import android.net.Uri;
import android.os.*;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.widget.*;

import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.obveria.app.*;
import com.obveria.app.DownloadListFragmentTest.Media;
import com.obveria.app.adapter.LocalVideoGridAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.exoplayer.ui.OfflinePlayerActivity;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.justplay.R;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import static android.content.pm.ActivityInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OfflinePlayerTest {
    /**
     * A fresh folder for each test; its files are deleted afterwards, so setUp writes them again
     * every time.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Paths of the two-second and the one-second file.
     */
    String a, b;

    @Before
    public void setUp() throws Exception {
        // The different lengths let tests tell which file is loaded from the duration alone: 2000
        // ms against 1000 ms.
        a = wav("a.wav", 2);
        b = wav("b.wav", 1);
        // Media.rows is static; each row here is a path followed by a display name, copied into an
        // ArrayList that, unlike the List.of result, can be changed.
        Media.rows = new ArrayList<>(List.of(new String[]{a, "a.wav"}, new String[]{b, "b.wav"}));
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Builds a minimal PCM WAV: a 44-byte header, then n data bytes left zero by allocate, which
     * is silence. At 8000 Hz, one channel and 16 bits, a second is 16000 bytes, so seconds=2 gives
     * n=32000.
     */
    String wav(String name, int seconds) throws Exception {
        int n = 16000 * seconds;
        ByteBuffer w = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size 36+n (32036 for two seconds), the WAVE and fmt tags,
        // fmt chunk size 16, format 1 for PCM, one channel, 8000 Hz, byte rate 16000, block align
        // 2, 16 bits per sample, then the data chunk size n, all little-endian as the format
        // requires.
        w.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(n);
        File f = tmp.newFile(name);
        Files.write(f.toPath(), w.array());
        return f.getPath();
    }

    /**
     * Waits through idleUntil until the view's player knows the given duration in ms and its state
     * is at least STATE_READY, which also lets STATE_ENDED pass for a clip that already finished.
     */
    Player player(OfflinePlayerActivity act, int id, long duration) {
        Player p = ((PlayerView) act.findViewById(id)).getPlayer();
        TestSupport.idleUntil(() -> p.getDuration() == duration && p.getPlaybackState() >= Player.STATE_READY);
        return p;
    }

    /**
     * Dispatches a single-pointer event at horizontal x and the view's vertical middle, as a
     * finger on the bar would.
     */
    void touch(View v, int action, float x) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, v.getHeight() / 2f, 0));
    }

    // Plays the tapped video, lists all, switches on tap, previews while scrubbing, plays all, fullscreen and back
    @Test
    public void playsListsSwitchesPreviewsPlaysAllAndGoesFullscreen() {
        // Only path and title are filled in; the item reaches the activity through the VideoItem
        // extra.
        VideoItem item = new VideoItem();
        item.localPath = a;
        item.title = "a.wav";
        ActivityController<OfflinePlayerActivity> c = Robolectric.buildActivity(OfflinePlayerActivity.class,
                new Intent("com.obveria.app.PLAY").putExtra("VideoItem", item)).setup();
        OfflinePlayerActivity act = c.get();
        // A 2000 ms duration confirms a.wav is loaded in the main player.
        Player main = player(act, R.id.fullscreen_player, 2000);
        TextView title = act.findViewById(R.id.title_text_view);
        assertEquals("a.wav", title.getText().toString());
        GridView grid = act.findViewById(R.id.download_list_view);
        // The grid fills from the provider in the background, hence the wait for both rows.
        TestSupport.idleUntil(() -> grid.getCount() == 2);
        // Grid order is not fixed, so the index whose path is not a is picked: if row 0 holds a,
        // other is 1, otherwise 0.
        int other = ((LocalVideoGridAdapter) grid.getAdapter()).videos.get(0).localPath.equals(a) ? 1 : 0;
        grid.performItemClick(null, other, other);
        assertEquals("b.wav", title.getText().toString());
        // Switching must reload the main player with the 1000 ms file, and the preview player with
        // the same file.
        player(act, R.id.fullscreen_player, 1000);
        Player preview = player(act, R.id.previewPlayerView, 1000);
        PreviewTimeBar bar = act.findViewById(R.id.exo_progress);
        // Down at a quarter of the width, then a move to half: while scrubbing, main playback
        // pauses and the preview seeks to the touched fraction, 500 ms of 1000.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f);
        assertFalse(main.getPlayWhenReady());
        assertEquals(preview.getDuration() / 2, preview.getCurrentPosition());
        // Lifting the finger resumes main playback.
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f);
        assertTrue(main.getPlayWhenReady());
        act.findViewById(R.id.play_all_btn).performClick();
        // Play all shows a fixed string as the title and queues both files, so the timeline ends
        // up with two windows.
        assertEquals(act.getString(R.string.playing_all), title.getText().toString());
        TestSupport.idleUntil(() -> main.getCurrentTimeline().getWindowCount() == 2 && main.getPlaybackState() >= Player.STATE_READY);
        // Fullscreen requests landscape and hides the controls below the player.
        act.findViewById(R.id.exo_fullscreen).performClick();
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        assertEquals(View.GONE, act.findViewById(R.id.fullscreen_content_controls).getVisibility());
        // Back while fullscreen leaves fullscreen instead of finishing; idling 300 ms lets the
        // change settle before it is checked.
        act.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertEquals(View.VISIBLE, act.findViewById(R.id.fullscreen_content_controls).getVisibility());
        assertFalse(act.isFinishing());
        // leaving and coming back plays the tapped video again
        c.pause().stop().start().resume();
        // After the restart the title is still b.wav, and the player is rebuilt with the
        // one-second file.
        assertEquals("b.wav", title.getText().toString());
        player(act, R.id.fullscreen_player, 1000);
    }

    // grid rows are made for any position first asked for, kept per position, and remade for a new list
    @Test
    public void gridRowsFollowTheirPositions() {
        // Items with titles only, x, y and z, enough for the adapter to fill its title view.
        List<VideoItem> list = new ArrayList<>();
        for (String name : new String[]{"x", "y", "z"}) {
            VideoItem v = new VideoItem();
            v.title = name;
            list.add(v);
        }
        // A plain activity serves as the adapter's context.
        android.app.Activity act = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        LocalVideoGridAdapter adapter = new LocalVideoGridAdapter(act, list, 0);
        // Asking for position 2 before 0 checks that a row is made on first request at any
        // position; later calls with a null convertView must hand back the same view.
        View z = adapter.getView(2, null, null), x = adapter.getView(0, null, null);
        assertSame(x, adapter.getView(0, null, null));
        assertSame(z, adapter.getView(2, null, null));
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++)
            shown[i] = ((TextView) adapter.getView(i, null, null).findViewById(R.id.itemTitle)).getText().toString();
        assertArrayEquals(new String[]{"x", "y", "z"}, shown);
        // Assigns a reversed copy to the public videos field; after notifyDataSetChanged, position
        // 0 must be rebuilt to show z instead of the cached x row.
        Collections.reverse(adapter.videos = new ArrayList<>(list));
        adapter.notifyDataSetChanged();
        assertEquals("z", ((TextView) adapter.getView(0, null, null).findViewById(R.id.itemTitle)).getText().toString());
    }

    // The menu's URL dialog opens the player with ACTION_VIEW; it starts fullscreen with that item
    @Test
    public void streamUrlDialogPlaysUrlFullscreen() {
        AppConstants.latestAppVersion = 0;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the menu item posts the dialog, and idling shows it.
        shadowOf(home).clickMenuItem(R.id.video_stream);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String url = Uri.fromFile(new File(a)).toString();
        ((EditText) dialog.findViewById(R.id.video_url)).setText(url);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the offline player with ACTION_VIEW and the URL as data.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertEquals(OfflinePlayerActivity.class.getName(), view.getComponent().getClassName());
        // Built from that same intent, the player must load 2000 ms, take the title from the file
        // name and start in landscape.
        OfflinePlayerActivity act = Robolectric.buildActivity(OfflinePlayerActivity.class, view).setup().get();
        player(act, R.id.fullscreen_player, 2000);
        assertEquals("a.wav", ((TextView) act.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, act.getRequestedOrientation());
        // Both a view and a send intent with type video/mp4 must resolve to the offline player.
        for (String action : new String[]{Intent.ACTION_VIEW, Intent.ACTION_SEND})
            assertEquals(OfflinePlayerActivity.class.getName(), home.getPackageManager().resolveActivity(
                    new Intent(action).setDataAndType(Uri.parse(url), "video/mp4"), 0).activityInfo.name);
        // a share that carries a content:// video only in EXTRA_STREAM (and its ClipData) plays it
        Uri shared = Uri.parse("content://media/external/video/media/1");
        // The URI travels only in EXTRA_STREAM and ClipData, not as data; the player must open it
        // through the provider, show its last segment 1 as the title and load a 1000 ms file.
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, shared);
        send.setClipData(ClipData.newRawUri("", shared));
        // The target class comes from resolving the intent, so the share case also depends on the
        // send filter matching it.
        send.setClassName(home, home.getPackageManager().resolveActivity(send, 0).activityInfo.name);
        act = Robolectric.buildActivity(OfflinePlayerActivity.class, send).setup().get();
        player(act, R.id.fullscreen_player, 1000);
        assertEquals("1", ((TextView) act.findViewById(R.id.title_text_view)).getText().toString());
    }

    // the source class follows the content type of the last path segment, for both players
    @Test
    public void sourceFollowsContentType() {
        Context c = RuntimeEnvironment.getApplication();
        // The .mpd, .m3u8 and .ism endings select DASH, HLS and SmoothStreaming; the .mp4 path
        // falls to progressive.
        String[] uris = {"https://h/v.mpd", "https://h/v.m3u8", "https://h/v.ism", "/sdcard/v.mp4"};
        Class<?>[] types = {DashMediaSource.class, HlsMediaSource.class, SsMediaSource.class, ProgressiveMediaSource.class};
        // Each URI is checked once with false and once with true for the builder's flag.
        for (int i = 0; i < uris.length; i++)
            for (boolean preview : new boolean[]{false, true})
                assertEquals(types[i], new MediaSourceBuilder(c, uris[i]).createMediaSource(preview).getClass());
    }
}
