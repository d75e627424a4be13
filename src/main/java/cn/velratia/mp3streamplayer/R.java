package cn.velratia.mp3streamplayer;

/**
 * 封装 R 类，用于资源管理
 */
public final class R {

    /**
     * 私有构造函数，防止实例化
     */
    private R() {}
}
