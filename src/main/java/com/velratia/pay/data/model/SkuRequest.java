/*
 * Carries the productType and language of a SKU query, serialized by Gson under those JSON keys.
 */
package com.velratia.pay.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * sku商品请求参数
 */
public class SkuRequest {
    @SerializedName("productType")
    private String productType;
    @SerializedName("language")
    private String language;

    /**
     * @param productType 商品类型
     * @param language      语言
     */
    public SkuRequest(String productType, String language) {
        // This is the only constructor, so both values are given at creation; the setters can
        // replace them later.
        this.productType = productType;
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public String getProductType() {
        return productType;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }


}
