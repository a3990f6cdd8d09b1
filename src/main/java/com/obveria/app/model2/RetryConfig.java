/*
 * Holds a private retry limit that starts at three.
 */
package com.obveria.app.model2;

public final class RetryConfig {

    private int maxRetries = 3;

}
