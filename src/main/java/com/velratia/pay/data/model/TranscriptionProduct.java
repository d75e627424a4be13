/*
 * Models a package of transcription minutes and derives its display data from
 * transcriptionMinutes. The badge, duration label, name, remark and product id all come from that
 * one count, and any text among them is resolved through string resources of the given Context.
 * The other fields are plain stored values with accessors.
 */
package com.velratia.pay.data.model;

import android.content.Context;

import com.velratia.pay.R;

/**
 * 转写次数商品
 */
public class TranscriptionProduct {
    private String goodsCode;
    private long goodsId;
    private int goodsType;
    private String goodsTypeDesc;
    private long id;
    private double originalPrice;
    private double price;
    private String remark;
    private int transcriptionMinutes;
    private String goodsName;

    public TranscriptionProduct() {
    }

    /**
     * 获取标识
     * @param context 上下文
     * @return 标识
     */
    public String getBadge(Context context) {
        // Only exact matches count: 300, 600 and 1200 get badges, and any other count returns
        // null, so callers must handle a missing badge.
        if(transcriptionMinutes == 300){
            return context.getString(R.string.pay_txt_recommended_product);
        }else if(transcriptionMinutes == 600){
            return context.getString(R.string.pay_txt_best_value);
        }else if(transcriptionMinutes == 1200){
            return context.getString(R.string.pay_txt_best_deal);
        }else{
            return null;
        }
    }

    /**
     * 获取时长文本
     * @param context 上下文
     * @return 时长文本
     */
    public String getDurationText(Context context) {
        // Formats pay_txt_minute with the minute count as its argument, so the number's position
        // and wording come from the localized resource.
        return context.getString(R.string.pay_txt_minute,transcriptionMinutes);
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public String getGoodsTypeDesc() {
        return goodsTypeDesc;
    }

    public long getId() {
        return id;
    }

    public double getOriginalPrice() {
        return originalPrice;
    }

    public double getPrice() {
        return price;
    }

    public String getRemark() {
        return remark;
    }

    public int getTranscriptionMinutes() {
        return transcriptionMinutes;
    }

    public String getTranscriptionProductName(Context context) {
        // Joins the count, a space and the localized word, e.g. 600 minutes gives "600 " followed
        // by the pay_txt_transcription_minutes text.
        return transcriptionMinutes+" "+context.getString(R.string.pay_txt_transcription_minutes);
    }

    public String getTranscriptionProductRemark(Context context) {
        // Remark tiers are 120, 600, 3000 and 6000, not the 300, 600 and 1200 used by getBadge.
        // Other counts fall back to the stored remark, which may be null.
        switch (transcriptionMinutes){
            case 6000 : return context.getString(R.string.pay_txt_transcription_professional_package_remark);
            case 3000:return context.getString(R.string.pay_txt_transcription_advanced_package_remark);
            case 600:return context.getString(R.string.pay_txt_transcription_standard_package_remark);
            case 120:return context.getString(R.string.pay_txt_transcription_basic_package_remark);
            default:return remark;
        }
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public void setGoodsTypeDesc(String goodsTypeDesc) {
        this.goodsTypeDesc = goodsTypeDesc;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTranscriptionMinutes(int transcriptionMinutes) {
        this.transcriptionMinutes = transcriptionMinutes;
    }

    public String toProductId(){
        // Builds the id by appending the count, so 600 minutes gives "TRANSCRIPTION_600"; two
        // products with the same count share an id.
        return "TRANSCRIPTION_"+transcriptionMinutes;
    }
}
