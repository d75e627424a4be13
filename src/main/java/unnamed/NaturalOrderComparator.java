/*
 * Singleton comparator that delegates to each value's compareTo, with reversed() returning a
 * shared reverse singleton instead of a wrapper.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import java.util.Comparator;
import org.jetbrains.annotations.NotNull;

// 文件作用：排序工具 NaturalOrderComparator.java 自然顺序 Comparator
public final class NaturalOrderComparator implements Comparator<Comparable<Object>> {
    @NotNull
    public static final NaturalOrderComparator INSTANCE = new NaturalOrderComparator();
    /**
     * Both arguments must be non-null; the result is a.compareTo(b), so the order and any
     * ClassCastException come from the values' own types.
     */
    public int compare(@NotNull Comparable<Object> a, @NotNull Comparable<Object> b) {
        Intrinsics.checkNotNullParameter(a, "a");
        Intrinsics.checkNotNullParameter(b, "b");
        return a.compareTo(b);
    }

    private NaturalOrderComparator() {
    }

    @Override
    @NotNull
    public final Comparator<Comparable<Object>> reversed() {
        // The double cast only changes the generic type of ReverseOrderComparator.INSTANCE.
        return (Comparator<Comparable<Object>>) (Comparator) ReverseOrderComparator.INSTANCE;
    }
}
