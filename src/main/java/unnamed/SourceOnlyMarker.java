/*
 * Source-retained annotation with an empty Target list, so it applies directly to no declaration.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.SOURCE)
@Target({})
@Retention2
@AnnotationTargets({})
public @interface SourceOnlyMarker {
}
