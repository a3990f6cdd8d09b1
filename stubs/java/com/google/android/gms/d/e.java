// Stands in for the gms Task success listener.
package com.google.android.gms.d;

public interface e {
    void a(Object result);
}
