/*
 * Maps an order record from JSON through Gson, binding each field to the key in its
 * @SerializedName annotation. Because of that binding, renaming a Java field does not affect
 * parsing, but changing an annotation string changes the JSON key read and written. The class only
 * stores values: two identifier pairs (id and orderId as Long, orderNo and platformOrderId as
 * strings), store-side fields such as transactionId, originalTransactionId and purchaseToken, and
 * times kept as raw strings.
 */
package com.velratia.pay.data.model;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class GoogleOrderResponse {

    /**
     * BigDecimal keeps the amount from the JSON exactly, unlike double; it is null when the key is
     * absent.
     */
    @SerializedName("amount")
    private BigDecimal amount;
    @SerializedName("createTime")
    private String createTime;
    @SerializedName("currency")
    private String currency;
    /**
     * Boxed Long, so a missing key stays null rather than 0; the same holds for orderId, productId
     * and userId.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("orderId")
    private Long orderId;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("originalTransactionId")
    private String originalTransactionId;
    /**
     * Times are kept as the raw strings received; no format is assumed or parsed here.
     */
    @SerializedName("payTime")
    private String payTime;
    /**
     * A free string, not an enum; any value the JSON carries is accepted as it is.
     */
    @SerializedName("platform")
    private String platform;
    @SerializedName("platformOrderId")
    private String platformOrderId;
    @SerializedName("productId")
    private Long productId;
    @SerializedName("productName")
    private String productName;
    @SerializedName("purchaseToken")
    private String purchaseToken;
    /**
     * Integer rather than int, so an absent status can be told apart from a zero status; its
     * values are not interpreted in this class.
     */
    @SerializedName("status")
    private Integer status;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("userId")
    private Long userId;

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Long getId() {
        return this.id;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public String getOriginalTransactionId() {
        return this.originalTransactionId;
    }

    public String getPayTime() {
        return this.payTime;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getPlatformOrderId() {
        return this.platformOrderId;
    }

    public Long getProductId() {
        return this.productId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public Integer getStatus() {
        return this.status;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOriginalTransactionId(String originalTransactionId) {
        this.originalTransactionId = originalTransactionId;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlatformOrderId(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
