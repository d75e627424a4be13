package unnamed;

/**
 * This interface has no members; its annotation carries the version "1.3".
 */
@wn8(version = "1.3")
public interface VersionedMarker {}
