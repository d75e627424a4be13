package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives the number of spans the item at a given position will take.
 */
public interface SpanSizeProvider {

  /**
   * The layoutManager supplies the total span count the answer must fit within.
   */
  int getSpanSize(@NonNull GridLayoutManager layoutManager, int viewType, int position);
}
