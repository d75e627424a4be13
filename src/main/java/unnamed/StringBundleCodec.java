/*
 * Moves String values into and out of a Bundle under the single key leb_ipc_value for LiveEventBus
 * IPC. writeToBundle returns false and writes nothing for an object that is not a String.
 */
package unnamed;

import android.os.Bundle;
import com.jeremyliao.liveeventbus.ipc.core.Processor;

public class StringBundleCodec implements Processor {

    @Override
    public Object createFromBundle(Bundle bundle) {
        return bundle.getString("leb_ipc_value");
    }

    @Override
    public boolean writeToBundle(Bundle outBundle, Object object) {
        if (!(object instanceof String)) {
            return false;
        }

        outBundle.putString("leb_ipc_value", (String) object);
        return true;
    }
}
