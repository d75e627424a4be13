/*
 * Marks a class with a mapping from one column name to another in a named table, kept in class
 * files but not at runtime. It is repeatable, so several uses on one class are gathered into the
 * nested Container, and the Kotlin meta-annotations give Kotlin the same class-only target and
 * binary retention.
 */
package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
@Repeatable(TableColumnMapping.Container.class)
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
public @interface TableColumnMapping {
    String fromColumnName();
    String tableName();
    String toColumnName();

    @kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
    @Retention(RetentionPolicy.CLASS)
    @Target(ElementType.TYPE)
    @kotlin.annotation.Retention(AnnotationRetention.BINARY)
    @interface Container {
        TableColumnMapping[] value();
    }
}
