/*
 * Sets refreshTransferIndexData to true to mark the transfer index refresh as started.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

/**
 * 开始刷新转写索引
 */
internal fun HomeFileViewModel.refreshTransferIndexStart() {
    refreshTransferIndexData.value = true
}
