/*
 * A mutable holder for a result code and its message.
 */
package com.alpha.origin.entity.homepage;

/**
 * A bare answer: a code (0 is done) and a message to show.
 */
public class SimpleResult {
    /**
     * A primitive int, so an answer without a code reads as 0, which the class doc counts as done.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
