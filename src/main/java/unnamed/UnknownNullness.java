package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.meta.When;
import javax.annotation.Nonnull;
import javax.annotation.meta.TypeQualifierNickname;
import com.google.common.annotations.GwtCompatible;

/**
 * This annotation can be applied to a method's parameter, return value, or a field to indicate that
 * the marked element could be either nullable or non-nullable.
 */
@Nonnull(when = When.UNKNOWN)
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@TypeQualifierNickname
@GwtCompatible
public @interface UnknownNullness {}
