package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.LiteralKind;

/** Type qualifier given to the null literal and to the Void type. */
@QualifierSupertypes({})
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@DefaultForTypes(types = Void.class)
@LiteralQualifier(LiteralKind.NULL)
public @interface NullableTypeQualifier {}
