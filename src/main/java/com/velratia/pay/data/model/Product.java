/*
 * Describes one purchasable plan that can be filled in two ways: the ten-argument constructor sets
 * goodsId, duration and the numeric price, while setGoogleProduct sets googleGoodsId, recordTime
 * and the string googlePrice. getFormattedPrice builds a display price from price and currency.
 * getFormattedPeriod maps billingCycle to a string resource, and convertSkuProduct copies the
 * store id, name and currency into a SkuProduct. The class is Serializable, but its selection flag
 * is not written out.
 */
package com.velratia.pay.data.model;

import com.velratia.pay.R;

import java.io.Serializable;

import unnamed.ApiClient;

/**
 * 用户提考订阅模式下的商品
 */
public class Product implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class;
     * changing it makes earlier serialized data fail to load with InvalidClassException.
     */
    private  static  final  long serialVersionUID = 1L;
    private String id;
    private String goodsId;
    private String googleGoodsId;
    private String name;
    private String tier;
    private String period;
    private String duration;
    private double price;
    private String googlePrice;
    private String description;
    private String badge;
    /**
     * Transient, so Java serialization skips it and a deserialized copy starts unselected (false).
     */
    private transient boolean isSelected;
    private String googleGroupId = null;
    /**
     * Set only through setBillingCycle; neither constructor touches it, so it stays 0 until that
     * call.
     */
    private int billingCycle;
    /**
     * Filled from the int duration argument of setGoogleProduct, while the String duration field
     * is set only by the constructor.
     */
    private int recordTime;
    private String currency;

    public Product(String id, String goodsId, String name, String tier, String period, String duration, double price, String description, String badge,String currency) {
        this.id = id;
        this.goodsId = goodsId;
        this.name = name;
        this.tier = tier;
        this.period = period;
        this.duration = duration;
        this.price = price;
        this.description = description;
        this.badge = badge;
        this.isSelected = false;
        this.currency = currency;
    }

    public Product() {

    }

    /**
     * Copies only googleGoodsId, name and currency, and takes the language from
     * ApiClient.LANGUAGE; price, productType and the other SkuProduct fields stay null.
     * googleGoodsId is set only by setGoogleProduct or setGoogleGoodsId, so a constructor-built
     * product passes a null store id.
     */
    public SkuProduct convertSkuProduct() {
        SkuProduct skuProduct = new SkuProduct();
        skuProduct.setGooglePlayProductId(googleGoodsId);
        skuProduct.setName(name);
        skuProduct.setLanguage(ApiClient.LANGUAGE);
        skuProduct.setCurrency(currency);
        return skuProduct;
    }

    public String getBadge() {
        return badge;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * 格式化费用周期
     * 1 月度 2 季度 3 年度
     */
    public int getFormattedPeriod() {
        // Returns a string resource id, not text: 1 gives pay_txt_per_month, 2 gives
        // pay_txt_per_ji and 3 gives pay_txt_per_year. Any other value, including the unset 0,
        // returns 0, which is not a valid resource id, so callers must check for it before
        // resolving.
        if (billingCycle == 1) {
            return R.string.pay_txt_per_month;
        } else if (billingCycle == 3) {
            return R.string.pay_txt_per_year;
        } else if(billingCycle == 2) {
            return R.string.pay_txt_per_ji;
        }else{
            return 0;
        }
    }

    public String getFormattedPrice() {
        // currency must be non-null, because a switch on a null String throws
        // NullPointerException. Each case puts the symbol directly before a number from
        // String.format, which uses the default locale, so the decimal separator can be a comma;
        // for example USD with 9.9 gives "$9.90".
        switch (currency) {
            case "USD":
                // 美元 - $
                return String.format("$%.2f", price);

            case "EUR":
                // 欧元 - €
                return String.format("€%.2f", price);

            case "CNY":
                // 人民币 - ¥
                return String.format("¥%.2f", price);

            // JPY, KRW, IDR and VND use %.0f, which rounds half up instead of cutting off: 1200.5
            // yields "¥1201".
            case "JPY":
                // 日元 - ¥（通常不显示小数）
                return String.format("¥%.0f", price);

            case "KRW":
                // 韩元 - ₩
                return String.format("₩%.0f", price);

            case "GBP":
                // 英镑 - £
                return String.format("£%.2f", price);

            case "AUD":
                // 澳元 - A$
                return String.format("A$%.2f", price);

            case "CAD":
                // 加元 - C$
                return String.format("C$%.2f", price);

            case "SGD":
                // 新加坡元 - S$
                return String.format("S$%.2f", price);

            case "HKD":
                // 港币 - HK$
                return String.format("HK$%.2f", price);

            case "TWD":
                // 新台币 - NT$
                return String.format("NT$%.2f", price);

            case "MYR":
                // 马来西亚令吉 - RM
                return String.format("RM%.2f", price);

            case "IDR":
                // 印尼盾 - Rp
                return String.format("Rp%.0f", price);

            case "THB":
                // 泰铢 - ฿
                return String.format("฿%.2f", price);

            case "RUB":
                // 俄罗斯卢布 - ₽
                return String.format("₽%.2f", price);

            case "INR":
                // 印度卢比 - ₹
                return String.format("₹%.2f", price);

            case "MXN":
                // 墨西哥比索 - MX$
                return String.format("MX$%.2f", price);

            case "DKK":
                // 丹麦克朗 - kr
                return String.format("kr%.2f", price);

            case "TRY":
                // 土耳其里拉 - ₺
                return String.format("₺%.2f", price);

            case "PLN":
                // 波兰兹罗提 - zł
                return String.format("zł%.2f", price);

            case "RON":
                // 罗马尼亚列伊 - lei
                return String.format("lei%.2f", price);

            case "CZK":
                // 捷克克朗 - Kč
                return String.format("Kč%.2f", price);

            case "ILS":
                // 以色列谢克尔 - ₪
                return String.format("₪%.2f", price);

            case "AED":
                // 阿联酋迪拉姆 - د.إ
                return String.format("د.إ%.2f", price);

            case "SAR":
                // 沙特里亚尔 - ﷼
                return String.format("﷼%.2f", price);

            case "PHP":
                // 菲律宾比索 - ₱
                return String.format("₱%.2f", price);

            case "VND":
                // 越南盾 - ₫
                return String.format("₫%.0f", price);

            case "MMK":
                // 缅甸元 - K（缅元）
                return String.format("K%.2f", price);

            case "UAH":
                // 乌克兰格里夫纳 - ₴
                return String.format("₴%.2f", price);

            // Any code not listed above gets a dollar sign and two decimals, so a price of 100
            // shows as "$100.00".
            default:
                // 未知货币，默认显示美元
                return String.format("$%.2f", price);
        }
    }




    public String getGoodsId() {
        return goodsId;
    }

    public String getGoogleGoodsId() {
        return googleGoodsId;
    }

    public String getGoogleGroupId() {
        return googleGroupId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPeriod() {
        return period;
    }

    public double getPrice() {
        return price;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public String getTier() {
        return tier;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setBillingCycle(int billingCycle) {
        this.billingCycle = billingCycle;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoogleGoodsId(String googleGoodsId) {
        this.googleGoodsId = googleGoodsId;
    }

    /**
     * Sets googleGroupId; googleGoodsId is left as it is.
     */
    public void setGoogleGroupId(String googleGoodsId) {
        this.googleGroupId = googleGoodsId;
    }

    /**
     * 设置谷歌的商品
     *
     * @param id          商品ID
     * @param goodsId     谷歌商品ID
     * @param name        商品名称
     * @param tier        商品级别
     * @param period      费用周期
     * @param durationInt 时长
     * @param price       费用
     * @param description 描述
     * @param badge       红角标签
     * @param currency    货币
     */
    public void setGoogleProduct(String id, String goodsId, String name, String tier, String period, int durationInt, String price, String description, String badge,String currency) {
        // The goodsId argument goes to googleGoodsId and price goes to googlePrice. goodsId,
        // duration, the double price and billingCycle keep their previous values, so
        // getFormattedPrice, which reads the double, is not changed by this call.
        this.id = id;
        this.googleGoodsId = goodsId;
        this.name = name;
        this.tier = tier;
        this.period = period;
        this.recordTime = durationInt;
        this.googlePrice = price;
        this.description = description;
        this.badge = badge;
        this.isSelected = false;
        this.currency = currency;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        // billingCycle and googlePrice have no getter, so this string is the only place their
        // values appear outside the class.
        return "Product{" +
                "id='" + id + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", googleGoodsId='" + googleGoodsId + '\'' +
                ", name='" + name + '\'' +
                ", tier='" + tier + '\'' +
                ", period='" + period + '\'' +
                ", duration='" + duration + '\'' +
                ", price=" + price +
                ", googlePrice='" + googlePrice + '\'' +
                ", description='" + description + '\'' +
                ", badge='" + badge + '\'' +
                ", googleGroupId='" + googleGroupId + '\'' +
                ", billingCycle=" + billingCycle +
                ", recordTime=" + recordTime +
                ", isSelected=" + isSelected +
                ", currency=" + currency +
                '}';
    }
}
