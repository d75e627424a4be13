/*
 * Immutable bundle of four packed ARGB colors: an accent, the color drawn on it, a container
 * variant, and the color drawn on that container. Values are public final fields and also exposed
 * through matching getters.
 */
package unnamed;

import androidx.annotation.ColorInt;

public final class AccentColors {

  @ColorInt
  public final int accent;

  @ColorInt
  public final int onAccent;

  @ColorInt
  public final int accentContainer;

  @ColorInt
  public final int onAccentContainer;

  /**
   * Stores the four values as given, with no range or contrast checks, so any int is accepted as a
   * color.
   */
  public AccentColors(
          @ColorInt int accent,
          @ColorInt int onAccent,
          @ColorInt int accentContainer,
          @ColorInt int onAccentContainer) {
    this.accent = accent;
    this.onAccent = onAccent;
    this.accentContainer = accentContainer;
    this.onAccentContainer = onAccentContainer;
  }

  @ColorInt
  public int getAccent() {
    return accent;
  }

  @ColorInt
  public int getOnAccent() {
    return onAccent;
  }

  @ColorInt
  public int getAccentContainer() {
    return accentContainer;
  }

  @ColorInt
  public int getOnAccentContainer() {
    return onAccentContainer;
  }
}
