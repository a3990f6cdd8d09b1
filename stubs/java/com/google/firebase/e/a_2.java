// Stands in for Firebase Remote Config: defaults per namespace; there is no config server here.
package com.google.firebase.e;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.internal.b.be;
import com.obveria.app.AppClass;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Pattern;

public class a_2 {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static a_2 instance;

    /** Guards the settings in c_3. */
    public final ReentrantReadWriteLock e = new ReentrantReadWriteLock();
    public final Settings c_3 = new Settings();
    /** The context a fetch request is made from. */
    public final Context d;
    private final Map<String, Map<String, String>> defaults = new HashMap<>();

    public static class Settings {
        /** Developer mode. */
        public boolean d;
    }

    private a_2(Context context) {
        d = context;
    }

    public static synchronized a_2 a() {
        if (instance == null) instance = new a_2(AppClass.appContext);
        return instance;
    }

    /** Called under the write lock when developer mode changes. */
    public void c() {
        Log.i("RemoteConfig", "developer mode " + c_3.d);
    }

    /** Replaces the defaults of a namespace; values are kept as strings. */
    public synchronized void a(Map<String, Object> values, String namespace) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        defaults.put(namespace, map);
    }

    /** Fetches new values: with no config server reachable the task fails. */
    public Task<Void> a(be request) {
        boolean developerMode;
        e.readLock().lock();
        try {
            developerMode = c_3.d;
        } finally {
            e.readLock().unlock();
        }
        Log.i("RemoteConfig", "fetch from " + request.a + ", developer mode " + developerMode);
        return Tasks.forException(new IllegalStateException("No config server is reachable"));
    }

    /** Activates fetched values; a fetch never brings any here, so there is nothing to activate. */
    public boolean b() {
        return false;
    }

    private synchronized String value(String key, String namespace) {
        Map<String, String> map = defaults.get(namespace);
        return map == null ? null : map.get(key);
    }

    public long a(String key, String namespace) {
        String value = value(key, namespace);
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    public String b(String key, String namespace) {
        String value = value(key, namespace);
        return value == null ? "" : value;
    }

    public boolean c(String key, String namespace) {
        String value = value(key, namespace);
        return value != null && TRUE.matcher(value.trim()).matches();
    }
}
