package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.JvmField;

/**
 * Named marker object; {@link #unbox(Object)} maps the marker itself back to {@code null}.
 */
public final class SymbolWrapper {

    @JvmField
    public final String symbol;

    public SymbolWrapper(@NonNull String symbol) {
        this.symbol = symbol;
    }

    @NonNull
    @Override
    public String toString() {
        // Angle brackets set the marker apart from a plain string value.
        return "<" + symbol + ">";
    }

    /**
     * Unchecked cast: a wrong T only fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public final <T> T unbox(@Nullable Object boxed) {
        // if our instance, then null, otherwise the value itself
        return boxed == this ? null : (T) boxed;
    }

}
