/*
 * Declares a documented annotation for classes that is kept in class files but not visible at
 * runtime, with matching Java and Kotlin target and retention rules.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

/**
 * Keep each Java and Kotlin pair of target and retention settings in step, so both compilers apply
 * the same rules.
 */
@MustBeDocumented
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS})
@Documented
@iv8
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface BinaryRetentionAnnotation {
}
