package unnamed;

/** Marker annotation that the library copies in this package name; their library's original is not known. */
public @interface SiblingQualifier {
}
