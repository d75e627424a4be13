package com.velratia.pay.data.model;

/**
 * Body of app/skus: the language the products are described in.
 */
public class SkuRequest2 {
    private final String language;

    public SkuRequest2(String language) {
        this.language = language;
    }
}
