/*
 * Ends a file by setting its output path and picking a conversion step from convertAudioState.
 * With no current bean, it reports status 1 on the main thread, releases the bean and posts
 * message 1107.
 */
package com.aldazo.vadiutor.bluetooth.recordpen.tools

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    internal suspend fun processFileEnd() {
        val bean = RecordDeviceFileHelper2.mPenFileBean
        if (bean != null) {
            // The path is offlinePath, then the file name, then the state's suffix, so the !!
            // reads below see a value set here.
            bean.path =RecordDeviceFileHelper2. offlinePath + bean.fileName + RecordDeviceFileHelper2.convertSuffix(
              RecordDeviceFileHelper2.convertAudioState
            )
            when (RecordDeviceFileHelper2.convertAudioState) {
                1 -> {
                    handleOpus2Mp3(bean.path!!, null)
                }

                2 -> {
                    RecordDeviceFileHelper2.handleSbc2Mp3(bean.path!!)
                }

                // State 3 and unknown states both call handleFileEnd(2) with no conversion.
                3 -> {
                    handleFileEnd(2)
                }

                4, 5 -> {
                    handlePcm2Mp3(bean.path!!, null)
                }

                else -> {
                    handleFileEnd(2)
                }
            }

        } else {
            withContext(Dispatchers.Main) {
                RecordDeviceFileHelper2.mFileDataListener?.onStatusChanged(
                  RecordDeviceFileHelper2.mPenFileBean?.fileName,
                    1
                )
            }
            RecordDeviceFileHelper2.releaseFileBean()
            RecordDeviceFileHelper2.handler?.sendEmptyMessage(1107)
        }
    }
