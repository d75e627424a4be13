/*
 * Stand-in for the MagicIndicator library's IPagerIndicator, which no registry serves: the mark
 * under the selected tab title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The title views, left to right, whose bounds the mark follows. */
    void onTitlesLaidOut(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
