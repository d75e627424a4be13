/*
 * A list of long values built on GrowableArray. add stores a value in buffer at size() after
 * calling ensureCapacity, toArray copies buffer into a new array of capacity() length, and getSize
 * reports an array's length.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class LongArrayList extends GrowableArray<long[]> {
  @NotNull
  public final long[] buffer;

  public LongArrayList(int size) {
    super(size);
    this.buffer = new long[size];
  }

  @NotNull
  public final long[] toArray() {
    return copyTo(buffer, new long[this.capacity()]);
  }

  public final void add(long value) {
    long[] newBuffer = buffer;
    int position = size();

    this.ensureCapacity(position + 1);
    newBuffer[position] = value;
  }

  @Override
  public int getSize(@NotNull long[] $this$size) {
    return $this$size.length;
  }
}
