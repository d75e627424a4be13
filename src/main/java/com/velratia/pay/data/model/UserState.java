/*
 * Bundles a user's membership status and minute-package status so they can pass between Android
 * components as one Parcelable. Either part may be absent; hasMembership and hasDuration test for
 * null before callers use the getters. Each nested status class writes its fields to the Parcel in
 * a fixed order, and its Parcel constructor reads them back in that same order, so the two must
 * change together.
 */
package com.velratia.pay.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户当前的权益状态。
 */
public class UserState implements Parcelable {
    private MembershipStatus membership;
    private DurationStatus duration;

    public UserState(MembershipStatus membership, DurationStatus duration) {
        this.membership = membership;
        this.duration = duration;
    }

    public UserState(Parcel in) {
        // Reads membership then duration, the order writeToParcel writes them; swapping either
        // side would hand one type's data to the other's creator. readParcelable returns null for
        // a part that was written as null.
        membership = in.readParcelable(MembershipStatus.class.getClassLoader());
        duration = in.readParcelable(DurationStatus.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: the framework looks up this static CREATOR field to
     * rebuild instances from a Parcel.
     */
    public static final Creator<UserState> CREATOR = new Creator<UserState>() {
        @Override
        public UserState createFromParcel(Parcel in) {
            return new UserState(in);
        }

        @Override
        public UserState[] newArray(int size) {
            return new UserState[size];
        }
    };

    public DurationStatus getDuration() {
        return duration;
    }

    public MembershipStatus getMembership() {
        return membership;
    }

    public boolean hasDuration() {
        return duration != null;
    }

    public boolean hasMembership() {
        return membership != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null and records only a marker, so a missing membership or
        // duration comes back as null.
        dest.writeParcelable(membership, flags);
        dest.writeParcelable(duration, flags);
    }


    public static class DurationStatus implements Parcelable {
        private int remainingMinutes;
        private int totalMinutes;
        private String expiryDate;
        private String status;

        public DurationStatus(int remainingMinutes, int totalMinutes, String expiryDate, String status) {
            this.remainingMinutes = remainingMinutes;
            this.totalMinutes = totalMinutes;
            this.expiryDate = expiryDate;
            this.status = status;
        }

        public DurationStatus(Parcel in) {
            // The field order here mirrors writeToParcel: two ints, then two strings.
            remainingMinutes = in.readInt();
            totalMinutes = in.readInt();
            expiryDate = in.readString();
            status = in.readString();
        }

        public static final Creator<DurationStatus> CREATOR = new Creator<DurationStatus>() {
            @Override
            public DurationStatus createFromParcel(Parcel in) {
                return new DurationStatus(in);
            }

            @Override
            public DurationStatus[] newArray(int size) {
                return new DurationStatus[size];
            }
        };

        public String getExpiryDate() {
            return expiryDate;
        }

        public int getProgressPercentage() {
            // Returns the used share as a whole percentage, truncated by integer division; the
            // zero check prevents division by zero. For example, total 120 and remaining 30 give
            // used 90 and 9000 / 120 = 75. A remaining value above the total gives a negative
            // result.
            if (totalMinutes == 0) return 0;

            int usedMinutes = totalMinutes - remainingMinutes;
            return (usedMinutes * 100) / totalMinutes;
        }

        public int getRemainingMinutes() {
            return remainingMinutes;
        }

        public String getStatus() {
            return status;
        }

        public int getTotalMinutes() {
            return totalMinutes;
        }

        public boolean isExpired(){
            // The check is case-insensitive, so "EXPIRED" and "Expired" also count; a null status
            // is not expired.
            return "expired".equalsIgnoreCase(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(remainingMinutes);
            dest.writeInt(totalMinutes);
            dest.writeString(expiryDate);
            dest.writeString(status);
        }
    }

    public static class MembershipStatus implements Parcelable {
        private String type;
        private int remainingMinutes;
        private int totalMinutes;
        private String nextRenewalDate;
        private String memberType;

        public MembershipStatus(String type, int remainingMinutes, int totalMinutes, String nextRenewalDate, String memberType) {
            this.type = type;
            this.remainingMinutes = remainingMinutes;
            this.totalMinutes = totalMinutes;
            this.nextRenewalDate = nextRenewalDate;
            this.memberType = memberType;
        }

        public MembershipStatus(Parcel in) {
            // Reads in the order writeToParcel writes: type, both counts, then nextRenewalDate.
            type = in.readString();
            remainingMinutes = in.readInt();
            totalMinutes = in.readInt();
            nextRenewalDate = in.readString();
        }

        public static final Creator<MembershipStatus> CREATOR = new Creator<MembershipStatus>() {
            @Override
            public MembershipStatus createFromParcel(Parcel in) {
                return new MembershipStatus(in);
            }

            @Override
            public MembershipStatus[] newArray(int size) {
                return new MembershipStatus[size];
            }
        };

        public String getMemberType() {
            // Replaces a null memberType with "" on first read and stores it, so this getter never
            // returns null and later calls return the same empty string.
            if(memberType == null){
                memberType = "";
            }
            return memberType;
        }

        public String getNextRenewalDate() {
            return nextRenewalDate;
        }

        public float getProgressPercentage() {
            // Unlike DurationStatus, which returns the used share as an int percent, this returns
            // the remaining share as a float fraction: total 120 and remaining 30 give 0.25. A
            // zero total returns 0 instead of dividing.
            if (totalMinutes == 0) return 0;
            return (float) remainingMinutes / totalMinutes;
        }

        public int getRemainingMinutes() {
            return remainingMinutes;
        }

        public int getTotalMinutes() {
            return totalMinutes;
        }

        public String getType() {
            return type;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the order the Parcel constructor reads, so a new field must be added at
            // the same position on both sides.
            dest.writeString(type);
            dest.writeInt(remainingMinutes);
            dest.writeInt(totalMinutes);
            dest.writeString(nextRenewalDate);
        }
    }
}
