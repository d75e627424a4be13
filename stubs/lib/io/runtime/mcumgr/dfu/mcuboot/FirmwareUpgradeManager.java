// Stand-in for the Nordic nRF Connect Device Manager library (io.runtime.mcumgr): see McuMgrScheme.
package io.runtime.mcumgr.dfu.mcuboot;

import android.os.Handler;
import android.os.Looper;
import io.runtime.mcumgr.McuMgrHeader;
import io.runtime.mcumgr.McuMgrTransport;
import io.runtime.mcumgr.dfu.FirmwareUpgradeCallback;
import io.runtime.mcumgr.dfu.FirmwareUpgradeController;
import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;
import io.runtime.mcumgr.dfu.mcuboot.model.TargetImage;
import io.runtime.mcumgr.exception.McuMgrException;
import io.runtime.mcumgr.response.McuMgrResponse;
import io.runtime.mcumgr.util.Cbor;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * MCUboot firmware upgrade over SMP: VALIDATE (read image state), UPLOAD (image group, command 1,
 * in chunks), then by mode TEST (mark pending), RESET (OS group, command 5) and CONFIRM. Runs on
 * its own thread; callbacks go to the main thread when setCallbackOnUiThread(true).
 */
public class FirmwareUpgradeManager implements FirmwareUpgradeController {

    public enum State { NONE, VALIDATE, UPLOAD, TEST, RESET, CONFIRM }

    public enum Mode { TEST_ONLY, CONFIRM_ONLY, TEST_AND_CONFIRM, NONE }

    public static class Settings {
        public final int estimatedSwapTime;
        /**
         * This stub never reads windowCapacity: upload waits for each chunk's answer before
         * sending the next. The library instead keeps up to that many upload requests in flight at
         * once when the capacity is above one.
         */
        public final int windowCapacity;
        public final int memoryAlignment;
        /**
         * This stub never reads eraseAppSettings. In the library, setting it makes the upgrade
         * also erase the device's application settings.
         */
        public final boolean eraseAppSettings;

        Settings(Builder b) {
            estimatedSwapTime = b.estimatedSwapTime;
            windowCapacity = b.windowCapacity;
            memoryAlignment = b.memoryAlignment;
            eraseAppSettings = b.eraseAppSettings;
        }

        public static class Builder {
            private int estimatedSwapTime;
            private int windowCapacity = 1;
            private int memoryAlignment = 1;
            private boolean eraseAppSettings = true;

            public Builder setEstimatedSwapTime(int ms) { estimatedSwapTime = Math.max(0, ms); return this; }
            public Builder setWindowCapacity(int n) { windowCapacity = Math.max(1, n); return this; }
            public Builder setMemoryAlignment(int n) { memoryAlignment = Math.max(1, n); return this; }
            public Builder setEraseAppSettings(boolean b) { eraseAppSettings = b; return this; }
            public Settings build() { return new Settings(this); }
        }
    }

    private static final int GROUP_OS = 0;
    private static final int GROUP_IMAGE = 1;
    private static final int ID_STATE = 0;
    private static final int ID_UPLOAD = 1;
    private static final int ID_RESET = 5;
    /**
     * Chunks in this stub are a fixed 256 bytes, rounded down to the memory alignment. The library
     * sizes them from the transport's MTU.
     */
    private static final int CHUNK = 256;
    private static final long TIMEOUT_MS = 10_000;

    private final McuMgrTransport transport;
    private final FirmwareUpgradeCallback<State> callback;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean callbackOnUiThread;
    private Mode mode = Mode.TEST_AND_CONFIRM;
    private volatile State state = State.NONE;
    private volatile boolean paused;
    private volatile boolean canceled;
    private int sequence;

    public FirmwareUpgradeManager(McuMgrTransport transport, FirmwareUpgradeCallback<State> callback) {
        this.transport = transport;
        this.callback = callback;
    }

    public void setCallbackOnUiThread(boolean onUiThread) { callbackOnUiThread = onUiThread; }

    public void setMode(Mode mode) { this.mode = mode; }

    public State getState() { return state; }

    public synchronized void start(ImageSet images, Settings settings) {
        if (state != State.NONE) return;
        canceled = false;
        paused = false;
        state = State.VALIDATE;
        post(() -> callback.onUpgradeStarted(this));
        post(() -> callback.onStateChanged(State.NONE, State.VALIDATE));
        new Thread(() -> run(images, settings), "mcumgr-dfu").start();
    }

    @Override public void pause() { paused = true; }

    @Override public synchronized void resume() { paused = false; notifyAll(); }

    @Override public synchronized void cancel() { canceled = true; notifyAll(); }

    @Override public boolean isPaused() { return paused; }

    @Override public boolean isInProgress() { return state != State.NONE; }

    private void post(Runnable r) {
        if (callbackOnUiThread) main.post(r); else r.run();
    }

    private void setState(State next) {
        State prev = state;
        state = next;
        post(() -> callback.onStateChanged(prev, next));
    }

    private static class Canceled extends Exception {
    }

