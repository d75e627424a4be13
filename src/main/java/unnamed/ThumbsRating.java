/*
 * Holds a thumbs rating as two flags, whether it is rated and whether it is up, and converts it to
 * and from a Bundle keyed by short field names plus the rating type.
 */
package unnamed;

import androidx.annotation.Nullable;
import android.os.Bundle;

import java.util.Objects;
import androidx.media3.common.util.UnstableApi;

/**
 * A thumbs rating.
 */
public final class ThumbsRating extends Rating {

  public static final int RATING_TYPE = 3;

  public static final String FIELD_RATED = Util.intToStringMaxRadix(1);
  public static final String FIELD_THUMBS_UP = Util.intToStringMaxRadix(2);

  public final boolean rated;
  public final boolean thumbsUp;

  /** Creates an unrated rating. */
  public ThumbsRating() {
    this.rated = false;
    this.thumbsUp = false;
  }

  /** Creates a rated rating. */
  public ThumbsRating(boolean thumbsUp) {
    this.rated = true;
    this.thumbsUp = thumbsUp;
  }
  @UnstableApi
  public static ThumbsRating fromBundle(Bundle bundle) {
    // The bundle must carry this class's rating type; any other type, or an absent one that reads
    // as -1, fails the argument check.
    Assertions.checkArgument(bundle.getInt(FIELD_RATING_TYPE, -1) == RATING_TYPE);
    // An unrated bundle ignores FIELD_THUMBS_UP; a rated bundle that lacks that key yields a
    // thumbs-down rating.
    return bundle.getBoolean(FIELD_RATED, /* defaultValue= */ false)
        ? new ThumbsRating(bundle.getBoolean(FIELD_THUMBS_UP, /* defaultValue= */ false))
        : new ThumbsRating();
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (!(o instanceof ThumbsRating)) {
      return false;
    }
    ThumbsRating thumbRating = (ThumbsRating) o;
    // Two unrated instances always compare equal, because the no-argument constructor fixes
    // thumbsUp to false.
    return thumbsUp == thumbRating.thumbsUp && rated == thumbRating.rated;
  }

  @Override
  public int hashCode() {
    return Objects.hash(rated, thumbsUp);
  }

  @Override
  public boolean isRated() {
    return rated;
  }

  public boolean isThumbsUp() {
    return thumbsUp;
  }

  @UnstableApi
  @Override
  public Bundle toBundle() {
    Bundle bundle = new Bundle();
    bundle.putInt(FIELD_RATING_TYPE, RATING_TYPE);
    bundle.putBoolean(FIELD_RATED, rated);
    bundle.putBoolean(FIELD_THUMBS_UP, thumbsUp);
    return bundle;
  }
}
