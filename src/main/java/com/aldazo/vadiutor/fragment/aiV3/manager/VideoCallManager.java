/*
 * Keeps one process-wide wrapper around a Zego Express engine. The wrapper joins a room, publishes
 * the local camera as a stream, plays remote streams, and exchanges small JSON commands (invite,
 * invite reply, translation) with other users. The expected order is initEngine, then loginRoom,
 * then startPublishing and startPlaying, with logoutRoom and destroyEngine tearing down; until
 * initEngine succeeds, every operation except the getters returns early or posts an error. The
 * event handler installed at init turns room, publisher, stream, network-quality and
 * custom-command callbacks into observable values that callers read through the getters. The
 * callbacks and the public methods both write roomId, remoteUserId and remoteStreamList.
 */
package com.aldazo.vadiutor.fragment.aiV3.manager;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.TextureView;

import androidx.lifecycle.LiveData;

import com.aldazo.vadiutor.R;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoPlayerState;
import im.zego.zegoexpress.constants.ZegoPublisherState;
import im.zego.zegoexpress.constants.ZegoRoomStateChangedReason;
import im.zego.zegoexpress.constants.ZegoScenario;
import im.zego.zegoexpress.constants.ZegoStreamQualityLevel;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.constants.ZegoVideoConfigPreset;
import im.zego.zegoexpress.constants.ZegoViewMode;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoRoomConfig;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;
import im.zego.zegoexpress.entity.ZegoVideoConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MutableLiveValue;

/**
 * Video call manager - singleton pattern
 * Wraps Zego Express SDK, provides unified video call API
 */
public class VideoCallManager {
    private static final String TAG = "VideoCallManager";

    // Zego config
    private static final long appId = 0L;
    /**
     * Passed with appId and scenario to createEngine in initEngine; none of the three is read
     * anywhere else.
     */
    private static final String appSign = "your_app_sign_here";
    /**
     * Selects the SDK preset for video calls; it only takes effect when the engine is created.
     */
    private static final ZegoScenario scenario = ZegoScenario.STANDARD_VIDEO_CALL;

    /**
     * Created lazily by the synchronized getInstance; no other member of the class is
     * synchronized.
     */
    private static VideoCallManager instance;

    // Zego engine instance
    private ZegoExpressEngine engine;

    // State tracking
    private boolean initialized = false;
    /**
     * Room the engine is logged into. logoutRoom and the send methods pass it to the engine, and
     * logoutRoom resets it to empty.
     */
    private String roomId = "";
    /**
     * Set by loginRoom; startPublishing builds the published stream ID from it, e.g. userId "42"
     * gives stream "Push42".
     */
    private String userId = "";
    /**
     * Set by loginRoom and sent inside outgoing invites, so the receiver gets the sender's display
     * name.
     */
    private String userName = "";
    /**
     * User behind the most recently added remote stream. onRoomStreamUpdate and logoutRoom clear
     * it, and sendTranslation does nothing while it is empty.
     */
    private String remoteUserId = "";
    /**
     * Tracks the camera that switchCamera last selected; destroyEngine restores it to true.
     */
    private boolean frontCamera = true;

