/*
 * Annotation kept at runtime, so reflection can read its cache choice, which defaults to HASH_MAP.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlinx.android.extensions.CacheImplementation;

@Retention(RetentionPolicy.RUNTIME)
public @interface ViewCache {

    CacheImplementation cache() default CacheImplementation.HASH_MAP;

}
