package unnamed;

/** Marker interface. */
@Marker7
public interface ModuleMarker {}
