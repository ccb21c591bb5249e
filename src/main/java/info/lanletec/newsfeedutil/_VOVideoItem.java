/*
 * Mutable value object for one video entry, filled through setters and passed between components
 * as a Parcelable. writeToParcel and CREATOR handle all eight fields in one matching order. Every
 * field except itemId is a String, including viewCount and duration, so they hold the text exactly
 * as it was set, with no parsing here.
 */
package info.lanletec.newsfeedutil;

import android.os.Parcel;
import android.os.Parcelable;

class _VOVideoItem implements Parcelable {
    private String title;
    private String thumbnailUrl;
    private String description;
    private String embedCode;
    private String viewCount;
    private String videoUrl;
    private int itemId;
    private String duration;

    public final String getViewCount() {
        return viewCount;
    }

    public final String getVideoUrl() {
        return videoUrl;
    }

    public final String getDescription() {
        return description;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDuration() {
        return duration;
    }

    public final String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public final void setEmbedCode(String paramString) {
        embedCode = paramString;
    }

    public final void setViewCount(String paramString) {
        viewCount = paramString;
    }

    public final void setVideoUrl(String paramString) {
        videoUrl =paramString;
    }

    /**
     * Sets description to null. The class has no setter that stores a description, so it only gets
     * a value when CREATOR reads one.
     */
    public final void clearDescription() {
        description = null;
    }

    public final void setTitle(String paramString) {
        title = paramString;
    }

    public final void setDuration(String paramString) {
        duration = paramString;
    }

    public final void setThumbnailUrl(String paramString) {
        thumbnailUrl = paramString;
    }

    public final void setItemId(int paramInt) {
        itemId = paramInt;
    }

    /**
     * No file descriptors are written, so the content flag is 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is itemId, title, thumbnailUrl, duration, videoUrl, embedCode, viewCount,
     * description. This differs from the order the fields are declared in, so follow this list and
     * not the fields when changing it.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(itemId);
        paramParcel.writeString(title);
        paramParcel.writeString(thumbnailUrl);
        paramParcel.writeString(duration);
        paramParcel.writeString(videoUrl);
        paramParcel.writeString(embedCode);
        paramParcel.writeString(viewCount);
        paramParcel.writeString(description);
    }

    public static final Parcelable.Creator<_VOVideoItem> CREATOR = new Parcelable.Creator() {
        public _VOVideoItem createFromParcel(Parcel paramParcelable) {
            // Uses the implicit no-argument constructor, so the fields are null or 0 until they
            // are read.
            _VOVideoItem mVO_VideoItem = new _VOVideoItem();
            mVO_VideoItem.itemId = paramParcelable.readInt();
            mVO_VideoItem.title = paramParcelable.readString();
            mVO_VideoItem.thumbnailUrl = paramParcelable.readString();
            mVO_VideoItem.duration = paramParcelable.readString();
            mVO_VideoItem.videoUrl = paramParcelable.readString();
            mVO_VideoItem.embedCode = paramParcelable.readString();
            mVO_VideoItem.viewCount = paramParcelable.readString();
            // Seven of the eight values are strings, so a read out of step would not fail. It
            // would only put values in the wrong fields, for example a duration into thumbnailUrl.
            mVO_VideoItem.description = paramParcelable.readString();
            return mVO_VideoItem;
        }

        public _VOVideoItem[] newArray(int paramInt) {
            return new _VOVideoItem[paramInt];
        }
    };
}
