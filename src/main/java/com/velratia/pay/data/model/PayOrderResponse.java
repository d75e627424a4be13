/*
 * Holds the result of a payment order query, with each field filled by Gson from the JSON key in
 * its SerializedName, so renaming a Java field leaves the mapping intact. Callers read the
 * amounts, currencies and identifiers through getters and test completion with isTradeSuccess.
 */
package com.velratia.pay.data.model;

import com.google.gson.annotations.SerializedName;

public class PayOrderResponse {
    @SerializedName("currency")
    private String currency;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("payerCurrency")
    private String payerCurrency;
    /**
     * Boxed Double rather than double, so a response without this amount leaves null instead of
     * 0.0; unboxing it without a check throws NullPointerException.
     */
    @SerializedName("payerTotal")
    private Double payerTotal;
    @SerializedName("total")
    private Double total;
    @SerializedName("tradeState")
    private String tradeState;
    @SerializedName("transactionId")
    private String transactionId;

    public PayOrderResponse() {
    }

    public String getCurrency() {
        return currency;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayerCurrency() {
        return payerCurrency;
    }

    public Double getPayerTotal() {
        return payerTotal;
    }

    public Double getTotal() {
        return total;
    }

    public String getTradeState() {
        return tradeState;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isTradeSuccess(){
        // The constant-first equals returns false for a null tradeState, and the match is
        // case-sensitive, so "success" also yields false.
        return "SUCCESS".equals(tradeState);
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayerCurrency(String payerCurrency) {
        this.payerCurrency = payerCurrency;
    }

    public void setPayerTotal(Double payerTotal) {
        this.payerTotal = payerTotal;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setTradeState(String tradeState) {
        this.tradeState = tradeState;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
