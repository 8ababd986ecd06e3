/*
 * Holds one page's rooms; an answer without a list key leaves getList returning null, not an empty
 * list.
 */
package com.alpha.origin.entity.redEnvelope;

import java.util.List;

/**
 * A page of the war rooms of one envelope type.
 */
public class HbRoomPage {
    private List<RedEnvelopeInfo> list;

    public List<RedEnvelopeInfo> getList() {
        return list;
    }
}
