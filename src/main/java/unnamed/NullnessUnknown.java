package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.meta.When;

/**
 * Marks the nullness of the annotated element as unknown.
 */
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@NullnessQualifier(when = When.UNKNOWN)
@MetadataMarker
@AnnotationMarker
public @interface NullnessUnknown {}
