package unnamed;

import org.java_websocket.enums.Opcode;
import org.java_websocket.framing.DataFrame;

/**
 * Class to represent the continuous opCode.
 */
public class ContinuousFrame extends DataFrame {

    /**
     * Creates a frame with the {@link Opcode#CONTINUOUS} opCode.
     */
    public ContinuousFrame() {
        // Continuation frames carry the later fragments of a message started by a text or binary
        // frame.
        super(Opcode.CONTINUOUS);
    }
}
