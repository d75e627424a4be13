/*
 * Drives the audio-capture screen under Robolectric against the stub server, whose WebSocket URL
 * is passed in through a system property that is set once for the class. Each capture test grants
 * the recording and overlay permissions and gives ShadowAudioRecord a synthetic sound source. It
 * binds the activity to a ScreenRecordService built by Robolectric, taps record, answers the
 * consent prompt with the projection from consentGranted, and starts the service by hand with the
 * intent the activity sent. The tests then poll the message DAO, the result text, the floating
 * window or the files directory. The capture tests end by destroying the service, then the
 * activity, then clearing the static audio source.
 */
package com.aldazo.vadiutor.fragment.audioscreen;

import static com.aldazo.vadiutor.activity.login.RegisterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.audiopolicy.AudioPolicy;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.vadiutor.R;
import com.aldazo.vadiutor.database.audiocapture.AudioMachineMessage;
import com.aldazo.vadiutor.bean.ai.TransLanguageData;
import com.aldazo.vadiutor.fragment.press.SelectTransActivity;
import com.aldazo.vadiutor.service.ScreenRecordService;
import com.aldazo.vadiutor.utils.GsonUtils;
import com.aldazo.vadiutor.utils.SPUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import stubserver.ServerTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AudioCaptureActivityTest extends ServerTestSupport {

    /**
     * Runs before any test in the class, so the recogniser and translation replies the tests
     * expect come from this class's stub server; server is static in ServerTestSupport.
     */
    @BeforeClass
    public static void useTheServersSocket() {
        System.setProperty("vadiutor.ws", server.wsUrl());
    }

    /**
     * Clears the property after the class, so later test classes do not get this server's address.
     */
    @AfterClass
    public static void dropTheServersSocket() {
        System.clearProperty("vadiutor.ws");
    }

    /** The system's answer when the user allows the capture: a projection that may take other apps' audio. */
    private static Intent consentGranted() {
        // The Binder is both what the projection returns from asBinder and what goes into the
        // result extras, so a queryLocalInterface on it gives the proxy back through
        // attachInterface.
        Binder token = new Binder();
        // A dynamic proxy answers each IMediaProjection call with no system service behind it:
        // asBinder gives the token, boolean methods give true only for canProjectAudio, int
        // methods give 0 and every other method gives null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    if (method.getName().equals("asBinder")) return token;
                    if (method.getReturnType() == boolean.class) return method.getName().equals("canProjectAudio");
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // The descriptor must be the interface name that IMediaProjection.Stub.asInterface looks
        // up, or that lookup would not return the local proxy.
        token.attachInterface(projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        // The extra holds the Binder, not the proxy, under the key the media projection framework
        // reads from the consent result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** The phone's audio service: it lets a granted projection tap what the other apps play. */
    @Implements(AudioManager.class)
    public static class ShadowPlaybackCaptureAudioManager extends ShadowAudioManager {
        /**
         * Makes registering an AudioPolicy succeed at once: the policy gets a registration id, and
         * 0 is AudioManager.SUCCESS, so the playback capture can start.
         */
        @Implementation
        protected static int registerAudioPolicyStatic(AudioPolicy policy) {
            policy.setRegistration("playback-capture");
            return 0;
        }
    }

    /**
     * End to end: one second of sound goes through capture, the stub recogniser and translation
     * into the database, the list and the floating window, and closing the window stops the
     * capture.
     */
    @Test
    @Config(shadows = ShadowPlaybackCaptureAudioManager.class)
    public void whatThePhonePlaysIsTranslatedShownAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WAKE_LOCK);
        // Lets the app add its floating window, which the test later finds in the window manager.
        ShadowSettings.setCanDrawOverlays(true);
        // The phone plays one second of 16 kHz 16-bit sound, then falls silent.
        int[] played = {0};
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // n is what remains of 32000 bytes, which is 16000 samples a second times 2 bytes,
                // capped at the reader's buffer size. With a 4096-byte buffer the eighth read
                // returns 3328 bytes, and every later read returns 0.
                int n = Math.min(size, 32000 - played[0]);
                // The bytes follow a running counter, so each chunk differs from the last; only
                // their count shows up in the stub's text.
                for (int i = 0; i < n; i++) data[offset + i] = (byte) (played[0] + i);
                played[0] += n;
                return n;
            }
        });
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class);
        // Hands the controller's own service binder to bindService, so the activity binds to the
        // same instance the test starts and destroys.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecordService.class), service.get().binder);
        // setup runs create, start, postCreate, resume and visible, so the record button is laid
        // out and ready to tap.
        ActivityController<AudioCaptureActivity> controller = Robolectric.buildActivity(AudioCaptureActivity.class).setup();
        AudioCaptureActivity activity = controller.get();

        activity.findViewById(R.id.iv_record).performClick();
        // The record tap asks the system for capture consent; the test takes that request so it
        // can answer it as the system would.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_OK with the granted projection counts as consent; the next line checks that the
        // activity then asked for the capture service.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, consentGranted());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ScreenRecordService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service on its own, so the test runs onCreate and
        // onStartCommand with the intent the activity sent.
        service.withIntent(start).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the window opens half a second after consent
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        // The floating window is the view most recently added to the window manager.
        View window = windows.getViews().get(windows.getViews().size() - 1);

        // The stub recogniser quotes the audio's size; its translation is marked with the target language.
        RecyclerView list = activity.findViewById(R.id.audio_screen_recycler);
        // Recognition and translation answer on other threads, so waitFor keeps running the looper
        // until a message is stored.
        waitFor(() -> activity.messageDao.getAll().size() > 0);
        AudioMachineMessage kept = activity.messageDao.getAll().get(0);
        // The stored text doubles as the assertion message, so a mismatch prints what the stub
        // actually returned.
        assertTrue(kept.getResult(), kept.getResult().matches("Speech part 1: \\d+ bytes of audio"));
        // The stub translation is the recognised text prefixed with the target tag, zh-CN in this
        // test.
        assertEquals("[zh-CN] " + kept.getResult(), kept.getTransResult());
        // Lets the list bind its rows before the first row is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kept.getTransResult(), ((TextView) list.getChildAt(0).findViewById(R.id.trans_value)).getText().toString());
        // Over other apps, the window shows the sentence as it was being heard, and its translation.
        String heard = ((TextView) window.findViewById(R.id.tv_content)).getText().toString();
        // The window may show any part, so its number is matched loosely, but its translation must
        // be exactly that text with the same prefix.
        assertTrue(heard, heard.matches("Speech part \\d+: \\d+ bytes of audio"));
        assertEquals("[zh-CN] " + heard, ((TextView) window.findViewById(R.id.tv_trans)).getText().toString());

        // Closing the window and confirming ends the capture: the window goes and the record button is back to "play".
        window.findViewById(R.id.iv_close).performClick();
        // Close only asks for confirmation; the confirm button is what removes the window and ends
        // the capture.
        window.findViewById(R.id.tv_exit_float_confirm).performClick();
        assertFalse(windows.getViews().contains(window));
        // getCreatedFromResId tells which drawable the background was built from, here the play
        // icon.
        assertEquals(R.drawable.ic_play_voice, shadowOf(activity.findViewById(R.id.iv_record).getBackground()).getCreatedFromResId());

        // Teardown goes service, then activity, then the audio source, which is static and would
        // otherwise feed the next test.
        service.destroy();
        controller.pause().stop().destroy();
        ShadowAudioRecord.clearSource();
    }

    /**
     * The user taps record and allows the capture, on a phone that plays sound[0] bytes of 16 kHz 16-bit sound
     * (sound[1] counts what was taken) to the captures started after sound[2] (a thread id) was set.
     */
    private static ActivityController<AudioCaptureActivity> capture(ServiceController<ScreenRecordService> service, long[] sound) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WAKE_LOCK);
        ShadowSettings.setCanDrawOverlays(true);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Thread ids grow as threads are created, so reads on threads made before sound[2]
                // was taken get 0, and only captures started later hear anything. With {64000, 0,
                // id}, threads made after id was taken share up to 64000 bytes, then read 0.
                int n = Thread.currentThread().getId() < sound[2] ? 0 : (int) Math.min(size, sound[0] - sound[1]);
                // sound[1] sums what all reads took, so the cap holds whatever buffer sizes the
                // reads use.
                sound[1] += n;
                return n;
            }
        });
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ScreenRecordService.class), service.get().binder);
        ActivityController<AudioCaptureActivity> controller = Robolectric.buildActivity(AudioCaptureActivity.class).setup();
        AudioCaptureActivity activity = controller.get();
        activity.findViewById(R.id.iv_record).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, consentGranted());
        // Same manual service start as in the first test, here without checking which class the
        // intent names.
        service.withIntent(shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    @Test
    @Config(shadows = ShadowPlaybackCaptureAudioManager.class)
    public void whatThePhonePlaysIsSavedWhileItIsTranslated() throws Exception {
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class);
        // {32000, 0, 0}: one second to play, nothing taken yet, and id 0, so every capture thread
        // hears it.
        ActivityController<AudioCaptureActivity> controller = capture(service, new long[]{32000, 0, 0});

        // The sound the phone played is kept in the app's files as it is translated.
        File files = controller.get().getFilesDir();
        // Sums the .pcm files in the app's files directory and waits for exactly the 32000 bytes
        // played, so nothing was lost or written twice.
        waitFor(() -> length(files.listFiles((dir, name) -> name.endsWith(".pcm"))) == 32000);

        service.destroy();
        controller.pause().stop().destroy();
        ShadowAudioRecord.clearSource();
    }

    /**
     * Adds up the lengths of the given files.
     */
    private static long length(File[] files) {
        long sum = 0;
        for (File f : files) sum += f.length();
        return sum;
    }

    @Test
    @Config(shadows = ShadowPlaybackCaptureAudioManager.class)
    public void leavingTheScreenLetsGoOfTheCaptureService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class);
        // {0, 0, 0}: the phone plays nothing, so the test covers only binding and unbinding.
        ActivityController<AudioCaptureActivity> controller = capture(service, new long[]{0, 0, 0});
        AudioCaptureActivity activity = controller.get();
        // After the capture flow, the activity reports that it is bound to the service.
        assertTrue(activity.isServiceBound);

        controller.pause().stop().destroy();
        // Robolectric records every unbound connection; the activity's own connection object must
        // be among them once it is destroyed.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.serviceConnection));
        service.destroy();
        ShadowAudioRecord.clearSource();
    }

    @Test
    @Config(shadows = ShadowPlaybackCaptureAudioManager.class)
    public void comingBackAfterALanguageWasPickedKeepsTheTranslatedText() throws Exception {
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class);
        // Kept in a local so the test can change what the phone plays after the capture has
        // started.
        long[] sound = {0, 0, 0};
        ActivityController<AudioCaptureActivity> controller = capture(service, sound);
        AudioCaptureActivity activity = controller.get();
        // Waits until AudioAsrManager reports its connection open, before the picker is visited.
        waitFor(() -> AudioAsrManager.getInstance().isOpen());
        shadowOf(Looper.getMainLooper()).idle();

        // The user opens the target language picker and comes back; meanwhile the phone plays two seconds of sound.
        activity.findViewById(R.id.btn_to_trans).performClick();
        // Stopping models the picker covering the screen; the fresh thread's id then marks where
        // sound begins, so only captures started on the return hear it.
        controller.pause().stop();
        sound[2] = new Thread().getId();
        // 64000 bytes is two seconds of 16 kHz 16-bit sound, which the stub reports as two parts
        // of 32000 bytes each.
        sound[0] = 64000;
        controller.restart().resume();
        // The pattern demands exactly two lines of 32000 bytes, so no part is lost or repeated
        // after the return.
        waitFor(() -> activity.resultBuilder.toString().matches("(Speech part \\d+: 32000 bytes of audio\n){2}"));
        String heard = activity.resultBuilder.toString();
        // The row count after the first return, compared again after the second.
        int kept = activity.messageDao.getAll().size();

        // Leaving for another app and coming back keeps what was heard, and stores nothing twice.
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard, activity.resultBuilder.toString());
        assertEquals(kept, activity.messageDao.getAll().size());

        service.destroy();
        controller.pause().stop().destroy();
        ShadowAudioRecord.clearSource();
    }

    /**
     * No capture is needed: the test only goes to the picker and back.
     */
    @Test
    public void targetLanguageChosenInThePickerIsKeptAndShownForLiveTranslation() {
        ActivityController<AudioCaptureActivity> controller = Robolectric.buildActivity(AudioCaptureActivity.class).setup();
        AudioCaptureActivity activity = controller.get();
        TextView to = activity.findViewById(R.id.btn_to_trans);

        to.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectTransActivity.class.getName(), pick.getComponent().getClassName());
        // The screen is stopped while the picker covers it, so the return runs restart and resume.
        controller.pause().stop();

        // The picker is built from the very intent the screen sent, so any extras it carries
        // arrive.
        SelectTransActivity picker = Robolectric.buildActivity(SelectTransActivity.class, pick).setup().get();
        RecyclerView languages = picker.findViewById(R.id.rv_language);
        // Lets the language list lay out its rows before one is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        languages.getChildAt(2).performClick(); // Japanese, the third language offered

        controller.restart().resume();
        // The choice is kept as JSON under language_to_audio_screen and parsed back with
        // GsonUtils; the screen's own field and label are checked only after the return.
        TransLanguageData stored = GsonUtils.getTransLanguageData(SPUtils.getInstance().getString("language_to_audio_screen"));
        assertEquals("ja-JP", stored.getIatLanguage());
        assertEquals("ja-JP", activity.toLanguageData.getIatLanguage());
        assertEquals("Japanese", to.getText().toString());
        controller.pause().stop().destroy();
    }

    @Test
    public void refusingTheCaptureClosesTheScreenAndStartsNoService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.WAKE_LOCK);
        AudioCaptureActivity activity = Robolectric.buildActivity(AudioCaptureActivity.class).setup().get();

        activity.findViewById(R.id.iv_record).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED with no data is a refusal.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);

        assertEquals(app.getString(R.string.dialog_audio_capture_deny), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // The started-service queue is empty, so no capture service was asked for.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
