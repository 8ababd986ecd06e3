/*
 * The four strings id, title, imgUrl and targetUrl can cross Android components as a Parcelable.
 * writeToParcel writes them in that order, and the Parcel constructor, reached through CREATOR,
 * reads them back the same way. The layout matches Banner's parcel without the trailing
 * contentType int.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a home list: a title with its picture and link.
 */
public class HomeItem implements Parcelable {

    private String id;
    private String title;
    private String imgUrl;
    private String targetUrl;

    public HomeItem() {
    }

    /**
     * The read order must match writeToParcel exactly. A Parcel carries no field names, so a
     * mismatch swaps values silently instead of failing.
     */
    protected HomeItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        targetUrl = in.readString();
    }

    /**
     * Android looks this field up by the name CREATOR when unparceling, and newArray gives typed
     * arrays for lists.
     */
    public static final Creator<HomeItem> CREATOR = new Creator<HomeItem>() {
        @Override
        public HomeItem createFromParcel(Parcel in) {
            return new HomeItem(in);
        }

        @Override
        public HomeItem[] newArray(int size) {
            return new HomeItem[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(imgUrl);
        dest.writeString(targetUrl);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
