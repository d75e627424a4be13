/*
 * Runtime-retained type-use qualifier for the Checker Framework, declared through @SubtypeOf as a
 * subtype of the qualifiers lp3, kk0 and lk0.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.checkerframework.framework.qual.SubtypeOf;

@SubtypeOf({ lp3.class, kk0.class, lk0.class })
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface SubtypeMarker {
}
