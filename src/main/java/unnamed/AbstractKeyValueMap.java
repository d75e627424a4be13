/*
 * Abstract generic subclass that keeps both superclass type parameters and adds no members.
 */
package unnamed;

@ClassMarker
@AnnotationMarker
public abstract class AbstractKeyValueMap<K, V> extends com.google.common.collect.a<K, V> {}
