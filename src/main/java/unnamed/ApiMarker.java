/*
 * Empty marker annotation usable only on classes, declared for both Java and Kotlin tools: it is
 * documented, kept in class files but not visible through reflection at run time, and marked as
 * available from Kotlin 1.9.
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
import kotlin.SinceKotlin;

@MustBeDocumented
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.CLASS})
@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@dp2
@SinceKotlin(version = "1.9")
public @interface ApiMarker {
}
