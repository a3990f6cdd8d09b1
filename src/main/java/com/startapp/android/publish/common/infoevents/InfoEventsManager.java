/*
 * Builds an info event, fills it with the ad tag, context data and memory figures, then passes it
 * to a new g and calls its a(). Nothing happens when the analytics config's b() returns true. A
 * failure while filling is logged, and the event still goes to g.
 */
package com.startapp.android.publish.common.infoevents;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.startapp.android.publish.common.commonUtils.k;
import com.startapp.android.publish.common.commonUtils.s;
import com.startapp.android.publish.common.metaData.MetaData;
import com.startapp.android.publish.common.model.AdPreferences;

public class InfoEventsManager {
	
	public static void a(Context context,
			d source, String infoCode, String infoDetails, String adTag) {
		e infoEvent = new e(source, infoCode, infoDetails);
		a(context, infoEvent, adTag);
	}
	
	public static void a(Context context, e infoEvent, String adTag) {
		if (MetaData.getInstance().getAnalyticsConfig().b()) {
			return;
		}
		infoEvent.e(adTag);
		infoEvent.a(context);
		try {
			infoEvent.f(s.b(context));
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			ActivityManager activityManager =
			        (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryInfo(mi);
			// 1048576 is the number of bytes in a MiB; for example, 3221225472 available bytes
			// gives 3072.
			long availableMegs = mi.availMem / 1048576L;
			infoEvent.h(Long.toString(availableMegs));
			Long memTotal = com.startapp.android.publish.common.commonUtils.b.a(mi);
			// Used memory is recorded only when the total is known; used is total minus available,
			// also in MiB.
			if (memTotal != null) {
				long usedBytes = memTotal - mi.availMem;
				infoEvent.g(Long.toString(usedBytes / 1048576L));
			}
		} catch (Throwable e) {
			k.a("InfoEventsManager", Log.ERROR,
					"Error filling infoEvent", e);
		}
		k.a("InfoEventsManager", Log.DEBUG, "Sending " + infoEvent);
		g es = new g(context, new AdPreferences(), infoEvent);
		es.a();
	}
	
}