    // LiveData state
    private final MutableLiveValue<RoomState> roomState = new MutableLiveValue<>(RoomState.DISCONNECTED);
    /**
     * Driven by onPublisherStateUpdate and forced to false by stopPublishing.
     */
    private final MutableLiveValue<Boolean> isPublishing = new MutableLiveValue<>(false);
    /**
     * True once any remote stream is added, and false when the remote list empties or on logout;
     * onPlayerStateUpdate does not change it.
     */
    private final MutableLiveValue<Boolean> isPlaying = new MutableLiveValue<>(false);
    /**
     * The three media flags start true and change only through their toggle methods, which read
     * the current value to decide the new one; logoutRoom and destroyEngine leave them as they
     * are.
     */
    private final MutableLiveValue<Boolean> isMicrophoneOn = new MutableLiveValue<>(true);
    private final MutableLiveValue<Boolean> isCameraOn = new MutableLiveValue<>(true);
    private final MutableLiveValue<Boolean> isSpeakerOn = new MutableLiveValue<>(true);
    /**
     * Worst of the upstream and downstream quality, as mapped in onNetworkQuality.
     */
    private final MutableLiveValue<NetworkQuality> networkQuality = new MutableLiveValue<>(NetworkQuality.GOOD);
    /**
     * Carries localized error text; an empty string is posted when no Application has been
     * captured.
     */
    private final MutableLiveValue<String> errorMessage = new MutableLiveValue<>();
    /**
     * The three message values are filled by handleCustomMessage from incoming custom commands,
     * one per "type" key.
     */
    private final MutableLiveValue<InviteMessage> inviteReceived = new MutableLiveValue<>();
    private final MutableLiveValue<InviteResultMessage> inviteResultReceived = new MutableLiveValue<>();
    private final MutableLiveValue<TranslateMessage> translateReceived = new MutableLiveValue<>();

    // Remote stream list
    private final List<String> remoteStreamList = new ArrayList<>();

    /**
     * CONNECTING is posted both by loginRoom and for the SDK's LOGINING reason; ERROR means a room
     * callback reported a nonzero error code.
     */
    public enum RoomState {
        DISCONNECTED, CONNECTING, CONNECTED, ERROR
    }

    /**
     * Three-level reduction of the SDK quality levels; see onNetworkQuality.
     */
    public enum NetworkQuality {
        GOOD, MODERATE, POOR
    }

    /**
     * Invite received from another user; roomId is the room named in the payload, which can differ
     * from the room the command arrived through.
     */
    public static class InviteMessage {
        public final String fromUserId;
        public final String userName;
        public final String roomId;

        public InviteMessage(String fromUserId, String userName, String roomId) {
            this.fromUserId = fromUserId;
            this.userName = userName;
            this.roomId = roomId;
        }
    }

    /**
     * Reply to an invite; accepted is false when the field is missing, because handleCustomMessage
     * reads it with optBoolean.
     */
    public static class InviteResultMessage {
        public final String fromUserId;
        public final boolean accepted;

        public InviteResultMessage(String fromUserId, boolean accepted) {
            this.fromUserId = fromUserId;
            this.accepted = accepted;
        }
    }

    /**
     * Text and its translation relayed from the remote user; any field missing from the JSON
     * arrives as an empty string.
     */
    public static class TranslateMessage {
        public final String fromUserId;
        public final String originalText;
        public final String translatedText;
        public final String sourceLang;
        public final String targetLang;

        public TranslateMessage(String fromUserId, String originalText, String translatedText,
                         String sourceLang, String targetLang) {
            this.fromUserId = fromUserId;
            this.originalText = originalText;
            this.translatedText = translatedText;
            this.sourceLang = sourceLang;
            this.targetLang = targetLang;
        }
    }

    // ========== Singleton pattern ==========

    private VideoCallManager() {
        // Private constructor
    }

    /**
     * Synchronized so that two threads calling it first cannot create two managers; every later
     * call returns the same object.
     */
    public static synchronized VideoCallManager getInstance() {
        if (instance == null) {
            instance = new VideoCallManager();
        }
        return instance;
    }

    // ========== Engine init & destroy ==========

