/*
 * Tests the pen Wi-Fi transfer at two levels. One test runs WifiTransmitManager end to end against
 * FakePenWifi on port 8475, filling in Robolectric's Wi-Fi scan and network callback by hand. The
 * rest feed bytes straight into XlxController and LydlController through onSocketConnected and
 * onSocketDataReceived. Xlx answers are framed by WifiTransferProtocol.spliceCommand from a
 * command byte, a 4-byte length and a payload, while Lydl answers are plain byte strings such as
 * ok. Each test waits on callbacks or controller state with waitFor and ends with release().
 */
package com.pelrerex.libwifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.aldazo.stubs.pen.FakePenWifi;
import com.pelrerex.libwifi.control.lydl.LydlController;
import com.pelrerex.libwifi.control.xlx.XlxController;
import com.pelrerex.libwifi.utils.Aac2Mp3Converter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import unnamed.CommandStrings;
import unnamed.HexUtil;
import unnamed.PenFileInfo;
import unnamed.WifiTransferProtocol;
import unnamed.WifiTransmitListener;

/** A fast transfer from the stand-in pen's access point through WifiTransmitManager. */
@RunWith(RobolectricTestRunner.class)
public class WifiTransmitManagerTest {

    /**
     * Set only by the tests that start FakePenWifi; tearDown closes it when it is non-null, so
     * tests without a pen leave it null.
     */
    private FakePenWifi pen;

    /**
     * Releases the manager singleton after every test; the first test registers a listener and
     * starts a connection on it.
     */
    @After
    public void tearDown() throws Exception {
        WifiTransmitManager.release();
        if (pen != null) pen.close();
    }

