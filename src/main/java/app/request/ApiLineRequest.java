/*
 * Carries a single code string through a plain getter and setter.
 */
package app.request;

public class ApiLineRequest {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
