package unnamed;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.aldazo.aichatmodule.utils.AudioRecorder;

import java.io.ByteArrayOutputStream;

/**
 * Records the AI chat's voice messages: taps the microphone that the pre-buffer keeps running
 * (AudioRecorder) and collects the audio written to it until the recording stops or is cancelled.
 * Nothing is recorded until the microphone permission is reported granted.
 */
public class VoiceRecordManager {

    private static VoiceRecordManager instance;

    private final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private final MutableLiveValue<Boolean> isRecording = new MutableLiveValue<>(false);
    private Context context;
    private boolean recording;
    private boolean permissionGranted;

    public static synchronized VoiceRecordManager getInstance() {
        if (instance == null) instance = new VoiceRecordManager();
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public LiveData<Boolean> getIsRecording() {
        return isRecording;
    }

    /** Clears what an earlier recording left, before a new one starts. */
    public synchronized void initStartAudioRecorder(String tag) {
        audio.reset();
    }

    /** Starts the main recording on the recorder that the pre-buffer has running. */
    public synchronized void startRecordingWithPreBuffer(AudioRingBuffer preBuffer, AudioRecorder.AudioDataCallback callback, String tag) {
        if (!permissionGranted) return;
        if (!recording) audio.reset();
        recording = true;
        isRecording.postValue(true);
        AudioRecorder.getInstance().startRecording(callback, tag);
    }

    public synchronized void writeAudioData(byte[] data) {
        if (recording && data != null) audio.write(data, 0, data.length);
    }

    /** Stops recording; a cancelled recording drops its audio. */
    public synchronized void stopRecording(boolean isCancel) {
        if (recording) isRecording.postValue(false);
        recording = false;
        AudioRecorder.getInstance().stopRecording();
        if (isCancel) audio.reset();
    }

    /** Stops the microphone's standby capture (the pre-buffer's tap). */
    public void stopStandbyMode() {
        AudioRecorder.getInstance().stopStandbyMode();
    }

    public synchronized byte[] getAudioData() {
        return audio.toByteArray();
    }

    public void cleanup() {
        stopRecording(true);
    }
}
