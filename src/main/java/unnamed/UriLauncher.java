package unnamed;

import androidx.annotation.NonNull;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

@gv8(parameters = 0)
public final class UriLauncher implements UriOpener {
    public static final int $stable = 8;
    @NonNull
    public final Context context;

    public UriLauncher(@NonNull Context context) {
        oh4.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public void openUri(@NonNull String uri) {
        oh4.checkNotNullParameter(uri, "uri");
        // If no activity handles the VIEW intent, startActivity throws ActivityNotFoundException
        // to the caller.
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
    }
}
