package unnamed;

/**
 * Describes the held value. The public field is read each time describeTo runs.
 */
public class ValueDescriber<T> implements bb8 {
    public T value;

    public ValueDescriber(T t) {
        this.value = t;
    }

    @Override
    public void describeTo(yu1 description) {
        description.appendValue(this.value);
    }
}
