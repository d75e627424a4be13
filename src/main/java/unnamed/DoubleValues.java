/*
 * Declares a runtime-retained type-use qualifier carrying a list of double values.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.SubtypeOf;

/**
 * Placed below BaseQualifier in the Checker Framework qualifier hierarchy.
 */
@SubtypeOf(BaseQualifier.class)
@Target({ElementType.TYPE_PARAMETER, ElementType.TYPE_USE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DoubleValues
{
    // No default is given, so every use must supply the values.
    double[] value();
}
