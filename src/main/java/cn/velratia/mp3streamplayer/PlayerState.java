package cn.velratia.mp3streamplayer;

/**
 * 播放状态枚举
 */
public enum PlayerState {
    /** 空闲/初始 */
    IDLE,

    /** 连接中/加载中 */
    CONNECTING,

    /** 已连接 */
    CONNECTED,

    /** 缓冲中 */
    BUFFERING,

    /** 播放中 */
    PLAYING,

    /** 已暂停/停止 */
    STOPPED,

    /** 播放结束 */
    ENDED,

    /** 播放错误 */
    ERROR
}
