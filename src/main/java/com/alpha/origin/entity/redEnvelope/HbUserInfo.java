/*
 * Holds the taken amount as text, exactly as read, with no parsing or rounding.
 */
package com.alpha.origin.entity.redEnvelope;

/** What the member took from one war-room envelope: the share's amount. */
public class HbUserInfo {
    private String money;

    public String getMoney() {
        return money;
    }
}
