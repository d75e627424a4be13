/*
 * Deprecated callback that receives a LottieComposition once loaded; it may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.airbnb.lottie.LottieComposition;

@Deprecated
public interface CompositionLoadListener {
    void onCompositionLoaded(@Nullable LottieComposition composition);
}
