/*
 * Request body for creating an in-app order. It carries the device snNumber and the goodId of the
 * chosen goods, both set through the constructor and replaceable by setters.
 */
package com.velratia.pay.data.model;

/**
 * 内购创建订单请求体
 *
 * snNumber         设备SN号
 * goodId           商品ID
 */
public class CreateInternalOrderRequest {

    private String snNumber;
    private String goodId;

    public CreateInternalOrderRequest(String snNumber, String goodId) {
        this.snNumber = snNumber;
        this.goodId = goodId;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getSnNumber() {
        return snNumber;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public void setSnNumber(String snNumber) {
        this.snNumber = snNumber;
    }
}
