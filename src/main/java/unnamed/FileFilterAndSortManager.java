/*
 * Keeps one process-wide map from filter ids to Filter objects, and runs record lists through
 * those filters and then a comparator. The static initializer fills the map with the all, recycle
 * and four source-type filters. refreshCustomFileFoldersFilters adds an entry per custom folder,
 * and removeTempLocalFilter drops one. The apply and process methods resolve ids through
 * getFilter, narrow the list filter by filter, and return a newly sorted list. Because the map is
 * static and mutable, an entry added by one caller is seen by every later lookup.
 */
package unnamed;

import kotlin.jvm.internal.SourceDebugExtension;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import java.io.PrintStream;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(
   parameters = 0
)
@SourceDebugExtension({"SMAP\nFileFilterAndSortManager.kt\nKotlin\n*S Kotlin\n*F\n+ 1 FileFilterAndSortManager.kt\ncom/aldazo/vadiutor/activity/home/utils/filter/FileFilterAndSortManager\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 3 Maps.kt\nkotlin/collections/MapsKt__MapsKt\n*L\n1#1,171:1\n1863#2,2:172\n1246#2,4:176\n1863#2,2:180\n1863#2,2:182\n462#3:174\n412#3:175\n*S KotlinDebug\n*F\n+ 1 FileFilterAndSortManager.kt\ncom/aldazo/vadiutor/activity/home/utils/filter/FileFilterAndSortManager\n*L\n33#1:172,2\n57#1:176,4\n85#1:180,2\n117#1:182,2\n57#1:174\n57#1:175\n*E\n"})
public final class FileFilterAndSortManager {
   @NonNull
   public static final String ALL_FILES_FILTER_ID = "all";
   @NonNull
   public static final String IMPORT_SOURCE_FILES_FILTER_ID = "import_source";
   @NonNull
   public static final String APP_SOURCE_FILES_FILTER_ID = "app_source";
   @NonNull
    public static final String NOTE_SOURCE_FILES_FILTER_ID = "note_source";
   @NonNull
   public static final String CALL_SOURCE_FILES_FILTER_ID = "call_source";
   @NonNull
   public static final String RECYCLE_FILES_FILTER_ID = "recycle";
   @NonNull
   public static final String CUSTOM_FILE_FOLDERS_KEY = "custom_file_folders_";
   // Built by mutableMapOf, so it is a LinkedHashMap that iterates in insertion order: the six
   // built-in ids first, then custom folders in the order they were added.
   @NonNull
   public static final Map<String, Filter> filters;
   @NonNull
   public static final FileFilterAndSortManager INSTANCE = new FileFilterAndSortManager();
   public static final int $stable;

   private FileFilterAndSortManager() {
   }

   // Adds a CustomFolderFilter for each folder id that has no non-null entry yet; existing entries
   // are kept, not replaced, and ids missing from the list are not removed. Folder 7, for example,
   // is stored under custom_file_folders_7, and a second 7 in the list is skipped.
   public static void refreshCustomFileFoldersFilters(@NonNull List<Integer> folderIds) {
      Intrinsics.checkNotNullParameter(folderIds, "folderIds");

      Iterator<Integer> iterator = folderIds.iterator();
      while (iterator.hasNext()) {
         int folderId = iterator.next().intValue();
         new StringBuilder().append("refreshCustomFileFoldersFilters[").append(folderId).append("]");
         String key = "custom_file_folders_" + folderId;
         if (filters.containsKey(key) && filters.get(key) != null) {
            continue;
         }
         filters.put(key, new CustomFolderFilter(folderId));
      }

   }

   // Uses the same key that refreshCustomFileFoldersFilters builds; an id with no entry leaves the
   // map unchanged.
   public static void removeTempLocalFilter(int folderId) {
      filters.remove("custom_file_folders_" + folderId);
   }

   @NonNull
   public final List<FileRecordAdapter.RecordItem> applyFilterAndSort(@NonNull List<FileRecordAdapter.RecordItem> files, @NonNull String filterId, @NonNull Comparator<FileRecordAdapter.RecordItem> sortRule) {
      Intrinsics.checkNotNullParameter(files, "files");
      Intrinsics.checkNotNullParameter(filterId, "filterId");
      Intrinsics.checkNotNullParameter(sortRule, "sortRule");
      // An unknown or removed id does not fail: the lookup yields null and the call falls back to
      // AllFilesFilter.
      Filter filter = getFilter(filterId);
      filter = filter == null ? (Filter)AllFilesFilter.INSTANCE : filter;
      String message = "应用筛选: " + filter.getDescription();
      PrintStream out = System.out;
      out.println(message);
      List filteredFiles = filter.filter(files);
      message = "筛选后文件数量: " + filteredFiles.size();
      out.println(message);
      // sortedWith returns a new list, so the caller's list keeps its order, and the stable sort
      // keeps records that the comparator ties in their filtered order.
      return CollectionsKt.sortedWith(filteredFiles, sortRule);
   }

