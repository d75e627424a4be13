package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Stored in class files but not readable through reflection at run time.
 */
@ha6
@ib9(allowedTargets = {AnnotationTarget.CLASS})
@Documented
@iv8
@Retention(RetentionPolicy.CLASS)
@com.bumptech.glide.request.target.Target(ElementType.TYPE)
@x08(AnnotationRetention.BINARY)
public @interface BinaryRetentionAnnotation {
}
