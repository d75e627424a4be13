/*
 * Shortens a float to one decimal with a T, B, M or K suffix and prints smaller values with no
 * decimals. Locale.US keeps the decimal point as a dot.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.util.Locale;

/**
 * @description: 数据格式
 */
public final class LargeValueFormatter implements ValueFormatter {
  public static final int THOUSAND = 1_000;
  public static final int MILLION  = 1_000_000;
  public static final int BILLION  = 1_000_000_000;
  public static final long TRILLION = 1_000_000_000_000L;

  @Override
  @NonNull
  public String getFormattedValue(float value) {
    // The largest threshold is tested first, because a smaller test would also match large values.
    // For example, 2,500,000 fails the T and B tests and prints 2.5M.
    if (value >= TRILLION) {
      return String.format(Locale.US, "%.1fT", value / TRILLION);
    } else if (value >= BILLION) {
      return String.format(Locale.US, "%.1fB", value / BILLION);
    } else if (value >= MILLION) {
      return String.format(Locale.US, "%.1fM", value / MILLION);
    } else if (value >= THOUSAND) {
      return String.format(Locale.US, "%.1fK", value / THOUSAND);
    } else {
      // Values below 1000, including negatives, are rounded to a whole number, so 999.6 prints
      // 1000.
      return String.format(Locale.US, "%.0f", value);
    }
  }
}
