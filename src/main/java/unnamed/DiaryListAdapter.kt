/*
 * Turns a list of diary entries into one flat list of rows and shows each row with a holder that
 * matches its kind. Calling submit rebuilds the rows through groupByMonth and then redraws
 * everything. getItemViewType, onCreateViewHolder and onBindViewHolder all switch on the same row
 * kind, so each row's holder and its bind call stay paired.
 */
package unnamed

import kotlin.Unit
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.bean.diary.DailyJournalItemVO
import java.time.LocalDate

/**
 * 日记列表适配器：扁平化「月份分隔 -> 日记条目」双视图类型。
 *
 * - 列表按日期、再按 id 倒序排列，并在每个新月份前插入月份分隔行（[DiaryRow]）。
 * - [DayHolder] 展示单条日记的日期、星期、主题与时长摘要；点卡片调 [onClick]。
 */
class DiaryListAdapter(
    private val onClick: (DailyJournalItemVO) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val VIEW_TYPE_MONTH = 1
        const val VIEW_TYPE_DAY = 2
    }

    sealed class DiaryRow {
        data class MonthRow(val label: String) : DiaryRow()
        data class DayRow(val item: DailyJournalItemVO) : DiaryRow()
    }

    private class DateDescendingComparator : Comparator<DailyJournalItemVO> {
        /**
         * Compares the raw date strings with b before a, so the order is descending by string
         * value rather than by parsed date; a null date becomes an empty string and sorts last.
         */
        override fun compare(a: DailyJournalItemVO, b: DailyJournalItemVO): Int = compareValues(b.diaryDate.orEmpty(), a.diaryDate.orEmpty())
    }

    private class IdDescendingComparator(private val comparator: Comparator<DailyJournalItemVO>) : Comparator<DailyJournalItemVO> {
        /**
         * Uses id only to break a tie in the wrapped comparator, newest id first, with a null id
         * counted as 0. For example, two entries on the same date with ids 5 and 3 come out as 5
         * and then 3.
         */
        override fun compare(a: DailyJournalItemVO, b: DailyJournalItemVO): Int =
            comparator.compare(a, b).let { v ->
                if (v != 0) v else compareValues(b.id ?: 0L, a.id ?: 0L)
            }
    }

    private val items = mutableListOf<DiaryRow>()

    private fun groupByMonth(list: List<DailyJournalItemVO>): List<DiaryRow> {
        val sorted = list.sortedWith(IdDescendingComparator(DateDescendingComparator()))

        val rows = mutableListOf<DiaryRow>()
        // Starts as null, so the first entry with a parseable date always gets a month header.
        var lastKey: String? = null
        for (vo in sorted) {
            val d = DiaryFormat.parseDate(vo.diaryDate)
            val key = d?.let { monthKey(it) }
            // An entry whose date doesn't parse gets no header and falls under the header before
            // it; repeated months add no second header.
            if (d != null && key != lastKey) {
                rows += DiaryRow.MonthRow(DiaryFormat.monthLabel(d.year, d.monthValue))
                lastKey = key
            }
            rows += DiaryRow.DayRow(vo)
        }
        return rows
    }

    /**
     * Has no zero padding and is only compared for equality, never sorted.
     */
    private fun monthKey(d: LocalDate): String = "${d.year}-${d.monthValue}"

    override fun getItemViewType(position: Int): Int =
        when (items[position]) {
            is DiaryRow.MonthRow -> VIEW_TYPE_MONTH
            is DiaryRow.DayRow -> VIEW_TYPE_DAY
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Any view type other than the month type gets a day holder.
            VIEW_TYPE_MONTH -> MonthHolder(ItemDiaryMonthBinding.inflate(inflater, parent, false))
            else -> DayHolder(ItemDiaryDayBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // These casts hold only because getItemViewType chose each holder from this same row.
        when (val row = items[position]) {
            is DiaryRow.MonthRow -> (holder as MonthHolder).bind(row)
            is DiaryRow.DayRow -> (holder as DayHolder).bind(row.item)
        }
    }

    fun submit(list: List<DailyJournalItemVO>) {
        items.clear()
        items.addAll(groupByMonth(list))
        // Redraws the whole list without diffing, since the rows were rebuilt from scratch.
        notifyDataSetChanged()
    }

    class MonthHolder(
        private val binding: ItemDiaryMonthBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(row: DiaryRow.MonthRow) {
            binding.tvMonth.text = row.label
        }
    }

    /**
     * Declared inner so the click handler can reach the adapter's onClick.
     */
    inner class DayHolder(
        private val binding: ItemDiaryDayBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DailyJournalItemVO) {
            val ctx = binding.root.context
            val date = DiaryFormat.parseDate(item.diaryDate)

            if (date != null) {
                binding.tvDay.text = DiaryFormat.dayText(date)
                binding.tvWeek.text = DiaryFormat.weekday(ctx, date)
            } else {
                // Holders are reused, so both texts are cleared here to avoid showing an earlier
                // entry's date.
                binding.tvDay.text = ""
                binding.tvWeek.text = ""
            }

            // 主题为空或空白时用标题兜底
            binding.tvHeadline.text = item.headline?.takeIf { it.isNotBlank() }
                ?: item.title.orEmpty()

            // A null segment count shows as 0, and the Long is narrowed to Int for the format
            // string.
            binding.tvMeta.text = ctx.getString(
                R.string.diary_meta,
                (item.segmentCount ?: 0L).toInt(),
                DiaryFormat.durationText(ctx, item.totalDuration),
            )

            // Sets the listener again on every bind so it captures the entry now shown.
            binding.layoutCard.setOnClickListener { onClick(item) }
        }
    }
}
