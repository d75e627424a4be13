/*
 * Implementations hold one boolean, read and written through this pair.
 */
package unnamed;

// 文件作用：EmojiCompat 开启/关闭设置接口
public interface EmojiCompatSettings {
    boolean isEmojiCompatEnabled();
    void setEmojiCompatEnabled(boolean enabled);
}
