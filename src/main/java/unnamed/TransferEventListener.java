package unnamed;

import androidx.media3.common.util.UnstableApi;

/**
 * A listener of data transfer events.
 */
@UnstableApi
public interface TransferEventListener {
  /**
   * Resets the listener.
   */
  void reset();

  /**
   * Returns the estimated time to first byte in microseconds.
   */
  long getTimeToFirstByteEstimateUs();

  /**
   * Called when a data transfer is being initialized.
   *
   * @param source The source reporting the start of the transfer.
   */
  void onTransferInitializing(androidx.media3.datasource.DataSpec source);

  /**
   * Called when a data transfer starts.
   *
   * @param source The source starting the transfer.
   */
  void onTransferStart(androidx.media3.datasource.DataSpec source);
}
