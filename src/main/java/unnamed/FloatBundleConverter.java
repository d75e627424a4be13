/*
 * LiveEventBus IPC processor that carries a Float across processes in a Bundle under the key
 * "leb_ipc_value".
 */
package unnamed;

import android.os.Bundle;
import com.jeremyliao.liveeventbus.ipc.core.Processor;

public class FloatBundleConverter
        implements Processor {

    @Override
    public Object createFromBundle(Bundle bundle) {
        // Bundle.getFloat returns 0.0f when the key is missing.
        return Float.valueOf(bundle.getFloat("leb_ipc_value"));
    }

    @Override
    public boolean writeToBundle(Bundle bundle, Object obj) {
        // Any value that is not a Float, null included, is refused with false and nothing is
        // written.
        if (!(obj instanceof Float)) {
            return false;
        }
        bundle.putFloat("leb_ipc_value", ((Float)obj).floatValue());
        return true;
    }
}
