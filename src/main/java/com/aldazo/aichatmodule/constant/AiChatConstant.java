/*
 * Groups the module's string constants: a folder name and file-name prefix for voice files, and
 * WebSocket command names, message types, roles and model identifiers.
 */
package com.aldazo.aichatmodule.constant;

/**
 * AI聊天模块常量类，存储文件及WebSocket相关常量
 */
public class AiChatConstant {

    // 文件相关常量
    public static class AiChatFileConstants {
        // 存储AI聊天语音文件的文件夹名称
        public static final String AI_CHAT_VOICE_DIR = "aivoice";
        // 存储AI聊天语音文件的文件名前缀
        public static final String AI_CHAT_VOICE_FILE_PREFIX = "ai_chat_";
    }


    // WebSocket命令、消息类型、角色及模型相关常量
    public static class AiChatWebSocketConstants {
        /**
         * These are exact, case-sensitive literals; for example "Qwen" and "openai" use different
         * casing, so comparisons must use the strings exactly as written.
         */
        public static final String CMD_CONFIG = "config";
        public static final String CMD_CHAT = "chat";
        public static final String CMD_START_SPEECH = "startSpeech";
        public static final String CMD_STOP_SPEECH = "stopSpeech";
        public static final String MSG_TYPE_TRANSCRIBE = "transcribe";
        public static final String MSG_TYPE_CHAT = "chatMessage";
        public static final String MSG_TYPE_SPEECH_STARTED = "speechStarted";
        public static final String MSG_TYPE_SPEECH_STOPED = "speechStopped";
        /**
         * Role values for MessageContent's role field: user marks the asker and assistant marks
         * the replier.
         */
        public static final String ROLE_USER = "user";
        public static final String ROLE_ASSIST = "assistant";
        /**
         * The name and the value differ here: the constant AI_MODEL_OPENAI_NAME holds "Default",
         * while AI_MODEL_OPENAI holds "openai".
         */
        public static final String AI_MODEL_OPENAI_NAME = "Default";
        public static final String AI_MODEL_OPENAI = "openai";
        public static final String AI_MODEL_DOUBAO_DEEPSEEK = "doubao-deepseek";
        public static final String AI_MODEL_QWEN = "Qwen";
    }
}
