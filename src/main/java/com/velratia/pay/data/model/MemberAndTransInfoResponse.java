/*
 * Models a user's membership and transcription allowance as one Gson-deserialized object tree that
 * also implements Serializable. The top level holds the user id and three optional sections: a
 * general membership with its minutes quota, a transcription package, and an enjoyment membership
 * with its own minutes and a free-form package map. There are two parallel minutes types.
 * MinutesInfo uses primitives, so absent numbers read 0 and absent flags read false, while
 * EnjoymentMember.MinutesVO uses boxed types that stay null. Any section missing from the JSON is
 * null, so callers must check it before reading nested fields.
 */
package com.velratia.pay.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class MemberAndTransInfoResponse implements Serializable{

    /**
     * The JSON key enjoymentMember is bound to a field named enjoyPackage, so getEnjoyPackage and
     * setEnjoyPackage read and write that key.
     */
    @SerializedName("enjoymentMember")
    private EnjoymentMember enjoyPackage;

    @SerializedName("member")
    private MemberInfo member;

    @SerializedName("transcriptionPackage")
    private TranscriptionPackageInfo transcriptionPackage;

    /**
     * Primitive long, so a response without userId yields 0, not null.
     */
    @SerializedName("userId")
    private long userId;

    public EnjoymentMember getEnjoyPackage() {
        return this.enjoyPackage;
    }

    public MemberInfo getMember() {
        return this.member;
    }

    public TranscriptionPackageInfo getTranscriptionPackage() {
        return this.transcriptionPackage;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setEnjoyPackage(EnjoymentMember enjoyPackage) {
        this.enjoyPackage = enjoyPackage;
    }

    public void setMember(MemberInfo member) {
        this.member = member;
    }

    public void setTranscriptionPackage(TranscriptionPackageInfo transcriptionPackage) {
        this.transcriptionPackage = transcriptionPackage;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Holds the general membership section; its flags and counts are primitives, so a missing key
     * leaves status 0, payType 0 and isTrial false.
     */
    public static class MemberInfo implements Serializable{
    /** 到期时间*/
        @SerializedName("expireAt")
        private String expireAt;
    /** 会员类型code*/
        @SerializedName("memberType")
        private String memberType;
    /** 会员类型名称*/
        @SerializedName("memberTypeName")
        private String memberTypeName;
    /** 转写时长信息*/
        @SerializedName("minutes")
        private MinutesInfo minutes;
    /** 支付类型*/
        @SerializedName("payType")
        private int payType;
    /** 备注*/
        @SerializedName("remark")
        private String remark;
    /** 开始时间*/
        @SerializedName("startTime")
        private String startTime;
    /** 状态：1-正常*/
        @SerializedName("status")
        private int status;
    /** 是否为体验会员*/
        @SerializedName("isTrial")
        private boolean isTrial;

        /**
         * Expiry and start times are raw strings; nothing here parses them or compares them with
         * the current time.
         */
        public String getExpireAt() {
            return this.expireAt;
        }

        public String getMemberType() {
            return this.memberType;
        }

        public String getMemberTypeName() {
            return this.memberTypeName;
        }

        public MinutesInfo getMinutes() {
            return this.minutes;
        }

        public int getPayType() {
            return this.payType;
        }

        public String getRemark() {
            return this.remark;
        }

        public String getStartTime() {
            return this.startTime;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Named isTrial rather than getIsTrial; Gson binds by field and annotation, so the
         * accessor name does not affect parsing.
         */
        public boolean isTrial() {
            return this.isTrial;
        }

        /**
         * Only status 1 counts as valid; a missing status defaults to 0 and reads as invalid, as
         * does any other value.
         */
        public boolean isValid() {
            return this.status == 1;
        }

        public void setExpireAt(String expireAt) {
            this.expireAt = expireAt;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public void setMemberTypeName(String memberTypeName) {
            this.memberTypeName = memberTypeName;
        }

        public void setMinutes(MinutesInfo minutes) {
            this.minutes = minutes;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Paired with isTrial(); the parameter is named trial, but it writes the isTrial field.
         */
        public void setTrial(boolean trial) {
            this.isTrial = trial;
        }
}

    /**
     * 套餐信息
     */
    public static class TranscriptionPackageInfo implements Serializable{
    /** 套餐到期日期*/
        @SerializedName("expireDate")
        private String expireDate;
    /** 剩余分钟数*/
        @SerializedName("remainingMinutes")
        private int remainingMinutes;
    /** 套餐状态*/
        @SerializedName("status")
        private String status;
    /** 套餐总分钟数*/
        @SerializedName("totalMinutes")
        private int totalMinutes;

        /**
         * Returns the raw date string; no parsing or comparison with the current date is done
         * here.
         */
        public String getExpireDate() {
            return this.expireDate;
        }

        /**
         * An int field, so an absent count reads 0; it is not checked against getTotalMinutes.
         */
        public int getRemainingMinutes() {
            return this.remainingMinutes;
        }

        /**
         * Status here is a free string, unlike the int status of MemberInfo; no values are
         * interpreted in this class.
         */
        public String getStatus() {
            return this.status;
        }

        public int getTotalMinutes() {
            return this.totalMinutes;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setRemainingMinutes(int remainingMinutes) {
            this.remainingMinutes = remainingMinutes;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotalMinutes(int totalMinutes) {
            this.totalMinutes = totalMinutes;
        }
}
    /**
     * 转写时长信息
     */
    public static class MinutesInfo implements Serializable{
    /** 总时长*/
        @SerializedName("planTotal")
        private int planTotal;
    /** 剩余时长*/
        @SerializedName("remaining")
        private int remaining;
    /** 是否无限时长*/
        @SerializedName("isUnlimited")
        private boolean isUnlimited;
    /** 上次重置日期*/
        @SerializedName("lastResetDate")
        private String lastResetDate;
    /** 下次重置日期*/
        @SerializedName("nextResetDate")
        private String nextResetDate;

        /**
         * Reset dates are kept as the strings received; nothing here computes the next reset.
         */
        public String getLastResetDate() {
            return this.lastResetDate;
        }

        public String getNextResetDate() {
            return this.nextResetDate;
        }

        public int getPlanTotal() {
            return this.planTotal;
        }

        /**
         * Defaults to 0 when absent, which looks the same as a used-up quota, so read it together
         * with isUnlimited.
         */
        public int getRemaining() {
            return this.remaining;
        }

        public boolean isUnlimited() {
            return this.isUnlimited;
        }

        public void setLastResetDate(String lastResetDate) {
            this.lastResetDate = lastResetDate;
        }

        public void setNextResetDate(String nextResetDate) {
            this.nextResetDate = nextResetDate;
        }

        public void setPlanTotal(int planTotal) {
            this.planTotal = planTotal;
        }

        public void setRemaining(int remaining) {
            this.remaining = remaining;
        }

        public void setUnlimited(boolean unlimited) {
            this.isUnlimited = unlimited;
        }
}

    /**
     * 畅听会员信息
     */
    public static class EnjoymentMember implements Serializable{
        private String expireAt;
        /**
         * Boolean rather than boolean, so true, false and absent (null) stay distinct; unboxing a
         * null value throws NullPointerException.
         */
        private Boolean isTrial;
        private Boolean isUnlimited;
        private String memberType;
        private String memberTypeName;
        /**
         * Uses the nested MinutesVO with Long counts, not the outer MinutesInfo, so missing values
         * stay null here.
         */
        private MinutesVO minutes;
        /** 商品编码*/
        private String planCode;
        /** 商品名称*/
        private String planName;
        /** 转写套餐信息*/
        private Map<String, Object> transcriptionPackage;

        public String getExpireAt() {
             return this.expireAt;
        }

        /**
         * Returns the boxed value as stored, which may be null.
         */
        public Boolean getIsTrial() {
             return this.isTrial;
        }

        public Boolean getIsUnlimited() {
             return this.isUnlimited;
        }

        public String getMemberType() {
             return this.memberType;
        }

        public String getMemberTypeName() {
             return this.memberTypeName;
        }

        public MinutesVO getMinutes() {
             return this.minutes;
        }

        public String getPlanCode() {
             return this.planCode;
        }

        public String getPlanName() {
             return this.planName;
        }

        /**
         * An untyped map of the nested package object; with default Gson settings, numbers inside
         * it come back as Double and nested objects come back as maps.
         */
        public Map<String, Object> getTranscriptionPackage() {
             return this.transcriptionPackage;
        }

        public void setExpireAt(String expireAt) {
            this.expireAt = expireAt;
        }

        public void setIsTrial(Boolean isTrial) {
            this.isTrial = isTrial;
        }

        public void setIsUnlimited(Boolean isUnlimited) {
            this.isUnlimited = isUnlimited;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public void setMemberTypeName(String memberTypeName) {
            this.memberTypeName = memberTypeName;
        }

        public void setMinutes(MinutesVO minutes) {
            this.minutes = minutes;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setTranscriptionPackage(Map<String, Object> transcriptionPackage) {
            this.transcriptionPackage = transcriptionPackage;
        }


        /**
         * Counterpart of MinutesInfo with boxed fields: Boolean and Long keep absent values as
         * null, and counts can use the full long range.
         */
        public static class MinutesVO implements Serializable{
            private Boolean isUnlimited;
            private String lastResetDate;
            private String nextResetDate;
            private Long planTotal;
            private Long remaining;

            public Boolean getIsUnlimited() {
                 return this.isUnlimited;
            }

            public String getLastResetDate() {
                 return this.lastResetDate;
            }

            public String getNextResetDate() {
                 return this.nextResetDate;
            }

            public Long getPlanTotal() {
                 return this.planTotal;
            }

            public Long getRemaining() {
                 return this.remaining;
            }

            public void setIsUnlimited(Boolean isUnlimited) {
                this.isUnlimited = isUnlimited;
            }

            public void setLastResetDate(String lastResetDate) {
                this.lastResetDate = lastResetDate;
            }

            public void setNextResetDate(String nextResetDate) {
                this.nextResetDate = nextResetDate;
            }

            public void setPlanTotal(Long planTotal) {
                this.planTotal = planTotal;
            }

            public void setRemaining(Long remaining) {
                this.remaining = remaining;
            }


        }
    }
}
