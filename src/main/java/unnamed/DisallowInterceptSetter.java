/*
 * A Compose function object: a boolean passed to invoke is forwarded as the disallow-intercept
 * flag of the attached PointerInteropFilter. While no filter is attached, the call does nothing.
 */
package unnamed;

import androidx.annotation.Nullable;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.input.pointer.PointerInteropFilter;
import kotlin.Metadata;
import androidx.compose.runtime.internal.StabilityInferred;
import kotlin.Unit;

/**
 * Sets the disallowIntercept value on the attached pointerInteropFilter.
 */
@Metadata
@StabilityInferred(parameters = 0)
public final class DisallowInterceptSetter implements Function1 {
    public static final int $stable = 8;
    @Nullable
    public PointerInteropFilter pointerInteropFilter;

    @Override
    public Object invoke(Object value) {
        // The generic entry point unboxes the argument, so passing anything other than a Boolean
        // throws ClassCastException.
        this.invoke(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public void invoke(boolean disallowIntercept) {
        PointerInteropFilter pointerInteropFilter = this.pointerInteropFilter;
        // The field is copied to a local first, so the null check and the call use the same
        // reference.
        if (pointerInteropFilter != null) {
            pointerInteropFilter.setDisallowIntercept$ui_release(disallowIntercept);
        }
    }

    @Nullable
    public final PointerInteropFilter getPointerInteropFilter$ui_release() {
        return this.pointerInteropFilter;
    }

    public final void setPointerInteropFilter$ui_release(@Nullable PointerInteropFilter pointerInteropFilter) {
        this.pointerInteropFilter = pointerInteropFilter;
    }
}
