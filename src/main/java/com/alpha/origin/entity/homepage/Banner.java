/*
 * Banner fields travel through a Parcel in the order id, title, imgUrl, targetUrl, contentType.
 * writeToParcel writes them, and the Parcel constructor, reached through CREATOR, reads them back
 * in that order. Getters and setters give plain access to each field.
 */
package com.alpha.origin.entity.homepage;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One home banner (home index bannerList): picture, title and what a tap opens. Parcelable, as the
 * banner fragments pass their list in the arguments.
 */
public class Banner implements Parcelable {

    private String id;
    private String title;
    private String imgUrl;
    private String targetUrl;
    /**
     * An int here, while BannerDetail keeps its contentType as a string.
     */
    private int contentType;

    public Banner() {
    }

    /**
     * Four strings and then one int, read in the same order writeToParcel writes them. Swapping
     * two string reads would silently mix up title and address rather than fail.
     */
    protected Banner(Parcel in) {
        id = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        targetUrl = in.readString();
        contentType = in.readInt();
    }

    /**
     * Android looks for this static field under the exact name CREATOR to rebuild banners from a
     * Parcel, and newArray supplies typed arrays when a list is unparceled.
     */
    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    /**
     * Returns 0 because the parcel holds no special objects such as file descriptors.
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
        dest.writeInt(contentType);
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

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
