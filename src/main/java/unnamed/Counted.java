/*
 * Declares a runtime-retained annotation with one required int count, meant for Kotlin type
 * usages; its empty Java target list allows no Java declaration site.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;
import kotlin.SinceKotlin;

@MustBeDocumented
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.TYPE})
@SinceKotlin(version = "1.7")
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Counted {
    // No default is declared, so every use must supply count.
    int count();
}
