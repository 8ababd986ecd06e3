/*
 * Pairs a name and an on/off status string with a nested BannerDetail icon. toString renders the
 * whole object, nested icon included, as JSON through Gson.
 */
package com.alpha.origin.entity.homepage;

/**
 * One entry of the LOWER_RIGHT_CORNER_ICON system setting: a named icon with its on/off status ("1" on).
 */
public class CornerIcon {

    private String name;
    private BannerDetail icon;
    private String stauts;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BannerDetail getIcon() {
        return icon;
    }

    public void setIcon(BannerDetail icon) {
        this.icon = icon;
    }

    public String getStauts() {
        return stauts;
    }

    public void setStauts(String stauts) {
        this.stauts = stauts;
    }

    /**
     * A new Gson is created on every call, and with Gson's defaults, null fields are left out of
     * the output.
     */
    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
