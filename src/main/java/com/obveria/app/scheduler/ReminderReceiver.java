/*
 * Handles the alarm broadcast by posting a notification that opens SplashScreenActivity.
 */
package com.obveria.app.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obveria.app.SplashScreenActivity;
import com.obveria.app.helpers.NotificationHelper;
import com.obveria.app.justplay.R;

/**
 * Posts the reminder notification, which opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The id is always 1, so a new reminder replaces any earlier one still showing.
        NotificationHelper.post(context, 1, context.getString(R.string.app_name),
                context.getString(R.string.reminder_text), new Intent(context, SplashScreenActivity.class));
    }
}
