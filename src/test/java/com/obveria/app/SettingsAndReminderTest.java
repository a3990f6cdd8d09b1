/*
 * Drives the settings screen, the region fallback and the daily reminder through Robolectric, then
 * checks what the app's helpers and the system services see. The first test taps preference rows
 * and a dialog item, then reads the stored choices back through AppUtils. The second changes the
 * JVM default locale. The third inspects the alarm that MainActivity schedules, fires it and
 * follows the posted notification's intent. Idling the main looper after each tap lets posted work
 * and dialog clicks finish before anything is asserted.
 */
package com.obveria.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.obveria.app.helpers.AppUtils;
import com.obveria.app.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndReminderTest {
    @Test
    public void settingsSwitchAndRegionAreReadByAppUtils() {
        // setup() runs create, start and resume, so the preference list is laid out and clickable.
        ListView list = Robolectric.buildActivity(SettingsActivity.class).setup().get().getListView();
        assertFalse(AppUtils.isOfficialPlayerEnabled());
        // The test treats row 0 as the official-player switch; one click turns it from the default
        // off to on.
        list.performItemClick(null, 0, 0);
        assertTrue(AppUtils.isOfficialPlayerEnabled());
        list.performItemClick(null, 1, 1);
        // Row 1 opens a dialog, and idling a second lets it be shown before ShadowDialog looks it
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        // Picking index 6 in the dialog's list is expected to store FR once the posted click work
        // has run.
        assertEquals("FR", AppUtils.getPreferredRegion());
    }

    @Test
    public void regionDefaultsToDeviceCountryOrUS() {
        // Locale.setDefault changes the JVM-wide default; Locale.JAPAN carries country JP, which
        // the region is taken from.
        Locale.setDefault(Locale.JAPAN);
        assertEquals("JP", AppUtils.getPreferredRegion());
        // Locale.ENGLISH has no country, so the US fallback is expected.
        Locale.setDefault(Locale.ENGLISH);
        assertEquals("US", AppUtils.getPreferredRegion());
    }

    @Test
    public void dailyReminderPostsNotificationThatOpensApp() throws Exception {
        // Creating MainActivity is what schedules the reminder; the shadow alarm manager only
        // records it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowAlarmManager alarms = shadowOf(main.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The alarm repeats every INTERVAL_DAY, and its first trigger must lie more than an hour
        // after now.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR);
        // fireAlarm sends the alarm's PendingIntent, and idling delivers it so notification id 1
        // gets posted.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(main.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("New trending videos are waiting for you.", shown.extras.getString(Notification.EXTRA_TEXT));
        // Sending the content intent records the start on the application shadow, and it must
        // target the splash screen.
        shown.contentIntent.send();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), open.getComponent().getClassName());
    }
}
