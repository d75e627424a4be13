/*
 * The bar builds its children in code: two weighted rows with a fixed-size bubble between them, so
 * the side rows share the remaining width equally. setTabs rebuilds both rows from a tab list. It
 * keeps parallel lists of Tab data and their TextViews, indexed alike, and then reapplies the
 * selection. setSelectedTab is where the selected index, icons and colours change. Tab views can
 * be hidden or shown by index without changing how indexes map to tabs.
 */
package com.aldazo.vadiutor.base.widget;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen's bottom bar: a row of icon tabs with a round bubble button in its centre, the first
 * half of the tabs on its left and the rest on its right. Each tab is
 * labelled with the string named as its id (e.g. vadiutor_bottom_bar_home). A tap on a tab selects
 * it and reports it through onLeftTabClick; a tap or long press on the bubble reports
 * the bubble's rectangle on screen through onBubbleClick.
 */
public class BubbleBottomNavigationView extends LinearLayout {

    public static class Tab {
        public final int id;
        public final int selectedIcon;
        public final int unselectedIcon;

        public Tab(int id, int selectedIcon, int unselectedIcon) {
            this.id = id;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }
    }

    public interface Listener {
        void onLeftTabClick(Tab tab, int index);

        void onBubbleClick(RectF buttonBubbleCenterRect, boolean isLongClick);
    }

    private final List<Tab> tabs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * tabRow holds the left-hand tabs and rightTabRow the right-hand ones; both get equal weight.
     */
    private final LinearLayout tabRow;
    private final LinearLayout rightTabRow;
    private final TextView bubble;
    private Listener listener;
    /**
     * -1 until a tab list is set. setTabs then keeps a still-valid index or falls back to 0.
     */
    private int selected = -1;

    public BubbleBottomNavigationView(Context context) {
        this(context, null);
    }

    public BubbleBottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(HORIZONTAL);
        addView(tabRow, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        bubble = new TextView(context);
        bubble.setText("+");
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(0xFFFFFFFF);
        bubble.setBackgroundResource(R.drawable.bg_main_bubble);
        // The bubble is 48 dp square, converted to pixels by the display density, e.g. 144 px at
        // density 3.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(bubble, new LayoutParams(size, size));
        rightTabRow = new LinearLayout(context);
        rightTabRow.setOrientation(HORIZONTAL);
        addView(rightTabRow, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Click and long press both report the bubble. The long-press handler returns true, so a
        // long press does not also fire a click.
        bubble.setOnClickListener(v -> notifyBubble(false));
        bubble.setOnLongClickListener(v -> {
            notifyBubble(true);
            return true;
        });
    }

    private void notifyBubble(boolean isLongClick) {
        if (listener == null) {
            return;
        }
        // getLocationOnScreen gives the bubble's top-left corner in screen coordinates, and adding
        // its size gives the full rectangle. For example, (500, 1800) with size 144 gives (500,
        // 1800, 644, 1944).
        int[] location = new int[2];
        bubble.getLocationOnScreen(location);
        listener.onBubbleClick(new RectF(location[0], location[1],
                location[0] + bubble.getWidth(), location[1] + bubble.getHeight()), isLongClick);
    }

    /**
     * The list is copied, so later changes to newTabs do not reach the bar. Both rows and the view
     * list are emptied before rebuilding.
     */
    public void setTabs(List<Tab> newTabs) {
        tabs.clear();
        tabs.addAll(newTabs);
        tabViews.clear();
        tabRow.removeAllViews();
        rightTabRow.removeAllViews();
        // A tab goes to the left row when its index is below (n + 1) / 2, so an odd count puts the
        // extra tab on the left: 5 tabs split 3 and 2, and 4 split 2 and 2.
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setId(tabs.get(i).id);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(12);
            // The label is found by looking up the tab id's entry name as a string in the app
            // package. If no string has that name, the tab gets no text.
            String name = getResources().getResourceEntryName(tabs.get(i).id);
            int label = getResources().getIdentifier(name, "string", getContext().getPackageName());
            if (label != 0) {
                view.setText(label);
            }
            view.setOnClickListener(v -> setSelectedTab(index, true));
            (i < (tabs.size() + 1) / 2 ? tabRow : rightTabRow).addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabViews.add(view);
        }
        // The previous selection is kept if it still fits the new list, else tab 0 is chosen, and
        // the listener is not told. On an empty list the call returns at once.
        setSelectedTab(selected < 0 || selected >= tabs.size() ? 0 : selected, false);
    }

    public void setOnBubbleNavigationClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows tab index as selected; with notify the listener hears of it as if it were tapped.
     */
    public void setSelectedTab(int index, boolean notify) {
        // Out-of-range indexes are ignored, leaving the selection unchanged.
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < tabViews.size(); i++) {
            Tab tab = tabs.get(i);
            tabViews.get(i).setSelected(i == index);
            // In one pass, every tab's top drawable is set to its selected or unselected icon, so
            // the previously selected tab is reset too.
            tabViews.get(i).setCompoundDrawablesWithIntrinsicBounds(0, i == index ? tab.selectedIcon : tab.unselectedIcon, 0, 0);
            tabViews.get(i).setTextColor(i == index ? 0xFF1E88E5 : 0xFF757575);
        }
        // Only tab taps and callers passing true notify the listener; setTabs passes false.
        if (notify && listener != null) {
            listener.onLeftTabClick(tabs.get(index), index);
        }
    }

    public boolean isTabVisibleAt(int index) {
        // A tab counts as visible only when it exists and is VISIBLE; GONE or INVISIBLE tabs and
        // bad indexes give false.
        return index >= 0 && index < tabViews.size() && tabViews.get(index).getVisibility() == VISIBLE;
    }

    public void hideTabItemAt(int index) {
        if (index >= 0 && index < tabViews.size()) {
            // GONE lets the remaining weighted tabs in that row share the freed width. The hidden
            // tab keeps its index and can still be selected through setSelectedTab.
            tabViews.get(index).setVisibility(GONE);
        }
    }

    public void showTabItemAt(int index) {
        if (index >= 0 && index < tabViews.size()) {
            tabViews.get(index).setVisibility(VISIBLE);
        }
    }
}
