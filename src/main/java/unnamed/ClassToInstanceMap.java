/*
 * Declares a map keyed by class whose values are instances of that class. The typed getInstance
 * and putInstance give lookup and insert results already typed as the requested class.
 */
package unnamed;

import java.util.Map;
import com.google.common.annotations.GwtCompatible;
import com.google.errorprone.annotations.DoNotMock;
import javax.annotation.CheckForNull;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

@mc2
@DoNotMock("Use ImmutableClassToInstanceMap or MutableClassToInstanceMap")
@GwtCompatible
public interface ClassToInstanceMap<B> extends Map<Class<? extends B>, B> {
  @CheckForNull
  <T extends B> T getInstance(Class<T> type);

  @CheckForNull
  @CanIgnoreReturnValue
  <T extends B> T putInstance(Class<T> type, @zu6 T value);
}
