/*
 * Plain holder for one goods entry from the server, with a nested GoodsPriceVO type for price
 * items. Every field is boxed or a reference and stays null until a setter runs, so readers must
 * check for null. EnjoyPackageMapper reads this class to build a Product. goodsId or id gives the
 * identity, goodsType decides whether the entry is kept, and price orders the list. goodsName,
 * remark, billingCycle, subscribeMonths, validDays and isUnlimitedTrans choose the name and
 * description.
 */
package com.velratia.pay.data.model;

/**
 * 商品信息模型
 */
public class AppGoodsVO {
    /** App Store产品ID */
    private String appStoreProductId;

    /** 计费周期（1=月度 2=季度 3=年度） */
    private Long billingCycle;

    /** 币种 */
    private String currency;

    /** 赠送转写分钟数 */
    private Long giftTransMinutes;

    /** 商品渠道 */
    private String goodsChannel;

    /** 商品编码 */
    private String goodsCode;

    /** 商品ID */
    private String goodsId;

    /** 商品名称 */
    private String goodsName;

    /** 商品类型 */
    private Long goodsType;

    /** 商品类型描述 */
    private String goodsTypeDesc;

    /** Google Play产品ID */
    private String googlePlayProductId;

    /** ID */
    private String id;

    /** 是否无限量转写（1=是） */
    private Long isUnlimitedTrans;

    /** 会员类型  */
    private String memberType;

    /** 会员类型名称 */
    private String memberTypeName;

    /** 原价 */
    private Double originalPrice;

    /** 现价 */
    private Double price;

    /** 商品价格集合（可为空） */
    private GoodsPriceVO[] prices;

    /** 商品组合 */
    private String productCombination;

    /** 备注 */
    private String remark;

    /** 状态 */
    private Long status;

    /** 订阅月数 */
    private Long subscribeMonths;

    /** 转写分钟数 */
    private Long transcriptionMinutes;

    /** 有效天数 */
    private Long validDays;


    public String getAppStoreProductId() {
        return appStoreProductId;
    }

    /**
     * EnjoyPackageMapper treats 1, 2 and 3 as month, quarter and year (rank 1, 3 and 12). It
     * derives a cycle from subscribeMonths only when this value is null or 0.
     */
    public Long getBillingCycle() {
        return billingCycle;
    }

    /**
     * Passed unchanged into the Product.
     */
    public String getCurrency() {
        return currency;
    }

    public Long getGiftTransMinutes() {
        return giftTransMinutes;
    }

    public String getGoodsChannel() {
        return goodsChannel;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    /**
     * This is the preferred identity in EnjoyPackageMapper.toProduct; id is the fallback when this
     * is null or empty.
     */
    public String getGoodsId() {
        return goodsId;
    }

    /**
     * A non-empty name is shown as is; otherwise the mapper picks a standard name from the cycle.
     */
    public String getGoodsName() {
        return goodsName;
    }

    /**
     * A null type still counts as an enjoy package in EnjoyPackageMapper.toProducts.
     */
    public Long getGoodsType() {
        return goodsType;
    }

    public String getGoodsTypeDesc() {
        return goodsTypeDesc;
    }

    /**
     * Copied to the Product's Google goods id only when non-empty.
     */
    public String getGooglePlayProductId() {
        return googlePlayProductId;
    }

    public String getId() {
        return id;
    }

    /**
     * Only the value 1 selects the unlimited description, and only when no remark, cycle or valid
     * days apply.
     */
    public Long getIsUnlimitedTrans() {
        return isUnlimitedTrans;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getMemberTypeName() {
        return memberTypeName;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Null is read as 0 both for sorting and for the Product price.
     */
    public Double getPrice() {
        return price;
    }

    /**
     * Returns the stored array itself, so changes to its elements are seen through this object.
     */
    public GoodsPriceVO[] getPrices() {
        return prices;
    }

    public String getProductCombination() {
        return productCombination;
    }

    /**
     * A non-empty remark replaces every generated description.
     */
    public String getRemark() {
        return remark;
    }

    public Long getStatus() {
        return status;
    }

    /**
     * Checked before billingCycle when ranking; a positive value is itself the rank, so 6 gives 6.
     */
    public Long getSubscribeMonths() {
        return subscribeMonths;
    }

    public Long getTranscriptionMinutes() {
        return transcriptionMinutes;
    }

    /**
     * Treated as a day count. It becomes the rank when no months or cycle apply, and it fills the
     * days description, for example 30 days.
     */
    public Long getValidDays() {
        return validDays;
    }

    public void setAppStoreProductId(String appStoreProductId) {
        this.appStoreProductId = appStoreProductId;
    }

    public void setBillingCycle(Long billingCycle) {
        this.billingCycle = billingCycle;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGiftTransMinutes(Long giftTransMinutes) {
        this.giftTransMinutes = giftTransMinutes;
    }

    public void setGoodsChannel(String goodsChannel) {
        this.goodsChannel = goodsChannel;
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

    public void setGooglePlayProductId(String googlePlayProductId) {
        this.googlePlayProductId = googlePlayProductId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsUnlimitedTrans(Long isUnlimitedTrans) {
        this.isUnlimitedTrans = isUnlimitedTrans;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setMemberTypeName(String memberTypeName) {
        this.memberTypeName = memberTypeName;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * Stores the array reference, not a copy.
     */
    public void setPrices(GoodsPriceVO[] prices) {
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

    public void setSubscribeMonths(Long subscribeMonths) {
        this.subscribeMonths = subscribeMonths;
    }

    public void setTranscriptionMinutes(Long transcriptionMinutes) {
        this.transcriptionMinutes = transcriptionMinutes;
    }

    public void setValidDays(Long validDays) {
        this.validDays = validDays;
    }

    /** 商品价格项 */
    public static class GoodsPriceVO {
        /** 币种 */
        private String currency;

        /** 商品ID */
        private String goodsId;

        /** ID */
        private String id;

        /** 原价 */
        private Double originalPrice;

        /** 现价 */
        private Double price;


        public String getCurrency() {
            return currency;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public String getId() {
            return id;
        }

        public Double getOriginalPrice() {
            return originalPrice;
        }

        /**
         * Each price item carries its own currency and ids alongside its amounts.
         */
        public Double getPrice() {
            return price;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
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
    }
}
