/*
 * A plain holder that callers pair up into coloured runs. textColorId is an int resource id, so it
 * reads 0 until it is set.
 */
package span;

/** One piece of a coloured text: the text and the colour resource it is drawn in (0 keeps the text colour). */
public class SpanItem {

    private String str;
    private int textColorId;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public int getTextColorId() {
        return textColorId;
    }

    public void setTextColorId(int textColorId) {
        this.textColorId = textColorId;
    }
}
