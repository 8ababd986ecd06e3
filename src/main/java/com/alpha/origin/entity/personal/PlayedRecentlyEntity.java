/*
 * Defines a Room table row for played_recently, with one column per field named through
 * @ColumnInfo. Room reads and writes the private fields through their getters and setters.
 * FavoriteEntity extends this class, so its my_favorites table gets the same columns, and a change
 * here changes both tables and their schema.
 */
package com.alpha.origin.entity.personal;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One lottery or game the user opened, kept locally in played_recently (newest played_time first).
 * For a lottery, userFavoritesId carries the lottery id and link packs "id,code,status".
 */
@Entity(tableName = "played_recently")
public class PlayedRecentlyEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "favorites_id")
    private String userFavoritesId = "";

    /**
     * The column names are fixed strings, so renaming a Java field keeps its column, while
     * changing a name string changes the schema.
     */
    @ColumnInfo(name = "parent_id")
    private String parentId;

    @ColumnInfo(name = "user_id")
    private String userId;

    @ColumnInfo(name = "link_name")
    private String linkName;

    @ColumnInfo(name = "link")
    private String link;

    @ColumnInfo(name = "link_icon")
    private String linkIcon;

    @ColumnInfo(name = "sort")
    private String sort;

    @ColumnInfo(name = "product_type")
    private String productType;

    @ColumnInfo(name = "create_date")
    private long createDate;

    /**
     * A primitive long, so a row saved without a time stores 0 and falls after every real time in
     * a newest-first order.
     */
    @ColumnInfo(name = "played_time")
    private long playedTime;

    public String getUserFavoritesId() {
        return userFavoritesId;
    }

    public void setUserFavoritesId(String userFavoritesId) {
        this.userFavoritesId = userFavoritesId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLinkName() {
        return linkName;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }
}
