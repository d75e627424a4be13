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
 * Marks the nullness of the annotated element as unknown.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Nonnull(when = When.UNKNOWN)
@TypeQualifierNickname
@GwtCompatible
public @interface NullnessUnknown {}
