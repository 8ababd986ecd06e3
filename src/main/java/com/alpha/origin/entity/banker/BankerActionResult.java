/*
 * Wraps the int result code that a banker action returns, with accessors.
 */
package com.alpha.origin.entity.banker;

public class BankerActionResult {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
