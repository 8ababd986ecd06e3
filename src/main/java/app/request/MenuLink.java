package app.request;

/**
 * Menu link request; all seven fields are Strings, null until set, with no validation or trimming
 * here.
 */
public class MenuLink {
    @C5.c_2("link")
    private String link;
    @C5.c_2("linkIcon")
    private String linkIcon;
    @C5.c_2("linkName")
    private String linkName;
    /**
     * parentId and userId are text, not numbers, so any string is accepted here.
     */
    @C5.c_2("parentId")
    private String parentId;
    @C5.c_2("productType")
    private String productType;
    /**
     * sort is text too; nothing here checks that it holds a number.
     */
    @C5.c_2("sort")
    private String sort;
    @C5.c_2("userId")
    private String userId;

    public String getLink() {
        return link;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getProductType() {
        return productType;
    }

    public String getSort() {
        return sort;
    }

    public String getUserId() {
        return userId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
