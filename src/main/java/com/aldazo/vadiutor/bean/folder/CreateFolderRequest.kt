package com.aldazo.vadiutor.bean.folder

import com.google.gson.annotations.SerializedName

/**
 * ai/folder/create 请求体
 */
data class CreateFolderRequest(
    @SerializedName("folderName")
    val folderName: String
)
