/*
 * Carries one string, scur, which is written and read through its getter and setter.
 */
package app.request;

public class ChargeRequest {
    private String scur;

    public String getScur() {
        return scur;
    }

    public void setScur(String scur) {
        this.scur = scur;
    }
}
