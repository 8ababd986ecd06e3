/*
 * Wraps one newRealname string with a getter and setter, unchecked.
 */
package app.request;

public class UpdateNameRequest {
    private String newRealname;

    public String getNewRealname() {
        return newRealname;
    }

    public void setNewRealname(String newRealname) {
        this.newRealname = newRealname;
    }
}
