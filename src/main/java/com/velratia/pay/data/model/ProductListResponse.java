/*
 * Groups the two product lists of a subscription catalog, membership plans and duration packages,
 * as Product items; either list is null until its setter runs or a deserializer fills it.
 */
package com.velratia.pay.data.model;

import java.util.List;

/**
 * 订阅商品列表响应
 */
public class ProductListResponse {
    private List<Product> membershipProducts;
    private List<Product> durationProducts;

    public List<Product> getDurationProducts() {
        return durationProducts;
    }

    public List<Product> getMembershipProducts() {
        return membershipProducts;
    }

    public void setDurationProducts(List<Product> durationProducts) {
        this.durationProducts = durationProducts;
    }

    public void setMembershipProducts(List<Product> membershipProducts) {
        this.membershipProducts = membershipProducts;
    }
}
