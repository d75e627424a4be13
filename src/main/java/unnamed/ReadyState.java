/*
 * Defines the int codes for a readiness state: NOT_READY 0, READY 1, DONE 2 and FAILED 3. A single
 * shared INSTANCE exists because the private constructor blocks other instances.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ReadyState {

    @NotNull
    public static final ReadyState INSTANCE = new ReadyState();

    /**
     * Not ready.
     */
    public static final int NOT_READY = 0;

    /**
     * Ready.
     */
    public static final int READY = 1;

    /**
     * Done.
     */
    public static final int DONE = 2;

    /**
     * Failed.
     */
    public static final int FAILED = 3;

    private ReadyState(){

    }
}
