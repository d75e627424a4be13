/*
 * Contract for objects that free held resources when dispose is called.
 */
package unnamed;

public interface Releasable {
    /**
     * 释放资源。
     */
    public void dispose();
}
