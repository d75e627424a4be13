// Stand-in for the chip vendor's "Bluz" BLE OTA SDK that the HE/XLX (1001) firmware update uses and
// that is not in the tree nor served anywhere: the members BleOtaManager calls. The vendor's own
// transfer protocol is not known, so the image goes to the pen as plain chunks on the OTA write
// characteristic (service e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1), each write acknowledged by the stack.
package com.aldazo.lib_fota.xlx.util;

/** A status report from the pen during OTA (none are parsed by this stand-in). */
public class RemoteStatus {
    public int code;
    public byte[] data;
}
