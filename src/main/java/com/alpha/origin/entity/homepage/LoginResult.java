/*
 * Adds five fields to RegisterResult, each with a getter and no setter, so nothing in this class
 * changes them after construction. A caller reads needPhoneCheck first to choose between the token
 * path and the SMS check that uses phone and targetId.
 */
package com.alpha.origin.entity.homepage;

/**
 * The login answer: the session token and the account, or, when the account must first pass the
 * second check, no token but the (masked) phone the check's SMS code goes to and the check's id.
 * A login answer also carries the account's nickname, real name and phone.
 */
public class LoginResult extends RegisterResult {

    private boolean needPhoneCheck;
    private String phone;
    private String targetId;
    private String nickName;
    private String realName;

    public boolean isNeedPhoneCheck() {
        return needPhoneCheck;
    }

    public String getPhone() {
        return phone;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }
}
