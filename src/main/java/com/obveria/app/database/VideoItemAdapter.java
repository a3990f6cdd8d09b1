/*
 * Maps VideoItem to the `VideoItem` table. It supplies the CREATE, INSERT, UPDATE and DELETE
 * texts, binds model fields to their ? placeholders by position, reads cursor columns back by
 * name, and builds the videoId condition. Every column is TEXT, so all ten fields travel as
 * strings. The binding order in each method has to match the column order in its SQL text.
 */
package com.obveria.app.database;

import com.raizlabs.android.dbflow.e.a.a.a_2;
import com.raizlabs.android.dbflow.e.a.a.b;
import com.raizlabs.android.dbflow.e.a.k;
import com.raizlabs.android.dbflow.e.a.l;
import com.raizlabs.android.dbflow.e.a.n;
import com.raizlabs.android.dbflow.f.a.g;
import com.raizlabs.android.dbflow.f.a.h;
import com.raizlabs.android.dbflow.f.a.i;
import com.raizlabs.android.dbflow.f.f;

public final class VideoItemAdapter extends f {

    public VideoItemAdapter(com.raizlabs.android.dbflow.config.b databaseHolder) {
        super(databaseHolder);
    }

    // binds the values of the insert statement
    @Override
    public final void a(g statementWrapper, Object model) {
        // Positions 1 to 10 follow the column list of the INSERT text from e(). A new column has
        // to be added to both, in the same position.
        VideoItem videoItem = (VideoItem) model;

        statementWrapper.b(1, videoItem.title);
        statementWrapper.b(2, videoItem.duration);
        statementWrapper.b(3, videoItem.videoId);
        statementWrapper.b(4, videoItem.desc);
        statementWrapper.b(5, videoItem.iconUrl);
        statementWrapper.b(6, videoItem.localPath);
        statementWrapper.b(7, videoItem.publishDate);
        statementWrapper.b(8, videoItem.viewsCount);
        statementWrapper.b(9, videoItem.likeCount);
        statementWrapper.b(10, videoItem.disLikeCount);
    }

    // binds the values of the update statement, the key last
    @Override
    public final void b(g statementWrapper, Object model) {
        VideoItem videoItem = (VideoItem) model;

        statementWrapper.b(1, videoItem.title);
        statementWrapper.b(2, videoItem.duration);
        statementWrapper.b(3, videoItem.videoId);
        statementWrapper.b(4, videoItem.desc);
        statementWrapper.b(5, videoItem.iconUrl);
        statementWrapper.b(6, videoItem.localPath);
        statementWrapper.b(7, videoItem.publishDate);
        statementWrapper.b(8, videoItem.viewsCount);
        statementWrapper.b(9, videoItem.likeCount);
        statementWrapper.b(10, videoItem.disLikeCount);
        // Position 11 fills WHERE `videoId`=? in the UPDATE text from f(). The row is matched by
        // the model's videoId, and position 3 writes that same value back.
        statementWrapper.b(11, videoItem.videoId);
    }

    // binds the key of the delete statement
    @Override
    public final void c(g statementWrapper, Object model) {

        // Fills the only placeholder in the DELETE text from g().
        statementWrapper.b(1, ((VideoItem) model).videoId);
    }

    // reads the columns of the cursor into the model
    @Override
    public final void a(i cursorWrapper, Object model) {
        VideoItem videoItem = (VideoItem) model;
        // Columns are looked up by name, so their order here need not match the table.
        // likeCountValue and dislikeCountValue are left as they were.
        videoItem.title = cursorWrapper.a("title");
        videoItem.duration = cursorWrapper.a("duration");
        videoItem.videoId = cursorWrapper.a("videoId");
        videoItem.desc = cursorWrapper.a("desc");
        videoItem.iconUrl = cursorWrapper.a("iconUrl");
        videoItem.localPath = cursorWrapper.a("localPath");
        videoItem.publishDate = cursorWrapper.a("publishDate");
        videoItem.viewsCount = cursorWrapper.a("viewsCount");
        videoItem.likeCount = cursorWrapper.a("likeCount");
        videoItem.disLikeCount = cursorWrapper.a("disLikeCount");
    }

