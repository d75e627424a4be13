package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.checkerframework.framework.qual.TypeUseLocation;

@Documented
@jb9({
  // Only explicit lower and upper bounds are listed as type-use locations.
  TypeUseLocation.EXPLICIT_LOWER_BOUND,
  TypeUseLocation.EXPLICIT_UPPER_BOUND
})
@i49({})
@com.bumptech.glide.request.target.Target({ElementType.TYPE_USE, ElementType.TYPE_PARAMETER})
@fi4
@wp1
@Retention(RetentionPolicy.RUNTIME)
public @interface BoundedTypeUse {
}
