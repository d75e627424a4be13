// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.dfu;

/** Control over a running firmware upgrade. */
public interface FirmwareUpgradeController {
    void pause();

    void resume();

    void cancel();

    boolean isPaused();

    boolean isInProgress();
}
