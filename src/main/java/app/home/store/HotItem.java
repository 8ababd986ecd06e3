/*
 * Holds one entry of the home_index lottery column: a mutable bean with eight private fields and
 * an accessor pair for each. HotLocalEntityListConvert turns a list of these entries to and from
 * text.
 */
package app.home.store;

public class HotItem {

    private String title;
    private String label;
    private String subtitle;
    private String icon;
    private String content;
    /**
     * sort is a primitive int, so an entry that never had it set holds 0, whereas the string
     * fields hold null.
     */
    private int sort;
    private String link;
    private String remark;

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public int getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
