/*
 * Feeds a ViewPager2 one fragment per entry of tabs, in list order, each created with searchText
 * as its highlight text. Page ids are the tab enum ordinals, so a repeated tab would give two
 * pages the same id. searchText is fixed for the adapter's life, so a new search needs a new
 * adapter.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.aldazo.vadiutor.fragment.fileV3.adapter.FileDetailTab
import com.aldazo.vadiutor.fragment.fileV3.view.InsightFragment
import com.aldazo.vadiutor.fragment.fileV3.view.KeyMomentsFragment
import com.aldazo.vadiutor.fragment.fileV3.view.MindmapFragment
import com.aldazo.vadiutor.fragment.fileV3.view.ShorthandFragment
import com.aldazo.vadiutor.fragment.fileV3.view.SummaryFragment
import com.aldazo.vadiutor.fragment.fileV3.view.TodoListFragment
import com.aldazo.vadiutor.fragment.fileV3.view.TranscriptFragment

/**
 * Pages of the recording detail screen, one fragment per tab. Each page highlights searchText.
 */
class FileDetailPagerAdapter(
    activity: FragmentActivity,
    private val tabs: List<FileDetailTab>,
    private val searchText: String,
) : FragmentStateAdapter(activity) {

    fun getTabs(): List<FileDetailTab> = tabs

    override fun getItemCount(): Int = tabs.size

    // Items are keyed by tab, so a page keeps its fragment when the tab list changes around it.
    override fun getItemId(position: Int): Long = tabs[position].ordinal.toLong()

    /**
     * Must agree with getItemId: FragmentStateAdapter asks it whether a kept fragment's id is
     * still in the list and removes those that are not.
     */
    override fun containsItem(itemId: Long): Boolean = tabs.any { it.ordinal.toLong() == itemId }

    /**
     * The when covers every FileDetailTab as an expression, so a new enum constant fails to
     * compile until a branch is added here.
     */
    override fun createFragment(position: Int): Fragment = when (tabs[position]) {
        FileDetailTab.TRANSCRIPT -> TranscriptFragment().apply { lightText = searchText }
        FileDetailTab.SUMMARY -> SummaryFragment().apply { lightText = searchText }
        FileDetailTab.INSIGHT -> InsightFragment().apply { lightText = searchText }
        FileDetailTab.TODO -> TodoListFragment().apply { lightText = searchText }
        FileDetailTab.MINDMAP -> MindmapFragment().apply { lightText = searchText }
        FileDetailTab.KEY_MOMENTS -> KeyMomentsFragment().apply { lightText = searchText }
        FileDetailTab.SHORTHAND -> ShorthandFragment().apply { lightText = searchText }
    }
}
