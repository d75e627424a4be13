package unnamed;

import androidx.annotation.Nullable;
import com.google.common.primitives.ImmutableIntArray;
import androidx.media3.common.Metadata.Entry;
import androidx.media3.common.util.UnstableApi;

/** Stores the major brand and the compatible brands. */
@UnstableApi
public final class FileTypeBox implements Entry {

  /** The type (four character code) of the major brand. */
  public final int majorBrand;

  /**
   * The integers describing each compatible brand. Each entry is a four character code
   * representing a brand into which the file can conform.
   */
  public final ImmutableIntArray compatibleBrands;

  /**
   * Creates a new instance.
   *
   * @param majorBrand The major brand.
   * @param compatibleBrands The compatible brands, or null for none.
   */
  public FileTypeBox(int majorBrand, @Nullable int[] compatibleBrands) {
    this.majorBrand = majorBrand;
    // Copies the caller's array, so later writes to it do not reach this box. Null gives an empty
    // list.
    this.compatibleBrands =
        compatibleBrands != null ? ImmutableIntArray.copyOf(compatibleBrands) : ImmutableIntArray.of();
  }

}
