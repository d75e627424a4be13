/*
 * Keeps the most recent bytes delivered by the shared AudioRecorder in a fixed 300000-byte
 * circular array, held by one process-wide instance. start clears all counters and registers a
 * callback that feeds appendToRingBuffer. stop ends recording, after which appends and snapshots
 * are ignored. captureSnapshot copies the stored bytes out oldest first, without waiting for
 * hasEnoughData. Writes and copies lock the same instance, so a snapshot never sees a half-written
 * chunk.
 */
package unnamed;

import com.aldazo.aichatmodule.utils.AudioRecorder;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioRingBuffer {
    public static final int SAMPLE_RATE = 44100;
    public static final int FRAME_MS = 600;
    public static final int BUFFER_SIZE = 300000;

    public static final int MIN_READY_BYTES = 53000;
    public static final float AMPLIFY_GAIN = 3.0f;

    public final byte[] buffer = new byte[BUFFER_SIZE];
    public int writePos = 0;
    public int filled = 0;

    public final AtomicBoolean capturing = new AtomicBoolean(false);

    public int lastMarkedCount = 0;
    public long startTimeMs = 0L;
    public volatile boolean firstDataReceived = false;
    public volatile boolean hasEnoughData = false;

    public static AudioRingBuffer instance;

    private AudioRingBuffer() {}

    public static synchronized AudioRingBuffer getInstance() {
        if (instance == null) instance = new AudioRingBuffer();
        return instance;
    }

    public void start() {
        // A repeated start returns here without clearing, so bytes already buffered are kept.
        if (capturing.get()) return;

        // 1) Жорстко очищаємо стан
        filled = 0;
        writePos = 0;
        lastMarkedCount = 0;
        startTimeMs = System.currentTimeMillis();
        firstDataReceived = false;
        hasEnoughData = false;

        // 2) Запускаємо захоплення — лише ТУТ можна capturing.set(true)
        capturing.set(true);
        // The callback treats its third argument as an end index: it stores len minus offset
        // bytes, and it drops chunks that arrive after stop.
        AudioRecorder.getInstance().startRecordingInStandbyMode((data, offset, len) -> {
            long t = System.currentTimeMillis();
            if (data == null || len <= offset || !capturing.get()) return;
            appendToRingBuffer(data, offset, len - offset);
        },"start");
    }

    public void stop() {
        // getAndSet lets only the call that actually turns capturing off stop the recorder; later
        // calls return early.
        if (!capturing.getAndSet(false)) return;
        AudioRecorder.getInstance().stopRecordingInStandbyMode();
    }

    public boolean isCapturing() {
        return capturing.get();
    }

    public void appendData(byte[] data, int offsetInBytes, int sizeInBytes) {
        if (data != null && offsetInBytes < sizeInBytes && capturing.get()) {
            appendToRingBuffer(data, offsetInBytes, sizeInBytes - offsetInBytes);
        }
    }

    /**
     * Зняти «швидкий знімок» РІНГУ напряму.
     * Не чекати готовності, не ліпити заголовок, не додавати тишу.
     * @return сирі байти або порожній масив, якщо ще нічого не записалось
     */
    public byte[] captureSnapshot() {
        if (!capturing.get()) return new byte[0];

        long sinceStartMs = System.currentTimeMillis();

        // 1) знімок даних
        byte[] raw = copyRingBufferSnapshot();

        // 2) повертаємо БЕЗ заголовка
        return raw;
    }


    // ---- внутрішня логіка буфера ----

    private synchronized void appendToRingBuffer(byte[] src, int off, int len) {
        if (len <= 0) return;

        if (!firstDataReceived && startTimeMs > 0) {
            firstDataReceived = true;
        }

        for (int i = 0; i < len; i++) {
            buffer[writePos] = src[off + i];
            // The index wraps to zero at BUFFER_SIZE, so once the buffer is full each new byte
            // overwrites the oldest one.
            writePos = (writePos + 1) % BUFFER_SIZE;
        }

        filled = Math.min(filled + len, BUFFER_SIZE);

        if (!hasEnoughData && filled >= MIN_READY_BYTES) {
            hasEnoughData = true;
        }

        // The mark advances in steps of at least SAMPLE_RATE bytes: from a mark of 0, filled
        // reaching 44100 sets the mark to 44100, and the next step comes at 88200.
        if (filled - lastMarkedCount >= SAMPLE_RATE) {
            lastMarkedCount = filled;
        }
    }

    private synchronized byte[] copyRingBufferSnapshot() {
        if (filled <= 0) return new byte[0];
        byte[] out = new byte[filled];
        // The oldest stored byte sits filled positions behind writePos. For example, writePos 100
        // with a full buffer gives tail 100, and writePos 500 with filled 500 gives tail 0.
        int tail = (writePos - filled + BUFFER_SIZE) % BUFFER_SIZE;
        for (int i = 0; i < filled; i++) {
            out[i] = buffer[(tail + i) % BUFFER_SIZE];
        }
        return out;
    }

    public void cleanup() {
        stop();
    }
}
