/*
 * Carries the request body that ApiService.verifyGooglePayment posts to app/orders/verify-payment.
 * Gson serializes it under the keys in each @SerializedName, which match the field names. Callers
 * pick one of two constructors: the short one fills the order, platform, product, purchase token
 * and transaction id, and the long one also fills receipt data, the original transaction id and
 * the product type. Setters can change any field afterwards. Fields never assigned stay null, and
 * a default Gson instance writes no key for null fields.
 */
package com.velratia.pay.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Google 支付验证请求
 */
public class VerifyGooglePaymentRequest {
    
    /**
     * Boxed Long, so the order id may be null, unlike a primitive long.
     */
    @SerializedName("orderId")
    private Long orderId;
    
    @SerializedName("platform")
    private String platform;

    @SerializedName("receiptData")
    private String receiptData;

    @SerializedName("productId")
    private String productId;
    
    @SerializedName("purchaseToken")
    private String purchaseToken;
    
    @SerializedName("transactionId")
    private String transactionId;
    
    @SerializedName("originalTransactionId")
    private String originalTransactionId;
    
    @SerializedName("productType")
    private String productType;

    /**
     * Leaves receiptData, originalTransactionId and productType null; for example new
     * VerifyGooglePaymentRequest(7L, p, id, token, tx) serializes without those three keys under
     * default Gson settings.
     */
    public VerifyGooglePaymentRequest(Long orderId, String platform, String productId, String purchaseToken, String transactionId) {
        this.orderId = orderId;
        this.platform = platform;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.transactionId = transactionId;
    }

    /**
     * The argument order differs from the field order: receiptData comes third, between platform
     * and productId. Because these arguments are all Strings, swapping them still compiles.
     */
    public VerifyGooglePaymentRequest(Long orderId, String platform, String receiptData, String productId, String purchaseToken, String transactionId, String originalTransactionId, String productType) {
        this.orderId = orderId;
        this.platform = platform;
        this.receiptData = receiptData;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.transactionId = transactionId;
        this.originalTransactionId = originalTransactionId;
        this.productType = productType;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getOriginalTransactionId() {
        return originalTransactionId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOriginalTransactionId(String originalTransactionId) {
        this.originalTransactionId = originalTransactionId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
