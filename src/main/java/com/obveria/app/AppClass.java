/*
 * Keeps process-wide context references set at start-up and lazily builds one Volley request queue
 * that every caller of addToRequestQueue shares. onCreate must run before any request is queued,
 * because the queue is created from appContext.
 */
package com.obveria.app;

import a.a.a.a.c;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.obveria.app.helpers.AppUtils;

public class AppClass extends MultiDexApplication {
    /**
     * Log or request TAG
     */
    private static final String TAG = AppClass.class.getSimpleName();

    public static Context appContext;
    private static RequestQueue requestQueue;


    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        c.a(this, new Crashlytics());
        FlowManager.a(this);
        AppUtils.appContext = getBaseContext();
    }

    public static <T> void addToRequestQueue(Request<T> req) {
        // Every request gets the same tag, so all queued requests can be cancelled together with
        // cancelAll(TAG).
        req.setTag(TAG);
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(appContext);
        requestQueue.add(req);
    }
}
