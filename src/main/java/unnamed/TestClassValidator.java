package unnamed;

import java.util.List;
import org.junit.runners.model.TestClass;

/**
 * Validates a test class and returns the problems found as a list of exceptions.
 */
public interface TestClassValidator {

    /** Validates the test class and returns the list of errors found. */
    List<Exception> validateTestClass(TestClass testClass);

}
