package com.aldazo.vadiutor.bean.folder

import com.google.gson.annotations.SerializedName

/**
 * ai/folder/delete 请求体
 */
data class DeleteFolderRequest(
    @SerializedName("folderId")
    val folderId: Long
)
