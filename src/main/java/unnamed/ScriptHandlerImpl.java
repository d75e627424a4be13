/*
 * Adapts a WebView support-library handler object to the androidx ScriptHandler API.
 * toScriptHandler casts the given InvocationHandler to the boundary interface through reflection,
 * and remove forwards to that boundary.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.lang.reflect.InvocationHandler;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import androidx.webkit.ScriptHandler;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

public class ScriptHandlerImpl implements ScriptHandler {

    public final ScriptHandlerBoundaryInterface boundary;

    /**
     * Private, so instances are created only by toScriptHandler.
     */
    private ScriptHandlerImpl(@NonNull ScriptHandlerBoundaryInterface boundary) {
        this.boundary = boundary;
    }

    @NonNull
    public static ScriptHandlerImpl toScriptHandler(@NonNull InvocationHandler invocationHandler) {
        ScriptHandlerBoundaryInterface boundaryInterface = BoundaryInterfaceReflectionUtil
                .castToSuppLibClass(ScriptHandlerBoundaryInterface.class, invocationHandler);
        return new ScriptHandlerImpl(boundaryInterface);
    }

    @Override
    public void remove() {
        boundary.remove();
    }
}
