/*
 * Moves Long values into and out of a Bundle under the key leb_ipc_value; writeToBundle rejects a
 * non-Long value by returning false and writing nothing.
 */
package unnamed;

import android.os.Bundle;
import com.jeremyliao.liveeventbus.ipc.core.Processor;

public class LongBundleConverter implements Processor {
    @Override
    public Object createFromBundle(Bundle bundle) {
        return bundle.getLong("leb_ipc_value");
    }

    @Override
    public boolean writeToBundle(Bundle bundle, Object obj) {
        if (!(obj instanceof Long)) {
            return false;
        }
        bundle.putLong("leb_ipc_value", (Long) obj);
        return true;
    }
}
