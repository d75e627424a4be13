package cn.velratia.mp3streamplayer;

import static com.aldazo.vadiutor.activity.splash.SplashActivityTest.settleUntil;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The stream player plays MP3 data fed right after start(), before ExoPlayer has opened its source, to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "androidx.media3")
public class WQMp3StreamPlayerTest {

    @Test
    public void dataFedRightAfterStartIsPlayed() throws Exception {
        WQMp3StreamPlayer player = new WQMp3StreamPlayer(RuntimeEnvironment.getApplication());
        AtomicBoolean completed = new AtomicBoolean();
        AtomicReference<String> error = new AtomicReference<>();
        player.setCallback(new PlayerCallback() {
            @Override
            public void onStateChanged(@NonNull PlayerState state) {
            }

            @Override
            public void onPlaybackCompleted() {
                completed.set(true);
            }

            @Override
            public void onError(@NonNull String message, Throwable throwable) {
                error.set(message);
            }
        });
        player.start();
        // MPEG-1 layer III frames, 128 kbit/s at 44.1 kHz (417 bytes each), of silence: about one second.
        byte[] frame = new byte[417];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        for (int i = 0; i < 40; i++) player.feedData(frame);
        player.notifyDataComplete();

        // Robolectric has no MP3 decoder: the stream is recognised and read to its end, then completes.
        settleUntil(() -> completed.get() || error.get() != null);
        assertNull(error.get());
        assertTrue(completed.get());
        player.release();
    }
}
