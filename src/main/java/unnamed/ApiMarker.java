package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Applies to classes only. It is kept in class files but is not visible through reflection.
 */
@ha6
@ib9(allowedTargets = {AnnotationTarget.CLASS})
@Documented
@Retention(RetentionPolicy.CLASS)
@com.bumptech.glide.request.target.Target(ElementType.TYPE)
@x08(AnnotationRetention.BINARY)
@dp2
@wn8(version = "1.9")
public @interface ApiMarker {
}
