/*
 * Kinds of video source; the tab pager asks for TRENDING on its first page.
 */
package com.obveria.app.task;

public enum DownloadSource {
  CHANNEL, SEARCH, TRENDING, HISTORY
}
