/*
 * Exposes a non-null collection of Kotlin reflective callables for the implementing type.
 */
package unnamed;

import java.util.Collection;
import org.jetbrains.annotations.NotNull;
import kotlin.reflect.KCallable;

public interface HasMembers {
    @NotNull
    Collection<KCallable<?>> getMembers();
}
