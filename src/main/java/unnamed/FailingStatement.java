/*
 * A JUnit Statement that always rethrows, when evaluated, the error it was built with.
 */
package unnamed;

import org.junit.runners.model.Statement;

public class FailingStatement extends Statement {
  public final Throwable error;

  public FailingStatement(Throwable error) {
    this.error = error;
  }

  @Override
  public void evaluate() throws Throwable {
    throw this.error;
  }
}
