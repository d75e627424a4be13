package unnamed;

/** Deprecated empty class. */
@Deprecated
public final class LegacyPlaceholder {}
