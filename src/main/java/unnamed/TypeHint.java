/*
 * Declares a type annotation carrying an optional list of strings, allowed on type uses and type
 * parameters and kept at runtime for reflection.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.SubtypeOf;
import org.checkerframework.framework.qual.InvisibleQualifier;

/**
 * An empty SubtypeOf list makes this the top qualifier of its own Checker Framework hierarchy, and
 * InvisibleQualifier keeps it out of checker messages.
 */
@SubtypeOf({})
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@InvisibleQualifier
public @interface TypeHint {
    // Defaults to an empty array, so the annotation can be written without arguments.
    String[] value() default {};
}
