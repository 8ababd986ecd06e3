/*
 * Holds cid plus limit and offset paging values, each mapped to a JSON key of the same name.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class PageQuery {
    @SerializedName("cid")
    private String cid;
    /**
     * Because limit and offset are Strings, no numeric range is enforced here, and an empty or
     * non-numeric value passes through as given.
     */
    @SerializedName("limit")
    private String limit;
    @SerializedName("offset")
    private String offset;

    public String getCid() {
        return cid;
    }

    public String getLimit() {
        return limit;
    }

    public String getOffset() {
        return offset;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
