/*
 * Counts attached files against a fixed ceiling of ten and reports whether more can be added. The
 * outer calculator holds a fixed current total and works out what the total would be after an
 * addition or removal, where a directory counts as the files inside it and a single file counts as
 * one. Each answer is returned as an immutable CountResult. The nested folder calculator keeps its
 * own copies of the selected folder ids, selected file ids and a per-folder file count map, sums
 * the selection, and runs that sum through the same arithmetic. Neither class changes its fields
 * after construction, so a new instance is needed whenever the attached total or the selection
 * changes.
 */
package com.aldazo.vadiutor.fragment.ai;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 新文件数调试辅助工具类
 * 用于计算和验证最大 10 个文件+目录限制
 */
public class FileCountCalculator {
    // 调试TAG
    public static final String debugTag = "新文件数调试";
    // 最大文件+目录数量限制 (单个文件 + 目录中的文件)
    public static final int MAX_FILE_COUNT = 10;
    // 当前已附加的文件总数 (包含目录中的文件)
    public final int currentTotalFileCount;

    /**
     * 构造函数
     *
     * @param currentTotalFileCount 当前已附加的文件总数 (包含目录中的文件)
     */
    public FileCountCalculator(int currentTotalFileCount) {
        // The total is final, so every later calculation is relative to this one snapshot.
        this.currentTotalFileCount = currentTotalFileCount;
        // 调试信息，构建后不输出
        new StringBuilder().append("初始化计算器: 当前已附加文件总数=").append(currentTotalFileCount);
    }

    /**
     * 获取最大文件数限制
     */
    public static int getMaxFileCount() {
        return MAX_FILE_COUNT;
    }

    /**
     * 计算添加新文件后的总数
     *
     * @param addCount 新增的文件数量 (通用计算：新增目录时传入其中的文件数，新增空目录时传入0，新增文件时传入1)
     * @return 计算结果
     */
    public CountResult calculateAdd(int addCount) {
        // Example: current 7, add 3 gives total 10; add 2 gives total 9.
        final int totalCount = this.currentTotalFileCount + addCount;
        // Goes negative once the total passes the limit; for example, total 12 gives -2.
        final int remainingCount = MAX_FILE_COUNT - totalCount;
        // The comparison is strict, so a total of exactly 10 yields false: current 7 plus 3 gives
        // canAdd false, while plus 2 gives true.
        final boolean canAdd = totalCount < MAX_FILE_COUNT;

        new StringBuilder().append("计算添加: 当前=").append(currentTotalFileCount)
                .append(", 新增=").append(addCount)
                .append(", 总数=").append(totalCount)
                .append(", 剩余=").append(remainingCount)
                .append(", 可添加=").append(canAdd);

        // newCount holds the positive amount added.
        return new CountResult(currentTotalFileCount, addCount, totalCount, remainingCount, canAdd);
    }

    /**
     * 计算移除文件后的总数
     *
     * @param removeCount 要移除的文件数量 (通用计算：移除目录时传入其中的文件数，移除空目录时传入0，移除文件时传入1)
     * @return 计算结果
     */
    public CountResult calculateRemove(int removeCount) {
        // Example: current 10, remove 3 gives total 7, remaining 3 and canAdd true.
        final int totalCount = this.currentTotalFileCount - removeCount;
        final int remainingCount = MAX_FILE_COUNT - totalCount;
        final boolean canAdd = totalCount < MAX_FILE_COUNT;

        new StringBuilder().append("计算删除: 当前=").append(currentTotalFileCount)
                .append(", 删除=").append(removeCount)
                .append(", 总数=").append(totalCount)
                .append(", 剩余=").append(remainingCount)
                .append(", 可添加=").append(canAdd);

        // The removed amount is stored negated, so for any result currentCount + newCount equals
        // totalCount.
        return new CountResult(currentTotalFileCount, -removeCount, totalCount, remainingCount, canAdd);
    }

