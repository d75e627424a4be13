/*
 * Describes one membership plan offered for purchase and turns its numeric codes into display text
 * and a product id string. Type, billing cycle and auto-renew flags are ints. Each text helper
 * takes an Android Context to resolve string resources and falls back to a default label when a
 * code is not recognised. The rest is a mutable bean, filled through the setters after the
 * no-argument constructor.
 */
package com.velratia.pay.data.model;

import android.content.Context;

import com.velratia.pay.R;

public class MembershipProduct {
    
    // 商品ID
    private long goodsId;
    
    // 商品名称
    private String goodsName;
    
    // 会员类型：1-中级会员, 2-高级会员
    private int membershipType;
    
    // 计费周期：1-月, 2-季, 3-年
    private int billingCycle;
    
    // 订阅月数
    private int subscribeMonths;
    
    // 有效期天数
    private int validDays;
    
    // 价格
    private double price;
    
    // 原价
    private double originalPrice;
    
    // 是否自动续费：1-是
    private int isAutoRenew;
    
    // 是否无限转写
    private int isUnlimitedTrans;
    
    // 赠送转写时长（分钟）
    private int giftTransMinutes;
    
    /**
     * Leaves every field at its Java default: 0 for numbers and null for the name. Calling
     * toProductId before any setter therefore gives MEMBERSHIP_0_0_0.
     */
    public MembershipProduct() {
    }
    
    /**
     * 获取计费周期名称
     */
    public String getBillingCycleName(Context context) {
        // Codes 1, 2 and 3 map to monthly, quarterly and yearly labels; any other value, including
        // an unset 0, also shows monthly.
        switch (billingCycle) {
            case 1: return context.getString(R.string.pay_txt_monthly);
            case 2: return context.getString(R.string.pay_txt_quarterly);
            case 3: return context.getString(R.string.pay_txt_annually);
            default: return context.getString(R.string.pay_txt_monthly);
        }
    }
    
    /**
     * 获取推荐标签，不显示时返回 null
     */
    public String getBadge(Context context) {
        // 年订阅且自动续费
        if (isAutoRenew == 1 && billingCycle == 3) {
            // A yearly plan with isAutoRenew 0 gets null, so callers must treat null as no badge.
            return context.getString(R.string.pay_txt_most_popular);
        }
        return null;
    }
    
    /**
     * 获取会员等级名称
     */
    public String getMembershipTypeName(Context context) {
        // Type 1 gives the intermediate label; 2 and every other value, unset 0 included, give the
        // advanced label.
        switch (membershipType) {
            case 1: return context.getString(R.string.pay_txt_intermediate_member);
            case 2: return context.getString(R.string.pay_txt_advanced_member);
            default: return context.getString(R.string.pay_txt_advanced_member);
        }
    }
    
    /**
     * 获取时长文本
     */
    public String getDurationText(Context context) {
        // Passes subscribeMonths as the format argument of the string resource, so 12 fills the
        // placeholder with 12; validDays is not used.
        return context.getString(R.string.pay_txt_months, subscribeMonths);
    }
    
    /**
     * 转换为productId（用于支付）
     */
    public String toProductId() {
        // Joins type, cycle and months with underscores in that order. For example, type 2, cycle
        // 3 and 12 months give MEMBERSHIP_2_3_12. goodsId is not part of the result.
        return "MEMBERSHIP_" + membershipType + "_" + billingCycle + "_" + subscribeMonths;
    }
    
    // Getters and Setters

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getMembershipType() {
        return membershipType;
    }

    public void setMembershipType(int membershipType) {
        this.membershipType = membershipType;
    }

    public int getBillingCycle() {
        return billingCycle;
    }

    public void setBillingCycle(int billingCycle) {
        this.billingCycle = billingCycle;
    }

    public int getSubscribeMonths() {
        return subscribeMonths;
    }

    public void setSubscribeMonths(int subscribeMonths) {
        this.subscribeMonths = subscribeMonths;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getIsAutoRenew() {
        return isAutoRenew;
    }

    public void setIsAutoRenew(int isAutoRenew) {
        this.isAutoRenew = isAutoRenew;
    }

    public int getIsUnlimitedTrans() {
        return isUnlimitedTrans;
    }

    public void setIsUnlimitedTrans(int isUnlimitedTrans) {
        this.isUnlimitedTrans = isUnlimitedTrans;
    }

    public int getGiftTransMinutes() {
        return giftTransMinutes;
    }

    public void setGiftTransMinutes(int giftTransMinutes) {
        this.giftTransMinutes = giftTransMinutes;
    }
}
