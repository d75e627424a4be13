/*
 * Carries an order number, a status string and a paid-at time string as plain fields, with no
 * parsing or validation. Each field is null until it is set.
 */
package com.velratia.pay.data.model;

public class OrderStatusResponse {
    
    // 订单号
    private String orderNo;
    
    // 状态
    private String status;
    
    // 支付完成时间
    private String paidAt;
    
    // Getters and Setters

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }
}
