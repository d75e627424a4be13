package unnamed;

import androidx.annotation.NonNull;
import java.util.Set;

/**
 * Parameters marked NonNull must not be null. composeContent's callback takes a ContentComposer
 * and an Integer.
 */
public interface CompositionHost extends Tracker {
    boolean getHasPendingChanges();

    boolean isComposing();

    @RestrictTo2
    void verifyConsistent();

    void composeContent(@NonNull Func2<? super ContentComposer, ? super Integer, NoResult> function2);

    boolean recompose();

    void prepareCompose(@NonNull Func0<NoResult> function0);

    void applyChanges();

    void invalidateAll();

    void recordModificationsOf(@NonNull Set<? extends Object> set);

    boolean observesAnyOf(@NonNull Set<? extends Object> set);

    void recordReadOf(@NonNull Object obj);

    void recordWriteOf(@NonNull Object obj);
}
