/*
 * Builds a horizontal row of three icon tabs in which the selected tab is widened and shows its
 * title, while the others show only a tinted icon. The constructor reads the attributes once,
 * creates the tabs with equal weights and selects the first one without reporting it; real pixel
 * widths are only assigned after onSizeChanged reports a non-zero width. A click goes through
 * selectTab, which restyles every tab and then either sets the widths directly (first selection)
 * or animates them, and only then is the click reported to the listener. All width math follows
 * one rule: the two unselected tabs and the selected one split the row as 1 : 1 : widthRatio.
 */
package com.aldazo.vadiutor.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.vadiutor.R;

import java.util.ArrayList;
import java.util.List;

public class TabIndicator extends LinearLayout {
    /**
     * Sizes here are in dp and the duration is in milliseconds; they are used only when the
     * matching attribute is absent.
     */
    private static final int DEFAULT_HEIGHT = 48;
    private static final int DEFAULT_PADDING = 12;
    private static final int DEFAULT_DURATION = 300;
    private static final float DEFAULT_RATIO = 2.0f;
    private static final int DEFAULT_TAB_MARGIN = 0;

    private int tabHeight;
    private int tabPadding;
    private int tabMargin;
    private int unselectedBgColor;
    private int selectedBgColor;
    private int unselectedIconColor;
    private int selectedIconColor;
    private int selectedTextColor;
    /**
     * Pixel size, because getDimension converts the attribute; TabView applies it with
     * COMPLEX_UNIT_PX so it is not scaled a second time.
     */
    private float textSize;
    private int animationDuration;
    /**
     * Width of the selected tab divided by the width of an unselected tab.
     */
    private float widthRatio;
    private int iconTranscribe;
    private int iconSummary;
    private int iconMindMap;
    /**
     * selectTab treats -1 as "no previous tab" and skips the animation; after the constructor this
     * holds 0, 1 or 2.
     */
    private int selectedIndex = -1; // 初始化为未选中
    /**
     * Tabs in position order, so an index into this list is the same position passed to selectTab
     * and to the listener.
     */
    private final List<TabView> tabs = new ArrayList<>();
    private OnTabClickListener onTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attributes must be read before initTabs, because the tabs take their height, margin,
        // colours and icons from these fields.
        initAttributes(context, attrs);
        initTabs();
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Each value below falls back to the default beside it when the attribute is missing from
        // the layout or style.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabIndicator);

        tabHeight = a.getDimensionPixelSize(R.styleable.TabIndicator_tabHeight, dpToPx(DEFAULT_HEIGHT));
        tabPadding = a.getDimensionPixelSize(R.styleable.TabIndicator_tabPadding, dpToPx(DEFAULT_PADDING));
        tabMargin = a.getDimensionPixelSize(R.styleable.TabIndicator_tabMargin, dpToPx(DEFAULT_TAB_MARGIN));
        unselectedBgColor = a.getColor(R.styleable.TabIndicator_unselectedBgColor, Color.parseColor("#F3F8F5"));
        selectedBgColor = a.getColor(R.styleable.TabIndicator_selectedBgColor, Color.parseColor("#49AAA0"));
        unselectedIconColor = a.getColor(R.styleable.TabIndicator_unselectedIconColor, Color.parseColor("#666666"));
        selectedIconColor = a.getColor(R.styleable.TabIndicator_selectedIconColor, Color.WHITE);
        selectedTextColor = a.getColor(R.styleable.TabIndicator_selectedTextColor, Color.WHITE);
        textSize = a.getDimension(R.styleable.TabIndicator_tabTextSize, spToPx(14));
        animationDuration = a.getInt(R.styleable.TabIndicator_animationDuration, DEFAULT_DURATION);
        widthRatio = a.getFloat(R.styleable.TabIndicator_widthRatio, DEFAULT_RATIO);

        iconTranscribe = a.getResourceId(R.styleable.TabIndicator_iconTranscribe, R.drawable.ic_transcript_tab);
        iconSummary = a.getResourceId(R.styleable.TabIndicator_iconSummary, R.drawable.ic_summary_tab);
        iconMindMap = a.getResourceId(R.styleable.TabIndicator_iconMindMap, R.drawable.ic_mindmap_tab);

