/*
 * Plain holder for one membership goods entry. It carries the fields of AppGoodsVO except
 * goodsTypeDesc and transcriptionMinutes, and adds createTime, updateTime and trialDays. Its
 * prices reuse AppGoodsVO.GoodsPriceVO, so a change to that nested class affects both types. Every
 * field is boxed or a reference and is null until set.
 */
package com.velratia.pay.data.model;

/**
 * 商品会员信息模型
 */
public class GoodsMembershipVO {
	/** App Store产品ID */
	private String appStoreProductId;

	/** 计费周期 */
	private Long billingCycle;

	/** 创建时间 */
	private String createTime;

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

	/** Google Play产品ID */
	private String googlePlayProductId;

	/** ID */
	private String id;

	/** 是否无限量转写 */
	private Long isUnlimitedTrans;

	/** 会员类型 */
	private String memberType;

	/** 会员类型名称 */
	private String memberTypeName;

	/** 原价 */
	private Double originalPrice;

	/** 现价 */
	private Double price;

	/** 商品价格集合（可为空） */
	private AppGoodsVO.GoodsPriceVO[] prices;

	/** 商品组合 */
	private String productCombination;

	/** 备注 */
	private String remark;

	/** 状态 */
	private Long status;

	/** 订阅月数 */
	private Long subscribeMonths;

	/** 试用时长（天） */
	private Long trialDays;

	/** 更新时间 */
	private String updateTime;

	/** 有效天数 */
	private Long validDays;

	public String getAppStoreProductId() {
		return appStoreProductId;
	}

	/**
	 * Nullable. The 1, 2, 3 cycle mapping lives in EnjoyPackageMapper, which takes AppGoodsVO
	 * rather than this type.
	 */
	public Long getBillingCycle() {
		return billingCycle;
	}

	/**
	 * Kept as a raw string that nothing here parses; updateTime is kept the same way.
	 */
	public String getCreateTime() {
		return createTime;
	}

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
	 * Both goodsId and id are kept, and this type has no rule for choosing between them.
	 */
	public String getGoodsId() {
		return goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public Long getGoodsType() {
		return goodsType;
	}

	public String getGooglePlayProductId() {
		return googlePlayProductId;
	}

	public String getId() {
		return id;
	}

	/**
	 * Boxed Long, so check for null before unboxing or comparing with a long literal.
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
	 * Null when absent; unboxing it without a check throws NullPointerException.
	 */
	public Double getPrice() {
		return price;
	}

	/**
	 * Returns the stored array, not a copy.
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
	 * A month count kept apart from billingCycle; nothing in this class reconciles the two.
	 */
	public Long getSubscribeMonths() {
		return subscribeMonths;
	}

	/**
	 * Null when the entry has no trial value, and 0 is a distinct value from null here.
	 */
	public Long getTrialDays() {
		return trialDays;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * A day count, separate from subscribeMonths.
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

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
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
	 * Stores the given array reference as is.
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

	public void setSubscribeMonths(Long subscribeMonths) {
		this.subscribeMonths = subscribeMonths;
	}

	/**
	 * Accepts any Long, including null and negative values.
	 */
	public void setTrialDays(Long trialDays) {
		this.trialDays = trialDays;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setValidDays(Long validDays) {
		this.validDays = validDays;
	}
}
