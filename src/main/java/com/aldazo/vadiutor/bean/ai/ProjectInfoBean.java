/*
 * Project configuration sent by the server: feature switches, a customer-contact code, a timestamp
 * and the AI model list. Gson fills each field from the JSON key named in its @SerializedName, so
 * a field can be renamed without breaking parsing. The class has only the implicit no-argument
 * constructor, so any switch missing from the JSON stays false, the timestamp stays 0 and the
 * object fields stay null. AiModelManager reads the supportAi flag for isSupportAi and takes the
 * aiModels list as its model list when updating from project info.
 */
package com.aldazo.vadiutor.bean.ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 项目配置信息
 */
public class ProjectInfoBean implements Serializable {

    /**
     * Fixed version id, so serialized instances stay compatible while fields are only added.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each boolean below is a separate switch, read through its is-getter. A false value and a
     * missing key cannot be told apart.
     */
    @SerializedName("showCustomerContact")
    private boolean showCustomerContact;

    /**
     * Stays null when the server omits it, so callers must handle null.
     */
    @SerializedName("customerContactCode")
    private String customerContactCode;

    @SerializedName("supportDailyDiary")
    private boolean supportDailyDiary;

    @SerializedName("supportVoiceNote")
    private boolean supportVoiceNote;

    @SerializedName("supportTranslation")
    private boolean supportTranslation;

    @SerializedName("supportVideoTranslation")
    private boolean supportVideoTranslation;

    @SerializedName("supportSimultaneousInterpretation")
    private boolean supportSimultaneousInterpretation;

    @SerializedName("showTransferSpeed")
    private boolean showTransferSpeed;

    @SerializedName("supportFreeTalk")
    private boolean supportFreeTalk;

    @SerializedName("supportPhotoTranslation")
    private boolean supportPhotoTranslation;

    /**
     * Stored as a long, so a large epoch value in milliseconds fits without overflow.
     */
    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("supportLiveTranslation")
    private boolean supportLiveTranslation;

    /**
     * Read by AiModelManager.isSupportAi, which also returns false when no project info is loaded.
     */
    @SerializedName("supportAi")
    private boolean supportAi;

    /**
     * Null when the key is absent, and possibly empty when present.
     * AiModelManager.updateProjectInfo replaces its model list only when this is non-null.
     */
    @SerializedName("aiModels")
    private List<AiModelBean> aiModels;

    public boolean isShowCustomerContact() {
        return showCustomerContact;
    }

    public String getCustomerContactCode() {
        return customerContactCode;
    }

    public boolean isSupportDailyDiary() {
        return supportDailyDiary;
    }

    public boolean isSupportVoiceNote() {
        return supportVoiceNote;
    }

    public boolean isSupportTranslation() {
        return supportTranslation;
    }

    public boolean isSupportVideoTranslation() {
        return supportVideoTranslation;
    }

    public boolean isSupportSimultaneousInterpretation() {
        return supportSimultaneousInterpretation;
    }

    public boolean isShowTransferSpeed() {
        return showTransferSpeed;
    }

    public boolean isSupportFreeTalk() {
        return supportFreeTalk;
    }

    public boolean isSupportPhotoTranslation() {
        return supportPhotoTranslation;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSupportLiveTranslation() {
        return supportLiveTranslation;
    }

    public boolean isSupportAi() {
        return supportAi;
    }

    /**
     * Returns the stored list itself. If AiModelManager takes it over, changes made through either
     * reference are seen by both.
     */
    public List<AiModelBean> getAiModels() {
        return aiModels;
    }

    public void setShowCustomerContact(boolean showCustomerContact) {
        this.showCustomerContact = showCustomerContact;
    }

    public void setCustomerContactCode(String customerContactCode) {
        this.customerContactCode = customerContactCode;
    }

    public void setSupportDailyDiary(boolean supportDailyDiary) {
        this.supportDailyDiary = supportDailyDiary;
    }

    public void setSupportVoiceNote(boolean supportVoiceNote) {
        this.supportVoiceNote = supportVoiceNote;
    }

    public void setSupportTranslation(boolean supportTranslation) {
        this.supportTranslation = supportTranslation;
    }

    public void setSupportVideoTranslation(boolean supportVideoTranslation) {
        this.supportVideoTranslation = supportVideoTranslation;
    }

    public void setSupportSimultaneousInterpretation(boolean supportSimultaneousInterpretation) {
        this.supportSimultaneousInterpretation = supportSimultaneousInterpretation;
    }

    public void setShowTransferSpeed(boolean showTransferSpeed) {
        this.showTransferSpeed = showTransferSpeed;
    }

    public void setSupportFreeTalk(boolean supportFreeTalk) {
        this.supportFreeTalk = supportFreeTalk;
    }

    public void setSupportPhotoTranslation(boolean supportPhotoTranslation) {
        this.supportPhotoTranslation = supportPhotoTranslation;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSupportLiveTranslation(boolean supportLiveTranslation) {
        this.supportLiveTranslation = supportLiveTranslation;
    }

    public void setSupportAi(boolean supportAi) {
        this.supportAi = supportAi;
    }

    public void setAiModels(List<AiModelBean> aiModels) {
        this.aiModels = aiModels;
    }

    /**
     * 是否有AI模型数据
     */
    public boolean hasAiModels() {
        // Treats a null list and an empty list the same way: both return false.
        return aiModels != null && !aiModels.isEmpty();
    }
}
