/*
 * Stores longs in a public backing array whose first size slots are valid. The array grows by
 * copying when it is full, and toArray returns a trimmed copy.
 */
package unnamed;

import java.util.Arrays;

/**
 * Growable list of primitive longs.
 */
@ApiMarker
public final class LongArrayList2 {

    public static final int DEFAULT_CAPACITY = 32;

    public long[] elements;
    public int size;

    public LongArrayList2() {
        this(DEFAULT_CAPACITY);
    }

    public LongArrayList2(int capacity) {
        elements = new long[capacity];
    }

    public void add(long value) {
        if (size == elements.length) {
            // Taking the max with 1 lets a list created with capacity 0 grow, going from 0 to 1,
            // then 2, then 4.
            elements = Arrays.copyOf(elements, Math.max(size * 2, 1));
        }
        elements[size++] = value;
    }

    public void addAll(long[] values) {
        int desiredCapacity = size + values.length;
        if (desiredCapacity > elements.length) {
            // Capacity either doubles or jumps straight to what is needed. For example, size 30
            // and capacity 32 plus 10 values gives max(64, 40) = 64.
            elements = Arrays.copyOf(elements, Math.max(elements.length * 2, desiredCapacity));
        }
        System.arraycopy(values, 0, elements, size, values.length);
        size = desiredCapacity;
    }

    public long get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Invalid index " + index + ", size is " + size);
        }
        return elements[index];
    }

    public int size() {
        return size;
    }

    public long[] toArray() {
        // Only the first size elements are copied, so unused capacity is dropped.
        return Arrays.copyOf(elements, size);
    }
}
