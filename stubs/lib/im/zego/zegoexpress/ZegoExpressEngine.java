/*
 * Stand-in for the ZEGO Express video-call SDK (im.zego.zegoexpress), which no registry serves;
 * called members only. No media server or camera stands behind it.
 */
package im.zego.zegoexpress;

import android.app.Application;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One engine at a time. With no server to reach, logging into a room reports a failed login
 * (nonzero error code); everything else only keeps the settings it is given.
 */
public class ZegoExpressEngine {
    /** Error code reported for a room login: no server stands behind this stand-in. */
    public static final int ERROR_NO_SERVER = 1000001;

    private static ZegoExpressEngine engine;

    private IZegoEventHandler eventHandler;
    private ZegoVideoConfig videoConfig;
    private boolean microphoneMuted;
    private boolean cameraEnabled = true;
    private boolean frontCamera = true;
    private boolean speakerRoute = true;

    private ZegoExpressEngine(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static synchronized ZegoExpressEngine createEngine(long appID, String appSign, boolean isTestEnv,
            ZegoScenario scenario, Application application, IZegoEventHandler eventHandler) {
        if (engine == null) {
            engine = new ZegoExpressEngine(eventHandler);
        }
        return engine;
    }

    /** The callback, when given, runs once the engine is gone. */
    public static synchronized void destroyEngine(Runnable callback) {
        engine = null;
        if (callback != null) {
            callback.run();
        }
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void loginRoom(String roomID, ZegoUser user, ZegoRoomConfig config) {
        if (eventHandler != null) {
            eventHandler.onRoomStateChanged(roomID, ZegoRoomStateChangedReason.LOGIN_FAILED, ERROR_NO_SERVER, new JSONObject());
        }
    }

    public void logoutRoom(String roomID) {
    }

    public void startPreview(ZegoCanvas canvas) {
    }

    public void stopPreview() {
    }

    public void setVideoConfig(ZegoVideoConfig config) {
        this.videoConfig = config;
    }

    public void startPublishingStream(String streamID) {
    }

    public void stopPublishingStream() {
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
    }

    public void stopPlayingStream(String streamID) {
    }

    public void muteMicrophone(boolean mute) {
        this.microphoneMuted = mute;
    }

    public void enableCamera(boolean enable) {
        this.cameraEnabled = enable;
    }

    public void useFrontCamera(boolean enable) {
        this.frontCamera = enable;
    }

    public void setAudioRouteToSpeaker(boolean defaultToSpeaker) {
        this.speakerRoute = defaultToSpeaker;
    }

    /** Nobody else is in a room here, so the command reaches no one; the callback, if any, runs. */
    public void sendCustomCommand(String roomID, String command, ArrayList<ZegoUser> toUserList, Runnable callback) {
        if (callback != null) {
            callback.run();
        }
    }
}
