package com.google.android.gms.cast.framework.media;

/**
 * Stand-in for the Google Cast framework's image hints (Google Maven only, not served here),
 * under the short name app/obrofen/CastImageLoader uses: the kind of image wanted and its size in
 * pixels. No cast device is reached.
 */
public class b_2 {

    private final int type;
    private final int width;
    private final int height;

    public b_2(int type, int widthInPixels, int heightInPixels) {
        this.type = type;
        this.width = widthInPixels;
        this.height = heightInPixels;
    }

    /** Width in pixels. */
    public int k() {
        return width;
    }

    /** Height in pixels. */
    public int i() {
        return height;
    }
}
