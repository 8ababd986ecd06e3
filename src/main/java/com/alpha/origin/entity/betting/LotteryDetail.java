/*
 * Read-only snapshot of one lottery with getters only. A value missing from the source leaves its
 * string null and its amount 0.
 */
package com.alpha.origin.entity.betting;

/**
 * One lottery as the bet screen reads it: id, name, code (its type), icon, status, live-draw video,
 * the rule page's id, the bet amount limits and the lottery's notice.
 */
public class LotteryDetail {
    private String lotteryId;
    private String lotteryName;
    private String code;
    private String lotteryIcon;
    private String status;
    private String video;
    private String lottrryTypeRuleId;
    /**
     * Both limits are doubles that default to 0, so a maximum of 0 cannot be told apart from one
     * that was never sent.
     */
    private double minAmount;
    private double maxAmount;
    private String noticeTitle;
    private String noticeContent;
    /**
     * The notice time is a String, unlike the long millisecond times kept by the period classes.
     */
    private String noticeTime;

    public String getLotteryId() {
        return lotteryId;
    }

    public String getLotteryName() {
        return lotteryName;
    }

    public String getCode() {
        return code;
    }

    public String getLotteryIcon() {
        return lotteryIcon;
    }

    public String getStatus() {
        return status;
    }

    public String getVideo() {
        return video;
    }

    public String getLottrryTypeRuleId() {
        return lottrryTypeRuleId;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public double getMaxAmount() {
        return maxAmount;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public String getNoticeTime() {
        return noticeTime;
    }
}
