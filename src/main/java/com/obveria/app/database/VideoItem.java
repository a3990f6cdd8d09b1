/*
 * Holds one video's details as strings so it can be stored as a table row, passed as a Parcelable
 * and shown as labels. The parcel constructor and writeToParcel handle the same ten string fields
 * in the same order. The BigInteger setters store comma-grouped text for display.
 */
package com.obveria.app.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.f.a_2;
import com.obveria.app.helpers.DurationFormatter;

import java.math.BigInteger;
import java.util.Locale;

/**
 * Model is the video information
 */
public class VideoItem extends a_2 implements Parcelable {

    public String videoId;
    public String desc;
    public String duration;
    public String title;
    public String iconUrl;
    public String publishDate;
    public String viewsCount;
    public String likeCount;
    public String disLikeCount;

    /**
     * Only the like and dislike setters fill these fields. They are not parcelled, so a copy
     * rebuilt from a parcel has them null.
     */
    public BigInteger likeCountValue;
    public BigInteger dislikeCountValue;

    public String localPath;

    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {

        @Override
        public final VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
        @Override
        public final VideoItem createFromParcel(Parcel parcel) {
            return new VideoItem(parcel);
        }

    };

    public VideoItem () {

    }

    /**
     * The read order must match writeToParcel field for field. Swapping any two reads shifts every
     * later field into the wrong variable.
     */
    protected VideoItem(Parcel in) {
        title = in.readString();
        duration = in.readString();
        videoId = in.readString();
        desc = in.readString();
        iconUrl = in.readString();
        localPath = in.readString();
        publishDate = in.readString();
        viewsCount = in.readString();
        likeCount = in.readString();
        disLikeCount = in.readString();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(duration);
        dest.writeString(videoId);
        dest.writeString(desc);
        dest.writeString(iconUrl);
        dest.writeString(localPath);
        dest.writeString(publishDate);
        dest.writeString(viewsCount);
        dest.writeString(likeCount);
        dest.writeString(disLikeCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns "" while duration is null; otherwise it returns whatever
     * DurationFormatter.formatIsoDuration makes of the stored text.
     */
    public final String getDurationLabel() {
        String value = "";
        if(duration != null)
            value = DurationFormatter.formatIsoDuration(duration);
        return value;
    }

    public final void setViewsCount(BigInteger viewsCount) {
        // Uses the English locale, so 1234567 becomes "1,234,567". Unlike the like and dislike
        // setters, this one does not keep the raw BigInteger.
        this.viewsCount = String.format(Locale.ENGLISH, "%,d", viewsCount);
    }

    public final void setDislikeCount(BigInteger dislikeCount) {
        this.dislikeCountValue = dislikeCount;
        this.disLikeCount = String.format(Locale.ENGLISH, "%,d", dislikeCount);
    }


    public final void setLikeCount(BigInteger likeCount) {
        this.likeCountValue = likeCount;
        this.likeCount = String.format(Locale.ENGLISH, "%,d", likeCount);
    }
}
