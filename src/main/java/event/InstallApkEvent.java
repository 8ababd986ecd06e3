/*
 * Holds one path string in a field named url; it can be built empty and filled later through
 * setUrl.
 */
package event;

/** Asks the main screen to install the downloaded app at url (a file path). */
public class InstallApkEvent {

    private String url;

    public InstallApkEvent() {
    }

    public InstallApkEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
