package com.obveria.app.model2;

import java.util.List;

import com.obveria.app.database.VideoItem;

public final class VideoGroup {

    public List<VideoItem> items;
    public String title;
    public int page;
    public int selectedIndex = 0;


    /**
     * selectedIndex starts at 0, the first item. The list is kept as passed in, not copied.
     */
    public VideoGroup(List<VideoItem> items, String title, int page) {

        this.items = items;
        this.title = title;
        this.page = page;
    }
}
