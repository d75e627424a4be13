package unnamed;

import junit.framework.AssertionFailedError;
import junit.framework.Test;

/**
 * A <code>TestListener</code> is notified of test events.
 */
public interface TestListener {

    /**
     * An error occurred while a test was running.
     *
     * @param test - the CountableTest
     * @param t - the Throwable
     */
    void addError(Test test, Throwable t);


    /**
     * A Failure occurred.
     *
     * @param test - the CountableTest
     * @param t - the AssertionFailedError
     */
    void addFailure(Test test, AssertionFailedError t);


    /**
     * A CountableTest ended.
     *
     * @param test - the CountableTest
     */
    void endTest(Test test);


    /**
     * A CountableTest started.
     *
     * @param test - the CountableTest
     */
    void startTest(Test test);

}
