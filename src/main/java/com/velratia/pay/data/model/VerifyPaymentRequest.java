/*
 * Holds an order number and a payment method as the body for ApiService.verifyPayment. The
 * no-argument constructor leaves both null until the setters fill them in.
 */
package com.velratia.pay.data.model;

/**
 * 验证支付请求
 */
public class VerifyPaymentRequest {
    private String orderNo;
    private String paymentMethod;

    public VerifyPaymentRequest() {}

    public VerifyPaymentRequest(String orderNo, String paymentMethod) {
        this.orderNo = orderNo;
        this.paymentMethod = paymentMethod;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
