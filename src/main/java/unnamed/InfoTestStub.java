/*
 * Wraps a JUnit 4 Description in the JUnit 3 Test interface, counting as one test case and
 * printing as that description, while running it always throws.
 */
package unnamed;

import org.junit.runner.Description;
import junit.framework.Test;
import org.junit.runner.Describable;
import junit.framework.TestResult;

public class InfoTestStub implements Test, Describable {

	public final Description description;

	public InfoTestStub(Description description) {
		this.description = description;
	}

	@Override
	public int countTestCases() {
		return 1;
	}

	@Override
	public Description getDescription() {
		return description;
	}

	@Override
	public void run(TestResult result) {
		// Every call to run throws, so callers can only count or describe this object.
		throw new RuntimeException("This test stub created only for informational purposes.");
	}

	@Override
	public String toString() {
		return getDescription().toString();
	}
}
