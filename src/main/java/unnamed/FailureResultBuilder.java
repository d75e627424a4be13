/*
 * Builds a JUnit Result from a list of failures by passing each one to the listener the Result
 * creates, so the Result's failure list and count reflect them.
 */
package unnamed;

import java.util.List;

import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;

public class FailureResultBuilder
{

    public final List<Failure> failures;

    public FailureResultBuilder(List<Failure> failures)
    {
        this.failures = failures;
    }

    public Result result()
    {
        Result result = new Result();
        RunListener listener = result.createListener();
        for (Failure failure : this.failures) {
            try {
                listener.testFailure(failure);
            } catch (Exception e) {
                // Any exception from testFailure is rethrown unchecked with a fixed message, so
                // result() needs no throws clause.
                throw new RuntimeException("I can't believe this happened");
            }
        }

        return result;
    }
}
