/*
 * Plain mutable holder for one cached banner: id, title, image and target addresses, and an int
 * content type, with one getter and one setter per field and no validation.
 */
package app.home.store;

/**
 * Element of HomeIndexEntity's banner list: one home banner as kept in the local cache. It has no
 * table of its own and is persisted only inside the text written by BannerLocalEntityListConvert.
 */
public class BannerItem {

    private String id;
    private String title;
    private String imgUrl;
    private String targetUrl;
    /**
     * Primitive, so it reads as 0 when never set, while the string fields stay null.
     */
    private int contentType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public int getContentType() {
        return contentType;
    }

    /**
     * The setters accept any value, null included.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }
}
