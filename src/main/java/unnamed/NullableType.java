package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Applies to type uses and type parameters, and is kept at runtime for reflection.
 */
@i49({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@wp1
public @interface NullableType {
}
