package unnamed;

/** Iterates the keys of a buffer that stores keys and values interleaved. */
public final class KeyIterator<K, V> extends AbstractMapIterator<K, V, K> {

  @Override
  public K next() {
    Assertions.assert_(hasNextKey());
    // Keys sit at even slots. From index 0, this returns buffer[0] and moves to 2.
    setIndex(getIndex() + 2);
    return (K) getBuffer()[getIndex() - 2];
  }
}
