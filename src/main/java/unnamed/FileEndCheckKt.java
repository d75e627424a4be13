/*
 * Checks whether a byte array begins with the marker returned by
 * CommandStrings.getSTART_FILE_DATA_END.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class FileEndCheckKt {
  // Returns whether the array begins with the file-data end marker.
  public static final boolean checkEnd(@NotNull byte[] $this$checkEnd) {
    Intrinsics.checkNotNullParameter($this$checkEnd, "<this>");
    int i = 0;
    int len = CommandStrings.INSTANCE.getSTART_FILE_DATA_END().length;

    // Compares byte by byte over the marker's length and returns false at the first mismatch;
    // later bytes are ignored, and an empty marker gives true.
    while (true) {
      if (i < len) {
        if (CommandStrings.INSTANCE.getSTART_FILE_DATA_END()[i] == $this$checkEnd[i]) {
          ++i;
          continue;
        }
        return false;
      }

      return true;
    }
  }
}
