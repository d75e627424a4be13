// Stand-in for the chip vendor's "Bluz" BLE OTA SDK that the HE/XLX (1001) firmware update uses and
// that is not in the tree nor served anywhere: the members BleOtaManager calls. The vendor's own
// transfer protocol is not known, so the image goes to the pen as plain chunks on the OTA write
// characteristic (service e49a25f8-f69a-11e8-8eb2-f2801f1b9fd1), each write acknowledged by the stack.
package com.aldazo.lib_fota.xlx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.aldazo.lib_fota.xlx.factory.IBluzDevice;
import com.aldazo.lib_fota.xlx.util.RemoteStatus;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Sends an OTA image over an IBluzDevice.IO in chunks: PREPARING/PREPARED, TRANSFERRING with
 * progress for each chunk, TRANSFERRED at the end, STATE_UNKNOWN when a write fails.
 */
public class OTAManager {
    private static final int CHUNK = 240;

    public interface OTAListener {
        void onStatus(OtaStatus state);

        void onProgress(int current, int total);

        void onAudioDataReceived(int psn, int len, byte[] data);

        void onWriteBytes(int count);

        void onError(int errCode, String errStr);

        void onRemoteStatusReceived(RemoteStatus remoteStatus);
    }

    private final IBluzDevice.IO io;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OTAListener listener;
    private byte[] image;
    private volatile boolean running;
    private volatile boolean released;

    public OTAManager(Context context, IBluzDevice.IO io) {
        this.io = io;
    }

    public void setOTAListener(OTAListener listener) {
        this.listener = listener;
    }

    /** False when the file can't be read or is empty. */
    public boolean setOTAFile(String path) {
        try {
            image = Files.readAllBytes(new File(path).toPath());
        } catch (Exception e) {
            image = null;
        }
        return image != null && image.length > 0;
    }

    /** The first four bytes of the image in hex, or "-1" when it has no such header. */
    public String getOTAVersion() {
        if (image == null || image.length < 4) return "-1";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(String.format("%02X", image[i] & 0xff));
        return sb.toString();
    }

    private void status(OtaStatus s) {
        OTAListener l = listener;
        if (l != null) main.post(() -> l.onStatus(s));
    }

    public void prepare() {
        status(OtaStatus.STATE_PREPARING);
        status(OtaStatus.STATE_PREPARED);
    }

    /** Starts the transfer once; later calls while it runs are ignored. */
    public synchronized void upgrade() {
        if (running || image == null) return;
        running = true;
        byte[] data = image;
        new Thread(() -> {
            for (int off = 0; off < data.length && !released; off += CHUNK) {
                byte[] chunk = Arrays.copyOfRange(data, off, Math.min(data.length, off + CHUNK));
                if (!io.write(chunk)) {
                    status(OtaStatus.STATE_UNKNOWN);
                    return;
                }
                int sent = off + chunk.length;
                OTAListener l = listener;
                if (l != null) main.post(() -> l.onProgress(sent, data.length));
                status(OtaStatus.STATE_TRANSFERRING);
            }
            if (!released) status(OtaStatus.STATE_TRANSFERRED);
        }, "xlx-ota").start();
    }

    public void release() {
        released = true;
        listener = null;
    }
}
