package app.request;

/**
 * Pairs an order with an image URL; neither value is checked here.
 */
public class OrderImage {
    @C5.c_2("orderId")
    private String orderId ;

    @C5.c_2("txImgUrl")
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
