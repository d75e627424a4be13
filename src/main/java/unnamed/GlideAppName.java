package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Gives the name of the generated Glide API class through {@link #glideName()}, which defaults
 * to "GlideApp".
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface GlideAppName {
    /**
     * Specifies a custom name for the generated Glide API class.
     */
    String glideName() default "GlideApp";
}
