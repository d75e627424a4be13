package unnamed;

import com.aldazo.vadiutor.bluetooth.recordpen.bean.PenBean;

/**
 * Result of one record-pen command sent through RecordPenManager: the pen's mac, the command key
 * (RECORD_PEN_...) and the parsed bean, or an error code and message. Both have empty bodies, so
 * a caller overrides only what it needs.
 */
public interface RecordPenCallback {
    default void onSuccess(String mac, String cmdId, PenBean bean) {
    }

    default void onError(String mac, String cmdId, int errCode, String errMsg) {
    }
}
