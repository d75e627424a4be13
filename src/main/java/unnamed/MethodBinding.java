package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Meta-annotation that links an attribute to a method of a type.
 */
@Target(ElementType.ANNOTATION_TYPE)
public @interface MethodBinding {

	/**
	 * Type whose method the attribute is bound to.
	 */
	Class type();

	String method();

	String attribute();
}
