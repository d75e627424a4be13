package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Marker;
import org.slf4j.helpers.BasicMarker;

/**
 * A {@link MarkerProvider} that maintains a cache of markers ensuring that the same marker instance
 * is returned for any named marker. This cache can grow with the number of markers requested and so
 * leaking is quite possible in use cases which markers are dynamically created.
 */
public class CachingMarkerFactory implements MarkerProvider {
  public final ConcurrentMap<String, Marker> markers = new ConcurrentHashMap<>();

  @Override
  public boolean detachMarker(String name) {
    // Null names report false instead of reaching the map, which rejects null keys.
    if (name == null) {
      return false;
    } else {
      return this.markers.remove(name) != null;
    }
  }

  @Override
  public boolean exists(String name) {
    if (name == null) {
      return false;
    } else {
      return this.markers.containsKey(name);
    }
  }

  @Override
  public Marker getDetachedMarker(String name) {
    // Bypasses the cache: each call returns a new, unregistered instance.
    return (Marker)new BasicMarker(name);
  }

  @Override
  public Marker getMarker(String name) {
    if (name == null)
      throw new IllegalArgumentException("Marker name cannot be null"); 
    Marker marker = this.markers.get(name);
    if (marker == null) {
      marker = new BasicMarker(name);
      // Two threads may both miss the get above; putIfAbsent keeps whichever marker was stored
      // first, so every caller shares one instance.
      Marker oldMarker = this.markers.putIfAbsent(name, marker);
      if (oldMarker != null)
        marker = oldMarker; 
    } 
    return marker;
  }
}
