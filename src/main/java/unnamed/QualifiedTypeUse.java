package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps this qualifier visible to reflection on annotated type uses.
 */
@TypeQualifierSet({ParentQualifier.class, ValidatedTypes.class, SiblingQualifier.class})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface QualifiedTypeUse {}
