/*
 * Lets an object write its own JSON text to an Appendable, passing IOException through.
 */
package unnamed;

import java.io.IOException;

public interface JsonStreamAware {
    void writeJSONString(Appendable out) throws IOException;
}
