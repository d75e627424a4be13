package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.meta.When;

/**
 * When.UNKNOWN leaves nullness unspecified; runtime retention keeps this readable through
 * reflection.
 */
@NullnessQualifier(when = When.UNKNOWN)
@com.bumptech.glide.request.target.Target({
    ElementType.FIELD,
    ElementType.METHOD,
    ElementType.PARAMETER,
})
@Retention(RetentionPolicy.RUNTIME)
@MetadataMarker
@AnnotationMarker
public @interface UnknownNonnull
{
}
