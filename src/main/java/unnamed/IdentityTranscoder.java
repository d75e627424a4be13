package unnamed;

/**
 * Stateless, so one shared instance serves every Z: transcode returns its input unchanged.
 */
public class IdentityTranscoder<Z> implements Transcoder<Z, Z> {
  public static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();

  @SuppressWarnings("unchecked")
  public static <Z> Transcoder<Z, Z> get() {
    return (Transcoder<Z, Z>) IDENTITY;
  }

  @MayBeNull
  @Override
  public TranscodeResource<Z> transcode(@NonNullable TranscodeResource<Z> resource, @NonNullable TranscodeOptions options) {
    return resource;
  }
}
