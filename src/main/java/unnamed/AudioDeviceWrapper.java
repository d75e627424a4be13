/*
 * Holds one AudioDeviceInfo in a final field; the API 23 requirement matches when that platform
 * class appeared.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import android.media.AudioDeviceInfo;

import androidx.annotation.RequiresApi;

@RequiresApi(23)
public final class AudioDeviceWrapper {
    public final AudioDeviceInfo audioDeviceInfo;

    public AudioDeviceWrapper(AudioDeviceInfo audioDeviceInfo) {
        this.audioDeviceInfo = audioDeviceInfo;
    }
}
