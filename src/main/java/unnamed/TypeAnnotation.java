package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类型使用与类型参数的注解
 */
@i49(TypeAnnotationContainer.class)
@Documented
@Retention(RetentionPolicy.RUNTIME)
@com.bumptech.glide.request.target.Target(value = {ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
public @interface TypeAnnotation { }
