/*
 * Starts loading for a video id; load returns nothing to the caller.
 */
package com.obveria.app.players;

public interface VideoUrlLoader {
    void load(String videoId);
}
