/*
 * Annotation carrying a list of import strings and an expression string. Its empty target list
 * means it can be used only as a value inside another annotation, and CLASS/BINARY retention keeps
 * it in class files without making it readable by reflection at runtime.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.MustBeDocumented;

@MustBeDocumented
@Documented
@Retention(RetentionPolicy.CLASS)
@Target({})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(
        allowedTargets = {}
)
public @interface ImportedExpression {

    String[] imports();

    String expression();

}
