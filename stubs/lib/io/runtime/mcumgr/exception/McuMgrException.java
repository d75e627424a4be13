// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.exception;

/** Any failure of an SMP request or a firmware upgrade. */
public class McuMgrException extends Exception {
    public McuMgrException() {
        super();
    }

    public McuMgrException(String message) {
        super(message);
    }

    public McuMgrException(Throwable cause) {
        super(cause);
    }

    public McuMgrException(String message, Throwable cause) {
        super(message, cause);
    }
}
