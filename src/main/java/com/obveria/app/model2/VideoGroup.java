package com.obveria.app.model2;

import java.util.List;

import com.obveria.app.database.VideoItem;

public final class VideoGroup {

    public List<VideoItem> items;
    public String title;
    public int requestCode;
    public int pageIndex = 0;


    /**
     * pageIndex starts at 0, the first page. The list is kept as passed in, not copied.
     */
    public VideoGroup(List<VideoItem> items, String title, int requestCode) {

        this.items = items;
        this.title = title;
        this.requestCode = requestCode;
    }
}
