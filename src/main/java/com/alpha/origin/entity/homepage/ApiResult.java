/*
 * Holds five strings about an order: its id, its amount, a type, content and a step description,
 * each with a getter and setter. The amount is kept as text, so no rounding or number format is
 * applied here, and code that computes with it has to parse it first.
 */
package com.alpha.origin.entity.homepage;

public class ApiResult {
    private String orderId;
    private String orderMoney;
    private String type;
    private String content;
    private String stepDescribe;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getStepDescribe() {
        return stepDescribe;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStepDescribe(String stepDescribe) {
        this.stepDescribe = stepDescribe;
    }
}