    /**
     * 验证是否可以添加指定数量的文件
     *
     * @param addCount 要添加的文件数量
     * @return 是否可以添加
     */
    public boolean canAdd(int addCount) {
        // Here a total of exactly the limit is allowed: current 7 plus 3 gives 10 <= 10, which is
        // true.
        boolean result = (this.currentTotalFileCount + addCount) <= MAX_FILE_COUNT;
        new StringBuilder().append("验证是否可添加: 当前=").append(currentTotalFileCount)
                .append(", 要添加=").append(addCount)
                .append(", 结果=").append(result);
        return result;
    }

    /**
     * 获取当前已附加的文件总数
     */
    public int getCurrentTotalFileCount() {
        return currentTotalFileCount;
    }

    /**
     * 获取剩余可添加的文件数
     */
    public int getRemainingCount() {
        // Not clamped, so a current total above ten gives a negative value.
        int remaining = MAX_FILE_COUNT - currentTotalFileCount;
        new StringBuilder().append("获取剩余数量: ").append(remaining);
        return remaining;
    }

    /**
     * 计算结果类
     */
    public static class CountResult {
        /**
         * All fields are final, so a result is a fixed record of one calculation.
         */
        public final int currentCount;      // 当前数量
        public final int newCount;          // 新增/移除的数量
        public final int totalCount;        // 总数量
        public final int remainingCount;    // 剩余可添加数量
        public final boolean canAdd;        // 是否可以添加

        public CountResult(int currentCount, int newCount, int totalCount, int remainingCount, boolean canAdd) {
            this.currentCount = currentCount;
            this.newCount = newCount;
            this.totalCount = totalCount;
            this.remainingCount = remainingCount;
            this.canAdd = canAdd;
        }

        @Override
        public String toString() {
            return "CountResult{" +
                    "currentCount=" + currentCount +
                    ", newCount=" + newCount +
                    ", totalCount=" + totalCount +
                    ", remainingCount=" + remainingCount +
                    ", canAdd=" + canAdd +
                    '}';
        }
    }

    /**
     * 文件夹选择数量计算工具类
     * 用于计算文件夹和文件选择情况下的文件数量
     */
    public static class FolderCountCalculator {
        public final int currentTotalFileCount;  // 当前已附加文件总数
        public final Set<Integer> selectedFolderIds;  // 已选择的文件夹ID
        public final Set<Integer> selectedFileIds;    // 已选择的单个文件ID（直接选择的文件）
        public final Map<Integer, Integer> folderFileCountMap; // 文件夹ID -> 文件数量映射
        public final Integer currentFolderId;  // 当前文件夹ID（用于排除当前文件夹）

        /**
         * 构造函数
         *
         * @param currentTotalFileCount 当前已附加文件总数
         * @param selectedFolderIds     已选择的文件夹ID集合
         * @param selectedFileIds       已选择的单个文件ID集合（直接选择的文件）
         * @param folderFileCountMap    文件夹ID到文件数量的映射
         * @param currentFolderId       当前文件夹ID（用于排除当前文件夹）
         */
        public FolderCountCalculator(int currentTotalFileCount,
                                     Set<Integer> selectedFolderIds,
                                     Set<Integer> selectedFileIds,
                                     Map<Integer, Integer> folderFileCountMap,
                                     Integer currentFolderId) {
            this.currentTotalFileCount = currentTotalFileCount;
            // Each collection is copied, so later changes by the caller do not affect this
            // calculator, and null arguments become empty collections.
            this.selectedFolderIds = selectedFolderIds != null ? new HashSet<>(selectedFolderIds) : new HashSet<>();
            this.selectedFileIds = selectedFileIds != null ? new HashSet<>(selectedFileIds) : new HashSet<>();
            this.folderFileCountMap = folderFileCountMap != null ? new HashMap<>(folderFileCountMap) : new HashMap<>();
            // Null means no folder is excluded from the sum.
            this.currentFolderId = currentFolderId;

            new StringBuilder().append("初始化文件夹计算器: 当前总数=").append(currentTotalFileCount)
                    .append(", 已选文件夹=").append(this.selectedFolderIds.size())
                    .append(", 已选文件=").append(this.selectedFileIds.size())
                    .append(", 当前文件夹ID=").append(currentFolderId);
        }

