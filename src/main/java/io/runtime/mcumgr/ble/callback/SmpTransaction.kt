package io.runtime.mcumgr.ble.callback

/**
 * Callbacks for one SMP request. The SmpProtocolSession extensions may run each one through a
 * Handler.
 */
internal interface SmpTransaction {

    /**
     * This method is called on a successful response from the SMP server.
     *
     * @param data the raw SMP response
     */
    fun onResponse(data: ByteArray)

    /**
     * This method is called if request fails.
     *
     * @param e the error
     */
    fun onFailure(e: Throwable)

    /**
     * This method shall be called to send the data to the SMP server.
     *
     * @param data the SMP request to send
     */
    fun send(data: ByteArray)
}
