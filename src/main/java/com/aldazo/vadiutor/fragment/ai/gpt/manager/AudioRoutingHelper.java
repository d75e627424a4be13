/*
 * Routes app audio between the loudspeaker and Bluetooth by changing both AudioManager settings
 * and the MediaRouter live-audio selection. The speaker check reads the selected live-audio route
 * and calls switchToSpeaker when its name is neither expected value. startRouteChecking repeats
 * that check every five seconds on a main-looper handler. Each step that uses a system service
 * first checks that the service is not null.
 */
package com.aldazo.vadiutor.fragment.ai.gpt.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class AudioRoutingHelper {

    private final Context context;
    private final AudioManager audioManager;
    private final MediaRouter mediaRouter;
    /**
     * Last route picked by either switch method; the speaker check reads the live selection into a
     * local of the same name instead.
     */
    private MediaRouter.RouteInfo currentRoute;

    private Handler handler;

    public AudioRoutingHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.mediaRouter = (MediaRouter) context.getSystemService(Context.MEDIA_ROUTER_SERVICE);

        // Bound to the main looper, so the repeating route check runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());

    }

    /**
     * These static accessors let the anonymous Runnable reach the handler and the private check.
     */
    public static Handler getHandler(AudioRoutingHelper audioRoutingHelper) {

        return audioRoutingHelper.handler;
    }

    public static void runSpeakerCheck(AudioRoutingHelper audioRoutingHelper) {
        audioRoutingHelper.checkAndSwitchToSpeaker();
    }


    // Sprawdza wybraną trasę audio i przełącza na głośnik, jeśli nie jest to telefon ani głośnik
    private void checkAndSwitchToSpeaker() {
        if (mediaRouter != null) {
            MediaRouter.RouteInfo currentRoute = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO);
            // Names are compared exactly, so any other route name, for example a wired headset,
            // triggers a switch to the speaker.
            if (currentRoute != null && !currentRoute.getName().equals("手机") && !currentRoute.getName().equals("扬声器")) {
                // Jeśli obecne urządzenie to nie "手机" (Telefon) ani "扬声器" (Głośnik), przełącz na głośnik
                switchToSpeaker();
            }
        }
    }

    public static boolean isOppo() {
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO");
    }


    private void setVolumeToMax() {
        if (audioManager != null) {
            // Flag 0 sets the music stream to its top index without showing a volume UI.
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
    }

    private void startRouteChecking() {
        final int delayMillis = 5000; // Czas opóźnienia w milisekundach (5 sekund)

        // The first check runs after 5000 ms, and each run reposts itself, so checks never stop
        // because nothing here removes the callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sprawdzenie trasy audio i ewentualne przełączenie na głośnik
                AudioRoutingHelper.runSpeakerCheck(AudioRoutingHelper.this);

                // Przypisz ponownie ten sam Runnable, aby powtarzać ciągle
                AudioRoutingHelper.getHandler(AudioRoutingHelper.this).postDelayed(this, delayMillis);
            }
        }, delayMillis);
    }

    public void switchToBluetooth() {
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(false);
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }


        if (mediaRouter != null) {
            // The first route matching either name is selected and the loop returns; if none
            // matches, only the AudioManager changes apply.
            for (int i = 0; i < mediaRouter.getRouteCount(); i++) {
                MediaRouter.RouteInfo route = mediaRouter.getRouteAt(i);
                if (route.getName().equals("蓝牙") || route.getName().equals("Bluetooth")) {
                    currentRoute = route;
                    mediaRouter.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, route);
                    return;
                }
            }
        }
    }

    public void switchToSpeaker() {
        if (audioManager != null) {
            // OPPO devices stay in MODE_NORMAL; other devices use communication mode before the
            // speakerphone is turned on.
            if (isOppo()) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } else {
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

            }
            audioManager.setSpeakerphoneOn(true);
            audioManager.setBluetoothScoOn(false);
            audioManager.stopBluetoothSco();
        }

        if (mediaRouter != null) {
            MediaRouter.RouteInfo defaultRoute = mediaRouter.getDefaultRoute();
            if (defaultRoute != null) {
                currentRoute = defaultRoute;
                mediaRouter.selectRoute(MediaRouter.ROUTE_TYPE_LIVE_AUDIO, defaultRoute);
            }
        }
    }

}
