package com.aldazo.vadiutor.fragment.press.transfocus

import com.aldazo.vadiutor.utils.MD5Util
import unnamed.ApiProvider

/**
 * Headers of the translation websockets: the app id, a timestamp in seconds and the MD5 sign of
 * app id, secret and timestamp (as the HTTP requests of RuntimeTransHelper), and the action mode.
 */
object HeaderUtils {
    @JvmStatic
    fun buildWebsocketHeader(actionMode: Int): Map<String, String> {
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        val appId = ApiProvider.get(".a")
        val headers = HashMap<String, String>()
        headers["x-request-appid"] = appId
        headers["x-request-timestamp"] = timestamp
        headers["x-request-sign"] = MD5Util.stringToMD5(appId + ApiProvider.get(".s") + timestamp)
        headers["actionMode"] = actionMode.toString()
        return headers
    }
}
