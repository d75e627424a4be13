package unnamed;

/**
 * Holds no state. Its only member is an empty method that carries annotations.
 */
public final class LocalAtomicIntKt {
  // Holder for the annotations of the LocalAtomicInt property.
  public static void LocalAtomicInt$annotations() {}
}
