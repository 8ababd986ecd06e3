/*
 * Wraps one string, dictName, with a getter and setter; a null or unknown name is not checked
 * here.
 */
package app.request;

/** Asks for the items of one system dictionary, named by dictName. */
public class DictRequest {
    private String dictName;

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
