/*
 * Mutable holder of three strings, each with its own setter, describing one mini program to open.
 * None is checked here, so a missing appid, xiaochengxuid or lujing reaches the caller as null.
 */
package com.alpha.origin.entity.charge;

/**
 * A WeChat mini program to pay in, read from an order result's content: the app id to register,
 * the mini program's original id and the page path to open.
 */
public class ChargeMiniProgram {
    private String appid;
    private String xiaochengxuid;
    private String lujing;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getXiaochengxuid() {
        return xiaochengxuid;
    }

    public void setXiaochengxuid(String xiaochengxuid) {
        this.xiaochengxuid = xiaochengxuid;
    }

    public String getLujing() {
        return lujing;
    }

    public void setLujing(String lujing) {
        this.lujing = lujing;
    }
}
