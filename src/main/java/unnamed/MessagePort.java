/*
 * Abstract endpoint that posts text or byte-array messages; its constructor is marked for
 * library-internal use only.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@TypeMarker
public abstract class MessagePort {
   @RestrictTo(RestrictTo.Scope.LIBRARY)
   public MessagePort() {
   }

   public abstract void postMessage(@NonNull String message);

   public abstract void postMessage(@NonNull byte[] data);
}
