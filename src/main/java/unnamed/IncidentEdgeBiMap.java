/*
 * Incident-edge map for a graph node, backed by a bidirectional map from edge to adjacent node.
 * Adjacent nodes come from the map's values, and the edges to a given neighbour come from its
 * inverse view.
 */
package unnamed;

import com.google.common.collect.HashBiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

@pc2
public final class IncidentEdgeBiMap<N, E> extends b2<N, E> {
  public static <N, E> IncidentEdgeBiMap<N, E> create() {
    // Starts with an expected size of 2.
    return new IncidentEdgeBiMap<>(HashBiMap.create(2));
  }

  public static <N, E> IncidentEdgeBiMap<N, E> copyOf(Map<E, N> incidentEdgeMap) {
    return new IncidentEdgeBiMap<>(ImmutableBiMap.copyOf(incidentEdgeMap));
  }

  public IncidentEdgeBiMap(Map<E, N> incidentEdgeMap) {
    super(incidentEdgeMap);
  }

  @Override
  public Set<N> adjacentNodes() {
    // Wrapped as read-only so callers cannot alter the adjacency through the returned set.
    return Collections.unmodifiableSet(((d80<E, N>) incidentEdgeMap).values());
  }

  @Override
  public Set<E> edgesConnecting(N adjacentNode) {
    return new nb2<>(((d80<E, N>) incidentEdgeMap).inverse(), adjacentNode);
  }
}
