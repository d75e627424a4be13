package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives an empty default list, unlike the sibling annotations here; also kept at runtime.
 */
@Marker
@QualifierDefault({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@MetaAnnotation
public @interface TypeParameterMarker {}
