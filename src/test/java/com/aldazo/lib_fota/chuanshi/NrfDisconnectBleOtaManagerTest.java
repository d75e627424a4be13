/*
 * Runs a ChuanShi pen's firmware update through NrfOtaSample's disconnect path against a
 * FakeRecordPen. Each listener callback is recorded as a string in events, and the last progress
 * percentage is kept. One test builds a minimal signed MCUboot image and checks the exact phase
 * order, 100 percent progress, the bytes the pen received, the confirm and a single reset. The
 * other test feeds eight bytes that form no such image and expects only a failure.
 */
package com.aldazo.lib_fota.chuanshi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldazo.stubs.pen.FakeRecordPen;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A ChuanShi pen's firmware goes over SMP on a link of its own (the way ChuanShiFotaViewModelV3 starts it). */
@RunWith(RobolectricTestRunner.class)
public class NrfDisconnectBleOtaManagerTest {

    private final List<String> events = new ArrayList<>();
    private float lastPercent;

    private final NrfOtaListener listener = new NrfOtaListener() {
        @Override public void onStarted() { events.add("started"); }
        @Override public void onPhaseChanged(NrfOtaPhase phase) { events.add(phase.name()); }
        @Override public void onTransferProgress(NrfOtaTransferStatus status) { lastPercent = status.getProgressPercent(); }
        @Override public void onCompleted() { events.add("completed"); }
        @Override public void onFailed(NrfOtaPhase phase, String reason, Throwable cause) { events.add("failed"); }
    };

    /** A signed MCUboot image: 32-byte header, body, TLV area with the SHA-256 of header and body. */
    private static byte[] mcubootImage(int bodySize) throws Exception {
        // Little-endian fields: a fixed 32-bit value, a zero, the header length 32, a zero short
        // and the body size. The other 16 of the 32 bytes stay zero.
        ByteBuffer header = ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(0x96f3b83d).putInt(0).putShort((short) 32).putShort((short) 0).putInt(bodySize);
        byte[] body = new byte[bodySize];
        // Each body byte is i*7 truncated to a byte. For example, i=40 gives 280, which is stored
        // as 24. A shifted or dropped byte therefore shows in assertArrayEquals.
        for (int i = 0; i < bodySize; i++) body[i] = (byte) (i * 7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header.array());
        out.write(body);
        byte[] sha = MessageDigest.getInstance("SHA-256").digest(out.toByteArray());
        // The TLV area opens with its total length, 40: this 4-byte part, a 4-byte entry head and
        // the 32-byte hash. An entry of type 0x10 and length 32 then holds the digest, which
        // covers only the header and the body.
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN)
                .putShort((short) 0x6907).putShort((short) 40).putShort((short) 0x10).putShort((short) 32).array());
        out.write(sha);
        return out.toByteArray();
    }

    /**
     * Calls pump(100) at most 300 times and stops once completed or failed is recorded. A run that
     * never ends fails the events assertion.
     */
    private void runUntilDone() {
        for (int i = 0; i < 300 && !events.contains("completed") && !events.contains("failed"); i++) {
            FakeRecordPen.pump(100);
        }
    }

    @Test
    public void theImageIsUploadedConfirmedAndThePenRestartsIntoIt() throws Exception {
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:08", "CS-1", "SN0008");
        byte[] image = mcubootImage(3000);
        File file = File.createTempFile("firmware", ".bin");
        Files.write(file.toPath(), image);

        NrfOtaSample.DisconnectDemo ota = NrfOtaSample.INSTANCE.disconnect(RuntimeEnvironment.getApplication(), pen.getDevice(), listener);
        ota.start(file);
        runUntilDone();

        assertEquals(List.of("started", "PREPARE", "TRANSFER", "COMPLETE", "DEVICE_UPGRADE", "completed"), events);
        assertEquals(100f, lastPercent, 0.01f);
        // The pen must hold the whole 3072-byte image: 32 header bytes, 3000 body bytes and 40 TLV
        // bytes.
        assertArrayEquals(image, pen.smpImage);
        assertTrue(pen.smpConfirmed);
        assertEquals(1, pen.smpResets);
        ota.release();
    }

    @Test
    public void aFileThatIsNoMcubootImageFailsBeforeThePenIsTouched() throws Exception {
        FakeRecordPen pen = new FakeRecordPen("AA:BB:CC:DD:EE:09", "CS-1", "SN0009");
        File file = File.createTempFile("firmware", ".bin");
        Files.write(file.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7, 8});

        // Nothing is pumped here, so the failure must be reported synchronously from start().
        NrfOtaSample.INSTANCE.disconnect(RuntimeEnvironment.getApplication(), pen.getDevice(), listener).start(file);

        assertEquals(List.of("failed"), events);
        // Zero SMP requests shows that the image check rejected the file before any command
        // reached the pen.
        assertEquals(0, pen.smpRequests);
    }
}