    private void run(ImageSet images, Settings settings) {
        try {
            connect();
            List<Object> onDevice = readImages();
            setState(State.UPLOAD);
            for (TargetImage image : images.getImages()) {
                if (!isActive(onDevice, image.image.getHash())) upload(image, settings);
            }
            if (mode == Mode.TEST_ONLY || mode == Mode.TEST_AND_CONFIRM) {
                setState(State.TEST);
                for (TargetImage image : images.getImages()) writeState(image, false);
            } else if (mode == Mode.CONFIRM_ONLY) {
                setState(State.CONFIRM);
                for (TargetImage image : images.getImages()) writeState(image, true);
            }
            if (mode != Mode.NONE) {
                setState(State.RESET);
                request(McuMgrHeader.OP_WRITE, GROUP_OS, ID_RESET, new LinkedHashMap<>());
            }
            if (mode == Mode.TEST_AND_CONFIRM) {
                Thread.sleep(settings.estimatedSwapTime);
                connect();
                setState(State.CONFIRM);
                for (TargetImage image : images.getImages()) writeState(image, true);
            }
            state = State.NONE;
            post(callback::onUpgradeCompleted);
        } catch (Canceled | InterruptedException e) {
            State at = state;
            state = State.NONE;
            post(() -> callback.onUpgradeCanceled(at));
        } catch (McuMgrException e) {
            State at = state;
            state = State.NONE;
            post(() -> callback.onUpgradeFailed(at, e));
        }
    }

    private void connect() throws McuMgrException, InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Throwable[] error = new Throwable[1];
        transport.connect(new McuMgrTransport.ConnectionCallback() {
            @Override public void onConnected() { done.countDown(); }
            @Override public void onDeferred() { done.countDown(); }
            @Override public void onError(Throwable t) { error[0] = t; done.countDown(); }
        });
        if (!done.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) throw new McuMgrException("connection timeout");
        if (error[0] != null) {
            throw error[0] instanceof McuMgrException ? (McuMgrException) error[0] : new McuMgrException(error[0]);
        }
    }

    private synchronized void checkRunning() throws Canceled, InterruptedException {
        while (paused && !canceled) wait();
        if (canceled) throw new Canceled();
    }

    private McuMgrResponse request(int op, int group, int id, Map<String, Object> body) throws McuMgrException {
        byte[] cbor = Cbor.encode(body);
        byte[] packet = new byte[McuMgrHeader.HEADER_LENGTH + cbor.length];
        int seq;
        synchronized (this) {
            seq = sequence;
            sequence = (sequence + 1) & 0xff;
        }
        System.arraycopy(McuMgrHeader.build(op, 0, cbor.length, group, seq, id), 0, packet, 0, McuMgrHeader.HEADER_LENGTH);
        System.arraycopy(cbor, 0, packet, McuMgrHeader.HEADER_LENGTH, cbor.length);
        McuMgrResponse rsp = transport.send(packet, TIMEOUT_MS, McuMgrResponse.class);
        if (!rsp.isSuccess()) throw new McuMgrException("SMP group " + group + " command " + id + " failed, rc=" + rsp.rc);
        return rsp;
    }

    @SuppressWarnings("unchecked")
    private List<Object> readImages() throws McuMgrException {
        Object images = request(McuMgrHeader.OP_READ, GROUP_IMAGE, ID_STATE, new LinkedHashMap<>()).getPayload().get("images");
        return images instanceof List ? (List<Object>) images : java.util.Collections.emptyList();
    }

    private static boolean isActive(List<Object> onDevice, byte[] hash) {
        for (Object o : onDevice) {
            if (o instanceof Map) {
                Map<?, ?> slot = (Map<?, ?>) o;
                if (Boolean.TRUE.equals(slot.get("active")) && slot.get("hash") instanceof byte[]
                        && Arrays.equals((byte[]) slot.get("hash"), hash)) return true;
            }
        }
        return false;
    }

    private void upload(TargetImage target, Settings settings) throws McuMgrException, Canceled, InterruptedException {
        byte[] data = target.image.getData();
        int chunk = Math.max(settings.memoryAlignment, CHUNK - CHUNK % settings.memoryAlignment);
        long offset = 0;
        while (offset < data.length) {
            checkRunning();
            int n = (int) Math.min(chunk, data.length - offset);
            Map<String, Object> body = new LinkedHashMap<>();
            if (target.imageIndex > 0) body.put("image", target.imageIndex);
            body.put("off", offset);
            body.put("data", Arrays.copyOfRange(data, (int) offset, (int) offset + n));
            if (offset == 0) {
                body.put("len", data.length);
                body.put("sha", target.image.getHash());
            }
            long next = request(McuMgrHeader.OP_WRITE, GROUP_IMAGE, ID_UPLOAD, body).getLong("off", -1);
            if (next <= offset || next > data.length) throw new McuMgrException("upload answered bad offset " + next);
            offset = next;
            int sent = (int) offset;
            long now = System.currentTimeMillis();
            post(() -> callback.onUploadProgressChanged(sent, data.length, now));
        }
    }

    private void writeState(TargetImage target, boolean confirm) throws McuMgrException, Canceled, InterruptedException {
        checkRunning();
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("hash", target.image.getHash());
        body.put("confirm", confirm);
        request(McuMgrHeader.OP_WRITE, GROUP_IMAGE, ID_STATE, body);
    }
}
