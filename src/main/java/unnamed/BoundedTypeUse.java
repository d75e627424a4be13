/*
 * Checker Framework type qualifier that may be written only on explicit lower and upper bounds of
 * type variables and wildcards. It has no supertype qualifiers, is the default in its own
 * hierarchy, and is left out of printed types in diagnostics.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;
import org.checkerframework.framework.qual.TargetLocations;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.InvisibleQualifier;
import org.checkerframework.framework.qual.DefaultQualifierInHierarchy;

@Documented
@TargetLocations({
  TypeUseLocation.EXPLICIT_LOWER_BOUND,
  TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@SubtypeOf({})
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@InvisibleQualifier
@DefaultQualifierInHierarchy
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundedTypeUse {
}
