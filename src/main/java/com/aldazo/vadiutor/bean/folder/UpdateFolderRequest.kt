package com.aldazo.vadiutor.bean.folder

import com.google.gson.annotations.SerializedName

/**
 * ai/folder/update 请求体（重命名）
 */
data class UpdateFolderRequest(
    @SerializedName("folderId")
    val folderId: Long,
    @SerializedName("folderName")
    val folderName: String
)
