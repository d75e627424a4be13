/*
 * Stand-in for the MagicIndicator library's IPagerNavigator (net.lucode.hackware.magicindicator),
 * which no registry serves: what draws the tabs of a MagicIndicator and follows the pager.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