    @Test
    public void joinsThePensHotspotPullsItsFileDeletesItAndTurnsItsWifiOff() throws Exception {
        // Points the pen host at the loopback address, where FakePenWifi is opened on port 8475.
        System.setProperty("vadiutor.pen.host", "127.0.0.1");
        pen = new FakePenWifi(8475);
        byte[] audio = new byte[3000];
        // The bytes follow i*7 wrapped to a byte, so a dropped, repeated or shifted chunk changes
        // the saved file and fails the byte comparison.
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i * 7);
        pen.files.put("20250101120000", audio);
        // The app's list carries the pen's file name hex-encoded from its UTF-8 bytes, and the
        // saved file takes that hex form.
        String name = HexUtil.toHexStr("20250101120000".getBytes(StandardCharsets.UTF_8));

        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // The scan result has the same SSID as the config below.
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("PEN-AP", "02:00:00:00:00:01", "[WPA2-PSK]", -40, 2412)));

        File dir = Files.createTempDirectory("offline").toFile();
        ArrayList<PenFileInfo> list = new ArrayList<>();
        list.add(new PenFileInfo(name, audio.length, 1, 1));
        WifiTransmitManager.WifiConfig config = WifiTransmitManager.WifiConfig.getXlxWifiConfig(
                "PEN-AP", "12345678", dir.getPath() + "/", "SN0001", list, true);
        config.setScanWifiWait(0);

        // One-element arrays let the anonymous listener set values that the test thread reads
        // after waitFor.
        String[] saved = new String[1];
        boolean[] completed = new boolean[1];
        WifiTransmitManager.getInst().addTransmitListener("test", new WifiTransmitListener() {
            @Override
            public void onFileDataEnd(@NonNull String fileName, long fileSize, int fileTime, int fileType, int position,
                                      @NonNull String path, boolean isSendStop, float ratio) {
                saved[0] = path;
            }

            @Override
            public void onCompleted(int taskId, boolean isSendStop) {
                completed[0] = true;
            }
        });
        WifiTransmitManager.getInst().connectWifi(app, config);

        // The phone asks for the pen's network once the scan finds it; Robolectric stands for the join.
        ConnectivityManager conn = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The first registered callback gets onAvailable; network id 7 only serves to build a
        // Network object for it.
        waitFor(() -> !shadowOf(conn).getNetworkCallbacks().isEmpty());
        shadowOf(conn).getNetworkCallbacks().iterator().next().onAvailable(ShadowNetwork.newInstance(7));

        // Once onCompleted has fired, the file must be saved under its hex name, hold the same
        // bytes and be gone from the pen.
        waitFor(() -> completed[0]);
        assertEquals(dir.getPath() + "/" + name, saved[0]);
        assertArrayEquals(audio, Files.readAllBytes(new File(saved[0]).toPath()));
        // An empty file map on the pen shows the file was deleted there after it was pulled.
        assertTrue(pen.files.isEmpty());
        // The pen's Wi-Fi going off may land after onCompleted, so it is polled on its own.
        waitFor(() -> !pen.wifiOn);
        assertFalse(pen.wifiOn);
    }

    @Test
    public void aFileWhoseEndPacketIsSplitAcrossReadsEndsWithItsOwnBytes() throws Exception {
        // 4545 bytes sent in 700-byte packets gives six full packets and a last one of 345 bytes.
        byte[] audio = new byte[4545];
        for (int i = 0; i < audio.length; i++) audio[i] = (byte) (i * 7);
        String name = HexUtil.toHexStr("20250101120000".getBytes(StandardCharsets.UTF_8));
        File dir = Files.createTempDirectory("offline").toFile();
        ArrayList<PenFileInfo> list = new ArrayList<>();
        list.add(new PenFileInfo(name, audio.length, 1, 1));
        // The controller gets no socket here; the test calls its socket hooks directly with the
        // pen's bytes.
        XlxController xlx = new XlxController();
        xlx.setConfig(WifiTransmitManager.WifiConfig.getXlxWifiConfig("PEN-AP", "12345678", dir.getPath() + "/", "SN0001", list, true));
        String[] saved = new String[1];
        LinkedHashMap<String, WifiTransmitListener> listeners = new LinkedHashMap<>();
        listeners.put("test", new WifiTransmitListener() {
            @Override
            public void onFileDataEnd(@NonNull String fileName, long fileSize, int fileTime, int fileType, int position,
                                      @NonNull String path, boolean isSendStop, float ratio) {
                saved[0] = path;
            }
        });
        xlx.registerListener(listeners);
        xlx.onSocketConnected();
        byte[] none = new byte[4];
        // An empty command-32 packet comes before the data, as in the other Xlx tests after
        // connecting.
        xlx.onSocketDataReceived(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 32, none, new byte[0]));

        // The pen answers in 700-byte data packets and a one-byte end packet; the socket reads the
        // first packet alone, then 1024 bytes at a time, which cuts the end packet 11 bytes in.
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // The first read of 740 bytes is one 700-byte packet, so each packet adds 40 bytes: seven
        // data packets make 6×740 + 385 = 4825 bytes, and the end packet adds 41, for 4866 in all.
        // Reads then start at 740, 1764, 2788, 3812 and 4836. The read from 3812 stops at 4836, 11
        // bytes into the end packet that starts at 4825, and the last read brings its remaining
        // 30.
        for (int i = 0; i < audio.length; i += 700) {
            byte[] chunk = Arrays.copyOfRange(audio, i, Math.min(audio.length, i + 700));
            answer.write(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 11, HexUtil.intToBytes4(chunk.length), chunk));
        }
        answer.write(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 11, HexUtil.intToBytes4(1), new byte[1]));
        byte[] all = answer.toByteArray();
        xlx.onSocketDataReceived(Arrays.copyOf(all, 740));
        for (int from = 740; from < all.length; from += 1024) {
            xlx.onSocketDataReceived(Arrays.copyOfRange(all, from, Math.min(all.length, from + 1024)));
        }

        waitFor(() -> saved[0] != null);
        // The saved file must be exactly the audio, so no byte of the split end packet may be
        // written into it.
        assertArrayEquals(audio, Files.readAllBytes(new File(saved[0]).toPath()));
        xlx.release();
    }

    @Test
    public void aFileListWhoseFirstReadEndsRightAfterItsHeaderStillListsTheFile() throws Exception {
        // xlxIn gives a controller whose pen list starts empty; getFileList's callback receives
        // the list parsed from the pen's answer.
        XlxController xlx = xlxIn(Files.createTempDirectory("offline").toFile());
        List<?>[] got = new List<?>[1];
        xlx.getFileList(list -> { got[0] = new ArrayList<>(list); return Unit.INSTANCE; });
        byte[] all = fileListAnswer("20250101120000", 3000);
        // The answer is cut after 24 bytes, which the test name places right after the header, so
        // the entry body arrives in a read of its own.
        xlx.onSocketDataReceived(Arrays.copyOf(all, 24));
        xlx.onSocketDataReceived(Arrays.copyOfRange(all, 24, all.length));

        waitFor(() -> got[0] != null);
        assertEquals(1, got[0].size());
        xlx.release();
    }

    @Test
    public void aLeftoverTailReadBeforeTheFileListIsPassedOver() throws Exception {
        XlxController xlx = xlxIn(Files.createTempDirectory("offline").toFile());
        List<?>[] got = new List<?>[1];
        xlx.getFileList(list -> { got[0] = new ArrayList<>(list); return Unit.INSTANCE; });
        // The tail of the pen's earlier packet comes in a read of its own, ahead of the list.
        xlx.onSocketDataReceived(WifiTransferProtocol.FIXED_TAIL.clone());
        // The controller must pass over the lone tail and still list exactly one file from the
        // answer after it.
        xlx.onSocketDataReceived(fileListAnswer("20250101120000", 3000));

        waitFor(() -> got[0] != null);
        assertEquals(1, got[0].size());
        xlx.release();
    }

    @Test
    public void anXlxPensAnswerToTheWifiCloseRunsTheCallersCallback() {
        XlxController xlx = new XlxController();
        boolean[] closed = new boolean[1];
        xlx.sendCloseWifi(() -> { closed[0] = true; return Unit.INSTANCE; });
        // A command-33 packet with zero length answers the close; the callback is asserted without
        // any wait, so it has to run inside onSocketDataReceived on this thread.
        xlx.onSocketDataReceived(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 33, new byte[4], new byte[0]));
        assertTrue(closed[0]);
        xlx.release();
    }

    @Test
    public void aLydlPensAnswerToTheDeleteStartsItsNextFile() throws Exception {
        File dir = Files.createTempDirectory("offline").toFile();
        ArrayList<PenFileInfo> list = new ArrayList<>();
        // Two files of 3 bytes each, so the three bytes fed below fill the first one.
        list.add(new PenFileInfo(HexUtil.toHexStr("20250101120000".getBytes(StandardCharsets.UTF_8)), 3, 1, 1));
        list.add(new PenFileInfo(HexUtil.toHexStr("20250101130000".getBytes(StandardCharsets.UTF_8)), 3, 1, 1));
        LydlController lydl = new LydlController();
        lydl.setConfig(WifiTransmitManager.WifiConfig.getLydlWifiConfig("PEN-AP", "12345678", dir.getPath() + "/", "SN0001", list, true));
        ArrayList<Integer> started = new ArrayList<>();
        LinkedHashMap<String, WifiTransmitListener> listeners = new LinkedHashMap<>();
        listeners.put("test", new WifiTransmitListener() {
            @Override
            public void onFileDataStart(@NonNull String fileName, long fileSize, int fileTime, int fileType, int position, int totalBytes) {
                started.add(position);
            }
        });
        lydl.registerListener(listeners);
        // Connecting starts the first file; its data arrives as raw bytes and its end as the plain
        // text sendfile finish.
        lydl.onSocketConnected();
        lydl.onSocketDataReceived(new byte[] {1, 2, 3});
        lydl.onSocketDataReceived("sendfile finish".getBytes(StandardCharsets.UTF_8));

        // After the end, the controller sends the delete for the finished file, and its last sent
        // command is polled until it is DELETE_FILE.
        waitFor(() -> CommandStrings.DELETE_FILE.equals(lydl.getLastSendCmd()));
        // The pen's ok to the delete moves on to the second file, whose start is reported with
        // position 2, so positions count from 1.
        lydl.onSocketDataReceived("ok".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> started.contains(2));
        lydl.release();
    }

    @Test
    public void aLydlPensAnswerToTheWifiCloseRunsTheCallersCallback() {
        LydlController lydl = new LydlController();
        boolean[] closed = new boolean[1];
        lydl.sendCloseWifi(() -> { closed[0] = true; return Unit.INSTANCE; });
        // Lydl answers the close with a plain ok rather than a framed packet, and the callback
        // again runs within the call.
        lydl.onSocketDataReceived("ok".getBytes(StandardCharsets.UTF_8));
        assertTrue(closed[0]);
        lydl.release();
    }

    @Test
    public void anAacFileFfmpegCannotReadIsKeptAndReportedAsFailed() throws Exception {
        File dir = Files.createTempDirectory("offline").toFile();
        File aac = new File(dir, "rec.aac");
        // 3000 zero bytes are not an AAC stream the converter can decode.
        Files.write(aac.toPath(), new byte[3000]);
        Boolean[] success = new Boolean[1];
        Aac2Mp3Converter.INSTANCE.convertAac2Mp3(aac.getPath(), new File(dir, "rec.mp3").getPath(),
                (ok, code) -> { success[0] = ok; return Unit.INSTANCE; });

        // The result comes through a callback, so it is waited for; it must report failure and
        // leave the AAC file on disk.
        waitFor(() -> success[0] != null);
        assertFalse(success[0]);
        assertTrue(aac.exists());
    }

    @Test
    public void aSecondXlxFileIsTimedForItsRateToo() throws Exception {
        XlxController xlx = new XlxController();
        xlx.setConfig(WifiTransmitManager.WifiConfig.getXlxWifiConfig("PEN-AP", "12345678", Files.createTempDirectory("offline") + "/",
                "SN0001", penFiles("20250101120000", "20250101130000"), true));
        xlx.onSocketConnected();
        // An empty command-32 packet, one 3-byte data packet and a 1-byte end packet together
        // finish the first file.
        xlx.onSocketDataReceived(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 32, new byte[4], new byte[0]));
        xlx.onSocketDataReceived(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 11, HexUtil.intToBytes4(3), new byte[3]));
        xlx.onSocketDataReceived(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 11, HexUtil.intToBytes4(1), new byte[1]));
        // The move to the second file shows as position 2 with command 11 as the last one sent,
        // and curTime above zero then shows its timer was started too.
        waitFor(() -> xlx.getCurPosition() == 2 && xlx.getLastSendCmd() == 11);
        waitFor(() -> xlx.getCurTime() > 0);
        xlx.release();
    }

    @Test
    public void aSecondLydlFileIsTimedForItsRateToo() throws Exception {
        LydlController lydl = new LydlController();
        lydl.setConfig(WifiTransmitManager.WifiConfig.getLydlWifiConfig("PEN-AP", "12345678", Files.createTempDirectory("offline") + "/",
                "SN0001", penFiles("20250101120000", "20250101130000"), true));
        lydl.onSocketConnected();
        lydl.onSocketDataReceived(new byte[] {1, 2, 3});
        // The first file's end marker is fed from CommandStrings.START_FILE_DATA_END.
        lydl.onSocketDataReceived(CommandStrings.START_FILE_DATA_END);
        waitFor(() -> CommandStrings.DELETE_FILE.equals(lydl.getLastSendCmd()));
        lydl.onSocketDataReceived("ok".getBytes(StandardCharsets.UTF_8));
        // The second file's start shows as position 2 with START_FILE_DATA as the last command
        // sent, and curTime above zero shows its timer runs as well.
        waitFor(() -> lydl.getCurPosition() == 2 && CommandStrings.START_FILE_DATA.equals(lydl.getLastSendCmd()));
        waitFor(() -> lydl.getCurTime() > 0);
        lydl.release();
    }

    @Test
    public void anXlxChunkThatCannotBeWrittenEndsTheTransfer() throws Exception {
        // A real socket link to FakePenWifi on port 8475, with one 3000-byte file on the pen.
        pen = new FakePenWifi(8475);
        pen.files.put("20250101120000", new byte[3000]);
        XlxController xlx = new XlxController();
        xlx.setConfig(WifiTransmitManager.WifiConfig.getXlxWifiConfig("PEN-AP", "12345678", Files.createTempDirectory("offline") + "/",
                "SN0001", penFiles("20250101120000"), true));
        xlx.setHOST("127.0.0.1");
        xlx.setPORT(8475);
        boolean[] dropped = new boolean[1];
        xlx.registerListener(onDrop(dropped));
        xlx.createSocket(null);
        // Polls up to 500 times 10 ms, about 5 seconds, until the pen has received command 11, so
        // the file's stream is open before it is replaced; this loop does not fail on timeout, the
        // wait below does.
        for (int i = 0; i < 500 && !pen.commands.contains(11); i++) Thread.sleep(10);
        // Every write to /dev/full fails with an IOException, so the next chunk cannot be written.
        xlx.setCurOutPutStream(new FileOutputStream("/dev/full")); // the phone's disk is full
        // The failed write must reach the listener as onWifiDisconnected.
        waitFor(() -> dropped[0]);
        xlx.release();
    }

    @Test
    public void aLydlChunkThatCannotBeWrittenEndsTheTransfer() throws Exception {
        // Port 0 lets the system choose a free port, and the test plays the pen by hand on the
        // accepted socket.
        try (ServerSocket server = new ServerSocket(0)) {
            LydlController lydl = new LydlController();
            lydl.setConfig(WifiTransmitManager.WifiConfig.getLydlWifiConfig("PEN-AP", "12345678", Files.createTempDirectory("offline") + "/",
                    "SN0001", penFiles("20250101120000"), true));
            lydl.setHOST("127.0.0.1");
            lydl.setPORT(server.getLocalPort());
            boolean[] dropped = new boolean[1];
            lydl.registerListener(onDrop(dropped));
            lydl.createSocket(null);
            Socket link = server.accept();
            link.getInputStream().read(new byte[1024]); // the start command: the file's stream is open
            lydl.setCurOutPutStream(new FileOutputStream("/dev/full")); // the phone's disk is full
            // Three data bytes are enough to make the controller write to the full stream.
            link.getOutputStream().write(new byte[] {1, 2, 3});
            waitFor(() -> dropped[0]);
            lydl.release();
        }
    }

    @Test
    public void anXlxTransferWithNoOutputFolderDoesNotCrash() {
        XlxController xlx = new XlxController();
        // With no folder path given, the command-32 answer must leave the output stream null and
        // throw nothing out of the call.
        xlx.setConfig(WifiTransmitManager.WifiConfig.getXlxWifiConfig("PEN-AP", "12345678", "", "SN0001", penFiles("20250101120000"), true));
        xlx.onSocketConnected();
        xlx.onSocketDataReceived(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 32, new byte[4], new byte[0]));
        assertNull(xlx.getCurOutPutStream());
        xlx.release();
    }

    @Test
    public void aLydlTransferWithNoOutputFolderDoesNotCrash() {
        LydlController lydl = new LydlController();
        lydl.setConfig(WifiTransmitManager.WifiConfig.getLydlWifiConfig("PEN-AP", "12345678", "", "SN0001", penFiles("20250101120000"), true));
        // Lydl opens the file's stream when it connects, so that call alone is checked.
        lydl.onSocketConnected();
        assertNull(lydl.getCurOutPutStream());
        lydl.release();
    }

    /** The pen's list: each named file, three bytes long. */
    private static ArrayList<PenFileInfo> penFiles(String... names) {
        ArrayList<PenFileInfo> list = new ArrayList<>();
        // Names are hex-encoded from UTF-8, as the app's list carries them, and the 3-byte size
        // matches the small data packets the tests feed.
        for (String name : names) list.add(new PenFileInfo(HexUtil.toHexStr(name.getBytes(StandardCharsets.UTF_8)), 3, 1, 1));
        return list;
    }

    /** Listeners that set dropped[0] when the controller reports the link down. */
    private static LinkedHashMap<String, WifiTransmitListener> onDrop(boolean[] dropped) {
        LinkedHashMap<String, WifiTransmitListener> listeners = new LinkedHashMap<>();
        listeners.put("test", new WifiTransmitListener() {
            @Override
            public void onWifiDisconnected() {
                dropped[0] = true;
            }
        });
        return listeners;
    }

    private static XlxController xlxIn(File dir) {
        XlxController xlx = new XlxController();
        // The folder path keeps its trailing slash, and the pen list starts empty.
        xlx.setConfig(WifiTransmitManager.WifiConfig.getXlxWifiConfig("PEN-AP", "12345678", dir.getPath() + "/", "SN0001",
                new ArrayList<>(), true));
        return xlx;
    }

    /** The pen's answer to the list request: one file's entry, then the end entry. */
    private static byte[] fileListAnswer(String name, int size) throws Exception {
        // An entry is the TRANSFERRING marker, the name's UTF-8 bytes, a 4-byte size and a single
        // 1 byte, zero-padded to FileListLenSize; the padding needs the entry to be no longer than
        // that length.
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        entry.write(WifiTransferProtocol.TRANSFERRING);
        entry.write(name.getBytes(StandardCharsets.UTF_8));
        entry.write(HexUtil.intToBytes4(size));
        entry.write(1);
        entry.write(new byte[WifiTransferProtocol.FileListLenSize - entry.size()]);
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // The entry goes out as one command-10 packet, followed by a second command-10 packet
        // whose single TRANSFERRED byte ends the list.
        answer.write(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 10,
                HexUtil.intToBytes4(entry.size()), entry.toByteArray()));
        answer.write(WifiTransferProtocol.INSTANCE.spliceCommand((byte) 10,
                HexUtil.intToBytes4(1), new byte[] {WifiTransferProtocol.TRANSFERRED}));
        return answer.toByteArray();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each of up to 400 rounds idles 100 ms of main-looper time and sleeps 20 ms of real time
        // for the controller's threads, so a wait gives up after about 8 seconds of real time and
        // 40 seconds of looper time.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The final check turns a timeout into a test failure instead of a silent return.
        assertTrue(condition.getAsBoolean());
    }
}
