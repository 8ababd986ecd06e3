/*
 * Read-only apart from showChild: name, code and channel list have only getters, so they stay null
 * unless deserialization fills them.
 */
package com.alpha.origin.entity.charge;

import java.util.ArrayList;

/**
 * One group of the deposit channel list (bank transfer, QR, digital currency, card key ...): its
 * name and code, its channels, and whether the list shows the channels opened (kept on the client).
 */
public class PayTypeGroup {
    private String payTopTypeName;
    private String payTopTypeCode;
    private ArrayList<ChargeAccount> onAndOffList;
    /**
     * Marked transient, so Java serialization skips it. It starts false, and only setShowChild
     * changes it.
     */
    private transient boolean showChild;

    public String getPayTopTypeName() {
        return payTopTypeName;
    }

    public String getPayTopTypeCode() {
        return payTopTypeCode;
    }

    public ArrayList<ChargeAccount> getOnAndOffList() {
        return onAndOffList;
    }

    public boolean isShowChild() {
        return showChild;
    }

    public void setShowChild(boolean showChild) {
        this.showChild = showChild;
    }
}
