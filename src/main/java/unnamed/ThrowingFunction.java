package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * Maps an input to a {@code my4} of the output; may throw checked exceptions.
 */
@jc2
@GwtCompatible
public interface ThrowingFunction<I, O> {

    /**
     * @param input  input value
     * @return result for the given input
     */
    ListenableFuture<O> apply(@wu6 I input) throws Exception;
}
