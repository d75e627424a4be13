/*
 * Streams captured audio over a WebSocket for speech recognition and translation, as one shared
 * instance. startAsr ends any running session, sends a JSON start request tagged with a
 * millisecond timestamp id, then starts the recorder, whose callback pushes each audio chunk
 * through send(byte[]). stopAsr halts the recorder before stop hands any buffered source and
 * translated text to the listener and clears the buffers. release tears down the recorder, socket
 * and handler and drops the instance.
 */
package com.aldazo.vadiutor.fragment.audioscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.aldazo.vadiutor.base.BaseApplication;
import com.velratia.translatemodule.BaseWebSocketManager;
import com.velratia.translatemodule.bean.WebsocketConfigBean;

import java.io.File;
import java.util.Map;

import unnamed.JsonUtils;

public class AudioAsrManager extends BaseWebSocketManager {
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    public static volatile AudioAsrManager instance;
    public final String logTag = "画中画";

    /**
     * Only the first caller that finds no instance builds one under the class lock. Later calls
     * return without locking.
     */
    public static AudioAsrManager getInstance() {
        if (instance == null) {
            synchronized (AudioAsrManager.class) {
                if (instance == null) {
                    instance = new AudioAsrManager();
                }
            }
        }
        return instance;
    }

    public AudioAsrManager() {
        AudioScreenRecorder.getInstance().createAudioRecorder();
        // VAD 起止超时都设为一天（毫秒）
        VAD_START = 86400000L;
        VAD_END = 86400000L;
    }

    private void resetData() {
        sttContent = "";
        sttTransContent = "";
        asrString = "";
        asrTransString = "";
    }

    // ==================== 录音相关 ====================
    private void startWssRecord(boolean isNeedSaveAudio, String audioPath) {
        // The audio is saved only when the flag is set and the path is non-empty. Otherwise it is
        // only streamed, even if the flag was true.
        if (isNeedSaveAudio && !TextUtils.isEmpty(audioPath)) {
            // 需要保存音频：传入保存路径，同时把音频数据发送到 WebSocket
            AudioScreenRecorder.getInstance().startRecord(audioPath, (bs, start, end) -> {
                send(bs);
            });
        } else {
            // 不需要保存音频：只把音频数据发送到 WebSocket
            AudioScreenRecorder.getInstance().startRecord(new AudioScreenRecorder.RecordDataCallback() {
                public int sendCount = 0;
                @Override
                public void recordOfByte(byte[] bs, int start, int end) {
                    sendCount++;
                    send(bs);
                }

            });
        }
    }

    // ==================== ASR + wss通信 ====================
    public void startAsr(String language, String tolanguage, boolean isNeedSaveAudio) {
        // Runs before the new id is made, so the previous session is closed with its own id. false
        // keeps onStopRecord from firing, but pending text is still flushed.
        stop(false, curStartTimeId);
        // 初始化 WebsocketConfigBean 类，配置参数
        curStartTimeId = "" + System.currentTimeMillis();
        WebsocketConfigBean webSocketConfigBean = new WebsocketConfigBean("startSpeech",
                language, tolanguage, 2, curStartTimeId, false);
        webSocketConfigBean.setSpeechProvider("Gummy");
        // 通过 Websocket发送请求参数给服务器端
        String sendStr = JsonUtils.toJson(webSocketConfigBean);
        // The start request goes out before recording begins, so the server gets it ahead of any
        // audio bytes.
        send(sendStr);

        // 需要保存音频时，本次识别的音频存到应用目录下，以 curStartTimeId 命名
        startWssRecord(isNeedSaveAudio, isNeedSaveAudio
                ? new File(BaseApplication.getInstance().getFilesDir(), "audio_screen_" + curStartTimeId + ".pcm").getPath() : "");
        isAsring = true;
    }

    /**
     * 发送消息
     */
    @Override
    public void send(String message) {
        boolean isOpen = isOpen();
        // The warning only logs; the message is still handed to the base class.
        if (!isOpen) {
            Log.w(logTag, "[画中画翻译] ⚠️ WebSocket未连接，无法发送消息！消息内容: " + message);
        }
        super.send(message);
    }

    /**
     * 发送音频数据
     */
    @Override
    public void send(byte[] audio) {
        boolean isOpen = isOpen();
        if (!isOpen) {
            Log.w(logTag, "[画中画翻译] ⚠️ WebSocket未连接，无法发送音频数据！数据长度=" + (audio != null ? audio.length : 0));
        }
        super.send(audio);
    }

    @Override
    public void startSocket(Context context, String requrl, String appid, String apikey, String appcode, Map<String, String> params) {
        super.startSocket(context, requrl, appid, apikey, appcode, params);
    }

    public void stopWssRecord() {
        AudioScreenRecorder.getInstance().stopRecord();
    }

    @Override
    public void stopSocket() {
        super.stopSocket();
    }

    @Override
    public void reConnect() {
        super.reConnect();
    }

    @Override
    public void stopAsr() {
        stopWssRecord();
        // The recorder stops first, so no chunks are sent after the session ends. true lets the
        // listener get onStopRecord.
        stop(true, curStartTimeId);
    }

    @Override
    public void stop(boolean isHideCallback, String startTimeId) {
        super.stop(isHideCallback, startTimeId);
        // super.stop runs on every call, but results go to the listener only once per session,
        // because isAsring is cleared here.
        if (!isAsring)
            return;
        isAsring = false;
        if (asrDataListener != null) {
            String audioPath = "";
            // Text is delivered only as a pair. A source of "hello" with an empty translation is
            // dropped by resetData below.
            if (!TextUtils.isEmpty(sttContent) && !TextUtils.isEmpty(sttTransContent)){
                asrDataListener.onMessageContinuous(sttContent, sttTransContent, "", audioPath, true);
            }

            if (!TextUtils.isEmpty(asrString) && !TextUtils.isEmpty(asrTransString)) {
                asrDataListener.onMessageOnce(sourLanguage, asrString, asrTransString, "", audioPath, true);
            }

            if (isHideCallback){
                asrDataListener.onStopRecord();
            }
        }
        resetData();
    }

    @Override
    public boolean isAsring() {
        return isAsring;
    }

    public void release() {
        stopAsr();
        stopSocket();
        AudioScreenRecorder.getInstance().release();
        // A null token removes every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
        // Once cleared, the next getInstance builds a new manager, and its constructor sets up the
        // recorder again.
        instance = null;
    }
}
