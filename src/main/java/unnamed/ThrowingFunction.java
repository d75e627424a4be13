package unnamed;

/**
 * Maps an input to a {@code my4} of the output; may throw checked exceptions.
 */
@jc2
@yv3
public interface ThrowingFunction<I, O> {

    /**
     * @param input  input value
     * @return result for the given input
     */
    my4<O> apply(@wu6 I input) throws Exception;
}
