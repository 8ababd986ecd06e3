package com.alpha.origin.entity.homepage;

/**
 * The login answer: the session token and the account, or, when the account must first pass the
 * second check, no token but the (masked) phone the check's SMS code goes to and the check's id.
 */
public class LoginResult extends RegisterResult {

    private boolean needPhoneCheck;
    private String phone;
    private String targetId;

    public boolean isNeedPhoneCheck() {
        return needPhoneCheck;
    }

    public String getPhone() {
        return phone;
    }

    public String getTargetId() {
        return targetId;
    }
}
