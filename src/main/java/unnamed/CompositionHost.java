/*
 * Declares the extra operations a Compose composition offers beyond Composition: composing content
 * through a callback, recomposing, preparing and applying changes, and invalidating everything. It
 * also has methods for recording reads, writes and sets of modified objects, and for asking
 * whether the composition observes any of a given set. The interface keeps no state itself.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.util.Set;
import androidx.compose.runtime.Composition;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import androidx.compose.runtime.InternalComposeApi;

/**
 * Parameters marked NonNull must not be null. composeContent's callback takes a ContentComposer
 * and an Integer.
 */
public interface CompositionHost extends Composition {
    boolean getHasPendingChanges();

    boolean isComposing();

    @InternalComposeApi
    void verifyConsistent();

    void composeContent(@NonNull Function2<? super Composer, ? super Integer, Unit> function2);

    boolean recompose();

    void prepareCompose(@NonNull Function0<Unit> function0);

    void applyChanges();

    void invalidateAll();

    void recordModificationsOf(@NonNull Set<? extends Object> set);

    boolean observesAnyOf(@NonNull Set<? extends Object> set);

    void recordReadOf(@NonNull Object obj);

    void recordWriteOf(@NonNull Object obj);
}
