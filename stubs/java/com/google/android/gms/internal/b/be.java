// Stands in for the Remote Config fetch request.
package com.google.android.gms.internal.b;

import android.content.Context;

public class be {
    public final Context a;

    public be(Context context) {
        a = context;
    }
}
