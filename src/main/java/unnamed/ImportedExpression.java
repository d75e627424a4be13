package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;

/**
 * The empty target list means this annotation can appear only nested inside another annotation's
 * value.
 */
@ha6
@Documented
@Retention(RetentionPolicy.CLASS)
@com.bumptech.glide.request.target.Target({})
@x08(AnnotationRetention.BINARY)
@ib9(
        allowedTargets = {}
)
public @interface ImportedExpression {

    String[] imports();

    String expression();

}
