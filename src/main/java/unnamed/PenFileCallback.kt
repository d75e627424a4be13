/*
 * Callbacks for pen file lists, file data, pause and resume; each has an empty default body, so
 * implementers override only those they need.
 */
package unnamed

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenFileBean

import java.util.ArrayList

interface PenFileCallback {
    /**
     * 获取文件列表数据
     */
    fun getFileListData(list: ArrayList<PenFileBean>) {}

    /**
     * 获取文件数据
     */
    fun getFileData(bean: PenFileBean, msg:Int? = 0) {}

    /**
     * 文件数据暂停
     */
    fun pauseFileData() {}

    /**
     * 文件数据继续
     */
    fun resumeFileData() {}
}
