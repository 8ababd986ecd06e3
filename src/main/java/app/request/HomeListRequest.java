/*
 * Holds isMain as a string rather than a boolean, with a getter and setter.
 */
package app.request;

public class HomeListRequest {
    private String isMain;

    public String getIsMain() {
        return isMain;
    }

    public void setIsMain(String isMain) {
        this.isMain = isMain;
    }
}
