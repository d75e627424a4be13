package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.meta.When;

/**
 * This annotation can be applied to a method's parameter, return value, or a field to indicate that
 * the marked element could be either nullable or non-nullable.
 */
@NullnessQualifier(when = When.UNKNOWN)
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@MetadataMarker
@AnnotationMarker
public @interface UnknownNullness {}
