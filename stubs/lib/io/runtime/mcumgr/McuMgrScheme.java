// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr), which no Maven
// repository here serves: the members the app calls, written from its callers. SMP over BLE only.
package io.runtime.mcumgr;

/** Transport scheme of an SMP packet; only plain BLE framing is spoken here. */
public enum McuMgrScheme {
    BLE,
    COAP_BLE,
    COAP_UDP;

    public boolean isCoap() {
        return this != BLE;
    }
}
