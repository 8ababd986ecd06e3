/*
 * Mutable holder of an icon, an exchange rate and scur. exchangeRate is a float, unlike
 * ChargeAccount's double, so it keeps only about seven significant digits.
 */
package com.alpha.origin.entity.charge;

public class ChargeInfo {
    private String icon;
    private float exchangeRate;
    private String scur;

    public String getIcon() {
        return icon;
    }

    public float getExchangeRate() {
        return exchangeRate;
    }

    public String getScur() {
        return scur;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setExchangeRate(float exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setScur(String scur) {
        this.scur = scur;
    }
}
