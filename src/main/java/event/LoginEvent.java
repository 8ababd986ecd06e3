/*
 * Carries the account fields a login or registration produced, from the code that posts it to its
 * subscribers. Every field is mutable, starts null (or false for addDefaultExpand), and is filled
 * through setters before posting; nothing here validates them. Whether the login worked is not
 * stored but recomputed on each call from userId alone.
 */
package event;

import android.text.TextUtils;

/** Posted after a login or registration, with the account the server returned. The user is logged in when the event carries a user id. */
public class LoginEvent {

    private String userId;

    private String userCode;

    private String userName;

    private String nickname;

    private String loginName;

    private String password;

    /**
     * Stored apart from userCode; this class does not relate the two, so a subscriber chooses
     * which one it needs.
     */
    private String inputUserCode;

    private String balance;

    private String expandCode;

    /**
     * Primitive, so it stays false unless setAddDefaultExpand(true) was called.
     */
    private boolean addDefaultExpand;

    private String bonusGroupName;

    private String minBonusGroupName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getInputUserCode() {
        return inputUserCode;
    }

    public void setInputUserCode(String inputUserCode) {
        this.inputUserCode = inputUserCode;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getExpandCode() {
        return expandCode;
    }

    public void setExpandCode(String expandCode) {
        this.expandCode = expandCode;
    }

    public boolean isAddDefaultExpand() {
        return addDefaultExpand;
    }

    public void setAddDefaultExpand(boolean addDefaultExpand) {
        this.addDefaultExpand = addDefaultExpand;
    }

    public String getBonusGroupName() {
        return bonusGroupName;
    }

    public void setBonusGroupName(String bonusGroupName) {
        this.bonusGroupName = bonusGroupName;
    }

    public String getMinBonusGroupName() {
        return minBonusGroupName;
    }

    public void setMinBonusGroupName(String minBonusGroupName) {
        this.minBonusGroupName = minBonusGroupName;
    }

    public boolean isSuccess() {
        // TextUtils.isEmpty treats null and "" alike, so an event with every other field filled
        // but an empty userId still reports failure.
        return !TextUtils.isEmpty(userId);
    }

    public boolean isLoggedIn() {
        // Delegates to isSuccess, so the two names always agree; change the test there only.
        return isSuccess();
    }
}
