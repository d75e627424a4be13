/*
 * Keeps an ordered list of a pen's file entries with no two sharing a fileName, newest added
 * first. It also offers lookup by name, and a copy with its own list.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.bean

import com.aldazo.vadiutor.utils.GsonUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@NullableFields
class PenFileListBean(override val mac: String? = null) :
    PenBean(mac), Serializable {
    @SerializedName("beanList")
    private val beanList = arrayListOf<PenFileBean>()

    //获取全部内容
    fun getBeanList() = beanList

    /**
     * Replaces the whole list rather than appending, and does not check duplicates.
     */
    fun addAll(all: ArrayList<PenFileBean>) {
        beanList.clear()
        beanList.addAll(all)
    }

    //添加一条数据
    fun addFile(bean: PenFileBean) {
        val b = beanList.find {
            it.fileName == bean.fileName
        }
        if (b != null) return
        // Inserts at index 0, so the latest added file is first; a name already present is
        // ignored.
        beanList.add(0, bean)
    }

    fun findPenFileBean(name: String): PenFileBean? {
        return beanList.find { it.fileName == name }
    }

    fun clone(): PenFileListBean {
        val new = PenFileListBean(mac)
        beanList.forEach {
            // The new list shares the same PenFileBean objects, so editing one changes both
            // copies.
            new.beanList.add(it)
        }
        return new
    }

    override fun toString(): String {
        return "PenFileListBean(beanList:${GsonUtils.toJson(beanList)}, mac=$mac)"
    }
}
