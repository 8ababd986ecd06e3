/*
 * Wraps one nickName string with a getter and setter, without length checks.
 */
package app.request;

public class NickNameRequest {
    private String nickName;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
