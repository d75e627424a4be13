package unnamed;

/**
 * Implementations build one CreatedView per call from the given creation context.
 */
public interface ViewFactory {

    /** Creates a CreatedView for the given context. */
    CreatedView create(CreationContext windowContext);

}
