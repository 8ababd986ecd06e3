/*
 * Adds no fields. Its constructor only forwards the map to PayResult, which tolerates null.
 */
package com.alpha.origin.entity.charge;

import java.util.Map;

/**
 * The Alipay answer map under the name the wallet deposit reads; the same fields as PayResult.
 */
public class AlipayResult extends PayResult {

    public AlipayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