    public void initEngine(Context context) {
        // A second call is ignored, so the engine and its handler are created once per
        // init/destroy cycle.
        if (initialized) {
            Log.w(TAG, "initEngine: \u5f15\u64ce\u5df2\u521d\u59cb\u5316");
            return;
        }
        // The Application, not the passed Context, is stored, and it is used only to look up
        // localized error text.
        if (context != null) {
            this.application = (Application) context.getApplicationContext();
        }


        // With a null context nothing is created and initialized stays false, so every other
        // operation stays a no-op.
        try {
            Application appContext = context != null ? (Application) context.getApplicationContext() : null;
            if (appContext == null) {
                return;
            }

            // The handler is installed right after creation, and initialized is set only after
            // both steps succeed, so an exception leaves the manager uninitialized.
            engine = ZegoExpressEngine.createEngine(appId, appSign, true, scenario, appContext, null);
            setupEventHandler();
            initialized = true;
        } catch (Exception e) {
            Log.e(TAG, "initEngine: \u521d\u59cb\u5316\u5931\u8d25", e);
            // Falls back to an empty text when no Application is held; a null exception message
            // becomes the empty format argument of the string resource.
            String errorMsg = application != null
                    ? application.getString(R.string.ai_chat_video_init_failed,
                    e.getMessage() != null ? e.getMessage() : "")
                    : "";
            errorMessage.postValue(errorMsg);
        }
    }

    private Application application;

