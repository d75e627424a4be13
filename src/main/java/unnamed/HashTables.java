package unnamed;

import com.google.common.annotations.GwtCompatible;
import javax.annotation.CheckForNull;

/**
 * Utility methods for hashing and hash tables.
 */
@GwtCompatible
@AnnotationMarker
public final class HashTables {
  public static final int MAX_TABLE_SIZE = 1073741824;

  private HashTables() {}

  /**
   * Chooses a power-of-two hash table size for the given expected number of entries. The highest
   * power of two not above the entry count (at least 2) is doubled when the entries would exceed
   * the load factor; if doubling overflows, {@link #MAX_TABLE_SIZE} is returned.
   *
   * @param expectedEntries an expected number of entries
   * @param minLoadFactor the load factor the table should not exceed
   */
  public static int chooseTableSize(int expectedEntries, double minLoadFactor) {
    expectedEntries = Math.max(expectedEntries, 2);
    int tableSize = Integer.highestOneBit(expectedEntries);
    // For example, 6 entries at load factor 0.75 give highestOneBit 4 and (int)(4 * 0.75) = 3.
    // Since 6 > 3, the size becomes 8.
    if (expectedEntries > (int) (tableSize * minLoadFactor)) {
      tableSize <<= 1;
      // When the entry count reaches 2^30, shifting overflows to a negative int, so MAX_TABLE_SIZE
      // is returned instead.
      return (tableSize > 0) ? tableSize : MAX_TABLE_SIZE;
    }
    return tableSize;
  }

  public static boolean needsResizing(int size, int tableSize, double loadFactor) {
    // Returns false once tableSize reaches MAX_TABLE_SIZE, however large size grows.
    return size > loadFactor * tableSize && tableSize < MAX_TABLE_SIZE;
  }

  public static final long HASH_C1 = -862048943L;
  public static final long HASH_C2 = 461845907L;

  /**
   * Scrambles the bits of a hash code by multiplying, rotating and multiplying again.
   */
  public static int smear(int hashCode) {
    return (int) (HASH_C2 * Integer.rotateLeft((int) (hashCode * HASH_C1), 15));
  }

  public static int smearedHash(@CheckForNull Object o) {
    // A null object hashes as 0 before smearing.
    return smear((o == null) ? 0 : o.hashCode());
  }
}
