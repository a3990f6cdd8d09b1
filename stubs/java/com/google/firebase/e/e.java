// Stands in for Firebase Remote Config's settings and their builder.
package com.google.firebase.e;

public class e {
    /** Developer mode. */
    public final boolean a;

    public e(a_2 builder, byte unused) {
        a = builder.a;
    }

    public static class a_2 {
        public boolean a;
    }
}
