/*
 * Supplies the fragments of a tabbed pager: page 0 is a search fragment for the trending source,
 * and every later page is a download list fragment given its page index. The page count and titles
 * come from the titles array, one page per entry.
 */
package com.obveria.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obveria.app.DownloadListFragment;
import com.obveria.app.search.ui.SearchFragment;
import com.obveria.app.task.DownloadSource;

/**
 * Pager adapter whose first page shows trending videos; every other page is a download list.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {
  private String[] titles;

  public TabPagerAdapter(FragmentManager fm, String[] titles) {
    super(fm);
    this.titles = titles;
  }

  @Override public Fragment getItem(int i) {
    if (i == 0) {
      return SearchFragment.newInstance(DownloadSource.TRENDING, i);
    } else {
      return DownloadListFragment.newInstance(i);
    }
  }

  @Override public int getCount() {
    return titles.length;
  }

  @Override public CharSequence getPageTitle(int position) {
    return titles[position];
  }
}