    /**
     * Set up event handler
     */
    private void setupEventHandler() {
        // One anonymous handler serves all callbacks; it writes the shared fields and posts the
        // observable state.
        engine.setEventHandler(new IZegoEventHandler() {
            @Override
            public void onRoomStateChanged(String roomID, ZegoRoomStateChangedReason reason, int errorCode, JSONObject extendedData) {
                Log.d(TAG, "onRoomStateChanged: roomID=" + roomID + ", reason=" + reason + ", errorCode=" + errorCode);
                // A zero errorCode posts a state from the reason, and any nonzero code posts ERROR.
                if (errorCode == 0) {
                    if (reason == ZegoRoomStateChangedReason.LOGOUT) {
                        roomState.postValue(RoomState.DISCONNECTED);
                    } else if (reason == ZegoRoomStateChangedReason.LOGINING) {
                        roomState.postValue(RoomState.CONNECTING);
                    } else {
                        // Any other reason with a zero code, such as a completed login, maps to
                        // CONNECTED.
                        roomState.postValue(RoomState.CONNECTED);
                    }
                } else {
                    roomState.postValue(RoomState.ERROR);
                    // The numeric error code is the format argument of the string resource.
                    String errorMsg = application != null
                            ? application.getString(R.string.ai_chat_video_room_connect_failed, errorCode)
                            : "";
                    errorMessage.postValue(errorMsg);
                }
            }

            @Override
            public void onPublisherStateUpdate(String streamID, ZegoPublisherState state, int errorCode, JSONObject extendedData) {
                Log.d(TAG, "onPublisherStateUpdate: streamID=" + streamID + ", state=" + state + ", errorCode=" + errorCode);
                // Any state other than PUBLISHING posts false; errorCode is only logged.
                isPublishing.postValue(state == ZegoPublisherState.PUBLISHING);
            }

            @Override
            public void onPlayerStateUpdate(String streamID, ZegoPlayerState state, int errorCode, JSONObject extendedData) {
                // Only logged; isPlaying is driven by stream add and remove events instead.
                Log.d(TAG, "onPlayerStateUpdate: streamID=" + streamID + ", state=" + state + ", errorCode=" + errorCode);
            }

            @Override
            public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList, JSONObject extendedData) {
                Log.d(TAG, "onRoomStreamUpdate: roomID=" + roomID + ", updateType=" + updateType + ", count=" + streamList.size());
                // ADD records every new stream ID and takes remoteUserId from the last stream in
                // the batch. Playback is not started here; startPlaying needs an ID such as those
                // from getRemoteStreamList.
                if (updateType == ZegoUpdateType.ADD) {
                    for (ZegoStream stream : streamList) {
                        remoteStreamList.add(stream.streamID);
                        remoteUserId = stream.user.userID;
                    }
                    isPlaying.postValue(true);
                } else {
                    // Any non-ADD update is treated as a removal. isPlaying and remoteUserId are
                    // cleared only once no streams remain; e.g. with streams A and B present,
                    // removing B leaves A and isPlaying stays true.
                    for (ZegoStream stream : streamList) {
                        remoteStreamList.remove(stream.streamID);
                    }
                    if (remoteStreamList.isEmpty()) {
                        isPlaying.postValue(false);
                        remoteUserId = "";
                    }
                }
            }

            @Override
            public void onNetworkQuality(String userID, ZegoStreamQualityLevel upstreamQuality, ZegoStreamQualityLevel downstreamQuality) {
                // Levels are compared by enum position, and a null side counts as 0: positions 3
                // and above give POOR, 2 gives MODERATE, 0 and 1 give GOOD. For example, upstream
                // 1 and downstream 2 give a maximum of 2, so MODERATE. userID is ignored, so
                // reports for any user overwrite the same value.
                int maxQuality = Math.max(upstreamQuality != null ? upstreamQuality.ordinal() : 0,
                        downstreamQuality != null ? downstreamQuality.ordinal() : 0);
                if (maxQuality >= 3) {
                    networkQuality.postValue(NetworkQuality.POOR);
                } else if (maxQuality >= 2) {
                    networkQuality.postValue(NetworkQuality.MODERATE);
                } else {
                    networkQuality.postValue(NetworkQuality.GOOD);
                }
            }

            @Override
            public void onIMRecvCustomCommand(String roomID, ZegoUser fromUser, String content) {
                Log.d(TAG, "onIMRecvCustomCommand: from=" + fromUser.userID + ", content=" + content);
                // Parsing and dispatch happen in handleCustomMessage.
                handleCustomMessage(fromUser.userID, content);
            }
        });
    }

    /**
     * Order matters: logoutRoom needs initialized still true and the engine present, so it runs
     * before the engine is destroyed and before the flag is cleared.
     */
    public void destroyEngine() {
        if (!initialized) return;
        logoutRoom();
        // The null argument means no completion callback is requested.
        ZegoExpressEngine.destroyEngine(null);
        initialized = false;
        frontCamera = true;
        // Dropping the reference lets a later initEngine create a fresh engine.
        engine = null;
    }

    // ========== Room management ==========

    public void loginRoom(String roomId, String userId, String userName) {
        // Unlike the other operations, calling this before initEngine posts an error instead of
        // returning silently.
        if (!initialized) {
            String errorMsg = application != null
                    ? application.getString(R.string.ai_chat_video_engine_not_initialized)
                    : "";
            errorMessage.postValue(errorMsg);
            return;
        }
        // Stored before login because logoutRoom, startPublishing and the send methods read these
        // fields later.
        this.roomId = roomId;
        this.userId = userId;
        this.userName = userName;

        ZegoUser zegoUser = new ZegoUser(userId, userName);

        // Java API loginRoom(roomID, user, config) — config is a third argument, not a setter
        ZegoRoomConfig roomConfig = new ZegoRoomConfig();
        // Asks the SDK to deliver user join and leave notifications for this room.
        roomConfig.isUserStatusNotify = true;
        engine.loginRoom(roomId, zegoUser, roomConfig);
        // CONNECTING is posted at once, and onRoomStateChanged later replaces it with CONNECTED or
        // ERROR.
        roomState.postValue(RoomState.CONNECTING);
        Log.d(TAG, "loginRoom: roomId=" + roomId + ", userId=" + userId);
    }

    public void logoutRoom() {
        if (!initialized) return;
        // stopPlaying walks remoteStreamList, so the list is cleared only after this call has
        // stopped each recorded stream.
        stopPublishing();
        stopPlaying();
        engine.logoutRoom(roomId);
        roomState.postValue(RoomState.DISCONNECTED);
        roomId = "";
        remoteUserId = "";
        remoteStreamList.clear();
        isPlaying.postValue(false);
    }

    // ========== Publish & play ==========

    public void startPublishing(TextureView localVideoView) {
        if (!initialized) return;
        String streamID = "Push" + userId;

        // The preview is cropped to fill the given view; the encoder is set to the 540p preset
        // before publishing begins.
        ZegoCanvas publishCanvas = new ZegoCanvas(localVideoView);
        publishCanvas.viewMode = ZegoViewMode.ASPECT_FILL;
        engine.startPreview(publishCanvas);

        ZegoVideoConfig videoConfig = new ZegoVideoConfig(
                ZegoVideoConfigPreset.PRESET_540P);
        engine.setVideoConfig(videoConfig);

        // isPublishing is not set here; it follows onPublisherStateUpdate.
        engine.startPublishingStream(streamID);
        Log.d(TAG, "startPublishing: streamId=" + streamID);
    }

    public void stopPublishing() {
        if (!initialized) return;
        // Posts false directly rather than waiting for the publisher callback.
        engine.stopPreview();
        engine.stopPublishingStream();
        isPublishing.postValue(false);
    }

    public void startPlaying(String streamID, TextureView remoteVideoView) {
        if (!initialized) return;
        // isPlaying does not change here; it follows stream add and remove events.
        ZegoCanvas playCanvas = new ZegoCanvas(remoteVideoView);
        playCanvas.viewMode = ZegoViewMode.ASPECT_FILL;
        engine.startPlayingStream(streamID, playCanvas);
        Log.d(TAG, "startPlaying: streamId=" + streamID);
    }

    public void stopPlaying() {
        if (!initialized) return;
        // Stops each recorded stream but keeps the list; logoutRoom clears it afterwards.
        for (String stream : remoteStreamList) {
            engine.stopPlayingStream(stream);
        }
    }

    // ========== Media controls ==========

    public void toggleMicrophone() {
        if (!initialized) return;
        // A missing value counts as off, so the first toggle in that case unmutes and posts true.
        boolean currentMute = Boolean.TRUE.equals(isMicrophoneOn.getValue());
        engine.muteMicrophone(currentMute);  // toggle: if on then mute, if off then unmute
        isMicrophoneOn.postValue(!currentMute);
    }

    public void toggleCamera() {
        if (!initialized) return;
        // Same read-invert-apply pattern as the microphone, but enableCamera takes the new state
        // rather than a mute flag.
        boolean currentOn = Boolean.TRUE.equals(isCameraOn.getValue());
        engine.enableCamera(!currentOn);
        isCameraOn.postValue(!currentOn);
    }

    public void switchCamera() {
        if (!initialized) return;
        // Use Java API to switch between front and rear camera
        frontCamera = !frontCamera;
        engine.useFrontCamera(frontCamera);
    }

    public void toggleSpeaker() {
        if (!initialized) return;
        boolean currentOn = Boolean.TRUE.equals(isSpeakerOn.getValue());
        // Routes audio to the loudspeaker when switching on, and away from it when switching off.
        engine.setAudioRouteToSpeaker(!currentOn);
        isSpeakerOn.postValue(!currentOn);
    }

    // ========== Custom messaging ==========

    public void sendInvite(String targetUserId, String roomToInvite) {
        if (!initialized) return;
        try {
            JSONObject json = new JSONObject();
            json.put("type", "invite");
            // roomToInvite travels in the payload, while the command itself is sent through the
            // current roomId.
            json.put("roomId", roomToInvite);
            json.put("userName", userName);
            ArrayList<ZegoUser> users = new ArrayList<>();
            // Only the target user receives the command; the null argument requests no send-result
            // callback.
            users.add(new ZegoUser(targetUserId));
            engine.sendCustomCommand(roomId, json.toString(), users, null);
            Log.d(TAG, "sendInvite: \u53d1\u9001\u9080\u8bf7\u5230 " + targetUserId);
        } catch (JSONException e) {
            Log.e(TAG, "sendInvite: \u5931\u8d25", e);
        }
    }

    public void sendInviteResult(String targetUserId, boolean accepted) {
        if (!initialized) return;
        try {
            JSONObject json = new JSONObject();
            // The "type" values sent by these methods must match the cases in handleCustomMessage.
            json.put("type", "inviteResult");
            json.put("accepted", accepted);
            ArrayList<ZegoUser> users = new ArrayList<>();
            users.add(new ZegoUser(targetUserId));
            engine.sendCustomCommand(roomId, json.toString(), users, null);
            Log.d(TAG, "sendInviteResult: accepted=" + accepted);
        } catch (JSONException e) {
            Log.e(TAG, "sendInviteResult: \u5931\u8d25", e);
        }
    }

    public void sendTranslation(String originalText, String translatedText,
                                String sourceLang, String targetLang) {
        // Silently skipped when no remote user is known, i.e. before a remote stream is added or
        // after all have gone.
        if (!initialized || remoteUserId.isEmpty()) return;
        try {
            JSONObject json = new JSONObject();
            json.put("type", "translate");
            json.put("originalText", originalText);
            json.put("translatedText", translatedText);
            json.put("sourceLang", sourceLang);
            json.put("targetLang", targetLang);
            ArrayList<ZegoUser> users = new ArrayList<>();
            users.add(new ZegoUser(remoteUserId));
            engine.sendCustomCommand(roomId, json.toString(), users, null);
        } catch (JSONException e) {
            Log.e(TAG, "sendTranslation: \u5931\u8d25", e);
        }
    }

    private void handleCustomMessage(String fromUserId, String content) {
        try {
            // Malformed JSON is logged and dropped. Each known type posts one message object, with
            // missing fields read as empty strings or false; unknown types are only logged.
            JSONObject json = new JSONObject(content);
            String type = json.optString("type");
            switch (type) {
                case "invite":
                    // These locals shadow the roomId and userName fields, so an incoming invite
                    // does not change the manager's own room or name.
                    String roomId = json.optString("roomId");
                    String userName = json.optString("userName");
                    inviteReceived.postValue(new InviteMessage(fromUserId, userName, roomId));
                    break;
                case "inviteResult":
                    boolean accepted = json.optBoolean("accepted");
                    inviteResultReceived.postValue(new InviteResultMessage(fromUserId, accepted));
                    break;
                case "translate":
                    String originalText = json.optString("originalText");
                    String translatedText = json.optString("translatedText");
                    String sourceLang = json.optString("sourceLang");
                    String targetLang = json.optString("targetLang");
                    translateReceived.postValue(new TranslateMessage(fromUserId, originalText,
                            translatedText, sourceLang, targetLang));
                    break;
                default:
                    Log.w(TAG, "handleCustomMessage: \u672a\u77e5\u6d88\u606f\u7c7b\u578b " + type);
            }
        } catch (JSONException e) {
            Log.e(TAG, "handleCustomMessage: \u89e3\u6790\u5931\u8d25", e);
        }
    }

    // ========== LiveData getters ==========

    public LiveData<RoomState> getRoomState() { return roomState; }
    public LiveData<Boolean> getIsPublishing() { return isPublishing; }
    public LiveData<Boolean> getIsPlaying() { return isPlaying; }
    public LiveData<Boolean> getIsMicrophoneOn() { return isMicrophoneOn; }
    public LiveData<Boolean> getIsCameraOn() { return isCameraOn; }
    public LiveData<Boolean> getIsSpeakerOn() { return isSpeakerOn; }
    public LiveData<NetworkQuality> getNetworkQuality() { return networkQuality; }
    public LiveData<String> getErrorMessage() { return errorMessage; }
    public LiveData<InviteMessage> getInviteReceived() { return inviteReceived; }
    public LiveData<InviteResultMessage> getInviteResultReceived() { return inviteResultReceived; }
    public LiveData<TranslateMessage> getTranslateReceived() { return translateReceived; }
    /**
     * Written by the stream callbacks, so the value can change between reads.
     */
    public String getRemoteUserId() { return remoteUserId; }
    /**
     * Returns a copy, so callers cannot alter the list that the callbacks update.
     */
    public List<String> getRemoteStreamList() { return new ArrayList<>(remoteStreamList); }
}
