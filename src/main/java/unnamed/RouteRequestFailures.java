package unnamed;

/** Helper for reporting route request failures. */
public final class RouteRequestFailures {

  /**
   * Only forwards to the callback; a null callback throws NullPointerException.
   */
  public static void notifyRouteRequestFailed(
      androidx.mediarouter.media.b callback, long requestId, int reason) {
    callback.notifyRequestFailed(requestId, reason);
  }
}
