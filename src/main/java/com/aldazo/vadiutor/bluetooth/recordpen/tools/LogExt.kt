package com.aldazo.vadiutor.bluetooth.recordpen.tools

import unnamed.AppLog

/** Logs [msg] under this tag: "opus2mp3".i("…"). */
internal fun String.i(msg: String) = AppLog.i(this, msg)
