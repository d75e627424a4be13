/*
 * Carries the order number and a payment type for a pay-order request; both are plain mutable
 * fields with no serialization annotations.
 */
package com.velratia.pay.data.model;

/**
 * 支付订单的请求参数
 */
public class PayOrdersRequest {
    /**
     * 需要支付的订单号
     */
    private String orderNo;
    private int payType;

    public PayOrdersRequest() {
    }

    public PayOrdersRequest(String orderNo, int payType) {
        this.orderNo = orderNo;
        this.payType = payType;
    }

    /**
     * Leaves payType at the int default of 0.
     */
    public PayOrdersRequest(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
