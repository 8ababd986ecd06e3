/*
 * Mutable message object whose posters fill only the fields their purpose needs and leave the rest
 * at 0 or null. Nothing here records which constructor or setters were used, so a subscriber has
 * to decide from its own context which group of fields is meaningful.
 */
package event;

/**
 * Posted on the EventBus to switch the main screen to a tab (tabIndex) and, for some tabs, to a
 * page inside it (subIndex, data). Also carries a promotion code read from the clipboard (type,
 * code, subCode), a status, or a named target such as "CHAT_ROOM_LIST".
 */
public class RefreshEvent {

    /**
     * Int fields default to 0, which is also a valid first tab, so an event built with the
     * no-argument constructor cannot be told apart from one asking for tab 0.
     */
    private int tabIndex;
    private int subIndex;
    private String data;
    private int status;
    private int type;
    private String code;
    private String subCode;
    private String target;

    public RefreshEvent() {
    }

    public RefreshEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Sets the tab and the inner page together; status and the clipboard and target fields still
     * need their setters.
     */
    public RefreshEvent(int tabIndex, int subIndex, String data) {
        this.tabIndex = tabIndex;
        this.subIndex = subIndex;
        this.data = data;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getSubIndex() {
        return subIndex;
    }

    public void setSubIndex(int subIndex) {
        this.subIndex = subIndex;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
