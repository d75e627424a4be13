package com.pelrerex.libwifi.control.lx

import unnamed.WifiSocketClient

/** The LX controller's name for the socket client base. */
abstract class BaseSocketController : WifiSocketClient() {
    interface SocketListener : WifiSocketClient.SocketListener
}
