package unnamed;

/**
 * Holds four color ints in final fields, so each getter always returns the value given to the
 * constructor.
 */
public final class AccentColors {

  @ColorValue
  public final int accent;

  @ColorValue
  public final int onAccent;

  @ColorValue
  public final int accentContainer;

  @ColorValue
  public final int onAccentContainer;

  public AccentColors(
          @ColorValue int accent,
          @ColorValue int onAccent,
          @ColorValue int accentContainer,
          @ColorValue int onAccentContainer) {
    this.accent = accent;
    this.onAccent = onAccent;
    this.accentContainer = accentContainer;
    this.onAccentContainer = onAccentContainer;
  }

  @ColorValue
  public int getAccent() {
    return accent;
  }

  @ColorValue
  public int getOnAccent() {
    return onAccent;
  }

  @ColorValue
  public int getAccentContainer() {
    return accentContainer;
  }

  @ColorValue
  public int getOnAccentContainer() {
    return onAccentContainer;
  }
}
