/*
 * Array pool adapter for int arrays: creates arrays by length, reports their length, counts four
 * bytes per element and returns TAG as its tag.
 */
package unnamed;

public final class IntegerArrayPool implements ArrayPool<int[]> {
  public static final String TAG = "IntegerArrayPool";

  @Override
  public int getArrayLength(int[] array) {
    return array.length;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public int getElementSizeInBytes() {
    return 4;
  }

  @Override
  public String getTag() {
    return TAG;
  }
}
