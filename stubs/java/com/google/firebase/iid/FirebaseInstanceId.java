// Stands in for Firebase Instance ID: an id made once per install and kept in preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveria.app.AppClass;

import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String e() {
        SharedPreferences prefs = AppClass.appContext.getSharedPreferences("instance_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }
}
