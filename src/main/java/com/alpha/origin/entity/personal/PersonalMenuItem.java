/*
 * Holds one menu cell as mutable ints and a flag, each with a getter and setter. It stores
 * resource ids, not the images or strings themselves.
 */
package com.alpha.origin.entity.personal;

/**
 * One entry of the personal centre's menu grid: its id (the page switches on it), icon, title,
 * an optional corner tag icon, the badge count (shown for id 10) and whether it takes a wide cell.
 */
public class PersonalMenuItem {
    private int menuId;
    private int imgResId;
    private int textResId;
    /**
     * Reads 0 when unset; Android never issues 0 as a resource id, so 0 can stand for no tag.
     */
    private int tagImgResId;
    /**
     * Reads 0 when unset.
     */
    private int num;
    /**
     * Reads false when unset, which gives a normal cell.
     */
    private boolean big;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public int getTagImgResId() {
        return tagImgResId;
    }

    public void setTagImgResId(int tagImgResId) {
        this.tagImgResId = tagImgResId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isBig() {
        return big;
    }

    public void setBig(boolean big) {
        this.big = big;
    }
}