    // counts the rows with the model's key
    @Override
    public final boolean a(Object model, h databaseWrapper) {
        VideoItem videoItem = (VideoItem) model;
        // The query is restricted by getPrimaryConditionClause, so only videoId decides the
        // result. Two items with the same videoId but different titles count as the same row.
        a_2[] properties = new a_2[0];
        return new n(com.raizlabs.android.dbflow.e.a.i.a(properties)).a(VideoItem.class).a(getPrimaryConditionClause(videoItem)).a(databaseWrapper) > 0L;
    }

    @Override
    public final Class<VideoItem> h() {
        return VideoItem.class;
    }

    @Override
    public final l b(Object model) {
        return getPrimaryConditionClause((VideoItem) model);
    }

    /**
     * Matches the videoId column to the model's videoId. Both the existence check and b(Object)
     * build their condition here.
     */
    private static l getPrimaryConditionClause(VideoItem videoItem) {
        l clause = l.h();
        clause.a(k.a(videoIdColumn.b()).a((Object) videoItem.videoId));
        return clause;
    }

    // table name
    @Override
    public final String b() {
        return "`VideoItem`";
    }

    @Override
    public final String d() {
        // Because of IF NOT EXISTS, running this against an existing table leaves it unchanged, so
        // columns added here later are not created in that table by this statement.
        return "CREATE TABLE IF NOT EXISTS `VideoItem`(`title` TEXT, `duration` TEXT, `videoId` TEXT, `desc` TEXT, `iconUrl` TEXT, `localPath` TEXT, `publishDate` TEXT, `viewsCount` TEXT, `likeCount` TEXT, `disLikeCount` TEXT, PRIMARY KEY(`videoId`))";
    }

    @Override
    public final String e() {
        return "INSERT INTO `VideoItem`(`title`,`duration`,`videoId`,`desc`,`iconUrl`,`localPath`,`publishDate`,`viewsCount`,`likeCount`,`disLikeCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String f() {
        return "UPDATE `VideoItem` SET `title`=?,`duration`=?,`videoId`=?,`desc`=?,`iconUrl`=?,`localPath`=?,`publishDate`=?,`viewsCount`=?,`likeCount`=?,`disLikeCount`=? WHERE `videoId`=?";
    }

    @Override
    public final String g() {
        return "DELETE FROM `VideoItem` WHERE `videoId`=?";
    }

    // creates an empty model
    @Override
    public final Object a() {
        return new VideoItem();
    }


    /**
     * Each constant pairs VideoItem with one column name. videoIdColumn supplies the column name
     * for the key condition.
     */
    public static final b<String> titleColumn = new b<>(VideoItem.class, "title");

    public static final b<String> durationColumn = new b<>(VideoItem.class, "duration");

    public static final b<String> videoIdColumn = new b<>(VideoItem.class, "videoId");

    public static final b<String> descColumn = new b<>(VideoItem.class, "desc");

    public static final b<String> iconUrlColumn = new b<>(VideoItem.class, "iconUrl");

    public static final b<String> localPathColumn = new b<>(VideoItem.class, "localPath");

    public static final b<String> publishDateColumn = new b<>(VideoItem.class, "publishDate");

    public static final b<String> viewsCountColumn = new b<>(VideoItem.class, "viewsCount");

    public static final b<String> likeCountColumn = new b<>(VideoItem.class, "likeCount");

    public static final b<String> disLikeCountColumn = new b<>(VideoItem.class, "disLikeCount");

    /**
     * Lists the same ten columns, in the same order, as the CREATE and INSERT texts.
     */
    public static final a_2[] allColumns = {titleColumn, durationColumn, videoIdColumn, descColumn, iconUrlColumn, localPathColumn, publishDateColumn, viewsCountColumn, likeCountColumn, disLikeCountColumn};

}
