/*
 * Orders PenFileBean items by the number encoded in their file names, largest first.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean
import unnamed.HexUtil
import com.aldazo.vadiutor.utils.StringUtils
import java.util.Comparator

/**
 * 按文件名（十六进制编码的数字）降序排序。
 */
class FileNameDescComparator : Comparator<PenFileBean> {
    override fun compare(o1: PenFileBean, o2: PenFileBean): Int {
        // o2 is decoded before o1, so compareValues gives descending order. Each hex name becomes
        // bytes, then text through utf8Name, then a Long, so the name must parse as a number.
        val hex1 = HexUtil.hex2ByteArray(o2.fileName ?: "")
        val hex2 = StringUtils.utf8Name(hex1).toLong()
        val hex3 = HexUtil.hex2ByteArray(o1.fileName ?: "")
        val hex4 = StringUtils.utf8Name(hex3).toLong()
        return compareValues(hex2, hex4)
    }
}
