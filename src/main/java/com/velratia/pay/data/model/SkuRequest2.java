package com.velratia.pay.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * sku商品请求参数（仅语言，不限商品类型）
 */
public class SkuRequest2 {
    @SerializedName("language")
    private String language;

    public SkuRequest2(String language) {
        this.language = language;
    }
}
