package images;

import android.net.Uri;

/**
 * Stand-in for the Google Cast library's web image (Google Play services, not served here), under
 * the short name app/obrofen/LoadResult uses: the address of one remote image.
 */
public class RemoteImage {

    private final Uri uri;

    public RemoteImage(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
