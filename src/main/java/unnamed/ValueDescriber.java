/*
 * Wraps one value so Hamcrest can describe it; describeTo formats it through
 * Description.appendValue, which quotes strings.
 */
package unnamed;

import org.hamcrest.SelfDescribing;
import org.hamcrest.Description;

public class ValueDescriber<T> implements SelfDescribing {
    public T value;

    public ValueDescriber(T t) {
        this.value = t;
    }

    @Override
    public void describeTo(Description description) {
        description.appendValue(this.value);
    }
}
