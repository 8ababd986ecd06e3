package com.alpha.origin.entity.charge;

public class ChargeInfo {
    private String icon;
    private int exchangeRate;
    private double scur;

    public String getIcon() {
        return icon;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public double getScur() {
        return scur;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setScur(double scur) {
        this.scur = scur;
    }
}
