/*
 * Declares two ways to register an ActivityResultContract and get back a launcher that takes the
 * contract's input type I. Results of type O are delivered to the callback.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public interface ActivityResultCaller {
    @NonNull
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(@NonNull ActivityResultContract<I, O> contract, @NonNull ActivityResultRegistry registry, @NonNull ActivityResultCallback<O> callback);

    /**
     * Same as the first method, but without an explicit ActivityResultRegistry argument.
     */
    @NonNull
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(@NonNull ActivityResultContract<I, O> device, @NonNull ActivityResultCallback<O> callback);
}
