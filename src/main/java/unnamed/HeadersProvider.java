/*
 * Supplies a map of request headers. NONE always returns an empty map, and DEFAULT is whatever a
 * fresh HeadersFactory.Builder builds.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public interface HeadersProvider {

    @Deprecated
    HeadersProvider NONE = new HeadersProvider() {
        @Override
        public Map<String, String> getHeaders() {
            return Collections.emptyMap();
        }
    };

    HeadersProvider DEFAULT = new HeadersFactory.Builder().build();

    Map<String, String> getHeaders();
}
