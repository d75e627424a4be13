/*
 * Describes a sweep gradient brush by its center, color list and optional stop positions, and
 * builds an Android Shader for a given drawing size when asked. The center is a packed offset that
 * may be unspecified or hold infinite coordinates, and both cases are resolved against the size
 * only at shader creation time. equals and hashCode cover all three fields, so two brushes with
 * equal values compare equal.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import android.graphics.Shader;

import java.util.List;
import kotlin.jvm.internal.DefaultConstructorMarker;

@ImmutableMarker
public final class SweepGradientBrush extends ShaderBrush {
    /**
     * Packed offset value, read through the OffsetUtils and OffsetHelpers accessors.
     */
    public final long center;
    @NonNull
    public final List<ColorValue> colors;
    @Nullable
    public final List<Float> stops;

    /**
     * Public entry that forwards to the private constructor; the marker argument is ignored.
     */
    public SweepGradientBrush(long j, List list, List list2, DefaultConstructorMarker defaultConstructorMarker) {
        this(j, list, list2);
    }

    private SweepGradientBrush(long center, List<ColorValue> colors, List<Float> stops) {
        this.center = center;
        this.colors = colors;
        this.stops = stops;
    }

    @Override
    @NonNull
    public Shader createShader_uvyYCjk(long size) {
        // An unspecified center becomes the middle of size. Otherwise each infinite coordinate is
        // replaced by the matching dimension, so a center of (infinity, 10) on a 200 by 100 size
        // becomes (200, 10).
        return ShaderFactory.SweepGradientShader_9KIMszo(OffsetHelpers.isUnspecified_k_4lQ0M(this.center) ? SizeHelpers.getCenter_uvyYCjk(size) : OffsetHelpers.Offset(OffsetUtils.getX_impl(this.center) == Float.POSITIVE_INFINITY ? SizeValue.getWidth_impl(size) : OffsetUtils.getX_impl(this.center), OffsetUtils.getY_impl(this.center) == Float.POSITIVE_INFINITY ? SizeValue.getHeight_impl(size) : OffsetUtils.getY_impl(this.center)), this.colors, this.stops);
    }

    public SweepGradientBrush(long center, List colors, List stops, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 4 of i discards the stops argument. With i = 4 the brush gets null stops whatever
        // list was passed; with i = 0 stops is kept.
        this(center, colors, (i & 4) != 0 ? null : stops, null);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SweepGradientBrush) || !OffsetUtils.equals_impl0(this.center, ((SweepGradientBrush) other).center) || !Intrinsics.areEqual(this.colors, ((SweepGradientBrush) other).colors) || !Intrinsics.areEqual(this.stops, ((SweepGradientBrush) other).stops)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = OffsetUtils.hashCode_impl(this.center);
        int result2 = result * 31;
        int result3 = this.colors.hashCode();
        int result4 = result2 + result3;
        int result5 = result4 * 31;
        List<Float> list = this.stops;
        // Null stops contributes 0, matching equals, which treats two null stop lists as equal.
        return result5 + (list != null ? list.hashCode() : 0);
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SweepGradient(");
        // The center is printed only when specified; an unspecified center leaves the text
        // starting at colors=.
        sb.append((OffsetHelpers.isSpecified_k_4lQ0M(this.center) ? "center=" + OffsetUtils.toString_impl(this.center) + ", " : "") + "colors=" + this.colors + ", stops=" + this.stops + ')');
        return sb.toString();
    }
}
