// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr;

import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.response.McuMgrResponse;

/** Answer of an asynchronous SMP request. */
public interface McuMgrCallback<T extends McuMgrResponse> {
    void onResponse(T response);

    void onError(McuMgrException error);
}
