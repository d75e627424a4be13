/*
 * Wraps one reflected test method with its JUnit TestClass, reading the @Test, @Before, @After and
 * @Ignore annotations and invoking the method reflectively.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.internal.runners.TestClass;
import org.junit.After;
import org.junit.Before;
import org.junit.Ignore;

@java.lang.Deprecated
public class TestMethodWrapper {
    public TestClass testClass;
    public final Method method;

    public TestMethodWrapper(Method method, TestClass testClass) {
        this.method = method;
        this.testClass = testClass;
    }

    public boolean expectsException() {
        return getExpectedException() != null;
    }

    public List<Method> getBeforeMethods() {
        return testClass.getAnnotatedMethods(Before.class);
    }

    public List<Method> getAfterMethods() {
        return testClass.getAnnotatedMethods(After.class);
    }

    public Class<? extends Throwable> getExpectedException() {
        Test annotation = method.getAnnotation(Test.class);
        if (annotation == null || annotation.expected() == Test.None.class) {
            return null;
        } else {
            return annotation.expected();
        }
    }

    /**
     * Callers must check expectsException first: with no expected exception this throws
     * NullPointerException. Subclasses of the expected type count as expected.
     */
    public boolean isUnexpected(Throwable exception) {
        return !getExpectedException().isAssignableFrom(exception.getClass());
    }

    public long getTimeout() {
        Test annotation = method.getAnnotation(Test.class);
        return annotation == null ? 0
                : annotation.timeout();
    }

    public void invoke(Object test)
            throws IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {
        // The null argument array calls the method with no arguments; an exception thrown by the
        // test arrives wrapped in InvocationTargetException.
        method.invoke(test, (Object[]) null);
    }

    public boolean isIgnored() {
        return method.getAnnotation(Ignore.class) != null;
    }
}
