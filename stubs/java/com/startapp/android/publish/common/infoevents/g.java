// Stands in for the StartApp SDK's info event sender: there is no ad network server here, so sent events are kept.
package com.startapp.android.publish.common.infoevents;

import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.common.commonUtils.k;
import com.startapp.android.publish.common.model.AdPreferences;

import java.util.ArrayList;
import java.util.List;

public class g {
    /** Every event sent, oldest first. */
    public static final List<e> sent = new ArrayList<>();
    private final e event;

    public g(Context context, AdPreferences preferences, e event) {
        this.event = event;
    }

    public void a() {
        synchronized (sent) {
            sent.add(event);
        }
        k.a("InfoEventsSender", Log.DEBUG, "Sent " + event);
    }
}
