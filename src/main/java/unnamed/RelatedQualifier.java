package unnamed;

import java.lang.annotation.Annotation;

/** Marker annotation that the library copies in this package name; their library's original is not known. */
public @interface RelatedQualifier {
    Class<? extends Annotation> value();
}
