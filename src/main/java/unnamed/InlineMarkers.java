/*
 * Holds two private static methods that accept a monitor object and only throw
 * UnsupportedOperationException when invoked.
 */
package unnamed;

public final class InlineMarkers {
    private static final void monitorEnter(Object monitor) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    private static final void monitorExit(Object monitor) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
