/*
 * Builds comparators that order FileRecordAdapter.RecordItem entries by their message's
 * createTime, by size, or by whether precisionTransferStatus equals 20. Each call returns a fresh
 * Comparator. The size and status orderings break ties by newest createTime first, whatever the
 * sort direction.
 */
package unnamed

import java.util.Comparator

object MessageComparators {

    fun byCreateTime(isAsc: Boolean = true) = Comparator<FileRecordAdapter.RecordItem> { x, y ->
        val a = x.message
        val b = y.message
        if (isAsc) a.createTime.compareTo(b.createTime)
        else b.createTime.compareTo(a.createTime)
    }

    fun bySize(isAsc: Boolean = true) = Comparator<FileRecordAdapter.RecordItem> { x, y ->
        try {
            val a = x.message
            val b = y.message
            // A null size counts as 0, so a missing size sorts as the smallest.
            var compareNum =
                if (isAsc) (a.size?.toLong() ?: 0).compareTo((b.size?.toLong()) ?: 0)
                else (b.size?.toLong() ?: 0).compareTo((a.size?.toLong()) ?: 0)
            if (compareNum == 0)
                // The tie-break is always descending createTime, even when isAsc is true.
                compareNum = b.createTime.compareTo(a.createTime)
            compareNum
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception is printed and the pair is treated as equal.
            0
        }
    }

    // 按转写状态排序 true在前面， false在后面
    fun byTranscribedStatus() = Comparator<FileRecordAdapter.RecordItem> { x, y ->
        val a = x.message
        val b = y.message
        val DBMessageState = 20; // 已转写
        // Boolean compareTo puts false before true, so comparing b's flag to a's reverses that
        // order. If a has status 20 and b does not, false.compareTo(true) is -1 and a comes first.
        val compareNum = (b.precisionTransferStatus == DBMessageState).compareTo(a.precisionTransferStatus == DBMessageState)
        if (compareNum == 0) b.createTime.compareTo(a.createTime) else compareNum
    }

    // 按转写状态排序 true在后面， false在前面
    fun byUntranscribedStatus() = Comparator<FileRecordAdapter.RecordItem> { x, y ->
        val a = x.message
        val b = y.message
        val DBMessageState = 20; // 已转写
        val compareNum = (a.precisionTransferStatus == DBMessageState).compareTo(b.precisionTransferStatus == DBMessageState)
        if (compareNum == 0) b.createTime.compareTo(a.createTime) else compareNum
    }

}
