/*
 * Holds a singleton instance, and get returns a new PagingSettings(2, 0, 20) on each call.
 */
package unnamed;

public final class PagingConfigs {
   @NonNullMarker
   public static final PagingConfigs INSTANCE = new PagingConfigs();

   private PagingConfigs() {
   }

   @StaticMember
   @NonNullMarker
   public static final PagingSettings get() {
      return new PagingSettings(2, 0, 20);
   }
}
