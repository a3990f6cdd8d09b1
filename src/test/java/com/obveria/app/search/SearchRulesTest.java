/*
 * Robolectric unit tests of the rules behind the list's labels and requests. DurationFormatter
 * turns ISO 8601 durations and past dates into labels. VideoListAdapter's bound rows show the like
 * share. YouTubeApi.nextApiKey rotates through AppConstants.apiKeys. The key test swaps that
 * static array and restores it afterwards, because other code reads the same shared array.
 */
package com.obveria.app.search;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obveria.app.adapter.VideoListAdapter;
import com.obveria.app.database.VideoItem;
import com.obveria.app.helpers.AppConstants;
import com.obveria.app.helpers.DurationFormatter;
import com.obveria.app.justplay.R;
import com.obveria.app.task.YouTubeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

    // ISO 8601 durations become clock labels; days fold into hours; anything else is blank.
    @Test
    public void isoDurationLabels() {
        assertEquals("1:45:04", DurationFormatter.formatIsoDuration("PT1H45M4S"));
        assertEquals("5:27", DurationFormatter.formatIsoDuration("PT5M27S"));
        assertEquals("0:45", DurationFormatter.formatIsoDuration("PT45S"));
        assertEquals("2:00:00", DurationFormatter.formatIsoDuration("PT2H"));
        // One day folds into 24 hours: 24 + 2 = 26 hours, with minutes and seconds unchanged.
        assertEquals("26:03:04", DurationFormatter.formatIsoDuration("P1DT2H3M4S"));
        // A clock-style string is not ISO 8601, so it gives an empty label rather than being
        // passed through.
        assertEquals("", DurationFormatter.formatIsoDuration("4:13"));
    }

    // Time ago picks the largest whole unit, singular for one, "just now" under a minute.
    @Test
    public void timeAgoWords() {
        DurationFormatter f = new DurationFormatter();
        // now is read once. m is one minute and d one day, both in milliseconds.
        long now = System.currentTimeMillis(), m = 60_000, d = 1440 * m;
        assertEquals("just now", f.format(new Date(now - 30_000)));
        assertEquals("1 minute ago", f.format(new Date(now - 90_000)));
        // 121 minutes is 2 whole hours plus one minute, so the label rounds down to hours.
        assertEquals("2 hours ago", f.format(new Date(now - 121 * m)));
        // One minute past a full day reads as 1 day, singular.
        assertEquals("1 day ago", f.format(new Date(now - d - m)));
        // 20 days contains 2 whole weeks (20 / 7 = 2), so weeks win over days.
        assertEquals("2 weeks ago", f.format(new Date(now - 20 * d)));
        // 45 days contains one whole month but not two.
        assertEquals("1 month ago", f.format(new Date(now - 45 * d)));
        // Three 365-day years plus a minute gives 3 years.
        assertEquals("3 years ago", f.format(new Date(now - 3 * 365 * d - m)));
    }

    // The like share is likes over all ratings, rounded half up; no label without ratings.
    @Test
    public void likeShareLabel() {
        List<Object> items = new ArrayList<>();
        // Each pair is {likes, dislikes}. 2/3 is 66.7%, shown as 67%. 1/200 is 0.5%, rounded half
        // up to 1%. 0/5 gives 0% and 1/0 gives 100%. 0/0 gives no label.
        long[][] ratings = {{2, 1}, {1, 199}, {0, 5}, {1, 0}, {0, 0}};
        for (long[] r : ratings) {
            VideoItem v = new VideoItem();
            v.setViewsCount(BigInteger.ONE);
            v.setLikeCount(BigInteger.valueOf(r[0]));
            v.setDislikeCount(BigInteger.valueOf(r[1]));
            items.add(v);
        }
        // No like or dislike counts are set here, which also gives an empty label.
        VideoItem unrated = new VideoItem();
        unrated.setViewsCount(BigInteger.ONE);
        items.add(unrated);
        VideoListAdapter adapter = new VideoListAdapter(RuntimeEnvironment.getApplication(), items);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            // A fresh holder of view type 0 for each item, so no label carries over from an
            // earlier bind.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
            adapter.bindViewHolder(holder, i);
            labels.add(((TextView) holder.itemView.findViewById(R.id.thumbs_up_text_view)).getText().toString());
        }
        assertEquals(Arrays.asList("67%", "1%", "0%", "100%", "", ""), labels);
    }

    // API keys are handed out round robin, wrapping to the first; a single key repeats.
    @Test
    public void apiKeysRotate() {
        // apiKeys is static and shared. It is saved here and restored in finally, so later tests
        // see the original keys even when an assertion fails.
        String[] saved = AppConstants.apiKeys;
        try {
            List<String> keys = Arrays.asList("A", "B", "C");
            AppConstants.apiKeys = keys.toArray(new String[0]);
            // The rotation position is not reset here, so the test does not assume which key comes
            // first. It only checks that each key follows the one before.
            String previous = YouTubeApi.nextApiKey();
            for (int i = 0; i < 6; i++) {
                String next = YouTubeApi.nextApiKey();
                // The index of previous plus one, mod 3, so C is followed by A. Six calls go round
                // the three keys twice.
                assertEquals(keys.get((keys.indexOf(previous) + 1) % 3), next);
                previous = next;
            }
            // With a single key, (0 + 1) % 1 is 0, so the same key comes back each time.
            AppConstants.apiKeys = new String[]{"K"};
            assertEquals("K", YouTubeApi.nextApiKey());
            assertEquals("K", YouTubeApi.nextApiKey());
        } finally {
            AppConstants.apiKeys = saved;
        }
    }
}
