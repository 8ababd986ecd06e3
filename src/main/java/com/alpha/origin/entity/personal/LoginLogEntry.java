/*
 * A read-only record of three text values, which only a direct field writer can fill.
 */
package com.alpha.origin.entity.personal;

/** One login of the user: when, from which address and on which device. */
public class LoginLogEntry {
    /**
     * Kept as text; nothing here parses it into a date.
     */
    private String loginTime;
    private String loginIp;
    private String loginDevice;

    public String getLoginTime() {
        return loginTime;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public String getLoginDevice() {
        return loginDevice;
    }
}
