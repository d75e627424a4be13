/*
 * Reports an element's largest and smallest intrinsic widths as floats.
 */
package unnamed;

public interface IntrinsicWidthProvider {
    float getMaxIntrinsicWidth();
    float getMinIntrinsicWidth();
}
