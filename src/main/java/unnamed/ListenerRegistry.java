package unnamed;

/**
 * Both adding and removing require a non-null listener.
 */
public interface ListenerRegistry {
  void addListener(@NonNull3 Listener listener);

  void removeListener(@NonNull3 Listener listener);
}
