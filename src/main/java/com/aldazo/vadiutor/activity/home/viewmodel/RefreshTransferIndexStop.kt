/*
 * Sets refreshTransferIndexData to false to mark the transfer index refresh as stopped.
 */
package com.aldazo.vadiutor.activity.home.viewmodel

/**
 * 停止刷新转写索引
 */
internal fun HomeFileViewModel.refreshTransferIndexStop() {
    refreshTransferIndexData.value = false
}