        // The TypedArray must be recycled after the last read and not touched afterwards.
        a.recycle();
    }

    private void initTabs() {
        Context context = getContext();
        String[] titles = {
                getResources().getString(R.string.file_tab_trans),
                getResources().getString(R.string.file_tab_summary),
                getResources().getString(R.string.file_tab_mindmap)
        };
        int[] icons = {iconTranscribe, iconSummary, iconMindMap};

        // The count 3 is fixed and must match the lengths of titles and icons.
        for (int i = 0; i < 3; i++) {
            final int index = i;
            TabView tabView = new TabView(context, index, titles[index], icons[index]);
            tabView.setOnClickListener(v -> {
                selectTab(index);
                // The listener fires on every click, even when the tab was already selected and
                // selectTab returned without doing anything; the initial selectTab(0) below never
                // reaches it.
                if(onTabClickListener!=null){
                    onTabClickListener.onTabClick(index);
                }
            });

            // Width 0 with weight 1 splits the row equally until updateTabWidths replaces the
            // widths. These params replace the ones TabView set in its own constructor, so only
            // tabs after the first get a left margin.
            LayoutParams params = new LayoutParams(0, tabHeight);
            params.weight = 1;
            if (index > 0) {
                params.leftMargin = tabMargin;
            } else {
                params.leftMargin = 0;
            }
            tabView.setLayoutParams(params);

            tabs.add(tabView);
            addView(tabView);
        }

        // 默认选中第一个，但不触发回调
        selectTab(0);
    }

    public void selectTab(int position) {
        // Out-of-range positions are ignored without any error.
        if (position < 0 || position >= tabs.size()) return;
        // Selecting the current tab again changes nothing, so no restyle or animation restarts.
        if (position == selectedIndex && selectedIndex != -1) return;

        // The old index is kept before it is overwritten, so the code below can tell a change from
        // the first selection.
        int previousIndex = selectedIndex;
        selectedIndex = position;

        for (int i = 0; i < tabs.size(); i++) {
            TabView tab = tabs.get(i);
            // Every tab is restyled, not only the old and new ones, so the styles can't drift away
            // from selectedIndex.
            tab.setSelected(i == position);
        }

        if (previousIndex == -1) {
            // 初始化时不需要动画
            updateTabWidths(position);
        } else {
            // 切换时使用动画
            animateTabChange(previousIndex, position);
        }
    }

    /**
     * Sets the final widths without animation and is used for the first selection and whenever
     * this view's width changes.
     */
    private void updateTabWidths(int selectedPosition) {
        int totalWidth = getWidth();
        // Before the first layout the width is 0; the weights split the row until onSizeChanged.
        if (totalWidth == 0) return;
        int count = tabs.size();
        // Three tabs leave two gaps, so with a tabMargin of 8px the tabs share the width minus
        // 16px.
        int totalMargin = (count - 1) * tabMargin;
        int availableWidth = totalWidth - totalMargin;

        // 两个未选中 Tab 与选中 Tab 按 1 : widthRatio 分配宽度
        float scaledWidth = availableWidth / count * 3;
        // Example: 1080px wide, no margin, ratio 2 gives 1080 / 3 * 3 = 1080, unselected = 1080 /
        // 4 = 270 and selected = 540, for a total of 1080. The integer division and casts
        // truncate, so a width of 1000 gives 999, then 249 and 498, for a total of 996; each tab
        // keeps weight 1, so LinearLayout shares out the leftover pixels.
        int unselectedWidth = (int) (scaledWidth / (2.0f + widthRatio));
        int selectedWidth = (int) (unselectedWidth * widthRatio);

        for (int i = 0; i < count; i++) {
            TabView tab = tabs.get(i);
            ViewGroup.LayoutParams params = tab.getLayoutParams();
            // Widths are written into the existing params, so the weight and margin set in
            // initTabs are kept.
            params.width = (i == selectedPosition) ? selectedWidth : unselectedWidth;
            tab.setLayoutParams(params);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The widths follow this view's width, so they are set again whenever it changes, once
        // the layout pass that changed it is over.
        post(() -> updateTabWidths(selectedIndex));
    }

    private void animateTabChange(int fromIndex, int toIndex) {
        TabView selectedTab = tabs.get(toIndex);

        // The targets use the same formula as updateTabWidths, so an animation ends on the same
        // widths a later resize would set.
        int totalWidth = getWidth();
        int count = tabs.size();
        int totalMargin = (count - 1) * tabMargin;
        int availableWidth = totalWidth - totalMargin;

        // 两个未选中 Tab 与选中 Tab 按 1 : widthRatio 分配宽度
        float scaledWidth = availableWidth / count * 3;
        int targetUnselectedWidth = (int) (scaledWidth / (2.0f + widthRatio));
        int targetSelectedWidth = (int) (targetUnselectedWidth * widthRatio);

        List<Animator> animators = new ArrayList<>();

        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TabView tab = tabs.get(i);
            int targetWidth = (i == toIndex) ? targetSelectedWidth : targetUnselectedWidth;
            // The start is the width from the last layout, so a tap during a running animation
            // starts from whatever width is on screen at that moment.
            int currentWidth = tab.getWidth();

            if (currentWidth != targetWidth) {
                ValueAnimator animator = ValueAnimator.ofInt(currentWidth, targetWidth);
                // Each frame writes the width and sets the params again, which requests a new
                // layout of the row.
                animator.addUpdateListener(animation -> {
                    ViewGroup.LayoutParams params = tabs.get(index).getLayoutParams();
                    params.width = (int) animation.getAnimatedValue();
                    tabs.get(index).setLayoutParams(params);
                });
                animators.add(animator);
            }
        }

        // There is nothing to animate when every tab already has its target width.
        if (animators.isEmpty()) return;

        AnimatorSet animatorSet = new AnimatorSet();
        // All tabs grow and shrink together over one duration and one interpolator, so the row's
        // total width stays steady.
        animatorSet.playTogether(animators);
        animatorSet.setDuration(animationDuration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.start();
    }

    /**
     * Inner, not static, so it reads the indicator's background colours directly and reaches the
     * other settings through the static getters with TabIndicator.this.
     */
    public class TabView extends LinearLayout {
        private final ImageView iconView;
        private final TextView textView;
        private final int index;

        public TabView(Context context, int index, String title, int iconRes) {
            super(context);
            this.index = index;
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            // Each tab starts with the unselected look; selectTab applies the selected look
            // through setSelected.
            setBackground(createBackgroundDrawable());

            // 图标
            iconView = new ImageView(context);
            iconView.setImageResource(iconRes);
            iconView.setColorFilter(TabIndicator.getUnselectedIconColor(TabIndicator.this));
            LayoutParams iconParams = new LayoutParams(dpToPx(24), dpToPx(24));
            addView(iconView, iconParams);

            // 文字
            textView = new TextView(context);
            textView.setText(title);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TabIndicator.getTextSize(TabIndicator.this));
            textView.setTextColor(TabIndicator.getSelectedTextColor(TabIndicator.this));
            // The title stays hidden until setSelected(true), so an unselected tab shows only its
            // icon.
            textView.setVisibility(GONE);
            textView.setSingleLine(true);
            textView.setMaxLines(1);
            LayoutParams textParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );
            textParams.setMarginStart(dpToPx(4));
            addView(textView, textParams);

            // 设置 layout params（宽度由外部控制）
            LayoutParams params = new LayoutParams(0, TabIndicator.getTabHeight(TabIndicator.this));
            params.weight = 1;
            params.leftMargin = TabIndicator.getTabMargin(TabIndicator.this);
            setLayoutParams(params);
        }

        /**
         * A new drawable is built on each call, so tabs never share one mutable GradientDrawable.
         */
        private Drawable createBackgroundDrawable() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(unselectedBgColor); // 未选中背景
            drawable.setCornerRadius(dpToPx(8));
            return drawable;
        }

        private Drawable createSelectedDrawable() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setColor(selectedBgColor); // 选中背景
            drawable.setCornerRadius(dpToPx(8));
            return drawable;
        }

        @Override
        public void setSelected(boolean selected) {
            if (selected) {
                setBackground(createSelectedDrawable());
                iconView.setColorFilter(TabIndicator.getSelectedIconColor(TabIndicator.this));
                textView.setVisibility(VISIBLE);
            } else {
                setBackground(createBackgroundDrawable());
                iconView.setColorFilter(TabIndicator.getUnselectedIconColor(TabIndicator.this));
                textView.setVisibility(GONE);
            }
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /**
     * Truncates toward zero: with a density of 2.75, 8dp gives 22px.
     */
    private int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    private int spToPx(int sp) {
        // Uses scaledDensity, so the default text size follows the user's font scale.
        return (int) (sp * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * These static accessors take the indicator as a parameter instead of using this; TabView
     * calls them with TabIndicator.this.
     */
    public static int getUnselectedBgColor(TabIndicator tabIndicator) {
        return tabIndicator.unselectedBgColor;
    }

    public static int getSelectedBgColor(TabIndicator tabIndicator) {
        return tabIndicator.selectedBgColor;
    }

    public static int getUnselectedIconColor(TabIndicator tabIndicator) {
        return tabIndicator.unselectedIconColor;
    }

    public static int getSelectedIconColor(TabIndicator tabIndicator) {
        return tabIndicator.selectedIconColor;
    }

    public static int getSelectedTextColor(TabIndicator tabIndicator) {
        return tabIndicator.selectedTextColor;
    }

    public static float getTextSize(TabIndicator tabIndicator) {
        return tabIndicator.textSize;
    }

    public static int getTabHeight(TabIndicator tabIndicator) {
        return tabIndicator.tabHeight;
    }

    public static int dpToPixels(TabIndicator tabIndicator,int dp) {
        return tabIndicator.dpToPx(dp);
    }

    public static int getTabMargin(TabIndicator tabIndicator) {
        return tabIndicator.tabMargin;
    }
}
