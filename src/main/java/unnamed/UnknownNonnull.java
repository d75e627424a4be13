/*
 * JSR-305 type qualifier nickname for Nonnull with When.UNKNOWN, telling checkers that the
 * nullness of an annotated field, method result or parameter is unknown; it is kept at runtime and
 * marked GWT compatible.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.meta.When;
import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierNickname;
import com.google.common.annotations.GwtCompatible;

@Nonnull(when = When.UNKNOWN)
@Target({
    ElementType.FIELD,
    ElementType.METHOD,
    ElementType.PARAMETER,
})
@Retention(RetentionPolicy.RUNTIME)
@TypeQualifierNickname
@GwtCompatible
public @interface UnknownNonnull
{
}
