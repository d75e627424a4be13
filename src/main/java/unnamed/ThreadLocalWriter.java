/*
 * Serializer base whose writeBefore emits fields through writeField without being handed the
 * writer. writeWith stores the writer and separator in per-thread slots, runs writeBefore, and
 * returns the separator left afterwards. writeField reads those slots, so it works only inside
 * writeWith.
 */
package unnamed;

public abstract class ThreadLocalWriter implements Serializer {

    public static final ThreadLocal<FieldWriter> currentWriter = new ThreadLocal<>();
    public static final ThreadLocal<Character> currentSeparator = new ThreadLocal<>();
    public static final Character defaultSeparator = ',';

    public abstract void writeBefore(Object value);

    public final char writeWith(FieldWriter fieldWriter, Object value, char separator) {
        currentWriter.set(fieldWriter);
        currentSeparator.set(separator);
        writeBefore(value);
        // The writer is cleared but the separator is kept, so the caller gets the one to use next.
        currentWriter.set(null);

        return currentSeparator.get();
    }

    public final void writeField(String fieldName, Object value) {
        FieldWriter writer = currentWriter.get();
        char separator = currentSeparator.get();
        writer.writeFieldValue(separator, fieldName, value);

        // After the first field with a non-comma separator, later fields use a comma.
        if (separator != ',') {
            currentSeparator.set(defaultSeparator);
        }
    }

}
