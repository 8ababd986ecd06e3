/*
 * Describes a menu link entry by parentId, productType, userId, linkName, link and linkIcon, all
 * strings with plain accessors and no checks.
 */
package app.request;

public class MenuLink {
    private String parentId;
    private String productType;
    private String userId;
    private String linkName;
    private String link;
    private String linkIcon;

    public String getParentId() {
        return parentId;
    }

    public String getProductType() {
        return productType;
    }

    public String getUserId() {
        return userId;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getLink() {
        return link;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }
}
