/*
 * Abstract subclass of BaseComposition that adds no fields or methods of its own.
 */
package unnamed;

public abstract class AbstractBaseComposition extends BaseComposition {
}
