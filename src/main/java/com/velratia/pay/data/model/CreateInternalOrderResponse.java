/*
 * Holds the order created for an in-app purchase and is Serializable. productType tells which of
 * three kinds the order is, and isEnjoyPackage, isSubscription and isTranscriptionPackage test it
 * against the string constants.
 */
package com.velratia.pay.data.model;

import java.io.Serializable;

/**
 * 内购（享电 / 订阅 / 转写包）创建订单响应
 *
 * productType:
 *   - "enjoy"   享电套餐
 *   - "member"  订阅会员
 *   - "package" 转写包
 */
public class CreateInternalOrderResponse implements Serializable {

    /**
     * Serialized instances can be read back only while this value matches the class; change it
     * when the field layout changes incompatibly.
     */
    private static final long serialVersionUID = 1L;

    public static final String PRODUCT_TYPE_ENJOY    = "enjoy";
    public static final String PRODUCT_TYPE_MEMBER   = "member";
    public static final String PRODUCT_TYPE_PACKAGE  = "package";

    /**
     * Numeric fields are primitives, so a missing value reads as 0 rather than null.
     */
    private long id;
    private String goodsName;
    private long goodsId;
    private String orderNo;
    private double payAmount;
    private int payType;
    private String productCode;
    /** 订单类型：enjoy=享电套餐，member=订阅会员，package=转写包 */
    private String productType;

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public long getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getPayType() {
        return payType;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductType() {
        return productType;
    }

    // 类型判断
    public boolean isEnjoyPackage()        { return PRODUCT_TYPE_ENJOY.equals(productType); }
    /**
     * Each check calls equals on the constant, so a null productType gives false for all three
     * instead of throwing. The match is case-sensitive.
     */
    public boolean isSubscription()   { return PRODUCT_TYPE_MEMBER.equals(productType); }
    public boolean isTranscriptionPackage(){ return PRODUCT_TYPE_PACKAGE.equals(productType); }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
