/*
 * Adds nothing to BaseRating, and its private constructor blocks instances from outside.
 */
package unnamed;

public final class RatingDefaults extends BaseRating {
  private RatingDefaults() {
  }
}
