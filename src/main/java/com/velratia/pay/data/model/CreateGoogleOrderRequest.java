package com.velratia.pay.data.model;

/**
 * Google 支付订单创建请求
 */
public class CreateGoogleOrderRequest {
    private String productId;
    private String productType;

    /**
     * @param productId   商品ID
     * @param productType 商品类型
     */
    public CreateGoogleOrderRequest(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
