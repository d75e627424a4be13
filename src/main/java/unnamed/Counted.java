package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

@DocumentedMarker
@AllowedTargets(allowedTargets = {AnnotationTarget.TYPE})
@SinceVersion(version = "1.7")
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({})
public @interface Counted {
    int count();
}
