// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr;

import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.response.McuMgrResponse;

/** Carries SMP packets to a device and returns its answers. */
public interface McuMgrTransport {

    McuMgrScheme getScheme();

    <T extends McuMgrResponse> T send(byte[] payload, long timeout, Class<T> responseType) throws McuMgrException;

    <T extends McuMgrResponse> void send(byte[] payload, long timeout, Class<T> responseType, McuMgrCallback<T> callback);

    void connect(ConnectionCallback callback);

    void release();

    void addObserver(ConnectionObserver observer);

    void removeObserver(ConnectionObserver observer);

    interface ConnectionObserver {
        void onConnected();

        void onDisconnected();
    }

    interface ConnectionCallback {
        void onConnected();

        void onDeferred();

        void onError(Throwable t);
    }
}
