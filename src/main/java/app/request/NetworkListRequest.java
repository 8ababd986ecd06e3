/*
 * Wraps one channelId string with a getter and setter; a null id is not rejected here.
 */
package app.request;

/** Body of getNetWorkList: the channel whose network list is asked for. */
public class NetworkListRequest {
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
