/*
 * Has the same single dictName field as DictRequest, but it is a separate, unrelated type.
 */
package app.request;

public class ItemListRequest {
    private String dictName;

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
