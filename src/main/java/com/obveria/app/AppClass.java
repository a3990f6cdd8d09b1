package com.obveria.app;

import a.a.a.a.c;

import android.content.Context;
import android.support.e.b;

import com.a.a.n;
import com.a.a.o;
import com.crashlytics.android.Crashlytics;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.obveria.app.helpers.AppUtils;

public class AppClass extends b {
    /**
     * Log or request TAG
     */
    private static final String TAG = AppClass.class.getSimpleName();

    public static Context appContext;
    private static o requestQueue;


    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the static appContext is non-null once the application has been created.
        appContext = this;
        c.a(this, new Crashlytics());
        FlowManager.a(this);
        AppUtils.appContext = getBaseContext();
    }

    public static <T> void addToRequestQueue(n<T> req) {
        req.l = TAG;
        // Created lazily from appContext on first use, so this must not be called before onCreate
        // has run.
        if (requestQueue == null) requestQueue = com.a.a.a.o.a(appContext);
        requestQueue.a(req);
    }
}
