/*
 * Empty interface that carries only the KeepRule annotation.
 */
package unnamed;

@KeepRule
public interface TranscodeMarker {}
