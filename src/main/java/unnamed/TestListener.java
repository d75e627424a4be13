package unnamed;

import junit.framework.AssertionFailedError;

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
    void addError(CountableTest test, Throwable t);


    /**
     * A Failure occurred.
     *
     * @param test - the CountableTest
     * @param t - the AssertionFailedError
     */
    void addFailure(CountableTest test, AssertionFailedError t);


    /**
     * A CountableTest ended.
     *
     * @param test - the CountableTest
     */
    void endTest(CountableTest test);


    /**
     * A CountableTest started.
     *
     * @param test - the CountableTest
     */
    void startTest(CountableTest test);

}