        /**
         * 计算文件夹选择后的文件数量
         *
         * @return 计算结果
         */
        public CountResult calculate() {
            // The selection is summed again on each call rather than cached.
            final int selectedCount = calculateSelectedCount();
            final int totalCount = this.currentTotalFileCount + selectedCount;
            final int remainingCount = MAX_FILE_COUNT - totalCount;
            // Uses the same strict limit as calculateAdd, so a selection that brings the total to
            // exactly ten reports canAdd false.
            final boolean canAdd = totalCount < MAX_FILE_COUNT;

            new StringBuilder().append("文件夹计算结果: 当前=").append(currentTotalFileCount)
                    .append(", 已选=").append(selectedCount)
                    .append(", 总数=").append(totalCount)
                    .append(", 剩余=").append(remainingCount)
                    .append(", 可添加=").append(canAdd);

            // newCount carries the summed selection size.
            return new CountResult(currentTotalFileCount, selectedCount, totalCount, remainingCount, canAdd);
        }

        /**
         * 计算已选择的文件数量（包括文件夹和单个文件）
         * <p>
         * 说明：
         * - 已选文件夹中的文件数量计入（当前文件夹除外）
         * - 直接选择的单个文件计入文件数量
         *
         * @return 已选择的文件数量
         */
        public int calculateSelectedCount() {
            int fileCount = 0;

            // 累加已选文件夹中的文件数，跳过当前文件夹
            for (Integer folderId : selectedFolderIds) {
                // Compares unboxed values because two Integer objects with the same value need not
                // be the same reference. Example: with selected folders {1,2,3}, current folder 2
                // and map {1:4, 2:5}, folder 2 is skipped here.
                if (currentFolderId != null && folderId.intValue() == currentFolderId.intValue()) {
                    continue;
                }
                // Folders missing from the map add nothing; in the example, folder 3 contributes
                // 0.
                Integer folderFileCount = folderFileCountMap.get(folderId);
                // Continuing the example, only folder 1 adds 4. With two directly selected files
                // the method returns 6.
                if (folderFileCount != null) {
                    fileCount += folderFileCount.intValue();
                }
            }

            // 加上直接选择的单个文件
            fileCount += selectedFileIds.size();

            new StringBuilder().append("计算已选择数量: 文件夹文件数=").append(fileCount - selectedFileIds.size())
                    .append(", 单个文件数=").append(selectedFileIds.size())
                    .append(", 总数=").append(fileCount);

            // The result counts folder contents plus one per directly selected file.
            return fileCount;
        }

        /**
         * 验证是否可以添加指定数量的文件（从文件夹）
         *
         * @param fileCount 文件夹中的文件数量
         * @return 是否可以添加
         */
        public boolean canAdd(int fileCount) {
            // 需要考虑已选择的所有内容（文件夹和文件）
            int selectedCount = calculateSelectedCount();
            // fileCount is added on top of the whole existing selection. Example: current 3,
            // selection 6 and fileCount 1 gives 10 <= 10, which is true.
            boolean result = (this.currentTotalFileCount + selectedCount + fileCount) <= MAX_FILE_COUNT;
            new StringBuilder().append("验证文件夹是否可添加: 当前=").append(currentTotalFileCount)
                    .append(", 已选=").append(selectedCount)
                    .append(", 要添加=").append(fileCount)
                    .append(", 总数=").append(this.currentTotalFileCount + selectedCount + fileCount)
                    .append(", 结果=").append(result);
            return result;
        }
    }
}
