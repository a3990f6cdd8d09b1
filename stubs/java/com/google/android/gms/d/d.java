// Stands in for the gms Task failure listener.
package com.google.android.gms.d;

public interface d {
    void a(Exception e);
}
