/*
 * Describes one sellable goods entry as a plain mutable bean: a code, name and type, prices in one
 * currency, a remark, a status, a transcription length in minutes, and an array of nested price
 * entries. Every field is boxed or a reference, so anything left unset reads as null. No accessor
 * converts, checks or defaults a value.
 */
package com.velratia.pay.data.model;

public class GoodsTranscriptionVO {

/** 创建时间 */
    private String createTime;
    
    /** 币种 */
    private String currency;

/** 商品编码 */
    private String goodsCode;

/** 商品ID */
    private String goodsId;
    
    /** 商品名称 */
    private String goodsName;
    
    /** 商品类型：300-畅听 */
    private Long goodsType;
    
    /** 商品类型描述 */
    private String goodsTypeDesc;
    
    /** ID */
    private String id;

/** 原价 */
    private Double originalPrice;

/** 价格 */
    private Double price;

/** 商品价格 */
    private AppGoodsVO.GoodsPriceVO[] prices;

/** 商品组合 */
    private String productCombination;

/** 备注 */
    private String remark;

/** 状态 */
    private Long status;

/** 转写时长(分钟) */
    private Long transcriptionMinutes;

public String getCreateTime() {
     return createTime;
    }

public String getCurrency() {
     return currency;
    }

public String getGoodsCode() {
     return goodsCode;
    }

public String getGoodsId() {
     return goodsId;
    }

public String getGoodsName() {
     return goodsName;
    }

/**
 * Boxed Long, so it may be null; GoodsType.isEnjoyPackage compares it with 300 and returns false
 * on null.
 */
public Long getGoodsType() {
     return goodsType;
    }

public String getGoodsTypeDesc() {
     return goodsTypeDesc;
    }

public String getId() {
     return id;
    }

/**
 * Boxed Double, like getPrice; callers that unbox it for arithmetic or formatting must handle null
 * first.
 */
public Double getOriginalPrice() {
     return originalPrice;
    }

public Double getPrice() {
     return price;
    }

/**
 * Hands out the stored array itself, so changes made by the caller show up in this object, and a
 * null array stays null.
 */
public AppGoodsVO.GoodsPriceVO[] getPrices() {
     return prices;
    }

public String getProductCombination() {
     return productCombination;
    }

public String getRemark() {
     return remark;
    }

public Long getStatus() {
     return status;
    }

/**
 * Counted in minutes, as the field documents; it may be null if never set.
 */
public Long getTranscriptionMinutes() {
     return transcriptionMinutes;
    }

public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

public void setCurrency(String currency) {
        this.currency = currency;
    }

public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

public void setGoodsType(Long goodsType) {
        this.goodsType = goodsType;
    }

public void setGoodsTypeDesc(String goodsTypeDesc) {
        this.goodsTypeDesc = goodsTypeDesc;
    }

public void setId(String id) {
        this.id = id;
    }

public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

public void setPrice(Double price) {
        this.price = price;
    }

/**
 * Keeps the caller's array reference rather than a copy, so later edits to that array change this
 * object too.
 */
public void setPrices(AppGoodsVO.GoodsPriceVO[] prices) {
        this.prices = prices;
    }

public void setProductCombination(String productCombination) {
        this.productCombination = productCombination;
    }

public void setRemark(String remark) {
        this.remark = remark;
    }

public void setStatus(Long status) {
        this.status = status;
    }

public void setTranscriptionMinutes(Long transcriptionMinutes) {
        this.transcriptionMinutes = transcriptionMinutes;
    }


}
