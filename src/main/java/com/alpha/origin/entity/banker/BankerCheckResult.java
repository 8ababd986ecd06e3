/*
 * Wraps one boolean result of a banker check, which is false until set.
 */
package com.alpha.origin.entity.banker;

public class BankerCheckResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
