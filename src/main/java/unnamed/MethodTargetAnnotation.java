package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

/**
 * Usable on methods only; kept in class files but not visible to reflection at run time.
 */
@KotlinTarget(allowedTargets = AnnotationTarget.FUNCTION)
@Retention(RetentionPolicy.CLASS)
@com.bumptech.glide.request.target.Target(ElementType.METHOD)
@KotlinRetention(AnnotationRetention.BINARY)
public @interface MethodTargetAnnotation {}
