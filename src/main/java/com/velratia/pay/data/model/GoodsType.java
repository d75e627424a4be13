/*
 * Holds the goods-type code 300 and a null-safe check that a boxed type equals it.
 */
package com.velratia.pay.data.model;

/**
 * 商品类型常量。
 * 300 - 畅听套餐
 */
public final class GoodsType {

    public static final int ENJOY_PACKAGE = 300;

    private GoodsType() {}

    public static boolean isEnjoyPackage(Long goodsType) {
        return goodsType != null && goodsType == ENJOY_PACKAGE;
    }
}
