/*
 * Holds one notice entry inside the notice table's list column: a mutable bean with seven string
 * fields and a long time. NoticeLocalEntityListConvert turns a list of these entries to and from
 * text.
 */
package app.home.store;

public class NoticeItem {
    private String id;
    private String title;
    private String name;
    private String image;
    private String summary;
    private String author;
    private String url;
    /**
     * A primitive long, so it reads 0 until set, unlike the string fields, which start as null; it
     * is separate from NoticeEntity's own time column.
     */
    private long time;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public long getTime() {
        return time;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
