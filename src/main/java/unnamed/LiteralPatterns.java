/*
 * Meta-annotation for annotation types, kept at runtime, that lists string patterns and Checker
 * Framework literal kinds; both default to empty arrays.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;

@Documented
@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface LiteralPatterns {

  String[] stringPatterns() default {};

  LiteralKind[] value() default {};
}
