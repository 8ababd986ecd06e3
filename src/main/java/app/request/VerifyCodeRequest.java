/*
 * Pairs a code with a type string; both are plain values that stay null until set and are not
 * validated here.
 */
package app.request;

public class VerifyCodeRequest {
    private String code;
    private String type;

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
