/*
 * Holds one typeId string, set through its only accessor.
 */
package app.request;

public class HbRoomListRequest {
    private String typeId;

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
