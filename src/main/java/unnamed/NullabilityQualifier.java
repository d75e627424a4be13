package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The empty ParentQualifiers list gives this qualifier no parent, so it is a root.
 */
@Retention2
@ParentQualifiers({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@MetaAnnotation
public @interface NullabilityQualifier {
}
