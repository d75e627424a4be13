package unnamed;

import java.util.Set;

/**
 * Parameters marked NonNull2 must not be null. composeContent's callback takes a ContentComposer
 * and an Integer.
 */
public interface CompositionHost extends Tracker {
    boolean getHasPendingChanges();

    boolean isComposing();

    @RestrictTo2
    void verifyConsistent();

    void composeContent(@NonNull2 Func2<? super ContentComposer, ? super Integer, NoResult> function2);

    boolean recompose();

    void prepareCompose(@NonNull2 Func0<NoResult> function0);

    void applyChanges();

    void invalidateAll();

    void recordModificationsOf(@NonNull2 Set<? extends Object> set);

    boolean observesAnyOf(@NonNull2 Set<? extends Object> set);

    void recordReadOf(@NonNull2 Object obj);

    void recordWriteOf(@NonNull2 Object obj);
}
