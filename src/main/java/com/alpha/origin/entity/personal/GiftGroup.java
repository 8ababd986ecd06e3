/*
 * Holds one gift group from an answer together with three fields of list state, each with a plain
 * getter and setter. The answer values are text, except ungetTotal and childList, which is a list
 * of GiftItem. Nothing ties the state to the data: page and alreadyShowAmount are never checked
 * against childList, so whoever sets them must keep them consistent.
 */
package com.alpha.origin.entity.personal;

import java.util.List;

/**
 * One courtesy (gift task group) of the gift centre: its reward, texts, claim settings and the
 * items it holds. showChild, page and alreadyShowAmount are list state kept by the adapter.
 */
public class GiftGroup {
    private String courtesyId;
    private String title;
    private String content;
    /**
     * Text here while GiftItem.money is a double, so the two can be compared only after a parse.
     */
    private String money;
    private String type;
    private String activityUrl;
    private String toFinishPage;
    private String phoneVerify;
    /**
     * Reads 0 when unset.
     */
    private int ungetTotal;
    /**
     * Null when the answer has none; no empty list is made here.
     */
    private List<GiftItem> childList;
    /**
     * transient keeps these three out of Java serialization and out of Gson, which skips transient
     * fields by default. A freshly parsed group therefore starts collapsed, at page 0, with 0
     * shown.
     */
    private transient boolean showChild;
    private transient int page;
    private transient int alreadyShowAmount;

    public String getCourtesyId() {
        return courtesyId;
    }

    public void setCourtesyId(String courtesyId) {
        this.courtesyId = courtesyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getToFinishPage() {
        return toFinishPage;
    }

    public void setToFinishPage(String toFinishPage) {
        this.toFinishPage = toFinishPage;
    }

    public String getPhoneVerify() {
        return phoneVerify;
    }

    public void setPhoneVerify(String phoneVerify) {
        this.phoneVerify = phoneVerify;
    }

    public int getUngetTotal() {
        return ungetTotal;
    }

    public void setUngetTotal(int ungetTotal) {
        this.ungetTotal = ungetTotal;
    }

    public List<GiftItem> getChildList() {
        return childList;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setChildList(List<GiftItem> childList) {
        this.childList = childList;
    }

    public boolean isShowChild() {
        return showChild;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getAlreadyShowAmount() {
        return alreadyShowAmount;
    }

    /**
     * Stored as given, and nothing keeps it within childList's size; for example, 15 may be stored
     * for a list of 10.
     */
    public void setAlreadyShowAmount(int alreadyShowAmount) {
        this.alreadyShowAmount = alreadyShowAmount;
    }

}
