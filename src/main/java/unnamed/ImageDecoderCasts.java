package unnamed;

import android.graphics.ImageDecoder.OnHeaderDecodedListener;

/**
 * Casts a plain object to an ImageDecoder header listener.
 */
public final class ImageDecoderCasts {

  /**
   * Throws ClassCastException unless o implements the listener; null comes back as null.
   */
  public static OnHeaderDecodedListener asHeaderDecodedListener(Object o) {
    return (OnHeaderDecodedListener) o;
  }
}
