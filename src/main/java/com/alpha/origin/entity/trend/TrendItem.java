/*
 * Mutable cell value, built either with all three values at once or empty and then filled through
 * the setters.
 */
package com.alpha.origin.entity.trend;

/**
 * One cell of a trend table: its text, and the colour and background resources it is drawn with
 * (0 means the adapter's default).
 */
public class TrendItem {
    private String text;
    /**
     * Android resource ids; 0 is never a valid resource id, which is why it can stand for the
     * default.
     */
    private int textColorResId;
    private int textBgResId;

    /**
     * Leaves text null and both resource ids at 0, the default look.
     */
    public TrendItem() {
    }

    public TrendItem(String text, int textColorResId, int textBgResId) {
        this.text = text;
        this.textColorResId = textColorResId;
        this.textBgResId = textBgResId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColorResId() {
        return textColorResId;
    }

    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }

    public int getTextBgResId() {
        return textBgResId;
    }

    public void setTextBgResId(int textBgResId) {
        this.textBgResId = textBgResId;
    }
}
