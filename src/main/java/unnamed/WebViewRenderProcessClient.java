package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.webkit.WebView;
import androidx.webkit.WebViewRenderProcess;

/**
 * Listener used to receive callbacks on render process events.
 */
public abstract class WebViewRenderProcessClient {

    /**
     * Called when the renderer becomes unresponsive.
     *
     * @param view The WebView hosting the renderer.
     * @param renderProcess The renderer associated with the notification. This may be null.
     */
    public abstract void onRenderProcessUnresponsive(
            @NonNull WebView view, @Nullable WebViewRenderProcess renderProcess);

    /**
     * Called when the renderer becomes responsive again.
     *
     * @param view The WebView hosting the renderer.
     * @param renderProcess The renderer associated with the notification. This may be null.
     */
    public abstract void onRenderProcessResponsive(
            @NonNull WebView view, @Nullable WebViewRenderProcess renderProcess);
}
