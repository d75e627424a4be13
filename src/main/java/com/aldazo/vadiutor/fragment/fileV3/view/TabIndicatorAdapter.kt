/*
 * Builds the tab strip for the detail screen, with one title per FileDetailTab and a single
 * underline indicator. Title text comes from activity.tabTitle. Clicks drive the activity's
 * viewPager and top title, so the tabs list order must match the pager's page order.
 */
package com.aldazo.vadiutor.fragment.fileV3.view

import android.content.Context
import android.view.View

import com.aldazo.vadiutor.R
import com.aldazo.vadiutor.fragment.fileV3.adapter.FileDetailTab

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import com.aldazo.vadiutor.utils.Utils

class TabIndicatorAdapter(
    private val tabs: List<FileDetailTab>,
    private val activity: FileDetailActivity,
) : CommonNavigatorAdapter() {
    override fun getCount(): Int {
        return tabs.size
    }

    /**
     * The line is only as wide as its title, drawn in black and offset by 8 dp. The offset is
     * converted to pixels for the current screen density through Utils.dip2px.
     */
    override fun getIndicator(context: Context): IPagerIndicator {
        val indicator = LinePagerIndicator(context)
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT)
        indicator.setColors(indicator.getResources().getColor(R.color.black, null))
        indicator.setYOffset(Utils.dip2px(context, 8.0f).toFloat())
        return indicator
    }

    /**
     * Titles fade between gray when unselected and black when selected, at text size 16. Each
     * listener captures its own index.
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
        colorTransitionPagerTitleView.setNormalColor(
            activity.getResources().getColor(R.color.gray_999999, null)
        )
        colorTransitionPagerTitleView.setSelectedColor(
            activity.getResources().getColor(R.color.black, null)
        )
        colorTransitionPagerTitleView.setTextSize(16f)
        // tabs.get throws if index is not below tabs.size, which getCount reports.
        colorTransitionPagerTitleView.setText(activity.tabTitle(tabs.get(index)))
        // Tapping a tab switches the pager page and updates the top title
        colorTransitionPagerTitleView.setOnClickListener(
            View.OnClickListener {
                // The pager is moved before the title refresh, both with the same index.
                activity.binding.viewPager.setCurrentItem(index)
                activity.clickTabRefreshTopTitle(index)
            }
        )
        return colorTransitionPagerTitleView
    }
}
