package unnamed;

import java.util.Map;

@mc2
@o32("Use ImmutableClassToInstanceMap or MutableClassToInstanceMap")
@yv3
public interface ClassToInstanceMap<B> extends Map<Class<? extends B>, B> {
  @sp0
  <T extends B> T getInstance(Class<T> type);

  @sp0
  @sj0
  <T extends B> T putInstance(Class<T> type, @zu6 T value);
}
