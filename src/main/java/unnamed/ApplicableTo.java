/*
 * Declares a documented meta-annotation, retained at runtime and placed on annotation types, that
 * carries a class defaulting to Object.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface ApplicableTo {
    Class<?> applicableTo() default Object.class;
}
