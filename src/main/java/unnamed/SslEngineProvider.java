/*
 * Supplies an SSLEngine on request through a single method.
 */
package unnamed;

import javax.net.ssl.SSLEngine;

public interface SslEngineProvider {
    SSLEngine getSSLEngine();
}
