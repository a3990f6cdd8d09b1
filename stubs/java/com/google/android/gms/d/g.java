// Stands in for the gms Task: an already finished task with a result or a failure.
package com.google.android.gms.d;

public class g {
    private final Object result;
    private final Exception failure;

    public g(Object result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public g a(e listener) {
        if (failure == null) listener.a(result);
        return this;
    }

    public g a(d listener) {
        if (failure != null) listener.a(failure);
        return this;
    }
}
