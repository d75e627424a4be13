package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

/**
 * Kept in class files but not readable by reflection at runtime.
 */
@Retention(RetentionPolicy.CLASS)
@x08(AnnotationRetention.BINARY)
@wn8(version = "1.2")
public @interface BinaryRetainedMarker {}
