/*
 * Receives Bluetooth LE scan callbacks and posts all of their work onto the scanner's scan
 * handler, so that device matching, stopping and restarting run one after another on that handler.
 * Batch results and single results both go to findDeviceSafely, one result at a time. On a
 * failure, the scan is stopped and, if BleScanner.keepScanning is still set, restartScanRunnable
 * is scheduled after a delay that depends on the error code.
 */
package unnamed;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.aldazo.vadiutor.MyApp;

import java.util.List;

public final class BleScanCallback extends ScanCallback {

    @Override
    public void onBatchScanResults(final List<ScanResult> results) {
        super.onBatchScanResults(results);
        BleScanner.INSTANCE.getScanHandler().post(() -> {
            for (ScanResult result : results) {
                BleScanner.INSTANCE.findDeviceSafely(result);
            }
        });
    }

    @Override
    public void onScanFailed(int errorCode) {
        super.onScanFailed(errorCode);
        AppLog.e("BLE", "扫描 onScanFailed errorCode=" + errorCode);

        // 错误码 6 时延长重试间隔
        long retryDelay = errorCode == 6 ? 30000L : 2000L;

        BleScanner.INSTANCE.getScanHandler().post(() -> {
            BleScanner scanner = BleScanner.INSTANCE;
            // The scan is stopped before any retry is queued, so the restart begins from a stopped
            // scanner.
            scanner.stopScan(MyApp.getInst(), "onScanFailed");
            // keepScanning is read when the posted task runs, not when the failure arrives, so a
            // stop requested in between also cancels the retry.
            if (BleScanner.keepScanning) {
                scanner.getScanHandler().postDelayed(BleScanner.restartScanRunnable, retryDelay);
            }
        });
    }

    @Override
    public void onScanResult(final int callbackType, final ScanResult result) {
        super.onScanResult(callbackType, result);
        BleScanner.INSTANCE.getScanHandler().post(() -> BleScanner.INSTANCE.findDeviceSafely(result));
    }
}
