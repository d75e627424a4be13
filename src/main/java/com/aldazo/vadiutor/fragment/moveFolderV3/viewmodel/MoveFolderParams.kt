package com.aldazo.vadiutor.fragment.moveFolderV3.viewmodel

/**
 * 移动到文件夹弹窗的参数：当前所在文件夹、是否在回收站、移动的文件数、各来源文件夹的文件数
 */
data class MoveFolderParams(
    val currentFolderId: Int,
    val isInRecycleBin: Boolean,
    val fileCount: Int,
    val sourceFolderCountMap: Map<Int, Int>
)
