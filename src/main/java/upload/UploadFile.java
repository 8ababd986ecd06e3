/*
 * Holds the stored file's url. The class has only a getter.
 */
package upload;

/** One file the upload service stored, with the address it is served at. */
public class UploadFile {
    private String url;

    public String getUrl() {
        return url;
    }
}
