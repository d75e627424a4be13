/*
 * Holds the six fixed SortConfig choices for messages. Each pairs a comparator from
 * MessageComparators with a display label and a numeric rule id. getAllSortConfigs returns them in
 * an order that differs from id order.
 */
package unnamed;

import java.util.List;

import androidx.compose.runtime.internal.StabilityInferred;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

@StabilityInferred(
   parameters = 1
)
public final class SortConfigs {
   public static final int $stable = 0;
   /**
    * Within each pair the descending rule takes the lower id: create time is 0 descending and 1
    * ascending, size is 2 descending and 3 ascending.
    */
   public static final int SORT_RULE_ID_CREATE_TIME_ASC = 1;
   public static final int SORT_RULE_ID_CREATE_TIME_DESC = 0;
   public static final int SORT_RULE_ID_SIZE_ASC = 3;
   public static final int SORT_RULE_ID_SIZE_DESC = 2;
   public static final int SORT_RULE_ID_TRANSCRIBED_FIRST = 4;
   public static final int SORT_RULE_ID_UNTRANSCRIBED_FIRST = 5;
   @NotNull
   public static final SortConfigs INSTANCE = new SortConfigs();
   @NotNull
   public static final SortConfig createTimeDesc;
   @NotNull
   public static final SortConfig createTimeAsc;
   @NotNull
   public static final SortConfig sizeAsc;
   @NotNull
   public static final SortConfig sizeDesc;
   @NotNull
   public static final SortConfig transcribedFirst;
   @NotNull
   public static final SortConfig untranscribedFirst;

   static {
      MessageComparators comparators = MessageComparators.INSTANCE;
      // The third argument repeats the matching SORT_RULE_ID constant as a literal, so a changed
      // constant must also be changed here.
      createTimeDesc = new SortConfig(comparators.byCreateTime(false), "创建时间降序", 0);
      createTimeAsc = new SortConfig(comparators.byCreateTime(true), "创建时间升序", 1);
      // byCreateTime and bySize take true for ascending, as the label and id of each pair show.
      sizeAsc = new SortConfig(comparators.bySize(true), "文件大小升序", 3);
      sizeDesc = new SortConfig(comparators.bySize(false), "文件大小降序", 2);
      transcribedFirst = new SortConfig(comparators.byTranscribedStatus(), "已转写在前", 4);
      untranscribedFirst = new SortConfig(comparators.byUntranscribedStatus(), "未转写在前", 5);
   }

   private SortConfigs() {
   }

   @NotNull
   public final List<SortConfig> getAllSortConfigs() {
      // Builds a new list on each call, starting with ascending create time even though descending
      // has id 0. A position in this list is therefore not a rule id.
      return CollectionsKt.listOf(createTimeAsc, createTimeDesc, sizeAsc, sizeDesc, transcribedFirst, untranscribedFirst);
   }

   @NotNull
   public final SortConfig getCreateTimeAsc() {
      return createTimeAsc;
   }

   @NotNull
   public final SortConfig getCreateTimeDesc() {
      return createTimeDesc;
   }

   @NotNull
   public final SortConfig getSizeAsc() {
      return sizeAsc;
   }

   @NotNull
   public final SortConfig getSizeDesc() {
      return sizeDesc;
   }

   @NotNull
   public final SortConfig getTranscribedFirst() {
      return transcribedFirst;
   }

   @NotNull
   public final SortConfig getUntranscribedFirst() {
      return untranscribedFirst;
   }
}
