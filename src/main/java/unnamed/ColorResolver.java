package unnamed;

import androidx.annotation.RequiresApi;
import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresApi;
import androidx.compose.ui.graphics.ColorKt;

import org.jetbrains.annotations.NotNull;

/**
 * The theme-aware getColor(int, Theme) overload exists only from API 23, so callers must check the
 * level first.
 */
@RequiresApi(23)
public final class ColorResolver {

    @NotNull
    public static final ColorResolver INSTANCE = new ColorResolver();

    private ColorResolver() {
    }

    /** Resolves a color resource against the context's theme and returns it as a packed color value. */
    @DoNotInline
    public final long getColor(@NotNull Context context, @ColorRes int resId) {
        // An unknown resId throws Resources.NotFoundException.
        return ColorKt.Color(context.getResources().getColor(resId, context.getTheme()));
    }
}
