package unnamed;

/**
 * Holds one empty map, built once at class initialization and shared by all readers.
 */
public final class PersistentMapHolder {
   @NotNull
   public static final PersistentMap<CompositionLocal<Object>, StateValue<Object>> emptyPersistentMap;

   static {
      PersistentMap map = PersistentCollections.persistentHashMapOf();
      emptyPersistentMap = map;
   }
}
