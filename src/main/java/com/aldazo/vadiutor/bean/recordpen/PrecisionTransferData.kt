package com.aldazo.vadiutor.bean.recordpen

import com.aldazo.vadiutor.fragment.sync.cloudsync.bean.ServerRecordList
import java.io.Serializable

/**
 * Transcription and summary of one recording, as the server returns it (v2/ai/transcript/detail,
 * v2/ai/transcript/summary) and as it is kept, in JSON, in RecordDBMessage.precisionTransferData.
 * transcriptStatus is read with the checks in PrecisionTransferDataKt (16 transcribed, 17 failed,
 * 20 summarized).
 */
class PrecisionTransferData() : Serializable {
    var recordingId: Int = 0
    var fileName: String? = null
    var fileUrl: String? = null
    var type: Int = 0
    var transcriptStatus: Int = 0
    var title: String? = null
    var markdown: String? = null
    var keywordList: List<String>? = null
    var timelineList: ArrayList<TimelineItem>? = null
    var todoList: ArrayList<Todo>? = null
    var insights: ArrayList<Insight>? = null
    var summaryUrl: String? = null
    var folderId: Int? = null
    var sourceType: Int = 0
    /** 20 while the recording lies in the server's recycle bin. */
    var recycleStatus: Int = 0
    val isServerSoftDeleted: Boolean
        get() = recycleStatus == 20

    /**
     * What a server list item already tells of a recording that has no transcription data yet.
     */
    constructor(serverFile: ServerRecordList.Item) : this() {
        recordingId = serverFile.recordingId
        fileName = serverFile.fileName
        fileUrl = serverFile.fileUrl
        type = serverFile.type
        transcriptStatus = serverFile.transcriptStatus
        title = serverFile.fileName
        keywordList = serverFile.keywordList
        summaryUrl = serverFile.summaryUrl
        folderId = serverFile.folderId
        sourceType = serverFile.sourceType
        recycleStatus = serverFile.recycleStatus
    }
}
