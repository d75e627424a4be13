package com.velratia.pay.data.model;

/**
 * Body of app/orders: the product to order through Google Play and where the order comes from.
 */
public class CreateGoogleOrderRequest {
    private final String productId;
    private final String source;

    public CreateGoogleOrderRequest(String productId, String source) {
        this.productId = productId;
        this.source = source;
    }
}
