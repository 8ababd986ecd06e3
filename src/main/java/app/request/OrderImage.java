/*
 * Links an orderId to a txImgUrl string, each serialized through @SerializedName under a JSON key
 * of the same name. Both stay null until set or parsed.
 */
package app.request;

import com.google.gson.annotations.SerializedName;

public class OrderImage {
    @SerializedName("orderId")
    private String orderId ;

    @SerializedName("txImgUrl")
    private String txImgUrl ;

    public String getOrderId() {
        return orderId;
    }

    public String getTxImgUrl() {
        return txImgUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTxImgUrl(String txImgUrl) {
        this.txImgUrl = txImgUrl;
    }
}
