/*
 * Compose UriHandler that opens each URI by starting an ACTION_VIEW activity from the stored
 * Context, after parsing the string with Uri.parse.
 */
package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.compose.runtime.internal.StabilityInferred;
import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.platform.UriHandler;

@StabilityInferred(parameters = 0)
public final class UriLauncher implements UriHandler {
    public static final int $stable = 8;
    @NonNull
    public final Context context;

    public UriLauncher(@NonNull Context context) {
        // Kotlin's null check throws NullPointerException at construction if context is null.
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void openUri(@NonNull String uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        // If no installed activity handles the intent, startActivity throws
        // ActivityNotFoundException to the caller.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
    }
}
