/*
 * Wraps an Extractor and passes every call and its result straight through to the wrapped
 * instance, so a subclass can override only the calls it needs to change. It keeps no state beyond
 * the public delegate field.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorInput;
import androidx.media3.extractor.ExtractorOutput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.SniffFailure;

/**
 * A forwarding {@link Extractor} that delegates all methods to {@code extractor}.
 */
@UnstableApi
public class ForwardingExtractor implements Extractor {

  /**
   * Set once at construction; subclasses can call it directly.
   */
  public final Extractor extractor;

  /**
   * Creates an instance.
   *
   * @param extractor The {@link Extractor} delegate.
   */
  public ForwardingExtractor(Extractor extractor) {
    this.extractor = extractor;
  }

  @Override
  public List<SniffFailure> getSniffFailureDetails() {
    return extractor.getSniffFailureDetails();
  }

  @Override
  public Extractor getUnderlyingImplementation() {
    // Asks the delegate rather than returning it, so nested forwarding wrappers resolve to the
    // innermost implementation.
    return extractor.getUnderlyingImplementation();
  }

  @Override
  public void init(ExtractorOutput output) {
    extractor.init(output);
  }

  @Override
  public int read(ExtractorInput input, PositionHolder seekPosition) throws IOException {
    return extractor.read(input, seekPosition);
  }

  @Override
  public void release() {
    extractor.release();
  }

  @Override
  public void seek(long position, long timeUs) {
    extractor.seek(position, timeUs);
  }

  @Override
  public boolean sniff(ExtractorInput input) throws IOException {
    return extractor.sniff(input);
  }
}
