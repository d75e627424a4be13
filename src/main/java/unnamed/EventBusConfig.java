/*
 * Offers chainable settings that each forward to the shared EventBusCore instance and return this.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;

import com.jeremyliao.liveeventbus.utils.AppUtils;

public class EventBusConfig {
    public EventBusConfig setLogger(@NonNull Logger logger) {
        EventBusCore.get().setLogger(logger);
        return this;
    }

    public EventBusConfig enableLogger(boolean enableLogger) {
        EventBusCore.get().setEnableLogger(enableLogger);
        return this;
    }

    public EventBusConfig lifecycleObserverAlwaysActive(boolean active) {
        EventBusCore.get().setLifecycleObserverAlwaysActive(active);
        return this;
    }

    public EventBusConfig autoClear(boolean autoClear) {
        EventBusCore.get().setAutoClear(autoClear);
        return this;
    }

    /**
     * AppUtils is given the context before EventBusCore.init runs, so init can rely on it being
     * set.
     */
    public EventBusConfig setContext(Context context) {
        AppUtils.init(context);
        EventBusCore.get().init();
        return this;
    }
}
