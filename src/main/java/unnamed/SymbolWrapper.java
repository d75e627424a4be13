package unnamed;

/**
 * Named marker object; {@link #unbox(Object)} maps the marker itself back to {@code null}.
 */
public final class SymbolWrapper {

    @String2
    public final String symbol;

    public SymbolWrapper(@NonNull2 String symbol) {
        this.symbol = symbol;
    }

    @NonNull2
    @Override
    public String toString() {
        // Angle brackets set the marker apart from a plain string value.
        return "<" + symbol + ">";
    }

    /**
     * Unchecked cast: a wrong T only fails where the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public final <T> T unbox(@Nullable2 Object boxed) {
        // if our instance, then null, otherwise the value itself
        return boxed == this ? null : (T) boxed;
    }

}
