/*
 * Describes one file entry from a pen, with its name, alias, type, seek, size, time, record state,
 * path, offline-completion flag and mac. Gson maps it through the SerializedName keys, and
 * Parcelable passes it between Android components. Secondary constructors fill defaults for common
 * cases. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@NullableFields
data class PenFileBean(@SerializedName("fileName") var fileName: String?,
                       @SerializedName("aliasName") var aliasName: String? = null,
                       @SerializedName("fileType") var fileType: Int?,
                       @SerializedName("seek") var seek: Int?,
                       @SerializedName("size") var size: Int?,
                       @SerializedName("time") var time: Long?,
                       @SerializedName("recordNeedToApp") var recordNeedToApp: Boolean?,//标记是否实时录音上传APP
                       @SerializedName("recordState") var recordState: Int = -1,
                       @SerializedName("path") var path: String?,
                       @SerializedName("isOfflineCompleted") var isOfflineCompleted: Boolean = false,
                       @SerializedName("mac") override var mac: String? = null) : PenBean(mac), Parcelable {

    /**
     * Only states 1 and 2 count as recording; the default -1 does not.
     */
    val isRecording: Boolean get() = recordState == 1 || recordState == 2

    /**
     * Fills recordNeedToApp with false, recordState with -1, path with "" and isOfflineCompleted
     * with false.
     */
    constructor(fileName: String?, aliasName: String?, fileType: Int?, seek: Int?, size: Int?, time: Long?, mac: String?) : this(fileName,aliasName, fileType, seek, size, time,false, -1,"", false, mac)

    /**
     * Uses empty strings for alias, path and mac, and zeros for seek, size and time.
     */
    constructor(fileName: String?, fileType: Int?) : this(fileName,"", fileType, 0, 0, 0L,false, -1,"", false, "")

    /**
     * Builds a state-only bean: every file field is null and only recordState and mac are set.
     */
    constructor(state: Int, mac: String) : this(null,null, null,null, null, null,null,state, null, false, mac)

    /**
     * Reads fields in the exact order writeToParcel writes them. Boxed values use readValue so a
     * written null comes back as null, and the Boolean is decoded from byte 1 or 0.
     */
    constructor(parcel: Parcel) : this(parcel.readString(),parcel.readString(), parcel.readValue(Int::class.java.classLoader) as? Int, parcel.readValue(Int::class.java.classLoader) as? Int, parcel.readValue(Int::class.java.classLoader) as? Int, parcel.readValue(Int::class.java.classLoader) as? Long, parcel.readValue(Boolean::class.java.classLoader) as? Boolean, parcel.readInt(), parcel.readString(), parcel.readByte() != 0.toByte(),  parcel.readString()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(fileName)
        dest.writeString(aliasName)
        dest.writeValue(fileType)
        dest.writeValue(seek)
        dest.writeValue(size)
        dest.writeValue(time)
        dest.writeValue(recordNeedToApp)
        dest.writeInt(recordState)
        dest.writeString(path)
        // Parcel here stores the flag as one byte, 1 for true and 0 for false.
        dest.writeByte(if (isOfflineCompleted) 1 else 0)
        dest.writeString(mac)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PenFileBean(mac=$mac, fileName=$fileName, aliasName=$aliasName, fileType=$fileType, seek=$seek, size=$size, time=$time, recordNeedToApp=$recordNeedToApp, recordState=$recordState, path=$path, isOfflineCompleted=$isOfflineCompleted)"
    }

    /**
     * Android looks for a static field named CREATOR, which this named companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<PenFileBean> {
        override fun createFromParcel(parcel: Parcel): PenFileBean {
            return PenFileBean(parcel)
        }

        override fun newArray(size: Int): Array<PenFileBean?> {
            return arrayOfNulls(size)
        }
    }
}
