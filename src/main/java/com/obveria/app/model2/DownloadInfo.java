/*
 * Holds one download's file name, source and progress; progress starts at zero.
 */
package com.obveria.app.model2;

import com.obveria.app.task.DownloadSource;

public final class DownloadInfo {

    public String fileName;
    public int progress;
    public DownloadSource source;

    public DownloadInfo(String fileName, DownloadSource source) {
        this.fileName = fileName;
        this.source = source;
    }
}
