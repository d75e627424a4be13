package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

/**
 * Qualifier applied by default to explicit lower and upper bounds.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@DefaultLocations(
        value = {TypeUseLocation.EXPLICIT_LOWER_BOUND, TypeUseLocation.EXPLICIT_UPPER_BOUND})
@QualifierMarker
@ParentQualifiers({PrimaryParentQualifier.class, SecondaryParentQualifier.class})
public @interface ExplicitBoundQualifier {}
