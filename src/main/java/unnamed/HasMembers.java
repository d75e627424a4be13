package unnamed;

import java.util.Collection;

public interface HasMembers {
    /**
     * Never null; it may be an empty collection.
     */
    @NotNull
    Collection<KCallable<?>> getMembers();
}
