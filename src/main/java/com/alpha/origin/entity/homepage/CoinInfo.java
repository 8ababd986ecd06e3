/*
 * Holds a coin's code in cur and its icon address, both as strings with getters and setters.
 * CurrencyInfo also exposes getCur and getIcon under the same names.
 */
package com.alpha.origin.entity.homepage;

/**
 * One coin of the API_COIN_LIST system setting: its code and icon.
 */
public class CoinInfo {

    private String cur;
    private String icon;

    public String getCur() {
        return cur;
    }

    public void setCur(String cur) {
        this.cur = cur;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
