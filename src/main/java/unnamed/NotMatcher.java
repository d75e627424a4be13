/*
 * Hamcrest matcher that delegates to a wrapped matcher and reports the opposite result, with
 * static factories for wrapping a matcher or a plain value.
 */
package unnamed;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.hamcrest.Factory;
import org.hamcrest.core.IsEqual;
import org.hamcrest.Matcher;

/**
 * Inverts the given matcher to its logical negation.
 */
public class NotMatcher<T> extends BaseMatcher<T> {

    @Factory
    public static <T> Matcher<T> not(Matcher<T> matcher) {
        return new NotMatcher<T>(matcher);
    }

    @Factory
    public static <T> Matcher<T> not(T value) {
        // Wraps the value in an equality matcher, so the result matches any item not equal to
        // value.
        return not(IsEqual.<T>equalTo(value));
    }

    public final Matcher<T> matcher;

    public NotMatcher(Matcher<T> matcher) {
        this.matcher = matcher;
    }

    @Override
    public void describeTo(Description description) {
        description.appendText("not ").appendDescriptionOf(matcher);
    }

    @Override
    public boolean matches(Object item) {
        return !matcher.matches(item);
    }
}
