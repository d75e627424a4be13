package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.annotation.meta.When;

/**
 * A state qualifier fixed to When.ALWAYS, retained at runtime for reflection.
 */
@StateQualifier(when = When.ALWAYS)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@MetadataMarker
public @interface NonNullMarker {}
