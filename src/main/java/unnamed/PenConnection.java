package unnamed;

import com.aldazo.vadiutor.bluetooth.ble.OnBleManagerCallback;
import com.aldazo.vadiutor.bluetooth.recordpen.RecordPenManager;

/**
 * The pen connection as callers see it: the one RecordPenManager instance (getInst()), the pen's
 * name, whether its pen is connected and whether the user disconnected it by hand.
 */
public abstract class PenConnection extends OnBleManagerCallback {

    public String name = "";

    protected volatile boolean connected = false;

    protected volatile boolean handDisconnect = false;

    public static PenConnection getInst() {
        return RecordPenManager.inst;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isHandDisconnect() {
        return handDisconnect;
    }
}
