package com.obveria.app.task;

/**
 * Search fetcher used for queries of videos related to another video.
 */
public final class RelatedVideoSearch extends SearchVideoFetcher {

  /**
   * Same setup as a plain search. The related video id is set later on searchRequest.
   */
  @Override public void initSearch() {
    super.initSearch();
  }

}
