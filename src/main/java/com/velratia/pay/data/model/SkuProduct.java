/*
 * Describes a store SKU exchanged as JSON, with each field mapped by Gson from the key in its
 * SerializedName. Besides plain accessors it derives two things: isSubscription separates
 * membership products from the rest by productType, and getTranscriptionProductRemark picks a
 * localized remark for four known transcription packages by googlePlayProductId, falling back to
 * description. Product.convertSkuProduct also builds instances of this type from a catalog
 * product.
 */
package com.velratia.pay.data.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.velratia.pay.R;

import java.math.BigDecimal;

/**
 * SKU商品
 */
public class SkuProduct {
    @SerializedName("currency")
    private String currency;
    /**
     * BigDecimal keeps the decimal amount exact through parsing, unlike the double used by
     * Product; it is null when the JSON has no price or the object came from
     * Product.convertSkuProduct.
     */
    @SerializedName("price")
    private BigDecimal price;
    @SerializedName("googlePlayProductId")
    private String googlePlayProductId;
    @SerializedName("appStoreProductId")
    private String appStoreProductId;
    @SerializedName("googlePlayBasePlanId")
    private String googlePlayBasePlanId;
    @SerializedName("googlePlayOfferId")
    private String googlePlayOfferId;
    /**
     * Boxed types here and below let an absent JSON key stay null instead of taking a primitive
     * default such as 0 or false.
     */
    @SerializedName("productId")
    private Long productId;
    @SerializedName("name")
    private String name;
    @SerializedName("planCode")
    private String planCode;
    @SerializedName("description")
    private String description;
    @SerializedName("productType")
    private String productType;
    /**
     * Read and written through getTrialAvailable and setTrialAvailable; as a Boolean it can be
     * null, so unboxing it in a condition needs a null check.
     */
    @SerializedName("isTrialAvailable")
    private Boolean isTrialAvailable; // 是否支持免费试用
    @SerializedName("trialDays")
    private Integer trialDays;
    @SerializedName("periodType")
    private String periodType; // 计费周期
    @SerializedName("language")
    private String language;
    @SerializedName("minutesGranted")
    private Integer minutesGranted;
    @SerializedName("monthlyMinutesReset")
    private String monthlyMinutesReset;
    @SerializedName("periodLength")
    private Integer periodLength;

    public String getAppStoreProductId() {
        return appStoreProductId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getGooglePlayBasePlanId() {
        return googlePlayBasePlanId;
    }

    public String getGooglePlayOfferId() {
        return googlePlayOfferId;
    }

    public String getGooglePlayProductId() {
        return googlePlayProductId;
    }

    public String getLanguage() {
        return language;
    }

    public Integer getMinutesGranted() {
        return minutesGranted;
    }

    public String getMonthlyMinutesReset() {
        return monthlyMinutesReset;
    }

    public String getName() {
        return name;
    }

    public Integer getPeriodLength() {
        return periodLength;
    }

    public String getPeriodType() {
        return periodType;
    }

    public String getPlanCode() {
        return planCode;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public Long getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTranscriptionProductRemark(Context context) {
        // googlePlayProductId must be non-null, because a switch on a null String throws
        // NullPointerException. Only these four exact, case-sensitive ids map to string resources
        // resolved with the given Context; any other id returns description, which may itself be
        // null.
        switch (googlePlayProductId) {
            case "vadiutor_120_transcribe_minutes":
                // The same four resources back TranscriptionProduct.getTranscriptionProductRemark,
                // which chooses them by minute count (120, 600, 3000, 6000) rather than by store
                // id.
                return context.getString(R.string.pay_txt_transcription_basic_package_remark);
            case "vadiutor_600_transcribe_minutes":
                return context.getString(R.string.pay_txt_transcription_standard_package_remark);
            case "vadiutor_3000_transcribe_minutes":
                return context.getString(R.string.pay_txt_transcription_advanced_package_remark);
            case "vadiutor_6000_transcribe_minutes":
                return context.getString(R.string.pay_txt_transcription_professional_package_remark);
            default:
                return description;
        }
    }

    public Boolean getTrialAvailable() {
        return isTrialAvailable;
    }

    public Integer getTrialDays() {
        return trialDays;
    }

    /**
     * 判断是否为订阅
     * @return 是否是订阅商品
     */
    public boolean isSubscription(){
        // The constant-first comparison returns false for a null productType and is
        // case-sensitive, so only the exact value "member" counts as a subscription.
        return "member".equals(productType);
    }

    public void setAppStoreProductId(String appStoreProductId) {
        this.appStoreProductId = appStoreProductId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGooglePlayBasePlanId(String googlePlayBasePlanId) {
        this.googlePlayBasePlanId = googlePlayBasePlanId;
    }

    public void setGooglePlayOfferId(String googlePlayOfferId) {
        this.googlePlayOfferId = googlePlayOfferId;
    }

    public void setGooglePlayProductId(String googlePlayProductId) {
        this.googlePlayProductId = googlePlayProductId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMinutesGranted(Integer minutesGranted) {
        this.minutesGranted = minutesGranted;
    }

    public void setMonthlyMinutesReset(String monthlyMinutesReset) {
        this.monthlyMinutesReset = monthlyMinutesReset;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriodLength(Integer periodLength) {
        this.periodLength = periodLength;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTrialAvailable(Boolean trialAvailable) {
        isTrialAvailable = trialAvailable;
    }

    public void setTrialDays(Integer trialDays) {
        this.trialDays = trialDays;
    }
}
