/*
 * Kotlin BINARY and Java CLASS retention both keep this annotation in class files, hidden from
 * reflection.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;
import kotlin.SinceKotlin;

@Retention(RetentionPolicy.CLASS)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@SinceKotlin(version = "1.2")
public @interface BinaryRetainedMarker {}
