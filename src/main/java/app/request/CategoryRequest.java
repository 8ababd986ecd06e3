/*
 * Carries a single category code string, written by setCode and read back by getCode.
 */
package app.request;

/** The body of the lookups by category: the category code ("" for every category). */
public class CategoryRequest {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
