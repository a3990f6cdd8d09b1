/*
 * Robolectric tests for InfoEventsManager.a: each checks the fields of the event added to g.sent,
 * such as the free and used memory figures taken from a faked ActivityManager.MemoryInfo. setUp
 * empties g.sent and turns analytics on, so each test starts from a known state.
 */
package com.obveria.app;

import android.app.ActivityManager;
import android.content.Context;

import com.startapp.android.publish.common.infoevents.InfoEventsManager;
import com.startapp.android.publish.common.infoevents.d;
import com.startapp.android.publish.common.infoevents.e;
import com.startapp.android.publish.common.infoevents.g;
import com.startapp.android.publish.common.metaData.MetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoEventsManagerTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Emptied so that get(0) is the event this test produced.
        g.sent.clear();
        MetaData.getInstance().getAnalyticsConfig().disabled = false;
    }

    void memory(long avail, long total) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = avail;
        info.totalMem = total;
        // The shadow's MemoryInfo is what the code under test reads, so these figures set the
        // expected megabytes.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);
    }

    // The event gets its tag, device and memory figures and goes to the sender
    @Test
    public void fillsMemoryFiguresAndSends() {
        // 3L << 30 bytes is 3 GiB free of 4 GiB, which gives "3072" MB free and 4096 - 3072 =
        // "1024" MB used.
        memory(3L << 30, 4L << 30);
        InfoEventsManager.a(app, d.ERROR, "code", "details", "tag");
        e event = g.sent.get(0);
        assertEquals(d.ERROR, event.source);
        assertEquals("code", event.code);
        assertEquals("details", event.details);
        assertEquals("tag", event.adTag);
        assertEquals(app.getPackageName(), event.packageName);
        assertEquals("3072", event.freeMemMb);
        assertEquals("1024", event.usedMemMb);
    }

    // without a memory total the used figure stays unset; with analytics off nothing is sent
    @Test
    public void noTotalLeavesUsedUnsetAndDisabledSendsNothing() {
        // 1L << 30 gives "1024" MB free, and a total of 0 leaves usedMemMb null.
        memory(1L << 30, 0);
        InfoEventsManager.a(app, d.GENERAL, "code", null, null);
        assertEquals("1024", g.sent.get(0).freeMemMb);
        assertNull(g.sent.get(0).usedMemMb);
        MetaData.getInstance().getAnalyticsConfig().disabled = true;
        InfoEventsManager.a(app, d.GENERAL, "code", null, null);
        // With analytics disabled, the second call adds nothing, so the count stays at 1.
        assertEquals(1, g.sent.size());
        // Restored here as well as in setUp, because MetaData.getInstance() is shared by every
        // test in the JVM.
        MetaData.getInstance().getAnalyticsConfig().disabled = false;
    }
}