   @NonNull
   public final List<FileRecordAdapter.RecordItem> applyMultipleFilters(@NonNull List<FileRecordAdapter.RecordItem> files, @NonNull List<String> filterIds, @NonNull Comparator<FileRecordAdapter.RecordItem> sortRule) {
      Intrinsics.checkNotNullParameter(files, "files");
      Intrinsics.checkNotNullParameter(filterIds, "filterIds");
      Intrinsics.checkNotNullParameter(sortRule, "sortRule");
      // Filters are chained in list order, each narrowing the previous output, so a record must
      // pass all of them. Unlike applyFilterAndSort, unknown ids are skipped rather than replaced
      // by AllFilesFilter, and an empty id list returns every record, only sorted.
      Iterator<String> iterator = filterIds.iterator();

      while(iterator.hasNext()) {
         String filterId = iterator.next();
         Filter filter = INSTANCE.getFilter(filterId);
         if (filter != null) {
            String message = "应用筛选: " + filter.getDescription();
            PrintStream out = System.out;
            out.println(message);
            files = filter.filter(files);
         }
      }

      String message = "最终筛选后文件数量: " + files.size();
      System.out.println(message);
      return CollectionsKt.sortedWith(files, sortRule);
   }

   // Applies the same resolution rules as the public methods, without logging: a single id falls
   // back to AllFilesFilter, and multiple ids are chained with unknown ones skipped. Any other
   // FilterConfig subtype throws NoWhenBranchMatchedException.
   private static List<FileRecordAdapter.RecordItem> applyFilters(List<FileRecordAdapter.RecordItem> files, FilterConfig config) {
      if (config instanceof FilterConfig.SingleFilter) {
         Filter filter = getFilter(((FilterConfig.SingleFilter)config).getFilterId());
         return (filter == null ? (Filter)AllFilesFilter.INSTANCE : filter).filter(files);
      } else if (config instanceof FilterConfig.MultipleFilters) {
         Iterator<String> iterator = ((FilterConfig.MultipleFilters)config).getFilterIds().iterator();

         while(iterator.hasNext()) {
            String filterId = iterator.next();
            Filter filter = INSTANCE.getFilter(filterId);
            if (filter != null) {
               files = filter.filter(files);
            }
         }

         return files;
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   private static List<FileRecordAdapter.RecordItem> applySorting(List<FileRecordAdapter.RecordItem> files, SortConfig sortConfig) {
      // Sorts with the comparator carried by sortConfig and copies the result into a mutable list.
      return CollectionsKt.toMutableList(CollectionsKt.sortedWith(files, sortConfig.getComparator()));
   }

   @NonNull
   public final Map<String, String> getAvailableFilters() {
      // Maps each registered id to its filter's description, sized for the current filter count;
      // the LinkedHashMap keeps registration order.
      Map<String, String> availableFilters = new LinkedHashMap<>(MapsKt.mapCapacity(filters.size()));

      for (Map.Entry<String, Filter> entry : filters.entrySet()) {
         availableFilters.put(entry.getKey(), entry.getValue().getDescription());
      }

      return availableFilters;
   }

   @Nullable
   public static Filter getFilter(@NonNull String filterId) {
      Intrinsics.checkNotNullParameter(filterId, "filterId");
      // Returns null for ids never registered or already removed; each caller decides whether to
      // fall back or skip.
      return (Filter)filters.get(filterId);
   }

   @NonNull
   public static List<FileRecordAdapter.RecordItem> processFiles(@NonNull List<FileRecordAdapter.RecordItem> files, @NonNull FilterConfig filterConfig, @NonNull SortConfig sortConfig) {
      Intrinsics.checkNotNullParameter(files, "files");
      Intrinsics.checkNotNullParameter(filterConfig, "filterConfig");
      Intrinsics.checkNotNullParameter(sortConfig, "sortConfig");
      List<FileRecordAdapter.RecordItem> filteredFiles = applyFilters(files, filterConfig);
      List<FileRecordAdapter.RecordItem> sortedFiles = applySorting(filteredFiles, sortConfig);
      return sortedFiles;
   }

   // Tests one record against a single configured filter, falling back to AllFilesFilter for
   // unknown ids; a MultipleFilters config always yields false without consulting any filter.
   public static boolean isFilterSingleFile(@NonNull FileRecordAdapter.RecordItem data, @NonNull FilterConfig config) {
      Intrinsics.checkNotNullParameter(data, "data");
      Intrinsics.checkNotNullParameter(config, "config");
      if (config instanceof FilterConfig.SingleFilter) {
         Filter filter = getFilter(((FilterConfig.SingleFilter)config).getFilterId());
         return (filter == null ? (Filter)AllFilesFilter.INSTANCE : filter).isFilter(data);
      } else if (config instanceof FilterConfig.MultipleFilters) {
         return false;
      } else {
         throw new NoWhenBranchMatchedException();
      }
   }

   static {
      // Each source filter comes from SourceTypeFilter.Companion.fromSource with a numeric source
      // code, and the id beside it is the key that callers pass in.
      Pair[] pairs = new Pair[6];
      pairs[0] = TuplesKt.to("all", AllFilesFilter.INSTANCE);
      pairs[1] = TuplesKt.to("recycle", RecycleFilter.INSTANCE);
      SourceTypeFilter.Companion companion = SourceTypeFilter.Companion;
      pairs[2] = TuplesKt.to("note_source", companion.fromSource(1));
      pairs[3] = TuplesKt.to("import_source", companion.fromSource(3));
      pairs[4] = TuplesKt.to("app_source", companion.fromSource(2));
      pairs[5] = TuplesKt.to("call_source", companion.fromSource(0));
      filters = MapsKt.mutableMapOf(pairs);
      $stable = 8;
   }
}
