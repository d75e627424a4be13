/*
 * Declares a logging contract with debug, warning and error levels; error always takes a
 * Throwable.
 */
package unnamed;

public interface Logger2 {
    void debug(String str);

    void debug(String str, Throwable th);

    void error(String str, Throwable th);

    void warning(String str);

    void warning(String str, Throwable th);
}
