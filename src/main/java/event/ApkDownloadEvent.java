/*
 * Plain holder of one file path; built with the no-argument constructor, filePath stays null until
 * setFilePath is called.
 */
package event;

/** Asks the main screen to install the downloaded app file. */
public class ApkDownloadEvent {

    private String filePath;

    public ApkDownloadEvent() {
    }

    public ApkDownloadEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
