// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.dfu;

import io.runtime.mcumgr.exception.McuMgrException;

/** Events of a firmware upgrade; S is the upgrade's state type. */
public interface FirmwareUpgradeCallback<S> {
    void onUpgradeStarted(FirmwareUpgradeController controller);

    void onStateChanged(S prevState, S newState);

    void onUpgradeCompleted();

    void onUpgradeFailed(S state, McuMgrException error);

    void onUpgradeCanceled(S state);

    void onUploadProgressChanged(int bytesSent, int imageSize, long timestamp);
}
